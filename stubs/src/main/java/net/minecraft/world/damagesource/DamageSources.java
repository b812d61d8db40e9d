// Stand-in for Minecraft's DamageSources: makes the damage sources the mod and the stand-in use.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource thrown(Entity projectile, Entity thrower) {
        return new DamageSource("thrown", thrower);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource("player", player);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource("mob", mob);
    }

    public DamageSource lightningBolt() {
        return new DamageSource("lightningBolt", null);
    }
}
