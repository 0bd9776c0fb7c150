package vellador.speed_run.invisible_blocks.mixin;

import net.minecraft.class_1937;
import net.minecraft.class_853;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor per estrarre il riferimento al World dall'istanza di ChunkRendererRegion.
 */
@Mixin(class_853.class)
public interface ChunkRendererRegionAccessor {

    /**
     * @return Il World a cui appartiene la ChunkRendererRegion.
     */
    @Accessor("field_4490")
    class_1937 getLevel();
}
