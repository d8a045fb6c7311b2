/*
 * Builds a random jump course inside a fixed cuboid. gen marks the start with a diamond block,
 * then repeatedly asks next for a random offset from the last placed block. It keeps a candidate
 * only when it lies in the region, passes isValid and lands on air. It stops at the requested
 * count or after ten seconds, and caps the course with a gold block. isValid limits height change
 * and jump length, and calls scanBlockFaces to require empty space around each landing.
 */
package selvitor.parkourgenerator;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class Generator {
	private ParkourGenerator.Cuboid	region;
	// CHANGE THESE VALUES IF NEEDED
	private final int	distance;
	/**
	 * Every block gen places is added here.
	 */
	private Set<Block>	placedBlocks;

	public Generator(ParkourGenerator.Cuboid region) {
		this.region = region;
		this.distance = 4;
		this.placedBlocks = new HashSet<Block>();
	}

	public void gen(Location start, boolean clear, Material material, int blocks, Player player) {
		if (!region.isInside(start)) {
			player.sendMessage(ChatColor.RED + "The start need to be inside the region.");
			return;
		}
		// Clearing visits every block of the region, so its cost grows with the full box volume.
		if (clear) {
			for (Block b : region) {
				b.setType(Material.AIR);
			}
		}
		// Ten-second wall-clock budget. The loop advances only when a candidate is accepted, so
		// without this a region with no valid moves would never finish.
		final long timeout = System.currentTimeMillis() + 10000l;
		// Wool colour value: each placed wool block takes the current value, which then advances.
		// It wraps to 0 once it reaches 15, so the colours cycle from 0 to 14.
		byte data = 0;
		boolean wool = material.equals(Material.WOOL);
		start.getBlock().setType(Material.DIAMOND_BLOCK);
		Location last = start;
		for (int i = 0; i < blocks;) {
			Location candidate = this.next(last);
			if (timeout < System.currentTimeMillis()) {
				player.sendMessage(ChatColor.RED + "Error: Time limit hit. Causes: Too big to generate or region too small");
				// Pushing i past blocks ends the loop after this pass; the candidate below is
				// still tested once.
				i = blocks + 1;
			}
			if (region.isInside(candidate) && isValid(last, candidate) && candidate.getBlock().getType().equals(Material.AIR)) {
				last = candidate;
				last.getBlock().setType(material);
				if (wool) {						
					last.getBlock().setData(data++);						
				}
				if (data >= 15)
					data = 0;
				this.placedBlocks.add(last.getBlock());
				i++;				
			}
		}		
		last.getBlock().setType(Material.GOLD_BLOCK);

		player.sendMessage(ChatColor.AQUA + "Finished");
	}

	/**
	 * Picks one of twelve offsets uniformly. With distance 4, cases 0-3 are flat 4-block jumps,
	 * cases 4-7 move 3 across and one up or down, and cases 8-11 are flat diagonal (3,0,2) or
	 * (2,0,3) steps of about 3.6 blocks. Every offset moves at least 3 along one axis.
	 */
	private Location next(Location loc) {
		int direction = new Random().nextInt(12);
		switch (direction) {
		case 0:
			return loc.clone().add(this.distance, 0, 0); // X +distance
		case 1:
			return loc.clone().add(0, 0, this.distance);  // Z +distance
		case 2:
			return loc.clone().subtract(this.distance, 0, 0);  // X -distance
		case 3:
			return loc.clone().subtract(0, 0, this.distance); // Z -distance
		case 4:
			return loc.clone().add(this.distance - 1, 1, 0); // X +(distance-1) Y +1
		case 5:
			return loc.clone().add(0, 1, this.distance - 1); // Z +(distance-1) Y +1
		case 6:
			return loc.clone().subtract(this.distance - 1, 1, 0);  // X -(distance-1) Y -1
		case 7:
			return loc.clone().subtract(0, 1, this.distance - 1); // Z -(distance-1) Y -1
		case 8:
			return loc.clone().add(this.distance - 1, 0, this.distance - 2);
		case 9:
			return loc.clone().subtract(this.distance - 1, 0, this.distance - 2);
		case 10:
			return loc.clone().add(this.distance - 2, 0, this.distance - 1);
		case 11:
			return loc.clone().subtract(this.distance - 2, 0, this.distance - 1);
		}
		// Not reached in practice, because nextInt(12) only yields 0 to 11.
		return null;
	}

	private boolean isValid(Location from, Location to) {
		// Rejects a source whose two blocks directly above are both non-air, and likewise for the
		// two directly below.
		if (!from.clone().add(0, 1, 0).getBlock().getType().equals(Material.AIR)
				&& !from.clone().add(0, 2, 0).getBlock().getType().equals(Material.AIR))
			return false;
		if (!from.clone().subtract(0, 1, 0).getBlock().getType().equals(Material.AIR)
				&& !from.clone().subtract(0, 2, 0).getBlock().getType().equals(Material.AIR))
			return false;

		// A rise of more than one block is rejected, and a drop of more than two below.
		if (from.getY() < to.getY() - 1) return false;
		// Straight-line jump length must lie between 2 and distance inclusive; for example, the
		// (3,1,0) step measures about 3.16.
		if (from.distance(to) > this.distance || from.distance(to) < 2) return false;
		if (from.getY() > to.getY() + 2) return false;
		if (!this.scanBlockFaces(to)) return false;

		return true;
	}

	/**
	 * Checks the 5x5x5 box centred on loc (radius 2) and passes only if every block except loc
	 * itself is air. Each move from next shifts at least 3 along one axis, so the previous block
	 * sits outside this box and does not block the landing.
	 */
	private boolean scanBlockFaces(Location loc) {
		ParkourGenerator.Cuboid c = new ParkourGenerator.Cuboid(loc, 2, 2, 2);
		for (Block b : c) {
			if (!b.getType().equals(Material.AIR) && !b.getLocation().equals(loc)) return false;
		}
		return true;
	}
}
