/*
 * Checks the mod's creative tabs. The tab quatelio:main lists seven items in a fixed order, uses
 * mountain_piercer as its icon and shows the title QuateLio. p1 and p2 also appear in the
 * Ingredients tab. paths turns stacks into registry paths, so the comparison ignores namespaces.
 */
package net.quatelio.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.standin.Host;
import net.quatelio.TestHost;
import org.junit.jupiter.api.Test;

class QuateLioCreativeTabsTest {

    private static List<String> paths(List<ItemStack> stacks) {
        return stacks.stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath()).toList();
    }

    @Test
    void mainTabListsTheSevenItemsAndIngredientsGetsP1AndP2() {
        // The host starts inside the test because the class has no BeforeEach, and the tabs need
        // the registries.
        Host host = TestHost.start();
        CreativeModeTab main = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.fromNamespaceAndPath("quatelio", "main"));
        assertEquals(List.of("drill_head", "diamond_drill_head", "p1", "p2", "drill_prototype", "advanced_excavator", "mountain_piercer"),
                paths(host.tabContents(QuateLioCreativeTabs.MAIN.getKey())));
        assertSame(QuateLioItems.MOUNTAIN_PIERCER.get(), main.getIconItem().getItem());
        assertEquals("QuateLio", main.getDisplayName().getString());
        // The host's Ingredients contents must be exactly p1 and p2, in that order.
        assertEquals(List.of("p1", "p2"), paths(host.tabContents(CreativeModeTabs.INGREDIENTS)));
    }
}
