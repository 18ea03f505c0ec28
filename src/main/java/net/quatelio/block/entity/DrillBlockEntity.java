/*
 * Runs a self-propelled tunnelling drill made of a main block, which holds this entity, and an
 * extension block at its tail; it mines a square slice ahead, moves both blocks forward one
 * position and carries its fuel, durability, active flag, owner and counters along. Each server
 * tick goes through serverTick into tickServer. Every 2 ticks it seals fluids ahead and, after two
 * moves, carves the tunnel around the drill. Every 40 ticks it either detaches itself when open
 * air lies ahead or calls doStep, which breaks blocks through breakOne, backfills breached fluid
 * and rebuilds the drill one position forward in a new entity. handleUse is the player entry point
 * for refuelling, repair and toggling, and updateVisualState pushes the gauge and active flag into
 * the block states; buildDropStack and readStateFromItem move the same values between block and
 * item.
 */
package net.quatelio.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.quatelio.block.DrillBlock;
import net.quatelio.config.KeepBlockRules;
import net.quatelio.config.QuateLioConfig;
import net.quatelio.config.PlayerKeepStore;
import net.quatelio.registry.QuateLioBlockEntities;
import net.quatelio.registry.QuateLioBlocks;
import net.quatelio.util.DrillTier;
import net.quatelio.util.FluidSolidification;

/**
 * Block entity of the drill's main half; the tail half is a separate extension block located by
 * DrillBlock.getTailPos, and most methods here edit both positions together.
 */
public class DrillBlockEntity extends BlockEntity {
    // Property keys for stack persistence
    public static final String TAG_FUEL = "mp_fuel";
    /**
     * These keys are written both into item custom data by writeStateToItem and into the world
     * save by saveAdditional, so the values survive whether the drill is stored as a block or as
     * an item.
     */
    public static final String TAG_DURABILITY = "mp_durability";
    public static final String TAG_ACTIVE = "mp_active";
    /**
     * The owner is only stored in the world save, never on the item, so a drill rebuilt from an
     * item has no owner until setOwner is called.
     */
    private static final String TAG_OWNER = "mp_owner";

    /**
     * Single-item copy of the stack the drill was placed from; buildDropStack copies it so the
     * dropped item keeps that stack's other components, and falls back to the block's plain item
     * when it is empty.
     */
    private ItemStack placedStack = ItemStack.EMPTY;

    /**
     * At 20 ticks per second a step comes every 2 seconds, and with sealing every 2 ticks there
     * are 20 sealing passes per step.
     */
    private static final int STEP_INTERVAL_TICKS = 40; // 2s base
    private static final int FLUID_SEAL_INTERVAL_TICKS = 2;
    /**
     * Half the side of the cube scanned around the player by countActiveDrillsNearby: 41 × 41 × 41
     * = 68,921 positions.
     */
    private static final int PLAYER_RADIUS = 20;

    private static final TagKey<Block> KEEP = TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("quatelio", "keep"));
    private static final TagKey<Block> UNBREAKABLE = TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("quatelio", "unbreakable"));
    // Fallback sets in case datapack tags are not loaded
    private static final java.util.Set<String> KEEP_FALLBACK = java.util.Set.of(
            "minecraft:coal_ore","minecraft:deepslate_coal_ore","minecraft:copper_ore","minecraft:deepslate_copper_ore",
            "minecraft:iron_ore","minecraft:deepslate_iron_ore","minecraft:gold_ore","minecraft:deepslate_gold_ore",
            "minecraft:diamond_ore","minecraft:deepslate_diamond_ore","minecraft:redstone_ore","minecraft:deepslate_redstone_ore",
            "minecraft:emerald_ore","minecraft:deepslate_emerald_ore","minecraft:lapis_ore","minecraft:deepslate_lapis_ore",
            "minecraft:nether_gold_ore","minecraft:nether_quartz_ore","minecraft:ancient_debris"
    );
    private static final java.util.Set<String> UNBREAKABLE_FALLBACK = java.util.Set.of(
            "minecraft:bedrock","minecraft:reinforced_deepslate","minecraft:end_portal_frame","minecraft:barrier",
            "minecraft:command_block","minecraft:chain_command_block","minecraft:repeating_command_block",
            "minecraft:structure_block","minecraft:jigsaw"
    );

    /**
     * Counts every server tick, even while inactive, and the intervals are tested with modulo on
     * it; it is saved and copied to the moved entity so the step rhythm is not reset.
     */
    private int tickCounter = 0;
    /**
     * Only raised on the new entity after a move; the tunnel cleanup waits until it reaches 2.
     */
    private int stepsMoved = 0;
    private boolean active = false;
    /**
     * Fuel units; doStep spends exactly one only when the drill actually moves, and handleUse caps
     * refills at the tier's configured capacity.
     */
    private int fuel = 0;
    private java.util.UUID owner; // placer/controller
    private int durability;

    public DrillBlockEntity(BlockPos pos, BlockState state) {
        // Durability starts at the tier maximum so a freshly created entity is usable;
        // loadAdditional and readStateFromItem overwrite it afterwards.
        super(QuateLioBlockEntities.DRILL.get(), pos, state);
        // Initialize durability from tier default
        this.durability = getTierFromState(state).maxDurability;
    }

    // Centralized write helper to keep item DataComponents and internal fields in sync
    private void writeStateToItem(ItemStack stack) {
        // A fresh tag replaces the whole custom data component, so any other keys previously
        // stored there are dropped.
        CompoundTag tag = new CompoundTag();
        tag.putInt(TAG_FUEL, fuel);
        tag.putInt(TAG_DURABILITY, durability);
        tag.putBoolean(TAG_ACTIVE, false); // items are never active
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        // Mirror durability onto the vanilla damage value so the bar displays
        if (stack.isDamageableItem()) {
            // Example: max damage 200 and durability 150 gives damage 50; durability 250 is
            // clamped to 200 and gives damage 0; durability 0 gives damage 200, an empty bar.
            int max = stack.getMaxDamage();
            int remaining = Math.max(0, Math.min(max, durability));
            int damage = Math.max(0, max - remaining);
            stack.setDamageValue(damage);
        }
    }

    // Restores fuel, durability and active state from an item stack
    public void readStateFromItem(ItemStack stack) {
        // Without custom data the default empty tag makes fuel 0 and sends durability down the
        // fallback branches below.
        CustomData cd = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = cd.copyTag();
        this.fuel = Math.max(0, tag.getInt(TAG_FUEL).orElse(0));
        // -1 marks a missing key, so a stored durability of 0 is still taken as a real value
        // instead of triggering the damage-based fallback.
        int durTag = tag.getInt(TAG_DURABILITY).orElse(-1);
        if (durTag >= 0) {
            this.durability = Math.max(0, durTag);
        } else if (stack.isDamageableItem()) {
            // Fallback: infer from the item's vanilla damage value
            this.durability = Math.max(0, stack.getMaxDamage() - stack.getDamageValue());
        } else {
            this.durability = this.durability; // leave default
        }
        // writeStateToItem always stores false here, so drills rebuilt from their own drops start
        // switched off.
        this.active = tag.getBoolean(TAG_ACTIVE).orElse(false);
        this.setChanged();
        // The block-state refresh needs a ServerLevel; without one only the fields change.
        if (this.level instanceof ServerLevel sl) {
            updateVisualState(sl);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        // Unlike the item, the world save also keeps the active flag, the tick phase and the move
        // count, so a running drill resumes after reload.
        output.putInt(TAG_FUEL, fuel);
        output.putInt(TAG_DURABILITY, durability);
        output.putBoolean(TAG_ACTIVE, active);
        // A missing owner is stored as an empty string, which parseUuid turns back into null on
        // load.
        output.putString(TAG_OWNER, owner == null ? "" : owner.toString());
        output.putInt("mp_tick_counter", tickCounter);
        output.putInt("mp_steps_moved", stepsMoved);
        super.saveAdditional(output);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        fuel = Math.max(0, input.getIntOr(TAG_FUEL, 0));
        // A save without durability gets the maximum of the tier read from the current block
        // state.
        durability = Math.max(0, input.getIntOr(TAG_DURABILITY, getTier().maxDurability));
        active = input.getBooleanOr(TAG_ACTIVE, false);
        // An unreadable or blank owner string loads as null, which makes isKeep use the default
        // keep rules.
        owner = input.getString(TAG_OWNER).flatMap(DrillBlockEntity::parseUuid).orElse(null);
        tickCounter = Math.max(0, input.getIntOr("mp_tick_counter", 0));
        stepsMoved = Math.max(0, input.getIntOr("mp_steps_moved", 0));
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registryLookup) {
        // The update tag carries the same fields as the save, so clients receive fuel, durability
        // and active state.
        return this.saveWithoutMetadata(registryLookup);
    }

    /**
     * Called from tickServer when three air blocks lie ahead; the item is built first so it
     * carries the current fuel and durability, and the main block is removed last.
     */
    private void autoDetach(ServerLevel level) {
        active = false;
        setChanged();
        // Build stack with current state, then remove tail and main block to avoid creating two drops
        ItemStack out = buildDropStack();
        removeTailBlock(level);
        // The drop appears at the main block position before that block is replaced by
        // removeBlock, which gives no loot of its own.
        Block.popResource(level, worldPosition, out);
        // Remove main-facing block; BE is removed by setting BlockState to air
        level.removeBlock(worldPosition, false);
    }

    // -------- Tick --------
    public static void serverTick(Level level, BlockPos pos, BlockState state, DrillBlockEntity be) {
        // The outer test also passes for a null level, but only a ServerLevel reaches tickServer,
        // so nothing runs on the client.
        if (level == null || !level.isClientSide()) {
            if (level instanceof ServerLevel sl) {
                be.tickServer(sl);
            }
        }
    }

    private void tickServer(ServerLevel level) {
        // Incremented before the active check so the modulo schedule keeps advancing while the
        // drill is idle.
        tickCounter++;

        if (!active) return;
        // An empty tank or worn-out drill switches itself off here, and the visual update shows
        // the empty gauge or inactive state.
        if (fuel <= 0 || durability <= 0) {
            active = false; setChanged(); updateVisualState(level); return;
        }

        Direction facing = getMiningFacing();
        // Seal fluids ahead each 2 ticks
        if (tickCounter % FLUID_SEAL_INTERVAL_TICKS == 0) {
            sealFluids(level, getTier(), facing);
            // Clean up the tunnel only after drill has moved far enough to prevent mining the drill itself
            if (stepsMoved >= 2) {
                cleanupTunnelAroundDrill(level, getTier(), facing);
            }
        }

        // Step every 2s
        if (tickCounter % STEP_INTERVAL_TICKS != 0) return;

        // Auto-detach if 3 blocks ahead are clear
        if (isThreeAirAhead(level, worldPosition, facing)) {
            autoDetach(level);
            return;
        }

        // Mining + step
        boolean didAdvanceOrMine = doStep(level, facing);
        if (!didAdvanceOrMine) {
            // Could not advance or clear a minimal slice (e.g., boxed by unbreakables/fluids) -> stop to avoid waste
            active = false;
            setChanged();
            updateVisualState(level);
        }
    }

    /**
     * For a horizontal FACING the drill mines toward the opposite side; for UP or DOWN it mines
     * along FACING itself; a state without the property mines NORTH.
     */
    private Direction getMiningFacing() {
        BlockState s = getBlockState();
        if (!s.hasProperty(DrillBlock.FACING)) return Direction.NORTH;
        Direction facing = s.getValue(DrillBlock.FACING);
        return facing.getAxis() == Direction.Axis.Y ? facing : facing.getOpposite();
    }

    private BlockPos getTailPos() {
        // The tail is derived from the main-half form of the current state, so the result does not
        // depend on the extra gauge or active values.
        return DrillBlock.getTailPos(worldPosition, DrillBlock.toMainState(getBlockState()));
    }

    /**
     * Only an actual extension block is removed, so a tail position taken by anything else stays
     * untouched.
     */
    private void removeTailBlock(Level level) {
        BlockPos tailPos = getTailPos();
        BlockState tailState = level.getBlockState(tailPos);
        if (tailState.getBlock() == QuateLioBlocks.DRILL_EXTENSION.get()) {
            level.removeBlock(tailPos, false);
        }
    }

    /**
     * Checks the 1st, 2nd and 3rd positions along facing; any non-air block there, including a
     * fluid source, returns false.
     */
    private static boolean isThreeAirAhead(ServerLevel level, BlockPos pos, Direction facing) {
        for (int i=1;i<=3;i++) {
            if (!level.getBlockState(pos.relative(facing, i)).isAir()) return false;
        }
        return true;
    }

    /**
     * Example: tier size 3 gives r = 1 and a 3 × 3 square; size 5 gives r = 2 and 5 × 5. The slice
     * plane uses EAST and SOUTH for vertical mining and the clockwise side and UP for horizontal
     * mining, the same axes doStep and sealFluids use.
     */
    private void cleanupTunnelAroundDrill(ServerLevel level, DrillTier tier, Direction facing) {
        // For a moving mole, we clear a hollow tunnel around the drill: boundary stays, interior is air.
        int n = tier.size;
        int r = (n - 1) / 2;
        Direction uDir; Direction vDir;
        if (facing.getAxis() == Direction.Axis.Y) { uDir = Direction.EAST; vDir = Direction.SOUTH; }
        else { uDir = facing.getClockWise(); vDir = Direction.UP; }
        // Clear behind and around the drill (not in front) to form a hollow tunnel slice
        BlockPos tailPos = getTailPos();
        // Depth -1 is the slice holding the tail, which doStep always places directly behind the
        // main block, and depth 0 the slice holding the main block; with size 3 that is 18 cells
        // minus those two, 16 cells per pass.
        for (int depth = -1; depth <= 0; depth++) {
            BlockPos sliceCenter = worldPosition.relative(facing, depth);
            for (int dx = -r; dx <= r; dx++) {
                for (int dy = -r; dy <= r; dy++) {
                    BlockPos p = sliceCenter.relative(uDir, dx).relative(vDir, dy);
                    if (p.equals(worldPosition) || p.equals(tailPos)) continue; // never touch main or tail block
                    // Before carving, stabilize neighbors: seal lateral fluids and convert loose sand/gravel to solids
                    stabilizeBoundaryAroundTunnelCell(level, p);
                    forceTunnelCellAir(level, p);
                }
            }
        }
    }

    /**
     * Looks at all six neighbours of a tunnel cell, skipping the drill's own two blocks; a fluid
     * neighbour is sealed and nothing else is done for it, while sand, red sand and gravel are
     * swapped for solid blocks before the cell next to them is opened.
     */
    private void stabilizeBoundaryAroundTunnelCell(ServerLevel level, BlockPos cell) {
        for (Direction d : Direction.values()) {
            BlockPos adj = cell.relative(d);
            // getTailPos is recomputed for every neighbour from the current block state.
            if (adj.equals(worldPosition) || adj.equals(getTailPos())) continue;
            // Fluids: seal
            var f = level.getFluidState(adj).getType();
            if (f == Fluids.WATER || f == Fluids.FLOWING_WATER || f == Fluids.LAVA || f == Fluids.FLOWING_LAVA) {
                FluidSolidification.sealNow(level, adj);
                continue;
            }
            // Loose blocks: convert to solid neighbors
            var s = level.getBlockState(adj);
            if (s.is(Blocks.SAND)) {
                level.setBlock(adj, Blocks.SANDSTONE.defaultBlockState(), Block.UPDATE_ALL);
            } else if (s.is(Blocks.RED_SAND)) {
                level.setBlock(adj, Blocks.RED_SANDSTONE.defaultBlockState(), Block.UPDATE_ALL);
            } else if (s.is(Blocks.GRAVEL)) {
                level.setBlock(adj, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    /**
     * Leaves air and every drill part alone; kept blocks go through breakOne so they can drop, and
     * all other blocks are set to air with nothing dropped.
     */
    private void forceTunnelCellAir(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return;
        if (state.is(QuateLioBlocks.DRILL_EXTENSION)) return;
        if (state.getBlock() instanceof DrillBlock) return;
        if (state.is(QuateLioBlocks.ROTATING_DRILL_HEAD)) return;
        if (isKeep(state)) {
            breakOne(level, pos);
        } else {
            // Clear anything else without dropping it
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    // -------- Helpers --------
    private DrillTier getTier() { return getTierFromState(getBlockState()); }
    /**
     * Any block that is not a DrillBlock is treated as tier T1.
     */
    private static DrillTier getTierFromState(BlockState state) {
        Block b = state.getBlock();
        if (b instanceof DrillBlock db) return db.getTier();
        return DrillTier.T1;
    }

    /**
     * The switch has to cover every DrillTier constant; capacities come from the live config on
     * each call.
     */
    private int getMaxFuel(DrillTier tier) {
        QuateLioConfig c = QuateLioConfig.get();
        return switch (tier) {
            case T1 -> c.fuel_capacity_t1;
            case T2 -> c.fuel_capacity_t2;
            case T3 -> c.fuel_capacity_t3;
        };
    }
    private int getFuelPerRedstone() {
        // At least one unit per redstone even if the config holds 0 or a negative value.
        return Math.max(1, QuateLioConfig.get().fuel_units_per_redstone);
    }
    /**
     * Example with capacity 1000: fuel 750 gives 3, 500 gives 2, 1 gives 1 and 0 gives 0; a
     * capacity of 0 or less always shows 0.
     */
    private int computeGauge(DrillTier tier) {
        int max = Math.max(0, getMaxFuel(tier));
        if (max <= 0 || fuel <= 0) return 0;
        double frac = fuel / (double) max;
        if (frac >= 0.75) return 3;
        if (frac >= 0.5) return 2;
        return 1;
    }

    /**
     * Rewrites the main block only when gauge or active differ, then rebuilds the tail from the
     * new state, which also restores a missing tail.
     */
    private void updateVisualState(ServerLevel level) {
        DrillTier tier = getTier();
        int gauge = computeGauge(tier);
        BlockState oldState = getBlockState();
        BlockState newState = DrillBlock.toMainState(oldState);
        if (newState.hasProperty(DrillBlock.GAUGE)) newState = newState.setValue(DrillBlock.GAUGE, gauge);
        if (newState.hasProperty(DrillBlock.ACTIVE)) newState = newState.setValue(DrillBlock.ACTIVE, active);
        if (!newState.equals(oldState)) {
            level.setBlock(worldPosition, newState, Block.UPDATE_ALL);
            level.sendBlockUpdated(worldPosition, oldState, newState, Block.UPDATE_ALL);
        }

        BlockPos tailPos = DrillBlock.getTailPos(worldPosition, newState);
        BlockState tailState = level.getBlockState(tailPos);
        BlockState desiredTail = DrillBlock.createExtensionState(newState);
        // Any block at the tail position that does not match the expected extension state is
        // overwritten.
        if (!tailState.equals(desiredTail)) {
            level.setBlock(tailPos, desiredTail, Block.UPDATE_ALL);
        }

        this.setChanged();
    }

    /**
     * A block is only kept if it is selectable; with no owner the default rules decide, otherwise
     * the owner's per-player list keyed by the registry id string. Any exception counts as not
     * kept, so forceTunnelCellAir clears that block without a drop.
     */
    private boolean isKeep(BlockState state) {
        try {
            Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
            String key = id != null ? id.toString() : null;
            if (key == null) return false;
            // Only selectable blocks can be kept
            if (!KeepBlockRules.isSelectable(state.getBlock())) return false;
            return owner == null ? KeepBlockRules.isDefaultKeep(state) : PlayerKeepStore.isKept(owner, key);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Precedence: the config remove list returns false at once, skipping every later check, the
     * config add list returns true, then the tag, then the built-in id set; if none match, or an
     * exception occurs, a negative destroy speed such as -1 decides.
     */
    private boolean isUnbreakable(BlockState state, BlockPos pos) {
        try {
            Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
            String key = id != null ? id.toString() : null;
            var cfg = QuateLioConfig.get();
            if (key != null) {
                if (cfg.unbreakable_remove.contains(key)) return false;
                if (cfg.unbreakable_add.contains(key)) return true;
            }
            if (state.is(KeepBlockRules.UNBREAKABLE_TAG)) return true;
            if (key != null && UNBREAKABLE_FALLBACK.contains(key)) return true;
        } catch (Throwable ignored) {}
        return state.getDestroySpeed(this.level, pos) < 0.0f;
    }

    /**
     * Example: size 3 seals 5 layers of 3 × 3, 45 positions, on every sealing tick, covering the
     * positions doStep will reach over the next five moves.
     */
    private void sealFluids(ServerLevel level, DrillTier tier, Direction facing) {
        int n = tier.size;
        int r = (n - 1) / 2;
        int depth = 5;
        Direction uDir; Direction vDir;
        if (facing.getAxis() == Direction.Axis.Y) { uDir = Direction.EAST; vDir = Direction.SOUTH; }
        else { uDir = facing.getClockWise(); vDir = Direction.UP; }
        // Seal a 5-deep slab in front, starting 1 block beyond the drill
        for (int dz = 1; dz <= depth; dz++) {
            BlockPos frontCenter = worldPosition.relative(facing, dz);
            for (int dx = -r; dx <= r; dx++) {
                for (int dy = -r; dy <= r; dy++) {
                    BlockPos p = frontCenter.relative(uDir, dx).relative(vDir, dy);
                    FluidSolidification.sealNow(level, p);
                }
            }
        }
    }

    /**
     * Returns the first water or lava fluid in Direction.values() order (DOWN, UP, NORTH, SOUTH,
     * WEST, EAST), or EMPTY if none is adjacent.
     */
    private static Fluid findAdjacentBreachFluid(ServerLevel level, BlockPos pos) {
        for (Direction d : Direction.values()) {
            Fluid f = level.getFluidState(pos.relative(d)).getType();
            if (f == Fluids.WATER || f == Fluids.FLOWING_WATER || f == Fluids.LAVA || f == Fluids.FLOWING_LAVA) return f;
        }
        return Fluids.EMPTY;
    }

    /**
     * Breaks a single block; a true result from sealNow ends the call first, and an unbreakable
     * block only clears the active flag without marking the entity changed.
     */
    private void breakOne(ServerLevel level, BlockPos target) {
        BlockState bs = level.getBlockState(target);
        if (bs.isAir()) return;
        if (FluidSolidification.sealNow(level, target)) return;
        if (isUnbreakable(bs, target)) { active = false; return; }
        boolean keepDefined = BuiltInRegistries.BLOCK.getTagOrEmpty(KEEP).iterator().hasNext() || !KEEP_FALLBACK.isEmpty();
        // Decides whether the broken block yields items; with keep rules in force only kept blocks
        // drop.
        boolean shouldDrop = !keepDefined || isKeep(bs);

        // Determine if this block is water-/lava-logged and which fluid it wants
        var fs = bs.getFluidState();
        // The block's own fluid, for a waterlogged block, wins over any neighbouring fluid.
        Fluid breachFluid = fs.getType();
        if (breachFluid == Fluids.EMPTY) {
            // Check neighbors for an open fluid pocket we would break into
            for (Direction d : Direction.values()) {
                var f2 = level.getFluidState(target.relative(d)).getType();
                if (f2 == Fluids.WATER || f2 == Fluids.FLOWING_WATER || f2 == Fluids.LAVA || f2 == Fluids.FLOWING_LAVA) {
                    breachFluid = f2; break;
                }
            }
        }

        if (breachFluid == Fluids.WATER || breachFluid == Fluids.FLOWING_WATER || breachFluid == Fluids.LAVA || breachFluid == Fluids.FLOWING_LAVA) {
            // In the fluid branch the block is not destroyed here; drops are spawned directly and
            // the position is left to the FluidSolidification calls that follow.
            if (shouldDrop) Block.dropResources(bs, level, target);
            if (breachFluid == Fluids.LAVA || breachFluid == Fluids.FLOWING_LAVA) {
                // Try to solidify surrounding lava quickly
                for (Direction d : Direction.values()) {
                    BlockPos n = target.relative(d);
                    Fluid nf = level.getFluidState(n).getType();
                    if (nf == Fluids.LAVA || nf == Fluids.FLOWING_LAVA) {
                        FluidSolidification.sealNow(level, n);
                    }
                }
                FluidSolidification.sealToAir(level, target, breachFluid, 4);
            } else {
                FluidSolidification.sealReplace(level, target, breachFluid);
            }
        } else {
            // Dropping blocks with a negative destroy speed are left in place, while non-dropping
            // ones are destroyed whatever their hardness.
            if (!shouldDrop) {
                level.destroyBlock(target, false);
            } else {
                float hardness = bs.getDestroySpeed(level, target);
                if (hardness < 0.0f) return;
                level.destroyBlock(target, true);
            }
        }
    }

    /**
     * Seals fluids, checks the whole front slice, breaks it, backfills breaches, then either waits
     * or moves; the unbreakable check runs before any breaking so a slice is never left half
     * cleared.
     */
    private boolean doStep(ServerLevel level, Direction facing) {
        DrillTier tier = getTier();
        sealFluids(level, tier, facing);

        // Determine the square slice on the plane in front
        int n = tier.size;
        int r = (n-1)/2;
        BlockPos frontCenter = worldPosition.relative(facing, 1);
        Direction uDir; Direction vDir;
        if (facing.getAxis() == Direction.Axis.Y) { uDir = Direction.EAST; vDir = Direction.SOUTH; }
        else { uDir = facing.getClockWise(); vDir = Direction.UP; }

        // If any unbreakable in the front slice, abort
        for (int dx=-r; dx<=r; dx++) for (int dy=-r; dy<=r; dy++) {
            BlockPos target = frontCenter.relative(uDir, dx).relative(vDir, dy);
            BlockState bs = level.getBlockState(target);
            if (!bs.isAir() && isUnbreakable(bs, target)) { active = false; setChanged(); return false; }
        }

        // Clear the front slice with per-block breaking (fluid-aware)
        boolean brokeAny = false;
        for (int dx=-r; dx<=r; dx++) for (int dy=-r; dy<=r; dy++) {
            BlockPos target = frontCenter.relative(uDir, dx).relative(vDir, dy);
            boolean before = level.getBlockState(target).isAir();
            breakOne(level, target);
            // A cell counts as worked when it started solid or is still solid after breakOne; only
            // an all-air slice leaves this false.
            if (!level.getBlockState(target).isAir() || !before) brokeAny = true;
        }

        // Immediately backfill any breached fluids with their matching block to prevent flooding
        for (int dx=-r; dx<=r; dx++) for (int dy=-r; dy<=r; dy++) {
            BlockPos p = frontCenter.relative(uDir, dx).relative(vDir, dy);
            if (level.getBlockState(p).isAir()) {
                Fluid f = findAdjacentBreachFluid(level, p);
                if (f != Fluids.EMPTY) {
                    if (f == Fluids.LAVA || f == Fluids.FLOWING_LAVA) {
                        // Solidify neighboring lava first
                        for (Direction d : Direction.values()) {
                            BlockPos np = p.relative(d);
                            Fluid nf = level.getFluidState(np).getType();
                            if (nf == Fluids.LAVA || nf == Fluids.FLOWING_LAVA) {
                                FluidSolidification.sealNow(level, np);
                            }
                        }
                        FluidSolidification.sealToAir(level, p, f, 4);
                    } else {
                        FluidSolidification.sealReplace(level, p, f);
                    }
                }
            }
        }

        // If front block (new position) is still not air after clearing, the drill does not move this step
        BlockPos newPos = worldPosition.relative(facing, 1);
        // The centre cell was non-air when checked above, so brokeAny is already true here and the
        // drill stays active to try again next step.
        if (!level.getBlockState(newPos).isAir()) {
            // Don't move or consume fuel/durability yet
            return brokeAny;
        }

        // Fuel and durability are only spent on a real move. Example: fuel 1 becomes 0, and the
        // next tick in tickServer switches the drill off.
        fuel = Math.max(0, fuel - 1);
        durability = Math.max(0, durability - 1);
        // Runs before the move so the state read just below already carries the new gauge and
        // active values into the rebuilt drill.
        updateVisualState(level);

        level.playSound(null, worldPosition, Blocks.STONE.defaultBlockState().getSoundType().getBreakSound(), net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 1.0f);
        level.playSound(null, worldPosition, net.quatelio.registry.QuateLioSounds.DRILL_LOOP.get(), net.minecraft.sounds.SoundSource.BLOCKS, 0.8f, 1.0f);

        // Move drill forward by swapping main + tail positions
        BlockState s = DrillBlock.toMainState(getBlockState());
        BlockPos oldMainPos = worldPosition;
        BlockPos oldTailPos = DrillBlock.getTailPos(oldMainPos, s);
        BlockPos newMainPos = newPos;
        BlockPos newTailPos = oldMainPos;

        // Remove old halves
        level.removeBlock(oldTailPos, false);
        level.setBlock(oldMainPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        level.removeBlockEntity(oldMainPos);

        // Place new halves
        level.setBlock(newMainPos, s, Block.UPDATE_ALL);
        level.setBlock(newTailPos, DrillBlock.createExtensionState(s), Block.UPDATE_ALL);

        BlockEntity movedBe = level.getBlockEntity(newMainPos);
        if (movedBe instanceof DrillBlockEntity moved) {
            // Copying the counter keeps the step schedule in the same phase after the move.
            moved.tickCounter = this.tickCounter;
            moved.stepsMoved = this.stepsMoved + 1;
            moved.active = this.active;
            moved.fuel = this.fuel;
            moved.durability = this.durability;
            moved.owner = this.owner;
            moved.placedStack = this.placedStack.copy();
            // Only cleanup tunnel after we've moved at least 2 steps to prevent mining the drill itself
            if (moved.stepsMoved >= 2) {
                moved.cleanupTunnelAroundDrill(level, tier, facing);
            }
            moved.updateVisualState(level);
            moved.setChanged();
        }

        // Reports a move even if no drill entity was found at the new position.
        return true;
    }

    // Helpers for stack persistence
    public void setPlacedStack(ItemStack stack) {
        // Null or empty clears the stored stack; anything else is stored as a copy of one item, so
        // later changes to the caller's stack do not affect it.
        if (stack == null || stack.isEmpty()) {
            placedStack = ItemStack.EMPTY;
        } else {
            ItemStack copy = stack.copy();
            copy.setCount(1);
            placedStack = copy;
        }
    }

    public void setOwner(java.util.UUID owner) {
        this.owner = owner;
        this.setChanged();
    }

    /**
     * Blank or malformed text yields an empty Optional instead of throwing.
     */
    private static java.util.Optional<java.util.UUID> parseUuid(String value) {
        if (value == null || value.isBlank()) return java.util.Optional.empty();
        try {
            return java.util.Optional.of(java.util.UUID.fromString(value));
        } catch (IllegalArgumentException ignored) {
            return java.util.Optional.empty();
        }
    }

    /**
     * Always a single item carrying the current fuel and durability with the active flag false.
     */
    public ItemStack buildDropStack() {
        ItemStack out = (placedStack == null || placedStack.isEmpty())
                ? new ItemStack(this.getBlockState().getBlock().asItem())
                : placedStack.copy();
        out.setCount(1);
        writeStateToItem(out);
        return out;
    }

    /**
     * Server only: the tail is removed, the item goes to the player's inventory or is dropped at
     * the main position when it does not fit, and the main block is removed last.
     */
    public void retrieveToPlayer(Player player) {
        if (this.level == null || this.level.isClientSide()) return;
        ItemStack out = buildDropStack();
        removeTailBlock(this.level);
        boolean added = player.getInventory().add(out);
        if (!added) {
            Block.popResource(this.level, worldPosition, out);
        }
        this.level.removeBlock(worldPosition, false);
    }

    // -------- Interaction (redstone to fuel, diamond repair, toggle) --------
    public InteractionResult handleUse(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        DrillTier tier = getTier();
        if (held.is(Items.REDSTONE)) {
            if (this.level == null || this.level.isClientSide()) return InteractionResult.SUCCESS;
            int max = getMaxFuel(tier);
            if (max <= 0) return InteractionResult.PASS;
            if (player instanceof ServerPlayer sp) {
                // The per-player limit is at least 1 even if the config is lower.
                int limit = Math.max(1, QuateLioConfig.get().max_active_drills_per_player);
                // The limit is only checked when this drill is empty, so topping up an already
                // fuelled drill never fails. Example: limit 2 and two other fuelled drills within
                // 20 blocks of the player gives FAIL.
                if (this.fuel <= 0 && countActiveDrillsNearby(sp, limit) >= limit) {
                    sp.sendSystemMessage(Component.translatable("message.quatelio.active_limit", limit));
                    return InteractionResult.FAIL;
                }
            }
            // A full tank consumes no redstone but still returns SUCCESS.
            if (fuel < max) {
                // Example: fuel 950, capacity 1000 and 100 per redstone gives 1050, capped to
                // 1000.
                fuel += getFuelPerRedstone();
                if (fuel > max) fuel = max;
                if (!player.getAbilities().instabuild) held.shrink(1);
                active = true;
                // The cast relies on a level that is not client-side being a ServerLevel.
                setChanged(); updateVisualState((ServerLevel) this.level);
                this.level.playSound(null, worldPosition, net.quatelio.registry.QuateLioSounds.REDSTONE_OK.get(), net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 1.0f);
            }
            return InteractionResult.SUCCESS;
        } else if (held.is(Items.DIAMOND)) {
            if (this.level == null || this.level.isClientSide()) return InteractionResult.SUCCESS;
            int max = tier.maxDurability;
            // Full durability returns SUCCESS without using the diamond.
            if (durability >= max) return InteractionResult.SUCCESS;
            // Higher tiers restore a smaller fraction per diamond, rounded up. Example: max 100 on
            // T3 gives ceil(12.5) = 13, so durability 95 becomes min(100, 108) = 100.
            int repairAmount = switch (tier) {
                case T1 -> (int)Math.ceil(max * 0.33);
                case T2 -> (int)Math.ceil(max * 0.20);
                case T3 -> (int)Math.ceil(max * 0.125);
            };
            durability = Math.min(max, durability + repairAmount);
            if (!player.getAbilities().instabuild) held.shrink(1);
            setChanged(); updateVisualState((ServerLevel) this.level);
            this.level.playSound(null, worldPosition, net.quatelio.registry.QuateLioSounds.DIAMOND_OK.get(), net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 1.0f);
            return InteractionResult.SUCCESS;
        } else if (held.isEmpty()) {
            if (this.level == null || this.level.isClientSide()) return InteractionResult.SUCCESS;
            // Toggling on with no fuel or durability is allowed, but tickServer switches the drill
            // off again on its next tick.
            active = !active;
            setChanged(); updateVisualState((ServerLevel) this.level);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    /**
     * Counts other drills with fuel above zero in a cube around the player's position, not around
     * this drill; this entity is skipped and the scan stops once stopAt is reached.
     */
    private int countActiveDrillsNearby(ServerPlayer player, int stopAt) {
        if (this.level == null) return 0;
        BlockPos p = player.blockPosition();
        int r = PLAYER_RADIUS;
        int count = 0;
        for (BlockPos bp : BlockPos.betweenClosed(p.offset(-r, -r, -r), p.offset(r, r, r))) {
            BlockState st = this.level.getBlockState(bp);
            // The block is checked before looking up the block entity, so most positions in the
            // cube need no entity lookup.
            if (!(st.getBlock() instanceof DrillBlock)) continue;
            BlockEntity be = this.level.getBlockEntity(bp);
            if (be instanceof DrillBlockEntity dbe) {
                if (dbe == this) continue;
                if (dbe.fuel > 0) {
                    count++;
                    if (count >= stopAt) break;
                }
            }
        }
        return count;
    }

    public int getFuel() { return fuel; }
    public int getDurability() { return durability; }
}
