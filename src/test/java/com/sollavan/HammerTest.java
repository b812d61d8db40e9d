/*
 * Checks the hammer through the launcher's typed commands: throw speed and damage by charge time,
 * hits on mobs and blocks, timeouts, devastation carving, pickups, melee swings and enchantment
 * limits. Each test starts in a new world with one hammer in hand. Game.run returns what the
 * commands printed, so most checks count the sound and damage lines in that text. The rest read
 * the hammer entity, the inventory and the ledger directly.
 */
package com.sollavan;

import static com.sollavan.Game.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 2 to 6 and 13: the hammer thrown, striking, carving, taken back, swung and enchanted. */
class HammerTest extends HammerInHand {
    /**
     * Static so that the listener built in the static block can read it; that listener is added
     * once per JVM to the shared event bus.
     */
    static BlockPos cancelled;

    static {
        // Every break event is marked cancelled or not by this check alone, so while cancelled is
        // null no break is cancelled.
        NeoForge.EVENT_BUS.addListener(BlockEvent.BreakEvent.class, e -> e.setCanceled(e.getPos().equals(cancelled)));
    }

    @BeforeEach
    void noBreakCancelled() {
        // The field outlives the test that set it, so it is cleared before each test.
        cancelled = null;
    }

    private LivingEntity spawn(String type, double z) {
        String out = game.run("spawn " + type + " 0.5 64 " + z);
        // Main prints spawned and then the entity's text. The id is taken from whatever follows
        // the last # on that line, so this relies on that text ending in #id.
        return (LivingEntity) game.level().getEntity(Integer.parseInt(out.trim().replaceAll(".*#", "")));
    }

    @Test
    void chargedThrowFliesAtFullPowerAndChimesOnce() {
        String out = game.run("use", "tick 20", "release");
        var hammer = game.hammer();
        // Twenty ticks of holding reach full charge: one experience-orb chime, a speed of 3.8 and
        // 26 stored throw damage.
        assertEquals(1, count(out, "entity.experience_orb.pickup"));
        assertEquals(1, count(out, "item.trident.throw"));
        assertEquals(3.8, hammer.getDeltaMovement().length(), 1e-4);
        assertEquals(26F, hammer.save().getFloat("ThrowDamage"));
        assertTrue(game.player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
        assertNotNull(game.ledger().find(hammer.getUUID()));
    }

    @Test
    void shortHoldThrowsSlowerAndCreativeKeepsTheHammer() {
        String out = game.run("gamemode creative", "use", "tick 10", "release");
        assertEquals(0, count(out, "experience_orb"));
        // Ten ticks of holding give 2.85, three quarters of 3.8, and 20 damage. In creative no
        // chime plays, the hammer stays in hand and the ledger entry is marked creative.
        assertEquals(2.85, game.hammer().getDeltaMovement().length(), 1e-4);
        assertEquals(20F, game.hammer().save().getFloat("ThrowDamage"));
        assertEquals(1, game.held());
        assertTrue(game.ledger().find(game.hammer().getUUID()).creative);
    }

    @Test
    void throwAtZombieHurtsStrikesPushesAndSticksWithClang() {
        var zombie = spawn("zombie", 8);
        String out = game.run("use", "release", "tick 5");
        assertTrue(out.contains("hurt 14.0 by thrown") && out.contains("hurt 5.0 by lightningBolt"), out);
        // An uncharged throw deals 14 and the lightning deals 5, so the zombie's 20 health falls
        // to exactly 1.
        assertEquals(1F, zombie.getHealth());
        assertTrue(zombie.getZ() > 8);
        assertTrue(game.hammer().isStuck());
        assertTrue(out.contains("sound minecraft:item.trident.hit at"));
    }

    @Test
    void armorStandTakesNothingAndTheHammerSticksWithAThud() {
        var stand = spawn("armor_stand", 8);
        String out = game.run("use", "release", "tick 5");
        // There is no hurt line at all: the stand takes neither the hammer's hit nor any
        // lightning.
        assertEquals(0, count(out, "hurt"));
        assertEquals(20F, stand.getHealth());
        assertTrue(game.hammer().isStuck());
        assertTrue(out.contains("item.trident.hit_ground"));
    }

    @Test
    void blockHitSticksAQuarterOffTheFace() {
        String out = game.run("fill -1 64 10 1 66 10 stone", "use", "tick 20", "release", "tick 5");
        assertTrue(game.hammer().isStuck());
        // The wall face is at z 10, and the hammer rests a quarter block out from it.
        assertEquals(9.75, game.hammer().getZ(), 1e-6);
        assertTrue(out.contains("sound minecraft:item.trident.hit_ground at 0.50 65.52 9.75"), out);
    }

    @Test
    void aThrowThatHitsNothingComesHomeAfter400Ticks() {
        game.run("use", "release", "tick 399");
        // After 399 ticks the hammer is still out; the next tick brings it home.
        assertEquals(0, game.held());
        var id = game.hammer().getUUID();
        game.run("tick");
        assertEquals(1, game.held());
        assertTrue(game.hammers().isEmpty());
        assertNull(game.ledger().find(id));
    }

    @Test
    void aHammerFallingBelowTheWorldComesHome() {
        game.run("look 0 90", "use", "release", "tick 80");
        assertEquals(1, game.held());
        assertTrue(game.hammers().isEmpty());
    }

    @Test
    void aCreativeThrowThatTimesOutJustVanishes() {
        game.run("gamemode creative", "use", "release", "tick 400");
        // Only the one hammer kept in hand is counted: the timed-out entity is removed without
        // giving another.
        assertEquals(1, game.held());
        assertTrue(game.hammers().isEmpty());
    }

    private long drops() {
        return game.level().getAllEntities().stream().filter(e -> e instanceof ItemEntity).count();
    }

    @Test
    void devastationCarvesAThreeByThreeShaftAndDropsTheBlocks() {
        String out = game.run("fill -1 64 10 1 66 13 stone", "enchant mjolnir:devastation 2", "use", "tick 20", "release", "tick 4",
                "count -1 64 10 1 66 13");
        // The stone block is 3 by 3 by 4, which is 36 blocks. Level 2 carves the two front layers,
        // 18 blocks, and each leaves one drop, so 18 blocks remain.
        assertTrue(out.contains("count 18"), out);
        assertEquals(18, drops());
        assertTrue(game.run("count -1 64 10 1 66 11").contains("count 0"));
    }

    @Test
    void devastationLeavesBedrockAndCancelledBreaks() {
        // Of the 18 stones in the two front layers, this one and the bedrock at 0 65 11 stay. That
        // leaves 2 blocks and 16 drops.
        cancelled = new BlockPos(1, 65, 10);
        game.run("fill -1 64 10 1 66 11 stone", "setblock 0 65 11 bedrock", "enchant mjolnir:devastation 2", "use", "release", "tick 8");
        assertEquals(Blocks.STONE, game.level().getBlockState(cancelled));
        assertEquals(Blocks.BEDROCK, game.level().getBlockState(new BlockPos(0, 65, 11)));
        assertTrue(game.run("count -1 64 10 1 66 11").contains("count 2"));
        assertEquals(16, drops());
    }

    @Test
    void devastationInCreativeDropsNothing() {
        game.run("gamemode creative", "fill -1 64 10 1 66 10 stone", "enchant mjolnir:devastation 1", "use", "release", "tick 8");
        assertTrue(game.run("count -1 64 10 1 66 10").contains("count 0"));
        // Level 1 clears the whole 3 by 3 wall, but in creative nothing drops.
        assertEquals(0, drops());
    }

    @Test
    void aStuckHammerIsTakenBackByWalkingInteractingOrPunching() {
        game.run("fill -1 64 10 1 66 10 stone", "use", "release", "tick 8", "tp 0.5 64 9", "tick 3");
        var id = game.hammer().getUUID();
        // Standing beside the stuck hammer for 3 ticks does not yet take it back; 12 more ticks
        // do.
        assertEquals(0, game.held());
        game.run("tick 12");
        assertEquals(1, game.held());
        assertNull(game.ledger().find(id));
        game.run("tp 0.5 64 0.5", "use", "release", "tick 8");
        // These throws stick in the same wall, and interacting with or attacking the hammer takes
        // it back at once.
        game.run("interact " + game.hammer().getId());
        assertEquals(1, game.held());
        game.run("use", "release", "tick 8");
        game.run("attack " + game.hammer().getId());
        assertEquals(1, game.held());
        assertTrue(game.hammers().isEmpty());
    }

    @Test
    void fullStrengthSwingHurts14AndCallsLightningAnImmediateSecondIsWeak() {
        var first = spawn("zombie", 2);
        var second = spawn("zombie", 2);
        String out = game.run("tick 20", "attack " + first.getId());
        assertTrue(out.contains(first + " hurt 14.0 by player") && out.contains(first + " hurt 5.0 by lightningBolt"), out);
        assertTrue(first.getDeltaMovement().z > 0.5);
        out = game.run("attack " + second.getId());
        // A second attack made at once, with no recharge, does between 0 and 3 damage and calls no
        // lightning.
        assertTrue(second.getHealth() > 17 && second.getHealth() < 20);
        assertEquals(0, count(out, "lightningBolt"));
    }

    @Test
    void brokAddsASplashHitAndArmorStandsGetNeither() {
        var zombie = spawn("zombie", 2);
        String out = game.run("enchant mjolnir:brok 1", "tick 20", "attack " + zombie.getId());
        // With brok the output holds both a 14 hit and a 13 hit credited to the player.
        assertTrue(out.contains("hurt 14.0 by player") && out.contains("hurt 13.0 by player"), out);
        var stand = spawn("armor_stand", 2);
        out = game.run("tick 20", "attack " + stand.getId());
        // Against an armor stand only the swing's own hurt line appears.
        assertEquals(1, count(out, "hurt"));
        assertEquals(0, count(out, "lightningBolt"));
    }

    @Test
    void enchantmentsAreRefusedPastTheirLimitsAndChangeTheHammer() {
        // Brok stops at level 1, so Main's enchant rejects level 2 with an error line.
        assertTrue(game.run("enchant mjolnir:brok 2").startsWith("error"));
        assertTrue(game.run("enchant mjolnir:sindri 1").startsWith("enchanted"));
        assertTrue(game.run("enchant mjolnir:brok 1").startsWith("enchanted"));
        var zombie = spawn("zombie", 8);
        game.run("use", "tick 20", "release");
        // Sindri and brok together lift the full-charge throw damage from 26 to 40.
        assertEquals(40F, game.hammer().save().getFloat("ThrowDamage"));
        game.run("tick 3");
        assertEquals(3, game.level().getAllEntities().stream().filter(e -> e.toString().startsWith("lightning_bolt")).count());
        assertFalse(zombie.isAlive());
        game.run("give stone");
        game.player.getInventory().items[0] = game.player.getInventory().items[1];
        // Main's enchant answers with error both for an empty hand and for an item the enchantment
        // does not support.
        assertTrue(game.run("enchant mjolnir:devastation 1").startsWith("error"));
    }
}
