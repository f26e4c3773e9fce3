// Stand-in for the Bukkit API (see README): only what the plug-in calls. Not part of the plug-in.
package org.bukkit.command;

public abstract class Command {
}
