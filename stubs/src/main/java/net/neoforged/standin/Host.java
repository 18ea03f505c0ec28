// Stand-in for the game itself (NeoForge's loader, the server and the singleplayer client): the host steps that drive QuateLio's jobs.
package net.neoforged.standin;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static Host instance;

    static {
        // The bus logs through log4j's API; its plain logger spares the console a warning.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }
    public final IEventBus modBus = BusBuilder.builder().build();
    public final Minecraft client = Minecraft.getInstance();
    public MinecraftServer server;
    public ServerPlayer player;

    private Host() {
    }

    /** Step 1, once per run: registries, the mods found by their neoforge.mods.toml, their subscribers, registration. */
    public static synchronized Host boot() {
        if (instance != null) return instance;
        instance = new Host();
        // Reading these runs the vanilla registrations (blocks, items, enchantments) before any mod's.
        List.of(Items.AIR, Enchantments.UNBREAKING);
        Language.getInstance().load("minecraft");
        try {
            Enumeration<URL> tomls = Host.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
            while (tomls.hasMoreElements()) instance.loadMods(tomls.nextElement());
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        IEventBus bus = instance.modBus;
        bus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
        bus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        bus.post(new RegisterEvent(Registries.BLOCK_ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE));
        bus.post(new RegisterEvent(Registries.SOUND_EVENT, BuiltInRegistries.SOUND_EVENT));
        bus.post(new RegisterEvent(Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB));
        bus.post(new RegisterPayloadHandlersEvent());
        bus.post(new RegisterClientPayloadHandlersEvent());
        bus.post(new RegisterKeyMappingsEvent());
        bus.post(new EntityRenderersEvent.RegisterRenderers());
        return instance;
    }

    /** Finds @Mod and @EventBusSubscriber classes in the class folder that holds this mods.toml. */
    private void loadMods(URL toml) throws IOException, URISyntaxException, ReflectiveOperationException {
        Path root = Path.of(toml.toURI()).getParent().getParent();
        List<String> modIds = new ArrayList<>();
        Matcher m = MOD_ID.matcher(Files.readString(Path.of(toml.toURI())));
        while (m.find()) modIds.add(m.group(1));
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(f).toString().replace(f.getFileSystem().getSeparator(), ".");
                if (!name.endsWith("-info.class")) classes.add(Class.forName(name.substring(0, name.length() - 6), false, Host.class.getClassLoader()));
            }
        }
        for (String modId : modIds) {
            Language.getInstance().load(modId);
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) c.getConstructor(IEventBus.class).newInstance(modBus);
            }
            for (Class<?> c : classes) {
                EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                // The annotation's Dist list is not checked here, so server-only subscribers load
                // too; the real loader skips subscribers whose list lacks the running side, which
                // is the client in singleplayer.
                if (sub != null && sub.modid().equals(modId)) busFor(c).register(c);
            }
        }
    }

    /** A subscriber's listeners go to the mod bus when they take mod bus events, else to the game bus. */
    private IEventBus busFor(Class<?> subscriber) {
        for (Method method : subscriber.getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class)) {
                return IModBusEvent.class.isAssignableFrom(method.getParameterTypes()[0]) ? modBus : NeoForge.EVENT_BUS;
            }
        }
        return NeoForge.EVENT_BUS;
    }

    /** Step 2: a new server on the world folder, its commands, data packs (holding the given recipes), start, and one player joining. */
    public MinecraftServer startServer(Path worldFolder, RecipeHolder<?>... dataPackRecipes) {
        server = new MinecraftServer(worldFolder);
        server.dataPackRecipes.addAll(List.of(dataPackRecipes));
        server.getCommands().getDispatcher().register(LiteralArgumentBuilder.<CommandSourceStack>literal("reload")
                .requires(source -> source.hasPermission(2)).executes(ctx -> {
                    reload();
                    return 1;
                }));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        server.reloadRecipes();
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        player = new ServerPlayer(server.overworld(), UUID.randomUUID());
        NetworkRegistry.connectedPlayer = player;
        client.level = new ClientLevel();
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(player));
        return server;
    }

    /** /reload: the data packs are read again, then synced. */
    public void reload() {
        // Commands are not rebuilt here; in the game a reload builds a new dispatcher and fires
        // RegisterCommandsEvent again.
        server.reloadRecipes();
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(null));
    }

    public CommandSourceStack runCommand(String line, int permissionLevel) {
        CommandSourceStack source = new CommandSourceStack(permissionLevel);
        server.getCommands().performPrefixedCommand(source, line);
        return source;
    }

    /** Step 3: one game tick, on the server and on the client's level. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        if (client.level != null) client.level.tickTime();
        for (ServerLevel level : server.getAllLevels()) {
            level.tickTime();
            for (BlockEntity be : level.blockEntities()) {
                BlockState state = be.getBlockState();
                if (be.isRemoved() || !(state.getBlock() instanceof BaseEntityBlock block)) continue;
                BlockEntityTicker ticker = block.getTicker(level, state, be.getType());
                if (ticker != null) ticker.tick(level, be.getBlockPos(), state, be);
            }
        }
        // Only Post events fire here; the game also fires Pre events before each tick's work.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public void tick(int times) {
        for (int i = 0; i < times; i++) tick();
    }

    /** Step 4: a right click on a block face: the event, the block with the item, with an empty hand, then the item. */
    public InteractionResult useItemOn(Player user, InteractionHand hand, BlockPos pos, Direction face) {
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(user, hand, pos));
        if (event.isCanceled()) return event.getCancellationResult();
        Level level = user.level();
        ItemStack stack = user.getItemInHand(hand);
        // The hit point is always the block's centre here, whereas the game passes the point the
        // player actually looked at.
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), face, pos, false);
        BlockState state = level.getBlockState(pos);
        // Only the used hand counts for the sneaking bypass here; the game skips the block when
        // the player sneaks and either hand holds something.
        if (!(user.isSecondaryUseActive() && !stack.isEmpty())) {
            InteractionResult result = stack.isEmpty() ? InteractionResult.TRY_WITH_EMPTY_HAND : state.useItemOn(stack, level, user, hand, hit);
            if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) result = state.useWithoutItem(level, user, hit);
            if (result != InteractionResult.PASS && result != InteractionResult.TRY_WITH_EMPTY_HAND) return result;
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().useOn(new UseOnContext(level, user, hand, stack, hit));
    }

    /** Step 4: a player breaks a block and its drops, computed with its block entity, fall in the world. */
    public void breakBlock(Player user, BlockPos pos) {
        Level level = user.level();
        BlockState state = level.getBlockState(pos);
        BlockEntity be = level.getBlockEntity(pos);
        state.getBlock().playerWillDestroy(level, pos, state, user);
        level.removeBlock(pos, false);
        LootParams.Builder loot = new LootParams.Builder(level).withOptionalParameter(LootContextParams.BLOCK_ENTITY, be);
        // Drops always fall here, with only the block entity in the loot parameters; the game
        // drops nothing for creative players and also passes the tool and player, so
        // tool-dependent loot such as silk touch doesn't apply here.
        state.getBlock().getDrops(state, loot).forEach(stack -> Block.popResource(level, pos, stack));
    }

    /** Step 5: a creative tab's items, its own and those the contents event adds. */
    public List<ItemStack> tabContents(ResourceKey<CreativeModeTab> key) {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(key.location());
        List<ItemStack> items = tab == null ? new ArrayList<>() : tab.buildContents();
        modBus.post(new BuildCreativeModeTabContentsEvent(key, items));
        return items;
    }

    public List<String> tooltip(ItemStack stack) {
        // Only the name starts the list here; the game's tooltip also carries lines such as
        // enchantments and lore before mods add theirs.
        List<Component> lines = new ArrayList<>(List.of(stack.getHoverName()));
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, lines));
        return lines.stream().map(Component::getString).toList();
    }

    /** The anvil: the left item with the right one's enchantments added; a cancelled event offers nothing. */
    public AnvilUpdateEvent anvil(ItemStack left, ItemStack right) {
        ItemStack output = left.copy();
        ItemEnchantments.Mutable merged = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(left));
        // Each of the right item's enchantments overwrites the left's level, with no compatibility
        // check or cap; the game's anvil raises two equal levels by one, keeps the higher of two
        // unequal ones and skips enchantments that don't apply or conflict.
        EnchantmentHelper.getEnchantmentsForCrafting(right).entrySet().forEach(e -> merged.set(e.getKey(), e.getIntValue()));
        output.set(DataComponents.ENCHANTMENTS, merged.toImmutable());
        AnvilUpdateEvent event = NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(left, right, output, 1));
        if (event.isCanceled()) event.setOutput(ItemStack.EMPTY);
        return event;
    }

    public void pressKey(InputConstants.Key key) {
        if (client.screen == null) KeyMapping.click(key);
    }

    public GuiGraphicsExtractor drawScreen(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        client.screen.extractRenderState(graphics, mouseX, mouseY, 0.0f);
        return graphics;
    }

    public boolean click(double x, double y, int button) {
        return client.screen.mouseClicked(new MouseButtonEvent(x, y, button), false);
    }

    public boolean scroll(double x, double y, double deltaY) {
        return client.screen.mouseScrolled(x, y, 0.0, deltaY);
    }

    public void type(String text) {
        text.chars().forEach(c -> client.screen.charTyped((char) c));
    }

    public void closeScreen() {
        client.setScreen(null);
    }

    /** Renders a block entity through the renderer registered for its type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public SubmitNodeCollector render(BlockEntity be, float partialTick) {
        BlockEntityRenderer renderer = BlockEntityRenderers.create(be.getType());
        BlockEntityRenderState state = renderer.createRenderState();
        renderer.extractRenderState(be, state, partialTick, Vec3.ZERO, null);
        SubmitNodeCollector collector = new SubmitNodeCollector();
        renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
        return collector;
    }
}
