// Stand-in for the Paper server (see README), not the real API.
package org.bukkit.command;

/**
 * Empty here; Bukkit's Command is abstract, with a name and execute.
 */
public class Command {}
