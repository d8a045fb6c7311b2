// Stand-in for the Minecraft server: loads the plug-in from plugin.yml and hands it the commands typed on standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final List<World> worlds = Collections.singletonList(new World());
	private final List<Runnable> tasks = new ArrayList<Runnable>();

	public List<World> getWorlds() {
		return worlds;
	}

	public void schedule(Runnable task) {
		tasks.add(task);
	}

	// One tick of the main thread: runs the tasks scheduled before it.
	public void tick() {
		List<Runnable> due = new ArrayList<Runnable>(tasks);
		tasks.clear();
		for (Runnable task : due) {
			task.run();
		}
	}

	// Arguments: the player's name, then the permissions granted to that player.
	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		Map<String, Object> yml = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		Server server = Bukkit.getServer();
		World world = server.getWorlds().get(0);
		Player player = new Player(args[0], world, Arrays.asList(args).subList(1, args.length));
		CommandSender console = new CommandSender();
		Map<String, Map<String, List<String>>> commands = (Map<String, Map<String, List<String>>>) yml.get("commands");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			CommandSender sender = line.startsWith("/") ? player : console;
			String[] words = line.replaceFirst("^/", "").trim().split("\\s+");
			for (Map.Entry<String, Map<String, List<String>>> command : commands.entrySet()) {
				if (command.getKey().equals(words[0]) || command.getValue().get("aliases").contains(words[0])) {
					plugin.onCommand(sender, new Command(command.getKey()), words[0], Arrays.copyOfRange(words, 1, words.length));
				}
			}
			// Ticks once per input line, whereas a Minecraft server ticks on its own clock, about
			// twenty times a second, whether or not commands arrive.
			server.tick();
		}
		for (Block block : world.getBlocks()) {
			Location l = block.getLocation();
			if (block.getType() != Material.AIR) {
				System.out.println(l.getBlockX() + ":" + l.getBlockY() + ":" + l.getBlockZ() + " " + block.getType() + " " + block.getData());
			}
		}
	}
}
