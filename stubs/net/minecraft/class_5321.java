package net.minecraft;

/** Stand-in for Minecraft's RegistryKey: equal ids make equal keys. */
public record class_5321<T>(class_2960 registry, class_2960 method_29177) {
    public static <T> class_5321<T> method_29179(class_5321<?> registry, class_2960 id) { return new class_5321<>(registry.method_29177, id); }
    @Override public String toString() { return "ResourceKey[" + registry + " / " + method_29177 + "]"; }
}
