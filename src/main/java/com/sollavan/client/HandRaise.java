package com.sollavan.client;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Animación de la llamada, lado cliente: el jugador indicado mantiene el brazo principal
 * levantado durante LENGTH ticks.
 */
public final class HandRaise {

    /**
     * Entity id mapped to the local player's tickCount at which the raise ends. It is not the
     * raised entity's own tick count.
     */
    private static final Map<Integer, Integer> UNTIL = new HashMap<>();
    private static final int LENGTH = 12;

    private HandRaise() {}

    /** Invocado por RaiseHandPayload: arranca (o refresca) la subida de mano de la entidad. */
    public static void raise(final int entityId) {
        Minecraft minecraft = Minecraft.getInstance();
        // With no local player the deadline is based on 0. The next clientTick clears the map
        // anyway.
        int now = minecraft.player == null ? 0 : minecraft.player.tickCount;
        UNTIL.put(entityId, now + LENGTH);
    }

    /** Tick de cliente: reanima el brazo de los jugadores que siguen levantados. */
    public static void clientTick(final Minecraft minecraft) {
        // Ids belong to the current level, so they are dropped when it goes away.
        if (minecraft.level == null || minecraft.player == null) {
            UNTIL.clear();
            return;
        }
        int tick = minecraft.player.tickCount;
        Iterator<Map.Entry<Integer, Integer>> entries = UNTIL.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Integer, Integer> entry = entries.next();
            // Removal is strict, so the deadline tick is still animated. A raise at tick 100 stays
            // up through tick 112.
            if (entry.getValue() < tick) {
                entries.remove();
                continue;
            }
            Entity entity = minecraft.level.getEntity(entry.getKey());
            if (entity instanceof Player player) {
                player.swinging = true;
                // Pinning swingTime every tick holds the arm near the start of the swing.
                player.swingTime = 2;
            }
        }
    }
}
