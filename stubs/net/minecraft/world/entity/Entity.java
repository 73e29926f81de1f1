// Stand-in for Minecraft 26.3: an entity's position, box, motion, data, riding, saving and what players do to it.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import com.mojang.serialization.Codec;

import org.jspecify.annotations.Nullable;

public abstract class Entity {
	private final EntityType<?> type;
	private final Level level;
	protected final SynchedEntityData entityData;
	/**
	 * Every entity here starts from the same seed 0; Minecraft seeds each entity's random source
	 * differently.
	 */
	protected final RandomSource random = RandomSource.create(0);
	private Vec3 position = Vec3.ZERO;
	private Vec3 deltaMovement = Vec3.ZERO;
	private AABB boundingBox;
	private float yRot, xRot;
	private boolean removed, shiftKeyDown;
	private @Nullable Component customName;
	private @Nullable Entity vehicle;
	private final List<Entity> passengers = new ArrayList<>();

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		boundingBox = makeBoundingBox(position);
		SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
		defineSynchedData(builder);
		entityData = builder.build();
	}

	protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
	public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {}

	public EntityType<?> getType() { return type; }
	public Level level() { return level; }
	public RandomSource getRandom() { return random; }
	public double getX() { return position.x; }
	public double getY() { return position.y; }
	public double getZ() { return position.z; }
	public Vec3 position() { return position; }
	public BlockPos blockPosition() { return BlockPos.containing(position.x, position.y, position.z); }
	public AABB getBoundingBox() { return boundingBox; }
	protected void setBoundingBox(AABB box) { boundingBox = box; }
	protected void setPosRaw(double x, double y, double z) { position = new Vec3(x, y, z); }

	private AABB makeBoundingBox(Vec3 at) {
		double half = type.getWidth() / 2;
		return new AABB(at.x - half, at.y, at.z - half, at.x + half, at.y + type.getHeight(), at.z + half);
	}

	public void setPos(double x, double y, double z) {
		setPosRaw(x, y, z);
		boundingBox = makeBoundingBox(position);
	}

	public Vec3 getDeltaMovement() { return deltaMovement; }
	public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
	public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
	public float getYRot() { return yRot; }
	public void setYRot(float yRot) { this.yRot = yRot; }
	public Direction getDirection() { return Direction.fromYRot(yRot); }
	public double distanceToSqr(Vec3 point) { return position.distanceToSqr(point); }

	/**
	 * Only sets a flag here; Minecraft also ends any riding and takes the entity out of the level.
	 */
	public void discard() { removed = true; }
	public boolean isRemoved() { return removed; }
	public boolean isAlive() { return !removed; }
	public boolean isSpectator() { return false; }
	/**
	 * Always false here, as is isInWater; Minecraft reports whether the entity touches water or
	 * lava.
	 */
	public boolean isInWater() { return false; }
	public boolean isInLava() { return false; }
	public boolean isShiftKeyDown() { return shiftKeyDown; }
	public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

	public @Nullable Component getCustomName() { return customName; }
	public void setCustomName(@Nullable Component name) { customName = name; }

	public boolean isPassenger() { return vehicle != null; }
	public boolean isVehicle() { return !passengers.isEmpty(); }

	public boolean startRiding(Entity ridden) {
		// Already riding fails here; Minecraft first dismounts the rider, and also refuses loops
		// and vehicles that cannot take a passenger.
		if (vehicle != null || ridden == this) return false;
		vehicle = ridden;
		ridden.passengers.add(this);
		return true;
	}

	public void playSound(SoundEvent sound, float volume, float pitch) {
		level.playSound(null, getX(), getY(), getZ(), sound, volume, pitch);
	}

	public void gameEvent(GameEvent event, @Nullable Entity cause) { level.gameEvent(cause, event, position); }

	public @Nullable ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
		if (stack.isEmpty()) return null;
		ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
		return level.addFreshEntity(item) ? item : null;
	}

	public void tick() {}

	public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) { return InteractionResult.PASS; }
	public boolean hurtServer(ServerLevel level, DamageSource source, float damage) { return false; }
	public @Nullable ItemStack getPickResult() { return null; }

	/** The rotation after mirroring. */
	public float mirror(Mirror mirror) {
		float rotation = ((yRot % 360) + 540) % 360 - 180;
		return switch (mirror) {
			case FRONT_BACK -> -rotation;
			case LEFT_RIGHT -> 180.0F - rotation;
			default -> rotation;
		};
	}

	public void save(ValueOutput output) {
		output.store("id", Codec.STRING, EntityType.getKey(type).toString());
		saveWithoutId(output);
	}

	/**
	 * Only position, rotation and custom name are saved here, with the subclass data; Minecraft
	 * also saves motion, UUID, fire, air and more.
	 */
	public void saveWithoutId(ValueOutput output) {
		output.store("Pos", Vec3.CODEC, position);
		output.store("Rotation", Codec.FLOAT.listOf(), List.of(yRot, xRot));
		if (customName != null) output.store("CustomName", Component.CODEC, customName);
		addAdditionalSaveData(output);
	}

	public void load(ValueInput input) {
		input.read("Pos", Vec3.CODEC).ifPresent(pos -> setPos(pos.x, pos.y, pos.z));
		input.read("Rotation", Codec.FLOAT.listOf()).ifPresent(rotation -> {
			yRot = rotation.get(0);
			xRot = rotation.get(1);
		});
		customName = input.read("CustomName", Component.CODEC).orElse(null);
		readAdditionalSaveData(input);
	}

	protected abstract void addAdditionalSaveData(ValueOutput output);
	protected abstract void readAdditionalSaveData(ValueInput input);
}
