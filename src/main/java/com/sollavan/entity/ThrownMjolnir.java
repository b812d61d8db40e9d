package com.sollavan.entity;

import com.sollavan.Devastation;
import com.sollavan.HammerEnchants;
import com.sollavan.HammerLedger;
import com.sollavan.MjolnirMod;
import com.sollavan.item.MjolnirItem;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class ThrownMjolnir extends ThrowableItemProjectile {

    /**
     * Synced so clients render and tick the stuck and returning states too.
     */
    private static final EntityDataAccessor<Boolean> DATA_STUCK =
            SynchedEntityData.defineId(ThrownMjolnir.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_RETURNING =
            SynchedEntityData.defineId(ThrownMjolnir.class, EntityDataSerializers.BOOLEAN);

    /** Default flight speed. */
    public static final double THROW_SPEED = 1.9D;

    private int airTicks;
    private int pickupDelay;
    private boolean creativeThrow;
    private UUID returnTo;

    // Throw power; these defaults apply until setThrowPower is called.
    private float throwSpeed = (float) THROW_SPEED;
    private float throwDamage = MjolnirItem.THROW_DAMAGE;

    public ThrownMjolnir(EntityType<? extends ThrownMjolnir> type, Level level) {
        super(type, level);
    }

    public ThrownMjolnir(Level level, LivingEntity owner, ItemStack stack, boolean creative) {
        super(MjolnirMod.THROWN_MJOLNIR.get(), owner, level);
        // The entity holds its own copy, so later changes to the thrower's stack do not affect it.
        this.setItem(stack.copy());
        this.creativeThrow = creative;
        // The return target is fixed at throw time by UUID, so it survives the owner relogging.
        this.returnTo = owner.getUUID();
        // Weightless straight-line flight.
        this.setNoGravity(true);
    }

    /**
     * Sets the throw power for this flight. {@code speed} is the flight velocity and
     * {@code damage} the impact damage on an entity; both are clamped to sane minimums.
     */
    public void setThrowPower(float speed, float damage) {
        // Speed is floored at 0.2 and damage at 0 so a bad value cannot stall or heal.
        this.throwSpeed = Math.max(0.2F, speed);
        this.throwDamage = Math.max(0.0F, damage);
    }

    // --- state ---

    public boolean isStuck() {
        return this.entityData.get(DATA_STUCK);
    }

    public boolean isReturning() {
        return this.entityData.get(DATA_RETURNING);
    }

    /** Starts the return flight to the owner. */
    public void beginReturn() {
        this.entityData.set(DATA_RETURNING, true);
        // Returning and stuck are exclusive; clearing stuck also restores pickability rules.
        setStuck(false);
        setNoGravity(true);
        this.pickupDelay = 0;
    }

    /** Halts an in-flight hammer and embeds it at its current position. */
    public void freezeInPlace() {
        // Only a hammer in free flight is frozen; otherwise this does nothing.
        if (isRemoved() || isReturning() || isStuck()) return;
        stick(this.position(), false);
    }

    /** Marks the hammer as returning and hands it to the player at once. */
    public void takeForTravel(Player owner) {
        beginReturn();
        giveTo(owner);
    }

    private void setStuck(boolean stuck) {
        this.entityData.set(DATA_STUCK, stuck);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_STUCK, false);
        builder.define(DATA_RETURNING, false);
    }

    @Override
    protected Item getDefaultItem() {
        return MjolnirMod.MJOLNIR.get();
    }

    @Override
    protected double getDefaultGravity() {
        // Weightless flight.
        return 0.0D;
    }

    @Override
    public void tick() {
        if (level() instanceof ServerLevel sl) {
            HammerLedger.get(sl.getServer()).discardDelivered(this);
            // The ledger call can discard this hammer; stop before it moves or touches anything.
            if (isRemoved()) return;
        }
        if (isReturning()) {
            tickReturn();
            return;
        }

        if (isStuck()) {
            setDeltaMovement(Vec3.ZERO);
            // baseTick keeps timers and fire or water state running without applying projectile
            // movement.
            baseTick();
            if (level().isClientSide && tickCount % 8 == 0) {
                level().addParticle(ParticleTypes.ELECTRIC_SPARK,
                        getX(), getY() + 0.2, getZ(), 0.0, 0.02, 0.0);
            }
            if (!level().isClientSide) {
                if (pickupDelay > 0) pickupDelay--;
                tryTouchPickup();
            }
            return;
        }

        // Normal flight: standard projectile movement + hit detection.
        super.tick();

        if (level().isClientSide) {
            // Client only trails particles.
            if (!isRemoved()) {
                level().addParticle(ParticleTypes.ELECTRIC_SPARK, getX(), getY(), getZ(), 0.0, 0.0, 0.0);
            }
            return;
        }
        // super.tick may have hit something this tick and stuck, removed or recalled the hammer;
        // speed and timeout apply only to free flight.
        if (isRemoved() || isStuck() || isReturning()) return;

        // Hold a constant flight speed.
        Vec3 m = getDeltaMovement();
        if (m.lengthSqr() > 1.0E-6) {
            // Collisions and drag would change the velocity, so it is rescaled to throwSpeed each
            // tick. A near-zero vector is skipped so it is not normalized from nothing.
            setDeltaMovement(m.normalize().scale(throwSpeed));
        }

        // Fell out of the world: send it home.
        if (getY() < level().getMinBuildHeight() - 8) {
            returnToOwner();
            return;
        }
        // Flown too long without hitting anything: send it home.
        airTicks++;
        if (airTicks >= MjolnirItem.RETURN_TICKS) {
            returnToOwner();
        }
    }

    private void tickReturn() {
        baseTick();
        if (level().isClientSide) {
            level().addParticle(ParticleTypes.ELECTRIC_SPARK, getX(), getY(), getZ(), 0.0, 0.0, 0.0);
            return;
        }
        if (!(level() instanceof ServerLevel sl) || isRemoved()) return;
        ServerPlayer owner = returnTo == null ? null : sl.getServer().getPlayerList().getPlayer(returnTo);
        // An owner who is offline or in another dimension cannot be flown to, so the hammer is
        // delivered or dropped at once.
        if (owner == null || owner.level() != level()) {
            returnToOwner();
            return;
        }
        Vec3 toPlayer = owner.getEyePosition().subtract(position());
        // 2.25 is 1.5 squared: within 1.5 blocks of the eyes counts as caught.
        if (toPlayer.lengthSqr() < 2.25D) { // caught in the hand
            giveTo(owner);
            return;
        }
        // The hammer flies 2.6 blocks per tick straight at the owner's eyes. The position is set
        // directly because baseTick applies no movement, so the return ignores block collisions.
        Vec3 dir = toPlayer.normalize().scale(2.6D);
        setDeltaMovement(dir);
        setPos(getX() + dir.x, getY() + dir.y, getZ() + dir.z);
    }

    private void tryTouchPickup() {
        if (pickupDelay > 0) return;
        // The first living, non-spectator player within 0.6 blocks of the box takes it; the loop
        // ends after one.
        for (Player p : level().getEntities(EntityTypeTest.forClass(Player.class),
                getBoundingBox().inflate(0.6), pl -> pl.isAlive() && !pl.isSpectator())) {
            giveTo(p);
            return;
        }
    }

    // --- impact ---

    @Override
    protected boolean canHitEntity(Entity entity) {
        // Stuck or returning hammers pass through entities, and never hit their owner or another
        // thrown hammer.
        if (isStuck() || isReturning()) return false;
        if (entity == getOwner()) return false;
        if (entity instanceof ThrownMjolnir) return false;
        return super.canHitEntity(entity);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        // Ignores further hits once stuck, including a second hit in the same tick.
        if (isStuck()) return;
        Entity target = result.getEntity();
        if (target == getOwner()) return;

        boolean struckLiving = false;
        // Armor stands take no damage or strike, but the hammer still carves and sticks with the
        // dull sound.
        if (target instanceof LivingEntity living && !(living instanceof ArmorStand)) {
            struckLiving = true;
            Entity owner = getOwner();
            DamageSource src = damageSources().thrown(this, owner == null ? this : owner);
            // Clears the target's recent-hit immunity so the impact is not swallowed by an earlier
            // hit.
            living.invulnerableTime = 0;
            // Impact damage comes from the throw power.
            living.hurt(src, throwDamage);
            // Knockback grows when the throw is faster than the default speed.
            double power = 0.85 + 0.55 * (float) Math.min(1.0, Math.max(0.0, throwSpeed / THROW_SPEED - 1.0));
            // Worked example: at the default speed 1.9 the ratio term is 0, so knockback is 0.85.
            // At 2.85 it is 0.5, giving 1.125. At 3.8 or faster it clamps to 1, giving 1.4. Throws
            // slower than default never go below 0.85.
            living.knockback(power, getX() - living.getX(), getZ() - living.getZ());
            // Strike the target; Sindri raises the strike's power.
            if (level() instanceof ServerLevel sl) {
                MjolnirItem.strike(sl, living,
                        owner instanceof ServerPlayer sp ? sp : null,
                        HammerEnchants.level(getItem(), sl, HammerEnchants.SINDRI) > 0 ? 3 : 1);
            }
        }
        // Carving is aimed along the current flight direction.
        devastate(BlockPos.containing(result.getLocation()), Direction.getNearest(
                getDeltaMovement().x, getDeltaMovement().y, getDeltaMovement().z));
        // Embed where it struck.
        stick(result.getLocation(), struckLiving);
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        if (isStuck()) return;
        // The parent hit handling can remove the entity; nothing more is done if it did.
        super.onHitBlock(result);
        if (isRemoved()) return;
        // The opposite of the hit face points into the block, so carving proceeds away from the
        // hammer.
        devastate(result.getBlockPos(), result.getDirection().getOpposite());
        // Pull it a fraction back off the surface so it reads as embedded, not clipping.
        Vec3 back = Vec3.atLowerCornerOf(result.getDirection().getNormal()).scale(0.25);
        stick(result.getLocation().add(back), false);
    }

    /** Carves blocks from the struck point when the hammer carries {@link Devastation}. */
    private void devastate(BlockPos start, Direction facing) {
        if (!(level() instanceof ServerLevel sl) || facing == null || start == null) return;
        int dev = Devastation.levelOf(getItem(), sl);
        if (dev <= 0) return;
        Devastation.carve(sl, getOwner() instanceof Player p ? p : null,
                getItem(), start, facing, dev);
    }

    /** Plants the hammer at {@code pos}; {@code metallic} picks the clang vs thud. */
    private void stick(Vec3 pos, boolean metallic) {
        // Already stuck, or on the client: only freeze it.
        if (isStuck() || level().isClientSide) {
            setStuck(true);
            setDeltaMovement(Vec3.ZERO);
            return;
        }
        setStuck(true);
        setNoGravity(true);
        setDeltaMovement(Vec3.ZERO);
        // Don't touch-pick up the instant it's stuck, so the player sees it embedded.
        // The delay is counted down in tick().
        pickupDelay = 12;
        setPos(pos.x, pos.y, pos.z);
        level().playSound(null, pos.x, pos.y, pos.z,
                metallic ? SoundEvents.TRIDENT_HIT : SoundEvents.TRIDENT_HIT_GROUND,
                SoundSource.PLAYERS, 1.0F, metallic ? 0.7F : 0.55F);
    }

    // --- embedded-pickup interaction ---

    @Override
    public boolean isPickable() {
        // While stuck, the hammer is the thing you interact with; while flying, it is not.
        return isStuck();
    }

    /**
     * hurt below is overridden without consulting this, so punching still reclaims a stuck hammer.
     */
    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // The hammer only comes free by being reclaimed, never by being damaged away.
        return true;
    }

    /**
     * Punching the embedded hammer hands it straight to the attacking player.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isStuck() && source.getEntity() instanceof Player p) {
            giveTo(p);
            return true;
        }
        return false;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (!isStuck()) return InteractionResult.PASS;
        if (!level().isClientSide) {
            giveTo(player);
        }
        return InteractionResult.SUCCESS;
    }

    // --- return-to-owner & delivery ---

    /**
     * Gives the player a fresh hammer, dropping it at their feet if the inventory is full,
     * and plays the return sound.
     */
    public static void giveStack(ServerPlayer player) {
        // This is a new default stack, so nothing from a thrown stack's data carries over.
        ItemStack stack = new ItemStack(MjolnirMod.MJOLNIR.get());
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        } else {
            player.containerMenu.broadcastChanges();
        }
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                MjolnirMod.RETURN.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    /** The player catches / is handed the hammer. */
    private void giveTo(Player player) {
        if (level().isClientSide || isRemoved()) return;
        // A creative throw returns no item, but it is still forgotten in the ledger and discarded.
        if (!creativeThrow) deliver(player, false);
        if (player.level() instanceof ServerLevel psl) {
            HammerLedger.get(psl.getServer()).forget(getUUID()); // collected
        }
        boolean wasReturning = isReturning();
        level().playSound(null, player.getX(), player.getY(), player.getZ(),
                wasReturning ? MjolnirMod.RETURN.get() : SoundEvents.ITEM_PICKUP,
                SoundSource.PLAYERS, wasReturning ? 1.0F : 0.5F, wasReturning ? 1.0F : 0.8F);
        discard();
    }

    /**
     * Sends the hammer straight back to its owner's inventory. If the owner is offline the
     * hammer is dropped as an item instead; a creative throw simply vanishes.
     */
    private void returnToOwner() {
        // On the client or when already removed, there is nothing to deliver; the entity is only
        // discarded.
        if (!(level() instanceof ServerLevel sl) || isRemoved()) {
            discard();
            return;
        }
        if (creativeThrow) {
            HammerLedger.get(sl.getServer()).forget(getUUID());
            discard();
            return;
        }
        ServerPlayer owner = returnTo == null ? null
                : sl.getServer().getPlayerList().getPlayer(returnTo);
        if (owner != null) {
            deliver(owner, true);
            sl.playSound(null, owner.getX(), owner.getY(), owner.getZ(),
                    MjolnirMod.RETURN.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        } else {
            dropInWorld(hammerStack());
        }
        HammerLedger.get(sl.getServer()).forget(getUUID());
        discard();
    }

    /**
     * Adds the hammer to {@code player}'s inventory, dropping it at their feet if it doesn't fit.
     * With {@code sync}, a server player's open menu is refreshed after a successful add.
     */
    private void deliver(Player player, boolean sync) {
        ItemStack stack = hammerStack();
        if (player instanceof ServerPlayer sp) {
            if (!sp.getInventory().add(stack)) {
                sp.drop(stack, false); // inventory is full — drop it at your feet
            } else if (sync) {
                sp.containerMenu.broadcastChanges(); // sync the open menu
            }
            return;
        }
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false); // inventory is full - drop it at your feet
        }
    }

    /** A copy of the thrown stack, or a fresh hammer if the stack is empty. */
    private ItemStack hammerStack() {
        ItemStack thrown = getItem();
        // An empty stack still yields a hammer, so a return never hands back nothing.
        if (thrown.isEmpty()) return new ItemStack(MjolnirMod.MJOLNIR.get());
        return thrown.copy();
    }

    /**
     * Drops the stack as an item here. Below the world, it is dropped by the owner instead
     * if they are online.
     */
    private void dropInWorld(ItemStack stack) {
        // Below the world, an item spawned here would fall into the void, so an online owner drops
        // it at their own feet instead.
        if (getY() < level().getMinBuildHeight() && level() instanceof ServerLevel sl && returnTo != null) {
            ServerPlayer owner = sl.getServer().getPlayerList().getPlayer(returnTo);
            if (owner != null) {
                owner.drop(stack, false);
                return;
            }
        }
        ItemEntity drop = spawnAtLocation(stack);
        // Zero delay lets the stack be picked up immediately.
        if (drop != null) drop.setPickUpDelay(0);
    }

    // --- NBT ---

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("Stuck", isStuck());
        tag.putBoolean("Returning", isReturning());
        tag.putBoolean("CreativeThrow", creativeThrow);
        tag.putInt("AirTicks", airTicks);
        tag.putInt("PickupDelay", pickupDelay);
        tag.putFloat("ThrowSpeed", throwSpeed);
        tag.putFloat("ThrowDamage", throwDamage);
        if (returnTo != null) tag.putUUID("ReturnTo", returnTo);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        setStuck(tag.getBoolean("Stuck"));
        // Only set when true, since the synced default is already false.
        if (tag.getBoolean("Returning")) this.entityData.set(DATA_RETURNING, true);
        this.creativeThrow = tag.getBoolean("CreativeThrow");
        this.airTicks = tag.getInt("AirTicks");
        this.pickupDelay = tag.getInt("PickupDelay");
        // Tags without ThrowSpeed keep the field defaults. ThrowDamage is read only together with
        // ThrowSpeed.
        if (tag.contains("ThrowSpeed")) {
            this.throwSpeed = tag.getFloat("ThrowSpeed");
            this.throwDamage = tag.getFloat("ThrowDamage");
        }
        if (tag.hasUUID("ReturnTo")) this.returnTo = tag.getUUID("ReturnTo");
        // A reloaded stuck hammer must stay put rather than resume movement.
        if (isStuck()) {
            setNoGravity(true);
            setDeltaMovement(Vec3.ZERO);
        }
    }

    /**
     * Lava and fire never destroy the hammer.
     */
    @Override
    public boolean fireImmune() {
        return true;
    }
}
