/*
 * Plugin entry point that wires the parts together and serves translated messages. onEnable loads
 * the language file before creating the handler and the command, since both call getLang. It then
 * registers the handler as a listener and the command as executor and tab completer for "size".
 * onDisable asks the handler to restore every recorded scale.
 */
package dev.sizer.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class SizerPlugin extends JavaPlugin {

    /**
     * Static reference set in onEnable; it is null until then.
     */
    private static SizerPlugin instance;
    private MobSizeHandler mobSizeHandler;
    private FileConfiguration langConfig;

    @Override
    public void onEnable() {
        instance = this;

        saveDefaultConfig();

        loadLang();

        mobSizeHandler = new MobSizeHandler(this);

        getServer().getPluginManager().registerEvents(mobSizeHandler, this);

        SizeCommand sizeCommand = new SizeCommand(this, mobSizeHandler);
        getCommand("size").setExecutor(sizeCommand);
        getCommand("size").setTabCompleter(sizeCommand);

        getLogger().info("Sizer enabled!");
    }

    @Override
    public void onDisable() {
        if (mobSizeHandler != null) {
            mobSizeHandler.clearAll();
        }
        getLogger().info("Sizer disabled!");
    }

    private void loadLang() {
        String lang = getConfig().getString("language", "en_US");
        File langFile = new File(getDataFolder(), "lang/" + lang + ".yml");

        // Bundled language files are copied out only when absent, so edits on disk are kept; this
        // runs before the existence check below, so a first start finds them.
        saveResourceIfExists("lang/en_US.yml");
        saveResourceIfExists("lang/ru_RU.yml");

        if (!langFile.exists()) {
            getLogger().warning("Language file lang/" + lang + ".yml not found, falling back to en_US.");
            langFile = new File(getDataFolder(), "lang/en_US.yml");
        }

        langConfig = YamlConfiguration.loadConfiguration(langFile);

        // Defaults come from the jar copy of the same language, so keys missing on disk still
        // resolve; if the jar lacks that language, en_US supplies them.
        InputStream defStream = getResource("lang/" + lang + ".yml");
        if (defStream == null) defStream = getResource("lang/en_US.yml");
        if (defStream != null) {
            try (InputStreamReader reader = new InputStreamReader(defStream, StandardCharsets.UTF_8)) {
                YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(reader);
                langConfig.setDefaults(defConfig);
            } catch (IOException ignored) {
                // Only close() throws here, after the defaults are set.
            }
        }
    }

    public String getLang(String key) {
        // A key missing from both the file and the defaults shows its own name in red instead of
        // failing.
        String msg = langConfig.getString(key, "&c[Missing lang key: " + key + "]");
        return colorize(msg);
    }

    private void saveResourceIfExists(String resourcePath) {
        File target = new File(getDataFolder(), resourcePath);
        if (!target.exists()) {
            try (InputStream in = getResource(resourcePath)) {
                // The stream is opened only to test that the jar contains the path, because
                // saveResource throws for a missing resource.
                if (in != null) saveResource(resourcePath, false);
            } catch (IOException ignored) {
                // Only close() throws here.
            }
        }
    }

    static String colorize(String msg) {
        // Every ampersand becomes the section sign, the legacy Minecraft colour prefix, so "&c"
        // turns red; literal ampersands in messages are converted too.
        return msg.replace("&", "\u00a7");
    }

    public static SizerPlugin getInstance() {
        return instance;
    }
}
