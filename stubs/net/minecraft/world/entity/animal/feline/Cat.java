// Stand-in for Minecraft 26.3: a cat, which can lie down.
package net.minecraft.world.entity.animal.feline;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

public class Cat extends TamableAnimal {
	/**
	 * Unlike the game, lying isn't synced to clients.
	 */
	private boolean lying;

	public Cat(EntityType<? extends Cat> type, Level level) { super(type, level); }

	public boolean isLying() { return lying; }
	public void setLying(boolean lying) { this.lying = lying; }
}
