// Stand-in for Minecraft's ParticleTypes (particles are not drawn here).
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final Object ELECTRIC_SPARK = "electric_spark";
}
