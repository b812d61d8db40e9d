// Stand-in for NeoForge's EntityRenderersEvent: RegisterRenderers gives the client each entity type's renderer.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            // Builds it now from an empty context; Minecraft builds renderers later.
            Minecraft.getInstance().renderers.put(type, provider.create(new EntityRendererProvider.Context()));
        }
    }
}
