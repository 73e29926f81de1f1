// Stand-in for Minecraft 26.3: what came of a use.
package net.minecraft.world;

public sealed interface InteractionResult {
	Success SUCCESS = new Success(true);
	Fail FAIL = new Fail();
	Pass PASS = new Pass();

	/** usedItem is false for a success that used no item. */
	record Success(boolean usedItem) implements InteractionResult {
		public Success withoutItem() { return new Success(false); }
	}

	record Fail() implements InteractionResult {}

	record Pass() implements InteractionResult {}
}
