// Stand-in for NeoForge's FMLEnvironment: the running side (the launcher is a client).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
