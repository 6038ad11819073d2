// Stand-in for the Bukkit API's EventHandler: marks a Listener's method that gets an event.
package org.bukkit.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * No priority or ignoreCancelled, unlike Bukkit's EventHandler.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {
}
