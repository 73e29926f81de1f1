/*
 * Models a cushion hung on a wall or set on a furniture block in one of the CushionMount
 * placements. Color and mount are synced entity data, and the mount decides both the bounding box,
 * through CushionMount.bounds, and which block counts as support. attach sets position, data,
 * stored item and facing at placement. survives and tick remove the entity once its support is
 * gone. Drops and pick results rebuild an item from the stored stack and color, and saves write
 * color, facing, mount and item, with fallbacks on load.
 */
package com.garmetec.cushionfriends.cushion;

import com.garmetec.cushionfriends.furniture.FurnitureBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.HangingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public final class MountedCushion extends HangingEntity {
	private static final EntityDataAccessor<DyeColor> COLOR =
		SynchedEntityData.defineId(MountedCushion.class, EntityDataSerializers.DYE_COLOR);
	private static final EntityDataAccessor<Integer> MOUNT =
		SynchedEntityData.defineId(MountedCushion.class, EntityDataSerializers.INT);

	/**
	 * Single copy of the stack used to place the cushion; it stays empty for saves without
	 * "cushion_item", and a plain item is built in that case.
	 */
	private ItemStack cushionItem = ItemStack.EMPTY;

	public MountedCushion(EntityType<? extends MountedCushion> type, Level level) {
		super(type, level);
	}

	/**
	 * pos is set before setDirection because the hanging entity's bounding box is recalculated
	 * from pos when the direction changes.
	 */
	void attach(BlockPos mountPos, Direction facing, CushionMount mount, DyeColor color, ItemStack item) {
		this.pos = mountPos.immutable();
		entityData.set(COLOR, color);
		entityData.set(MOUNT, mount.id());
		this.cushionItem = item.copyWithCount(1);
		setCustomName(item.get(DataComponents.CUSTOM_NAME));
		setDirection(facing);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(COLOR, DyeColor.WHITE);
		builder.define(MOUNT, CushionMount.WALL.id());
	}

	@Override
	public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
		super.onSyncedDataUpdated(accessor);
		// MOUNT can change before the hanging position exists, and the bounding box cannot be
		// computed without pos.
		if (MOUNT.equals(accessor) && pos != null) {
			recalculateBoundingBox();
		}
	}

	public DyeColor color() {
		return entityData.get(COLOR);
	}

	public CushionMount mount() {
		return CushionMount.byId(entityData.get(MOUNT));
	}

	@Override
	protected AABB calculateBoundingBox(BlockPos pos, Direction direction) {
		return mount().bounds(pos, direction);
	}

	BlockPos supportPos() {
		// A wall cushion rests on the block behind it, opposite its facing; furniture mounts rest
		// on the block at their own position.
		return mount() == CushionMount.WALL ? getPos().relative(getDirection().getOpposite()) : getPos();
	}

	private boolean hasSupport(BlockPos support) {
		BlockState supportState = level().getBlockState(support);
		// Furniture mounts need a furniture block facing the same way that accepts this mount.
		if (mount() != CushionMount.WALL) {
			return supportState.getBlock() instanceof FurnitureBlock furniture
				&& supportState.getValue(FurnitureBlock.FACING) == getDirection()
				&& furniture.supportsMount(supportState, mount());
		}

		// Wall mounts need a non-furniture block whose face toward the cushion is sturdy.
		return !(supportState.getBlock() instanceof FurnitureBlock)
			&& supportState.isFaceSturdy(level(), support, getDirection());
	}

	@Override
	public boolean survives() {
		var support = supportPos();
		// An unloaded support chunk counts as surviving, so the cushion is not removed while its
		// support cannot be read.
		if (!level().hasChunkAt(support)) return true;
		if (!hasSupport(support)) return false;
		for (var part : mount().parts(getDirection())) {
			// Each part's box is offset to the entity position and shrunk by 1.0E-4 so that merely
			// touching neighboring blocks does not count as a collision.
			if (hasLevelCollision(part.bounds().move(getPos()).deflate(1.0E-4D))) return false;
		}

		// Overlapping hanging entities block placement, but wall cushions only conflict with ones
		// facing the same way, and another mounted cushion on the same support conflicts only when
		// sharesFrameWith reports a shared frame.
		return level().getEntitiesOfClass(HangingEntity.class, getBoundingBox().deflate(1.0E-4D),
			entity -> entity != this
				&& (mount() != CushionMount.WALL || entity.getDirection() == getDirection())
				&& (!(entity instanceof MountedCushion other)
				|| !support.equals(other.supportPos()) || !mount().sharesFrameWith(other.mount()))
		).isEmpty();
	}

	@Override
	public void tick() {
		var support = supportPos();
		// Checked only on the server and only with the support chunk loaded; the entity is
		// discarded before the drop is spawned.
		if (level() instanceof ServerLevel server && server.hasChunkAt(support) && !hasSupport(support)) {
			discard();
			dropItem(server, null);
			return;
		}

		super.tick();
	}

	@Override
	public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
		return CushionInteractions.retrieve(player, hand, this, supportPos(), this::itemWithName);
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
		var attacker = source.getEntity();
		// Only player attacks are checked against canModify; other damage sources go through.
		if (attacker instanceof Player player && !CushionInteractions.canModify(level, player, supportPos(), getPos())) {
			return false;
		}

		return super.hurtServer(level, source, damage);
	}

	@Override
	public void playPlacementSound() {
		this.playSound(SoundEvents.CUSHION_PLACE, 0.75F, 0.8F);
	}

	@Override
	public void dropItem(ServerLevel level, @Nullable Entity causedBy) {
		this.playSound(SoundEvents.CUSHION_BREAK, 1.0F, 1.0F);
		// The break sound always plays, but the item drops only with the entity-drops rule on and
		// when the cause is not a player with infinite materials.
		if (level.getGameRules().get(GameRules.ENTITY_DROPS)
			&& (!(causedBy instanceof Player player) || !player.hasInfiniteMaterials())) {
			spawnAtLocation(level, itemWithName());
		}
	}

	@Override
	public ItemStack getPickResult() {
		return itemWithName();
	}

	@Override
	public float mirror(Mirror mirror) {
		if (mirror != Mirror.NONE) {
			// Mirroring swaps the mount for its mirrored variant before the direction is mirrored.
			entityData.set(MOUNT, mount().mirrored().id());
		}
		return super.mirror(mirror);
	}

	private ItemStack itemWithName() {
		// transmuteCopy keeps the stored stack's components while switching to the item for the
		// current color at count 1; color and custom name then follow the entity.
		Item item = Items.CUSHION.pick(color());
		var cushion = cushionItem.isEmpty()
			? new ItemStack(item)
			: cushionItem.transmuteCopy(item, 1);
		cushion.set(DataComponents.CUSHION_COLOR, color());
		cushion.set(DataComponents.CUSTOM_NAME, getCustomName());
		return cushion;
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.store("color", DyeColor.CODEC, color());
		output.store("facing", Direction.CODEC, getDirection());
		output.store("mount", CushionMount.CODEC, mount());
		// An empty stored stack is not written, which matches the EMPTY fallback on load.
		if (!cushionItem.isEmpty()) output.store("cushion_item", ItemStack.CODEC, cushionItem);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		cushionItem = input.read("cushion_item", ItemStack.CODEC).orElse(ItemStack.EMPTY);
		entityData.set(COLOR, input.read("color", DyeColor.CODEC).orElse(DyeColor.WHITE));
		// Saves without a stored mount fall back to the old backrest flag.
		var mount = input.read("mount", CushionMount.CODEC)
			.orElseGet(() -> input.getBooleanOr("backrest", false) ? CushionMount.BACKREST : CushionMount.WALL);
		entityData.set(MOUNT, mount.id());
		// Missing or vertical facings fall back to north, since the cushion only faces horizontal
		// directions.
		setDirection(input.read("facing", Direction.CODEC)
			.filter(direction -> direction.getAxis().isHorizontal())
			.orElse(Direction.NORTH));
	}
}
