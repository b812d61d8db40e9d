// Stand-in for NeoForge's RegisterEvent: the moment deferred registry entries are created.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
}
