// Stand-in for Minecraft's VoxelShape: a block's outline, full or empty.
package net.minecraft.world.phys.shapes;

public record VoxelShape(boolean full) {
}
