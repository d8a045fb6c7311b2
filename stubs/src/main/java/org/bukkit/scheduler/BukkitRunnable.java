// Stand-in for the Bukkit API: a task for the server's main thread.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	public void runTask(JavaPlugin plugin) {
		Bukkit.getServer().schedule(this);
	}
}
