// Stand-in for the Bukkit API, not the real Bukkit.
package org.bukkit.event;

public interface Listener {
}
