// Stand-in for Minecraft 26.3: a kind of item data, with the codec that saves it.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

public record DataComponentType<T>(Codec<T> codec) {}
