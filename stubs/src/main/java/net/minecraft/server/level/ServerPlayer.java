// Stand-in for Minecraft's ServerPlayer: the server, a connection that prints packets, and teleporting across levels.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

/**
 * Packets are only printed and menu changes are never synced here, where Minecraft's connection
 * and menu send them to the client.
 */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final Connection connection = new Connection();
    public final Menu containerMenu = new Menu();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(EntityType.PLAYER, level);
        this.server = server;
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        if (level != level()) {
            ((ServerLevel) level()).removeEntity(this);
            setLevel(level);
            level.addFreshEntity(this);
        }
        setPos(x, y, z);
        setRot(yaw, pitch);
    }

    public static class Connection {
        public void send(Object packet) {
            System.out.println("packet " + packet);
        }
    }

    public static class Menu {
        public void broadcastChanges() {
        }
    }
}
