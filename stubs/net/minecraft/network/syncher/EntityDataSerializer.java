// Stand-in for Minecraft 26.3: how a synched value is sent; here only its kind.
package net.minecraft.network.syncher;

public record EntityDataSerializer<T>(String name) {}
