// Stand-in for Minecraft's RecipeManager: the server's recipes by id, filled from the data packs.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public final class RecipeManager {
    private final Map<Identifier, RecipeHolder<?>> byId = new LinkedHashMap<>();

    /** What a data pack reload does: the loaded recipes replace all others. */
    public void replaceRecipes(Collection<RecipeHolder<?>> recipes) {
        byId.clear();
        recipes.forEach(r -> byId.put(r.id(), r));
    }

    public Optional<RecipeHolder<?>> byKey(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return byId.values();
    }
}
