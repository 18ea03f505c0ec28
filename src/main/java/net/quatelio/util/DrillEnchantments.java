/*
 * Holds the four whitelisted drill enchantments, looked up from the server's registry.
 * isAllowedForDrill returns false for every enchantment until refresh has run with a server. The
 * fields are volatile, so values written by refresh are visible to threads that check later.
 */
package net.quatelio.util;

import net.minecraft.class_1887;
import net.minecraft.class_1893;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;
import net.quatelio.QuateLioMod;

public final class DrillEnchantments {
    private DrillEnchantments() {}

    private static volatile class_1887 UNBREAKING;
    private static volatile class_1887 MENDING;
    private static volatile class_1887 FORTUNE;
    private static volatile class_1887 SILK_TOUCH;

    public static void refresh(MinecraftServer server) {
        try {
            // The lookup goes through the server's registry access, so it reflects that server's
            // loaded enchantments.
            var enchRegistry = server.method_30611().method_30530(class_7924.field_41265);
            // A key missing from the registry leaves its field null, and a null field never
            // matches in isAllowedForDrill.
            UNBREAKING = enchRegistry.method_40264(class_1893.field_9119).map(e -> (class_1887) e.comp_349()).orElse(null);
            MENDING = enchRegistry.method_40264(class_1893.field_9101).map(e -> (class_1887) e.comp_349()).orElse(null);
            FORTUNE = enchRegistry.method_40264(class_1893.field_9130).map(e -> (class_1887) e.comp_349()).orElse(null);
            SILK_TOUCH = enchRegistry.method_40264(class_1893.field_9099).map(e -> (class_1887) e.comp_349()).orElse(null);
        } catch (Throwable t) {
            // Clear all so no extra enchantments are accepted.
            SILK_TOUCH = null;
            FORTUNE = null;
            MENDING = null;
            UNBREAKING = null;
            QuateLioMod.LOGGER.warn(
                    "Failed to resolve drill enchantments from registry; drills will not accept extra enchants.",
                    t
            );
        }
    }

    public static boolean isAllowedForDrill(class_1887 e) {
        // Null is rejected, which is how unresolved enchantments end up blocked by the anvil
        // filter.
        if (e == null) return false;
        // Comparison is by identity, so only the exact instances cached by the last refresh match.
        return e == UNBREAKING || e == MENDING || e == FORTUNE || e == SILK_TOUCH;
    }
}
