package net.quatelio.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.quatelio.util.DrillTier;

/**
 * Tier T3 drill; all behaviour comes from DrillBlock.
 */
public class QuateLioBlock extends DrillBlock {
    public QuateLioBlock(BlockBehaviour.Properties properties) {
        super(DrillTier.T3, properties);
    }
}
