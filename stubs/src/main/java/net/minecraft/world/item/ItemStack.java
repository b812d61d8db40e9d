// Stand-in for Minecraft's ItemStack: an item, a count and the stack's components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        this.components = this.item == null ? new HashMap<>() : new HashMap<>(this.item.components);
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public int getMaxStackSize() {
        return item.maxStackSize;
    }

    public ItemStack copy() {
        var copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        return (T) components.getOrDefault(type, fallback);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    /**
     * Only the id, count and enchantments are written, so other components are lost on a save and
     * parse round trip, whereas Minecraft saves every component.
     */
    public CompoundTag save() {
        var tag = new CompoundTag();
        tag.putString("id", item.toString());
        tag.putInt("count", count);
        var enchantments = new CompoundTag();
        getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).levels().forEach((k, v) -> enchantments.putInt(k.location().toString(), v));
        tag.put("enchantments", enchantments);
        return tag;
    }

    public static ItemStack parse(CompoundTag tag) {
        var stack = new ItemStack(Registry.builtIn(Registries.ITEM).get(ResourceLocation.parse(tag.getString("id"))), tag.getInt("count"));
        var enchantments = ItemEnchantments.EMPTY;
        for (String key : tag.getCompound("enchantments").keySet()) {
            enchantments = enchantments.with(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(key)), tag.getCompound("enchantments").getInt(key));
        }
        stack.set(DataComponents.ENCHANTMENTS, enchantments);
        return stack;
    }

    @Override
    public String toString() {
        if (isEmpty()) return "empty";
        var enchantments = getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).levels();
        return item + " x" + count + (enchantments.isEmpty() ? "" : " " + save().get("enchantments"));
    }
}
