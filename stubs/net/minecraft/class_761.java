package net.minecraft;

/** Stand-in for Minecraft's WorldRenderer: reloads are counted and printed. */
public class class_761 {
    public int reloads;

    public void method_3279() {
        reloads++;
        System.out.println("renderer reloaded");
    }
}
