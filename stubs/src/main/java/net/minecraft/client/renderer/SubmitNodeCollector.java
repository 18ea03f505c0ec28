// Stand-in for Minecraft's SubmitNodeCollector: records what is submitted for drawing, with a copy of the pose.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import org.joml.Matrix4f;

import net.minecraft.client.renderer.block.MovingBlockRenderState;

public final class SubmitNodeCollector {
    public record MovingBlock(Matrix4f pose, MovingBlockRenderState state, int overlay) {
    }

    public final List<MovingBlock> movingBlocks = new ArrayList<>();

    public void submitMovingBlock(PoseStack poseStack, MovingBlockRenderState state, int overlay) {
        movingBlocks.add(new MovingBlock(new Matrix4f(poseStack.pose()), state, overlay));
    }
}
