// Stand-in for Minecraft 26.3: an entity that lives; moves by its motion each tick.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

	public boolean hasInfiniteMaterials() { return false; }

	@Override
	public void tick() {
		// This moves the entity by its motion with no gravity, friction or collision, unlike the
		// game.
		Vec3 motion = getDeltaMovement();
		if (!motion.equals(Vec3.ZERO)) setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {}
}
