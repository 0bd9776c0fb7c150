package net.fabricmc.fabric.api.gamerule.v1;

import java.util.function.BiConsumer;

import net.minecraft.class_1928;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Fabric API's GameRuleFactory. */
public class GameRuleFactory {
    public static class_1928.class_4314 createBooleanRule(boolean defaultValue, BiConsumer<MinecraftServer, class_1928.class_4310> changed) {
        return new class_1928.class_4314(defaultValue, changed);
    }
}
