package net.minecraft;

import java.nio.file.Path;

/** Stand-in for Minecraft's ServerWorld, the world the client is shown too. */
public class class_3218 extends class_1937 {
    private final class_26 savedData;

    public class_3218(class_5321<class_1937> key, int bottom, int top, Path dataFolder) {
        super(key, bottom, top);
        savedData = new class_26(dataFolder);
    }

    public class_26 method_17983() { return savedData; }
}
