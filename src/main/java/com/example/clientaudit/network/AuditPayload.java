/*
 * Defines the network message that carries a client's mod and resource pack lists to the server.
 * It holds two string lists, registers them under the id "audit_report" in this mod's namespace,
 * and provides a codec that writes and reads both lists.
 */
package com.example.clientaudit.network;

import com.example.clientaudit.ClientAudit;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record AuditPayload(List<String> mods, List<String> packs) implements CustomPacketPayload {

    /**
     * Channel id that both sides must register for this payload to be routed.
     */
    public static final Type<AuditPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(ClientAudit.MODID, "audit_report"));

    /**
     * Writes the mods and then the packs, each as a length-prefixed collection of UTF-8 strings,
     * and reads them back in the same order into ArrayLists.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AuditPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.collection(ArrayList::new, ByteBufCodecs.STRING_UTF8), AuditPayload::mods,
                    ByteBufCodecs.collection(ArrayList::new, ByteBufCodecs.STRING_UTF8), AuditPayload::packs,
                    AuditPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
