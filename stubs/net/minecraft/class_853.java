package net.minecraft;

/** Stand-in for Minecraft's ChunkRendererRegion: the blocks a chunk mesh is built from. */
public class class_853 {
    protected final class_1937 field_4490;

    public class_853(class_1937 world) {
        field_4490 = world;
    }

    public class_2680 method_8320(class_2338 pos) { return field_4490.method_8320(pos); }
}
