package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

/** Stand-in for Fabric API's ClientPlayNetworking: what reaches the client is decoded and handed to its type's receiver. */
public class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(id, handler) == null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void receive(class_310 client, class_8710.class_9154<?> id, class_9129 buf) {
        class_8710 payload = PayloadTypeRegistry.playS2C().codec(id).decode(buf);
        System.out.println("client received " + payload);
        PlayPayloadHandler handler = RECEIVERS.get(id);
        if (handler != null) handler.receive(payload, () -> client);
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /**
     * Context here has only client(), while Fabric API's also gives the player and a response
     * sender.
     */
    public interface Context {
        class_310 client();
    }
}
