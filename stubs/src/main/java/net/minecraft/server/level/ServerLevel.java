// Stand-in for Minecraft's ServerLevel: ticking, entities by UUID, chunk unloading and loading, saved data, and saving.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final CompoundTag unloaded = new CompoundTag();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionDataStorage dataStorage) {
        super(dimension, server.registryAccess());
        this.server = server;
        this.dataStorage = dataStorage;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    /**
     * Sends nothing and always returns 0; Minecraft's returns how many players the particles were
     * sent to.
     */
    public int sendParticles(Object particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return 0;
    }

    public Entity getEntity(UUID id) {
        return getAllEntities().stream().filter(e -> e.getUUID().equals(id)).findFirst().orElse(null);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    private static String chunk(double x, double z) {
        return ((int) Math.floor(x) >> 4) + "," + ((int) Math.floor(z) >> 4);
    }

    /**
     * Returns nothing here and only restores the entities unloadChunk stored for that 16-block
     * column, where Minecraft returns the chunk itself.
     */
    public void getChunk(BlockPos pos) {
        var tags = (ListTag) unloaded.remove(chunk(pos.x(), pos.z()));
        if (tags != null) tags.forEach(tag -> addFreshEntity(EntityType.loadEntity((CompoundTag) tag, this)));
    }

    public void unloadChunk(BlockPos pos) {
        var key = chunk(pos.x(), pos.z());
        var tags = (ListTag) unloaded.computeIfAbsent(key, k -> new ListTag());
        for (Entity entity : getAllEntities()) {
            if (!(entity instanceof Player) && chunk(entity.getX(), entity.getZ()).equals(key)) {
                tags.add(entity.save());
                entity.remove(Entity.RemovalReason.UNLOADED_TO_CHUNK);
            }
        }
        entities.removeIf(Entity::isRemoved);
    }

    public void tick() {
        for (Entity entity : getAllEntities()) {
            if (entity.isRemoved()) continue;
            entity.tickCount++;
            entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    public CompoundTag save() {
        var tag = new CompoundTag();
        var blockTag = new CompoundTag();
        blocks.forEach((pos, block) -> blockTag.putString(pos.x() + "," + pos.y() + "," + pos.z(), Registry.builtIn(Registries.BLOCK).getKey(block).toString()));
        var loaded = new ListTag();
        getAllEntities().stream().filter(e -> !(e instanceof Player)).forEach(e -> loaded.add(e.save()));
        tag.put("Blocks", blockTag);
        tag.put("Entities", loaded);
        tag.put("Unloaded", unloaded);
        return tag;
    }

    public void load(CompoundTag tag) {
        tag.getCompound("Blocks").forEach((pos, id) -> {
            String[] c = pos.split(",");
            setBlock(new BlockPos(Integer.parseInt(c[0]), Integer.parseInt(c[1]), Integer.parseInt(c[2])),
                    Registry.builtIn(Registries.BLOCK).get(ResourceLocation.parse((String) id)));
        });
        tag.getList("Entities", 10).forEach(e -> addFreshEntity(EntityType.loadEntity((CompoundTag) e, this)));
        unloaded.putAll(tag.getCompound("Unloaded"));
    }
}
