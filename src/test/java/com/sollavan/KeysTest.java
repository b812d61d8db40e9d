/*
 * Checks the recall, stop and travel keys from end to end. A key command clicks the client's
 * mapping, and the next tick sends the payload. The server then moves the hammer or the player.
 * Results are read from the printed payload, sound, action-bar and render lines, and from the
 * hammer, the player and the ledger. Most tests first stick a hammer with Game.stickInWall, which
 * leaves it a quarter block off the wall face.
 */
package com.sollavan;

import static com.sollavan.Game.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollavan.entity.ThrownMjolnir;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Jobs 7 to 10 and 12: the R, G and V keys, the raised hand and the thrown hammer's rendering. */
class KeysTest extends HammerInHand {
    /** A full throw straight ahead into a wall whose face is at z; the hammer sticks at z - 0.25. */
    @Test
    void recallKeySnapsRaisesTheHandAndBringsTheHammerHome() {
        game.stickInWall(10);
        var id = game.hammer().getUUID();
        // One tick carries the R press from the client to the server and back: the recall goes
        // out, the snap sound plays and the raised hand comes in.
        String out = game.run("key r", "tick");
        assertTrue(out.contains("payload mjolnir:recall to server") && out.contains("sound mjolnir:finger_snap")
                && out.contains("payload mjolnir:raise_hand to client"), out);
        assertTrue(game.hammer().isReturning());
        game.run("tick 2");
        // Two ticks into the return the hammer moves at 2.6 a tick. Two more ticks bring it home
        // and end its ledger entry.
        assertEquals(2.6, game.hammer().getDeltaMovement().length(), 1e-6);
        game.run("tick 2");
        assertEquals(1, game.held());
        assertNull(game.ledger().find(id));
    }

    @Test
    void theRecallersArmStaysRaisedFor12Ticks() {
        game.stickInWall(10);
        String raised = "render " + game.player + " arm up";
        // Render prints arm up while the player is swinging. It still does 11 ticks after R, but
        // no longer after 23.
        assertTrue(game.run("key r", "tick 2", "render").contains(raised));
        assertTrue(game.run("tick 9", "render").contains(raised));
        assertFalse(game.run("tick 12", "render").contains(raised));
    }

    @Test
    void recallWithNoHammerOutDoesNothing() {
        String out = game.run("key r", "tick 2");
        assertEquals(0, count(out, "finger_snap"));
        assertEquals(0, count(out, "raise_hand"));
        assertFalse(game.player.swinging);
    }

    @Test
    void stopKeyFreezesTheFlyingHammerOrSaysThereIsNone() {
        assertTrue(game.run("key g", "tick").contains("[action bar] No hammer in flight to stop"));
        game.run("use", "release", "tick 2");
        String out = game.run("key g", "tick");
        assertTrue(out.contains("[action bar] The hammer stops in mid-air"), out);
        // Stopping marks the flying hammer as stuck, and its z then holds over 5 ticks.
        assertTrue(game.hammer().isStuck());
        double z = game.hammer().getZ();
        game.run("tick 5");
        assertEquals(z, game.hammer().getZ(), 1e-6);
    }

    @Test
    void travelKeyFliesThePlayerToTheStuckHammerInHopsOfSix() {
        game.stickInWall(31);
        String out = game.run("key v", "tick");
        assertTrue(out.contains("[action bar] Flying to your hammer"), out);
        double z = game.player.getZ();
        // The wall is at z 31, so the hammer rests at 30.75. Each tick the player may gain at most
        // 6 in z, until reaching 30.75 exactly.
        while (z < 30.75) {
            game.run("tick");
            assertTrue(game.player.getZ() - z <= 6 + 1e-9);
            z = game.player.getZ();
        }
        assertEquals(30.75, z, 1e-6);
        // Arrival gives slow falling for 50 ticks and puts the hammer in the hand.
        assertEquals(50, game.player.getEffect(MobEffects.SLOW_FALLING).getDuration());
        assertEquals(1, game.held());
        assertTrue(game.hammers().isEmpty());
    }

    @Test
    void travelSaysWhenThereIsNoStuckHammer() {
        assertTrue(game.run("key v", "tick").contains("[action bar] No stuck hammer to fly to"));
        game.run("use", "release", "tick");
        assertTrue(game.run("key v", "tick").contains("[action bar] Your hammer is still flying: stop it first"));
    }

    @Test
    void recallDuringATripEndsIt() {
        game.stickInWall(31);
        game.run("key v", "tick 2", "key r", "tick");
        double z = game.player.getZ();
        game.run("tick 3");
        // A recall two ticks into the trip stops the player short of z 30.
        assertEquals(z, game.player.getZ(), 1e-6);
        assertTrue(z < 30);
    }

    @Test
    void stopAndTravelOnlyTakeThePlayersOwnHammerOfTheirKind() {
        game.stickInWall(31);
        var own = game.hammer();
        var other = game.main.server.join("Other");
        other.setPos(5.5, 64, 0.5);
        other.getInventory().add(new ItemStack(MjolnirMod.MJOLNIR.get()));
        game.run("fill 4 64 4 6 66 4 stone");
        other.getItemInHand(InteractionHand.MAIN_HAND).getItem().use(game.level(), other, InteractionHand.MAIN_HAND);
        other.releaseUsingItem();
        game.run("tick 3");
        assertTrue(game.hammers().stream().allMatch(ThrownMjolnir::isStuck));
        assertTrue(game.run("key g", "tick").contains("[action bar] No hammer in flight to stop"));
        // The other player's wall is at z 4, far nearer than the player's own hammer at 30.75. So
        // getting the own hammer back shows that closest skips hammers of other owners.
        assertEquals(own, game.ledger().closest(game.player, true));
        game.run("key v", "tick 10");
        assertTrue(game.player.getZ() > 30);
        assertEquals(1, game.held());
        assertEquals(1, game.hammers().size());
    }

    @Test
    void aTripEndsWhenThePlayerChangesDimension() {
        game.stickInWall(31);
        game.run("key v", "tick 2", "tp 0.5 64 10 minecraft:the_nether", "tick", "tp 0.5 64 10 minecraft:overworld", "tick 8");
        // Leaving for the nether ends the trip. After coming back at z 10 the player stays there
        // and never reaches the hammer.
        assertEquals(10, game.player.getZ(), 1e-6);
        assertEquals(0, game.held());
    }

    @Test
    void keysDoNothingWhileAScreenIsOpen() {
        game.run("use", "release", "tick");
        // The keys are clicked before the screen opens, so the client does count them. No payload
        // is sent because the screen is open when the tick runs.
        String out = game.run("key g", "key v", "key r", "screen open", "tick");
        assertEquals(0, count(out, "payload"));
        assertFalse(game.hammer().isStuck());
    }

    @Test
    void renderTurnsAFlyingHammerAlongItsMotionAndTiltsAStuckOne() {
        game.run("look 45 -30", "use", "release", "tick");
        // For yaw 45 and pitch -30 the look direction is about -0.61, 0.50, 0.61, and the flying
        // hammer's up vector matches it. Once stopped, the hammer tilts to -0.70, 0.17, 0.70.
        assertTrue(game.run("render").contains("render mjolnir:mjolnir up -0.61 0.50 0.61"));
        assertTrue(game.run("key g", "tick", "render").contains("render mjolnir:mjolnir up -0.70 0.17 0.70"));
    }
}
