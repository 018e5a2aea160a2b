// Stand-in for the Bukkit server API: only what the plugin and the stand-in server use.
package org.bukkit.plugin;

public interface ServicesManager {

    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
