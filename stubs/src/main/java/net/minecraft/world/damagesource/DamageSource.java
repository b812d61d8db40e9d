// Stand-in for Minecraft's DamageSource: a kind of damage and the entity it is ascribed to.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String msgId, Entity getEntity) {
    @Override
    public String toString() {
        return msgId;
    }
}
