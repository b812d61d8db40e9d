// Stand-in for Minecraft's ListTag: a list of tag values.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Object> {
    public CompoundTag getCompound(int i) {
        return (CompoundTag) get(i);
    }
}
