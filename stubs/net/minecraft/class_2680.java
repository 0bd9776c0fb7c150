package net.minecraft;

/** Stand-in for Minecraft's BlockState: a block's one state, named by the block's id. */
public record class_2680(String name) {
}
