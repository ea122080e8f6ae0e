// Stand-in for the network connection between the client and the integrated server: payloads are
// encoded through their registered stream codecs, queued, and decoded and handled on the other side
// at the start of its next tick.
package stubhost;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class Connection {
    record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer, String version) {}

    static final Map<ResourceLocation, Registration<?>> REGISTERED = new LinkedHashMap<>();
    private static final Deque<Runnable> TO_SERVER = new ArrayDeque<>();
    private static final Deque<Runnable> TO_CLIENT = new ArrayDeque<>();
    /** The server player the client is logged in as; null when no client is connected. */
    static ServerPlayer connected;
    public static final List<CustomPacketPayload> CLIENT_RECEIVED = new ArrayList<>();
    public static final List<CustomPacketPayload> SERVER_RECEIVED = new ArrayList<>();

    private Connection() {}

    public static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer, String version) {
        if (REGISTERED.putIfAbsent(type.id(), new Registration<>(type, codec, handler, toServer, version)) != null)
            throw new IllegalStateException("Payload " + type.id() + " registered twice");
    }

    public static void sendToServer(CustomPacketPayload payload) {
        if (connected == null) throw new IllegalStateException("Not connected to a server");
        ServerPlayer sender = connected;
        send(payload, true, TO_SERVER, SERVER_RECEIVED, () -> sender);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        if (player != connected) {  // no client behind this player: the bytes go nowhere
            encode(lookup(payload, false), payload);
            return;
        }
        send(payload, false, TO_CLIENT, CLIENT_RECEIVED, () -> Minecraft.getInstance().player);
    }

    private static <T extends CustomPacketPayload> void send(CustomPacketPayload payload, boolean toServer,
            Deque<Runnable> queue, List<CustomPacketPayload> received, java.util.function.Supplier<Player> receiver) {
        Registration<T> reg = lookup(payload, toServer);
        byte[] bytes = encode(reg, payload);
        // Nothing is decoded or handled until deliverToServer or deliverToClient drains this
        // queue, on whatever thread calls it. A real connection delivers packets as they arrive.
        queue.add(() -> {
            RegistryFriendlyByteBuf buf = newBuf(bytes);
            T decoded = reg.codec().decode(buf);
            if (buf.readableBytes() > 0)
                throw new IllegalStateException(buf.readableBytes() + " bytes left after decoding " + reg.type().id());
            received.add(decoded);
            Player player = receiver.get();
            reg.handler().handle(decoded, new IPayloadContext() {
                @Override public Player player() { return player; }
                // Runs the work at once on the handling thread and returns a future that is
                // already complete. NeoForge hands the work to the main thread's executor instead.
                @Override public CompletableFuture<Void> enqueueWork(Runnable work) {
                    work.run();
                    return CompletableFuture.completedFuture(null);
                }
            });
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> Registration<T> lookup(CustomPacketPayload payload, boolean toServer) {
        Registration<T> reg = (Registration<T>) REGISTERED.get(payload.type().id());
        if (reg == null || reg.toServer() != toServer)
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go to the "
                    + (toServer ? "server" : "client"));
        return reg;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> byte[] encode(Registration<T> reg, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = newBuf(new byte[0]);
        reg.codec().encode(buf, (T) payload);
        return ByteBufUtil.getBytes(buf);
    }

    private static RegistryFriendlyByteBuf newBuf(byte[] bytes) {
        return new RegistryFriendlyByteBuf(Unpooled.buffer().writeBytes(bytes));
    }

    /** Runs what the client sent (the server's side of the connection). */
    public static void deliverToServer() { while (!TO_SERVER.isEmpty()) TO_SERVER.poll().run(); }

    /** Runs what the server sent (the client's side of the connection). */
    public static void deliverToClient() { while (!TO_CLIENT.isEmpty()) TO_CLIENT.poll().run(); }

    static void connect(ServerPlayer player) { connected = player; }

    static void disconnect() {
        connected = null;
        TO_SERVER.clear();
        TO_CLIENT.clear();
    }
}
