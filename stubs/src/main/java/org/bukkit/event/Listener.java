// Stand-in for the Paper server (see README), not the real API.
package org.bukkit.event;

public interface Listener {}
