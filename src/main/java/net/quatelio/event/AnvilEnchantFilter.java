/*
 * Empties the anvil result when it is a drill item carrying any enchantment other than Unbreaking,
 * Mending, Fortune or Silk Touch. It reads the output already on the event, so it acts only on a
 * result present when this listener runs.
 */
package net.quatelio.event;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.quatelio.item.DrillBlockItem;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

public class AnvilEnchantFilter {

    /**
     * Compares the holder with the four allowed keys, so any other enchantment is rejected,
     * including modded ones.
     */
    private static boolean isAllowed(Holder<Enchantment> holder) {
        return holder.is(Enchantments.UNBREAKING)
                || holder.is(Enchantments.MENDING)
                || holder.is(Enchantments.FORTUNE)
                || holder.is(Enchantments.SILK_TOUCH);
    }

    @SubscribeEvent
    public void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack output = event.getOutput();
        if (output.isEmpty() || !(output.getItem() instanceof DrillBlockItem)) return;
        ItemEnchantments enchants = EnchantmentHelper.getEnchantmentsForCrafting(output);
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchants.entrySet()) {
            Holder<Enchantment> enchantment = entry.getKey();
            // The first rejected entry ends the scan. A drill with Unbreaking III and Efficiency V
            // is cleared at Efficiency, and a zero cost means no levels are charged.
            if (!isAllowed(enchantment)) {
                event.setOutput(ItemStack.EMPTY);
                event.setMaterialCost(0);
                return;
            }
        }
    }
}
