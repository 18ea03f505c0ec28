// Stand-in for NeoForge's NetworkRegistry: the singleplayer connection; every payload is encoded and decoded on its way.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    static final Map<CustomPacketPayload.Type<?>, StreamCodec<? super ByteBuf, ?>> CODECS = new HashMap<>();
    static final Map<CustomPacketPayload.Type<?>, IPayloadHandler<?>> SERVER_HANDLERS = new HashMap<>();
    public static final Map<CustomPacketPayload.Type<?>, IPayloadHandler<?>> CLIENT_HANDLERS = new HashMap<>();
    /** The server's player for the local client, set when it joins. */
    public static ServerPlayer connectedPlayer;

    private NetworkRegistry() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        deliver(payload, SERVER_HANDLERS, new IPayloadContext() {
            @Override
            public Player player() {
                return connectedPlayer;
            }

            @Override
            public void reply(CustomPacketPayload answer) {
                sendToClient(answer);
            }
        });
    }

    public static void sendToClient(CustomPacketPayload payload) {
        deliver(payload, CLIENT_HANDLERS, new IPayloadContext() {
            @Override
            public Player player() {
                // The client side's context reports the server's player here, while NeoForge gives
                // the client's own player.
                return connectedPlayer;
            }

            @Override
            public void reply(CustomPacketPayload answer) {
                sendToServer(answer);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, Map<CustomPacketPayload.Type<?>, IPayloadHandler<?>> handlers, IPayloadContext context) {
        StreamCodec<ByteBuf, T> codec = (StreamCodec<ByteBuf, T>) CODECS.get(payload.type());
        IPayloadHandler<T> handler = (IPayloadHandler<T>) handlers.get(payload.type());
        if (codec == null || handler == null) throw new IllegalStateException("Unregistered payload " + payload.type());
        ByteBuf buffer = Unpooled.buffer();
        codec.encode(buffer, payload);
        // The handler runs at once on the sending thread, after the codec round trip; NeoForge by
        // default handles a received payload later on the receiving side's main thread.
        handler.handle(codec.decode(buffer), context);
    }
}
