package net.minecraft;

import java.nio.ByteBuffer;

/** Stand-in for Minecraft's RegistryByteBuf: written, then read back after flip(). */
public class class_9129 {
    private ByteBuffer bytes = ByteBuffer.allocate(64);

    private ByteBuffer room(int size) {
        if (bytes.remaining() < size) bytes = ByteBuffer.allocate(2 * bytes.capacity() + size).put(bytes.flip());
        return bytes;
    }

    public class_9129 flip() {
        bytes.flip();
        return this;
    }

    public void method_52964(boolean value) { room(1).put((byte) (value ? 1 : 0)); }
    public void method_53002(int value) { room(4).putInt(value); }
    public void method_52974(long value) { room(8).putLong(value); }

    /**
     * The length goes as a fixed four-byte int, unlike Minecraft's variable-length integer prefix.
     */
    public void method_10812(class_2960 id) {
        byte[] text = id.toString().getBytes();
        method_53002(text.length);
        room(text.length).put(text);
    }

    public boolean readBoolean() { return bytes.get() != 0; }
    public int readInt() { return bytes.getInt(); }
    public long readLong() { return bytes.getLong(); }

    public class_2960 method_10810() {
        byte[] text = new byte[readInt()];
        bytes.get(text);
        return class_2960.method_60654(new String(text));
    }
}
