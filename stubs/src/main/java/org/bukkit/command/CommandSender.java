// Stand-in for the Bukkit API: who sends a command; this one is the server console.
package org.bukkit.command;

public class CommandSender {
	public void sendMessage(String message) {
		System.out.println(message);
	}
}
