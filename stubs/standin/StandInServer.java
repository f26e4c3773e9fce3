// Stand-in for a Minecraft server (see README): it loads the plug-in as a server does, holds a small
// world and runs typed console lines. Not part of the plug-in.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {

    private record Handler(Listener listener, Method method) {
    }

    private final File folder;
    private final PrintStream out;
    private final List<Entity> world = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            out.println("Console: " + message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        world.add(new Human("Admin", "sizer.use", "sizer.mob"));
        world.add(new Human("Member", "sizer.use"));
        world.add(new Human("Guest"));
        world.add(new Mob("Zombie", EntityType.ZOMBIE));
        world.add(new Mob("Cow", EntityType.COW));
        world.add(new Thing("Minecart", EntityType.MINECART));
    }

    // Arguments: the server folder, target/server by default.
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        new StandInServer(new File(args.length > 0 ? args[0] : "target/server"), out)
                .serve(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    // Enables the plug-in that plugin.yml names, runs console lines until "stop" or the end of input,
    // then disables it.
    public void serve(BufferedReader in) throws Exception {
        Map<String, Object> description;
        try (InputStream yml = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(yml);
        }
        String name = (String) description.get("name");
        for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put((String) command, new PluginCommand());
        }
        Logger logger = new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                out.println("[" + name + "] " + record.getLevel() + ": " + record.getMessage());
            }
        };
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + name), logger, commands);
        plugin.onEnable();
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            if (!line.isBlank()) run(line);
        }
        plugin.onDisable();
    }

    // "<player> /size xl", "<player> tab /size x", "<player> hit <entity>"; with no player's name
    // first, the console runs the line.
    private void run(String line) throws Exception {
        String[] first = line.split(" ", 2);
        CommandSender sender = find(first[0]) instanceof Player player ? player : console;
        String rest = sender == console ? line : first.length > 1 ? first[1] : "";
        if (rest.startsWith("hit ")) {
            Entity target = find(rest.substring(4));
            if (sender instanceof Player player && target != null) hit(player, target);
            else out.println("A player must hit an entity of the world.");
            return;
        }
        boolean tab = rest.startsWith("tab ");
        // A tab line keeps a trailing space as an empty last argument, as a chat box does.
        String[] words = (tab ? rest.substring(4) : rest.trim()).replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (command == null) {
            out.println("Unknown command: " + words[0]);
        } else if (tab) {
            // A command without a tab completer throws here; a real server falls back to the
            // executor or to player names.
            out.println("Completions: " + command.getTabCompleter().onTabComplete(sender, command, words[0], args));
        } else {
            command.getExecutor().onCommand(sender, command, words[0], args);
        }
    }

    private void hit(Player player, Entity target) throws Exception {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(player, target);
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                handler.method().invoke(handler.listener(), event);
            }
        }
        if (!event.isCancelled()) out.println(target.getName() + " took damage from " + player.getName());
    }

    private Entity find(String name) {
        return world.stream().filter(entity -> entity.getName().equals(name)).findFirst().orElse(null);
    }

    @Override
    public Entity getEntity(UUID uuid) {
        return world.stream().filter(entity -> entity.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public handler methods are found here; Bukkit also registers the listener class's
        // own non-public ones.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new Handler(listener, method));
        }
        handlers.sort(Comparator.comparing(handler -> handler.method().getAnnotation(EventHandler.class).priority()));
    }

    // An entity of the world; the Minecart is no more than this.
    private class Thing implements Entity {
        private final String name;
        private final EntityType type;
        private final UUID uuid = UUID.randomUUID();

        Thing(String name, EntityType type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public UUID getUniqueId() {
            return uuid;
        }

        public EntityType getType() {
            return type;
        }
    }

    // A living entity is its own scale attribute, 1.0 at first; each change is printed.
    private class Mob extends Thing implements LivingEntity, AttributeInstance {
        private double scale = 1.0;

        Mob(String name, EntityType type) {
            super(name, type);
        }

        public AttributeInstance getAttribute(Attribute attribute) {
            // Any attribute but scale gives null here, while a real living entity has others such
            // as max health.
            return attribute == Attribute.GENERIC_SCALE ? this : null;
        }

        public double getBaseValue() {
            return scale;
        }

        public void setBaseValue(double value) {
            scale = value;
            out.println(getName() + " scale: " + value);
        }
    }

    private class Human extends Mob implements Player {
        private final List<String> permissions;

        Human(String name, String... permissions) {
            super(name, EntityType.PLAYER);
            this.permissions = List.of(permissions);
        }

        public void sendMessage(String message) {
            out.println(getName() + ": " + message);
        }

        public boolean hasPermission(String permission) {
            // Permissions come only from this fixed list, with no operators or default permissions
            // as on a real server.
            return permissions.contains(permission);
        }
    }
}
