/*
 * Rewrites saved NBT so that data written with the legacy cushion items and the placed-cushion
 * entity uses the vanilla cushion ids. upgrade picks, by fix type, the places that can hold item
 * stacks, entities or block entities. stack renames legacy item ids and recurses into nested
 * containers. field and list rebuild a parent only when a child comes back as a different object,
 * so unchanged input is returned as the same instance and callers detect a change by identity.
 * Entities with the legacy id go through upgradeEntity, which splits them into floor and mounted
 * forms. upgradeStatistics separately merges legacy item counts into the vanilla ids.
 */
package com.garmetec.cushionfriends.cushion;

import com.mojang.datafixers.DataFixer;
import com.mojang.serialization.Dynamic;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.util.datafix.fixes.References;
import net.minecraft.world.item.DyeColor;

public final class CushionSaveUpgrade {
	private static final String BACKPORTED_ENTITY = "cushionfriends:placed_cushion";
	private static final String MOUNTED_ENTITY = "cushionfriends:upright_cushion";
	/**
	 * Stored "mount" value meaning a floor cushion; it is also the default when the tag has no
	 * "mount".
	 */
	private static final int FLOOR_MOUNT = -1;
	/**
	 * Amount subtracted from a floor cushion's Y to move it from its center to its base.
	 */
	private static final double BACKPORTED_HALF_HEIGHT = 0.125D;
	/**
	 * One entry per DyeColor, keyed by the legacy id and mapped to the vanilla id with the same
	 * color name, e.g. "cushionfriends:red_cushion" to "minecraft:red_cushion".
	 */
	private static final Map<String, String> ITEM_IDS = Arrays.stream(DyeColor.values())
		.collect(Collectors.toUnmodifiableMap(
			color -> "cushionfriends:" + color.getName() + "_cushion",
			color -> "minecraft:" + color.getName() + "_cushion"
		));
	/**
	 * Statistic categories keyed by item id, where legacy cushion entries are merged.
	 */
	private static final List<String> ITEM_STAT_TYPES = List.of(
		"minecraft:crafted",
		"minecraft:used",
		"minecraft:broken",
		"minecraft:picked_up",
		"minecraft:dropped"
	);

	private final DataFixer fixer;
	/**
	 * fromVersion and toVersion are only used when entity re-runs a converted cushion_item payload
	 * through the fixer.
	 */
	private final int fromVersion;
	private final int toVersion;

	private CushionSaveUpgrade(DataFixer fixer, int fromVersion, int toVersion) {
		this.fixer = fixer;
		this.fromVersion = fromVersion;
		this.toVersion = toVersion;
	}

	/**
	 * Returns data itself when nothing changed, otherwise a rebuilt tree; fix types not listed
	 * pass through untouched, and LEVEL only touches its embedded "Player".
	 */
	public static CompoundTag upgrade(DataFixTypes type, CompoundTag data, DataFixer fixer, int fromVersion, int toVersion) {
		CushionSaveUpgrade migration = new CushionSaveUpgrade(fixer, fromVersion, toVersion);
		return switch (type) {
			case LEVEL -> field(data, "Player", migration::player);
			case PLAYER -> migration.player(data);
			case CHUNK -> list(data, "block_entities", CushionSaveUpgrade::blockEntity);
			case ENTITY_CHUNK -> list(data, "Entities", migration::entity);
			case STRUCTURE -> {
				// Structures keep entity data under "nbt" in each "entities" entry and block
				// entity data under "nbt" in each "blocks" entry. The game places each entity at its
				// entry's own "pos", so that moves to a floor cushion's base as well.
				CompoundTag updated = list(data, "entities", entry -> {
					CompoundTag converted = field(entry, "nbt", migration::entity);
					// The shift applies only when the entry held a legacy entity that became
					// "minecraft:cushion", meaning a floor mount, and "pos" has three values; e.g.
					// a pos Y of 64.5 becomes 64.375.
					if (entry.get("nbt") instanceof CompoundTag old && BACKPORTED_ENTITY.equals(old.getStringOr("id", ""))
						&& converted.get("nbt") instanceof CompoundTag nbt && nbt.getStringOr("id", "").equals("minecraft:cushion")
						&& converted.getListOrEmpty("pos").size() == 3) {
						// The list is copied before editing so the tag it came from is not
						// changed.
						ListTag position = converted.getListOrEmpty("pos").copy();
						position.set(1, DoubleTag.valueOf(position.getDoubleOr(1, 0.0D) - BACKPORTED_HALF_HEIGHT));
						converted.put("pos", position);
					}
					return converted;
				});
				yield list(updated, "blocks", entry -> field(entry, "nbt", CushionSaveUpgrade::blockEntity));
			}
			case HOTBAR -> hotbar(data);
			default -> data;
		};
	}

	public static <T> Dynamic<T> upgradeStatistics(Dynamic<T> data) {
		return data.update("stats", CushionSaveUpgrade::upgradeStatisticCategories);
	}

	private static <T> Dynamic<T> upgradeStatisticCategories(Dynamic<T> statistics) {
		for (var type : ITEM_STAT_TYPES) {
			statistics = statistics.update(type, CushionSaveUpgrade::upgradeItemCounts);
		}

		return statistics;
	}

	// Merges legacy cushion item counts into the vanilla item ids, saturating at the int range.
	private static <T> Dynamic<T> upgradeItemCounts(Dynamic<T> counts) {
		for (var item : ITEM_IDS.entrySet()) {
			// Entries that are absent or not numeric are skipped.
			Optional<Number> legacy = counts.get(item.getKey()).asNumber().result();
			if (legacy.isEmpty()) {
				continue;
			}

			var current = counts.get(item.getValue()).asInt(0);
			// The sum is formed as a long so it cannot overflow before clamping, e.g. a current
			// 2147483000 plus a legacy 1000 saves as 2147483647.
			int total = Math.clamp((long) current + legacy.get().intValue(), Integer.MIN_VALUE, Integer.MAX_VALUE);
			// The legacy key is removed, so running this again adds nothing a second time.
			counts = counts.remove(item.getKey()).set(item.getValue(), counts.createInt(total));
		}

		return counts;
	}

	private static CompoundTag hotbar(CompoundTag data) {
		// Hotbar data keys its nine rows "0" to "8", each a list of stacks.
		for (int index = 0; index < 9; index++) {
			data = list(data, Integer.toString(index), CushionSaveUpgrade::stack);
		}

		return data;
	}

	/**
	 * Instance method because entity needs the fixer; covers inventory, ender chest, selected
	 * item, the ridden vehicle and both shoulder entities.
	 */
	private CompoundTag player(CompoundTag data) {
		data = equipmentAndInventory(data);
		data = list(data, "EnderItems", CushionSaveUpgrade::stack);
		data = field(data, "SelectedItem", CushionSaveUpgrade::stack);
		data = field(data, "RootVehicle", vehicle -> field(vehicle, "Entity", this::entity));
		data = field(data, "ShoulderEntityLeft", this::entity);
		return field(data, "ShoulderEntityRight", this::entity);
	}

	private CompoundTag entity(CompoundTag data) {
		// Passengers are converted first, so riders nested at any depth are upgraded.
		data = list(data, "Passengers", this::entity);
		String id = data.getStringOr("id", "");
		if (BACKPORTED_ENTITY.equals(id)) {
			var converted = upgradeEntity(data);
			// converted differs from data only when upgradeEntity accepted the entity; the payload
			// then gets its legacy id renamed and is run through the item stack fixer from
			// fromVersion to toVersion.
			if (converted != data && data.get("cushion_item") instanceof CompoundTag payload) {
				var oldStack = new Dynamic<Tag>(NbtOps.INSTANCE, stack(payload));
				var upgraded = fixer.update(References.ITEM_STACK, oldStack, fromVersion, toVersion).getValue();
				converted.put("cushion_item", upgraded);
			}

			return converted;
		}

		// Entities from other namespaces are left alone; vanilla ones may carry stacks in any of
		// the keys below.
		if (!id.startsWith("minecraft:")) {
			return data;
		}

		data = equipmentAndInventory(data);
		data = field(data, "Item", CushionSaveUpgrade::stack);
		data = field(data, "item", CushionSaveUpgrade::stack);
		return field(data, "Offers", offers -> list(offers, "Recipes", offer -> {
			offer = field(offer, "buy", CushionSaveUpgrade::stack);
			offer = field(offer, "buyB", CushionSaveUpgrade::stack);
			return field(offer, "sell", CushionSaveUpgrade::stack);
		}));
	}

	/**
	 * Handles both the list-based slot layout and the "equipment" compound, so data in either form
	 * is converted.
	 */
	private static CompoundTag equipmentAndInventory(CompoundTag data) {
		for (String key : List.of("Inventory", "Items", "ArmorItems", "HandItems")) {
			data = list(data, key, CushionSaveUpgrade::stack);
		}

		data = field(data, "equipment", slots -> {
			for (String slot : List.of("mainhand", "offhand", "feet", "legs", "chest", "head", "body", "saddle")) {
				slots = field(slots, slot, CushionSaveUpgrade::stack);
			}

			return slots;
		});
		return field(data, "body_armor_item", CushionSaveUpgrade::stack);
	}

	/**
	 * Only vanilla block entities are touched; the "item" key is converted only for decorated
	 * pots.
	 */
	private static CompoundTag blockEntity(CompoundTag data) {
		String id = data.getStringOr("id", "");
		if (!id.startsWith("minecraft:")) {
			return data;
		}

		data = list(data, "Items", CushionSaveUpgrade::stack);
		data = field(data, "RecordItem", CushionSaveUpgrade::stack);
		data = field(data, "record_item", CushionSaveUpgrade::stack);
		return id.equals("minecraft:decorated_pot") ? field(data, "item", CushionSaveUpgrade::stack) : data;
	}

	private static CompoundTag stack(CompoundTag data) {
		var original = data.getStringOr("id", "");
		var replacement = ITEM_IDS.get(original);
		if (replacement != null) {
			// The id is changed on a copy, so the caller's tag is never edited and field or list
			// see a new object.
			data = copyFields(data);
			data.putString("id", replacement);
		}

		// Stacks inside container, bundle, projectile and use-remainder components are converted
		// recursively.
		data = field(data, "components", components -> {
			components = list(components, "minecraft:container", slot -> field(slot, "item", CushionSaveUpgrade::stack));
			components = list(components, "minecraft:bundle_contents", CushionSaveUpgrade::stack);
			components = list(components, "minecraft:charged_projectiles", CushionSaveUpgrade::stack);
			return field(components, "minecraft:use_remainder", CushionSaveUpgrade::stack);
		});

		// Shulker boxes in the older "tag" layout keep their contents under BlockEntityTag.Items.
		if (original.startsWith("minecraft:") && (original.endsWith("_shulker_box") || original.equals("minecraft:shulker_box"))) {
			data = field(data, "tag", tag ->
				field(tag, "BlockEntityTag", box -> list(box, "Items", CushionSaveUpgrade::stack))
			);
		}

		return data;
	}

	/**
	 * Non-compound values are ignored; the parent is copied only when convert returns a different
	 * object.
	 */
	private static CompoundTag field(CompoundTag source, String name, UnaryOperator<CompoundTag> convert) {
		if (source.get(name) instanceof CompoundTag value) {
			var result = convert.apply(value);
			if (result != value) {
				var copy = copyFields(source);
				copy.put(name, result);
				return copy;
			}
		}

		return source;
	}

	/**
	 * The list is copied lazily on the first changed element; non-compound elements stay as they
	 * are, and an unchanged list returns source itself.
	 */
	private static CompoundTag list(CompoundTag source, String name, UnaryOperator<CompoundTag> convert) {
		if (!(source.get(name) instanceof ListTag items)) {
			return source;
		}

		ListTag converted = null;
		for (int index = 0; index < items.size(); index++) {
			if (items.get(index) instanceof CompoundTag item) {
				var result = convert.apply(item);
				if (result != item) {
					if (converted == null) {
						converted = new ListTag();
						converted.addAll(items);
					}

					converted.set(index, result);
				}
			}
		}

		if (converted == null) {
			return source;
		}

		var copy = copyFields(source);
		copy.put(name, converted);
		return copy;
	}

	/**
	 * Returns data itself when Pos is not three finite numbers, which also tells entity to leave
	 * the payload alone; the color number becomes a name, defaulting to white, and facing defaults
	 * to north.
	 */
	private static CompoundTag upgradeEntity(CompoundTag data) {
		ListTag position = data.getListOrEmpty("Pos");
		if (position.size() != 3) {
			return data;
		}

		var x = position.getDoubleOr(0, Double.NaN);
		var y = position.getDoubleOr(1, Double.NaN);
		var z = position.getDoubleOr(2, Double.NaN);
		if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)) {
			return data;
		}

		int mount = data.getIntOr("mount", FLOOR_MOUNT);
		var facing = Direction.from2DDataValue(data.getIntOr("facing", Direction.NORTH.get2DDataValue()));
		var result = copyFields(data);
		result.putString("color", DyeColor.byId(data.getIntOr("color", DyeColor.WHITE.getId())).getName());
		if (mount == FLOOR_MOUNT) {
			// Floor cushions become vanilla cushions, positioned at their base instead of their center.
			y -= BACKPORTED_HALF_HEIGHT;
			result.putString("id", "minecraft:cushion");
			ListTag basePosition = position.copy();
			basePosition.set(1, DoubleTag.valueOf(y));
			result.put("Pos", basePosition);
			ListTag rotation = new ListTag();
			rotation.add(FloatTag.valueOf(facing.toYRot()));
			rotation.add(FloatTag.valueOf(0.0F));
			result.put("Rotation", rotation);
			result.remove("facing");
			result.remove("mount");
		} else {
			// Mounted cushions keep their placement, with facing and mount stored as serialized
			// names.
			result.putString("id", MOUNTED_ENTITY);
			result.putString("facing", facing.getSerializedName());
			result.putString("mount", CushionMount.byId(mount).getSerializedName());
		}

		// For floor cushions this uses the lowered Y, e.g. a center Y of 64.1 becomes 63.975 and a
		// block_pos Y of 63.
		var anchor = BlockPos.containing(x, y, z);
		result.putIntArray("block_pos", new int[] {anchor.getX(), anchor.getY(), anchor.getZ()});
		return result;
	}

	/**
	 * Shallow copy: the new compound holds the same child tags as the source.
	 */
	private static CompoundTag copyFields(CompoundTag data) {
		var copy = new CompoundTag();
		data.forEach(copy::put);
		return copy;
	}
}
