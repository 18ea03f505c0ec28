/*
 * Wires the mod into NeoForge: the constructor loads config and block lists, then registers
 * network, registry and game-event listeners. This instance handles command registration, server
 * start and datapack sync. Server start and each later datapack sync re-run the config and
 * block-list init and reapply the recipe toggle, so those values follow reloads.
 */
package net.quatelio;

import net.minecraft.server.MinecraftServer;
import net.quatelio.command.DrillCommand;
import net.quatelio.config.QuateLioBlockLists;
import net.quatelio.config.QuateLioConfig;
import net.quatelio.config.PlayerKeepStore;
import net.quatelio.event.AnvilEnchantFilter;
import net.quatelio.event.DrillInteractHandler;
import net.quatelio.event.FluidSolidificationTicker;
import net.quatelio.network.KeepNetwork;
import net.quatelio.registry.QuateLioRegistries;
import net.quatelio.util.RecipeToggle;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

@Mod(QuateLioMod.MOD_ID)
public class QuateLioMod {

    public static final String MOD_ID = "quatelio";
    /**
     * Set on server start and read by datapack sync; volatile makes the write visible to whichever
     * thread fires the later event. It stays null until the first server start.
     */
    private static volatile MinecraftServer SERVER;

    public QuateLioMod(IEventBus modBus) {
        QuateLioConfig.init();
        QuateLioBlockLists.init();
        modBus.addListener(KeepNetwork::register);
        QuateLioRegistries.register(modBus);
        NeoForge.EVENT_BUS.register(this);
        NeoForge.EVENT_BUS.register(new DrillInteractHandler());
        NeoForge.EVENT_BUS.register(new FluidSolidificationTicker());
        NeoForge.EVENT_BUS.register(new AnvilEnchantFilter());
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        DrillCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        SERVER = event.getServer();
        QuateLioConfig.init();
        QuateLioBlockLists.init();
        PlayerKeepStore.init(event.getServer());
        RecipeToggle.apply(event.getServer());
    }

    @SubscribeEvent
    public void onDatapackSync(OnDatapackSyncEvent event) {
        // Read once into a local so the null check and the use see the same value; a sync that
        // arrives before server start does nothing.
        MinecraftServer s = SERVER;
        if (s != null) {
            QuateLioConfig.init();
            QuateLioBlockLists.init();
            RecipeToggle.apply(s);
        }
    }
}
