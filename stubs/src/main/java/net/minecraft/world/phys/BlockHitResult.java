// Stand-in for Minecraft's BlockHitResult: the block struck, the face entered and the point.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public record BlockHitResult(Vec3 getLocation, Direction getDirection, BlockPos getBlockPos) {
}
