/*
 * Defines the network message that carries a single on/off flag for the invisible chunks mode,
 * under a fixed namespaced channel id.
 */
package vellador.speed_run.invisible_blocks.payload;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Datapacket to synchronize whether the invisible chunks mode is enabled.
 */
public record GameRuleSyncPayload(boolean enabled) implements class_8710 {
    public static final class_8710.class_9154<GameRuleSyncPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("invisible-blocks", "gamerule_sync"));

    /**
     * The writer and the reader each handle exactly one boolean, so the message carries nothing
     * else.
     */
    public static final class_9139<class_9129, GameRuleSyncPayload> CODEC = class_9139.method_56438(
        (value, buf) -> buf.method_52964(value.enabled),
        buf -> new GameRuleSyncPayload(buf.readBoolean())
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
