/*
 * Builds an optional client resource pack from the cushion textures inside a locally installed
 * game client jar. prepare searches the candidate jar paths once and caches the outcome. The first
 * jar that imports completely wins, and its art is copied into a temporary directory laid out as
 * resourcepacks/PACK_ID, holding a metadata file, the item and entity textures for each dye color,
 * and generated item models. Every file and directory it writes is marked for deletion at JVM
 * exit, and a failed import removes what it wrote. The class also supplies the texture paths and
 * the cuboid model that the renderer uses.
 */
package com.garmetec.cushionfriends.client;

import com.garmetec.cushionfriends.PortContent;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import net.minecraft.class_1767;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_630;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CushionArt {
    public static final String PACK_ID = "vanilla_cushions";
    public static final String TITLE = "Minecraft 26.3 Cushion Art";

    private static final String VERSION_PATH = "versions/26.3/26.3.jar";
    private static final String ASSET_SOURCE = "cushionfriends.assetsJar";
    private static final Logger LOGGER = LoggerFactory.getLogger(CushionArt.class);
    /**
     * Null means no search has run yet. An empty Optional caches a failed search so it is not
     * repeated.
     */
    private static Optional<Path> pack;

    private CushionArt() {
    }

    /**
     * Synchronized so that concurrent first calls search and import only once.
     */
    public static synchronized Optional<Path> prepare(Path gameDir) {
        if (pack == null) pack = findPack(gameDir);
        return pack;
    }

    static String entityTexture(class_1767 color) {
        return "textures/entity/cushion/" + PortContent.cushionName(color) + ".png";
    }

    static String woolTexture(class_1767 color) {
        return "textures/block/" + color.method_7792() + "_wool.png";
    }

    static class_630 bakeModel() {
        class_5609 mesh = new class_5609();
        // One 16 by 4 by 16 box centered on the origin, spanning -8 to 8 on X and Z and -2 to 2 on
        // Y, textured from UV 0,0 of a 64 by 64 texture.
        mesh.method_32111().method_32117("body", class_5606.method_32108().method_32101(0, 0)
                        .method_32097(-8.0f, -2.0f, -8.0f, 16.0f, 4.0f, 16.0f),
                class_5603.field_27701);
        return class_5607.method_32110(mesh, 64, 64).method_32109();
    }

    private static Optional<Path> findPack(Path gameDir) {
        List<Path> candidates = new ArrayList<>();
        String override = System.getProperty(ASSET_SOURCE);
        // A set property is tried first. A path that cannot be parsed is logged and skipped
        // instead of stopping the search.
        if (override != null && !override.isBlank()) {
            try {
                candidates.add(Path.of(override));
            } catch (InvalidPathException ignored) {
                LOGGER.warn("Ignoring an invalid path configured by -D{}", ASSET_SOURCE);
            }
        }
        candidates.add(gameDir.resolve(VERSION_PATH));
        // Also tries an Install directory two levels above the game directory; normalize removes
        // the .. segments.
        candidates.add(gameDir.resolve("../../Install").resolve(VERSION_PATH).normalize());

        Path home = Path.of(System.getProperty("user.home"));
        candidates.add(home.resolve("Library/Application Support/minecraft").resolve(VERSION_PATH));
        candidates.add(home.resolve(".minecraft").resolve(VERSION_PATH));
        candidates.add(home.resolve("Documents/curseforge/minecraft/Install").resolve(VERSION_PATH));
        String appData = System.getenv("APPDATA");
        if (appData != null && !appData.isBlank()) {
            candidates.add(Path.of(appData, ".minecraft").resolve(VERSION_PATH));
        }

        for (Path jar : candidates) {
            // Missing paths are skipped quietly. Only jars that exist but fail to import log a
            // warning, and then the next candidate is tried.
            if (!Files.isRegularFile(jar)) continue;
            try {
                Path root = importArt(jar);
                LOGGER.info("Loaded Cushion Friends art from a local Minecraft client");
                LOGGER.debug("Cushion art source: {}", jar);
                return Optional.of(root);
            } catch (IOException rejected) {
                LOGGER.warn("A local Minecraft client could not provide cushion art");
                LOGGER.debug("Could not import cushion art from {}", jar, rejected);
            }
        }

        LOGGER.info("Using fallback cushion art. Install Minecraft 26.3 or set -D{} to its client JAR.", ASSET_SOURCE);
        return Optional.empty();
    }

    private static Path importArt(Path source) throws IOException {
        Path root = Files.createTempDirectory("cushionfriends-art-");
        // The root is registered before any child, and deleteOnExit deletes in reverse
        // registration order, so on exit the contents go before the directory, which must be empty
        // to be deleted.
        root.toFile().deleteOnExit();
        try (ZipFile client = new ZipFile(source.toFile());
             InputStream meta = CushionArt.class.getResourceAsStream("/cushionfriends/cushion_art.mcmeta")) {
            if (meta == null) throw new IOException("Missing cushion art pack metadata");
            Path packRoot = root.resolve("resourcepacks").resolve(PACK_ID);
            // The metadata comes from the mod's own classpath, and without it the import fails
            // even if the client jar is valid.
            write(packRoot.resolve("pack.mcmeta"), meta.readAllBytes());
            Path assets = packRoot.resolve("assets").resolve(PortContent.MOD_ID);
            for (class_1767 color : class_1767.values()) {
                String name = PortContent.cushionName(color);
                copyTexture(client, assets, "textures/item/" + name + ".png");
                copyTexture(client, assets, entityTexture(color));
                // Each item model uses the generated item parent, with the cushion's item texture
                // as its only layer.
                String model = "{\"parent\":\"minecraft:item/generated\",\"textures\":{\"layer0\":\""
                        + PortContent.MOD_ID + ":item/" + name + "\"}}";
                write(assets.resolve("models/item/" + name + ".json"), model.getBytes(StandardCharsets.UTF_8));
            }
            return packRoot;
        } catch (IOException | RuntimeException invalid) {
            // Remove the partially written pack before reporting the failure
            try (Stream<Path> created = Files.walk(root)) {
                // Reverse order lists children before their parents, so each directory is already
                // empty when it is deleted.
                for (Path path : created.sorted(Comparator.reverseOrder()).toList()) {
                    Files.deleteIfExists(path);
                }
            } catch (IOException cleanupFailure) {
                invalid.addSuppressed(cleanupFailure);
            }
            // IO failures keep their type. Runtime failures, such as those from image decoding,
            // are wrapped so that callers only handle IOException.
            if (invalid instanceof IOException io) throw io;
            throw new IOException("Invalid cushion art", invalid);
        }
    }

    private static void copyTexture(ZipFile source, Path assets, String path) throws IOException {
        ZipEntry entry = source.getEntry("assets/minecraft/" + path);
        // The declared size is checked first, but an entry can misreport it, so the read below is
        // capped at one byte past the limit and its length is checked again.
        if (entry == null || entry.isDirectory() || entry.getSize() > 64 * 1024) {
            throw new IOException("Missing or invalid Minecraft texture " + path);
        }
        try (InputStream input = source.getInputStream(entry)) {
            byte[] pixels = input.readNBytes(64 * 1024 + 1);
            // Requiring at least 33 bytes ensures that the fixed-length header reads in validPng
            // cannot run past the end of the data.
            if (pixels.length < 33 || pixels.length > 64 * 1024 || !validPng(pixels)) {
                throw new IOException("Invalid Minecraft texture " + path);
            }
            write(assets.resolve(path), pixels);
        }
    }

    // Checks the PNG signature and that the IHDR size is at most 128x128 before decoding
    private static boolean validPng(byte[] bytes) throws IOException {
        try (DataInputStream header = new DataInputStream(new ByteArrayInputStream(bytes))) {
            if (header.readLong() != 0x89504e470d0a1a0aL || header.readInt() != 13
                    || header.readInt() != 0x49484452) {
                return false;
            }
            int width = header.readInt();
            int height = header.readInt();
            if (width < 1 || width > 128 || height < 1 || height > 128) return false;
        }
        // After the header check, a full decode must succeed; ImageIO returns null when no reader
        // recognizes the data.
        return ImageIO.read(new ByteArrayInputStream(bytes)) != null;
    }

    private static void write(Path file, byte[] bytes) throws IOException {
        // Parents are created and registered before the file, which keeps the deletion order child
        // before parent.
        createDirectory(file.getParent());
        file.toFile().deleteOnExit();
        Files.write(file, bytes);
    }

    private static void createDirectory(Path path) throws IOException {
        if (Files.isDirectory(path)) return;
        // Recurses up to the nearest existing ancestor, then creates and registers each level from
        // the top down.
        createDirectory(path.getParent());
        Files.createDirectory(path);
        path.toFile().deleteOnExit();
    }
}
