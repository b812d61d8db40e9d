/*
 * Client-side setup for the hammer: registers the renderer for the thrown hammer entity and three
 * key mappings, then polls those keys each client tick. Each press of the recall, stop or travel
 * key becomes one payload sent to the server, which does the actual work. Registration listeners
 * sit on the mod bus, while the tick listener sits on the game bus.
 */
package com.sollavan;

import com.sollavan.client.HandRaise;
import com.sollavan.client.ThrownMjolnirRenderer;
import com.sollavan.network.RecallPayload;
import com.sollavan.network.StopHammerPayload;
import com.sollavan.network.TravelHammerPayload;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * The mod loader builds this class only on the client distribution, so the client-only imports
 * here are never loaded on a dedicated server.
 */
@Mod(value = "mjolnir", dist = Dist.CLIENT)
public class MjolnirClient {
    /**
     * Default binding is R; all three mappings share one category key, so they appear together in
     * the controls screen.
     */
    public static final KeyMapping RECALL = new KeyMapping(
        "key.mjolnir.recall",
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_R,
        "key.categories.mjolnir"
    );

    public static final KeyMapping STOP = new KeyMapping(
        "key.mjolnir.stop",
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_G,
        "key.categories.mjolnir"
    );

    public static final KeyMapping TRAVEL = new KeyMapping(
        "key.mjolnir.travel",
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_V,
        "key.categories.mjolnir"
    );

    /**
     * The renderer and key mappings must be registered through their mod-bus events; the tick
     * handler is a game event and goes on the NeoForge bus.
     */
    public MjolnirClient(IEventBus bus) {
        bus.addListener(MjolnirClient::registerRenderers);
        bus.addListener(MjolnirClient::registerKeys);
        NeoForge.EVENT_BUS.addListener(MjolnirClient::onClientTick);
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(MjolnirMod.THROWN_MJOLNIR.get(), ThrownMjolnirRenderer::new);
    }

    private static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(RECALL);
        event.register(STOP);
        event.register(TRAVEL);
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();

        // Runs every tick, even without a player or with a screen open.
        HandRaise.clientTick(mc);

        // Without a player there is no server connection to send to, and with a screen open the
        // presses are left unread.
        if (mc.player == null || mc.screen != null) {
            return;
        }

        // consumeClick drains buffered presses; one packet per press
        while (RECALL.consumeClick()) {
            PacketDistributor.sendToServer(new RecallPayload());
        }

        while (STOP.consumeClick()) {
            PacketDistributor.sendToServer(new StopHammerPayload());
        }

        while (TRAVEL.consumeClick()) {
            PacketDistributor.sendToServer(new TravelHammerPayload());
        }
    }
}
