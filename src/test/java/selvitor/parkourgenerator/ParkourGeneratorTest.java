/*
 * Drives the ParkourGenerator plug-in through its command handler against the in-memory stub
 * world, then checks the chat messages and the blocks it leaves behind. Most tests first send "/pg
 * X1:Y1:Z1 X2:Y2:Z2" to set a region, then "/pg X:Y:Z MATERIAL clear size" to request a course,
 * then call tick so that the scheduled generation runs. The stub senders print their messages to
 * standard output. captureMessages therefore points System.out at a buffer before each test,
 * messages() drains that buffer, and restoreOutput puts the real stream back afterwards.
 */
package selvitor.parkourgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.yaml.snakeyaml.Yaml;

public class ParkourGeneratorTest {
	private final ParkourGenerator plugin = new ParkourGenerator();
	private final World world = new World();
	/**
	 * Steve holds the "parkour.generator" permission. The player made in
	 * refusesTheConsoleAndPlayersWithoutPermission holds none and is refused.
	 */
	private final Player steve = new Player("Steve", world, Arrays.asList("parkour.generator"));
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;

	@Before
	public void captureMessages() {
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void restoreOutput() {
		System.setOut(stdout);
	}

	private void pg(CommandSender sender, String args) {
		// An empty string needs its own branch, because "".split(" ") gives the one-element array
		// [""], which would count as one argument.
		plugin.onCommand(sender, new Command("parkourgenerator"), "pg", args.isEmpty() ? new String[0] : args.split(" "));
	}

	private static void tick() {
		// The stub server is a single static instance. Work the plug-in hands to runTask waits in
		// it until this call runs it.
		Bukkit.getServer().tick();
	}

	// The messages sent since the last call, without their colour codes.
	private String messages() {
		String messages = out.toString().replaceAll("\u00a7.", "");
		// Resetting the buffer makes each call return only the text printed since the previous
		// call.
		out.reset();
		return messages;
	}

	private Location loc(double x, double y, double z) {
		return new Location(world, x, y, z);
	}

	/**
	 * Lists every non-air block in the box from the origin to (x2, y2, z2), walked through the
	 * plug-in's own Cuboid. The repeat check in generatesACourseOnTheNextTickOnce compares two
	 * such lists element by element. That comparison relies on World returning the same Block
	 * object for a coordinate and on both walks visiting blocks in the same order.
	 */
	private List<Block> placed(int x2, int y2, int z2) {
		List<Block> placed = new ArrayList<Block>();
		for (Block block : new ParkourGenerator.Cuboid(loc(0, 0, 0), loc(x2, y2, z2))) {
			if (block.getType() != Material.AIR) placed.add(block);
		}
		return placed;
	}

	@Test
	public void serverLoadsThePluginFromPluginYmlUnderBothNames() throws Exception {
		Map<String, Object> yml = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		assertEquals(ParkourGenerator.class.getName(), yml.get("main"));

		// The first line uses the full command name and the second uses an alias, so both must be
		// in plugin.yml. The stub server ticks after each line and finally prints every non-air
		// block, so the start appears as "10:65:10 DIAMOND_BLOCK 0".
		System.setIn(new ByteArrayInputStream("/parkourgenerator 0:60:0 20:70:20\n/pg 10:65:10 glass false 3\n".getBytes()));
		Server.main(new String[] { "Steve", "parkour.generator" });
		String output = messages();
		assertTrue(output, output.startsWith("Generator created.\nFinished\n") && output.contains("10:65:10 DIAMOND_BLOCK 0\n"));
	}

	@Test
	public void newRegionWithCornersInAnyOrderReplacesThePendingOne() {
		pg(steve, "0:0:0 10:10:10");
		// The corners are given high-first. 25:5:5 lies only inside this second region, so a
		// course starting there shows that it replaced the first one.
		pg(steve, "30:10:10 20:0:0");
		assertEquals("Generator created.\nGenerator created.\n", messages());
		pg(steve, "25:5:5 stone false 1");
		tick();
		assertEquals("Finished\n", messages());
		assertEquals(Material.DIAMOND_BLOCK, world.getBlockAt(25, 5, 5).getType());
	}

	@Test
	public void generatesACourseOnTheNextTickOnce() {
		pg(steve, "0:0:0 30:15:30");
		// "ston" is not a material. The only effect the test expects is the "Unknown material
		// ston" message.
		pg(steve, "15:5:15 ston false 5");
		tick();
		pg(steve, "15:5:15 wool false 5");
		// Checked before the second tick: the request places nothing until the scheduled task
		// runs.
		assertEquals(Material.AIR, world.getBlockAt(15, 5, 15).getType());
		tick();
		assertEquals("Generator created.\nUnknown material ston\nFinished\n", messages());

		List<Block> placed = placed(30, 15, 30);
		Block[] course = new Block[6];
		for (Block block : placed) {
			// Sorts each block into its course position. The diamond start goes to 0, wool with
			// data d goes to d + 1, and the gold end goes to 5. With size 5 that makes the diamond
			// start, wool 0 to 3 and the gold end, six blocks in all.
			course[block.getType() == Material.WOOL ? block.getData() + 1 : block.getType() == Material.GOLD_BLOCK ? 5 : 0] = block;
		}
		assertEquals(6, placed.size());
		assertEquals(Material.DIAMOND_BLOCK, course[0].getType());
		for (int i = 1; i < course.length; i++) {
			Location from = course[i - 1].getLocation(), to = course[i].getLocation();
			// Each jump spans 2 to 4 blocks in straight-line distance, rises at most 1 and drops
			// at most 2.
			assertTrue(from.distance(to) >= 2 && from.distance(to) <= 4);
			assertTrue(to.getY() - from.getY() <= 1 && from.getY() - to.getY() <= 2);
			for (int j = 0; j < i; j++) {
				Location other = course[j].getLocation();
				// A new block must lie more than 2 away on at least one axis from every earlier
				// block of the course.
				assertTrue(Math.abs(other.getX() - to.getX()) > 2 || Math.abs(other.getY() - to.getY()) > 2 || Math.abs(other.getZ() - to.getZ()) > 2);
			}
		}

		// A repeated request on the same region, made after a course has been generated, prints
		// nothing and leaves every block as it was.
		pg(steve, "15:5:15 wool false 5");
		tick();
		assertEquals("", messages());
		assertEquals(placed, placed(30, 15, 30));
	}

	@Test
	public void woolDataRunsFrom0To14ThenStartsAgain() {
		pg(steve, "0:0:0 60:30:60");
		pg(steve, "30:15:30 wool false 17");
		tick();
		List<Integer> data = new ArrayList<Integer>();
		for (Block block : placed(60, 30, 60)) {
			if (block.getType() == Material.WOOL) data.add((int) block.getData());
		}
		Collections.sort(data);
		// Size 17 gives 16 wool blocks whose data runs 0 to 14 and then wraps to 0, which is why 0
		// appears twice.
		assertEquals(Arrays.asList(0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14), data);
	}

	@Test
	public void clearsTheRegionOnlyForExactlyTrue() {
		pg(steve, "0:0:0 30:15:30");
		world.getBlockAt(0, 0, 0).setType(Material.GLASS);
		// Upper-case "TRUE" does not clear: the glass placed at the corner survives.
		pg(steve, "15:5:15 stone TRUE 1");
		tick();
		assertEquals(Material.GLASS, world.getBlockAt(0, 0, 0).getType());

		pg(steve, "0:0:0 30:15:30");
		pg(steve, "15:5:15 stone true 1");
		tick();
		assertEquals(Material.AIR, world.getBlockAt(0, 0, 0).getType());
		// After clearing, a size-1 course leaves only two blocks, its start and its gold end.
		assertEquals(2, placed(30, 15, 30).size());
	}

	@Test
	public void climbsOneBlockUp() {
		// The region is a 4 by 6 by 1 strip. A size-1 course from 0:0:0 ends in gold at 3:1:0,
		// three blocks along and one up.
		pg(steve, "0:0:0 3:5:0");
		pg(steve, "0:0:0 stone false 1");
		tick();
		assertEquals("Generator created.\nFinished\n", messages());
		assertEquals(Material.GOLD_BLOCK, world.getBlockAt(3, 1, 0).getType());
	}

	@Test
	public void startOutsideTheRegionPlacesNothingEvenAfterTheSizeWarning() {
		pg(steve, "0:0:0 1:1:1");
		// Size 75 triggers the beta warning, yet the request is still checked. Because the start
		// lies outside the region, it is then rejected and nothing is placed.
		pg(steve, "5:5:5 stone false 75");
		tick();
		assertEquals("Generator created.\n"
				+ "The plugin is in beta stage and can only generate a max of 75 jumps or you will get performance issues\n"
				+ "The start need to be inside the region.\n", messages());
		assertEquals(Material.AIR, world.getBlockAt(5, 5, 5).getType());
	}

	@Test
	public void regionTooSmallHitsTheTimeLimitAndEndsGold() {
		// A 3 by 3 by 3 region leaves no room for a jump. The time-limit error is printed,
		// "Finished" still follows, and the start block itself ends up gold instead of diamond.
		pg(steve, "0:0:0 2:2:2");
		pg(steve, "1:1:1 stone false 1");
		tick();
		assertEquals("Generator created.\nError: Time limit hit. Causes: Too big to generate or region too small\nFinished\n", messages());
		assertEquals(Material.GOLD_BLOCK, world.getBlockAt(1, 1, 1).getType());
	}

	@Test
	public void cuboidBoundsAreSortedAndInclusive() {
		// The corners are given in descending order. The bounds are inclusive, so 5 × 5 × 5 = 125
		// blocks. isInside compares raw coordinates, so x = 4.5 falls outside even though its
		// block column is 4.
		ParkourGenerator.Cuboid cuboid = new ParkourGenerator.Cuboid(loc(4, 0, 4), loc(0, 4, 0));
		assertEquals(125, cuboid.getBlocks().size());
		assertTrue(cuboid.isInside(loc(0, 0, 0)) && cuboid.isInside(loc(4, 4, 4)));
		assertTrue(!cuboid.isInside(loc(4.5, 0, 0)) && !cuboid.isInside(loc(0, -1, 0)));
	}

	@Test
	public void answersUsageForZeroOneOrThreeArguments() {
		// No arguments, one argument and three arguments each get both usage lines.
		for (String args : new String[] { "", "0:0:0", "0:0:0 stone true" }) {
			pg(steve, args);
			assertEquals("Usage: /pg X1:Y1:Z1 X2:Y2:Z2\nUsage: /pg X:Y:Z MATERIAL clear size\n", messages());
		}
	}

	@Test
	public void refusesTheConsoleAndPlayersWithoutPermission() {
		// A bare CommandSender stands for the console.
		pg(new CommandSender(), "0:0:0 1:1:1");
		assertEquals("Only players can use this command\n", messages());
		pg(new Player("Alex", world, Collections.<String> emptyList()), "0:0:0 1:1:1");
		assertEquals("You dont have permissions\n", messages());
	}
}
