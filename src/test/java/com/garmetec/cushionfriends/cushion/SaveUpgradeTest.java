/*
 * Checks the save upgrades from data version 3000 to 4000. tag pairs keys with strings, ints,
 * doubles or ready tags; list wraps tags; stack makes a one-item stack; placed makes an old
 * placed_cushion entity with an optional mount index and the given position values. upgrade runs a
 * DataFixTypes update through the game's data fixer. The tests cover entity chunks, passengers,
 * structures, player and level data, stacks nested in many containers, statistics, and data
 * already at the current version.
 */
package com.garmetec.cushionfriends.cushion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.garmetec.cushionfriends.Play;
import com.mojang.serialization.Dynamic;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.util.datafix.DataFixers;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.Cushion;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.TagValueInput;

import org.junit.jupiter.api.Test;

class SaveUpgradeTest {
	/**
	 * The registered id of NOTE, used as the key inside raw components tags.
	 */
	private static final String NOTE = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(Play.NOTE).toString();

	static CompoundTag tag(Object... entries) {
		CompoundTag tag = new CompoundTag();
		for (int index = 0; index < entries.length; index += 2) {
			Object value = entries[index + 1];
			// Keys sit at even indexes with their value right after; a String becomes a StringTag,
			// an Integer an IntTag, a Double a DoubleTag, and anything else must already be a Tag
			// or the cast throws.
			tag.put((String) entries[index], value instanceof String text ? StringTag.valueOf(text)
					: value instanceof Integer number ? IntTag.valueOf(number) : value instanceof Double number ? DoubleTag.valueOf(number) : (Tag) value);
		}
		return tag;
	}

	static ListTag list(Tag... tags) {
		ListTag list = new ListTag();
		list.addAll(List.of(tags));
		return list;
	}

	static CompoundTag stack(String id) { return tag("id", id, "count", 1); }

	/**
	 * Every placed cushion gets the same facing and colour numbers and a red cushion item; a
	 * negative mount leaves the mount key out.
	 */
	static CompoundTag placed(int mount, double... position) {
		CompoundTag cushion = tag("id", "cushionfriends:placed_cushion", "facing", 3, "color", 14, "cushion_item", stack("cushionfriends:red_cushion"),
				"Pos", list(java.util.Arrays.stream(position).mapToObj(DoubleTag::valueOf).toArray(Tag[]::new)));
		if (mount >= 0) cushion.putInt("mount", mount);
		return cushion;
	}

	static CompoundTag upgrade(DataFixTypes type, CompoundTag data) {
		// Always upgrades from data version 3000 to 4000.
		return (CompoundTag) type.update(DataFixers.getDataFixer(), new Dynamic<>(NbtOps.INSTANCE, data), 3000, 4000).getValue();
	}

	@Test
	void backportCushionsInEntityChunksBecomeVanillaOrMountedCushionsThatLoad() {
		// bad has just two position values and no mount, and is expected back as the very same
		// object.
		CompoundTag bad = placed(-1, 1.5, 64.125), floorSaved = placed(-1, 1.5, 64.125, 2.5);
		((CompoundTag) floorSaved.get("cushion_item")).put("components", tag(NOTE, "old"));
		CompoundTag chunk = tag("Entities", list(floorSaved, placed(1, 3.5, 64.5, 0.5), bad));
		ListTag entities = upgrade(DataFixTypes.ENTITY_CHUNK, chunk).getListOrEmpty("Entities");

		// A floor cushion without a mount becomes a vanilla cushion: string colour, minecraft item
		// id with its components kept, y moved from 64.125 down to 64.0, a rotation of 270, and
		// block_pos (1, 64, 2) from position (1.5, 64.0, 2.5).
		CompoundTag floor = (CompoundTag) entities.get(0);
		assertEquals(tag("id", "minecraft:cushion", "color", "red", "cushion_item", tag("id", "minecraft:red_cushion", "count", 1,
				"components", tag(NOTE, "old")), "Pos", list(DoubleTag.valueOf(1.5),
				DoubleTag.valueOf(64.0), DoubleTag.valueOf(2.5)), "Rotation", list(FloatTag.valueOf(270.0F), FloatTag.valueOf(0.0F)),
				"block_pos", new IntArrayTag(new int[] {1, 64, 2})), floor);
		CompoundTag mounted = (CompoundTag) entities.get(1);
		// Mount 1 becomes an upright_cushion expected to face east as a backrest, with its colour
		// stored as a string.
		assertEquals(List.of("cushionfriends:upright_cushion", "east", "backrest", "red"), List.of(mounted.getStringOr("id", ""),
				mounted.getStringOr("facing", ""), mounted.getStringOr("mount", ""), mounted.getStringOr("color", "")));
		assertSame(bad, entities.get(2));

		ServerLevel level = new ServerLevel();
		// Both upgraded tags must load: the floor one as a vanilla Cushion with NOTE "old" at y
		// 64.0, the mounted one at block (3, 64, 0) from position (3.5, 64.5, 0.5).
		var cushion = (Cushion) EntityType.create(TagValueInput.create(floor), level).orElseThrow();
		assertEquals(List.of(Items.CUSHION.pick(DyeColor.RED), "old", 64.0),
				List.of(cushion.getPickResult().getItem(), cushion.getPickResult().get(Play.NOTE), cushion.getY()));
		var wall = (MountedCushion) EntityType.create(TagValueInput.create(mounted), level).orElseThrow();
		assertEquals(List.of(CushionMount.BACKREST, net.minecraft.core.Direction.EAST, new net.minecraft.core.BlockPos(3, 64, 0)),
				List.of(wall.mount(), wall.getDirection(), wall.getPos()));
	}

	@Test
	void cushionsRidingInStructuresAndOnPlayersAreFoundToo() {
		// A placed cushion riding a horse, under Passengers inside a structure entry's nbt.
		CompoundTag horse = tag("id", "minecraft:horse", "Passengers", list(placed(2, 0.5, 64.5, 0.5)));
		// The game places a structure's entity at its entry's "pos", so a floor cushion's moves down to its base too.
		CompoundTag floor = tag("pos", list(DoubleTag.valueOf(0.5), DoubleTag.valueOf(1.125), DoubleTag.valueOf(0.5)), "nbt", placed(-1, 0.5, 65.125, 0.5));
		CompoundTag structure = upgrade(DataFixTypes.STRUCTURE, tag("entities", list(tag("nbt", horse), floor)));
		CompoundTag rider = (CompoundTag) ((CompoundTag) ((CompoundTag) structure.getListOrEmpty("entities").get(0)).get("nbt")).getListOrEmpty("Passengers").get(0);
		// Mount 2 as a passenger is expected to become left_corner_back.
		assertEquals("left_corner_back", rider.getStringOr("mount", ""));
		// The entry's pos y goes from 1.125 to 1.0, the same 0.125 the cushion's own y loses
		// (65.125 to 65.0).
		assertEquals(1.0, ((CompoundTag) structure.getListOrEmpty("entities").get(1)).getListOrEmpty("pos").getDoubleOr(1, 0));

		// Level data with a player: the root vehicle's entity and a shoulder entity are upgraded
		// too, with mount 4 expected as left_arm.
		CompoundTag player = upgrade(DataFixTypes.LEVEL, tag("Player", tag("RootVehicle", tag("Entity", placed(-1, 0.5, 64.125, 0.5)),
				"ShoulderEntityLeft", placed(4, 0.5, 64.5, 0.5))));
		CompoundTag saved = (CompoundTag) player.get("Player");
		assertEquals("minecraft:cushion", ((CompoundTag) ((CompoundTag) saved.get("RootVehicle")).get("Entity")).getStringOr("id", ""));
		assertEquals("left_arm", ((CompoundTag) saved.get("ShoulderEntityLeft")).getStringOr("mount", ""));
	}

	@Test
	void legacyCushionItemsBecomeVanillaWhereverStacksLiveAndOtherModsAreLeftAlone() {
		String legacy = "cushionfriends:blue_cushion", vanilla = "minecraft:blue_cushion";
		// Legacy ids inside bundle contents, a container component and an old shulker
		// BlockEntityTag are nested stacks the upgrade must reach.
		CompoundTag bundle = tag("id", "minecraft:bundle", "count", 1, "components", tag("minecraft:bundle_contents", list(stack(legacy)),
				"minecraft:container", list(tag("slot", 0, "item", stack(legacy)))));
		CompoundTag oldShulker = tag("id", "minecraft:red_shulker_box", "count", 1, "tag", tag("BlockEntityTag", tag("Items", list(stack(legacy)))));
		CompoundTag player = upgrade(DataFixTypes.PLAYER, tag("Inventory", list(stack(legacy), bundle, oldShulker), "EnderItems", list(stack(legacy)),
				"equipment", tag("offhand", stack(legacy))));
		assertEquals(tag("Inventory", list(stack(vanilla), tag("id", "minecraft:bundle", "count", 1, "components", tag("minecraft:bundle_contents",
				list(stack(vanilla)), "minecraft:container", list(tag("slot", 0, "item", stack(vanilla))))), tag("id", "minecraft:red_shulker_box", "count", 1,
				"tag", tag("BlockEntityTag", tag("Items", list(stack(vanilla)))))), "EnderItems", list(stack(vanilla)),
				"equipment", tag("offhand", stack(vanilla))), player);

		CompoundTag villager = tag("id", "minecraft:villager", "Offers", tag("Recipes", list(tag("buy", stack(legacy), "sell", stack("minecraft:emerald")))));
		CompoundTag otherMod = tag("id", "othermod:golem", "Items", list(stack(legacy)));
		CompoundTag entities = upgrade(DataFixTypes.ENTITY_CHUNK, tag("Entities", list(villager, otherMod)));
		CompoundTag offer = (CompoundTag) ((CompoundTag) ((CompoundTag) entities.getListOrEmpty("Entities").get(0)).get("Offers")).getListOrEmpty("Recipes").get(0);
		assertEquals(vanilla, ((CompoundTag) offer.get("buy")).getStringOr("id", ""));
		// Untouched parts, such as the emerald sell stack, come back as the same object.
		assertSame(offer.get("sell"), ((CompoundTag) ((CompoundTag) villager.get("Offers")).getListOrEmpty("Recipes").get(0)).get("sell"));
		// An entity of another namespace comes back as the same object, its legacy stack left as
		// it was.
		assertSame(otherMod, entities.getListOrEmpty("Entities").get(1));

		CompoundTag chest = tag("id", "minecraft:chest", "Items", list(stack(legacy)));
		CompoundTag machine = tag("id", "othermod:machine", "Items", list(stack(legacy)));
		ListTag blockEntities = upgrade(DataFixTypes.CHUNK, tag("block_entities", list(chest, machine))).getListOrEmpty("block_entities");
		assertEquals(vanilla, ((CompoundTag) ((CompoundTag) blockEntities.get(0)).getListOrEmpty("Items").get(0)).getStringOr("id", ""));
		// A block entity of another namespace is likewise returned as the same object.
		assertSame(machine, blockEntities.get(1));
		// Hotbar data, keyed by row, is upgraded too.
		assertEquals(vanilla, ((CompoundTag) upgrade(DataFixTypes.HOTBAR, tag("3", list(stack(legacy)))).getListOrEmpty("3").get(0)).getStringOr("id", ""));
	}

	@Test
	void statisticsMergeSaturatingAndCurrentDataComesBackAsItWas() {
		// Used counts for the legacy and vanilla ids of one cushion merge: red gives 5 + 2 = 7,
		// while blue's Integer.MAX_VALUE + 10 saturates at Integer.MAX_VALUE instead of wrapping
		// negative.
		CompoundTag stats = tag("stats", tag("minecraft:used", tag("cushionfriends:red_cushion", 5, "minecraft:red_cushion", 2,
				"cushionfriends:blue_cushion", Integer.MAX_VALUE, "minecraft:blue_cushion", 10), "minecraft:mined", tag("minecraft:stone", 1)));
		CompoundTag upgraded = upgrade(DataFixTypes.STATS, stats);
		assertEquals(tag("minecraft:red_cushion", 7, "minecraft:blue_cushion", Integer.MAX_VALUE),
				((CompoundTag) upgraded.get("stats")).get("minecraft:used"));
		// Other stat categories come back as the same object.
		assertSame(((CompoundTag) stats.get("stats")).get("minecraft:mined"), ((CompoundTag) upgraded.get("stats")).get("minecraft:mined"));

		CompoundTag chunk = tag("Entities", list(placed(-1, 0.5, 64.125, 0.5)));
		// Data already at version 4000 is returned as the same object, so nothing is rewritten.
		assertSame(chunk, DataFixTypes.ENTITY_CHUNK.update(DataFixers.getDataFixer(), new Dynamic<>(NbtOps.INSTANCE, chunk), 4000, 4000).getValue());
		CompoundTag plain = tag("Entities", list(tag("id", "minecraft:pig")));
		// A chunk without any cushion data is returned as the same object as well.
		assertSame(plain, upgrade(DataFixTypes.ENTITY_CHUNK, plain));
	}
}
