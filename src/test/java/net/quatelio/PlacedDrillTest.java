/*
 * Exercises drills placed by the player through the host's use and break calls: placement and its
 * tail cell, fuelling with redstone, repair with diamonds, toggling, retrieval by sneak-use,
 * breaking, and save and load. Each test starts a new server through TestHost.start and sets the
 * stone it places against itself. Fuel and durability travel from the item's custom data into the
 * block entity, and the assertions read them back from the entity, its saved tag, or the retrieved
 * or dropped stack.
 */
package net.quatelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.standin.Host;
import net.quatelio.block.DrillBlock;
import net.quatelio.block.entity.DrillBlockEntity;
import net.quatelio.config.QuateLioConfig;
import net.quatelio.registry.QuateLioBlocks;
import net.quatelio.registry.QuateLioItems;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlacedDrillTest {
    /**
     * Indexed by tier minus one; the loops use the same index to pick the item and to space the
     * drills 10 blocks apart on x.
     */
    private static final List<DeferredHolder<Item, Item>> TIER_ITEMS = List.of(QuateLioItems.DRILL_PROTOTYPE, QuateLioItems.ADVANCED_EXCAVATOR, QuateLioItems.MOUNTAIN_PIERCER);
    private Host host;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void startServer() {
        host = TestHost.start();
        level = host.server.overworld();
        player = host.player;
    }

    /**
     * Writes under the same keys DrillBlockEntity reads on placement, so a test can give any fuel
     * and durability, including 0.
     */
    private static ItemStack drillItem(DeferredHolder<Item, Item> item, int fuel, int durability) {
        CompoundTag tag = new CompoundTag();
        tag.putInt(DrillBlockEntity.TAG_FUEL, fuel);
        tag.putInt(DrillBlockEntity.TAG_DURABILITY, durability);
        ItemStack stack = new ItemStack(item.get());
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    private static CompoundTag stateOf(ItemStack stack) {
        // Returns a copy of the tag, so assertions cannot change the stack.
        return stack.get(DataComponents.CUSTOM_DATA).copyTag();
    }

    /** The player uses the stack on a face of the block at pos. */
    private InteractionResult use(ItemStack held, BlockPos pos, Direction face) {
        return TestHost.use(host, held, pos, face);
    }

    private InteractionResult use(ItemStack held, BlockPos pos) {
        // The top face places the drill above pos, facing down.
        return use(held, pos, Direction.UP);
    }

    /** Places the item on a face of a stone block at against; returns the drill's cell. */
    private BlockPos place(ItemStack stack, BlockPos against, Direction face) {
        // The stone gives the use a face to place on; flag 3 sends the block update and syncs the
        // change to clients.
        level.setBlock(against, Blocks.STONE.defaultBlockState(), 3);
        use(stack, against, face);
        // The drill's cell is the neighbour on the clicked face whether or not placement
        // succeeded; for example, against (0, 64, 0) with UP gives (0, 65, 0).
        return against.relative(face);
    }

    private BlockPos placeT1(int fuel, int durability) {
        // A T1 drill at (0, 65, 0), facing down, with its tail at (0, 66, 0).
        return place(drillItem(QuateLioItems.DRILL_PROTOTYPE, fuel, durability), new BlockPos(0, 64, 0), Direction.UP);
    }

    private DrillBlockEntity drill(BlockPos pos) {
        // Gives null for an empty cell, and the cast throws ClassCastException if another kind of
        // block entity sits there.
        return (DrillBlockEntity) level.getBlockEntity(pos);
    }

    private CompoundTag saved(BlockPos pos) {
        // Reads the entity's saved data, which exposes keys such as mp_owner that have no getter.
        return drill(pos).saveWithoutMetadata(level.registryAccess());
    }

    @Test
    void eachTierIsPlacedFacingTheClickedFaceWithItsTailTheItemsStateAndItsOwner() {
        List<DeferredHolder<Block, Block>> blocks = List.of(QuateLioBlocks.DRILL_PROTOTYPE, QuateLioBlocks.ADVANCED_EXCAVATOR, QuateLioBlocks.MOUNTAIN_PIERCER);
        for (int i = 0; i < 3; i++) {
            // Clicking the top face: the drill faces DOWN, towards the stone, while its tail goes
            // on the clicked side, one cell above.
            BlockPos pos = place(drillItem(TIER_ITEMS.get(i), 7, 99), new BlockPos(10 * i, 64, 0), Direction.UP);
            BlockState state = level.getBlockState(pos);
            assertEquals(blocks.get(i).get(), state.getBlock());
            assertEquals(Direction.DOWN, state.getValue(DrillBlock.FACING));
            assertEquals(DrillBlock.createExtensionState(state), level.getBlockState(pos.above()));
            assertEquals(7, drill(pos).getFuel());
            assertEquals(99, drill(pos).getDurability());
            // The owner is the placing player's UUID, stored as a string.
            assertEquals(player.getUUID().toString(), saved(pos).getString("mp_owner").orElseThrow());
            // A newly placed drill gives no light; the toggle test shows light 12 once it is
            // active.
            assertEquals(0, state.getLightEmission());
            // The placed stack is taken out of the main hand.
            assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
        }
        BlockPos side = place(drillItem(QuateLioItems.DRILL_PROTOTYPE, 0, 200), new BlockPos(0, 64, 20), Direction.NORTH);
        // On a side face FACING equals the clicked face, unlike the top face, and the tail again
        // goes one cell further out on that face.
        assertEquals(Direction.NORTH, level.getBlockState(side).getValue(DrillBlock.FACING));
        assertEquals(DrillBlock.createExtensionState(level.getBlockState(side)), level.getBlockState(side.relative(Direction.NORTH)));
    }

    @Test
    void placementIsRefusedWhenTheTailCellHoldsFluidOrASolidBlock() {
        BlockPos against = new BlockPos(0, 64, 0);
        // The drill would take against.above() and its tail the cell above that, so the blocker
        // sits two cells above against.
        BlockPos tail = against.relative(Direction.UP, 2);
        for (Block blocker : List.of(Blocks.WATER, Blocks.STONE)) {
            level.setBlock(tail, blocker.defaultBlockState(), 3);
            ItemStack stack = drillItem(QuateLioItems.DRILL_PROTOTYPE, 0, 200);
            place(stack, against, Direction.UP);
            // A refused placement leaves the drill cell empty, the blocker in place and the stack
            // still at 1 item.
            assertTrue(level.getBlockState(against.above()).isAir(), blocker.toString());
            assertEquals(blocker, level.getBlockState(tail).getBlock());
            assertEquals(1, stack.getCount());
        }
        // Short grass is replaceable, so the tail overwrites it and the drill is placed.
        level.setBlock(tail, Blocks.SHORT_GRASS.defaultBlockState(), 3);
        place(drillItem(QuateLioItems.DRILL_PROTOTYPE, 0, 200), against, Direction.UP);
        assertEquals(QuateLioBlocks.DRILL_EXTENSION.get(), level.getBlockState(tail).getBlock());
    }

    @Test
    void redstoneFuelsTheDrillUpToItsCapacityAndSwitchesItOn() {
        BlockPos pos = placeT1(0, 200);
        ItemStack redstone = new ItemStack(Items.REDSTONE, 64);
        // In creative mode the redstone is not used up, but it still adds 5 fuel units.
        player.getAbilities().instabuild = true;
        assertEquals(InteractionResult.SUCCESS, use(redstone, pos));
        assertEquals(5, drill(pos).getFuel());
        assertEquals(64, redstone.getCount());
        // GAUGE reads 1 at 5 fuel, 2 at 10 and 3 at 15; fuelling an empty drill also switches
        // ACTIVE on.
        assertEquals(1, level.getBlockState(pos).getValue(DrillBlock.GAUGE));
        assertTrue(level.getBlockState(pos).getValue(DrillBlock.ACTIVE));
        player.getAbilities().instabuild = false;
        use(redstone, pos);
        assertEquals(10, drill(pos).getFuel());
        assertEquals(63, redstone.getCount());
        assertEquals(2, level.getBlockState(pos).getValue(DrillBlock.GAUGE));
        // The second of these two uses finds the drill full at 15, the T1 capacity, so it takes
        // nothing: the count goes only from 63 to 62.
        use(redstone, pos);
        use(redstone, pos);
        assertEquals(15, drill(pos).getFuel());
        assertEquals(62, redstone.getCount());
        assertEquals(3, level.getBlockState(pos).getValue(DrillBlock.GAUGE));
    }

    @Test
    void fuelIsCappedAtEachTiersCapacity() {
        // With 100 units per redstone, one item overfills every tier, so the fuel left is each
        // capacity: 15, 30 and 45 for tiers 1 to 3.
        QuateLioConfig.get().fuel_units_per_redstone = 100;
        for (int i = 0; i < 3; i++) {
            BlockPos pos = place(drillItem(TIER_ITEMS.get(i), 0, 200), new BlockPos(10 * i, 64, 0), Direction.UP);
            use(new ItemStack(Items.REDSTONE), pos);
            assertEquals(15 * (i + 1), drill(pos).getFuel());
        }
    }

    @Test
    void anEmptyDrillIsNotFuelledWhileTheLimitOfFuelledDrillsStandsNearThePlayer() {
        // first holds fuel, so it counts towards the limit on fuelled drills, which the message
        // below shows as 1.
        BlockPos first = placeT1(5, 200);
        BlockPos second = place(drillItem(QuateLioItems.DRILL_PROTOTYPE, 0, 200), new BlockPos(0, 64, 10), Direction.UP);
        // 20 blocks east of first still counts first as nearby, so fuelling the empty drill is
        // refused.
        player.setPos(first.relative(Direction.EAST, 20));
        ItemStack redstone = new ItemStack(Items.REDSTONE, 64);
        // A refusal returns FAIL, keeps the redstone and sends the chat message.
        assertEquals(InteractionResult.FAIL, use(redstone, second));
        assertEquals(0, drill(second).getFuel());
        assertEquals(64, redstone.getCount());
        assertEquals("Too many active drills nearby (limit 1).", player.messages.get(0).getString());
        // Topping up a drill that already holds fuel is allowed even at the limit: 5 becomes 10.
        use(redstone, first);
        assertEquals(10, drill(first).getFuel());
        // One block further, at 21, first no longer counts, so second accepts fuel; the range edge
        // lies between 20 and 21 blocks.
        player.setPos(first.relative(Direction.EAST, 21));
        use(redstone, second);
        assertEquals(5, drill(second).getFuel());
    }

    @Test
    void aDiamondRepairsTheDrill() {
        BlockPos pos = placeT1(0, 100);
        ItemStack diamonds = new ItemStack(Items.DIAMOND, 5);
        // One diamond restores 66 durability on T1: 100 becomes 166.
        assertEquals(InteractionResult.SUCCESS, use(diamonds, pos));
        assertEquals(166, drill(pos).getDurability());
        assertEquals(4, diamonds.getCount());
    }

    @Test
    void repairAmountsFollowTheTierAndStopAtTheMaximum() {
        BlockPos t2 = place(drillItem(QuateLioItems.ADVANCED_EXCAVATOR, 0, 100), new BlockPos(0, 64, 0), Direction.UP);
        BlockPos t3 = place(drillItem(QuateLioItems.MOUNTAIN_PIERCER, 0, 100), new BlockPos(10, 64, 0), Direction.UP);
        BlockPos t1 = place(drillItem(QuateLioItems.DRILL_PROTOTYPE, 0, 180), new BlockPos(20, 64, 0), Direction.UP);
        ItemStack diamonds = new ItemStack(Items.DIAMOND, 5);
        // From 100, T2 gains 60 and T3 gains 50; T1 at 180 stops at its maximum of 200 but still
        // uses a diamond, so 5 diamonds become 2.
        use(diamonds, t2);
        use(diamonds, t3);
        use(diamonds, t1);
        assertEquals(160, drill(t2).getDurability());
        assertEquals(150, drill(t3).getDurability());
        assertEquals(200, drill(t1).getDurability());
        assertEquals(2, diamonds.getCount());
        // A drill already at its maximum refuses the diamond, so the count stays at 2.
        use(diamonds, t1);
        assertEquals(2, diamonds.getCount());
    }

    @Test
    void anEmptyHandTogglesTheDrillAndItsLight() {
        BlockPos pos = placeT1(5, 200);
        // Each empty-hand use flips ACTIVE, and the light follows it: 12 when active, 0 when not.
        use(ItemStack.EMPTY, pos);
        assertTrue(level.getBlockState(pos).getValue(DrillBlock.ACTIVE));
        assertEquals(12, level.getBlockState(pos).getLightEmission());
        use(ItemStack.EMPTY, pos);
        assertFalse(level.getBlockState(pos).getValue(DrillBlock.ACTIVE));
        assertEquals(0, level.getBlockState(pos).getLightEmission());
    }

    @Test
    void sneakUseRetrievesTheDrillWithItsStateIntoTheInventory() {
        // The item has no custom data, only damage 50, and the drill takes its durability from
        // that damage: 150 of 200, as asserted after retrieval.
        ItemStack damaged = new ItemStack(QuateLioItems.DRILL_PROTOTYPE.get());
        damaged.setDamageValue(50);
        BlockPos pos = place(damaged, new BlockPos(0, 64, 0), Direction.UP);
        use(new ItemStack(Items.REDSTONE), pos);
        player.setShiftKeyDown(true);
        // Sneaking with an empty hand picks the drill up instead of toggling it.
        use(ItemStack.EMPTY, pos);
        // Slot 0 is the first hotbar slot, free because the empty hand cleared it.
        ItemStack item = player.getInventory().getItem(0);
        assertEquals(QuateLioItems.DRILL_PROTOTYPE.get(), item.getItem());
        assertEquals(5, stateOf(item).getInt(DrillBlockEntity.TAG_FUEL).orElseThrow());
        assertEquals(150, stateOf(item).getInt(DrillBlockEntity.TAG_DURABILITY).orElseThrow());
        assertEquals(50, item.getDamageValue());
        assertTrue(level.getBlockState(pos).isAir());
        assertTrue(level.getBlockState(pos.above()).isAir());
        // Retrieval puts the drill straight into the inventory, so nothing is dropped.
        assertTrue(level.dropped.isEmpty());
    }

    @Test
    void sneakUseDropsTheDrillWhenTheInventoryIsFull() {
        BlockPos pos = placeT1(3, 120);
        // Slots 0 to 35 are the hotbar and main inventory; full diamond stacks leave no room for
        // the drill.
        for (int slot = 0; slot < 36; slot++) {
            player.getInventory().setItem(slot, new ItemStack(Items.DIAMOND, 64));
        }
        player.setShiftKeyDown(true);
        // Calls useItemOn directly instead of use, which would put an empty stack in the main hand
        // and free its slot.
        host.useItemOn(player, InteractionHand.MAIN_HAND, pos, Direction.UP);
        assertEquals(1, level.dropped.size());
        Level.DroppedItem drop = level.dropped.get(0);
        // The drop appears at the drill's own cell and still carries the durability of 120.
        assertEquals(pos, drop.pos());
        assertEquals(120, stateOf(drop.stack()).getInt(DrillBlockEntity.TAG_DURABILITY).orElseThrow());
        assertTrue(level.getBlockState(pos).isAir());
        assertTrue(level.getBlockState(pos.above()).isAir());
    }

    @Test
    void breakingTheDrillRemovesItsTailAndDropsOneItemWithItsState() {
        BlockPos pos = placeT1(0, 200);
        // The redstone gives 5 fuel and switches the drill on; the empty-hand use switches it off,
        // so the drop records ACTIVE as false.
        use(new ItemStack(Items.REDSTONE), pos);
        use(ItemStack.EMPTY, pos);
        host.breakBlock(player, pos);
        assertTrue(level.getBlockState(pos).isAir());
        assertTrue(level.getBlockState(pos.above()).isAir());
        // Exactly one item: breaking also removes the tail, and the tail adds no drop of its own.
        assertEquals(1, level.dropped.size());
        ItemStack drop = level.dropped.get(0).stack();
        assertEquals(QuateLioItems.DRILL_PROTOTYPE.get(), drop.getItem());
        assertEquals(1, drop.getCount());
        assertEquals(5, stateOf(drop).getInt(DrillBlockEntity.TAG_FUEL).orElseThrow());
        assertFalse(stateOf(drop).getBoolean(DrillBlockEntity.TAG_ACTIVE).orElseThrow());
    }

    @Test
    void usingTheTailOfAHorizontalDrillActsOnTheDrillAndTheBlockInFrontDoesNot() {
        BlockPos wall = new BlockPos(0, 64, 0);
        // Placed on the wall's NORTH face, the drill faces NORTH, with its tail one cell further
        // north.
        BlockPos pos = place(drillItem(QuateLioItems.DRILL_PROTOTYPE, 0, 200), wall, Direction.NORTH);
        ItemStack redstone = new ItemStack(Items.REDSTONE, 64);
        // Using the tail acts on the drill: it gains 5 fuel.
        use(redstone, pos.relative(Direction.NORTH));
        assertEquals(5, drill(pos).getFuel());
        // Using the wall the drill stands on changes nothing: fuel stays at 5.
        use(redstone, wall);
        assertEquals(5, drill(pos).getFuel());
        player.setShiftKeyDown(true);
        // Sneak-use on the tail retrieves the whole drill, clearing both cells.
        use(ItemStack.EMPTY, pos.relative(Direction.NORTH));
        assertTrue(level.getBlockState(pos).isAir());
        assertTrue(level.getBlockState(pos.relative(Direction.NORTH)).isAir());
        assertEquals(QuateLioItems.DRILL_PROTOTYPE.get(), player.getInventory().getItem(0).getItem());
    }

    @Test
    void theDrillsStateSurvivesSaveAndLoad() {
        BlockPos pos = placeT1(0, 150);
        use(new ItemStack(Items.REDSTONE), pos);
        // Three ticks bring mp_tick_counter to 3, which is checked on the reloaded tag.
        host.tick(3);
        CompoundTag tag = saved(pos);
        // The update tag sent to clients equals the saved data.
        assertEquals(tag, drill(pos).getUpdateTag(level.registryAccess()));
        // Changing mp_steps_moved before loading checks that this field is read and written back,
        // not reset.
        tag.putInt("mp_steps_moved", 2);
        DrillBlockEntity loaded = new DrillBlockEntity(pos, level.getBlockState(pos));
        loaded.loadWithComponents(tag, level.registryAccess());
        assertEquals(5, loaded.getFuel());
        assertEquals(150, loaded.getDurability());
        CompoundTag reloaded = loaded.saveWithoutMetadata(level.registryAccess());
        // The whole tag matches, so loading then saving keeps every key, including mp_steps_moved
        // 2 and the tick counter.
        assertEquals(tag, reloaded);
        assertTrue(reloaded.getBoolean(DrillBlockEntity.TAG_ACTIVE).orElseThrow());
        assertEquals(player.getUUID().toString(), reloaded.getString("mp_owner").orElseThrow());
        assertEquals(3, reloaded.getInt("mp_tick_counter").orElseThrow());
    }
}
