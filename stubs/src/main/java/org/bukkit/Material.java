// Stand-in for the Bukkit API: the block materials.
package org.bukkit;

public enum Material {
	AIR, STONE, GLASS, WOOL, DIAMOND_BLOCK, GOLD_BLOCK;

	public static Material matchMaterial(String name) {
		try {
			return valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
