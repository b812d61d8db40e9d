// Stand-in for Minecraft's LightningBolt: lives two ticks.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    /**
     * Hits nothing; Minecraft's bolt calls thunderHit on nearby entities.
     */
    @Override
    public void tick() {
        if (tickCount >= 2) discard();
    }

    public void setVisualOnly(boolean visualOnly) {
    }

    public void setCause(ServerPlayer cause) {
    }
}
