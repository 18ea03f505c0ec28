/*
 * Checks that rendering the drill's block entity submits exactly one moving rotating-drill-head
 * block, posed by its facing and by a spin that grows with game ticks. Each test starts a fresh
 * host and advances its clock. It then places the drill through renderHead and compares the
 * submitted pose with the matrix that assertPose builds. The expected angles are 0 after two
 * ticks, even at a partial tick of 0.9, then 30 after three ticks and 60 after eight. These fit
 * whole 30-degree steps per three ticks, with no blending of the partial tick.
 */
package net.quatelio.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.neoforged.standin.Host;
import net.quatelio.TestHost;
import net.quatelio.block.DrillBlock;
import net.quatelio.registry.QuateLioBlocks;
import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DrillBlockEntityRendererTest {
    /**
     * Both the placed drill and the submitted head are expected at this position.
     */
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    /**
     * The identity matrix, because a north-facing drill gets no turn before its spin.
     */
    private static final Matrix4f NORTH = new Matrix4f();
    private Host host;

    @BeforeEach
    void start() {
        host = TestHost.start();
    }

    /** Sets the drill in the client level and renders it: its one submitted head. */
    private SubmitNodeCollector.MovingBlock renderHead(Direction facing, boolean active, float partialTick) {
        // The block is set first because the render reads the block entity at POS, and every call
        // overwrites the same position.
        host.client.level.setBlock(POS, QuateLioBlocks.DRILL_PROTOTYPE.get().defaultBlockState()
                .setValue(DrillBlock.FACING, facing).setValue(DrillBlock.ACTIVE, active), Block.UPDATE_ALL);
        List<SubmitNodeCollector.MovingBlock> heads = host.render(host.client.level.getBlockEntity(POS), partialTick).movingBlocks;
        // A drill must submit one head, neither none nor several.
        assertEquals(1, heads.size());
        return heads.get(0);
    }

    /** As submit says: about the block centre, the facing's turn, then a spin about z of 180 degrees plus the head angle. */
    private static void assertPose(Matrix4f turn, float headDegrees, SubmitNodeCollector.MovingBlock head) {
        // Example: headDegrees 30 gives rotateZ of 210 degrees, applied about the block centre
        // (0.5, 0.5, 0.5) after the facing turn.
        Matrix4f expected = new Matrix4f().translate(0.5f, 0.5f, 0.5f).mul(turn)
                .rotateZ((float) Math.toRadians(180 + headDegrees)).translate(-0.5f, -0.5f, -0.5f);
        // The tolerance absorbs float rounding from the trigonometry, so exact equality would
        // fail.
        assertTrue(head.pose().equals(expected, 1e-5f), () -> "expected " + expected + " but was " + head.pose());
    }

    private static Matrix4f turnY(float degrees) {
        return new Matrix4f().rotateY((float) Math.toRadians(degrees));
    }

    private static Matrix4f turnX(float degrees) {
        return new Matrix4f().rotateX((float) Math.toRadians(degrees));
    }

    @Test
    void activeHeadStepsThirtyDegreesEveryThreeTicks() {
        // After two ticks the first step has not happened, and the 0.9 partial tick does not move
        // the head early.
        host.tick(2);
        SubmitNodeCollector.MovingBlock head = renderHead(Direction.NORTH, true, 0.9f);
        assertEquals(QuateLioBlocks.ROTATING_DRILL_HEAD.get().defaultBlockState(), head.state().blockState);
        assertEquals(POS, head.state().blockPos);
        assertPose(NORTH, 0, head);
        // One more tick makes three in all, which is one step of 30 degrees.
        host.tick();
        assertPose(NORTH, 30, renderHead(Direction.NORTH, true, 0));
        // Eight ticks in all hold two whole steps of three, so 60, and the 0.5 partial tick adds
        // nothing.
        host.tick(5);
        assertPose(NORTH, 60, renderHead(Direction.NORTH, true, 0.5f));
    }

    @Test
    void eachFacingTurnsTheHeadBeforeItSpins() {
        host.tick(3);
        // South turns 180 degrees about y, east 270 and west 90, while up and down turn 270 and 90
        // about x; each entry is checked on its own, so Map.of's iteration order does not matter.
        Map.of(Direction.NORTH, NORTH, Direction.SOUTH, turnY(180), Direction.EAST, turnY(270),
                Direction.WEST, turnY(90), Direction.UP, turnX(270), Direction.DOWN, turnX(90))
                .forEach((facing, turn) -> assertPose(turn, 30, renderHead(facing, true, 0)));
    }

    @Test
    void idleHeadRestsAtZeroDegrees() {
        // Three ticks would have made an active head reach 30, but an inactive drill stays at 0.
        host.tick(3);
        SubmitNodeCollector.MovingBlock head = renderHead(Direction.EAST, false, 0.5f);
        assertPose(turnY(270), 0, head);
        assertEquals(QuateLioBlocks.ROTATING_DRILL_HEAD.get().defaultBlockState(), head.state().blockState);
    }
}
