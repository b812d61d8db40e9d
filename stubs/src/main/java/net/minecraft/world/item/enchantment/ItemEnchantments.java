// Stand-in for Minecraft's ItemEnchantments: a stack's enchantment levels.
package net.minecraft.world.item.enchantment;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;

/**
 * Keyed by resource key here; Minecraft keys levels by holder.
 */
public record ItemEnchantments(Map<ResourceKey<Enchantment>, Integer> levels) {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

    public int getLevel(Holder<Enchantment> enchantment) {
        return levels.getOrDefault(enchantment.key(), 0);
    }

    public ItemEnchantments with(ResourceKey<Enchantment> enchantment, int level) {
        var copy = new HashMap<>(levels);
        copy.put(enchantment, level);
        return new ItemEnchantments(copy);
    }
}
