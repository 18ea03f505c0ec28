/*
 * Holds the per-frame values the drill renderer reads: the head model's render data, the mining
 * direction, the spin angle and whether the drill is running.
 */
package net.quatelio.client.render;

import net.minecraft.client.renderer.block.MovingBlockRenderState;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.Direction;

public class DrillBlockEntityRenderState extends BlockEntityRenderState {
    public final MovingBlockRenderState rotatingHead = new MovingBlockRenderState();
    public Direction miningFacing = Direction.SOUTH;
    public float headAngleDegrees = 0.0f;
    public boolean active = false;
}
