/*
 * Declares the mod's seven items in a deferred register: four plain items and three block items
 * that place the drill blocks. Each drill item is bound to one DrillTier, and that tier's
 * maxDurability sets its damage bar, so the tier and the durability must change together.
 */
package net.quatelio.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.quatelio.item.DrillBlockItem;
import net.quatelio.util.DrillTier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class QuateLioItems {

    private QuateLioItems() {
    }

    /**
     * Attached to the mod bus by QuateLioRegistries; the holders below resolve only after item
     * registration.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("quatelio");

    private static ResourceKey<Item> key(String path) {
        return ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("quatelio", path));
    }

    public static final DeferredHolder<Item, Item> DRILL_HEAD =
            ITEMS.register("drill_head", () -> new Item(new Item.Properties().setId(key("drill_head"))));

    public static final DeferredHolder<Item, Item> DIAMOND_DRILL_HEAD =
            ITEMS.register("diamond_drill_head", () -> new Item(new Item.Properties().setId(key("diamond_drill_head"))));

    public static final DeferredHolder<Item, Item> P1 =
            ITEMS.register("p1", () -> new Item(new Item.Properties().setId(key("p1"))));

    public static final DeferredHolder<Item, Item> P2 =
            ITEMS.register("p2", () -> new Item(new Item.Properties().setId(key("p2"))));

    /**
     * The block holder is read inside the supplier, which runs after blocks are registered.
     * durability also limits the stack to one, and fireResistant keeps the dropped item from
     * burning in fire or lava.
     */
    public static final DeferredHolder<Item, Item> DRILL_PROTOTYPE =
            ITEMS.register("drill_prototype", () -> new DrillBlockItem(
                    QuateLioBlocks.DRILL_PROTOTYPE.get(),
                    DrillTier.T1,
                    new Item.Properties()
                            .setId(key("drill_prototype"))
                            .fireResistant().durability(DrillTier.T1.maxDurability)
            ));

    /**
     * Same shape as the prototype, paired with tier T2.
     */
    public static final DeferredHolder<Item, Item> ADVANCED_EXCAVATOR =
            ITEMS.register("advanced_excavator", () -> new DrillBlockItem(
                    QuateLioBlocks.ADVANCED_EXCAVATOR.get(),
                    DrillTier.T2,
                    new Item.Properties()
                            .setId(key("advanced_excavator"))
                            .fireResistant().durability(DrillTier.T2.maxDurability)
            ));

    /**
     * Tier T3 with the mountain piercer block; this item also serves as the mod tab's icon.
     */
    public static final DeferredHolder<Item, Item> MOUNTAIN_PIERCER =
            ITEMS.register("mountain_piercer", () -> new DrillBlockItem(
                    QuateLioBlocks.MOUNTAIN_PIERCER.get(),
                    DrillTier.T3,
                    new Item.Properties()
                            .setId(key("mountain_piercer"))
                            .fireResistant().durability(DrillTier.T3.maxDurability)
            ));
}
