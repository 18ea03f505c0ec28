package net.quatelio.util;

import com.google.common.collect.Multimap;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.quatelio.config.QuateLioConfig;

/** Toggles mod recipes by removing them when config disables recipes. */
public final class RecipeToggle {
    private RecipeToggle() {}

    /**
     * Only removes entries and never restores them. When recipes are enabled, nothing is changed.
     */
    public static void apply(MinecraftServer server) {
        if (QuateLioConfig.get().enable_recipes) return;
        RecipeManager rm = server.getRecipeManager();
        try {
            removeFromMaps(rm);
        } catch (Exception e) {
            // Best-effort only; failures are logged instead of crashing the server
            System.err.println("[QuateLio] Failed to toggle recipes: " + e.getMessage());
        }
    }

    private static void removeFromMaps(RecipeManager rm) throws IllegalAccessException {
        // Scan every declared field of RecipeManager for collections holding our recipes
        Field[] fields = RecipeManager.class.getDeclaredFields();
        // Every declared field is read whatever its type; only Map and Guava Multimap values are
        // altered.
        for (Field f : fields) {
            f.setAccessible(true);
            Object v = f.get(rm);
            if (v instanceof Map<?, ?> map) {
                // If it looks like id->recipe, remove our entries
                if (!map.isEmpty()) {
                    // The first key decides the map's shape. Identifier keys mean a flat id map,
                    // filtered by the quatelio namespace. An empty map falls through to the
                    // value scan.
                    Object key0 = map.keySet().iterator().next();
                    if (key0 instanceof Identifier) {
                        map.keySet().removeIf(k -> (k instanceof Identifier rl) && "quatelio".equals(rl.getNamespace()));
                        continue; // handled
                    }
                }
                // Else, maybe this is a map of type -> map(id, recipe) or type -> holders; inspect values
                for (Iterator<?> it = map.values().iterator(); it.hasNext();) {
                    Object mv = it.next();
                    if (mv instanceof Map<?, ?> inner) {
                        inner.keySet().removeIf(k -> (k instanceof Identifier rl) && "quatelio".equals(rl.getNamespace()));
                    } else if (mv instanceof Iterable<?> iterable) {
                        for (Iterator<?> it2 = iterable.iterator(); it2.hasNext();) {
                            Object e = it2.next();
                            if (e instanceof RecipeHolder<?> rh) {
                                // Holders are matched on their id's string form containing
                                // "quatelio:", not by comparing the namespace.
                                String idStr = String.valueOf(rh.id());
                                if (idStr.contains("quatelio:")) it2.remove();
                            }
                        }
                    }
                }
            }
            // Guava multimaps: remove our recipe holders from the values
            if (v != null && v.getClass().getName().contains("com.google.common.collect")) {
                // Any error here is swallowed so the remaining fields are still scanned.
                try {
                    if (v instanceof Multimap<?, ?> mm) {
                        for (Iterator<?> it = mm.values().iterator(); it.hasNext();) {
                            Object e = it.next();
                            if (e instanceof RecipeHolder<?> rh) {
                                String idStr = String.valueOf(rh.id());
                                if (idStr.contains("quatelio:")) it.remove();
                            }
                        }
                    }
                } catch (Throwable ignored) {}
            }
        }
    }
}
