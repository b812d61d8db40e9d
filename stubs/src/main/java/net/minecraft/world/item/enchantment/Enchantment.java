// Stand-in for Minecraft's Enchantment: read from a data/<modid>/enchantment/<name>.json file.
package net.minecraft.world.item.enchantment;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

public record Enchantment(List<String> supportedItems, int maxLevel) {
    /**
     * Reads only supported_items and max_level; other enchantment fields are ignored.
     */
    public static Enchantment fromJson(JsonObject json) {
        List<String> items = new ArrayList<>();
        var supported = json.get("supported_items");
        if (supported.isJsonArray()) supported.getAsJsonArray().forEach(e -> items.add(e.getAsString()));
        else items.add(supported.getAsString());
        return new Enchantment(items, json.get("max_level").getAsInt());
    }
}
