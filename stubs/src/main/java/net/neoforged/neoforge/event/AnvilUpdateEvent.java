// Stand-in for NeoForge's AnvilUpdateEvent: the anvil's inputs and the result it would offer.
package net.neoforged.neoforge.event;

import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class AnvilUpdateEvent extends Event implements ICancellableEvent {
    private final ItemStack left;
    private final ItemStack right;
    private ItemStack output;
    private int materialCost;

    public AnvilUpdateEvent(ItemStack left, ItemStack right, ItemStack output, int materialCost) {
        this.left = left;
        this.right = right;
        this.output = output;
        this.materialCost = materialCost;
    }

    public ItemStack getLeft() {
        return left;
    }

    public ItemStack getRight() {
        return right;
    }

    public ItemStack getOutput() {
        return output;
    }

    public void setOutput(ItemStack output) {
        this.output = output;
    }

    public int getMaterialCost() {
        return materialCost;
    }

    public void setMaterialCost(int materialCost) {
        this.materialCost = materialCost;
    }
}
