/*
 * Cancels anvil updates that would put a disallowed enchantment on a drill in the left slot. It
 * judges by the right-hand input, not by the result. Only Unbreaking, Mending, Fortune and Silk
 * Touch pass, and a cancelled event leaves the anvil with no output.
 */
package net.quatelio.event;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.quatelio.item.DrillBlockItem;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

public final class DrillAnvilWhitelistHandler {

    /**
     * Holds keys rather than holders, so each lookup compares the key that an enchantment holder
     * unwraps to.
     */
    private static final Set<ResourceKey<Enchantment>> ALLOWED = Set.of(
            Enchantments.UNBREAKING,
            Enchantments.MENDING,
            Enchantments.FORTUNE,
            Enchantments.SILK_TOUCH
    );

    @SubscribeEvent
    public void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();

        if (!(left.getItem() instanceof DrillBlockItem)) {
            return;
        }

        ItemStack right = event.getRight();

        // An empty right slot, as when only renaming, leaves the event untouched.
        if (right.isEmpty()) {
            return;
        }

        // The output is not built yet when the event fires, so the right input is read: a book's
        // stored enchantments or the item's own.
        ItemEnchantments ench = EnchantmentHelper.getEnchantmentsForCrafting(right);

        if (ench.isEmpty()) {
            return;
        }

        for (var entry : ench.entrySet()) {
            Holder<Enchantment> holder = entry.getKey();

            // A holder with no registry key counts as disallowed, as does any key outside the set.
            // A book with Fortune III and Sharpness V cancels at Sharpness.
            ResourceKey<Enchantment> key = holder.unwrapKey().orElse(null);

            if (key == null || !ALLOWED.contains(key)) {
                event.setCanceled(true);
                return;
            }
        }
    }
}
