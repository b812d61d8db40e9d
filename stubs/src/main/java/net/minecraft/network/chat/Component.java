// Stand-in for Minecraft's Component: a translatable text read from the loaded mods' en_us.json.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.neoforged.fml.ModLoader;

/**
 * Only en_us files are read, on the first getString, whatever language is chosen; Minecraft
 * follows the selected language.
 */
public record Component(String key) {
    private static final Map<String, String> LANG = new HashMap<>();

    public static Component translatable(String key) {
        return new Component(key);
    }

    @SuppressWarnings("unchecked")
    public String getString() {
        if (LANG.isEmpty()) {
            for (String modId : ModLoader.modIds()) {
                var in = Component.class.getClassLoader().getResourceAsStream("assets/" + modId + "/lang/en_us.json");
                if (in != null) LANG.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class));
            }
        }
        return LANG.getOrDefault(key, key);
    }
}
