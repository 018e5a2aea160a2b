// Stand-in for the Bukkit server API: only what the plugin and the stand-in server use.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {

    protected FileConfiguration() {
        super(new LinkedHashMap<>());
    }
}
