// Stand-in for Minecraft's client: the joined player and level, a screen, key mappings, renderers and the client tick.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Player player;
    public Level level;
    public Object screen;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    // A key pressed while a screen is open goes to the screen and clicks no key mapping.
    public void pressKey(int key) {
        if (screen != null) return;
        for (var mapping : keyMappings) {
            if (mapping.key == key) mapping.click();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void render() {
        for (Entity entity : level.getAllEntities()) {
            EntityRenderer renderer = renderers.get(entity.getType());
            if (renderer != null) renderer.render(entity, entity.getYRot(), 1.0F, new PoseStack(), null, 0xF000F0);
            if (entity instanceof Player p && p.swinging) System.out.println("render " + p + " arm up");
        }
    }
}
