// Stand-in for Minecraft 26.3: the spawn category of an entity type.
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, CREATURE, MISC }
