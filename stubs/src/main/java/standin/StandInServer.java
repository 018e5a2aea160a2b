// Stand-in for a Minecraft server, with a stand-in Vault economy: it loads one plugin jar as a
// Bukkit server does, ticks the scheduler and takes chat and commands from the console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Start: java -jar nlcg-stubs-1.0.jar [--no-vault] plugin.jar. Console lines: "NAME: text" is
 * chat, "NAME: /command" a player's command, anything else a console command; a command line
 * ending in a Tab prints its completions; "stop" or the end of input disables the plugin.
 */
public class StandInServer implements Server, PluginManager, ServicesManager {

    private final PrintStream out;
    private final File pluginsFolder;
    private final StandInScheduler scheduler = new StandInScheduler();
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Map<String, Player> players = new HashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public void sendMessage(String message) {
            print(message);
        }
    };
    private JavaPlugin plugin;

    private record Handler(Listener listener, Method method) {
    }

    /**
     * With vault set, the server holds a plugin named Vault and an in-memory Economy provider.
     */
    public StandInServer(File folder, PrintStream out, boolean vault) {
        this.pluginsFolder = new File(folder, "plugins");
        this.out = out;
        Bukkit.setServer(this);
        if (vault) {
            plugins.put("Vault", () -> "Vault");
            services.put(Economy.class, new RegisteredServiceProvider<>(new MemoryEconomy()));
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out, !Arrays.asList(args).contains("--no-vault"));
        server.load(new File(args[args.length - 1]));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long next = System.currentTimeMillis() + 50;
            server.scheduler.tick();
            for (String line; (line = lines.poll()) != null; ) {
                if (line.strip().replaceFirst("^/", "").equals("stop")) {
                    server.stop();
                    return;
                }
                server.handle(line);
            }
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }

    /**
     * Loads a plugin jar (or classes folder) from its plugin.yml, registers its commands and enables it.
     */
    public JavaPlugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = description.get("name").toString();
        plugin = (JavaPlugin) loader.loadClass(description.get("main").toString())
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name), new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                print("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }
        });
        plugins.put(name, plugin);
        Map<?, ?> declared = (Map<?, ?>) description.getOrDefault("commands", Map.of());
        for (Object command : declared.keySet()) {
            commands.put(command.toString(), new PluginCommand());
        }
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        // Only calls onDisable; Bukkit's disable also cancels every task the plugin scheduled, so
        // here a task the plugin leaves running keeps firing on later ticks.
        plugin.onDisable();
    }

    /**
     * Runs one console line; chat is fired on a thread of its own, as a server does, and waited for.
     */
    public void handle(String line) throws InterruptedException {
        int colon = line.indexOf(": ");
        if (colon <= 0 || line.substring(0, colon).contains(" ")) {
            command(console, line.replaceFirst("^\\s*/", ""));
            return;
        }
        Player player = players.computeIfAbsent(line.substring(0, colon), StandInPlayer::new);
        String text = line.substring(colon + 2);
        if (text.startsWith("/")) {
            command(player, text.substring(1));
            return;
        }
        Thread chat = new Thread(() -> {
            callEvent(new AsyncPlayerChatEvent(player, text));
            print("<" + player.getName() + "> " + text);
        });
        chat.start();
        chat.join();
    }

    private void command(CommandSender sender, String line) {
        boolean tab = line.endsWith("\t");
        String[] words = tab ? line.substring(0, line.length() - 1).split(" ", -1) : line.strip().split(" +");
        if (words[0].isEmpty()) {
            return;
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (tab) {
            print(command == null ? "[]" : command.tabComplete(sender, words[0], args).toString());
        } else if (command == null) {
            // A command no plugin declares is only printed here; a Bukkit server runs its built-in
            // commands, such as give, and reports others as unknown.
            print("Ran by " + sender.getName() + ": /" + line.strip());
        } else {
            // Runs the executor with no check of a permission declared for the command in
            // plugin.yml and ignores a false result; Bukkit checks that permission first and sends
            // the usage from plugin.yml when the executor returns false.
            command.execute(sender, words[0], args);
        }
    }

    private void callEvent(Object event) {
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (ReflectiveOperationException e) {
                    print("Could not pass " + event.getClass().getSimpleName() + ": " + e.getCause());
                }
            }
        }
    }

    private void print(String text) {
        out.println(ChatColor.stripColor(text));
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public int broadcastMessage(String message) {
        print("[Broadcast] " + message);
        return players.size();
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        command(sender, commandLine);
        return true;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here; Bukkit also registers a listener class's own
        // non-public @EventHandler methods.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }

    /**
     * A player who joined with their first chat line or command; not op, holds no permission.
     */
    private class StandInPlayer implements Player {

        private final String name;
        private int exp;

        StandInPlayer(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean hasPermission(String permission) {
            // Every permission is refused, even one that plugin.yml grants by default, which
            // Bukkit would give to every player.
            return false;
        }

        @Override
        public void sendMessage(String message) {
            print("[to " + name + "] " + message);
        }

        @Override
        public void giveExp(int amount) {
            exp += amount;
            print(name + " gets " + amount + " exp, now " + exp);
        }
    }

    /**
     * Stand-in for a Vault economy provider: balances kept in memory by player name.
     */
    private class MemoryEconomy implements Economy {

        private final Map<String, Double> balances = new HashMap<>();

        @Override
        public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
            double balance = balances.merge(player.getName(), amount, Double::sum);
            print(player.getName() + " gets " + amount + " money, balance " + balance);
            return new EconomyResponse(amount, balance);
        }
    }
}
