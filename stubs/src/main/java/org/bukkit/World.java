// Stand-in for the Bukkit API: a world whose blocks are kept in memory, air until set.
package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final Map<Location, Block> blocks = new LinkedHashMap<Location, Block>();

	public Block getBlockAt(int x, int y, int z) {
		Location location = new Location(this, x, y, z);
		Block block = blocks.get(location);
		if (block == null) {
			block = new Block(location);
			blocks.put(location, block);
		}
		return block;
	}

	Collection<Block> getBlocks() {
		return blocks.values();
	}
}
