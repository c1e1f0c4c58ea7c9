// Stand-in for Bukkit's Command: a command of plugin.yml, handed to the plug-in's onCommand.
package org.bukkit.command;

public class Command {}
