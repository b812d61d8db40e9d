// Stand-in for Minecraft's LivingEntity: health and hurting, knockback, lightning, effects, swinging and using an item.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
    private float health = 20;
    private final Map<String, MobEffectInstance> effects = new HashMap<>();
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    public boolean swinging;
    public int swingTime;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Non-players just move by their motion and halve it, with none of the gravity or collision of
     * Minecraft's travel.
     */
    @Override
    public void tick() {
        super.tick();
        effects.values().removeIf(effect -> !effect.tick());
        if (swinging && ++swingTime >= 6) {
            swinging = false;
            swingTime = 0;
        }
        if (isUsingItem()) useItem.getItem().onUseTick(level(), this, useItem, --useItemRemaining);
        if (!(this instanceof Player)) {
            setPos(getX() + getDeltaMovement().x, getY() + getDeltaMovement().y, getZ() + getDeltaMovement().z);
            setDeltaMovement(getDeltaMovement().scale(0.5));
        }
    }

    /**
     * Health is not saved and effects are never read back, unlike Minecraft, which saves and loads
     * both.
     */
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (effects.isEmpty()) return;
        var list = new ListTag();
        for (var effect : effects.values()) {
            var entry = new CompoundTag();
            entry.putString("id", effect.effect);
            entry.putInt("duration", effect.getDuration());
            list.add(entry);
        }
        tag.put("active_effects", list);
    }

    public float getHealth() {
        return health;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0;
    }

    @Override
    public boolean isPickable() {
        return isAlive();
    }

    /**
     * Death removes the entity at once and a hit during invulnerability is dropped, where
     * Minecraft plays out a death animation and applies the damage above the last hit.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive() || isInvulnerableTo(source) || invulnerableTime > 10) return false;
        health -= amount;
        invulnerableTime = 20;
        System.out.println(this + " hurt " + amount + " by " + source);
        if (health <= 0) {
            System.out.println(this + " died");
            remove(RemovalReason.KILLED);
        }
        return true;
    }

    public void knockback(double strength, double x, double z) {
        var push = new Vec3(x, 0, z).normalize().scale(strength);
        var m = getDeltaMovement();
        setDeltaMovement(new Vec3(m.x / 2 - push.x, m.y, m.z / 2 - push.z));
    }

    public void thunderHit(ServerLevel level, LightningBolt bolt) {
        hurt(damageSources().lightningBolt(), 5.0F);
    }

    public void swing(InteractionHand hand, boolean updateSelf) {
        swinging = true;
        swingTime = 0;
    }

    public MobEffectInstance getEffect(String effect) {
        return effects.get(effect);
    }

    public void addEffect(MobEffectInstance effect) {
        effects.put(effect.effect, effect);
    }

    public void removeEffect(String effect) {
        effects.remove(effect);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return ItemStack.EMPTY;
    }

    public void startUsingItem(InteractionHand hand) {
        useItem = getItemInHand(hand);
        useItemRemaining = useItem.getItem().getUseDuration(useItem, this);
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public void releaseUsingItem() {
        var stack = useItem;
        useItem = ItemStack.EMPTY;
        if (!stack.isEmpty()) stack.getItem().releaseUsing(stack, level(), this, useItemRemaining);
    }
}
