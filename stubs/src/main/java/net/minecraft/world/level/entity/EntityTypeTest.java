// Stand-in for Minecraft's EntityTypeTest: selects entities of one class.
package net.minecraft.world.level.entity;

public record EntityTypeTest<B, T extends B>(Class<T> type) {
    public static <B, T extends B> EntityTypeTest<B, T> forClass(Class<T> type) {
        return new EntityTypeTest<>(type);
    }
}
