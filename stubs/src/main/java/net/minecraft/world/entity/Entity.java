// Stand-in for Minecraft's Entity: id, UUID, position, motion, rotation, box, synced data, removal and saving.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Removal here only records a reason, and damage sources are built fresh on each call; Minecraft's
 * entity also tells its level on removal and returns the level's shared damage sources.
 */
public abstract class Entity {
    private static int nextId;
    private final EntityType<?> type;
    private final int id = ++nextId;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 motion = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean noGravity;
    private RemovalReason removalReason;
    public int tickCount;
    public int invulnerableTime;
    public boolean hurtMarked;
    protected final SynchedEntityData entityData;

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK }

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        var builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        if (invulnerableTime > 0) invulnerableTime--;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    protected void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public double getEyeHeight() {
        return type.height * 0.85;
    }

    public Vec3 getEyePosition() {
        return position.add(new Vec3(0, getEyeHeight(), 0));
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void moveTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public Vec3 getDeltaMovement() {
        return motion;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.motion = motion;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    protected double getDefaultGravity() {
        return 0;
    }

    public AABB getBoundingBox() {
        double w = type.width / 2;
        return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + type.height, getZ() + w);
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isSpectator() {
        return false;
    }

    public void remove(RemovalReason reason) {
        removalReason = reason;
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isInvulnerableTo(DamageSource source) {
        return false;
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public boolean fireImmune() {
        return false;
    }

    public void resetFallDistance() {
    }

    public void stopRiding() {
    }

    public DamageSources damageSources() {
        return new DamageSources();
    }

    /**
     * Unlike Minecraft, an empty stack still spawns an item entity here, and no pickup delay is
     * set.
     */
    public ItemEntity spawnAtLocation(ItemStack stack) {
        var item = new ItemEntity(level, getX(), getY(), getZ(), stack);
        level.addFreshEntity(item);
        return item;
    }

    public CompoundTag save() {
        var tag = new CompoundTag();
        tag.putString("id", type.id.toString());
        tag.putUUID("UUID", uuid);
        tag.put("Pos", list(position.x, position.y, position.z));
        tag.put("Motion", list(motion.x, motion.y, motion.z));
        // Rotation is written as doubles and NoGravity is written even when false; Minecraft
        // writes Rotation as floats and NoGravity only when it is set.
        tag.put("Rotation", list(yRot, xRot));
        tag.putBoolean("NoGravity", noGravity);
        addAdditionalSaveData(tag);
        return tag;
    }

    private static ListTag list(double... values) {
        var list = new ListTag();
        for (double v : values) list.add(v);
        return list;
    }

    public void load(CompoundTag tag) {
        uuid = tag.getUUID("UUID");
        var pos = tag.getList("Pos", 6);
        var mot = tag.getList("Motion", 6);
        var rot = tag.getList("Rotation", 6);
        position = new Vec3((double) pos.get(0), (double) pos.get(1), (double) pos.get(2));
        motion = new Vec3((double) mot.get(0), (double) mot.get(1), (double) mot.get(2));
        setRot((float) (double) rot.get(0), (float) (double) rot.get(1));
        noGravity = tag.getBoolean("NoGravity");
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    public String toString() {
        return type.id.path() + "#" + id;
    }
}
