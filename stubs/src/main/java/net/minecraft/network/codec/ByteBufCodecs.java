// Stand-in for Minecraft's ByteBufCodecs: strings, booleans and collections on a netty buffer.
package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.function.IntFunction;

import io.netty.buffer.ByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override
        public String decode(ByteBuf buffer) {
            int length = buffer.readInt();
            return buffer.readCharSequence(length, StandardCharsets.UTF_8).toString();
        }

        @Override
        public void encode(ByteBuf buffer, String value) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            // The length is a four-byte int here; the game writes a VarInt and caps the length.
            buffer.writeInt(bytes.length);
            buffer.writeBytes(bytes);
        }
    };

    public static final StreamCodec<ByteBuf, Boolean> BOOL = new StreamCodec<>() {
        @Override
        public Boolean decode(ByteBuf buffer) {
            return buffer.readBoolean();
        }

        @Override
        public void encode(ByteBuf buffer, Boolean value) {
            buffer.writeBoolean(value);
        }
    };

    private ByteBufCodecs() {
    }

    /** A count, then each element. */
    public static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> element) {
        return new StreamCodec<>() {
            @Override
            public C decode(B buffer) {
                // The count is a four-byte int here, a VarInt in the game.
                int size = buffer.readInt();
                C values = factory.apply(size);
                for (int i = 0; i < size; i++) values.add(element.decode(buffer));
                return values;
            }

            @Override
            public void encode(B buffer, C values) {
                buffer.writeInt(values.size());
                values.forEach(v -> element.encode(buffer, v));
            }
        };
    }
}
