/*
 * Persists, through the persistent state manager, the map from dimension to chunk position to
 * cleared Y that the server tick lowers. setClearedY calls method_78(true) on every write so the
 * change is saved. method_75 writes a list of dimension tags, each holding a list of chunk tags,
 * and fromNbt reads that same layout back. getClearedY returns the caller's default for an unknown
 * dimension or chunk, which the tick handler uses as its untracked marker.
 */
package vellador.speed_run.invisible_blocks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_18;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_26;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7225;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Saved per-dimension map from chunk to cleared height. All dimensions share one file under the
 * overworld.
 */
public class TouchedBlocksState extends class_18 {
    /**
     * Holds no null values; a dimension entry appears only after a set or a load.
     */
    private final Map<class_5321<class_1937>, Map<class_1923, Integer>> clearedHeights = new HashMap<>();

    public void setClearedY(class_5321<class_1937> world, class_1923 pos, int y) {
        this.clearedHeights.computeIfAbsent(world, k -> new HashMap<>()).put(pos, y);
        this.method_78(true);
    }

    /**
     * With a default of -999, an unseen chunk returns -999 whether its dimension has no map or its
     * map lacks the chunk.
     */
    public int getClearedY(class_5321<class_1937> world, class_1923 pos, int defaultY) {
        Map<class_1923, Integer> chunks = this.clearedHeights.get(world);
        if (chunks == null) return defaultY;
        return chunks.getOrDefault(pos, defaultY);
    }

    public Map<class_5321<class_1937>, Map<class_1923, Integer>> getFullData() {
        // Returns the field itself; the join handler passes it straight into a
        // TouchedBlocksSyncPayload.
        return this.clearedHeights;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        class_2499 worldList = new class_2499();
        this.clearedHeights.forEach((worldKey, chunks) -> {
            class_2487 worldTag = new class_2487();
            // The dimension is stored by its identifier string, which fromNbt parses back with
            // class_2960.method_60654.
            worldTag.method_10582("world", worldKey.method_29177().toString());

            class_2499 chunkList = new class_2499();
            chunks.forEach((pos, y) -> {
                class_2487 chunkTag = new class_2487();
                // The position is written as one long and rebuilt in fromNbt by the class_1923
                // constructor that takes a long.
                chunkTag.method_10544("pos", pos.method_8324());
                chunkTag.method_10569("y", y);
                chunkList.add(chunkTag);
            });

            worldTag.method_10566("chunks", chunkList);
            worldList.add(worldTag);
        });

        nbt.method_10566("data", worldList);
        return nbt;
    }

    public static TouchedBlocksState fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        TouchedBlocksState state = new TouchedBlocksState();
        // Type 10 selects compound entries; if there is no "data" list, the loop runs zero times
        // and an empty state results.
        class_2499 worldList = nbt.method_10554("data", 10);

        for (int i = 0; i < worldList.size(); i++) {
            class_2487 worldTag = worldList.method_10602(i);
            class_5321<class_1937> worldKey = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(worldTag.method_10558("world")));

            Map<class_1923, Integer> chunks = new HashMap<>();
            class_2499 chunkList = worldTag.method_10554("chunks", 10);

            for (int j = 0; j < chunkList.size(); j++) {
                class_2487 chunkTag = chunkList.method_10602(j);
                chunks.put(new class_1923(chunkTag.method_10537("pos")), chunkTag.method_10550("y"));
            }
            // A dimension listed twice keeps only its later entry, since put replaces the earlier
            // map.
            state.clearedHeights.put(worldKey, chunks);
        }
        return state;
    }

    public static TouchedBlocksState getServerState(MinecraftServer server) {
        class_26 persistentStateManager = server.method_3847(class_1937.field_25179).method_17983();
        // The constructor supplies an empty state when nothing is saved under this name, and
        // fromNbt builds it when a saved entry exists.
        return persistentStateManager.method_17924(
                new class_18.class_8645<>(TouchedBlocksState::new, TouchedBlocksState::fromNbt, null),
                "invisible_blocks_v2");
    }
}
