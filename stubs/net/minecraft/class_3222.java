package net.minecraft;

/** Stand-in for Minecraft's ServerPlayerEntity, with the client it plays on. */
public class class_3222 {
    public final class_310 client = new class_310();
    public class_3218 world;
    public class_2338 pos;
    public boolean spectator;
    public boolean dead;

    public boolean method_7325() { return spectator; }
    public boolean method_5805() { return !dead; }
    public class_1937 method_37908() { return world; }
    public class_2338 method_24515() { return pos; }
}
