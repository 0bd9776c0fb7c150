package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Minecraft's World: flat stone ground 64 blocks deep, the blocks placed on it, and the block updates sent to it. */
public class class_1937 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654("overworld"));
    private final class_5321<class_1937> key;
    private final int bottom;
    private final int top;
    private final Map<class_2338, class_2680> placed = new HashMap<>();
    public final List<class_2338> updates = new ArrayList<>();

    public class_1937(class_5321<class_1937> key, int bottom, int top) {
        this.key = key;
        this.bottom = bottom;
        this.top = top;
    }

    public class_5321<class_1937> method_27983() { return key; }
    public int method_31607() { return bottom; }
    public int method_31600() { return top; }
    public void setBlock(class_2338 pos, class_2680 state) { placed.put(pos, state); }
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) { updates.add(pos); }

    public class_2680 method_8320(class_2338 pos) {
        if (placed.containsKey(pos)) return placed.get(pos);
        return pos.y() >= bottom && pos.y() < bottom + 64 ? new class_2680("minecraft:stone") : class_2246.field_10124.method_9564();
    }

    /** The height above the column's highest block that is not air, or the bottom. */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        for (int y = top - 1; y >= bottom; y--) {
            if (!method_8320(new class_2338(x, y, z)).equals(class_2246.field_10124.method_9564())) return y + 1;
        }
        return bottom;
    }
}
