// Stand-in for Minecraft's Inventory: 36 slots, slot 0 is the main hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final ItemStack[] items = new ItemStack[36];

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    /**
     * A stack is never split here, while Minecraft fills partial stacks first and spreads the rest
     * over slots.
     */
    public boolean add(ItemStack stack) {
        for (var slot : items) {
            if (!slot.isEmpty() && slot.getItem() == stack.getItem() && slot.getCount() + stack.getCount() <= slot.getMaxStackSize()) {
                slot.grow(stack.getCount());
                stack.shrink(stack.getCount());
                return true;
            }
        }
        for (int i = 0; i < items.length; i++) {
            if (items[i].isEmpty()) {
                items[i] = stack.copy();
                stack.shrink(stack.getCount());
                return true;
            }
        }
        return false;
    }
}
