// Stand-in for Minecraft's Blocks: the few blocks of the stand-in world, registered with their items when this class loads.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public final class Blocks {
    public static final Block AIR = register("air", 0);
    public static final Block STONE = register("stone", 1.5F);
    public static final Block DIRT = register("dirt", 0.5F);
    public static final Block OBSIDIAN = register("obsidian", 50);
    public static final Block BEDROCK = register("bedrock", -1);

    private static Block register(String name, float destroySpeed) {
        var id = ResourceLocation.withDefaultNamespace(name);
        var block = Registry.builtIn(Registries.BLOCK).register(id, new Block(destroySpeed));
        Registry.builtIn(Registries.ITEM).register(id, block.asItem());
        return block;
    }
}
