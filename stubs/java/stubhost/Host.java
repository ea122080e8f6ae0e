// Stand-in for NeoForge's start-up on a physical client with an integrated server, plus the small API
// scenes use to drive it: boot the mod, load configs, start the server, log a player in, tick, press
// keys, render a HUD frame, carry payloads.
package stubhost;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;
import com.telnevel.neoforge.TelneVelNeoForge;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {
    public static final String MOD_ID = "telnevel";
    /** The optional mods whose stand-ins are present; --without removes them. */
    public static final List<String> OPTIONAL_MODS = List.of("rctmod", "mega_showdown", "cobblemon_battle_extras");

    private static IEventBus modBus;
    private static ModContainer container;
    private static MinecraftServer server;
    private static ServerPlayer player;
    private static Path configDir;
    private static final List<KeyMapping> KEYS = new ArrayList<>();
    /** Saved player data (attachments by id), as the world's player files would hold it. */
    private static final Map<UUID, Map<String, JsonElement>> SAVED = new HashMap<>();

    private Host() {}

    /** Called by {@link Launcher#run} inside the transforming loader: boots, then runs the scene. */
    public static void launch(String sceneClass, String[] args) throws Throwable {
        List<String> sceneArgs = new ArrayList<>();
        Set<String> without = Set.of();
        for (String a : args) {
            if (a.startsWith("--without=")) without = Set.of(a.substring(10).split(","));
            else if (a.startsWith("--config=")) configDir = Path.of(a.substring(9));
            else sceneArgs.add(a);
        }
        boot(without);
        startServer();
        login();
        Class<?> scene = Class.forName(sceneClass, true, Host.class.getClassLoader());
        Method main = Arrays.stream(scene.getMethods()).filter(m -> Modifier.isStatic(m.getModifiers())
                && (m.getName().equals("main") && m.getParameterCount() == 1 || m.getName().equals("run") && m.getParameterCount() == 0))
                .findFirst().orElseThrow(() -> new NoSuchMethodException(sceneClass + " has no static main(String[]) or run()"));
        try {
            if (main.getParameterCount() == 1) main.invoke(null, (Object) sceneArgs.toArray(String[]::new));
            else main.invoke(null);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** NeoForge's part on a physical client: mod list, mod construction, registries, configs, mod-bus events. */
    static void boot(Set<String> without) {
        FMLEnvironment.dist = Dist.CLIENT;
        for (String id : List.of("minecraft", "neoforge", "cobblemon", "rctmod", "mega_showdown", "cobblemon_battle_extras"))
            ModList.get().add(new ModContainer(id));
        for (String id : without) {
            if (!OPTIONAL_MODS.contains(id)) throw new IllegalArgumentException("Not an optional mod: " + id);
            ModList.get().remove(id);
        }
        container = ModList.get().add(new ModContainer(MOD_ID));
        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        new TelneVelNeoForge(modBus, container);
        modBus.post(new RegisterEvent(NeoForgeRegistries.ATTACHMENT_TYPES));
        loadConfigs(ModConfig.Type.CLIENT);
        loadConfigs(ModConfig.Type.COMMON);
        modBus.post(new FMLCommonSetupEvent(container));
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent(KEYS));
        com.cobblemon.mod.common.client.keybind.keybinds.PartySendBinding.INSTANCE.getName();  // Cobblemon's own key mapping (R)
        RegisterGuiLayersEvent layers = modBus.post(new RegisterGuiLayersEvent());
        layers.getLayers().forEach(e -> Minecraft.getInstance().gui.getLayers().add(e.getValue()));
    }

    private static void loadConfigs(ModConfig.Type type) {
        for (ModConfig c : container.getConfigs()) if (c.getType() == type) c.load(configDir);
    }

    /** Starts the integrated server: server config loaded, then the levels. */
    static void startServer() {
        loadConfigs(ModConfig.Type.SERVER);
        server = new MinecraftServer();
    }

    // ---- scene API ----

    public static IEventBus modBus() { return modBus; }
    public static ModContainer container() { return container; }
    public static MinecraftServer server() { return server; }
    public static ServerLevel level() { return server.overworld(); }
    /** The logged-in server player (null after logout). */
    public static ServerPlayer player() { return player; }
    public static Minecraft client() { return Minecraft.getInstance(); }
    public static LocalPlayer localPlayer() { return Minecraft.getInstance().player; }
    public static List<KeyMapping> keyMappings() { return KEYS; }

    /** Logs the player in (again): attachment data saved at its last logout is loaded. */
    public static ServerPlayer login() {
        if (player != null) throw new IllegalStateException("Already logged in");
        ServerPlayer p = server.getPlayerList().placeNewPlayer(level());
        Map<String, JsonElement> saved = SAVED.get(p.getUUID());
        if (saved != null) p.deserializeAttachments(JsonOps.INSTANCE, saved);
        connect(p);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(Minecraft.getInstance().player));
        return p;
    }

    private static void connect(ServerPlayer p) {
        player = p;
        Connection.connect(p);
        Minecraft mc = Minecraft.getInstance();
        mc.level = p.level();
        mc.player = new LocalPlayer(mc, p);
    }

    /** Logs the player out: PlayerLoggedOutEvent, its data saved, the client's LoggingOut. */
    public static void logout() {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        SAVED.put(player.getUUID(), player.serializeAttachments(JsonOps.INSTANCE));
        server.getPlayerList().remove(player);
        Connection.disconnect();
        Minecraft mc = Minecraft.getInstance();
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(mc.player));
        mc.setScreen(null);
        mc.player = null;
        mc.level = null;
        player = null;
    }

    /** The player respawns after death (a new ServerPlayer keeping what copies on death). */
    public static ServerPlayer respawn() {
        connect(server.getPlayerList().respawn(player, false));
        return player;
    }

    /** The saved data (attachments) of a logged-out player, as JSON by attachment id. */
    public static Map<String, JsonElement> savedData(UUID id) { return SAVED.get(id); }

    /** One game tick: the server's (with what the client sent), then the client's (with what the server sent), then a frame. */
    public static void tick() {
        Connection.deliverToServer();
        server.tickServer();
        Connection.deliverToClient();
        LocalPlayer local = Minecraft.getInstance().player;
        if (local != null && player != null) local.setPos(player.position());  // the client follows the server's position
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        Minecraft.getInstance().tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        renderFrame();
    }

    public static void tick(int n) { for (int i = 0; i < n; i++) tick(); }

    /** Presses a key (a GLFW key code): the open screen gets it, else each active mapping on it is clicked. */
    public static void press(int glfwKey) { Minecraft.getInstance().pressKey(glfwKey); }

    /** Draws one frame (HUD layers, then the open screen) and returns the text drawn, in order. */
    public static List<String> renderFrame() { return Minecraft.getInstance().renderFrame(); }

    /** Every payload the client has received, decoded, in order. */
    public static List<CustomPacketPayload> clientPayloads() { return Connection.CLIENT_RECEIVED; }

    /** Every payload the server has received, decoded, in order. */
    public static List<CustomPacketPayload> serverPayloads() { return Connection.SERVER_RECEIVED; }

    /** Whether a payload type (by id, e.g. "telnevel:hud") was registered. */
    public static boolean payloadRegistered(String id) {
        return Connection.REGISTERED.keySet().stream().anyMatch(k -> k.toString().equals(id));
    }
}
