package net.quatelio.util;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;
import it.unimi.dsi.fastutil.objects.ObjectSet;

import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.quatelio.registry.QuateLioBlocks;

/**
 * Two-stage water/lava solidification:
 * 1) Immediately place a non-fluid "fluid_seal" at the fluid position.
 * 2) After a short delay, replace the seal with the actual ice/obsidian block (or a custom final state).
 */
public final class FluidSolidification {
    private FluidSolidification() {}

    /** Default delay (in server ticks) before replacing the seal with the final block. */
    private static final int FINALIZE_DELAY_TICKS = 2;

    /**
     * A null finalState means the target is picked from the fluid at finalize time.
     */
    private record Pending(Fluid fluid, long executeAtTick, BlockState finalState) {}

    // Per-level pending operations keyed by BlockPos long
    private static final WeakHashMap<ServerLevel, Long2ObjectMap<Pending>> QUEUES = new WeakHashMap<>();

    /**
     * Creates one queue per level on first use. Because the map has weak keys, a level's queue is
     * dropped once nothing else references that level.
     */
    private static Long2ObjectMap<Pending> queue(ServerLevel level) {
        return QUEUES.computeIfAbsent(level, l -> new Long2ObjectOpenHashMap<>());
    }

    /**
     * Places the non-fluid seal block now, then schedules replacing it with blue ice (water)
     * or obsidian (lava) after a short delay.
     *
     * @param level Server level
     * @param pos   Position of the fluid source/block to convert
     * @return true if a fluid was replaced by a seal and scheduled to finalize
     */
    public static boolean sealNow(ServerLevel level, BlockPos pos) {
        Fluid fluid = level.getFluidState(pos).getType();
        // Only water and lava, still or flowing, are accepted. Any other fluid, including empty,
        // returns false and leaves the block untouched.
        if (fluid != Fluids.WATER && fluid != Fluids.FLOWING_WATER && fluid != Fluids.LAVA && fluid != Fluids.FLOWING_LAVA) {
            return false;
        }
        BlockState sealState = QuateLioBlocks.FLUID_SEAL.get().defaultBlockState();
        level.setBlock(pos, sealState, Block.UPDATE_ALL);
        long now = level.getGameTime();
        // With the default delay of 2, a seal placed at game time 100 finalizes on the first tick
        // call at time 102 or later.
        Pending pending = new Pending(fluid, now + FINALIZE_DELAY_TICKS, null);
        // Keyed by packed position, so sealing the same spot again replaces the earlier entry and
        // its deadline.
        queue(level).put(pos.asLong(), pending);
        return true;
    }

    /**
     * Replaces the block at pos with a fluid_seal now, and schedules finalization to the
     * final state based on the given fluid type (blue ice for water, obsidian for lava).
     * Returns false if the given fluid is not water/lava.
     */
    public static boolean sealReplace(ServerLevel level, BlockPos pos, Fluid fluid) {
        if (fluid != Fluids.WATER && fluid != Fluids.FLOWING_WATER && fluid != Fluids.LAVA && fluid != Fluids.FLOWING_LAVA) {
            return false;
        }
        BlockState sealState = QuateLioBlocks.FLUID_SEAL.get().defaultBlockState();
        level.setBlock(pos, sealState, Block.UPDATE_ALL);
        long now = level.getGameTime();
        Pending pending = new Pending(fluid, now + FINALIZE_DELAY_TICKS, null);
        queue(level).put(pos.asLong(), pending);
        return true;
    }

    /**
     * Replaces the block at pos with a fluid_seal now and schedules finalization to a
     * custom final state after delay (at least one tick). If finalState is null, defaults to
     * blue ice/obsidian per fluid.
     */
    public static boolean sealReplaceWithFinal(ServerLevel level, BlockPos pos, Fluid fluid, BlockState finalState, int delayTicks) {
        if (fluid != Fluids.WATER && fluid != Fluids.FLOWING_WATER && fluid != Fluids.LAVA && fluid != Fluids.FLOWING_LAVA) {
            return false;
        }
        BlockState sealState = QuateLioBlocks.FLUID_SEAL.get().defaultBlockState();
        level.setBlock(pos, sealState, Block.UPDATE_ALL);
        long now = level.getGameTime();
        // Clamped to at least one tick. A seal placed at 100 with delay 0 or less executes at 101,
        // never during the tick that placed it.
        Pending pending = new Pending(fluid, now + Math.max(1, delayTicks), finalState);
        queue(level).put(pos.asLong(), pending);
        return true;
    }

    /** Convenience: seal now and schedule final removal (replace with air). */
    public static boolean sealToAir(ServerLevel level, BlockPos pos, Fluid fluid, int delayTicks) {
        // The fluid check still applies, so non-water or non-lava fluids return false here too.
        return sealReplaceWithFinal(level, pos, fluid, Blocks.AIR.defaultBlockState(), delayTicks);
    }

    /** Call once per server tick per level to finalize queued fluid seals. */
    public static void tick(ServerLevel level) {
        Long2ObjectMap<Pending> q = queue(level);
        if (q.isEmpty()) return;
        long now = level.getGameTime();
        ObjectSet<Long2ObjectMap.Entry<Pending>> entries = q.long2ObjectEntrySet();
        // A fast iterator may reuse one entry object, so each value is read out before the
        // iterator advances.
        ObjectIterator<Long2ObjectMap.Entry<Pending>> it = entries instanceof Long2ObjectMap.FastEntrySet<Pending> fes
                ? fes.fastIterator()
                : entries.iterator();
        while (it.hasNext()) {
            Long2ObjectMap.Entry<Pending> e = it.next();
            Pending p = e.getValue();
            // Entries that are not yet due stay queued for a later tick.
            if (p.executeAtTick > now) continue;
            BlockPos pos = BlockPos.of(e.getLongKey());
            // Only convert if still our seal (defensive)
            if (level.getBlockState(pos).is(QuateLioBlocks.FLUID_SEAL.get())) {
                // An explicit final state wins. Otherwise lava becomes obsidian and water becomes
                // blue ice.
                BlockState target = p.finalState != null
                        ? p.finalState
                        : ((p.fluid == Fluids.LAVA || p.fluid == Fluids.FLOWING_LAVA)
                        ? Blocks.OBSIDIAN.defaultBlockState()
                        : Blocks.BLUE_ICE.defaultBlockState());
                level.setBlock(pos, target, Block.UPDATE_ALL);
            }
            // Due entries are removed whether or not the seal was still there, so a position whose
            // seal was replaced is never revisited.
            it.remove();
        }
    }
}
