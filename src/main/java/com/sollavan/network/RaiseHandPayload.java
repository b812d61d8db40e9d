/*
 * Sends one entity id from server to client, written as a variable-length int by the codec. On
 * arrival, the handler queues a call to HandRaise.raise on the game thread. The physical side is
 * checked inside the queued task, so HandRaise is only called on a client.
 */
package com.sollavan.network;

import com.sollavan.client.HandRaise;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server to client: raise the hand of the entity with the given id.
 */
public record RaiseHandPayload(int entityId) implements CustomPacketPayload {
    /**
     * The channel id that routes this payload to handle on the receiving side.
     */
    public static final Type<RaiseHandPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("mjolnir", "raise_hand"));

    public static final StreamCodec<RegistryFriendlyByteBuf, RaiseHandPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT,
                    RaiseHandPayload::entityId,
                    RaiseHandPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(RaiseHandPayload payload, IPayloadContext context) {
        // enqueueWork defers the body from the network thread to the game thread.
        context.enqueueWork(() -> {
            // On a dedicated server the queued task does nothing.
            if (FMLEnvironment.dist.isClient()) {
                HandRaise.raise(payload.entityId);
            }
        });
    }
}
