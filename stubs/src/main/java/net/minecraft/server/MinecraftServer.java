// Stand-in for Minecraft's server: the data-driven enchantments, two levels, the player list, ticking and saving a world folder.
package net.minecraft.server;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Nothing ticks or saves unless tick or save is called, unlike Minecraft's server, which runs its
 * own tick loop; players only join and are never removed.
 */
public class MinecraftServer {
    private final Path folder;
    private final HolderLookup.Provider registries;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();

    public MinecraftServer(Path folder) {
        this.folder = folder;
        var enchantments = new Registry<Enchantment>(Registries.ENCHANTMENT);
        try {
            // Enchantments come only from JSON files directly under data/<namespace>/enchantment
            // in the class folders, so subfolders are skipped, while Minecraft loads data packs
            // and allows nested paths.
            for (Path root : ModLoader.classFolders()) {
                if (!Files.isDirectory(root.resolve("data"))) continue;
                try (var files = Files.walk(root.resolve("data"))) {
                    for (Path file : files.sorted().toList()) {
                        Path id = root.resolve("data").relativize(file);
                        String name = file.getFileName().toString();
                        if (id.getNameCount() == 3 && id.getName(1).toString().equals("enchantment") && name.endsWith(".json")) {
                            enchantments.register(ResourceLocation.fromNamespaceAndPath(id.getName(0).toString(), name.substring(0, name.length() - 5)),
                                    Enchantment.fromJson(JsonParser.parseString(Files.readString(file)).getAsJsonObject()));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        registries = new HolderLookup.Provider(Map.of(Registries.ENCHANTMENT, enchantments));
        // Only two levels are made here, with no End as Minecraft has.
        for (String name : List.of("overworld", "the_nether")) {
            var key = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name));
            var level = new ServerLevel(this, key, new DimensionDataStorage(folder.resolve(levels.isEmpty() ? "data" : name + "/data"), registries));
            if (Files.exists(folder.resolve(name + ".dat"))) level.load(CompoundTag.read(folder.resolve(name + ".dat")));
            levels.put(key, level);
        }
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }

    public ServerLevel overworld() {
        return levels.values().iterator().next();
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    // The server is its own player list here.
    public MinecraftServer getPlayerList() {
        return this;
    }

    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null);
    }

    public ServerPlayer join(String name) {
        var player = new ServerPlayer(this, overworld(), name);
        player.setPos(0.5, 64, 0.5);
        overworld().addFreshEntity(player);
        players.add(player);
        return player;
    }

    public void tick() {
        levels.values().forEach(ServerLevel::tick);
        // Only Post events are posted here; NeoForge also posts Pre events before the tick.
        players.forEach(player -> NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player)));
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void save() {
        levels.forEach((key, level) -> {
            level.getDataStorage().save();
            CompoundTag.write(folder.resolve(key.location().path() + ".dat"), level.save());
        });
    }
}
