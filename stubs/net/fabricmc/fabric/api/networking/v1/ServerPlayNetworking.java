package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

/** Stand-in for Fabric API's ServerPlayNetworking: the payload goes to the player's client as bytes. */
public class ServerPlayNetworking {
    public static void send(class_3222 player, class_8710 payload) {
        class_9129 buf = new class_9129();
        PayloadTypeRegistry.playS2C().codec(payload.method_56479()).encode(buf, payload);
        ClientPlayNetworking.receive(player.client, payload.method_56479(), buf.flip());
    }
}
