/*
 * Handles /size and its tab completion, sending a message and returning true on every path so
 * Bukkit's usage text is never shown. A single argument other than "mob" resizes the sender at
 * once. "mob <size>" stores a pending selection in MobSizeHandler that the next hit applies. "mob"
 * alone cancels a pending selection or shows help. Both methods require a player with sizer.use,
 * and the mob forms and their suggestions also need sizer.mob.
 */
package dev.sizer.plugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class SizeCommand implements CommandExecutor, TabCompleter {

    private final SizerPlugin plugin;
    private final MobSizeHandler mobSizeHandler;

    /**
     * Tab-completion list that mirrors the SizeType ids but is kept separately, so a new size must
     * be added here to be suggested.
     */
    private static final List<String> SIZE_ARGS = Arrays.asList("xxs", "xs", "base", "xl", "xxl");

    public SizeCommand(SizerPlugin plugin, MobSizeHandler mobSizeHandler) {
        this.plugin = plugin;
        this.mobSizeHandler = mobSizeHandler;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getLang("error.players-only"));
            return true;
        }

        if (!player.hasPermission("sizer.use")) {
            player.sendMessage(plugin.getLang("error.no-permission"));
            return true;
        }

        // Excluding "mob" sends "/size mob" to the cancel branch instead of parsing it as a size;
        // ids match case-insensitively, so "XL" works.
        if (args.length == 1 && !args[0].equalsIgnoreCase("mob")) {
            SizeType sizeType = SizeType.fromId(args[0]);
            if (sizeType == null) {
                player.sendMessage(plugin.getLang("error.invalid-size"));
                return true;
            }
            mobSizeHandler.applyPlayerSize(player, sizeType);
            player.sendMessage(plugin.getLang("player.resized")
                    .replace("%size%", sizeType.getDisplayName()));
            return true;
        }

        // sizer.mob is checked only after sizer.use has passed above.
        if (args.length == 2 && args[0].equalsIgnoreCase("mob")) {
            if (!player.hasPermission("sizer.mob")) {
                player.sendMessage(plugin.getLang("error.no-permission-mob"));
                return true;
            }

            SizeType sizeType = SizeType.fromId(args[1]);
            if (sizeType == null) {
                player.sendMessage(plugin.getLang("error.invalid-size"));
                return true;
            }

            // When a selection is replaced, the player is told the old one was dropped before the
            // new one is stored.
            if (mobSizeHandler.isPending(player)) {
                mobSizeHandler.removePending(player);
                player.sendMessage(plugin.getLang("mob.selection-cancelled-new"));
            }

            mobSizeHandler.addPending(player, sizeType);
            player.sendMessage(plugin.getLang("mob.pending")
                    .replace("%size%", sizeType.getDisplayName()));
            return true;
        }

        if (args.length == 1 && args[0].equalsIgnoreCase("mob")) {
            if (mobSizeHandler.isPending(player)) {
                mobSizeHandler.removePending(player);
                player.sendMessage(plugin.getLang("mob.selection-cancelled"));
            } else {
                sendHelp(player);
            }
            return true;
        }

        // Reached for no arguments, more than two, or two where the first is not "mob".
        sendHelp(player);
        return true;
    }

    private void sendHelp(Player player) {
        player.sendMessage(plugin.getLang("help.header"));
        player.sendMessage(plugin.getLang("help.self"));
        // Mob lines are hidden from players who lack the permission to use them.
        if (player.hasPermission("sizer.mob")) {
            player.sendMessage(plugin.getLang("help.mob"));
            player.sendMessage(plugin.getLang("help.mob-cancel"));
        }
        player.sendMessage(plugin.getLang("help.sizes"));
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // An empty list rather than null keeps Bukkit from falling back to player-name
        // suggestions.
        if (!(sender instanceof Player player)) return List.of();
        if (!player.hasPermission("sizer.use")) return List.of();

        List<String> completions = new ArrayList<>();

        if (args.length == 1) {
            for (String s : SIZE_ARGS) {
                // Prefix match on the lowercased input: "x" yields xxs, xs, xl and xxl, and an
                // empty argument yields every id.
                if (s.startsWith(args[0].toLowerCase())) {
                    completions.add(s);
                }
            }
            if (player.hasPermission("sizer.mob") && "mob".startsWith(args[0].toLowerCase())) {
                completions.add("mob");
            }
        } else if (args.length == 2 && args[0].equalsIgnoreCase("mob") && player.hasPermission("sizer.mob")) {
            // Second-argument sizes are offered only after "mob" and only to holders of sizer.mob.
            for (String s : SIZE_ARGS) {
                if (s.startsWith(args[1].toLowerCase())) {
                    completions.add(s);
                }
            }
        }

        return completions;
    }
}
