// Stand-in for the Bukkit API: the item and block types that the plug-in, its files and the protection rules name.
package org.bukkit;

public enum Material {
    STONE, GRASS_BLOCK, BEDROCK, BRICKS, EMERALD_BLOCK, BARRIER,
    OAK_DOOR, STONE_BUTTON, LEVER, OAK_FENCE_GATE, OAK_TRAPDOOR, STONE_PRESSURE_PLATE,
    CHEST, FURNACE, BARREL, SHULKER_BOX,
    BLACK_STAINED_GLASS_PANE, COMPASS, BOOK, PLAYER_HEAD, FEATHER, DIAMOND_SWORD, COOKED_BEEF,
    WATER_BUCKET, MAP, ENDER_PEARL
}
