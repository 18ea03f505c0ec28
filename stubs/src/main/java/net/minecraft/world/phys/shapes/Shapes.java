// Stand-in for Minecraft's Shapes.
package net.minecraft.world.phys.shapes;

public final class Shapes {
    private static final VoxelShape BLOCK = new VoxelShape(true);
    private static final VoxelShape EMPTY = new VoxelShape(false);

    private Shapes() {
    }

    public static VoxelShape block() {
        return BLOCK;
    }

    public static VoxelShape empty() {
        return EMPTY;
    }
}
