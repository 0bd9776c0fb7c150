package net.minecraft;

/** Stand-in for Minecraft's RegistryKeys. */
public class class_7924 {
    public static final class_5321<?> field_41223 = new class_5321<>(class_2960.method_60654("root"), class_2960.method_60654("dimension"));
}
