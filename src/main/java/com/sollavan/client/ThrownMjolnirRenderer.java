/*
 * Draws the flying or stuck hammer each frame as its item stack rather than as a custom model.
 * While it moves faster than a small threshold, it aims the model along its velocity; otherwise it
 * uses the entity's stored rotation, and a stuck hammer gets a fixed tilt. All transforms sit
 * between pushPose and popPose, so the base renderer runs on an untouched pose stack.
 */
package com.sollavan.client;

import com.sollavan.MjolnirMod;
import com.sollavan.entity.ThrownMjolnir;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.Vec3;

/** Renders the thrown hammer as its item, oriented along its motion. */
public class ThrownMjolnirRenderer extends EntityRenderer<ThrownMjolnir> {

    private final ItemRenderer itemRenderer;

    public ThrownMjolnirRenderer(final EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.getItemRenderer();
        this.shadowRadius = 0.25F;
    }

    @Override
    public void render(final ThrownMjolnir entity, final float yaw, final float partialTicks, final PoseStack poseStack,
                       final MultiBufferSource bufferSource, final int packedLight) {
        poseStack.pushPose();

        // Orient the hammer along its direction of travel.
        Vec3 motion = entity.getDeltaMovement();
        // These are the fallback angles when the hammer is almost still.
        float faceYaw = entity.getYRot();
        float facePitch = entity.getXRot();
        // The threshold is a squared length, which works out to a speed of 0.01 blocks per tick.
        if (motion.lengthSqr() > 1.0E-4D) {
            // For example, motion (1, 0, 0) gives 90° and motion (0, 0, 1) gives 0°.
            faceYaw = (float) (Math.atan2(motion.x, motion.z) * (180.0D / Math.PI));
            double horiz = Math.sqrt(motion.x * motion.x + motion.z * motion.z);
            // Straight up gives 90°, so the X rotation below is 0; level flight turns it by 90°.
            facePitch = (float) (Math.atan2(motion.y, horiz) * (180.0D / Math.PI));
        }

        if (entity.isStuck()) {
            // Clavado: pose fija e inclinada.
            poseStack.mulPose(Axis.YP.rotationDegrees(faceYaw));
            // Whatever the pitch, a stuck hammer is tilted a fixed 80°.
            poseStack.mulPose(Axis.XP.rotationDegrees(80.0F));
        } else {
            poseStack.mulPose(Axis.YP.rotationDegrees(faceYaw));
            // For level flight the pitch is 0, giving a 90° turn; falling straight down gives a
            // pitch of -90, giving 180°.
            poseStack.mulPose(Axis.XP.rotationDegrees(90.0F - facePitch));
        }

        // Center the hammer model on the entity's position.
        poseStack.translate(-0.0625D, -0.53125D, -0.125D);

        // NONE renders the item model without any display-context transform, and the entity id
        // seeds the render.
        this.itemRenderer.renderStatic(entity.getItem(), ItemDisplayContext.NONE, packedLight, OverlayTexture.NO_OVERLAY,
                poseStack, bufferSource, entity.level(), entity.getId());

        // The pose is popped before super.render, so the shadow and name tag do not inherit the
        // hammer's rotation.
        poseStack.popPose();
        super.render(entity, yaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(final ThrownMjolnir entity) {
        return ResourceLocation.fromNamespaceAndPath(MjolnirMod.MODID, "textures/item/mjolnir.png");
    }
}
