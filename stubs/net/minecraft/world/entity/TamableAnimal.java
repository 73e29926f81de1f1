// Stand-in for Minecraft 26.3: an animal that can be tamed, ordered to sit, and sit.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal {
	/**
	 * Unlike the game, these flags are neither synced to clients nor saved.
	 */
	private boolean tame, orderedToSit, inSittingPose;

	protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

	public boolean isTame() { return tame; }
	public void setTame(boolean tame) { this.tame = tame; }
	public boolean isOrderedToSit() { return orderedToSit; }
	public void setOrderedToSit(boolean ordered) { orderedToSit = ordered; }
	public boolean isInSittingPose() { return inSittingPose; }
	public void setInSittingPose(boolean sitting) { inSittingPose = sitting; }
}
