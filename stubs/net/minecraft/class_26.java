package net.minecraft;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's PersistentStateManager: a file for each id in the world's data folder. */
public class class_26 {
    private final Map<String, class_18> states = new HashMap<>();
    private final Path folder;

    public class_26(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        return (T) states.computeIfAbsent(id, key -> {
            Path file = folder.resolve(id + ".dat");
            if (!Files.exists(file)) return type.constructor().get();
            try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
                // The reader gets null for the registries, and the file holds a Java-serialized
                // map, not compressed NBT as in Minecraft.
                return type.reader().apply((class_2487) in.readObject(), null);
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Could not read " + file, e);
            }
        });
    }

    public void save() throws IOException {
        for (Map.Entry<String, class_18> entry : states.entrySet()) {
            if (!entry.getValue().method_79()) continue;
            Files.createDirectories(folder);
            try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(folder.resolve(entry.getKey() + ".dat")))) {
                out.writeObject(entry.getValue().method_75(new class_2487(), null));
            }
            entry.getValue().method_78(false);
        }
    }
}
