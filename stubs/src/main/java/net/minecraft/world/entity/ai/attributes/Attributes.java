// Stand-in for Minecraft's Attributes: an attribute is named by its id here.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final String ATTACK_DAMAGE = "minecraft:generic.attack_damage";
    public static final String ATTACK_SPEED = "minecraft:generic.attack_speed";
    public static final String ATTACK_KNOCKBACK = "minecraft:generic.attack_knockback";
}
