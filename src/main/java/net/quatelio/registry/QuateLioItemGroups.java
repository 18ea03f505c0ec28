/*
 * Registers the mod's creative tab quatelio:main, with the MOUNTAIN_PIERCER icon and seven
 * entries. register() also adds P1 and P2 to the vanilla tab class_7706.field_41062, so those two
 * items appear in both tabs. MAIN is registered during static initialisation, and calling
 * register() forces that initialisation first, so one call sets up both tabs.
 */
package net.quatelio.registry;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public final class QuateLioItemGroups {
    private QuateLioItemGroups() {}

    /**
     * This runs in the class's static initialiser, so it executes once, the first time the class
     * is used.
     */
    public static final class_1761 MAIN = class_2378.method_10230(
            class_7923.field_44687,
            class_2960.method_60655("quatelio", "main"),
            FabricItemGroup.builder()
                    .method_47321(class_2561.method_43471("itemGroup.quatelio.main"))
                    .method_47320(() -> new class_1799(QuateLioItems.MOUNTAIN_PIERCER))
                    .method_47317((context, entries) -> {
                        // The tab lists items in the order of these calls.
                        entries.method_45421(QuateLioItems.DRILL_HEAD);
                        entries.method_45421(QuateLioItems.DIAMOND_DRILL_HEAD);
                        entries.method_45421(QuateLioItems.P1);
                        entries.method_45421(QuateLioItems.P2);
                        entries.method_45421(QuateLioItems.DRILL_PROTOTYPE);
                        entries.method_45421(QuateLioItems.ADVANCED_EXCAVATOR);
                        entries.method_45421(QuateLioItems.MOUNTAIN_PIERCER);
                    })
                    .method_47324()
    );

    /**
     * The listener is added on every call, so calling this twice would add P1 and P2 to the
     * vanilla tab twice.
     */
    public static void register() {
        // Also add P1/P2 to a vanilla creative tab.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41062).register(entries -> {
            entries.method_45421(QuateLioItems.P1);
            entries.method_45421(QuateLioItems.P2);
        });
    }
}
