/*
 * Checks the anvil filter on the mod's drills. Drills combined with Unbreaking, Mending, Fortune
 * or Silk Touch pass, while a drill whose combined enchantments include Sharpness gets an empty
 * output at cost 0. Items that are not drills, such as a diamond, pass untouched. host.anvil runs
 * a whole anvil update, while the last test calls DrillAnvilWhitelistHandler directly on an event
 * whose output is still empty.
 */
package net.quatelio.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static net.minecraft.world.item.enchantment.Enchantments.FORTUNE;
import static net.minecraft.world.item.enchantment.Enchantments.MENDING;
import static net.minecraft.world.item.enchantment.Enchantments.SHARPNESS;
import static net.minecraft.world.item.enchantment.Enchantments.SILK_TOUCH;
import static net.minecraft.world.item.enchantment.Enchantments.UNBREAKING;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.standin.Host;
import net.quatelio.TestHost;
import net.quatelio.registry.QuateLioItems;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AnvilEnchantFilterTest {
    private Host host;

    @BeforeEach
    void start() {
        host = TestHost.start();
    }

    @SafeVarargs
    private static ItemStack enchanted(Item item, ResourceKey<Enchantment>... enchantments) {
        // Each listed key is set at level 1; getOrThrow fails if the key is not in the registry.
        ItemEnchantments.Mutable levels = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        for (ResourceKey<Enchantment> key : enchantments) levels.set(BuiltInRegistries.ENCHANTMENT.getOrThrow(key), 1);
        ItemStack stack = new ItemStack(item);
        // Setting the ENCHANTMENTS component makes an enchanted item rather than a book.
        stack.set(DataComponents.ENCHANTMENTS, levels.toImmutable());
        return stack;
    }

    @Test
    void anvilOffersNothingForADrillWithAnotherEnchantment() {
        Item drill = QuateLioItems.DRILL_PROTOTYPE.get();
        // The left drill is plain and the right one carries Sharpness.
        AnvilUpdateEvent event = host.anvil(new ItemStack(drill), enchanted(drill, SHARPNESS));
        assertTrue(event.getOutput().isEmpty());
        // An empty output together with a cost of 0 marks the refusal.
        assertEquals(0, event.getMaterialCost());
    }

    @Test
    void allowedEnchantmentsAndOtherItemsPass() {
        Item drill = QuateLioItems.MOUNTAIN_PIERCER.get();
        // All four tested enchantments pass together: the output is the same item at a cost of 1.
        AnvilUpdateEvent allowed = host.anvil(new ItemStack(drill), enchanted(drill, UNBREAKING, MENDING, FORTUNE, SILK_TOUCH));
        assertSame(drill, allowed.getOutput().getItem());
        assertEquals(1, allowed.getMaterialCost());
        // A diamond with Sharpness still passes, so the filter only concerns drills.
        AnvilUpdateEvent other = host.anvil(new ItemStack(Items.DIAMOND), enchanted(Items.DIAMOND, SHARPNESS));
        assertSame(Items.DIAMOND, other.getOutput().getItem());
        assertEquals(1, other.getMaterialCost());
    }

    @Test
    void resultMixingAllowedAndOtherEnchantmentsIsRefused() {
        Item drill = QuateLioItems.ADVANCED_EXCAVATOR.get();
        // The left side alone is allowed, but the merged result would carry Sharpness, so it is
        // refused.
        AnvilUpdateEvent event = host.anvil(enchanted(drill, UNBREAKING), enchanted(drill, FORTUNE, SHARPNESS));
        assertTrue(event.getOutput().isEmpty());
        assertEquals(0, event.getMaterialCost());
    }

    @Test
    void whitelistHandlerReadsTheRightInputBecauseTheOutputIsNotBuiltYet() {
        Item drill = QuateLioItems.DRILL_PROTOTYPE.get();
        // The output starts as EMPTY, so the handler must judge from the right input.
        AnvilUpdateEvent refused = new AnvilUpdateEvent(new ItemStack(drill), enchanted(drill, SHARPNESS), ItemStack.EMPTY, 1);
        new DrillAnvilWhitelistHandler().onAnvilUpdate(refused);
        // Cancelling the event is how the handler refuses.
        assertTrue(refused.isCanceled());
        AnvilUpdateEvent allowed = new AnvilUpdateEvent(new ItemStack(drill), enchanted(drill, FORTUNE), ItemStack.EMPTY, 1);
        new DrillAnvilWhitelistHandler().onAnvilUpdate(allowed);
        assertFalse(allowed.isCanceled());
    }
}
