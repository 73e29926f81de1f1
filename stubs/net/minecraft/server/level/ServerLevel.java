// Stand-in for Minecraft 26.3: the server's level, which ticks time and entities and owns the game rules.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gamerules.GameRules;

public class ServerLevel extends Level {
	private final GameRules gameRules = new GameRules();

	public ServerLevel() { this(DimensionType.OVERWORLD); }

	public ServerLevel(DimensionType dimensionType) { super(false, dimensionType); }

	public GameRules getGameRules() { return gameRules; }

	/** Outside the border nobody may change anything. */
	@Override
	public boolean mayInteract(Entity entity, BlockPos pos) { return getWorldBorder().isWithinBounds(pos); }

	@Override
	public void sendBlockUpdated(BlockPos pos, BlockState previous, BlockState state, int flags) { getChunkSource().blockChanged(pos); }

	/** One game tick: the clocks move on and every entity ticks. */
	public void tick() {
		gameTime++;
		clockTime++;
		for (Entity entity : getEntities()) if (!entity.isRemoved()) entity.tick();
	}
}
