/*
 * Tells the server that the sending player wants hammer travel stopped; the payload itself carries
 * no data. The player comes from the network context, and the handler queues HammerTravel.stop
 * onto the game thread. Contexts whose player is not a ServerPlayer are ignored.
 */
package com.sollavan.network;

import com.sollavan.HammerTravel;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client to server: stop hammer travel for the sending player. */
public record StopHammerPayload() implements CustomPacketPayload {
    public static final Type<StopHammerPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("mjolnir", "stop_hammer"));

    public static final StreamCodec<RegistryFriendlyByteBuf, StopHammerPayload> STREAM_CODEC =
            StreamCodec.unit(new StopHammerPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(StopHammerPayload payload, IPayloadContext context) {
        // Queued so that HammerTravel runs on the game thread rather than the network thread.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer serverPlayer) {
                HammerTravel.stop(serverPlayer);
            }
        });
    }
}
