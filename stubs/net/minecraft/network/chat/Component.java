// Stand-in for Minecraft 26.3: a text, literal or a translation key.
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;

public record Component(String text, boolean translatable) {
	/** Saved as plain text, as names given to items are. */
	public static final Codec<Component> CODEC = Codec.STRING.xmap(Component::literal, Component::getString);

	public static Component literal(String text) { return new Component(text, false); }
	public static Component translatable(String key) { return new Component(key, true); }

	public String getString() { return text; }
}
