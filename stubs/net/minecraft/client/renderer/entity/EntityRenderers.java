// Stand-in for Minecraft 26.3: the renderer provider of each entity type.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRenderers {
	private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

	static {
		register(EntityType.CUSHION, CushionRenderer::new);
	}

	private EntityRenderers() {}

	/**
	 * Public here, unlike Minecraft, where register is private to this class.
	 */
	public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) { PROVIDERS.put(type, provider); }

	@SuppressWarnings("unchecked")
	public static <T extends Entity> EntityRenderer<T, ?> create(EntityType<T> type, EntityRendererProvider.Context context) {
		return ((EntityRendererProvider<T>) PROVIDERS.get(type)).create(context);
	}
}
