package com.sollavan;

import com.sollavan.entity.ThrownMjolnir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModLoader;

/** Test helper: the launcher on a world folder, with what each command printed. */
final class Game {
    /** What loading the mod printed; the mod loads once per JVM. */
    static final String LOAD_LOG = capture(ModLoader::load);

    final Main main;
    final ServerPlayer player;

    Game(Path world) {
        main = new Main(world);
        player = main.player;
        // One client serves every test in this JVM: close its screen and drop unhandled key presses.
        var client = Minecraft.getInstance();
        client.screen = null;
        client.keyMappings.forEach(key -> {
            while (key.consumeClick()) {
            }
        });
    }

    static String capture(Runnable action) {
        PrintStream out = System.out;
        var buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        out.print(buffer);
        return buffer.toString();
    }

    String run(String... commands) {
        return capture(() -> Arrays.stream(commands).forEach(main::run));
    }

    /** A full throw straight ahead into a wall whose face is at z; the hammer sticks at z - 0.25. */
    void stickInWall(int z) {
        run("fill -1 64 " + z + " 1 66 " + z + " stone", "use", "tick 20", "release", "tick " + (z / 3 + 2));
        if (!hammer().isStuck()) throw new AssertionError("the hammer did not stick");
    }

    ServerLevel level() {
        return (ServerLevel) player.level();
    }

    List<ThrownMjolnir> hammers() {
        return level().getAllEntities().stream().filter(e -> e instanceof ThrownMjolnir).map(e -> (ThrownMjolnir) e).toList();
    }

    ThrownMjolnir hammer() {
        return hammers().get(0);
    }

    int held() {
        return Arrays.stream(player.getInventory().items).filter(s -> s.getItem() == MjolnirMod.MJOLNIR.get()).mapToInt(s -> s.getCount()).sum();
    }

    HammerLedger ledger() {
        return HammerLedger.get(main.server);
    }

    static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
