// Stand-in for Minecraft 26.3: a mob whose goals, navigation and move control run on the server each tick.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public abstract class Mob extends LivingEntity {
	protected final GoalSelector goalSelector = new GoalSelector();
	private final PathNavigation navigation = new PathNavigation(this);
	private final MoveControl moveControl = new MoveControl(this);
	private @Nullable LivingEntity target;
	private @Nullable Entity leashHolder;

	protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

	public PathNavigation getNavigation() { return navigation; }
	public MoveControl getMoveControl() { return moveControl; }
	public @Nullable LivingEntity getTarget() { return target; }
	public void setTarget(@Nullable LivingEntity target) { this.target = target; }
	public boolean isLeashed() { return leashHolder != null; }
	public void setLeashedTo(@Nullable Entity holder) { leashHolder = holder; }

	@Override
	public void tick() {
		// Unlike the game, no target selector or sensing runs here.
		if (level() instanceof ServerLevel) {
			goalSelector.tick();
			navigation.tick();
			moveControl.tick();
		}
		super.tick();
	}
}
