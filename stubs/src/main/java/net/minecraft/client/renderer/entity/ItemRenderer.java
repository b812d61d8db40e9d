// Stand-in for Minecraft's ItemRenderer: prints the item and where the pose sends the model's up axis.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.joml.Vector3f;

/**
 * Light, overlay, buffers, level and seed are ignored and nothing is drawn, unlike Minecraft's
 * renderer.
 */
public class ItemRenderer {
    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack,
                             MultiBufferSource buffers, Level level, int seed) {
        var up = poseStack.last().transformDirection(new Vector3f(0, 1, 0));
        System.out.printf("render %s up %.2f %.2f %.2f%n", stack.getItem(),
                Math.round(up.x * 100) / 100.0 + 0.0, Math.round(up.y * 100) / 100.0 + 0.0, Math.round(up.z * 100) / 100.0 + 0.0);
    }
}
