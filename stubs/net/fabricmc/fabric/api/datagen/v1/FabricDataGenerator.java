package net.fabricmc.fabric.api.datagen.v1;

import java.nio.file.Path;

/** Stand-in for Fabric API's FabricDataGenerator: where generated data would go. */
public record FabricDataGenerator(Path output) {
}
