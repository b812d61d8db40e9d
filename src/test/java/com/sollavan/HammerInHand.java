package com.sollavan;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Test base: each test opens a new world folder in the launcher, with a hammer in the player's hand. */
abstract class HammerInHand {
    @TempDir
    Path world;
    Game game;

    @BeforeEach
    void open() {
        game = new Game(world);
        game.run("give mjolnir:mjolnir");
    }
}
