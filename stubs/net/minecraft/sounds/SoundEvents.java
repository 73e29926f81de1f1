// Stand-in for Minecraft 26.3: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
	public static final SoundEvent CUSHION_PLACE = new SoundEvent(Identifier.withDefaultNamespace("entity.cushion.place"));
	public static final SoundEvent CUSHION_BREAK = new SoundEvent(Identifier.withDefaultNamespace("entity.cushion.break"));

	private SoundEvents() {}
}
