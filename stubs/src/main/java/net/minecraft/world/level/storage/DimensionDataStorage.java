// Stand-in for Minecraft's DimensionDataStorage: saved data cached by id, read from and written to <folder>/<id>.dat.
package net.minecraft.world.level.storage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path folder;
    private final HolderLookup.Provider registries;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path folder, HolderLookup.Provider registries) {
        this.folder = folder;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String id) {
        return (T) cache.computeIfAbsent(id, k -> {
            Path file = folder.resolve(id + ".dat");
            // The factory's data-fix type is ignored, so saved tags are read without the upgrading
            // Minecraft applies.
            return Files.exists(file) ? factory.deserializer().apply(CompoundTag.read(file), registries) : factory.constructor().get();
        });
    }

    public void save() {
        cache.forEach((id, data) -> {
            if (data.isDirty()) {
                CompoundTag.write(folder.resolve(id + ".dat"), data.save(new CompoundTag(), registries));
                data.setDirty(false);
            }
        });
    }
}
