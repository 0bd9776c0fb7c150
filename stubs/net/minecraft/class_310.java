package net.minecraft;

/** Stand-in for Minecraft's client, on one thread: a task runs at once. */
public class class_310 {
    public class_1937 field_1687;
    public final class_761 field_1769 = new class_761();

    public void execute(Runnable task) { task.run(); }
}
