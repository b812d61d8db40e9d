// Stand-in for Minecraft's HolderLookup: Provider is a server's set of data-driven registries.
package net.minecraft.core;

import java.util.Map;
import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
    /**
     * Provider is a class over a given map here, not an interface as in Minecraft.
     */
    class Provider {
        private final Map<ResourceKey<?>, Registry<?>> registries;

        public Provider(Map<ResourceKey<?>, Registry<?>> registries) {
            this.registries = registries;
        }

        @SuppressWarnings("unchecked")
        public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            var registry = registries.get(key);
            if (registry == null) throw new IllegalStateException("Missing registry: " + key);
            return (Registry<T>) registry;
        }
    }
}
