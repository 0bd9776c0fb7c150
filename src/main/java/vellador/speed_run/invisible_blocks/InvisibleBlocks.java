/*
 * Registers a boolean game rule and three server-to-client payload types, then drives a per-chunk
 * cleared height that sinks while the rule is on. When the rule changes, its callback pushes the
 * new value to every connected player. On join, each player receives the whole saved height map
 * and then the rule value. Each server tick, the chunk under each player who passes the two checks
 * is seeded at its tallest surface height on first visit. It is then lowered by 4, saved in
 * TouchedBlocksState and sent to that player.
 */
package vellador.speed_run.invisible_blocks;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1923;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import vellador.speed_run.invisible_blocks.payload.ChunkInvisibilityPayload;
import vellador.speed_run.invisible_blocks.payload.GameRuleSyncPayload;
import vellador.speed_run.invisible_blocks.payload.TouchedBlocksSyncPayload;

public class InvisibleBlocks implements ModInitializer {
    public static final String MOD_ID = "invisible-blocks";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * The rule starts false; its callback sends a GameRuleSyncPayload to everyone in the player
     * list, so clients follow a change without reconnecting.
     */
    public static final class_1928.class_4313<class_1928.class_4310> INVISIBLE_CHUNKS_MODE = GameRuleRegistry.register(
        "invisibleChunksMode",
        class_1928.class_5198.field_24100,
        GameRuleFactory.createBooleanRule(false,
            (server, rule) -> {
                boolean enabled = rule.method_20753();
                server.method_3760().method_14571().forEach(player -> {
                    ServerPlayNetworking.send(player, new GameRuleSyncPayload(enabled));
                });
            }
        )
    );

    @Override
    public void onInitialize() {
        LOGGER.info("Invisible Blocks mod initialized!");

        // Fabric requires these payload types to be registered before any of them is sent, so this
        // runs before the join and tick handlers below can fire.
        PayloadTypeRegistry.playS2C().register(ChunkInvisibilityPayload.ID, ChunkInvisibilityPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(TouchedBlocksSyncPayload.ID, TouchedBlocksSyncPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(GameRuleSyncPayload.ID, GameRuleSyncPayload.CODEC);

        // The full map goes first and the rule flag second, so a joining client has replaced its
        // heights by the time it learns whether the mode is on.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            TouchedBlocksState state = TouchedBlocksState.getServerState(server);
            sender.sendPacket(new TouchedBlocksSyncPayload(state.getFullData()));
            sender.sendPacket(new GameRuleSyncPayload(server.method_3767().method_8355(INVISIBLE_CHUNKS_MODE)));
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // While the rule is off, nothing is seeded or lowered, so saved heights stay frozen
            // until it is turned back on.
            if (!server.method_3767().method_8355(INVISIBLE_CHUNKS_MODE)) {
                return;
            }

            TouchedBlocksState state = TouchedBlocksState.getServerState(server);

            for (class_3222 player : server.method_3760().method_14571()) {
                if (player.method_7325() || !player.method_5805()) continue;

                class_1937 world = player.method_37908();
                class_5321<class_1937> worldKey = world.method_27983();
                class_2338 pos = player.method_24515();
                // Only the chunk under each player advances, so chunks nobody stands in keep their
                // height.
                class_1923 chunkPos = new class_1923(pos);

                // -999 marks a chunk that has not been tracked yet
                int currentClearedY = state.getClearedY(worldKey, chunkPos, -999);

                if (currentClearedY == -999) {
                    // Start from the highest surface block in the chunk
                    int maxHeight = world.method_31607();
                    for (int x = 0; x < 16; x++) {
                        for (int z = 0; z < 16; z++) {
                            // Shifting the chunk coordinate left by 4 gives its first block, e.g.
                            // chunk x 3 gives block 48, so columns 48 to 63 are scanned.
                            int topY = world.method_8624(class_2902.class_2903.field_13197, (chunkPos.field_9181 << 4) + x, (chunkPos.field_9180 << 4) + z);
                            maxHeight = Math.max(maxHeight, topY);
                        }
                    }
                    currentClearedY = maxHeight;
                    // The seed is saved before the lowering step, so the first drop happens in the
                    // same tick: a surface of 70 becomes 66 and is sent.
                    state.setClearedY(worldKey, chunkPos, currentClearedY);
                }

                // Lower the cleared height by 4 each tick until the bottom of the world
                if (currentClearedY > world.method_31607()) {
                    // Math.max clamps the last step: with a bottom of -64 and a current value of
                    // -62, newY is -64, not -66. After that the check above fails and no more
                    // packets go out for that chunk.
                    int newY = Math.max(world.method_31607(), currentClearedY - 4);
                    state.setClearedY(worldKey, chunkPos, newY);
                    // Two players in one chunk each lower it in the same tick, so it drops 8 per
                    // tick and each receives a different height.
                    ServerPlayNetworking.send(player, new ChunkInvisibilityPayload(worldKey, chunkPos, newY));
                }
            }
        });
    }
}
