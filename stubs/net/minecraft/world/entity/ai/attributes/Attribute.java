// Stand-in for the host (Minecraft 1.20.1): an attribute kind.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(Attributes.Kind kind) {
}
