// Stand-in for Minecraft 26.3: a registered kind of entity, which makes and loads its entities.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.animal.feline.Cat;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.decoration.Cushion;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;

/**
 * Registers only five entity types, while the game registers every vanilla type; the game's create
 * methods also take a spawn reason.
 */
public final class EntityType<T extends Entity> {
	public static final EntityType<Cushion> CUSHION = register("cushion", Builder.of(Cushion::new, MobCategory.MISC).sized(1.0F, 0.25F));
	public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>of((type, level) -> new ItemEntity(type, level), MobCategory.MISC).sized(0.25F, 0.25F));
	public static final EntityType<Cat> CAT = register("cat", Builder.of(Cat::new, MobCategory.CREATURE).sized(0.6F, 0.7F));
	public static final EntityType<Player> PLAYER = register("player", Builder.<Player>of((type, level) -> new Player(level), MobCategory.MISC).sized(0.6F, 1.8F));
	public static final EntityType<Wolf> WOLF = register("wolf", Builder.of(Wolf::new, MobCategory.CREATURE).sized(0.6F, 0.85F));

	private final EntityFactory<T> factory;
	private final MobCategory category;
	private final float width, height;
	private final int clientTrackingRange, updateInterval;
	private final boolean hasLootTable;
	private final ResourceKey<EntityType<?>> key;

	private EntityType(Builder<T> builder, ResourceKey<EntityType<?>> key) {
		factory = builder.factory;
		category = builder.category;
		width = builder.width;
		height = builder.height;
		clientTrackingRange = builder.clientTrackingRange;
		updateInterval = builder.updateInterval;
		hasLootTable = builder.hasLootTable;
		this.key = key;
	}

	private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
		ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name));
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
	}

	public static Identifier getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }

	public float getWidth() { return width; }
	public float getHeight() { return height; }

	/**
	 * This never gives null, while the game gives null when the type's feature flags are not
	 * enabled in the level.
	 */
	public T create(Level level) { return factory.create(this, level); }

	/** Makes the saved entity of the type its "id" names, and loads it. */
	public static Optional<Entity> create(ValueInput input, Level level) {
		return input.read("id", Codec.STRING).map(id -> BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(id))).map(type -> {
			Entity entity = type.create(level);
			entity.load(input);
			return entity;
		});
	}

	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}

	public static final class Builder<T extends Entity> {
		private final EntityFactory<T> factory;
		private final MobCategory category;
		private float width = 0.6F, height = 1.8F;
		private int clientTrackingRange = 5, updateInterval = 3;
		private boolean hasLootTable = true;

		private Builder(EntityFactory<T> factory, MobCategory category) {
			this.factory = factory;
			this.category = category;
		}

		public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }

		public Builder<T> sized(float width, float height) {
			this.width = width;
			this.height = height;
			return this;
		}

		public Builder<T> clientTrackingRange(int range) {
			clientTrackingRange = range;
			return this;
		}

		public Builder<T> noUpdateInterval() {
			updateInterval = Integer.MAX_VALUE;
			return this;
		}

		public Builder<T> noLootTable() {
			hasLootTable = false;
			return this;
		}

		public EntityType<T> build(ResourceKey<EntityType<?>> key) { return new EntityType<>(this, key); }
	}
}
