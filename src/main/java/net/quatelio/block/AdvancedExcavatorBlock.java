/*
 * Concrete drill block bound to tier T2; all placement, tail and interaction behaviour comes from
 * DrillBlock, and the codec rebuilds it from block properties alone.
 */
package net.quatelio.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.quatelio.util.DrillTier;

public class AdvancedExcavatorBlock extends DrillBlock {
    public static final MapCodec<AdvancedExcavatorBlock> CODEC = simpleCodec(AdvancedExcavatorBlock::new);

    public AdvancedExcavatorBlock(BlockBehaviour.Properties properties) {
        super(DrillTier.T2, properties);
    }

    @Override
    protected MapCodec<AdvancedExcavatorBlock> codec() {
        return CODEC;
    }
}
