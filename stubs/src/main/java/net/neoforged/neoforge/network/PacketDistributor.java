// Stand-in for NeoForge's PacketDistributor: encodes a payload with its registered codec, decodes it and runs its handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Unlike NeoForge, which sends over the network, this stub encodes, decodes and runs the handler
 * at once in the caller, reaching only the local player.
 */
public final class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload) {
        deliver(PayloadRegistrar.TO_SERVER, payload, Minecraft.getInstance().player, "server");
    }

    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload) {
        Player client = Minecraft.getInstance().player;
        if (client != null && client.level() == entity.level()) deliver(PayloadRegistrar.TO_CLIENT, payload, client, "client");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Entry<?>> handlers, CustomPacketPayload payload,
                                Player player, String side) {
        PayloadRegistrar.Entry entry = handlers.get(payload.type());
        if (entry == null) throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to the " + side);
        var buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        entry.codec().encode(buf, payload);
        System.out.println("payload " + payload.type().id() + " to " + side);
        entry.handler().accept(entry.codec().decode(buf), new IPayloadContext(player));
    }
}
