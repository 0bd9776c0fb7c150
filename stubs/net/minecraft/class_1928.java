package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's GameRules, boolean rules only: the registered rules by name, and one server's values. */
public class class_1928 {
    public static final Map<String, class_4313<class_4310>> KEYS = new HashMap<>();
    private final Map<class_4313<class_4310>, class_4310> values = new HashMap<>();

    public class_4310 get(class_4313<class_4310> key) { return values.computeIfAbsent(key, k -> new class_4310(k.type())); }
    public boolean method_8355(class_4313<class_4310> key) { return get(key).method_20753(); }

    public record class_4313<T>(String name, class_4314 type) {
    }

    /** A rule's default and what runs when it changes. */
    public record class_4314(boolean initial, BiConsumer<MinecraftServer, class_4310> changed) {
    }

    public enum class_5198 { field_24100 }

    public static class class_4310 {
        private final class_4314 type;
        private boolean value;

        class_4310(class_4314 type) {
            this.type = type;
            value = type.initial();
        }

        public boolean method_20753() { return value; }

        /** As the gamerule command does: sets the value and runs the change callback. */
        public void set(boolean value, MinecraftServer server) {
            this.value = value;
            type.changed().accept(server, this);
        }
    }
}
