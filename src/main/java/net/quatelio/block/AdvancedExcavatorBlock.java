package net.quatelio.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.quatelio.util.DrillTier;

/**
 * Tier T2 drill; all behaviour comes from DrillBlock.
 */
public class AdvancedExcavatorBlock extends DrillBlock {
    public AdvancedExcavatorBlock(BlockBehaviour.Properties properties) {
        super(DrillTier.T2, properties);
    }
}
