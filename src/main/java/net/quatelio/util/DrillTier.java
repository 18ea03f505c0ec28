/*
 * Defines three drill tiers, each pairing a size with a maximum durability.
 */
package net.quatelio.util;

public enum DrillTier {
    /**
     * Each tier raises size by two and durability by 100.
     */
    T1(3, 200),
    T2(5, 300),
    T3(7, 400);

    public final int size;
    public final int maxDurability;

    DrillTier(int size, int maxDurability) {
        this.size = size;
        this.maxDurability = maxDurability;
    }
}
