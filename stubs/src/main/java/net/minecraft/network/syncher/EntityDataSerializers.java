// Stand-in for Minecraft's EntityDataSerializers: here a serializer is the value's class.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final Class<Boolean> BOOLEAN = Boolean.class;
}
