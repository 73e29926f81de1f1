/*
 * Loads the furniture JSON once, on first use of the class, and serves wood lists, kinds, seat
 * heights and shapes from it. Each namespace maps to its woods. Each frame kind maps to a seat
 * height in sixteenths and to named parts made of boxes. Every part is precomputed for the four
 * horizontal facings into unmodifiable maps.
 */
package com.garmetec.cushionfriends.furniture;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class FurnitureDefinitions {
	private static final Definitions DEFINITIONS = load();
	/**
	 * Declared after DEFINITIONS because static fields initialise in order and buildShapes reads
	 * it.
	 */
	private static final Map<String, Map<String, Map<Direction, VoxelShape>>> SHAPES = buildShapes();

	private FurnitureDefinitions() {
	}

	public static List<String> woods(String namespace) {
		return DEFINITIONS.woods().get(namespace);
	}

	public static Set<String> kinds() {
		return DEFINITIONS.frames().keySet();
	}

	static double seatHeight(String kind) {
		// Stored in sixteenths, so 8 becomes 0.5 of a block.
		return DEFINITIONS.frames().get(kind).seatHeight() / 16.0;
	}

	static Map<String, Map<Direction, VoxelShape>> shapes(String kind) {
		return SHAPES.get(kind);
	}

	public static BlockBehaviour.Properties properties() {
		// A new Properties is returned on each call, since each caller sets its own block id on
		// it.
		return BlockBehaviour.Properties.of()
				.mapColor(MapColor.WOOD)
				.strength(2.0F, 3.0F)
				.sound(SoundType.WOOD)
				.noOcclusion();
	}

	public static FurnitureBlock createBlock(String kind, BlockBehaviour.Properties properties) {
		return switch (kind) {
			case "couch" -> new CouchBlock(properties);
			case "table" -> new TableBlock(properties);
			case "pet_bed" -> new PetBedBlock(properties);
			default -> new FurnitureBlock(kind, properties);
		};
	}

	private static Definitions load() {
		var resource = FurnitureDefinitions.class.getResourceAsStream("/cushionfriends/furniture.json");
		// A missing resource fails with this message, and a read error is rethrown unchecked.
		// Either one stops class initialisation.
		try (var reader = new InputStreamReader(Objects.requireNonNull(resource, "Missing furniture definitions"),
				StandardCharsets.UTF_8)) {
			return new Gson().fromJson(reader, Definitions.class);
		} catch (IOException exception) {
			throw new UncheckedIOException("Could not read furniture definitions", exception);
		}
	}

	// Builds every part of every frame from its boxes, rotated to each horizontal facing.
	private static Map<String, Map<String, Map<Direction, VoxelShape>>> buildShapes() {
		var shapes = new HashMap<String, Map<String, Map<Direction, VoxelShape>>>();
		DEFINITIONS.frames().forEach((kind, frame) -> {
			var parts = new HashMap<String, Map<Direction, VoxelShape>>();
			frame.parts().forEach((name, boxes) -> {
				VoxelShape shape = Shapes.empty();
				for (double[] box : boxes) {
					// Each box is six pixel values from 0 to 16 (min x, y, z, then max x, y, z),
					// as Block.box takes them. A part is the union of its boxes.
					shape = Shapes.or(shape, Block.box(box[0], box[1], box[2], box[3], box[4], box[5]));
				}
				parts.put(name, FurnitureShapes.rotateHorizontal(shape));
			});
			shapes.put(kind, Map.copyOf(parts));
		});
		return Map.copyOf(shapes);
	}

	private record Definitions(Map<String, List<String>> woods, Map<String, Frame> frames) {}

	/**
	 * seat_height is the JSON key. parts maps each part name to its list of boxes.
	 */
	private record Frame(@SerializedName("seat_height") int seatHeight, Map<String, List<double[]>> parts) {}
}
