/*
 * Defines the network message that carries every cleared chunk height, grouped by world,
 * serialized as nested counted lists. The encoder writes the world count, then for each world its
 * identifier, its chunk count and its chunk entries. The decoder rebuilds fresh hash maps by
 * reading the same sequence back.
 */
package vellador.speed_run.invisible_blocks.payload;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Datapacket for synchronizing the status of 'touched blocks' (cleared chunks):
 * the cleared height of every chunk, grouped by world.
 */
public record TouchedBlocksSyncPayload(Map<class_5321<class_1937>, Map<class_1923, Integer>> data) implements class_8710 {
    public static final class_8710.class_9154<TouchedBlocksSyncPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("invisible-blocks", "sync_touched_blocks"));

    public static final class_9139<class_9129, TouchedBlocksSyncPayload> CODEC = class_9139.method_56438(
        (value, buf) -> {
            // Each list is preceded by its count so the reader knows how many entries to consume;
            // e.g. two worlds with three and zero chunks write 2, id, 3, three long/int pairs,
            // then id, 0.
            buf.method_53002(value.data.size());
            value.data.forEach((worldKey, chunks) -> {
                buf.method_10812(worldKey.method_29177());
                buf.method_53002(chunks.size());
                chunks.forEach((chunkPos, y) -> {
                    buf.method_52974(chunkPos.method_8324());
                    buf.method_53002(y);
                });
            });
        },
        buf -> {
            Map<class_5321<class_1937>, Map<class_1923, Integer>> data = new HashMap<>();
            int worldCount = buf.readInt();
            for (int i = 0; i < worldCount; i++) {
                class_5321<class_1937> worldKey = class_5321.method_29179(class_7924.field_41223, buf.method_10810());
                Map<class_1923, Integer> chunks = new HashMap<>();
                int chunkCount = buf.readInt();
                for (int j = 0; j < chunkCount; j++) {
                    // If a chunk position appears twice for one world, the later height read
                    // overwrites the earlier one.
                    chunks.put(new class_1923(buf.readLong()), buf.readInt());
                }
                data.put(worldKey, chunks);
            }
            return new TouchedBlocksSyncPayload(data);
        }
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
