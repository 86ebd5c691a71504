// Stand-in for the Paper server (see README), not the real API.
package org.bukkit.block.data;

import org.bukkit.Material;

/** A block's type; the stand-in keeps no further state. */
public record BlockData(Material material) {}
