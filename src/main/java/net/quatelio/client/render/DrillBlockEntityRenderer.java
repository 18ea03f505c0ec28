/*
 * Draws the drill's spinning head as a moving block model, in two phases. extractRenderState reads
 * the drill block's facing, its active flag and a stepped spin angle into a
 * DrillBlockEntityRenderState, and fills in the head's block state, biome and lighting from the
 * client level. submit then works only from that state: it turns the pose stack toward the mining
 * direction, spins the head about the local Z axis and submits the model.
 */
package net.quatelio.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.quatelio.block.DrillBlock;
import net.quatelio.block.entity.DrillBlockEntity;
import net.quatelio.registry.QuateLioBlocks;

/**
 * Renders the rotating drill head, oriented along the block's mining direction.
 */
public class DrillBlockEntityRenderer implements BlockEntityRenderer<DrillBlockEntity, DrillBlockEntityRenderState> {

    public DrillBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public DrillBlockEntityRenderState createRenderState() {
        return new DrillBlockEntityRenderState();
    }

    @Override
    public void extractRenderState(DrillBlockEntity blockEntity, DrillBlockEntityRenderState state, float tickProgress,
            Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        // The base class fills its shared fields first, and the drill-specific fields are written
        // after it.
        BlockEntityRenderer.super.extractRenderState(blockEntity, state, tickProgress, cameraPos, crumblingOverlay);
        state.miningFacing = blockEntity.getBlockState().getValue(DrillBlock.FACING);
        // ACTIVE is read only if the block state has that property; if it doesn't, the drill
        // counts as idle and the angle is reset to 0 below.
        state.active = blockEntity.getBlockState().hasProperty(DrillBlock.ACTIVE)
                && blockEntity.getBlockState().getValue(DrillBlock.ACTIVE);
        if (state.active && blockEntity.getLevel() != null) {
            // The angle moves in 30-degree steps, one step every 3 ticks. For example, game time
            // 40 and tickProgress 0.5 give 4.5 ticks, floor(1.5) = 1, so 30 degrees. The 36-tick
            // cycle wraps after twelve steps.
            float animTicks = (blockEntity.getLevel().getGameTime() % 36L) + tickProgress;
            state.headAngleDegrees = (float) Math.floor(animTicks / 3.0f) * 30.0f;
        } else {
            state.headAngleDegrees = 0.0f;
        }

        // The head's render data is filled only when the level is a ClientLevel; otherwise these
        // fields are left as they were.
        if (blockEntity.getLevel() instanceof ClientLevel clientLevel) {
            BlockPos pos = blockEntity.getBlockPos();
            state.rotatingHead.randomSeedPos = pos;
            state.rotatingHead.blockPos = pos;
            // The model comes from the default state of the separate ROTATING_DRILL_HEAD block,
            // not from the drill's own block state.
            state.rotatingHead.blockState = QuateLioBlocks.ROTATING_DRILL_HEAD.get().defaultBlockState();
            state.rotatingHead.biome = clientLevel.getBiome(pos);
            state.rotatingHead.cardinalLighting = clientLevel.cardinalLighting();
            state.rotatingHead.lightEngine = clientLevel.getLightEngine();
        }
    }

    @Override
    public void submit(DrillBlockEntityRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector,
            CameraRenderState cameraState) {
        // Push and pop bracket all transforms, so none of them leak into later rendering.
        poseStack.pushPose();
        poseStack.translate(0.5, 0.5, 0.5);
        // NORTH takes the default branch with no rotation; every other facing is turned about the
        // block centre.
        switch (state.miningFacing) {
            case EAST -> poseStack.rotateDegrees(Axis.YP, 270.0f);
            case WEST -> poseStack.rotateDegrees(Axis.YP, 90.0f);
            case UP -> poseStack.rotateDegrees(Axis.XP, 270.0f);
            case DOWN -> poseStack.rotateDegrees(Axis.XP, 90.0f);
            case SOUTH -> poseStack.rotateDegrees(Axis.YP, 180.0f);
            default -> {
            }
        }
        poseStack.translate(-0.5, -0.5, -0.5);

        // Spin the head about its own center along the mining axis.
        poseStack.translate(0.5, 0.5, 0.5);
        // A fixed half turn plus the animated angle, both about Z, which after the facing rotation
        // lies along the mining axis.
        poseStack.rotateDegrees(Axis.ZP, 180.0f);
        poseStack.rotateDegrees(Axis.ZP, state.headAngleDegrees);
        poseStack.translate(-0.5, -0.5, -0.5);

        submitNodeCollector.submitMovingBlock(poseStack, state.rotatingHead, 0);

        poseStack.popPose();
    }

    /**
     * Returning true lets the head be drawn even when the block itself is outside the view.
     */
    public boolean shouldRenderOffScreen() {
        return true;
    }

    public int getViewDistance() {
        return 68;
    }

    @Override
    public AABB getRenderBoundingBox(DrillBlockEntity blockEntity) {
        // With an infinite box, bounding-box culling never hides the drill.
        return AABB.INFINITE;
    }
}
