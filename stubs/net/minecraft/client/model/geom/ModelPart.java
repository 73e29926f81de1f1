// Stand-in for Minecraft 26.3: a baked model part; the stand-in keeps only which layer it came from.
package net.minecraft.client.model.geom;

public record ModelPart(ModelLayerLocation layer) {}
