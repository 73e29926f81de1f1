// Stand-in for Minecraft 26.3: runs a mob's goals by priority; a lower number wins the controls it shares.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Runs goals by priority as the game does, but unlike the game it has no way to remove goals or
 * disable control flags.
 */
public final class GoalSelector {
	private final Set<WrappedGoal> goals = new LinkedHashSet<>();
	private final Map<Goal.Flag, WrappedGoal> locks = new EnumMap<>(Goal.Flag.class);
	private int tickCount;

	public void addGoal(int priority, Goal goal) { goals.add(new WrappedGoal(priority, goal)); }
	public Set<WrappedGoal> getAvailableGoals() { return goals; }

	/** Stops goals that can't go on, starts those that can take their controls, then ticks the running ones. */
	public void tick() {
		for (WrappedGoal wrapped : goals) {
			if (wrapped.isRunning() && !wrapped.getGoal().canContinueToUse()) {
				wrapped.stop();
				wrapped.getGoal().getFlags().forEach(flag -> locks.remove(flag, wrapped));
			}
		}
		goals.stream().sorted(Comparator.comparingInt(WrappedGoal::getPriority)).forEach(wrapped -> {
			if (wrapped.isRunning() || !canTakeFlags(wrapped) || !wrapped.getGoal().canUse()) return;
			for (Goal.Flag flag : wrapped.getGoal().getFlags()) {
				WrappedGoal holder = locks.put(flag, wrapped);
				if (holder != null && holder.isRunning()) {
					holder.stop();
					holder.getGoal().getFlags().forEach(held -> locks.remove(held, holder));
					locks.put(flag, wrapped);
				}
			}
			wrapped.start();
		});
		tickCount++;
		for (WrappedGoal wrapped : goals)
			if (wrapped.isRunning() && (wrapped.getGoal().requiresUpdateEveryTick() || tickCount % 2 == 0)) wrapped.getGoal().tick();
	}

	private boolean canTakeFlags(WrappedGoal wrapped) {
		for (Goal.Flag flag : wrapped.getGoal().getFlags()) {
			WrappedGoal holder = locks.get(flag);
			if (holder != null && holder.isRunning() && (holder.getPriority() <= wrapped.getPriority() || !holder.getGoal().isInterruptable())) return false;
		}
		return true;
	}
}
