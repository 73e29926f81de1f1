// Stand-in for Minecraft 26.3: a player's hands.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
