package com.sollavan.network;

import com.sollavan.MjolnirMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client to server: recall the sending player's hammers. */
public record RecallPayload() implements CustomPacketPayload {
    public static final Type<RecallPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("mjolnir", "recall"));

    /**
     * No fields, so nothing is written and every decode yields the same empty instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RecallPayload> STREAM_CODEC =
            StreamCodec.unit(new RecallPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(RecallPayload payload, IPayloadContext context) {
        // Run on the server main thread, where the ledger and travel state can be changed.
        context.enqueueWork(() -> {
            // Senders that are not server players are ignored.
            if (context.player() instanceof ServerPlayer serverPlayer) {
                MjolnirMod.tryRecall(serverPlayer);
            }
        });
    }
}
