// Stand-in for NeoForge (the host, not served here): only what clientaudit calls.
// It keeps what was registered, and serves as the stand-in network.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class PayloadRegistrar {

    private static final Map<CustomPacketPayload.Type<?>, Registered<?>> TO_SERVER = new ConcurrentHashMap<>();

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            BiConsumer<T, IPayloadContext> handler) {
        TO_SERVER.put(type, new Registered<>(codec, handler));
        return this;
    }

    /** Encodes the payload with its registered codec, decodes it and hands it to its handler. */
    public static void sendToServer(CustomPacketPayload payload, Player sender) {
        Registered<?> registered = TO_SERVER.get(payload.type());
        if (registered == null) throw new IllegalStateException("No handler registered for payload " + payload.type().id());
        registered.deliver(payload, sender);
    }

    private record Registered<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                 BiConsumer<T, IPayloadContext> handler) {
        @SuppressWarnings("unchecked")
        void deliver(CustomPacketPayload payload, Player sender) {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
            codec.encode(buffer, (T) payload);
            // The handler runs at once, inside the sender's own sendToServer call and on its
            // thread, and enqueueWork just runs its task there too; in NeoForge, enqueueWork
            // queues the task for the main thread and returns a CompletableFuture.
            handler.accept(codec.decode(buffer), new IPayloadContext() {
                @Override
                public void enqueueWork(Runnable task) { task.run(); }

                @Override
                public Player player() { return sender; }
            });
        }
    }
}
