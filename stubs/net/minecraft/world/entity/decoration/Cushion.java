// Stand-in for Minecraft 26.3: the vanilla cushion, a seat resting on a block top.
package net.minecraft.world.entity.decoration;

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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public class Cushion extends Entity {
	private static final EntityDataAccessor<DyeColor> COLOR = SynchedEntityData.defineId(Cushion.class, EntityDataSerializers.DYE_COLOR);

	public Cushion(EntityType<? extends Cushion> type, Level level) { super(type, level); }

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) { builder.define(COLOR, DyeColor.WHITE); }

	public DyeColor getColor() { return entityData.get(COLOR); }
	public void setColor(DyeColor color) { entityData.set(COLOR, color); }

	/** It stays while the collision shape of the block below reaches up to its base. */
	public boolean survives() {
		BlockPos below = BlockPos.containing(getX(), getY() - 0.01, getZ());
		VoxelShape shape = level().getBlockState(below).getCollisionShape(level(), below);
		return !shape.isEmpty() && below.getY() + shape.max(Direction.Axis.Y) >= getY() - 0.001;
	}

	public void playPlacementSound() { playSound(SoundEvents.CUSHION_PLACE, 0.75F, 0.8F); }

	public void dropItem(ServerLevel level, @Nullable Entity causedBy) {
		playSound(SoundEvents.CUSHION_BREAK, 1.0F, 1.0F);
		if (level.getGameRules().get(GameRules.ENTITY_DROPS) && !(causedBy instanceof Player player && player.hasInfiniteMaterials()))
			spawnAtLocation(level, getCushionItemStackWithData());
	}

	private ItemStack getCushionItemStackWithData() {
		ItemStack stack = new ItemStack(Items.CUSHION.pick(getColor()));
		stack.set(DataComponents.CUSTOM_NAME, getCustomName());
		return stack;
	}

	@Override
	public ItemStack getPickResult() { return getCushionItemStackWithData(); }

	/** Sitting down on it. */
	@Override
	public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
		if (player.isSecondaryUseActive() || isVehicle()) return InteractionResult.PASS;
		if (!level().isClientSide()) player.startRiding(this);
		return InteractionResult.SUCCESS;
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
		if (isRemoved()) return false;
		discard();
		dropItem(level, source.getEntity());
		return true;
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) { output.store("color", DyeColor.CODEC, getColor()); }

	@Override
	protected void readAdditionalSaveData(ValueInput input) { setColor(input.read("color", DyeColor.CODEC).orElse(DyeColor.WHITE)); }
}
