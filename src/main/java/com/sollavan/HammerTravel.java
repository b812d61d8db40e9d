package com.sollavan;

import com.sollavan.entity.ThrownMjolnir;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Server-side travel to a stuck hammer.
 *
 *   - Travel moves the player a capped hop toward the hammer each tick, and on
 *     arrival places them on the hammer's spot, hands them slow-fall plus a
 *     short brake that keeps killing their motion.
 *   - On arrival a loaded hammer is taken by the player; otherwise the stack
 *     is given directly (unless creative) and the record forgotten.
 */
public final class HammerTravel {
    private HammerTravel() {}

    /**
     * At 20 ticks per second this is 120 blocks per second. A 60-block trip takes 10 hops.
     */
    private static final double SPEED = 6.0; // blocks per tick of flight
    /**
     * Arrival grants SLOW_FALL_TICKS + BRAKE_TICKS, which is 50 ticks in all.
     */
    private static final int SLOW_FALL_TICKS = 40; // two seconds of safety
    private static final int BRAKE_TICKS = 10; // completion: kill the exit momentum

    /**
     * The destination is fixed at the hammer's position when the trip starts. Later hammer
     * movement is not followed.
     */
    private record Trip(UUID hammerId, ResourceKey<Level> dimension, double x, double y, double z) {}

    /**
     * Keyed by player UUID, so each player has at most one trip and one brake at a time.
     */
    private static final Map<UUID, Trip> TRIPS = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> BRAKES = new ConcurrentHashMap<>();

    /** Cancel the player's trip, if any, and stop their motion. */
    public static void cancel(ServerPlayer player) {
        // A pending brake is left running. Motion is stopped only if a trip was actually
        // cancelled.
        if (TRIPS.remove(player.getUUID()) != null) {
            stopMotion(player);
        }
    }

    /** Freeze the player's nearest hammer that is not stuck in place. */
    public static void stop(ServerPlayer player) {
        var hammer = HammerLedger.get(player.server).closest(player, false);
        if (hammer == null) {
            player.displayClientMessage(Component.translatable("message.mjolnir.stop_none"), true);
            return;
        }

        hammer.freezeInPlace();
        player.level().playSound(
            null,
            hammer.getX(),
            hammer.getY(),
            hammer.getZ(),
            SoundEvents.TRIDENT_HIT_GROUND,
            SoundSource.PLAYERS,
            0.8f,
            0.7f
        );
        player.displayClientMessage(Component.translatable("message.mjolnir.stopped"), true);
    }

    /** Start flying the player to their nearest stuck hammer. */
    public static void start(ServerPlayer player) {
        var hammer = HammerLedger.get(player.server).closest(player, true);

        if (hammer == null) {
            // Either no hammer exists at all, or it is not stuck yet and
            // must be stopped first. Say which of the two it is.
            var free = HammerLedger.get(player.server).closest(player, false);
            if (free != null) {
                player.displayClientMessage(Component.translatable("message.mjolnir.travel_need_stop"), true);
            } else {
                player.displayClientMessage(Component.translatable("message.mjolnir.travel_none"), true);
            }
            return;
        }

        // A brake left over from an earlier arrival is dropped, so it cannot resume if this trip
        // ends early.
        BRAKES.remove(player.getUUID());
        TRIPS.put(
            player.getUUID(),
            new Trip(hammer.getUUID(), player.level().dimension(), hammer.getX(), hammer.getY(), hammer.getZ())
        );

        player.level().playSound(
            null,
            player.getX(),
            player.getY(),
            player.getZ(),
            SoundEvents.TRIDENT_RIPTIDE_3,
            SoundSource.PLAYERS,
            0.9f,
            1.0f
        );
        player.displayClientMessage(Component.translatable("message.mjolnir.traveling"), true);
    }

    /** Called once per player per server tick. */
    public static void tick(ServerPlayer player) {
        // A trip takes precedence. A brake only counts down on ticks with no trip.
        if (TRIPS.containsKey(player.getUUID())) {
            fly(player);
            return;
        }

        Integer brake = BRAKES.get(player.getUUID());
        if (brake == null) {
            return;
        }

        // Completion brake: each tick zeroes the player's motion.
        stopMotion(player);
        ensureSlowFall(player, false);

        // BRAKE_TICKS 10 gives 10 braking ticks. The entry is removed on the tick it reads 1.
        if (brake <= 1) {
            BRAKES.remove(player.getUUID());
        } else {
            BRAKES.put(player.getUUID(), brake - 1);
        }
    }

    /**
     * One tick of flight: a step of at most {@link #SPEED} blocks straight at
     * the hammer.
     */
    private static void fly(ServerPlayer player) {
        Trip trip = TRIPS.get(player.getUUID());
        if (trip == null) {
            return;
        }

        // Death, removal or a dimension change cancel the flight, as does a
        // hammer that is gone, delivered or returning.
        if (!player.isAlive() || player.isRemoved() || player.level().dimension() != trip.dimension) {
            TRIPS.remove(player.getUUID());
            stopMotion(player);
            return;
        }

        var record = HammerLedger.get(player.server).find(trip.hammerId);
        // A forgotten record also ends the flight.
        if (record == null || record.delivered || record.returning) {
            TRIPS.remove(player.getUUID());
            stopMotion(player);
            return;
        }

        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }

        Vec3 here = player.position();
        Vec3 there = new Vec3(trip.x, trip.y, trip.z);
        Vec3 to = there.subtract(here);
        double dist = to.length();

        // Arrival is only checked at the start of a tick. A final hop landing within 1.35 blocks
        // snaps onto the spot on the next tick.
        if (dist < 1.35) {
            arrive(player, level, trip, record);
            return;
        }

        // Hop toward the hammer, facing it, and carry the matching velocity.
        double step = Math.min(SPEED, dist);
        Vec3 next = here.add(to.scale(step / dist));
        // Yaw 0 faces +Z. For example, to = (-5, 0, 0) gives atan2(5, 0) = 90°.
        float yaw = (float) Math.toDegrees(Math.atan2(-to.x, to.z));
        player.stopRiding();
        // Reset on every hop so the flight never builds up fall damage.
        player.resetFallDistance();
        player.teleportTo(level, next.x, next.y, next.z, yaw, player.getXRot());
        // The velocity matches the hop, and hurtMarked pushes it to the client.
        player.setDeltaMovement(to.normalize().scale(step));
        player.hurtMarked = true;

        level.sendParticles(
            ParticleTypes.ELECTRIC_SPARK,
            player.getX(),
            player.getY() + 1.0,
            player.getZ(),
            3,
            0.15,
            0.3,
            0.15,
            0.01
        );
    }

    /** The flight's destination is reached: place the player, take the hammer, brake. */
    private static void arrive(ServerPlayer player, ServerLevel level, Trip trip, HammerLedger.Record record) {
        // Removed first, so the following tick takes the brake branch.
        TRIPS.remove(player.getUUID());
        player.stopRiding();
        player.teleportTo(level, trip.x, trip.y, trip.z, player.getYRot(), player.getXRot());
        stopMotion(player);
        ensureSlowFall(player, true);
        BRAKES.put(player.getUUID(), BRAKE_TICKS);

        // Load the chunk at the landing spot: a live hammer entity is taken,
        // otherwise the record is settled directly.
        level.getChunk(BlockPos.containing(trip.x, trip.y, trip.z));
        if (level.getEntity(trip.hammerId) instanceof ThrownMjolnir hammer && !hammer.isRemoved()) {
            hammer.takeForTravel(player);
        } else if (!record.creative) {
            ThrownMjolnir.giveStack(player);
            // Both non-live branches forget the record. Only the non-creative one hands over a
            // stack.
            HammerLedger.get(player.server).forget(record.entityId);
        } else {
            HammerLedger.get(player.server).forget(record.entityId);
        }
    }

    private static void stopMotion(ServerPlayer player) {
        player.resetFallDistance();
        player.setDeltaMovement(Vec3.ZERO);
        player.hurtMarked = true;
        // The explicit packet makes the client drop its momentum at once.
        player.connection.send(new ClientboundSetEntityMotionPacket(player));
    }

    /**
     * Make sure the player has slow fall. Without {@code refresh} any existing
     * effect is kept; with it, a shorter one is replaced.
     */
    private static void ensureSlowFall(ServerPlayer player, boolean refresh) {
        var existing = player.getEffect(MobEffects.SLOW_FALLING);
        // With refresh, a 30-tick effect is replaced by 50 ticks and a 60-tick one is kept.
        // Without refresh, any existing effect is kept, even at 1 tick.
        if (existing != null && (!refresh || existing.getDuration() >= SLOW_FALL_TICKS + BRAKE_TICKS)) {
            return;
        }

        // Replace rather than merge.
        if (existing != null) {
            player.removeEffect(MobEffects.SLOW_FALLING);
        }

        player.addEffect(
            new MobEffectInstance(
                MobEffects.SLOW_FALLING,
                SLOW_FALL_TICKS + BRAKE_TICKS,
                0,
                false,
                true,
                true
            )
        );
    }
}
