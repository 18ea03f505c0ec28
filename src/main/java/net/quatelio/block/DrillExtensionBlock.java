/*
 * Declares the block that sits in the cell behind a drill, with the same FACING property as the
 * drill. Its default state faces NORTH until a real state is copied in from the drill.
 */
package net.quatelio.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * The drill's tail block. It carries the FACING of its drill, set by DrillBlock.createExtensionState.
 */
public class DrillExtensionBlock extends Block {

    public DrillExtensionBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any().setValue(DrillBlock.FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Adds DrillBlock's own FACING property object, not a copy, so a value read from a drill
        // state is valid for this block's states.
        builder.add(DrillBlock.FACING);
    }
}
