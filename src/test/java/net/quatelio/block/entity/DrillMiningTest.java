/*
 * Exercises the mining cycle of a T1 drill that faces north and advances south one cell every 40
 * ticks: clearing the 3x3 slice ahead, dropping blocks by keep rules, sealing fluids, hardening
 * loose blocks, and stopping on unbreakable blocks, empty fuel or zero durability. Each test
 * builds terrain with fill and set, adds drills with drill, advances ticks through the host, then
 * reads blocks, drill entities and level.dropped. Drills stand at multiples of 10 on x, so
 * drops(x) separates the lanes.
 */
package net.quatelio.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.standin.Host;
import net.quatelio.TestHost;
import net.quatelio.block.DrillBlock;
import net.quatelio.config.KeepBlockRules;
import net.quatelio.config.PlayerKeepStore;
import net.quatelio.config.QuateLioConfig;
import net.quatelio.registry.QuateLioBlocks;
import net.quatelio.registry.QuateLioItems;
import net.quatelio.registry.QuateLioSounds;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drills at (x, 64, 0) facing north, so they mine south (+z) through 3x3 slices. */
class DrillMiningTest {
    private Host host;
    private ServerLevel level;

    @BeforeEach
    void start() {
        host = TestHost.start();
        level = host.server.overworld();
    }

    /**
     * Fills z from fromZ to toZ inclusive with the 3x3 cross-section centred on x at y 64, the
     * same cells a drill's slice covers.
     */
    private void fill(Block block, int x, int fromZ, int toZ) {
        for (int z = fromZ; z <= toZ; z++)
            for (int dx = -1; dx <= 1; dx++)
                for (int y = 63; y <= 65; y++) set(x + dx, y, z, block);
    }

    private void set(int x, int y, int z, Block block) {
        level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 3);
    }

    private Block block(int x, int y, int z) {
        return level.getBlockState(new BlockPos(x, y, z)).getBlock();
    }

    /** A T1 drill fuelled with one redstone: placed by the player (its owner) from the item, or set with no owner. */
    private DrillBlockEntity drill(int x, ItemStack placedFrom) {
        // Using the north face of the cell south of main places the drill at main, facing NORTH,
        // with its tail at z -1; that cell must be solid for the use to place anything.
        BlockPos main = new BlockPos(x, 64, 0);
        if (placedFrom == null) {
            // Set directly, the drill has no owner and no tail.
            level.setBlock(main, QuateLioBlocks.DRILL_PROTOTYPE.get().defaultBlockState(), 3);
        } else {
            TestHost.use(host, placedFrom, main.relative(Direction.SOUTH), Direction.NORTH);
        }
        // One redstone gives 5 fuel and switches the drill on.
        TestHost.use(host, new ItemStack(Items.REDSTONE), main, Direction.NORTH);
        return (DrillBlockEntity) level.getBlockEntity(main);
    }

    private DrillBlockEntity drillAt(int x, int z) {
        // Gives null once the drill has moved off that cell.
        return level.getBlockEntity(new BlockPos(x, 64, z)) instanceof DrillBlockEntity drill ? drill : null;
    }

    private static ItemStack drillItem() {
        return new ItemStack(QuateLioItems.DRILL_PROTOTYPE.get());
    }

    private boolean active(int x, int z) {
        return level.getBlockState(new BlockPos(x, 64, z)).getValue(DrillBlock.ACTIVE);
    }

    /** Ids of the items dropped in the lane of the drill at x, sorted. */
    private List<String> drops(int x) {
        // Within 2 blocks on x covers one lane's 3x3 slice; lanes 10 apart never overlap.
        return level.dropped.stream().filter(d -> Math.abs(d.pos().getX() - x) <= 2)
                .map(d -> BuiltInRegistries.ITEM.getKey(d.stack().getItem()).getPath()).sorted().toList();
    }

    @Test
    void activeDrillMinesTheSliceAheadAndStepsEvery40Ticks() {
        // Three slices of stone ahead, with iron ore in the top corner of the first.
        fill(Blocks.STONE, 0, 1, 3);
        set(1, 65, 1, Blocks.IRON_ORE);
        drill(0, drillItem());

        // At 39 ticks nothing is mined yet; the 40th tick mines the slice and steps.
        host.tick(39);
        assertEquals(Blocks.STONE, block(1, 63, 1));
        host.tick();
        // The drill moves one cell south into the cleared z 1, its tail follows to z 0 and the old
        // tail cell at z -1 is emptied.
        assertEquals(QuateLioBlocks.DRILL_PROTOTYPE.get(), block(0, 64, 1));
        assertEquals(QuateLioBlocks.DRILL_EXTENSION.get(), block(0, 64, 0));
        assertEquals(Blocks.AIR, block(0, 64, -1));
        assertEquals(Blocks.AIR, block(1, 63, 1));
        assertEquals(Blocks.AIR, block(-1, 65, 1));
        assertEquals(Blocks.STONE, block(1, 63, 2));
        // Only the iron ore drops; the stone of the slice is removed with no drop.
        assertEquals(List.of(new BlockPos(1, 65, 1)), level.dropped.stream().map(Level.DroppedItem::pos).toList());
        assertEquals(List.of("iron_ore"), drops(0));
        // One step costs 1 fuel and 1 durability: 5 becomes 4, 200 becomes 199.
        assertEquals(4, drillAt(0, 1).getFuel());
        assertEquals(199, drillAt(0, 1).getDurability());
        List<?> sounds = level.sounds.stream().map(Level.PlayedSound::sound).toList();
        assertTrue(sounds.contains(SoundEvents.STONE_BREAK));
        assertTrue(sounds.contains(QuateLioSounds.DRILL_LOOP.get()));
    }

    @Test
    void fluidsAheadAreSealedThenBecomeBlueIceOrObsidian() {
        set(0, 64, 3, Blocks.WATER);
        set(1, 64, 3, Blocks.LAVA);
        // The fluids are at z 3, beyond the first slice at z 1.
        drill(0, null);

        host.tick(2);
        // Within 2 ticks both fluids are replaced by fluid seals; 2 ticks later the seal on water
        // becomes blue ice and the seal on lava becomes obsidian.
        assertEquals(QuateLioBlocks.FLUID_SEAL.get(), block(0, 64, 3));
        assertEquals(QuateLioBlocks.FLUID_SEAL.get(), block(1, 64, 3));
        host.tick(2);
        assertEquals(Blocks.BLUE_ICE, block(0, 64, 3));
        assertEquals(Blocks.OBSIDIAN, block(1, 64, 3));
    }

    @Test
    void ownersKeepListDecidesDropsOnEveryStepAndDefaultOresWithoutOwner() {
        for (int x : new int[] {0, 10}) {
            fill(Blocks.STONE, x, 1, 3);
            for (int z = 1; z <= 2; z++) {
                set(x + 1, 65, z, Blocks.DIRT);
                set(x - 1, 65, z, Blocks.COAL_ORE);
                set(x + 1, 63, z, Blocks.IRON_ORE);
            }
        }
        // The owner keeps dirt but not coal ore; the drill at x 10 has no owner and falls back to
        // the default ores.
        PlayerKeepStore.setKeep(host.player, "minecraft:dirt", true);
        PlayerKeepStore.setKeep(host.player, "minecraft:coal_ore", false);
        drill(0, drillItem());
        drill(10, null);

        // 80 ticks give two steps, mining z 1 and then z 2, so each kept block drops twice and
        // both drills end at z 2.
        host.tick(80);
        assertEquals(QuateLioBlocks.DRILL_PROTOTYPE.get(), block(0, 64, 2));
        assertEquals(QuateLioBlocks.DRILL_PROTOTYPE.get(), block(10, 64, 2));
        assertEquals(List.of("dirt", "dirt", "iron_ore", "iron_ore"), drops(0));
        assertEquals(List.of("coal_ore", "coal_ore", "iron_ore", "iron_ore"), drops(10));
    }

    @Test
    void unbreakableBlockAheadStopsTheDrillAndUnbreakableRemoveWins() {
        // Dirt and sand are added as unbreakable, but sand is also in the remove list, which wins,
        // as it does for obsidian, which the tag binds.
        QuateLioConfig.get().unbreakable_add.addAll(List.of("minecraft:dirt", "minecraft:sand"));
        QuateLioConfig.get().unbreakable_remove.addAll(List.of("minecraft:sand", "minecraft:obsidian"));
        // The tag binding lasts for this test only; the finally block binds it empty again.
        BuiltInRegistries.BLOCK.bindTag(KeepBlockRules.UNBREAKABLE_TAG, Blocks.GRAVEL, Blocks.OBSIDIAN);
        try {
            List<Block> ahead = List.of(Blocks.BEDROCK, Blocks.DIRT, Blocks.GRAVEL, Blocks.SAND, Blocks.OBSIDIAN);
            for (int i = 0; i < ahead.size(); i++) {
                fill(Blocks.STONE, 10 * i, 1, 3);
                set(10 * i + 1, 65, 1, ahead.get(i));
                drill(10 * i, null);
            }
            host.tick(40);
            for (int x : new int[] {0, 10, 20}) {
                // Bedrock, dirt and tagged gravel stop the drill before it mines: it switches off
                // at z 0, keeps its 5 fuel, and the block stays.
                assertFalse(active(x, 0), "stopped at x=" + x);
                assertEquals(5, drillAt(x, 0).getFuel());
                assertEquals(ahead.get(x / 10), block(x + 1, 65, 1));
            }
            // Sand and obsidian are mined: the drill moved to z 1 and used 1 fuel.
            for (int x : new int[] {30, 40}) {
                assertEquals(4, drillAt(x, 1).getFuel(), "mined at x=" + x);
                assertEquals(Blocks.AIR, block(x + 1, 65, 1));
            }
        } finally {
            BuiltInRegistries.BLOCK.bindTag(KeepBlockRules.UNBREAKABLE_TAG);
        }
    }

    @Test
    void drillStopsAtZeroFuelOrZeroDurability() {
        fill(Blocks.STONE, 0, 1, 7);
        fill(Blocks.STONE, 10, 1, 3);
        // The drill at x 0 holds 5 fuel, enough for five steps.
        drill(0, null);
        ItemStack worn = drillItem();
        CompoundTag tag = new CompoundTag();
        tag.putInt(DrillBlockEntity.TAG_DURABILITY, 0);
        worn.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        // Durability 0 comes from the item's data, so this drill never mines, even with fuel.
        drill(10, worn);

        // 200 ticks give five steps: the drill reaches z 5 with 0 fuel and 195 durability.
        host.tick(200);
        assertEquals(0, drillAt(0, 5).getFuel());
        assertEquals(195, drillAt(0, 5).getDurability());
        assertFalse(active(10, 0));
        assertEquals(Blocks.STONE, block(10, 64, 1));
        // After the next step time passes with no fuel, the drill switches off and z 6 stays
        // stone.
        host.tick(41);
        assertFalse(active(0, 5));
        assertEquals(Blocks.STONE, block(0, 64, 6));
    }

    @Test
    void threeAirCellsAheadPopTheDrillOutAsAnItemWithItsState() {
        // With nothing built ahead, the first step at 40 ticks removes the drill and its tail and
        // drops it as one item that keeps 5 fuel and 200 durability.
        drill(0, null);
        host.tick(40);

        assertEquals(Blocks.AIR, block(0, 64, 0));
        assertEquals(Blocks.AIR, block(0, 64, -1));
        assertEquals(1, level.dropped.size());
        ItemStack item = level.dropped.get(0).stack();
        assertEquals(QuateLioItems.DRILL_PROTOTYPE.get(), item.getItem());
        CompoundTag state = item.get(DataComponents.CUSTOM_DATA).copyTag();
        assertEquals(5, state.getInt(DrillBlockEntity.TAG_FUEL).orElseThrow());
        assertEquals(200, state.getInt(DrillBlockEntity.TAG_DURABILITY).orElseThrow());
    }

    @Test
    void afterTwoStepsTheTunnelIsHollowedAndLooseBlocksBesideItTurnSolid() {
        fill(Blocks.STONE, 0, 1, 4);
        set(2, 64, 1, Blocks.SAND);
        set(2, 64, 2, Blocks.SAND);
        set(0, 66, 2, Blocks.RED_SAND);
        set(0, 62, 2, Blocks.GRAVEL);
        // Sand and red sand are loose; the gravel lies below the slice at z 2.
        drill(0, null);

        // After one step the sand beside z 1 is still sand; after the second it has hardened,
        // along with the loose blocks around z 2: sand to sandstone, red sand to red sandstone,
        // gravel to stone.
        host.tick(40);
        assertEquals(Blocks.SAND, block(2, 64, 1));
        host.tick(40);
        assertEquals(Blocks.SANDSTONE, block(2, 64, 1));
        assertEquals(Blocks.SANDSTONE, block(2, 64, 2));
        assertEquals(Blocks.RED_SANDSTONE, block(0, 66, 2));
        assertEquals(Blocks.STONE, block(0, 62, 2));

        set(1, 64, 1, Blocks.DIRT);
        set(-1, 65, 2, Blocks.COAL_ORE);
        // Blocks put back into the cleared tunnel are mined again within 2 ticks, with no step:
        // the coal ore drops and the drill and tail stay where they were.
        host.tick(2);
        assertEquals(Blocks.AIR, block(1, 64, 1));
        assertEquals(Blocks.AIR, block(-1, 65, 2));
        assertEquals(List.of("coal_ore"), drops(0));
        assertEquals(QuateLioBlocks.DRILL_PROTOTYPE.get(), block(0, 64, 2));
        assertEquals(QuateLioBlocks.DRILL_EXTENSION.get(), block(0, 64, 1));
    }

    @Test
    void breachedFluidBesideTheSliceIsSealedAtOnce() {
        fill(Blocks.STONE, 0, 1, 3);
        fill(Blocks.STONE, 10, 1, 3);
        set(2, 64, 1, Blocks.WATER);
        set(12, 64, 1, Blocks.LAVA);
        // Water is beside the x 0 lane and lava beside the x 10 lane, both next to the first
        // slice.
        drill(0, null);
        drill(10, null);

        host.tick(40);
        // After the step each mined cell next to a fluid holds a seal, and the lava cell at x 12
        // is sealed as well.
        assertEquals(QuateLioBlocks.FLUID_SEAL.get(), block(1, 64, 1));
        assertEquals(QuateLioBlocks.FLUID_SEAL.get(), block(11, 64, 1));
        assertEquals(QuateLioBlocks.FLUID_SEAL.get(), block(12, 64, 1));
        host.tick(2);
        // 2 ticks later the seal beside water is blue ice and the sealed lava is obsidian; 2 more
        // ticks clear the seal inside the tunnel at x 11 to air.
        assertEquals(Blocks.BLUE_ICE, block(1, 64, 1));
        assertEquals(Blocks.OBSIDIAN, block(12, 64, 1));
        host.tick(2);
        assertEquals(Blocks.AIR, block(11, 64, 1));
    }
}
