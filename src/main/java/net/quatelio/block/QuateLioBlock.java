/*
 * Concrete drill block bound to tier T3; the codec recreates it from properties and every other
 * behaviour is inherited from DrillBlock.
 */
package net.quatelio.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.quatelio.util.DrillTier;

public class QuateLioBlock extends DrillBlock {
    public static final MapCodec<QuateLioBlock> CODEC = simpleCodec(QuateLioBlock::new);

    public QuateLioBlock(BlockBehaviour.Properties properties) {
        super(DrillTier.T3, properties);
    }

    @Override
    protected MapCodec<QuateLioBlock> codec() {
        return CODEC;
    }
}
