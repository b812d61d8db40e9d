/*
 * Checks that thrown hammers and their ledger entries hold up when the same world folder is quit
 * and reopened, and when chunks unload. To reopen, Game is rebuilt on the saved folder. Chunks are
 * unloaded and loaded by a position inside their column.
 */
package com.sollavan;

import static com.sollavan.Game.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 11: the ledger and thrown hammers across saving, reopening and unloaded chunks. */
class LedgerTest extends HammerInHand {
    @Test
    void aStuckHammerSurvivesSavingAndReopeningAndComesBackOnRecall() {
        game.stickInWall(10);
        var id = game.hammer().getUUID();
        game.run("quit");
        // Quit saves the world, and a new Game on the same folder reopens it.
        game = new Game(world);
        assertTrue(game.hammer().isStuck());
        assertEquals(id, game.hammer().getUUID());
        // The reopened hammer keeps its id, its stuck state and its z of 9.75.
        assertEquals(9.75, game.hammer().getZ(), 1e-6);
        assertNotNull(game.ledger().find(id));
        game.run("key r", "tick 6");
        assertEquals(1, game.held());
        assertNull(game.ledger().find(id));
    }

    @Test
    void anUnloadedHammerIsHandedOverAtOnceAndDiscardedWhenItsChunkLoadsAfterAReopen() {
        game.stickInWall(10);
        var id = game.hammer().getUUID();
        game.run("unload 0 9");
        assertTrue(game.hammers().isEmpty());
        String out = game.run("key r", "tick");
        assertTrue(out.contains("sound mjolnir:return"), out);
        assertEquals(1, game.held());
        // With the entity unloaded, recall hands the hammer over at once. The ledger entry is kept
        // and marked delivered.
        assertTrue(game.ledger().find(id).delivered);
        game.run("quit");
        game = new Game(world);
        game.run("load 0 9");
        assertEquals(1, game.hammers().size());
        game.run("tick 20");
        // Once its chunk loads again, the saved entity is discarded within 20 ticks and its entry
        // is removed.
        assertTrue(game.hammers().isEmpty());
        assertEquals(0, game.held());
        assertNull(game.ledger().find(id));
    }

    @Test
    void aReturningHammerWhoseChunkUnloadsIsHandedOverByTheSweep() {
        game.stickInWall(40);
        game.run("key r", "tick", "unload 0 " + (int) game.hammer().getZ());
        // The returning hammer's chunk is unloaded, and the next tick's sweep hands the hammer
        // over.
        assertEquals(0, game.held());
        game.run("tick");
        assertEquals(1, game.held());
    }

    @Test
    void aCreativeThrowHandedOverGivesNothing() {
        game.run("gamemode creative");
        game.stickInWall(10);
        String out = game.run("unload 0 9", "key r", "tick");
        assertEquals(0, count(out, "mjolnir:return"));
        // Creative kept its hammer in hand, so the handover plays no return sound.
        assertEquals(1, game.held());
    }

    @Test
    void travellingToAHammerWhoseChunkUnloadedLoadsItAndTakesIt() {
        game.stickInWall(31);
        game.run("key v", "tick", "unload 0 30");
        assertTrue(game.hammers().isEmpty());
        game.run("tick 8", "load 0 30", "tick");
        assertEquals(30.75, game.player.getZ(), 1e-6);
        assertEquals(1, game.held());
        assertTrue(game.hammers().isEmpty());
    }
}
