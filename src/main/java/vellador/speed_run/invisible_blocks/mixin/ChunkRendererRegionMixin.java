package vellador.speed_run.invisible_blocks.mixin;

import java.util.Map;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_5321;
import net.minecraft.class_853;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import vellador.speed_run.invisible_blocks.InvisibleBlocksClient;

/**
 * Mixin principale per rendere i blocchi invisibili sopra una certa altezza
 * all'interno del chunk.
 */
@Mixin(class_853.class)
public class ChunkRendererRegionMixin {

    /**
     * Runs after the original lookup has produced its result, so only the returned state is
     * replaced and the lookup itself is left untouched.
     */
    @Inject(method = "method_8320", at = @At("RETURN"), cancellable = true)
    private void onGetBlockState(class_2338 pos, CallbackInfoReturnable<class_2680> cir) {

        // If the mode is disabled, it exits immediately.
        if (!InvisibleBlocksClient.isInvisibleChunksMode) {
            return;
        }

        // Estrae il World utilizzando l'Accessor
        class_1937 world = ((ChunkRendererRegionAccessor) this).getLevel();

        // With no world, no map for this world, or no entry for this chunk, the real block state
        // is returned unchanged.
        if (world != null) {
            class_5321<class_1937> worldKey = world.method_27983();

            // Altezze azzerate per i chunk di questo mondo
            Map<class_1923, Integer> chunks = InvisibleBlocksClient.CLEARED_HEIGHTS.get(worldKey);

            if (chunks != null) {
                class_1923 chunkPos = new class_1923(pos);

                // Dall'altezza azzerata in su il blocco viene restituito come aria
                Integer clearedY = chunks.get(chunkPos);

                // The bound is inclusive: with clearedY 64, a block at height 64 or above reads as
                // air while height 63 keeps its real state.
                if (clearedY != null && pos.method_10264() >= clearedY) {
                    cir.setReturnValue(class_2246.field_10124.method_9564());
                }
            }
        }
    }
}
