// Stand-in for the Bukkit server API: loads plugins by their plugin.yml, enables and disables them,
// and hands events to their listeners. PlaceholderAPI counts as an enabled plugin.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    private final Server server;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /** Loads the plugin whose plugin.yml the class loader finds, with data folder plugins/<name>/. */
    public JavaPlugin loadPlugin(ClassLoader loader) throws IOException, ReflectiveOperationException {
        URL yml = loader.getResource("plugin.yml");
        if (yml == null) {
            throw new IOException("no plugin.yml");
        }
        Map<String, Object> values;
        try (InputStream in = yml.openStream()) {
            values = new Yaml().load(in);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(values);
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File(new File(server.getWorldContainer(), "plugins"),
                description.getName()));
        description.getCommands().keySet().forEach(name -> server.registerCommand(new PluginCommand(name)));
        plugins.add(plugin);
        return plugin;
    }

    public void enablePlugins() {
        plugins.forEach(plugin -> plugin.setEnabled(true));
    }

    public void disablePlugins() {
        plugins.forEach(plugin -> plugin.setEnabled(false));
        server.getScheduler().cancelTasks();
    }

    public Plugin getPlugin(String name) {
        return plugins.stream().filter(plugin -> plugin.getName().equals(name)).findFirst().orElse(null);
    }

    public boolean isPluginEnabled(String name) {
        return name.equals("PlaceholderAPI")
                || plugins.stream().anyMatch(plugin -> plugin.getName().equals(name) && plugin.isEnabled());
    }

    /** The default that a plugin declares for the permission, or null when none declares it. */
    public String getPermissionDefault(String permission) {
        for (JavaPlugin plugin : plugins) {
            Map<String, Object> declared = plugin.getDescription().getPermissions().get(permission);
            if (declared != null && declared.get("default") != null) {
                return String.valueOf(declared.get("default"));
            }
        }
        return null;
    }

    /**
     * The plugin argument is ignored, and disabling a plugin never removes its listeners, unlike
     * Bukkit, which unregisters a disabled plugin's handlers.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    /** Calls each @EventHandler method whose parameter takes the event. */
    public void callEvent(Event event) {
        // Handlers run in the order they were registered, whatever their priority, and none are
        // skipped for cancelled events; Bukkit orders them by priority and skips cancelled events
        // for handlers that ignore them.
        for (Listener listener : new ArrayList<>(listeners)) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        Throwable cause = e.getCause() != null ? e.getCause() : e;
                        server.print("[server] Could not pass " + event.getEventName() + " to "
                                + listener.getClass().getSimpleName() + ": " + cause);
                        cause.printStackTrace();
                    }
                }
            }
        }
    }
}
