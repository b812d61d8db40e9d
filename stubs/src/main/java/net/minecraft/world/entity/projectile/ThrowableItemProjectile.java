// Stand-in for Minecraft's Projectile, ThrowableProjectile and ThrowableItemProjectile: owner, shooting, hits along the motion, and the item.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableItemProjectile extends Entity {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.defineId(ThrowableItemProjectile.class, ItemStack.class);
    private UUID ownerUUID;

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity owner, Level level) {
        this(type, level);
        setPos(owner.getX(), owner.getEyePosition().y - 0.1, owner.getZ());
        ownerUUID = owner.getUUID();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_ITEM, ItemStack.EMPTY);
    }

    protected abstract Item getDefaultItem();

    public void setItem(ItemStack stack) {
        entityData.set(DATA_ITEM, stack);
    }

    public ItemStack getItem() {
        var stack = entityData.get(DATA_ITEM);
        return stack.isEmpty() ? new ItemStack(getDefaultItem()) : stack;
    }

    public Entity getOwner() {
        return ownerUUID != null && level() instanceof ServerLevel level ? level.getEntity(ownerUUID) : null;
    }

    /**
     * The shooter and inaccuracy are ignored here; Minecraft adds random spread and the shooter's
     * own motion.
     */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float zRot, float velocity, float inaccuracy) {
        double x = -Math.sin(Math.toRadians(yRot)) * Math.cos(Math.toRadians(xRot));
        double y = -Math.sin(Math.toRadians(xRot + zRot));
        double z = Math.cos(Math.toRadians(yRot)) * Math.cos(Math.toRadians(xRot));
        var motion = new Vec3(x, y, z).normalize().scale(velocity);
        setDeltaMovement(motion);
        setRot((float) Math.toDegrees(Math.atan2(motion.x, motion.z)), (float) Math.toDegrees(Math.atan2(motion.y, Math.hypot(motion.x, motion.z))));
    }

    /**
     * The owner is not skipped here, where Minecraft ignores it until the projectile has left it.
     */
    protected boolean canHitEntity(Entity entity) {
        return entity.isAlive() && entity.isPickable();
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    protected void onHitBlock(BlockHitResult result) {
    }

    @Override
    public void tick() {
        baseTick();
        Vec3 from = position();
        Vec3 motion = getDeltaMovement();
        BlockHitResult block = clipBlocks(from, motion);
        double nearest = block == null ? 1 : block.getLocation().subtract(from).length() / motion.length();
        Entity hit = null;
        for (Entity entity : ((ServerLevel) level()).getAllEntities()) {
            if (entity == this || !canHitEntity(entity)) continue;
            double t = entity.getBoundingBox().inflate(0.3).clip(from, motion);
            if (t >= 0 && t <= nearest) {
                nearest = t;
                hit = entity;
            }
        }
        if (hit != null) onHitEntity(new EntityHitResult(hit, hit.position()));
        else if (block != null) onHitBlock(block);
        Vec3 m = getDeltaMovement();
        setPos(getX() + m.x, getY() + m.y, getZ() + m.z);
        // Drag stays 0.99 even in water, where Minecraft uses 0.8.
        setDeltaMovement(m.scale(0.99).subtract(new Vec3(0, isNoGravity() ? 0 : getDefaultGravity(), 0)));
    }

    // Walks the blocks the segment crosses, in order; the first solid one is hit on the face entered.
    private BlockHitResult clipBlocks(Vec3 from, Vec3 motion) {
        double[] o = {from.x, from.y, from.z}, d = {motion.x, motion.y, motion.z}, next = new double[3], delta = new double[3];
        int[] cell = new int[3], step = new int[3];
        for (int i = 0; i < 3; i++) {
            cell[i] = (int) Math.floor(o[i]);
            step[i] = (int) Math.signum(d[i]);
            delta[i] = step[i] == 0 ? Double.MAX_VALUE : Math.abs(1 / d[i]);
            next[i] = step[i] == 0 ? Double.MAX_VALUE : (cell[i] + (step[i] > 0 ? 1 : 0) - o[i]) / d[i];
        }
        while (true) {
            int a = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            double t = next[a];
            if (t > 1) return null;
            cell[a] += step[a];
            next[a] += delta[a];
            var pos = new BlockPos(cell[0], cell[1], cell[2]);
            // Any non-air block is hit as a full cube, where Minecraft clips against the block's
            // collision shape.
            if (!level().getBlockState(pos).isAir()) {
                var faces = a == 0 ? new Direction[]{Direction.WEST, Direction.EAST} : a == 1
                        ? new Direction[]{Direction.DOWN, Direction.UP} : new Direction[]{Direction.NORTH, Direction.SOUTH};
                return new BlockHitResult(from.add(motion.scale(t)), faces[step[a] > 0 ? 0 : 1], pos);
            }
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.put("Item", getItem().save());
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        setItem(ItemStack.parse(tag.getCompound("Item")));
        if (tag.hasUUID("Owner")) ownerUUID = tag.getUUID("Owner");
    }
}
