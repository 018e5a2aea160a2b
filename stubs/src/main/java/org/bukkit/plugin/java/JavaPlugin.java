// Stand-in for the Bukkit server API: only what the plugin and the stand-in server use.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * A plugin's main class; the server calls init after creating it, then onEnable.
 */
public abstract class JavaPlugin implements Plugin {

    private Server server;
    private String name;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;

    public final void init(Server server, String name, File dataFolder, Logger logger) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.logger = logger;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginCommand getCommand(String name) {
        return server.getPluginCommand(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // Reads only the file on disk; Bukkit also attaches the jar's config.yml as defaults, so a
        // key missing from the file falls back to the jar's value there but to the caller's
        // default here.
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    /**
     * Copies a file from the plugin jar into the data folder, keeping an existing one unless replace is set.
     */
    public void saveResource(String resourcePath, boolean replace) {
        File target = new File(dataFolder, resourcePath);
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("No " + resourcePath + " in the plugin jar");
            }
            if (replace || !target.exists()) {
                target.getParentFile().mkdirs();
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
