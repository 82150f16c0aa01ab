// Stand-in for the Bukkit server API (stubs/): only what GuardianAC calls; not part of the plugin jar.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PluginManager {

    private record Handler(Plugin plugin, Listener listener, Method method, EventPriority priority, boolean ignoreCancelled) {}

    private final Server server;
    private final List<Handler> handlers = new ArrayList<>();

    public PluginManager(Server server) { this.server = server; }

    /** Every public method marked @EventHandler that takes one event. */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(plugin, listener, method, handler.priority(), handler.ignoreCancelled()));
            }
        }
    }

    /**
     * Runs the handlers of the event's class and its superclasses from LOWEST to MONITOR, in
     * registration order within a priority; ignoreCancelled handlers are skipped once cancelled.
     */
    public void callEvent(Event event) {
        List<Handler> matching = handlers.stream()
                .filter(h -> h.method().getParameterTypes()[0].isInstance(event))
                .sorted(Comparator.comparing(Handler::priority))
                .toList();
        for (Handler h : matching) {
            if (h.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method().invoke(h.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                server.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + h.listener().getClass().getSimpleName(), e.getCause());
            }
        }
    }

    /** Unregisters the plugin's handlers and tasks, then calls its onDisable once. */
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        handlers.removeIf(h -> h.plugin() == plugin);
        server.getScheduler().cancelTasks(plugin);
        plugin.setEnabled(false);
    }
}
