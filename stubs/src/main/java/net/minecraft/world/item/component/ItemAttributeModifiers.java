// Stand-in for Minecraft's ItemAttributeModifiers: the attribute modifiers an item gives in a slot.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Entries name their attribute by string here, where Minecraft's entries hold an attribute holder.
 */
public record ItemAttributeModifiers(List<Entry> modifiers) {
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(List.of());

    public record Entry(String attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
    }

    public static Builder builder() {
        return new Builder();
    }

    public double sum(String attribute, EquipmentSlotGroup slot) {
        return modifiers.stream().filter(e -> e.attribute.equals(attribute) && e.slot == slot).mapToDouble(e -> e.modifier.amount()).sum();
    }

    public static class Builder {
        private final List<Entry> modifiers = new ArrayList<>();

        public Builder add(String attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
            modifiers.add(new Entry(attribute, modifier, slot));
            return this;
        }

        public ItemAttributeModifiers build() {
            return new ItemAttributeModifiers(List.copyOf(modifiers));
        }
    }
}
