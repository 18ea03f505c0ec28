/*
 * For stacks holding a DrillBlockItem, the enchantment's method_8192 returns only the
 * DrillEnchantments whitelist result and skips the original logic. Other stacks run the original
 * method unchanged.
 */
package net.quatelio.mixin;

import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.quatelio.item.DrillBlockItem;
import net.quatelio.util.DrillEnchantments;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1887.class)
public abstract class EnchantmentMixin {

    private static boolean quatelio$isAllowedForDrill(class_1887 e) {
        return DrillEnchantments.isAllowedForDrill(e);
    }

    @Inject(method = "method_8192", at = @At("HEAD"), cancellable = true)
    private void quatelio$whitelistDrillEnchants(class_1799 stack, CallbackInfoReturnable<Boolean> cir) {
        if (!(stack.method_7909() instanceof DrillBlockItem)) return;

        class_1887 self = (class_1887) (Object) this;
        // Setting a return value on this cancellable HEAD injection returns at once, so the
        // original body never runs for drills.
        cir.setReturnValue(quatelio$isAllowedForDrill(self));
    }
}
