package de.drarotor.util;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

/** Small helpers to color messages consistently. */
public final class MessageUtil {

    private MessageUtil() {}

    /**
     * Convert a string with {@code &} color codes into a Component.
     */
    public static Component color(String s) {
        // Only ampersand codes are parsed, e.g. "&cHi" gives red "Hi"; section-sign codes are not.
        return LegacyComponentSerializer.legacyAmpersand().deserialize(s);
    }
}
