/*
 * Plugin entry point that turns the pg command into generator runs. A two-argument call defines a
 * region and stores a Generator under the player's name. A four-argument call starts generation on
 * the server thread from that stored region and then discards it, so every run needs a fresh
 * region. The nested Cuboid normalises two corners into an inclusive block box that can be listed,
 * iterated and tested for containment. It serves both as the generation region and as the
 * neighbourhood scanned around each landing.
 */
package selvitor.parkourgenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.annotation.Commands;
import org.bukkit.plugin.java.annotation.Description;
import org.bukkit.plugin.java.annotation.Main;
import org.bukkit.plugin.java.annotation.Name;
import org.bukkit.plugin.java.annotation.Version;
import org.bukkit.scheduler.BukkitRunnable;

@Main
@Name("ParkourGenerator")
@Version("1.0-BETA")
@Description("Random parkour generator")
@Commands(@Commands.Cmd(value = "parkourgenerator", aliases = "pg"))
public class ParkourGenerator extends JavaPlugin {
	/**
	 * Pending generators keyed by player name; a second region command from the same player
	 * replaces the earlier one.
	 */
	private final Map<String, Generator>	generators	= new HashMap<String, Generator>();

	@Override
	public void onEnable() {

	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, final String label, final String[] args) {
		if (!command.getName().equals("pg") && !command.getName().equals("parkourgenerator"))
			return false;

		if (!(sender instanceof Player)) {
			sender.sendMessage("Only players can use this command");
			return true;
		}

		final Player player = (Player) sender;
		if (!player.hasPermission("parkour.generator")) {
			player.sendMessage(ChatColor.RED + "You dont have permissions");
			return true;
		}
		// Zero, one or three arguments print usage; five or more reach the final return with no
		// reply.
		if (args.length < 2 || args.length == 3) {
			player.sendMessage(ChatColor.GREEN + "Usage: /pg X1:Y1:Z1 X2:Y2:Z2");
			player.sendMessage(ChatColor.GREEN + "Usage: /pg X:Y:Z MATERIAL clear size");
			return true;
		}

		if (args.length == 2) {
			// Each corner is X:Y:Z integers in the player's current world. Non-integer text makes
			// Integer.parseInt throw NumberFormatException, and fewer than three parts throws
			// ArrayIndexOutOfBoundsException.
			String[] s1 = args[0].split(":");
			String[] s2 = args[1].split(":");
			Location l1 = new Location(player.getWorld(), Integer.parseInt(s1[0]), Integer.parseInt(s1[1]), Integer.parseInt(s1[2]));
			Location l2 = new Location(player.getWorld(), Integer.parseInt(s2[0]), Integer.parseInt(s2[1]), Integer.parseInt(s2[2]));

			player.sendMessage(ChatColor.GREEN + "Generator created.");

			Generator generator = new Generator(new Cuboid(l1, l2));
			this.generators.put(player.getName(), generator);
			return true;
		}

		// Without a stored region, the four-argument form falls through with no reply.
		if (args.length == 4 && this.generators.containsKey(player.getName())) {
			final String[] s1 = args[0].split(":");
			final Material material = Material.matchMaterial(args[1].toUpperCase());
			if (material == null) {
				player.sendMessage(ChatColor.RED + "Unknown material " + args[1]);
				return true;
			}
			// Only the exact lowercase text true clears the region; anything else keeps existing
			// blocks.
			final boolean clear = args[2].equals("true");
			final int size = Integer.parseInt(args[3]);

			// Sizes of 75 or more only trigger a warning; generation still proceeds with the full
			// size.
			if (size >= 75) {
				sender.sendMessage(ChatColor.RED
						+ "The plugin is in beta stage and can only generate a max of 75 jumps or you will get performance issues");
			}
			final Location start = new Location(player.getWorld(), Integer.parseInt(s1[0]), Integer.parseInt(s1[1]), Integer.parseInt(s1[2]));
			// runTask defers the work to the main server thread. The generator is looked up by
			// name when the task runs and is removed afterwards.
			new BukkitRunnable() {
				@Override
				public void run() {
					generators.get(player.getName()).gen(start, clear, material, size, player);
					generators.remove(player.getName());
				}
			}.runTask(this);
			return true;
		}

		return true;
	}

	public static class Cuboid implements Iterable<Block> {
		private Location	b1;
		private Location	b2;

		public Cuboid(Location l1, Location l2) {
			// Null corners fall back to a one-block box at the origin of the server's first loaded
			// world.
			if ((l1 == null) || (l2 == null)) {
				World world = Bukkit.getServer().getWorlds().get(0);
				l1 = new Location(world, 0, 0, 0);
				l2 = l1;
			}
			World world = l1.getWorld();
			// Taking the min and max on each axis makes b1 the minimum and b2 the maximum block
			// corner. For example, (5,70,-2) and (1,64,3) give b1 (1,64,-2) and b2 (5,70,3).
			int x1 = Math.min(l1.getBlockX(), l2.getBlockX());
			int y1 = Math.min(l1.getBlockY(), l2.getBlockY());
			int z1 = Math.min(l1.getBlockZ(), l2.getBlockZ());

			int x2 = Math.max(l1.getBlockX(), l2.getBlockX());
			int y2 = Math.max(l1.getBlockY(), l2.getBlockY());
			int z2 = Math.max(l1.getBlockZ(), l2.getBlockZ());

			this.b1 = new Location(world, x1, y1, z1);
			this.b2 = new Location(world, x2, y2, z2);
		}

		/**
		 * The box extends the radius on each side, so radius 2 spans 5 blocks per axis.
		 */
		public Cuboid(Location location, double xRadius, double yRadius, double zRadius) {
			this(location.clone().subtract(xRadius, yRadius, zRadius), location.clone().add(xRadius, yRadius, zRadius));
		}

		/**
		 * Materialises the inclusive box in x, then y, then z order; a box from (0,0,0) to (2,1,0)
		 * yields 3*2*1 = 6 blocks.
		 */
		public List<Block> getBlocks() {
			List<Block> blockList = new ArrayList<Block>();

			World world = this.b1.getWorld();
			for (int x = this.b1.getBlockX(); x <= this.b2.getBlockX(); x++) {
				for (int y = this.b1.getBlockY(); y <= this.b2.getBlockY(); y++) {
					for (int z = this.b1.getBlockZ(); z <= this.b2.getBlockZ(); z++) {
						blockList.add(world.getBlockAt(x, y, z));
					}
				}
			}
			return blockList;
		}

		@Override
		public Iterator<Block> iterator() {
			// Each iteration rebuilds the full block list through getBlocks.
			return getBlocks().listIterator();
		}

		/**
		 * Compares raw coordinates against the integer corners, inclusive on both ends; with b2 at
		 * x = 10, x = 10.0 is inside but 10.5 is not.
		 */
		public boolean isInside(Location loc) {
			return (loc.getX() >= this.b1.getX() && loc.getY() >= this.b1.getY() && loc.getZ() >= this.b1.getZ()
					&& loc.getX() <= this.b2.getX() && loc.getY() <= this.b2.getY() && loc.getZ() <= this.b2.getZ());
		}
	}
}
