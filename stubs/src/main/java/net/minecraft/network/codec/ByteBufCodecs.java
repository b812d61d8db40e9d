// Stand-in for Minecraft's ByteBufCodecs: the VarInt codec.
package net.minecraft.network.codec;

import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<FriendlyByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        public Integer decode(FriendlyByteBuf buf) {
            int value = 0;
            // There is no five-byte limit here, unlike Minecraft, which rejects a longer VarInt.
            for (int shift = 0; ; shift += 7) {
                byte b = buf.source.readByte();
                value |= (b & 0x7F) << shift;
                if ((b & 0x80) == 0) return value;
            }
        }

        public void encode(FriendlyByteBuf buf, Integer value) {
            int v = value;
            while ((v & ~0x7F) != 0) {
                buf.source.writeByte((v & 0x7F) | 0x80);
                v >>>= 7;
            }
            buf.source.writeByte(v);
        }
    };
}
