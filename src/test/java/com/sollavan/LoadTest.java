/*
 * Checks that loading the mod registered its item, entity type, two sounds, creative tab entries,
 * network payloads, key mappings and thrown-hammer renderer. It reads the registries and the
 * client directly. It also reads the printout of Main's tabs command and Game's record of what the
 * mod printed while loading.
 */
package com.sollavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollavan.client.ThrownMjolnirRenderer;
import com.sollavan.item.MjolnirItem;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadTest {
    @TempDir
    Path world;

    @Test
    void loadingRegistersEverythingTheModDeclares() {
        var game = new Game(world);
        // The load log is captured once per JVM, so this holds no matter which test opened a Game
        // first.
        assertTrue(Game.LOAD_LOG.contains("Mjolnir cargado"));
        var id = ResourceLocation.fromNamespaceAndPath("mjolnir", "mjolnir");
        assertInstanceOf(MjolnirItem.class, Registry.builtIn(Registries.ITEM).get(id));
        assertEquals(MjolnirMod.THROWN_MJOLNIR.get(), Registry.builtIn(Registries.ENTITY_TYPE).get(ResourceLocation.parse("mjolnir:thrown_mjolnir")));
        assertEquals(MjolnirMod.FINGER_SNAP.get(), Registry.builtIn(Registries.SOUND_EVENT).get(ResourceLocation.parse("mjolnir:finger_snap")));
        assertEquals(MjolnirMod.RETURN.get(), Registry.builtIn(Registries.SOUND_EVENT).get(ResourceLocation.parse("mjolnir:return")));
        String tabs = game.run("tabs");
        // Main prints each tab as its key, its quoted title and its items.
        assertTrue(tabs.contains("mjolnir:mjolnir \"Mjolnir\": [mjolnir:mjolnir x1]"), tabs);
        assertTrue(tabs.contains("minecraft:combat \"itemGroup.combat\": [mjolnir:mjolnir x1]"), tabs);
        // The ids are sorted so the check does not depend on the set's order.
        assertEquals(List.of("mjolnir:recall", "mjolnir:stop_hammer", "mjolnir:travel_hammer"),
                PayloadRegistrar.TO_SERVER.keySet().stream().map(t -> t.id().toString()).sorted().toList());
        assertEquals(List.of("mjolnir:raise_hand"), PayloadRegistrar.TO_CLIENT.keySet().stream().map(t -> t.id().toString()).toList());
        var mc = Minecraft.getInstance();
        // GLFW letter key codes equal the ASCII upper-case letters, so casting each code prints R,
        // G and V.
        assertEquals(List.of("key.mjolnir.recall R", "key.mjolnir.stop G", "key.mjolnir.travel V"),
                mc.keyMappings.stream().map(k -> k.name + " " + (char) k.key).toList());
        assertTrue(mc.keyMappings.stream().allMatch(k -> k.category.equals("key.categories.mjolnir")));
        assertInstanceOf(ThrownMjolnirRenderer.class, mc.renderers.get(MjolnirMod.THROWN_MJOLNIR.get()));
    }
}
