// Stand-in for Minecraft's BushBlock: plants such as short grass.
package net.minecraft.world.level.block;

public class BushBlock extends Block {
    public BushBlock(Properties properties) {
        super(properties);
    }
}
