package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import host.boot.MixinHost;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft run by Fabric Loader: the mod loaded, an integrated server and its one player's client, driven by commands. */
public class Game {
    private static boolean loaded;
    public final MinecraftServer server;
    public final class_3222 player = new class_3222();

    static void entrypoints(String kind, Consumer<Object> call) throws ReflectiveOperationException {
        for (JsonElement name : MixinHost.mod().getAsJsonObject("entrypoints").getAsJsonArray(kind)) {
            call.accept(Class.forName(name.getAsString()).getConstructor().newInstance());
        }
    }

    /** As Fabric Loader does, once a process: main entrypoints, then client ones. */
    static void load() throws ReflectiveOperationException {
        if (loaded) return;
        loaded = true;
        entrypoints("main", entrypoint -> ((ModInitializer) entrypoint).onInitialize());
        entrypoints("client", entrypoint -> ((ClientModInitializer) entrypoint).onInitializeClient());
    }

    /** The player joins at 8 0 8 in the overworld. */
    public Game(Path save) throws ReflectiveOperationException {
        load();
        server = new MinecraftServer(save);
        moveTo(server.method_3847(class_1937.field_25179), new class_2338(8, 0, 8));
        server.method_3760().method_14571().add(player);
        for (ServerPlayConnectionEvents.Join join : ServerPlayConnectionEvents.JOIN.listeners()) {
            join.onPlayReady(new class_3244(player), payload -> ServerPlayNetworking.send(player, payload), server);
        }
    }

    private void moveTo(class_3218 world, class_2338 pos) {
        player.world = world;
        player.pos = pos;
        player.client.field_1687 = world;
    }

    /** Runs a command; false after stop, which saves. */
    public boolean run(String line) throws IOException {
        String[] words = line.trim().split("\\s+");
        class_3218 world = player.world;
        // Only execute in <dimension> run <command> is understood: word 3 names the dimension and
        // the words after run are run in it, unlike Minecraft's execute with its many forms.
        if (words[0].equals("execute")) {
            world = server.method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(words[2])));
            words = Arrays.copyOfRange(words, 4, words.length);
        }
        class_1937 shown = player.client.field_1687;
        switch (words[0]) {
            case "setblock" -> world.setBlock(pos(words), new class_2680(class_2960.method_60654(words[4]).toString()));
            case "tp" -> moveTo(world, pos(words));
            case "gamerule" -> server.method_3767().get(class_1928.KEYS.get(words[1])).set(Boolean.parseBoolean(words[2]), server);
            // Only a spectator flag is set; any mode but spectator counts as not spectator.
            case "gamemode" -> player.spectator = words[1].equals("spectator");
            case "kill" -> player.dead = true;
            // A tick here only clears the client's update list and runs the end-of-tick listeners,
            // where a Minecraft server tick also ticks worlds and entities.
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    shown.updates.clear();
                    ServerTickEvents.END_SERVER_TICK.listeners().forEach(listener -> listener.onEndTick(server));
                    System.out.println("tick: the client got " + shown.updates.size() + " block updates");
                }
            }
            case "look" -> System.out.println("look: rendered " + new class_853(shown).method_8320(pos(words)).name() + ", block " + shown.method_8320(pos(words)).name());
            case "stop" -> {
                server.save();
                return false;
            }
            default -> System.out.println("Unknown command: " + words[0]);
        }
        return true;
    }

    private static class_2338 pos(String[] words) {
        return new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    /** Arguments: the save folder, or --datagen and the output folder. */
    public static void main(String[] args) throws Exception {
        load();
        if (args[0].equals("--datagen")) {
            entrypoints("fabric-datagen", entrypoint -> {
                ((DataGeneratorEntrypoint) entrypoint).onInitializeDataGenerator(new FabricDataGenerator(Path.of(args[1])));
                System.out.println("datagen: ran " + entrypoint.getClass().getName());
            });
            return;
        }
        Game game = new Game(Path.of(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); ; line = in.readLine()) {
            try {
                if (!game.run(line == null ? "stop" : line)) return;
            } catch (RuntimeException e) {
                System.out.println("Could not run " + line + ": " + e);
            }
        }
    }
}
