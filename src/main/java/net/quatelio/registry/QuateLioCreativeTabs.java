/*
 * Registers the mod's own creative tab and adds two items to the vanilla Ingredients tab. register
 * must be called with the mod bus, since it attaches both the tab register and the listener that
 * fills the vanilla tab.
 */
package net.quatelio.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class QuateLioCreativeTabs {

    private QuateLioCreativeTabs() {
    }

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "quatelio");

    /**
     * Items appear in the order accepted below. Each .get() runs when the tab contents are built,
     * after item registration.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN =
            TABS.register("main", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.quatelio.main"))
                    .icon(() -> new ItemStack(QuateLioItems.MOUNTAIN_PIERCER.get()))
                    .displayItems((params, output) -> {
                        output.accept(QuateLioItems.DRILL_HEAD.get());
                        output.accept(QuateLioItems.DIAMOND_DRILL_HEAD.get());
                        output.accept(QuateLioItems.P1.get());
                        output.accept(QuateLioItems.P2.get());
                        output.accept(QuateLioItems.DRILL_PROTOTYPE.get());
                        output.accept(QuateLioItems.ADVANCED_EXCAVATOR.get());
                        output.accept(QuateLioItems.MOUNTAIN_PIERCER.get());
                    })
                    .build());

    public static void register(IEventBus modBus) {
        TABS.register(modBus);
        modBus.addListener(QuateLioCreativeTabs::onBuildCreativeTabs);
    }

    public static void onBuildCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        // Only the Ingredients tab is touched, so P1 and P2 show both there and in the mod's tab.
        if (event.getTabKey() == CreativeModeTabs.INGREDIENTS) {
            event.accept(QuateLioItems.P1.get());
            event.accept(QuateLioItems.P2.get());
        }
    }
}
