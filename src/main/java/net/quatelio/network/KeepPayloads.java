/*
 * Defines the records carried by the keep-list protocol and the codec that turns each one into
 * bytes. OpenRequest carries nothing, Toggle carries one block id and a flag, and Sync carries two
 * string lists. Each record reports its own Type so the network layer can pick the matching codec.
 */
package net.quatelio.network;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * The three keep-list payloads, all under the quatelio namespace.
 */
public final class KeepPayloads {

    private KeepPayloads() {
    }


    //Client requests info about which blocks are on the keep list
    public record OpenRequest() implements CustomPacketPayload {

        public static final Type<OpenRequest> TYPE = payloadType("open_keep");

        /**
         * A unit codec writes no bytes and decodes every packet to this single shared instance.
         */
        public static final StreamCodec<ByteBuf, OpenRequest> STREAM_CODEC = StreamCodec.unit(new OpenRequest());

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }


    //Client toggles a keep permission
    public record Toggle(String blockId, boolean keep) implements CustomPacketPayload {

        public static final Type<Toggle> TYPE = payloadType("toggle_keep");

        public static final StreamCodec<ByteBuf, Toggle> STREAM_CODEC;

        static {
            // Fields are written in the order listed, the UTF-8 id and then the boolean, and are
            // read back in the same order into the record constructor.
            STREAM_CODEC = StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8,
                    Toggle::blockId,
                    ByteBufCodecs.BOOL,
                    Toggle::keep,
                    Toggle::new
            );
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }


    //Server replies with the available blocks and the current keep list
    public record Sync(List<String> available, List<String> keep) implements CustomPacketPayload {

        /**
         * Must stay above STREAM_CODEC, because static initialisers run in textual order and the
         * static block below would otherwise read null. Decodes into a mutable ArrayList, which
         * the compact constructor then copies.
         */
        private static final StreamCodec<ByteBuf, List<String>> STRING_LIST =
                ByteBufCodecs.collection(ArrayList::new, ByteBufCodecs.STRING_UTF8);

        public static final Type<Sync> TYPE = payloadType("sync_keep");

        public static final StreamCodec<ByteBuf, Sync> STREAM_CODEC;

        static {
            STREAM_CODEC = StreamCodec.composite(
                    STRING_LIST,
                    Sync::available,
                    STRING_LIST,
                    Sync::keep,
                    Sync::new
            );
        }

        public Sync {
            // List.copyOf makes immutable copies and throws on a null list or null element, so a
            // Sync never shares a caller's list.
            available = List.copyOf(available);
            keep = List.copyOf(keep);
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }


    /**
     * Builds ids such as "quatelio:open_keep". Each payload needs its own path.
     */
    private static <T extends CustomPacketPayload> CustomPacketPayload.Type<T> payloadType(String path) {
        return new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("quatelio", path));
    }
}
