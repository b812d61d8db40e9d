// Stand-in for Minecraft's MobEffects: an effect is named by its id here.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final String SLOW_FALLING = "minecraft:slow_falling";
}
