/*
 * Concrete drill block bound to tier T1; it adds only a codec, which builds the block from
 * properties, and inherits all behaviour from DrillBlock.
 */
package net.quatelio.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.quatelio.util.DrillTier;

public class DrillPrototypeBlock extends DrillBlock {
    public static final MapCodec<DrillPrototypeBlock> CODEC = simpleCodec(DrillPrototypeBlock::new);

    public DrillPrototypeBlock(BlockBehaviour.Properties properties) {
        super(DrillTier.T1, properties);
    }

    @Override
    protected MapCodec<DrillPrototypeBlock> codec() {
        return CODEC;
    }
}
