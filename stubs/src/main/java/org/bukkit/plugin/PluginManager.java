// Stand-in for the Bukkit API's PluginManager: hands events to the @EventHandler methods of registered listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Listener> listeners = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public void callEvent(Object event) {
        for(Listener listener : listeners) {
            for(Method method : listener.getClass().getMethods()) {
                try {
                    // Handlers run in reflection order and the plugin is ignored; Bukkit sorts
                    // them by priority and records each plugin.
                    if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                        method.invoke(listener, event);
                    }
                }catch(ReflectiveOperationException e) {
                    Logger.getLogger("Server").log(Level.SEVERE, "Could not pass event", e);
                }
            }
        }
    }
}
