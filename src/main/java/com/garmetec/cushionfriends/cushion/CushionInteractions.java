/*
 * Places and removes mounted cushions. useOn turns use of a vanilla cushion item into a mounted
 * cushion entity: on furniture it takes the first furniture mount whose hit area was clicked and
 * mounts inside the furniture block, elsewhere it needs a sneaking click on a sturdy side face and
 * mounts in the block in front. retrieveSeat and retrieve let a sneaking, empty-handed player take
 * a cushion back. A null result means the case is not handled here; FAIL and SUCCESS settle it.
 */
package com.garmetec.cushionfriends.cushion;

import com.garmetec.cushionfriends.CushionFriends;
import com.garmetec.cushionfriends.furniture.FurnitureBlock;

import java.util.Arrays;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.Cushion;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

import org.jspecify.annotations.Nullable;

public final class CushionInteractions {
  /**
   * Each dye color variant picked from the vanilla cushion item; useOn ignores any other item.
   */
  private static final Set<Item> VANILLA_CUSHIONS = Arrays.stream(DyeColor.values())
      .map(Items.CUSHION::pick)
      .collect(Collectors.toUnmodifiableSet());

  private CushionInteractions() {
  }

  public static @Nullable InteractionResult useOn(UseOnContext context) {
    Player player = context.getPlayer();
    ItemStack stack = context.getItemInHand();
    if (player == null || !VANILLA_CUSHIONS.contains(stack.getItem())) {
      return null;
    }

    Level level = context.getLevel();
    BlockPos clickedPos = context.getClickedPos();
    BlockState clickedState = level.getBlockState(clickedPos);
    Direction clickedFace = context.getClickedFace();
    Direction facing = clickedFace;
    CushionMount mount = CushionMount.WALL;
    // Non-furniture default: a wall cushion in the block in front of the clicked face, facing out
    // from it.
    BlockPos pos = clickedPos.relative(clickedFace);

    if (clickedState.getBlock() instanceof FurnitureBlock furniture) {
      facing = clickedState.getValue(FurnitureBlock.FACING);
      mount = furnitureMount(furniture, clickedState, context);
      if (mount == null) {
        return null;
      }
      // Furniture cushions occupy the furniture block itself rather than its neighbour.
      pos = clickedPos;
    } else {
      // Other blocks take a wall cushion only on a sturdy side face while sneaking.
      if (!player.isSecondaryUseActive()
          || !clickedFace.getAxis().isHorizontal()
          || !clickedState.isFaceSturdy(level, clickedPos, clickedFace)) {
        return null;
      }
    }

    // Checked before any entity is created, so a refused or unloaded spot fails without side
    // effects.
    if (!canModify(level, player, clickedPos, pos) || !level.hasChunkAt(pos)) {
      return InteractionResult.FAIL;
    }

    MountedCushion cushion = new MountedCushion(CushionFriends.MOUNTED_CUSHION, level);
    cushion.attach(
        pos,
        facing,
        mount,
        stack.getOrDefault(DataComponents.CUSHION_COLOR, DyeColor.WHITE),
        stack);
    // A cushion that fails survives is never spawned, so nothing is placed or consumed.
    if (!cushion.survives()) {
      return InteractionResult.FAIL;
    }

    // Only the server spawns, plays the sound and consumes the item; the client still returns
    // SUCCESS.
    if (level instanceof ServerLevel serverLevel) {
      if (!serverLevel.addFreshEntity(cushion)) {
        return InteractionResult.FAIL;
      }
      cushion.playPlacementSound();
      cushion.gameEvent(GameEvent.ENTITY_PLACE, player);
      stack.consume(1, player);
    }
    return InteractionResult.SUCCESS;
  }

  private static @Nullable CushionMount furnitureMount(
      FurnitureBlock furniture,
      BlockState state,
      UseOnContext context) {
    for (CushionMount mount : CushionMount.FURNITURE) {
      if (furniture.supportsMount(state, mount)
          && furniture.matchesMountHit(
              state,
              mount,
              context.getClickedPos(),
              context.getClickedFace(),
              context.getClickLocation())) {
        return mount;
      }
    }
    return null;
  }

  public static @Nullable InteractionResult retrieveSeat(
      Cushion cushion,
      Player player,
      InteractionHand hand,
      Supplier<ItemStack> useItem) {
    // An unrelated gesture or an occupied cushion yields null, not PASS, leaving the interaction
    // unhandled here.
    if (!player.isSecondaryUseActive()
        || !player.getItemInHand(hand).isEmpty()
        || cushion.isVehicle()) {
      return null;
    }

    // Probing 0.01 below the cushion finds the block it rests on: a cushion at y 10.5 probes
    // 10.49, giving block y 10.
    BlockPos support = BlockPos.containing(
        cushion.getX(),
        cushion.getY() - 0.01,
        cushion.getZ());
    BlockState state = cushion.level().getBlockState(support);
    if (!(state.getBlock() instanceof FurnitureBlock furniture)
        || !furniture.isSeatHeight(cushion.getY() - support.getY())) {
      return null;
    }

    return retrieve(player, hand, cushion, support, useItem);
  }

  /**
   * Shared removal path: rechecks the gesture, then permission at the support and cushion blocks;
   * the server plays the break sound, discards the entity and returns the supplied item unless the
   * player has infinite materials.
   */
  static InteractionResult retrieve(
      Player player,
      InteractionHand hand,
      Entity cushion,
      BlockPos support,
      Supplier<ItemStack> removedCushion) {
    if (!player.isSecondaryUseActive() || !player.getItemInHand(hand).isEmpty()) {
      return InteractionResult.PASS;
    }
    if (cushion.isRemoved() || !canModify(cushion.level(), player, support, cushion.blockPosition())) {
      return InteractionResult.FAIL;
    }

    if (cushion.level() instanceof ServerLevel) {
      cushion.playSound(SoundEvents.CUSHION_BREAK, 1.0F, 1.0F);
      cushion.discard();
      if (!player.hasInfiniteMaterials()) {
        player.getInventory().placeItemBackInInventory(
            removedCushion.get(),
            Prediction.SERVER_ONLY);
      }
    }
    return InteractionResult.SUCCESS.withoutItem();
  }

  static boolean canModify(
      Level level,
      Player player,
      BlockPos support,
      BlockPos cushion) {
    // Needs build rights and access to the support block, and to the cushion block only when it is
    // a different block.
    return player.mayBuild()
        && level.mayInteract(player, support)
        && (support.equals(cushion) || level.mayInteract(player, cushion));
  }
}
