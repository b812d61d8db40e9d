// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Unlike Minecraft's SoundEvents, these events are not registered in the sound event registry.
 */
public final class SoundEvents {
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = of("entity.experience_orb.pickup");
    public static final SoundEvent TRIDENT_THROW = of("item.trident.throw");
    public static final SoundEvent TRIDENT_HIT = of("item.trident.hit");
    public static final SoundEvent TRIDENT_HIT_GROUND = of("item.trident.hit_ground");
    public static final SoundEvent TRIDENT_RIPTIDE_3 = of("item.trident.riptide_3");
    public static final SoundEvent ITEM_PICKUP = of("entity.item.pickup");

    private static SoundEvent of(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path));
    }
}
