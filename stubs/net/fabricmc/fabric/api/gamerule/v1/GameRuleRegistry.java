package net.fabricmc.fabric.api.gamerule.v1;

import net.minecraft.class_1928;

/** Stand-in for Fabric API's GameRuleRegistry. */
public class GameRuleRegistry {
    /**
     * The category is ignored, and a repeated name replaces the old rule, where Minecraft throws
     * on a duplicate.
     */
    public static class_1928.class_4313<class_1928.class_4310> register(String name, class_1928.class_5198 category, class_1928.class_4314 type) {
        class_1928.KEYS.put(name, new class_1928.class_4313<>(name, type));
        return class_1928.KEYS.get(name);
    }
}
