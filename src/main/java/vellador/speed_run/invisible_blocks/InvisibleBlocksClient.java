/*
 * Mirrors the server's cleared heights and the rule flag on the client, fed by three receivers
 * that each hand their work to the client thread with execute. That makes the client thread the
 * only writer of the shared static map and flag. A full sync replaces the map and a rule update
 * sets the flag; both then call method_3279 on field_1769 when it is set. A per-chunk update
 * stores one height and issues block updates around the new level so the chunk re-renders.
 */
package vellador.speed_run.invisible_blocks;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_5321;

import vellador.speed_run.invisible_blocks.payload.ChunkInvisibilityPayload;
import vellador.speed_run.invisible_blocks.payload.GameRuleSyncPayload;
import vellador.speed_run.invisible_blocks.payload.TouchedBlocksSyncPayload;

public class InvisibleBlocksClient implements ClientModInitializer {
    /**
     * Keyed by dimension, then by chunk, holding the cleared Y last received; it stays empty until
     * a sync or per-chunk payload arrives.
     */
    public static final Map<class_5321<class_1937>, Map<class_1923, Integer>> CLEARED_HEIGHTS = new HashMap<>();
    public static boolean isInvisibleChunksMode = false;

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(GameRuleSyncPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                isInvisibleChunksMode = payload.enabled();
                // The null check skips the refresh when field_1769 is not set, while the flag is
                // still updated.
                if (context.client().field_1769 != null) {
                    context.client().field_1769.method_3279();
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(ChunkInvisibilityPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                // The height is stored even when the client is in another dimension, so it is
                // already present on return.
                CLEARED_HEIGHTS.computeIfAbsent(payload.worldKey(), k -> new HashMap<>()).put(payload.chunkPos(), payload.clearedY());

                class_1937 world = context.client().field_1687;
                // Block updates are issued only when the loaded world is the payload's dimension;
                // otherwise only the map changes.
                if (world != null && world.method_27983().equals(payload.worldKey())) {
                    int cx = payload.chunkPos().field_9181 << 4;
                    int cz = payload.chunkPos().field_9180 << 4;
                    int y = payload.clearedY();

                    // Trigger block updates in the newly cleared layers so the chunk re-renders
                    for (int dy = 0; dy < 4; dy++) {
                        // Covers the 4 layers from the new height upward, the band the server's
                        // drop of 4 just cleared, e.g. y 60 touches 60 to 63.
                        int checkY = y + dy;
                        if (checkY > world.method_31600()) break;

                        // The chunk's four corner columns and its centre are sampled rather than
                        // every column; each block is given its own current state, so only an
                        // update is issued.
                        class_2338[] points = {
                                new class_2338(cx, checkY, cz),
                                new class_2338(cx + 15, checkY, cz),
                                new class_2338(cx, checkY, cz + 15),
                                new class_2338(cx + 15, checkY, cz + 15),
                                new class_2338(cx + 8, checkY, cz + 8)
                        };

                        for (class_2338 p : points) {
                            world.method_8413(p, world.method_8320(p), world.method_8320(p), 3);
                        }
                    }

                    // Java's % keeps the sign, so -32 passes as well as 48, while 52 does not;
                    // only then are neighbouring chunks touched.
                    if (y % 16 == 0) {
                        for (int dx = -1; dx <= 1; dx++) {
                            for (int dz = -1; dz <= 1; dz++) {
                                if (dx == 0 && dz == 0) continue;
                                // Excluding 0,0 leaves 8 neighbours, each hit at its centre, e.g.
                                // dx 1 gives cx + 24.
                                class_2338 neighborPoint = new class_2338(cx + (dx * 16) + 8, y, cz + (dz * 16) + 8);
                                world.method_8413(neighborPoint, world.method_8320(neighborPoint), world.method_8320(neighborPoint), 3);
                            }
                        }
                    }
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(TouchedBlocksSyncPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                // Clearing before putAll drops every height not in the payload, including those
                // from an earlier server.
                CLEARED_HEIGHTS.clear();
                CLEARED_HEIGHTS.putAll(payload.data());
                if (context.client().field_1769 != null) {
                    context.client().field_1769.method_3279();
                }
            });
        });
    }
}
