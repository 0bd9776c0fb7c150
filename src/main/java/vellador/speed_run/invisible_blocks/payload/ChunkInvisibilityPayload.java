/*
 * Defines the network message that carries one chunk's cleared height in one world. Its codec
 * writes the world key's identifier, then the chunk position packed into a long, then the height
 * as an int, and the decoder reads them back in that same order to rebuild the record.
 */
package vellador.speed_run.invisible_blocks.payload;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Datapacket carrying the cleared height of a single chunk in a given world.
 */
public record ChunkInvisibilityPayload(class_5321<class_1937> worldKey, class_1923 chunkPos, int clearedY) implements class_8710 {
    public static final class_8710.class_9154<ChunkInvisibilityPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("invisible-blocks", "chunk_invisibility"));

    public static final class_9139<class_9129, ChunkInvisibilityPayload> CODEC = class_9139.method_56438(
        (value, buf) -> {
            buf.method_10812(value.worldKey().method_29177());
            buf.method_52974(value.chunkPos().method_8324());
            buf.method_53002(value.clearedY());
        },
        buf -> {
            // Reading must mirror the write order exactly (identifier, then long, then int),
            // because reordering either side would misalign every field after it.
            class_5321<class_1937> worldKey = class_5321.method_29179(class_7924.field_41223, buf.method_10810());
            class_1923 chunkPos = new class_1923(buf.readLong());
            int clearedY = buf.readInt();
            return new ChunkInvisibilityPayload(worldKey, chunkPos, clearedY);
        }
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
