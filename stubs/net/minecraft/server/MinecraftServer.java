package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/** Stand-in for Minecraft's integrated server: the overworld and the nether, saved in one folder. */
public class MinecraftServer {
    private final Map<class_5321<class_1937>, class_3218> worlds = new HashMap<>();
    private final class_3324 players = new class_3324();
    private final class_1928 rules = new class_1928();

    public MinecraftServer(Path save) {
        class_5321<class_1937> nether = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654("the_nether"));
        worlds.put(class_1937.field_25179, new class_3218(class_1937.field_25179, -64, 320, save.resolve("data")));
        worlds.put(nether, new class_3218(nether, 0, 256, save.resolve("DIM-1/data")));
    }

    public class_3324 method_3760() { return players; }
    public class_1928 method_3767() { return rules; }
    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }

    /**
     * Only each world's saved data is written, unlike Minecraft, which also saves chunks and
     * players.
     */
    public void save() throws IOException {
        for (class_3218 world : worlds.values()) world.method_17983().save();
    }
}
