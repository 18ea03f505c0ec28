// Stand-in for Minecraft's Items: redstone, diamond and a block item for each vanilla block.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = registerBlock(Identifier.withDefaultNamespace("air"), Blocks.AIR);
    /**
     * Redstone and diamond are the only plain items here, while Minecraft's Items defines every
     * vanilla item.
     */
    public static final Item REDSTONE = register("redstone");
    public static final Item DIAMOND = register("diamond");

    static {
        for (Identifier id : List.copyOf(BuiltInRegistries.BLOCK.keySet())) {
            if (!id.getPath().equals("air")) registerBlock(id, BuiltInRegistries.BLOCK.getValue(id));
        }
    }

    private Items() {
    }

    private static Item register(String name) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key.location(), new Item(new Item.Properties().setId(key)));
    }

    private static Item registerBlock(Identifier id, Block block) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id);
        return Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, new Item.Properties().setId(key).useBlockDescriptionPrefix()));
    }
}
