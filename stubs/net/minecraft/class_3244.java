package net.minecraft;

/** Stand-in for Minecraft's ServerPlayNetworkHandler. */
public record class_3244(class_3222 field_14140) {
}
