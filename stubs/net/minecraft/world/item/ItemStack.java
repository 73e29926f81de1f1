// Stand-in for Minecraft 26.3: a stack of items with its changes to the item's data components.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.context.UseOnContext;

import org.jspecify.annotations.Nullable;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null, 0);
	/** Saved as {id, count, components: {type id: value}}; only the stack's changes are saved. */
	public static final Codec<ItemStack> CODEC = new Codec<>() {
		@Override
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
			Map<T, T> components = new HashMap<>();
			for (var entry : stack.patch.entrySet()) {
				// Removed defaults are not saved, so they come back on load; Minecraft saves them
				// under the type id with a leading '!'.
				if (entry.getValue() != null) components.put(ops.createString(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(entry.getKey()).toString()),
						encode(ops, entry.getKey(), entry.getValue()));
			}
			T saved = ops.set(ops.empty(), "id", ops.createString(BuiltInRegistries.ITEM.getKey(stack.item).toString()));
			saved = ops.set(saved, "count", ops.createInt(stack.count));
			return DataResult.success(components.isEmpty() ? saved : ops.set(saved, "components", ops.createMap(components)));
		}

		@SuppressWarnings("unchecked")
		private static <T, V> T encode(DynamicOps<T> ops, DataComponentType<V> type, Object value) {
			return type.codec().encodeStart(ops, (V) value).getOrThrow();
		}

		@Override
		public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
			return ops.get(input, "id").flatMap(ops::getStringValue).flatMap(id -> {
				Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
				if (item == null) return DataResult.error(() -> "Unknown item: " + id);
				ItemStack stack = new ItemStack(item, ops.get(input, "count").flatMap(ops::getNumberValue).result().orElse(1).intValue());
				ops.get(input, "components").flatMap(ops::getMap).result().ifPresent(map -> map.forEach((key, value) -> {
					var type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(ops.getStringValue(key).getOrThrow()));
					// An unknown component type is skipped here, where Minecraft fails the parse.
					if (type != null) stack.setParsed(type, ops, value);
				}));
				return DataResult.success(stack);
			});
		}
	};

	private final Item item;
	private int count;
	/** A null value removes the item's default. */
	private final Map<DataComponentType<?>, Object> patch = new HashMap<>();

	public ItemStack(Item item) { this(item, 1); }

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	/**
	 * Empty gives null here, since a null item marks an empty stack; Minecraft gives the air item.
	 */
	public Item getItem() { return isEmpty() ? null : item; }
	public int getCount() { return isEmpty() ? 0 : count; }
	public void setCount(int count) { this.count = count; }
	public boolean isEmpty() { return item == null || count <= 0; }
	public boolean is(Item other) { return getItem() == other; }
	public void shrink(int amount) { count -= amount; }

	/** Creative players keep their items. */
	public void consume(int amount, @Nullable LivingEntity user) {
		if (user == null || !user.hasInfiniteMaterials()) shrink(amount);
	}

	public InteractionResult useOn(UseOnContext context) { return item.useOn(context); }

	@SuppressWarnings("unchecked")
	public <T> @Nullable T get(DataComponentType<T> type) {
		return (T) (patch.containsKey(type) ? patch.get(type) : item == null ? null : item.getDefault(type));
	}

	public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
		T value = get(type);
		return value == null ? fallback : value;
	}

	public <T> @Nullable T set(DataComponentType<T> type, @Nullable T value) {
		T previous = get(type);
		if (Objects.equals(value, item.getDefault(type))) patch.remove(type);
		else patch.put(type, value);
		return previous;
	}

	private <T, V> void setParsed(DataComponentType<V> type, DynamicOps<T> ops, T value) {
		set(type, type.codec().parse(ops, value).getOrThrow());
	}

	public ItemStack copy() { return copyWithCount(count); }
	public ItemStack copyWithCount(int newCount) { return transmuteCopy(item, newCount); }

	/** Another item with this stack's changes to its data. */
	public ItemStack transmuteCopy(Item newItem, int newCount) {
		if (isEmpty()) return EMPTY;
		ItemStack copy = new ItemStack(newItem, newCount);
		copy.patch.putAll(patch);
		return copy;
	}

	public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
		return first.getItem() == second.getItem() && first.patch.equals(second.patch);
	}

	@Override
	public String toString() { return isEmpty() ? "empty" : count + " " + BuiltInRegistries.ITEM.getKey(item) + patch.values(); }
}
