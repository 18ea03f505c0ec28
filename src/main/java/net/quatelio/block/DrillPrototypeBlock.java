package net.quatelio.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.quatelio.util.DrillTier;

/**
 * Tier T1 drill; all behaviour comes from DrillBlock.
 */
public class DrillPrototypeBlock extends DrillBlock {
    public DrillPrototypeBlock(BlockBehaviour.Properties properties) {
        super(DrillTier.T1, properties);
    }
}
