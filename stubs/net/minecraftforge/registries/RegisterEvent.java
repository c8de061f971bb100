// Stand-in for the host (Forge 47): the registry step, posted on the mod bus while the mod loads.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/**
 * One event for all registries here; Forge posts one per registry.
 */
public class RegisterEvent extends Event {
}
