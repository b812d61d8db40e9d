// Stand-in for NeoForge's IPayloadContext: the receiving side's player; work runs on the one game thread.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public record IPayloadContext(Player player) {
    public void enqueueWork(Runnable task) {
        task.run();
    }
}
