package net.minecraft;

/** Stand-in for Minecraft's Block, reduced to its default state. */
public record class_2248(class_2680 method_9564) {
}
