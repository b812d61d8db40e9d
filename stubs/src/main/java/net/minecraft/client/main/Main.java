// Stand-in for Minecraft's launcher: loads the mod, opens a world folder, joins one player and runs typed player commands.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;
import org.lwjgl.glfw.GLFW;

public class Main {
    public final MinecraftServer server;
    public final ServerPlayer player;
    private final Minecraft client = Minecraft.getInstance();

    /**
     * The real Main has no such constructor. This one loads the mod, starts a server on the folder
     * and joins one player named Player.
     */
    public Main(Path world) {
        Blocks.AIR.asItem(); // the vanilla blocks and their items register when the class loads
        ModLoader.load();
        server = new MinecraftServer(world);
        player = server.join("Player");
        client.player = player;
        client.level = player.level();
    }

    /**
     * The real launcher parses named options and opens a game window. This one takes the first
     * argument as the world folder, defaulting to world, and reads one command per line from
     * standard input until quit or the end of input.
     */
    public static void main(String[] args) throws IOException {
        var game = new Main(Path.of(args.length > 0 ? args[0] : "world"));
        var in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (!game.run(line)) return;
        }
        game.server.save();
    }

    // Runs one command line; false after quit.
    public boolean run(String line) {
        String[] a = line.replaceAll("#.*", "").trim().split("\\s+");
        try {
            var level = (ServerLevel) player.level();
            switch (a[0]) {
                case "" -> { }
                case "give" -> {
                    var item = Registry.builtIn(Registries.ITEM).get(ResourceLocation.parse(a[1]));
                    if (item == null) throw new IllegalArgumentException("unknown item " + a[1]);
                    var stack = new ItemStack(item, a.length > 2 ? Integer.parseInt(a[2]) : 1);
                    if (!player.getInventory().add(stack)) player.drop(stack, false);
                }
                case "tick" -> {
                    for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                        server.tick();
                        client.tick();
                    }
                }
                case "use" -> player.getItemInHand(InteractionHand.MAIN_HAND).getItem().use(level, player, InteractionHand.MAIN_HAND);
                case "release" -> player.releaseUsingItem();
                case "look" -> player.setRot(Float.parseFloat(a[1]), Float.parseFloat(a[2]));
                case "tp" -> {
                    var target = a.length > 4 ? server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(a[4]))) : level;
                    if (target == null) throw new IllegalArgumentException("unknown dimension " + a[4]);
                    player.teleportTo(target, d(a[1]), d(a[2]), d(a[3]), player.getYRot(), player.getXRot());
                    client.level = target;
                }
                case "gamemode" -> player.getAbilities().instabuild = switch (a[1]) {
                    case "creative" -> true;
                    case "survival" -> false;
                    default -> throw new IllegalArgumentException("unknown game mode " + a[1]);
                };
                case "setblock", "fill", "count" -> {
                    boolean fill = !a[0].equals("setblock");
                    var block = a[0].equals("count") ? null : Registry.builtIn(Registries.BLOCK).get(ResourceLocation.parse(a[fill ? 7 : 4]));
                    if (!a[0].equals("count") && block == null) throw new IllegalArgumentException("unknown block");
                    int[] c = new int[6];
                    for (int i = 0; i < 6; i++) c[i] = Integer.parseInt(a[1 + (fill ? i : i % 3)]);
                    int count = 0;
                    for (int x = Math.min(c[0], c[3]); x <= Math.max(c[0], c[3]); x++)
                        for (int y = Math.min(c[1], c[4]); y <= Math.max(c[1], c[4]); y++)
                            for (int z = Math.min(c[2], c[5]); z <= Math.max(c[2], c[5]); z++) {
                                if (block != null) level.setBlock(new BlockPos(x, y, z), block);
                                else if (!level.getBlockState(new BlockPos(x, y, z)).isAir()) count++;
                            }
                    if (block == null) System.out.println("count " + count);
                }
                case "spawn" -> {
                    var type = Registry.builtIn(Registries.ENTITY_TYPE).get(ResourceLocation.parse(a[1]));
                    if (type != EntityType.ZOMBIE && type != EntityType.ARMOR_STAND) throw new IllegalArgumentException("cannot spawn " + a[1]);
                    var entity = type.create(level);
                    entity.setPos(d(a[2]), d(a[3]), d(a[4]));
                    level.addFreshEntity(entity);
                    System.out.println("spawned " + entity);
                }
                case "attack" -> {
                    player.attack(entity(level, a[1]));
                    player.swing(InteractionHand.MAIN_HAND, false);
                }
                case "interact" -> System.out.println("interact " + entity(level, a[1]).interact(player, InteractionHand.MAIN_HAND));
                case "enchant" -> {
                    var key = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(a[1]));
                    var holder = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolder(key)
                            .orElseThrow(() -> new IllegalArgumentException("unknown enchantment " + a[1]));
                    var stack = player.getItemInHand(InteractionHand.MAIN_HAND);
                    int lvl = Integer.parseInt(a[2]);
                    if (stack.isEmpty() || !holder.value().supportedItems().contains(stack.getItem().toString()))
                        throw new IllegalArgumentException(a[1] + " cannot be applied to " + stack);
                    if (lvl < 1 || lvl > holder.value().maxLevel()) throw new IllegalArgumentException(lvl + " is above the maximum level of " + a[1]);
                    stack.set(DataComponents.ENCHANTMENTS, stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).with(key, lvl));
                    System.out.println("enchanted " + stack);
                }
                case "key" -> {
                    if (a[1].length() != 1 || !Character.isLetter(a[1].charAt(0))) throw new IllegalArgumentException("unknown key " + a[1]);
                    client.pressKey(GLFW.GLFW_KEY_A + Character.toLowerCase(a[1].charAt(0)) - 'a');
                }
                case "screen" -> client.screen = a[1].equals("open") ? "screen" : null;
                case "entities" -> {
                    for (Entity e : level.getAllEntities()) {
                        System.out.printf("%d %s %s%s %s%n", e.getId(), e, e.position(),
                                e instanceof LivingEntity l ? " health " + l.getHealth() : "", e.save());
                    }
                }
                case "inventory" -> {
                    var items = player.getInventory().items;
                    for (int i = 0; i < items.length; i++) {
                        if (!items[i].isEmpty()) System.out.println(i + ": " + items[i]);
                    }
                }
                case "tabs" -> {
                    for (CreativeModeTab tab : Registry.builtIn(Registries.CREATIVE_MODE_TAB).values()) {
                        System.out.println(Registry.builtIn(Registries.CREATIVE_MODE_TAB).getKey(tab) + " \"" + tab.title.getString() + "\": " + tab.items);
                    }
                }
                case "render" -> client.render();
                case "unload" -> level.unloadChunk(BlockPos.containing(d(a[1]), 0, d(a[2])));
                case "load" -> level.getChunk(BlockPos.containing(d(a[1]), 0, d(a[2])));
                case "save" -> server.save();
                case "quit" -> {
                    server.save();
                    return false;
                }
                default -> throw new IllegalArgumentException("unknown command " + a[0]);
            }
        } catch (RuntimeException e) {
            System.out.println("error: " + (e instanceof IllegalArgumentException && e.getMessage() != null ? e.getMessage() : e));
        }
        return true;
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    private static Entity entity(ServerLevel level, String id) {
        var entity = level.getEntity(Integer.parseInt(id));
        if (entity == null) throw new IllegalArgumentException("no entity " + id);
        return entity;
    }
}
