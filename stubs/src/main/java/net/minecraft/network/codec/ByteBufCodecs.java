// Stand-in for Minecraft (the host, not served here): only what clientaudit calls.
package net.minecraft.network.codec;

import java.util.Collection;
import java.util.function.IntFunction;

import net.minecraft.network.RegistryFriendlyByteBuf;

public interface ByteBufCodecs {

    StreamCodec<RegistryFriendlyByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override
        public String decode(RegistryFriendlyByteBuf buffer) { return buffer.readUtf(); }

        @Override
        public void encode(RegistryFriendlyByteBuf buffer, String value) { buffer.writeUtf(value); }
    };

    static <B extends RegistryFriendlyByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(
            IntFunction<C> factory, StreamCodec<? super B, V> element) {
        return new StreamCodec<>() {
            @Override
            public C decode(B buffer) {
                int size = buffer.readInt();
                C values = factory.apply(size);
                for (int i = 0; i < size; i++) values.add(element.decode(buffer));
                return values;
            }

            @Override
            public void encode(B buffer, C values) {
                // The element count is written with writeInt and read back with readInt in this
                // stub, where Minecraft writes it as a VarInt.
                buffer.writeInt(values.size());
                values.forEach(value -> element.encode(buffer, value));
            }
        };
    }
}
