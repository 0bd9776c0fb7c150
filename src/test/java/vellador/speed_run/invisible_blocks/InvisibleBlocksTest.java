/*
 * Runs the mod's jobs end to end through Game. Most tests build a Game on the fresh temporary
 * save, feed it commands through run and then read what the client holds. The first test instead
 * launches whole JVMs through start. Game loads the entrypoints only once a process, so
 * InvisibleBlocksClient's static flag and CLEARED_HEIGHTS carry over from test to test.
 */
package vellador.speed_run.invisible_blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import host.Game;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_853;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import vellador.speed_run.invisible_blocks.payload.ChunkInvisibilityPayload;

/** The mod's jobs, run by the stand-in host with the mixin applied. */
class InvisibleBlocksTest {
    /**
     * Built as Game.run builds the dimension named in an execute command.
     */
    static final class_5321<class_1937> NETHER = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654("the_nether"));
    /**
     * Block 20 0 40 gives 20 >> 4 = 1 and 40 >> 4 = 2, so chunk [1, 2], covering x 16 to 31 and z
     * 32 to 47.
     */
    static final class_1923 CHUNK = new class_1923(new class_2338(20, 0, 40));
    @TempDir
    Path save;

    /**
     * Runs the commands in order on the one game; run's false after stop is ignored, so later
     * commands still run.
     */
    static Game run(Game game, String... commands) throws Exception {
        for (String command : commands) game.run(command);
        return game;
    }

    /**
     * Runs Game.main in a new JVM with this class path and GameClassLoader as system class loader,
     * so the mod's classes pass through Mixin; returns output and errors merged, read until the
     * process closes them.
     */
    static String start(String input, String... args) throws Exception {
        Process process = new ProcessBuilder(Stream.concat(Stream.of(ProcessHandle.current().info().command().get(), "-Djava.system.class.loader=host.boot.GameClassLoader",
                "-Xshare:off", "-cp", System.getProperty("java.class.path"), "host.Game"), Stream.of(args)).toList()).redirectErrorStream(true).start();
        process.getOutputStream().write(input.getBytes());
        // Closed input makes main read null, which it runs as stop, so the child saves and exits.
        process.getOutputStream().close();
        return new String(process.getInputStream().readAllBytes());
    }

    @Test
    void startLoadsTheModAndDatagenWritesNothing() throws Exception {
        String out = start("gamerule invisibleChunksMode true\ntick 1\n", save.toString());
        assertTrue(out.contains("Invisible Blocks mod initialized!") && out.contains("received TouchedBlocksSyncPayload")
                && out.contains("received GameRuleSyncPayload[enabled=true]") && out.contains("received ChunkInvisibilityPayload"), out);
        assertTrue(Files.exists(save.resolve("data/invisible_blocks_v2.dat")));
        // With --datagen, main runs only the datagen entrypoints and returns, making no game or
        // save.
        out = start("", "--datagen", save.resolve("generated").toString());
        assertTrue(out.contains("datagen: ran " + InvisibleBlocksDataGenerator.class.getName()), out);
        assertFalse(Files.exists(save.resolve("generated")));
    }

    @Test
    void ruleChangeReachesTheClientAndReloadsItsRenderer() throws Exception {
        Game game = run(new Game(save), "gamerule invisibleChunksMode true");
        assertTrue(InvisibleBlocksClient.isInvisibleChunksMode);
        assertEquals(3, game.player.client.field_1769.reloads);
        run(game, "gamerule invisibleChunksMode false");
        assertFalse(InvisibleBlocksClient.isInvisibleChunksMode);
    }

    @Test
    void savedHeightsSurviveStopAndReplaceWhatTheJoiningClientHad() throws Exception {
        // One tick at the overworld join point, two in the nether at 40 70 40, then stop saves.
        run(new Game(save), "gamerule invisibleChunksMode true", "tick 1", "execute in the_nether run tp 40 70 40", "tick 2", "stop");
        InvisibleBlocksClient.CLEARED_HEIGHTS.clear();
        // An end entry the save lacks, so the join sync must replace the map, not add to it.
        InvisibleBlocksClient.CLEARED_HEIGHTS.put(class_5321.method_29179(class_7924.field_41223, class_2960.method_60654("the_end")), Map.of());
        Game game = new Game(save);
        // Overworld chunk [0, 0] lowered by one tick and nether chunk [2, 2] by two, at the 4
        // blocks a tick the next test shows.
        assertEquals(Map.of(class_1937.field_25179, Map.of(new class_1923(new class_2338(8, 0, 8)), -4), NETHER, Map.of(new class_1923(new class_2338(40, 0, 40)), 56)),
                InvisibleBlocksClient.CLEARED_HEIGHTS);
        // The second game's rule is off, and the join sync turns off the flag the first game left
        // on.
        assertFalse(InvisibleBlocksClient.isInvisibleChunksMode);
        assertEquals(2, game.player.client.field_1769.reloads);
    }

    @Test
    void tickLowersTheChunkFromItsHighestSurfaceDownToTheBottom() throws Exception {
        // Both blocks lie in CHUNK, the higher at y 20, so the column height is 21.
        Game game = run(new Game(save), "tp 20 0 40", "setblock 19 10 37 stone", "setblock 28 20 33 stone", "gamerule invisibleChunksMode true", "tick 1");
        Map<class_1923, Integer> heights = InvisibleBlocksClient.CLEARED_HEIGHTS.get(class_1937.field_25179);
        // One tick: 21 - 4 = 17.
        assertEquals(17, heights.get(CHUNK));
        run(game, "tick 20");
        // 17 - 20 * 4 = -63.
        assertEquals(-63, heights.get(CHUNK));
        run(game, "tick 1");
        // -63 - 4 would pass the bottom, so the height stops at -64.
        assertEquals(-64, heights.get(CHUNK));
        run(game, "tick 1");
        // Game clears the list before each tick, so this checks only the last one: at the bottom
        // nothing more is sent.
        assertTrue(game.player.client.field_1687.updates.isEmpty());
    }

    @Test
    void ruleOffSpectatorsAndDeadPlayersMoveNothing() throws Exception {
        // Ticks with the rule off, with a spectator, then with a dead survival player; none may
        // record data.
        Game game = run(new Game(save), "tick 1", "gamerule invisibleChunksMode true", "gamemode spectator", "tick 1", "gamemode survival", "kill", "tick 1");
        assertTrue(TouchedBlocksState.getServerState(game.server).getFullData().isEmpty());
    }

    @Test
    void chunkHeightUpdatesBlocksInTheClientsOwnDimensionOnly() throws Exception {
        Game game = new Game(save);
        List<class_2338> updates = game.player.client.field_1687.updates;
        ServerPlayNetworking.send(game.player, new ChunkInvisibilityPayload(class_1937.field_25179, CHUNK, -16));
        assertEquals(28, updates.size());
        // Expected positions reach past CHUNK into neighbouring chunks, at x 8 and 40 and z 24 and
        // 56.
        assertTrue(updates.containsAll(List.of(new class_2338(16, -16, 32), new class_2338(31, -13, 47), new class_2338(24, -14, 40),
                new class_2338(8, -16, 24), new class_2338(40, -16, 56))));
        updates.clear();
        ServerPlayNetworking.send(game.player, new ChunkInvisibilityPayload(class_1937.field_25179, CHUNK, 318));
        assertEquals(15, updates.size());
        updates.clear();
        // The client shows the overworld, so a nether height moves no blocks but is still stored.
        ServerPlayNetworking.send(game.player, new ChunkInvisibilityPayload(NETHER, CHUNK, 5));
        assertEquals(0, updates.size());
        assertEquals(5, InvisibleBlocksClient.CLEARED_HEIGHTS.get(NETHER).get(CHUNK));
    }

    @Test
    void renderReadsAirFromTheClearedHeightUpInThatChunkAndDimension() throws Exception {
        // Two ticks take join chunk [0, 0] from its ground surface at 0 down to -8.
        Game game = run(new Game(save), "gamerule invisibleChunksMode true", "tick 2");
        class_853 region = new class_853(game.player.client.field_1687);
        class_2338 below = new class_2338(8, -9, 8);
        // At the cleared height the region reads air; one block lower it reads what the world
        // holds.
        assertEquals(class_2246.field_10124.method_9564(), region.method_8320(new class_2338(8, -8, 8)));
        assertEquals(game.player.world.method_8320(below), region.method_8320(below));
        // x 24 lies in chunk [1, 0], untouched, so stone still shows at -8.
        assertEquals("minecraft:stone", region.method_8320(new class_2338(24, -8, 8)).name());
        assertEquals("minecraft:stone", new class_853(game.server.method_3847(NETHER)).method_8320(new class_2338(8, 10, 8)).name());
        run(game, "gamerule invisibleChunksMode false");
        // The region made while the rule was on reads stone once it is off.
        assertEquals("minecraft:stone", region.method_8320(new class_2338(8, -8, 8)).name());
    }
}
