// Stand-in for Minecraft's CompoundTag: named values, saved with Java serialization.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.UUID;

/**
 * Any Java object can be stored here, since the tag is a HashMap; Minecraft's tag holds only Tag
 * values.
 */
public class CompoundTag extends HashMap<String, Object> {
    public boolean contains(String key) {
        return containsKey(key);
    }

    public boolean hasUUID(String key) {
        return get(key) instanceof UUID;
    }

    public void putUUID(String key, UUID value) {
        put(key, value);
    }

    public UUID getUUID(String key) {
        return (UUID) get(key);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public String getString(String key) {
        return get(key) instanceof String s ? s : "";
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(get(key));
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public int getInt(String key) {
        return get(key) instanceof Number n ? n.intValue() : 0;
    }

    public void putFloat(String key, float value) {
        put(key, value);
    }

    public float getFloat(String key) {
        return get(key) instanceof Number n ? n.floatValue() : 0;
    }

    public CompoundTag getCompound(String key) {
        return get(key) instanceof CompoundTag t ? t : new CompoundTag();
    }

    /**
     * The type argument is ignored here; Minecraft returns an empty list when the stored elements
     * are of another tag type.
     */
    public ListTag getList(String key, int type) {
        return get(key) instanceof ListTag t ? t : new ListTag();
    }

    public static CompoundTag read(Path file) {
        try (var in = new ObjectInputStream(Files.newInputStream(file))) {
            return (CompoundTag) in.readObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void write(Path file, CompoundTag tag) {
        try {
            Files.createDirectories(file.getParent());
            try (var out = new ObjectOutputStream(Files.newOutputStream(file))) {
                out.writeObject(tag);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
