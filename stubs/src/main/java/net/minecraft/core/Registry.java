// Stand-in for Minecraft's Registry: entries by id, with holders and numeric ids; built-in ones by key.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private static final Map<ResourceKey<?>, Registry<?>> BUILT_IN = new ConcurrentHashMap<>();
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();
    private final List<T> byIndex = new ArrayList<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> builtIn(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) BUILT_IN.computeIfAbsent(key, k -> new Registry<>(key));
    }

    /**
     * Registering an id twice replaces its holder and appends the value again in this stub, where
     * Minecraft's registry throws on a duplicate key.
     */
    public T register(ResourceLocation id, T value) {
        byId.put(id, new Holder.Reference<>(ResourceKey.create(key, id), value));
        ids.put(value, id);
        byIndex.add(value);
        return value;
    }

    public T get(ResourceLocation id) {
        var holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    public int getId(T value) {
        return byIndex.indexOf(value);
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> id) {
        return Optional.ofNullable(byId.get(id.location()));
    }

    public Iterable<T> values() {
        return byIndex;
    }
}
