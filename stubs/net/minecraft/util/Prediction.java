// Stand-in for Minecraft 26.3: whether a client predicts an inventory change.
package net.minecraft.util;

public enum Prediction { SERVER_ONLY, CLIENT_PREDICTED }
