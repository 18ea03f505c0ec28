// Stand-in for Minecraft's Enchantment: identified by its registry key alone.
package net.minecraft.world.item.enchantment;

public final class Enchantment {
}
