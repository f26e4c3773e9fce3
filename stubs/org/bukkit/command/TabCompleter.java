// Stand-in for the Bukkit API (see README): only what the plug-in calls. Not part of the plug-in.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
