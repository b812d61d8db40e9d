// Stand-in for Minecraft's EntityType: an entity's id, size and factory; the vanilla ones register when this class loads.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;

/**
 * The builder keeps only the factory and size, dropping the mob category, tracking range and
 * update interval that Minecraft's builder stores, and the zombie type makes a plain LivingEntity.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = vanilla(Builder.of(LightningBolt::new, MobCategory.MISC).sized(0, 0), "lightning_bolt");
    public static final EntityType<LivingEntity> ZOMBIE = vanilla(Builder.of(LivingEntity::new, MobCategory.MISC).sized(0.6F, 1.95F), "zombie");
    public static final EntityType<ArmorStand> ARMOR_STAND = vanilla(Builder.of(ArmorStand::new, MobCategory.MISC).sized(0.5F, 1.975F), "armor_stand");
    public static final EntityType<ItemEntity> ITEM = vanilla(Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F), "item");
    /**
     * With no factory, create throws NullPointerException here, where Minecraft's player type
     * returns null.
     */
    public static final EntityType<LivingEntity> PLAYER = vanilla(Builder.<LivingEntity>of(null, MobCategory.MISC).sized(0.6F, 1.8F), "player");

    final ResourceLocation id;
    final float width;
    final float height;
    private final EntityFactory<T> factory;

    private EntityType(Builder<T> builder, String id) {
        this.id = ResourceLocation.parse(id);
        this.width = builder.width;
        this.height = builder.height;
        this.factory = builder.factory;
    }

    private static <T extends Entity> EntityType<T> vanilla(Builder<T> builder, String name) {
        var type = builder.build(name);
        Registry.builtIn(Registries.ENTITY_TYPE).register(type.id, type);
        return type;
    }

    public T create(Level level) {
        return factory.create(this, level);
    }

    public static Entity loadEntity(CompoundTag tag, Level level) {
        var entity = Registry.builtIn(Registries.ENTITY_TYPE).get(ResourceLocation.parse(tag.getString("id"))).create(level);
        entity.load(tag);
        return entity;
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width;
        private float height;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> clientTrackingRange(int range) {
            return this;
        }

        public Builder<T> updateInterval(int interval) {
            return this;
        }

        public EntityType<T> build(String id) {
            return new EntityType<>(this, id);
        }
    }
}
