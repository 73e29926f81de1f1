/*
 * Checks where the cushion renderers draw their models. draw runs a renderer's state creation and
 * submit with a fresh pose stack into a SubmitNodeStorage; drawnBox pushes the model's box through
 * a submitted pose; assertBox compares the six coordinates within a tolerance. One test mounts two
 * cushions on a couch and expects one model per mount part, each filling that part's bounds. The
 * other expects a vanilla cushion on a couch seat to fill the seat, and one on stone to keep its
 * default size.
 */
package com.garmetec.cushionfriends.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.vertex.PoseStack;
import com.garmetec.cushionfriends.CushionFriends;
import com.garmetec.cushionfriends.Play;
import com.garmetec.cushionfriends.cushion.CushionMount;
import com.garmetec.cushionfriends.cushion.MountedCushion;
import com.garmetec.cushionfriends.furniture.FurnitureBlock;

import java.util.List;

import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.Cushion;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class MountedCushionRendererTest {
	/** Draws the entity as the game does: the pose starts at the entity's position. */
	static <T extends Entity, S extends EntityRenderState> SubmitNodeStorage draw(EntityRenderer<T, S> renderer, T entity) {
		SubmitNodeStorage submitted = new SubmitNodeStorage();
		// Uses partial tick 0 and an empty camera state; the pose stack starts at identity, so
		// drawn coordinates come out relative to the entity.
		renderer.submit(renderer.createRenderState(entity, 0), new PoseStack(), submitted, new CameraRenderState());
		return submitted;
	}

	/** Where the posed model's box, a block wide and a quarter high on the origin, lands relative to the entity. */
	static AABB drawnBox(SubmitNodeStorage.ModelSubmit model) {
		// Two opposite corners are enough while the pose only moves, scales or turns by quarter
		// turns, since the image is then still an axis-aligned box; AABB orders each axis's min
		// and max itself.
		Vector3f low = model.pose().transformPosition(new Vector3f(-0.5F, 0, -0.5F));
		Vector3f high = model.pose().transformPosition(new Vector3f(0.5F, 0.25F, 0.5F));
		return new AABB(low.x, low.y, low.z, high.x, high.y, high.z);
	}

	static void assertBox(AABB expected, AABB actual, double tolerance) {
		List<Double> want = List.of(expected.minX, expected.minY, expected.minZ, expected.maxX, expected.maxY, expected.maxZ);
		List<Double> got = List.of(actual.minX, actual.minY, actual.minZ, actual.maxX, actual.maxY, actual.maxZ);
		// Compares minX, minY, minZ, maxX, maxY, maxZ in that order, printing both boxes on the
		// first mismatch.
		for (int index = 0; index < 6; index++) assertEquals(want.get(index), got.get(index), tolerance, () -> expected + " but drew " + actual);
	}

	@Test
	void eachPartIsDrawnFillingItsBoundsAndTwoPartMountsStretchToMeet() {
		ServerLevel level = new ServerLevel();
		BlockPos couch = new BlockPos(0, 64, 0);
		Play.place(level, "oak_couch", couch, Direction.WEST);
		ItemStack stack = new ItemStack(Items.CUSHION.pick(DyeColor.BLUE), 2);
		// Hits the couch's east face at x 2/16 and height 64.8, which the last assertion expects
		// to yield the backrest.
		Play.use(Play.player(level, Direction.WEST), stack, couch, Direction.EAST, new Vec3(2.0 / 16, 64.8, 0.5));
		// Facing east, the couch's left arm is at the north; its top lies at y 13/16.
		Play.use(Play.player(level, Direction.WEST), stack, couch, Direction.UP, new Vec3(0.5, 64 + 13.0 / 16, 0.05));
		List<MountedCushion> cushions = level.getEntitiesOfClass(MountedCushion.class, new AABB(couch), entity -> true);
		var renderer = EntityRenderers.create(CushionFriends.MOUNTED_CUSHION, new EntityRendererProvider.Context());

		for (MountedCushion cushion : cushions) {
			SubmitNodeStorage submitted = draw(renderer, cushion);
			// Parts are asked for east, the facing the couch takes when placed by a west-facing
			// player.
			List<CushionMount.Part> parts = cushion.mount().parts(Direction.EAST);
			assertEquals(parts.size(), submitted.models.size());
			for (int index = 0; index < parts.size(); index++) {
				// Part bounds are block-local: moving by the couch gives world coordinates, and
				// moving by minus the cushion position makes them entity-relative, the same frame
				// drawnBox reports in.
				AABB part = parts.get(index).bounds().move(couch).move(cushion.position().multiply(-1, -1, -1));
				// Two parts are stretched by their inset: 0.000625 of a block, a little more across the quarter.
				double stretch = parts.size() == 2 ? 0.002 : 1.0E-5;
				// Each submitted model is matched with the part at the same index, so the renderer
				// has to submit models in parts order.
				assertBox(part, drawnBox(submitted.models.get(index)), stretch);
				// Each part uses the blue cushion texture, matching the stack's dye.
				assertEquals(new net.minecraft.resources.Identifier("minecraft", "textures/entity/cushion/blue_cushion.png"),
						submitted.models.get(index).renderType().texture());
			}
		}
		// Expects exactly two mounted cushions, backrest then left arm, in the order the level
		// lists them.
		assertEquals(List.of(CushionMount.BACKREST, CushionMount.LEFT_ARM), cushions.stream().map(MountedCushion::mount).toList());
	}

	@Test
	void aVanillaCushionOnASeatIsDrawnInsideTheFrameAndElsewhereAsVanillaDrawsIt() {
		ServerLevel level = new ServerLevel();
		BlockPos couch = new BlockPos(0, 64, 0), stone = new BlockPos(4, 64, 0);
		// Two couches side by side, both placed by north-facing players, so the couch at couch is
		// joined on its east side.
		Play.place(level, "oak_couch", couch, Direction.NORTH);
		Play.place(level, "oak_couch", couch.relative(Direction.EAST), Direction.NORTH);
		level.setBlockAndUpdate(stone, net.minecraft.world.level.block.Blocks.STONE.defaultBlockState());
		ItemStack stack = new ItemStack(Items.CUSHION.pick(DyeColor.RED), 2);
		// One cushion goes on the first couch's seat at y 64.25, the other on top of the stone
		// four blocks east.
		Play.use(Play.player(level, Direction.NORTH), stack, couch, Direction.UP, new Vec3(0.5, 64.25, 0.5));
		Play.use(Play.player(level, Direction.NORTH), stack, stone, Direction.UP, new Vec3(4.5, 65, 0.5));
		var renderer = EntityRenderers.create(EntityType.CUSHION, new EntityRendererProvider.Context());

		// The search box spans 8 blocks each way, so the seated cushion and the stone cushion are
		// both checked in this loop.
		for (Cushion cushion : level.getEntitiesOfClass(Cushion.class, new AABB(couch).inflate(8), entity -> true)) {
			// Seat bounds are read for the couch every time but only used when the cushion's x is
			// below 1, which is the couch column.
			AABB bounds = FurnitureBlock.cushionRenderBounds(level, couch, cushion.getY());
			// On the couch it fills the seat up to the joined east side; on stone it keeps the model's own size.
			AABB expected = cushion.getX() < 1 ? bounds.move(cushion.position().multiply(-1, -1, -1)) : new AABB(-0.5, 0, -0.5, 0.5, 0.25, 0.5);
			// Only the first submitted model is compared, within 0.001.
			assertBox(expected, drawnBox(draw(renderer, cushion).models.getFirst()), 0.001);
		}
	}
}
