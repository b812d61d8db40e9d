/*
 * Defines an enchantable hammer that works both as a melee weapon and as a charged throwable.
 * Holding use builds up a charge over CHARGE_TICKS. On release, the held time becomes a 0–1 charge
 * that scales the speed and damage of a spawned ThrownMjolnir, which HammerLedger then tracks. In
 * melee, onLeftClickEntity records the player's swing strength in SWING. hurtEnemy reads that
 * value back to scale a Brok bonus hit and to decide whether to call strike for lightning. strike
 * is public and static, so it can be used without an item instance.
 */
package com.sollavan.item;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import com.sollavan.HammerEnchants;
import com.sollavan.HammerLedger;
import com.sollavan.entity.ThrownMjolnir;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;

public class MjolnirItem extends Item {

    public static final int RETURN_TICKS = 400; // 20 seconds.
    /**
     * Added to the wielder's attack damage in the main hand, so a player with base damage 1 hits
     * for 14 before enchantments. It is also the full size of the Brok bonus melee hit.
     */
    public static final double MELEE_BONUS = 13D;
    /**
     * Throw damage at zero charge. chargedDamage adds up to FULL_CHARGE_BONUS_DAMAGE on top, and
     * Brok adds this amount once more.
     */
    public static final float THROW_DAMAGE = 14f;
    /**
     * Ticks of holding needed for full charge, which is one second at the normal 20 ticks per
     * second.
     */
    public static final int CHARGE_TICKS = 20;
    public static final float FULL_CHARGE_SPEED_MULTIPLIER = 2f;
    public static final float FULL_CHARGE_BONUS_DAMAGE = 12f;
    // Each player's swing strength, taken before the attack resets it, for hurtEnemy.
    private static final Map<Player, Float> SWING = Collections.synchronizedMap(new WeakHashMap<>());

    public MjolnirItem(Properties properties) {
        // The glint override keeps the enchanted shimmer on even when the stack has no
        // enchantments.
        super(properties
                .rarity(Rarity.EPIC)
                .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true));
    }

    @Override
    public boolean isEnchantable(ItemStack stack) {
        return true;
    }

    @Override
    public int getEnchantmentValue() {
        return 18;
    }

    public static ItemAttributeModifiers createAttributes() {
        // An attack speed of -2.6 added to the player's base of 4 leaves 1.4 attacks per second.
        // Every modifier applies only while the hammer is in the main hand.
        return ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE,
                        new AttributeModifier(BASE_ATTACK_DAMAGE_ID, MELEE_BONUS, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED,
                        new AttributeModifier(BASE_ATTACK_SPEED_ID, -2.6, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_KNOCKBACK,
                        new AttributeModifier(ResourceLocation.fromNamespaceAndPath("mjolnir", "hammer_knockback"), 1.25,
                                AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .build();
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.SPEAR;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // Use never ends on its own within a normal hold. Elapsed ticks are computed as this value
        // minus remaining in onUseTick and releaseUsing.
        return 72000;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only starts the hold; the throw happens in releaseUsing when the player lets go.
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remaining) {
        int used = getUseDuration(stack, entity) - remaining;

        // The equality test fires exactly once, on the tick the hold reaches full charge. Holding
        // longer plays nothing further.
        if (used == CHARGE_TICKS) {
            // Full charge: a bright pickup chime tells the thrower the hammer is
            // fully wound and ready to be thrown harder. Server-broadcast so it is
            // also audible to other players.
            level.playSound(null, entity.getX(), entity.getY(), entity.getZ(),
                    SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.35F, 1.6F);
        }
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int remaining) {
        // Non-player users release without throwing anything.
        if (!(entity instanceof Player player)) {
            return;
        }

        // Charge is elapsed ticks over CHARGE_TICKS, clamped to 0..1. Releasing after 10 ticks
        // gives 0.5; releasing after 30 gives 1.
        throwHammer(stack, level, player,
                Math.min(1f, Math.max(0, getUseDuration(stack, entity) - remaining) / (float) CHARGE_TICKS));
    }

    public static float chargedSpeed(float charge) {
        // Scales linearly from THROW_SPEED at charge 0 to twice that at charge 1, so a charge of
        // 0.5 gives 1.5 times. The charge is clamped again here, so callers may pass any value.
        return (float) ThrownMjolnir.THROW_SPEED * (1f + Math.max(0f, Math.min(1f, charge)) * (FULL_CHARGE_SPEED_MULTIPLIER - 1f));
    }

    public static float chargedDamage(float charge) {
        // Gives 14 at no charge, 20 at half charge and 26 at full charge.
        return THROW_DAMAGE + Math.max(0f, Math.min(1f, charge)) * FULL_CHARGE_BONUS_DAMAGE;
    }

    private void throwHammer(ItemStack stack, Level level, Player player, float charge) {
        float speed = chargedSpeed(charge);

        // Pitch rises with charge from 0.5 to 1.05. The sound is played before the side check
        // below, so this call runs on the client as well as the server.
        level.playSound(
                null,
                player.getX(),
                player.getY(),
                player.getZ(),
                SoundEvents.TRIDENT_THROW,
                SoundSource.PLAYERS,
                1f,
                0.5f + charge * 0.55f);

        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        // Creative (instabuild) throwers keep their stack. The same flag is passed to both the
        // entity and the ledger.
        boolean preserve = player.getAbilities().instabuild;
        ThrownMjolnir thrownMjolnir = new ThrownMjolnir(serverLevel, player, stack, preserve);
        float damage = chargedDamage(charge);
        // Brok adds another THROW_DAMAGE, so a full charge with Brok deals 26 + 14 = 40.
        if (HammerEnchants.level(stack, serverLevel, HammerEnchants.BROK) > 0) {
            damage += THROW_DAMAGE;
        }
        thrownMjolnir.setThrowPower(speed, damage);
        // The same speed value feeds both the stored throw power and the launch velocity.
        thrownMjolnir.shootFromRotation(player, player.getXRot(), player.getYRot(), 0f, speed, 0f);
        serverLevel.addFreshEntity(thrownMjolnir);

        // Only server players are registered in the ledger.
        if (player instanceof ServerPlayer serverPlayer) {
            HammerLedger.get(serverLevel.getServer()).track(thrownMjolnir, serverPlayer, preserve);
        }

        if (!preserve) {
            // The held hammer is removed only for non-creative throwers, after the entity is
            // already spawned.
            stack.shrink(1);
        }
    }

    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        // Returning false lets the normal attack go ahead, and that attack later reaches
        // hurtEnemy. Each new swing overwrites the player's previous entry.
        SWING.put(player, player.getAttackStrengthScale(0.5f));
        return false;
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Calls on the client and hits on armor stands get neither the bonus hit nor lightning.
        if (!(target.level() instanceof ServerLevel level) || target instanceof ArmorStand) {
            return true;
        }

        // Swing strength from 0 to 1, as it was before the attack reset it; non-players count as
        // full strength.
        float strength = attacker instanceof Player player
                ? SWING.getOrDefault(player, player.getAttackStrengthScale(0.5f)) : 1f;

        // Brok: a second hit on the target, scaled by the swing's strength.
        // It bypasses the invulnerability frames, which are restored afterwards.
        if (HammerEnchants.level(stack, level, HammerEnchants.BROK) > 0) {
            // A full swing adds 13 damage; a swing at strength 0.5 adds 6.5.
            float splash = (float) MELEE_BONUS * strength;
            int savedIframes = target.invulnerableTime;
            // Without clearing the frames, this second hurt right after the main hit would be
            // ignored.
            target.invulnerableTime = 0;
            target.hurt(attacker instanceof Player p
                    ? attacker.damageSources().playerAttack(p)
                    : attacker.damageSources().mobAttack(attacker), splash);
            // Keeps whichever value is longer, so the bonus hit never shortens the target's
            // frames.
            target.invulnerableTime = Math.max(savedIframes, target.invulnerableTime);
        }

        // Only near-full swings, above 0.85, call down lightning; weaker swings can still land the
        // Brok hit.
        if (strength > 0.85f) {
            // Sindri multiplies the strike to three bolts.
            ServerPlayer cause = attacker instanceof ServerPlayer sp ? sp : null;
            int bolts = HammerEnchants.level(stack, level, HammerEnchants.SINDRI) > 0 ? 3 : 1;
            strike(level, target, cause, bolts);
        }
        return true;
    }

    /**
     * Drops {@code bolts} lightning bolts in a tight fan over {@code target}. The target's
     * invulnerability frames are cleared (and {@code thunderHit} called directly) so every
     * bolt actually lands; afterwards they are set to at least 8 ticks. {@code cause}
     * ascribes the strike to the player for kill credit; {@code null} makes the lightning
     * naturally caused.
     */
    public static void strike(ServerLevel level, LivingEntity target, ServerPlayer cause, int bolts) {
        // A zero or negative count still drops one bolt.
        int total = Math.max(1, bolts);
        int savedIframes = target.invulnerableTime;
        for (int i = 0; i < total; i++) {
            LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
            // If bolt creation fails, that bolt is skipped, and the frames are still restored
            // after the loop.
            if (bolt == null) {
                continue;
            }

            // Spreads the bolts along X around the target's centre. Three bolts get offsets -0.65,
            // 0 and 0.65; a single bolt lands at offset 0.
            double offset = (i - (total - 1) / 2.0) * 0.65D;
            bolt.moveTo(target.getX() + offset, target.getY(), target.getZ());
            bolt.setVisualOnly(true); // the bolt itself does no damage or fire.
            if (cause != null) {
                bolt.setCause(cause);
            }
            level.addFreshEntity(bolt);

            target.invulnerableTime = 0;
            // The damage comes from this direct call, once per bolt, because the bolt itself is
            // visual only.
            target.thunderHit(level, bolt);
        }

        // Restore the saved frames, but no fewer than 8 ticks.
        target.invulnerableTime = Math.max(savedIframes, 8);
    }
}
