// Stand-in for Minecraft's Player: inventory, abilities, dropping, messages and attacking with the held item.
package net.minecraft.world.entity.player;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private int attackStrengthTicker;

    public static class Abilities {
        public boolean instabuild;
    }

    protected Player(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        attackStrengthTicker++;
    }

    @Override
    public double getEyeHeight() {
        return 1.62;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    /**
     * Always slot 0 here, where Minecraft uses the selected hotbar slot.
     */
    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return inventory.items[0];
    }

    /**
     * Drops at the feet with no motion or pickup delay, unlike Minecraft's throw from near the
     * eyes.
     */
    public ItemEntity drop(ItemStack stack, boolean randomly) {
        var item = new ItemEntity(level(), getX(), getY(), getZ(), stack);
        level().addFreshEntity(item);
        return item;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    private double modifiers(String attribute) {
        return getItemInHand(InteractionHand.MAIN_HAND).getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY)
                .sum(attribute, EquipmentSlotGroup.MAINHAND);
    }

    public float getAttackStrengthScale(float partialTicks) {
        double delay = 20 / (4 + modifiers(Attributes.ATTACK_SPEED));
        return (float) Math.max(0, Math.min(1, (attackStrengthTicker + partialTicks) / delay));
    }

    /**
     * No criticals, sweeps or sprint knockback here, all of which Minecraft's attack adds.
     */
    public void attack(Entity target) {
        var stack = getItemInHand(InteractionHand.MAIN_HAND);
        if (!stack.isEmpty() && stack.getItem().onLeftClickEntity(stack, this, target)) return;
        float strength = getAttackStrengthScale(0.5F);
        float damage = (float) (1 + modifiers(Attributes.ATTACK_DAMAGE)) * (0.2F + strength * strength * 0.8F);
        attackStrengthTicker = 0;
        if (target.hurt(damageSources().playerAttack(this), damage) && target instanceof LivingEntity living) {
            double knockback = modifiers(Attributes.ATTACK_KNOCKBACK);
            double yaw = Math.toRadians(getYRot());
            if (knockback > 0) living.knockback(knockback * 0.5, Math.sin(yaw), -Math.cos(yaw));
            if (!stack.isEmpty()) stack.getItem().hurtEnemy(stack, living, this);
        }
    }
}
