// Stand-in for Minecraft 26.3: an entity fixed to a block position and facing, such as a painting.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class HangingEntity extends Entity {
	private static final int CHECK_INTERVAL = 100;
	protected BlockPos pos;
	private Direction direction = Direction.SOUTH;
	private int checkInterval;

	protected HangingEntity(EntityType<? extends HangingEntity> type, Level level) { super(type, level); }

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {}

	public BlockPos getPos() { return pos; }

	@Override
	public Direction getDirection() { return direction; }

	protected void setDirection(Direction direction) {
		this.direction = direction;
		setYRot(direction.toYRot());
		recalculateBoundingBox();
	}

	/** The entity stands at the centre of its box. */
	protected final void recalculateBoundingBox() {
		AABB box = calculateBoundingBox(pos, direction);
		Vec3 center = box.getCenter();
		setPosRaw(center.x, center.y, center.z);
		setBoundingBox(box);
	}

	protected abstract AABB calculateBoundingBox(BlockPos pos, Direction direction);
	public abstract boolean survives();
	public abstract void dropItem(ServerLevel level, @Nullable Entity causedBy);
	public abstract void playPlacementSound();

	protected boolean hasLevelCollision(AABB box) { return !level().noCollision(this, box); }

	@Override
	public void setPos(double x, double y, double z) {
		pos = BlockPos.containing(x, y, z);
		recalculateBoundingBox();
	}

	/** Every so often, one that no longer survives breaks. */
	@Override
	public void tick() {
		// Unlike the game, this tick doesn't remove a hanging entity that has fallen below the
		// world.
		if (level() instanceof ServerLevel level && checkInterval++ >= CHECK_INTERVAL) {
			checkInterval = 0;
			if (!isRemoved() && !survives()) {
				discard();
				dropItem(level, null);
			}
		}
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
		// Any hit breaks it here, while the game first refuses invulnerable hits, and hits from
		// mobs when mob griefing is off.
		if (!isRemoved()) {
			discard();
			dropItem(level, source.getEntity());
		}
		return true;
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) { output.store("block_pos", BlockPos.CODEC, pos); }

	@Override
	protected void readAdditionalSaveData(ValueInput input) { pos = input.read("block_pos", BlockPos.CODEC).orElse(blockPosition()); }
}
