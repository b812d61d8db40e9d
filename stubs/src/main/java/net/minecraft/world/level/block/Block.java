// Stand-in for Minecraft's Block, which also stands for its BlockState here: destroy speed, its item and its drop.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Block implements ItemLike {
    private final float destroySpeed;
    private final Item item = new Item(new Item.Properties());

    public Block(float destroySpeed) {
        this.destroySpeed = destroySpeed;
    }

    @Override
    public Item asItem() {
        return item;
    }

    public boolean isAir() {
        return this == Blocks.AIR;
    }

    public boolean is(Block block) {
        return this == block;
    }

    public float getDestroySpeed(Level level, BlockPos pos) {
        return destroySpeed;
    }

    /**
     * Drops one item of the block at the centre; Minecraft's drops follow loot tables and the
     * tool.
     */
    public static void dropResources(Block state, Level level, BlockPos pos, Object blockEntity, Entity breaker, ItemStack tool) {
        level.addFreshEntity(new ItemEntity(level, pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5, new ItemStack(state)));
    }

    public static int getId(Block state) {
        return Registry.builtIn(Registries.BLOCK).getId(state);
    }
}
