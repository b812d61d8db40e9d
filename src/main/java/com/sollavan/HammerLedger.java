package com.sollavan;

import com.sollavan.entity.ThrownMjolnir;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Server-side, persisted memory of every thrown hammer which owes its owner a
 * trip home.
 *
 * Keyed by the hammer entity's UUID.
 */
public class HammerLedger extends SavedData {
    private static final String ID = "mjolnir_hammers";

    /**
     * returning and delivered only ever go from false to true here. A fresh record comes only from
     * track.
     */
    public static final class Record {
        public final UUID entityId;
        public final UUID owner;
        public final String dimension; // ResourceLocation of the level
        public final boolean creative; // thrown by a creative player: nothing is handed back
        public boolean returning;
        public boolean delivered;      // handed back to the owner

        public Record(UUID entityId, UUID owner, String dimension, boolean creative, boolean returning, boolean delivered) {
            this.entityId = entityId;
            this.owner = owner;
            this.dimension = dimension;
            this.creative = creative;
            this.returning = returning;
            this.delivered = delivered;
        }
    }

    /**
     * Keyed by entityId. A record outlives delivery until forget or discardDelivered removes it.
     */
    private final Map<UUID, Record> hammers = new HashMap<>();

    // ===== storage ==========================================================

    public static HammerLedger get(MinecraftServer server) {
        // Always read/written on the overworld storage so every dimension
        // shares the one ledger regardless of where the hammer went.
        return server.overworld().getDataStorage().computeIfAbsent(
            new SavedData.Factory<>(HammerLedger::new, HammerLedger::load, DataFixTypes.SAVED_DATA_COMMAND_STORAGE),
            ID
        );
    }

    public static HammerLedger load(CompoundTag tag, HolderLookup.Provider registries) {
        var ledger = new HammerLedger();
        // Type 10 selects compound entries. Missing booleans read back as false.
        var list = tag.getList("Hammers", 10);

        for (int i = 0; i < list.size(); i++) {
            var entry = list.getCompound(i);

            var record = new Record(
                entry.getUUID("Id"),
                entry.getUUID("Owner"),
                entry.getString("Dim"),
                entry.getBoolean("Creative"),
                entry.getBoolean("Returning"),
                entry.getBoolean("Delivered")
            );

            // Duplicate ids in the tag: the later entry wins.
            ledger.hammers.put(record.entityId, record);
        }

        return ledger;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        var list = new ListTag();

        for (var r : hammers.values()) {
            var entry = new CompoundTag();
            entry.putUUID("Id", r.entityId);
            entry.putUUID("Owner", r.owner);
            entry.putString("Dim", r.dimension);
            entry.putBoolean("Creative", r.creative);
            entry.putBoolean("Returning", r.returning);
            entry.putBoolean("Delivered", r.delivered);
            list.add(entry);
        }

        tag.put("Hammers", list);
        return tag;
    }

    // ===== mutation =========================================================

    /** A hammer has left a hand. */
    public void track(ThrownMjolnir hammer, ServerPlayer owner, boolean creative) {
        // Stored as the location string, for example "minecraft:the_nether", and parsed back in
        // findLoaded.
        var dim = hammer.level().dimension();

        // Tracking the same UUID again replaces the old record, clearing returning and delivered.
        hammers.put(
            hammer.getUUID(),
            new Record(hammer.getUUID(), owner.getUUID(), dim.location().toString(), creative, false, false)
        );
        setDirty();
    }

    /** A hammer is gone for good. */
    public void forget(UUID id) {
        if (hammers.remove(id) != null) {
            setDirty();
        }
    }

    // ===== queries ==========================================================

    /**
     * The nearest of the owner's loaded, not returning hammers in the owner's
     * current level.
     *
     * {@code stuck} picks the kind of hammer: true for one that is stuck,
     * false for one that is not.
     */
    public ThrownMjolnir closest(ServerPlayer owner, boolean stuck) {
        ThrownMjolnir best = null;
        // Squared distances compare the same as real ones. On a tie, the first record in map order
        // wins.
        double bestDist = Double.MAX_VALUE;

        for (var r : hammers.values()) {
            if (!r.owner.equals(owner.getUUID()) || r.delivered || r.returning) {
                continue;
            }

            var hammer = findLoaded(owner.server, r);
            // The entity's own returning flag is checked as well as the record's. A hammer may
            // already be flying home without having been recalled.
            if (hammer == null || hammer.isRemoved() || hammer.isReturning()) {
                continue;
            }

            // Only hammers in the owner's own level, of the requested kind.
            if (hammer.level() != owner.level() || hammer.isStuck() != stuck) {
                continue;
            }

            double d = hammer.distanceToSqr(owner);
            if (d < bestDist) {
                bestDist = d;
                best = hammer;
            }
        }

        return best;
    }

    /** The record of a hammer, or null if there is none. */
    public Record find(UUID id) {
        return hammers.get(id);
    }

    // ===== recall ===========================================================

    /**
     * Start bringing every one of the owner's hammers home. Loaded hammers are
     * flipped to return; unloaded ones are handed back right away.
     */
    public void recall(ServerPlayer owner) {
        boolean any = false;

        for (var r : hammers.values()) {
            if (!r.owner.equals(owner.getUUID()) || r.delivered) {
                continue;
            }

            // Any undelivered record of this owner counts, so the ledger is marked dirty even if
            // every hammer was already returning.
            any = true;
            var hammer = findLoaded(owner.server, r);

            if (hammer != null) {
                if (!hammer.isReturning()) {
                    hammer.beginReturn();
                }

                // Marked returning so serverTick hands it over if the entity unloads mid-flight.
                r.returning = true;
            } else {
                // It is somewhere unloaded: hand it over now.
                deliver(owner, r);
                // The record stays, now delivered. If the entity loads again later,
                // discardDelivered removes it instead of letting it return a second stack.
                r.delivered = true;
            }
        }

        if (any) {
            setDirty();
        }
    }

    /** True when the player has at least one hammer not yet home. */
    public boolean hasPending(UUID owner) {
        for (var r : hammers.values()) {
            if (r.owner.equals(owner) && !r.delivered) {
                return true;
            }
        }

        return false;
    }

    // ===== tick =============================================================

    /**
     * One sweep per server tick: returning hammers whose entity is no longer
     * loaded are handed to their online owners.
     */
    public void serverTick(MinecraftServer server) {
        boolean dirty = false;

        for (var r : hammers.values()) {
            // Only recalled hammers are swept. An unloaded hammer that was never recalled waits
            // here.
            if (r.delivered || !r.returning) {
                continue;
            }

            // While loaded, the entity brings itself home, so nothing is handed over yet.
            if (findLoaded(server, r) != null) {
                continue;
            }

            var owner = server.getPlayerList().getPlayer(r.owner);
            if (owner == null) {
                // Offline: try again on a later tick.
                continue;
            }

            deliver(owner, r);
            // Left in the map as delivered, so a later-loaded entity is discarded rather than
            // delivered again.
            r.delivered = true;
            dirty = true;
        }

        if (dirty) {
            setDirty();
        }
    }

    /**
     * Discard a hammer entity whose record has already been delivered, and
     * drop the record.
     */
    public void discardDelivered(ThrownMjolnir hammer) {
        var r = hammers.get(hammer.getUUID());

        // Undelivered records and their entities are left untouched.
        if (r != null && r.delivered) {
            hammer.discard();
            hammers.remove(hammer.getUUID());
            setDirty();
        }
    }

    /** The loaded entity behind a record, or null. */
    private ThrownMjolnir findLoaded(MinecraftServer server, Record r) {
        var id = ResourceLocation.parse(r.dimension);
        var level = server.getLevel(ResourceKey.create(Registries.DIMENSION, id));
        // A dimension the server no longer has counts as unloaded.
        if (level == null) {
            return null;
        }

        // getEntity only finds loaded entities. A removed one counts as absent.
        return level.getEntity(r.entityId) instanceof ThrownMjolnir m && !m.isRemoved() ? m : null;
    }

    /** Give the hammer back to its owner, unless it was thrown in creative. */
    private void deliver(ServerPlayer owner, Record r) {
        // Creative records are still marked delivered by the callers, with nothing handed over.
        if (!r.creative) {
            ThrownMjolnir.giveStack(owner);
        }
    }
}
