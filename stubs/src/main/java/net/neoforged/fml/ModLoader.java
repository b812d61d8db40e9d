// Stand-in for NeoForge's mod loader: reads neoforge.mods.toml, constructs the @Mod classes once and posts the mod-bus events.
package net.neoforged.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Map<String, IEventBus> BUSES = new LinkedHashMap<>();

    public static Set<String> modIds() {
        return BUSES.keySet();
    }

    public static synchronized void load() {
        if (!BUSES.isEmpty()) return;
        var loader = Thread.currentThread().getContextClassLoader();
        try (var toml = loader.getResourceAsStream("META-INF/neoforge.mods.toml")) {
            if (toml == null) throw new IllegalStateException("Loading error: no META-INF/neoforge.mods.toml");
            var ids = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(toml.readAllBytes(), StandardCharsets.UTF_8))
                    .results().map(m -> m.group(1)).collect(Collectors.toSet());
            Map<Class<?>, String> mods = new LinkedHashMap<>();
            for (Path folder : classFolders()) {
                try (var files = Files.walk(folder)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                        // Only classes in file-system folders are scanned, by the annotation's
                        // descriptor bytes, so classes inside jars are skipped, unlike FML.
                        if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("Lnet/neoforged/fml/common/Mod;")) continue;
                        String name = folder.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                        Mod mod = Class.forName(name, false, loader).getAnnotation(Mod.class);
                        if (mod == null) continue;
                        if (!ids.contains(mod.value())) throw new IllegalStateException("Loading error: no modId " + mod.value() + " in neoforge.mods.toml");
                        if (mod.dist().length == 0 || Arrays.asList(mod.dist()).contains(FMLEnvironment.dist)) mods.put(Class.forName(name, true, loader), mod.value());
                    }
                }
            }
            if (mods.isEmpty()) throw new IllegalStateException("Loading error: no @Mod class for " + ids);
            for (var mod : mods.entrySet()) {
                var bus = BUSES.computeIfAbsent(mod.getValue(), id -> BusBuilder.builder().build());
                // Only the first public constructor is used, and it gets either nothing or the mod
                // bus; FML also injects the mod container and dist by parameter type.
                var constructor = mod.getKey().getConstructors()[0];
                constructor.newInstance(constructor.getParameterCount() == 0 ? new Object[0] : new Object[]{bus});
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Loading error", e);
        }
        post(new RegisterEvent());
        post(new RegisterPayloadHandlersEvent());
        CreativeModeTab.COMBAT.location(); // the vanilla combat tab registers when its class loads
        for (CreativeModeTab tab : Registry.builtIn(Registries.CREATIVE_MODE_TAB).values()) {
            var event = new BuildCreativeModeTabContentsEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB,
                    Registry.builtIn(Registries.CREATIVE_MODE_TAB).getKey(tab)));
            // The generator gets null parameters here, where Minecraft passes display parameters
            // such as enabled features.
            if (tab.displayItems != null) tab.displayItems.accept(null, event);
            post(event);
            tab.items.addAll(event.items);
        }
        if (FMLEnvironment.dist.isClient()) {
            post(new RegisterKeyMappingsEvent());
            post(new EntityRenderersEvent.RegisterRenderers());
        }
    }

    private static void post(Event event) {
        BUSES.values().forEach(bus -> bus.post(event));
    }

    public static List<Path> classFolders() {
        List<Path> folders = new ArrayList<>();
        try {
            for (var url : Collections.list(Thread.currentThread().getContextClassLoader().getResources(""))) {
                if (url.getProtocol().equals("file")) folders.add(Path.of(url.toURI()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return folders;
    }
}
