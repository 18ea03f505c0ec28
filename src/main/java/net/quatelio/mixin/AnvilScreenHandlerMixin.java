/*
 * Filters anvil results for drill items. After the anvil recomputes its output, the hook reads the
 * output stack and replaces it with class_1799.field_8037 if any of its enchantments is outside
 * the DrillEnchantments whitelist. Enchantments are read by reflection: first keySet, then
 * entrySet, on the object returned by getEnchantments. Each key is unwrapped to an enchantment
 * through value, getValue or getKey. Any reflective failure allows the output instead of blocking
 * it.
 */
package net.quatelio.mixin;

import java.lang.reflect.Method;

import net.minecraft.class_1706;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.quatelio.item.DrillBlockItem;
import net.quatelio.util.DrillEnchantments;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1706.class)
public abstract class AnvilScreenHandlerMixin {

    /**
     * TAIL runs the hook after method_24928 has finished, so it sees the output that method
     * already placed in the slot.
     */
    @Inject(method = "method_24928", at = @At("TAIL"))
    private void quatelio$filterDrillAnvilOutput(CallbackInfo ci) {
        class_1706 self = (class_1706) (Object) this;

        // Output slot is index 2 in vanilla anvil screen handler
        class_1735 outSlot = self.method_7611(2);
        class_1799 out = outSlot.method_7677();
        // An empty output has nothing to filter.
        if (out.method_7960()) return;
        if (!(out.method_7909() instanceof DrillBlockItem)) return;

        if (!quatelio$containsOnlyAllowedEnchantments(out)) {
            outSlot.method_53512(class_1799.field_8037);
        }
    }

    /**
     * Returns false only when an iterated key fails the whitelist. A key that cannot be resolved
     * gives null, and isAllowedForDrill rejects null, so an unreadable enchantment also blocks the
     * output.
     */
    private static boolean quatelio$containsOnlyAllowedEnchantments(class_1799 stack) {
        try {
            // Read the stack's enchantments reflectively.
            Method getEnchantments = class_1799.class.getMethod("getEnchantments");
            Object component = getEnchantments.invoke(stack);
            // A null component is treated as having no enchantments.
            if (component == null) return true;

            // component.keySet() or component.entrySet() depending on type; try keySet first
            try {
                Method keySet = component.getClass().getMethod("keySet");
                Object keys = keySet.invoke(component);
                // If keySet exists but returns something that is not Iterable, control falls
                // through to the entrySet attempt.
                if (keys instanceof Iterable<?> iterable) {
                    for (Object key : iterable) {
                        class_1887 e = quatelio$resolveEnchantment(key);
                        if (!DrillEnchantments.isAllowedForDrill(e)) return false;
                    }
                    return true;
                }
            } catch (NoSuchMethodException ignored) {
                // fall through
            }

            try {
                Method entrySet = component.getClass().getMethod("entrySet");
                Object entries = entrySet.invoke(component);
                if (entries instanceof Iterable<?> iterable) {
                    for (Object entryObj : iterable) {
                        // Each entry's getKey result goes through the same unwrapping as the
                        // keySet path.
                        Object key = quatelio$invokeNoArg(entryObj, "getKey");
                        class_1887 e = quatelio$resolveEnchantment(key);
                        if (!DrillEnchantments.isAllowedForDrill(e)) return false;
                    }
                    return true;
                }
            } catch (NoSuchMethodException ignored) {
                // Unknown structure; allow
                return true;
            }

            // Neither keySet nor entrySet returned an Iterable, so nothing could be checked and
            // the output is allowed.
            return true;
        } catch (Throwable ignored) {
            // Do not block if we can't inspect enchantments safely
            return true;
        }
    }

    /**
     * Tries the candidate itself, then value(), then getValue(), and finally recurses on getKey().
     * A wrapper whose value() returns an enchantment resolves in one step; anything else yields
     * null.
     */
    private static class_1887 quatelio$resolveEnchantment(Object candidate) {
        if (candidate instanceof class_1887 e) return e;

        // Try to unwrap wrapper objects (such as registry entries) reflectively.
        Object value = quatelio$invokeNoArg(candidate, "value");
        if (value instanceof class_1887 e) return e;

        value = quatelio$invokeNoArg(candidate, "getValue");
        if (value instanceof class_1887 e) return e;

        // Otherwise try resolving via its key
        Object key = quatelio$invokeNoArg(candidate, "getKey");
        // Stops the recursion when getKey returns nothing or returns the same object, which would
        // otherwise loop forever.
        if (key != null && key != candidate) {
            return quatelio$resolveEnchantment(key);
        }

        return null;
    }

    /**
     * Missing methods, access errors and exceptions thrown by the invoked method all come back as
     * null, so callers cannot tell a failure from a null result.
     */
    private static Object quatelio$invokeNoArg(Object target, String methodName) {
        if (target == null) return null;
        try {
            Method m = target.getClass().getMethod(methodName);
            return m.invoke(target);
        } catch (Throwable ignored) {
            return null;
        }
    }
}
