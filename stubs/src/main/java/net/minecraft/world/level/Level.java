// Stand-in for Minecraft's Level: blocks by position, loaded entities, sounds and entity queries.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    /**
     * Always false here; Minecraft sets it true on client-side levels.
     */
    public final boolean isClientSide = false;
    private final ResourceKey<Level> dimension;
    private final HolderLookup.Provider registries;
    protected final Map<BlockPos, Block> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, HolderLookup.Provider registries) {
        this.dimension = dimension;
        this.registries = registries;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }

    /**
     * Fixed at -64 here; Minecraft reads it from the dimension type.
     */
    public int getMinBuildHeight() {
        return -64;
    }

    public Block getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR);
    }

    public void setBlock(BlockPos pos, Block block) {
        if (block.isAir()) blocks.remove(pos);
        else blocks.put(pos, block);
    }

    public boolean removeBlock(BlockPos pos, boolean moving) {
        return blocks.remove(pos) != null;
    }

    /**
     * Always null here, unlike Minecraft, which returns any block entity at the position.
     */
    public Object getBlockEntity(BlockPos pos) {
        return null;
    }

    public void levelEvent(int type, BlockPos pos, int data) {
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Prints the sound instead of playing it to nearby players.
        System.out.printf("sound %s at %.2f %.2f %.2f%n", sound.location(), x, y, z);
    }

    public void addParticle(Object particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public List<Entity> getAllEntities() {
        return entities.stream().filter(e -> !e.isRemoved()).toList();
    }

    public Entity getEntity(int id) {
        return getAllEntities().stream().filter(e -> e.getId() == id).findFirst().orElse(null);
    }

    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> predicate) {
        return getAllEntities().stream().filter(e -> test.type().isInstance(e) && e.getBoundingBox().intersects(box))
                .map(test.type()::cast).filter(predicate).toList();
    }
}
