// Stand-in for Minecraft's Direction: the six faces with their axes and normals.
package net.minecraft.core;

/**
 * getNormal gives a BlockPos here, where Minecraft's Direction gives a Vec3i.
 */
public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final BlockPos normal;

    Direction(int x, int y, int z) {
        normal = new BlockPos(x, y, z);
    }

    public enum Axis { X, Y, Z }

    public BlockPos getNormal() {
        return normal;
    }

    public Axis getAxis() {
        return normal.x() != 0 ? Axis.X : normal.y() != 0 ? Axis.Y : Axis.Z;
    }

    public Direction getOpposite() {
        return values()[ordinal() ^ 1];
    }

    public static Direction getNearest(double x, double y, double z) {
        Direction best = NORTH;
        double bestDot = -Double.MAX_VALUE;
        for (var d : values()) {
            double dot = x * d.normal.x() + y * d.normal.y() + z * d.normal.z();
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }
}
