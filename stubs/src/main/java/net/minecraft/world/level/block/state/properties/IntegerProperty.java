// Stand-in for Minecraft's IntegerProperty: whole numbers from min to max.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.stream.IntStream;

public final class IntegerProperty extends Property<Integer> {
    private final int min;
    private final int max;

    /**
     * This stub leaves the range unchecked, while Minecraft rejects a negative min or a max not
     * above min.
     */
    private IntegerProperty(String name, int min, int max) {
        super(name);
        this.min = min;
        this.max = max;
    }

    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }

    @Override
    public Collection<Integer> getPossibleValues() {
        return IntStream.rangeClosed(min, max).boxed().toList();
    }
}
