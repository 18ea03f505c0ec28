// Stand-in for Minecraft's Recipe: only its identity matters to QuateLio.
package net.minecraft.world.item.crafting;

public interface Recipe<I> {
}
