package com.sollavan;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Keys of the hammer's enchantments and a lookup of their levels on a stack.
 */
public final class HammerEnchants {

    private HammerEnchants() {
    }

    /**
     * All keys share the "mjolnir" namespace, so key("brok") names mjolnir:brok.
     */
    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath("mjolnir", name));
    }

    public static final ResourceKey<Enchantment> DEVASTATION = key("devastation");
    public static final ResourceKey<Enchantment> BROK = key("brok");
    public static final ResourceKey<Enchantment> SINDRI = key("sindri");

    /** How many levels of {@code which} a hammer stack carries (0 when absent). */
    public static int level(ItemStack stack, ServerLevel level, ResourceKey<Enchantment> which) {
        if (stack.isEmpty() || level == null || which == null) {
            return 0;
        }

        // An enchantment absent from this level's registry yields null and then 0.
        Holder<Enchantment> holder = level.registryAccess()
            .registryOrThrow(Registries.ENCHANTMENT)
            .getHolder(which)
            .orElse(null);

        if (holder == null) {
            return 0;
        }

        // A stack with no enchantment component reads as EMPTY. Any negative level is clamped to
        // 0, so callers can treat 0 as absent.
        return Math.max(0, stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(holder));
    }
}
