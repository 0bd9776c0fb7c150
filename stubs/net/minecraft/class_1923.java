package net.minecraft;

/** Stand-in for Minecraft's ChunkPos: packed into a long as x (low half) and z (high half). */
public class class_1923 {
    public final int field_9181;
    public final int field_9180;

    public class_1923(class_2338 pos) {
        field_9181 = pos.x() >> 4;
        field_9180 = pos.z() >> 4;
    }

    public class_1923(long packed) {
        field_9181 = (int) packed;
        field_9180 = (int) (packed >>> 32);
    }

    public long method_8324() { return field_9181 & 0xFFFFFFFFL | (long) field_9180 << 32; }
    @Override public boolean equals(Object other) { return other instanceof class_1923 pos && pos.method_8324() == method_8324(); }
    @Override public int hashCode() { return Long.hashCode(method_8324()); }
    @Override public String toString() { return "[" + field_9181 + ", " + field_9180 + "]"; }
}
