package com.sollavan;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Devastation: carves a straight shaft along the given direction — a 3×3
 * cross-section, one block deep per level of the enchantment.
 *
 * Every block break made on behalf of a player is posted as a
 * {@link BlockEvent.BreakEvent} first; a cancelled event leaves that block
 * alone.
 */
public final class Devastation {
    private Devastation() {
    }

    public static final ResourceKey<Enchantment> KEY = HammerEnchants.DEVASTATION;

    /** 0 when the hammer carries no Devastation. */
    public static int levelOf(ItemStack stack, ServerLevel level) {
        return HammerEnchants.level(stack, level, HammerEnchants.DEVASTATION);
    }

    /**
     * Carve a shaft {@code levels} deep from {@code struck} along
     * {@code aimedAt}.
     */
    public static void carve(
        ServerLevel level, Player player, ItemStack hammer,
        BlockPos struck, Direction aimedAt, int levels
    ) {
        // A zero or negative depth carves nothing. Each depth adds 9 positions, so levels 3 visits
        // 27 blocks.
        if (levels <= 0 || struck == null || aimedAt == null) {
            return;
        }

        var axis = aimedAt.getAxis();

        for (int depth = 0; depth < levels; depth++) {
            // Depth 0 is the struck block's own slice, so levels 1 carves only the 3×3 around the
            // struck block.
            var ring = struck.relative(aimedAt, depth);

            // The shaft is a 3×3 slice perpendicular to the aim, not a line.
            for (int a = -1; a <= 1; a++) {
                for (int b = -1; b <= 1; b++) {
                    var target = offset(ring, axis, a, b);
                    breakOne(level, player, hammer, target);
                }
            }
        }
    }

    /**
     * Offsets a and b each run -1..1. For example, on axis Y with a = -1 and b = 1 this returns
     * base.offset(-1, 0, 1).
     */
    private static BlockPos offset(BlockPos base, Direction.Axis axis, int a, int b) {
        // The plane spans the two axes we are not travelling along.
        return switch (axis) {
            case X -> base.offset(0, a, b);
            case Y -> base.offset(a, 0, b);
            case Z -> base.offset(a, b, 0);
        };
    }

    /** Break one block through the break event, or leave it alone. */
    private static void breakOne(ServerLevel level, Player player, ItemStack hammer, BlockPos pos) {
        var state = level.getBlockState(pos);
        if (state.isAir() || state.is(Blocks.BEDROCK)) {
            return;
        }

        // Unbreakable blocks (negative destroy speed) are refused outright.
        if (state.getDestroySpeed(level, pos) < 0) {
            return;
        }

        // With no player, no break event is posted, and any breakable block is removed
        // unconditionally.
        if (player != null) {
            var event = new BlockEvent.BreakEvent(level, pos, state, player);
            NeoForge.EVENT_BUS.post(event);

            if (event.isCanceled()) {
                return;
            }
        }

        // Fetched before removeBlock while it still exists, since dropResources takes it.
        var entity = level.getBlockEntity(pos);
        boolean creative = player != null && player.getAbilities().instabuild;

        // Creative players break without drops. A null player counts as not creative.
        if (!creative) {
            Block.dropResources(state, level, pos, entity, player, hammer);
        }

        level.removeBlock(pos, false);
        level.levelEvent(2001, pos, Block.getId(state));
    }
}
