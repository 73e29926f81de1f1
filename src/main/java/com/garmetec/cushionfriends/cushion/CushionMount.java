/*
 * Describes each place a cushion can sit: a wall, a seat backrest or its corners, or an armrest.
 * Each constant precomputes, per horizontal facing, the block-relative parts to draw, turned from
 * a north-facing layout. From these the methods derive full bounds, the face and area a click must
 * hit, and which mounts clash or mirror each other. Stored ids that are unknown fall back to WALL.
 */
package com.garmetec.cushionfriends.cushion;

import com.garmetec.cushionfriends.furniture.FurnitureShapes;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public enum CushionMount implements StringRepresentable {
  /**
   * Boxes are in sixteenths of a block for a north-facing frame; WALL fills the back quarter, z 12
   * to 16.
   */
  WALL(0, "wall", Direction.NORTH, 0.0, 0.0, 12.0, 16.0, 16.0, 16.0),
  BACKREST(1, "backrest", Direction.NORTH, 2.0, 10.0, 12.0, 14.0, 16.0, 14.0),
  LEFT_CORNER_BACK(2, "left_corner_back", Direction.EAST, 2.0, 10.0, 2.0, 4.0, 16.0, 12.0),
  RIGHT_CORNER_BACK(3, "right_corner_back", Direction.WEST, 12.0, 10.0, 2.0, 14.0, 16.0, 12.0),
  /**
   * Arm mounts have two parts: the top the cushion lies on, and an upright strip whose outer face
   * is EAST or WEST.
   */
  LEFT_ARM(4, "left_arm", Direction.UP, Block.box(0, 13, 1, 3, 14, 14), Direction.EAST, Block.box(2, 8, 1, 3, 13, 14)),
  RIGHT_ARM(5, "right_arm", Direction.UP, Block.box(13, 13, 1, 16, 14, 14), Direction.WEST, Block.box(13, 8, 1, 14, 13, 14));

  static final StringRepresentable.EnumCodec<CushionMount> CODEC = StringRepresentable.fromEnum(CushionMount::values);
  static final List<CushionMount> FURNITURE = List.of(BACKREST, LEFT_CORNER_BACK, RIGHT_CORNER_BACK, LEFT_ARM, RIGHT_ARM);
  private static final Map<Integer, CushionMount> BY_ID = Arrays.stream(values()).collect(Collectors.toUnmodifiableMap(CushionMount::id, mount -> mount));
  /**
   * Distance in blocks within which a click counts as on the mount surface.
   */
  private static final double CONTACT_EPSILON = 0.001;

  private final int id;
  private final String name;
  private final Direction surface;
  private final Map<Direction, List<Part>> parts = new EnumMap<>(Direction.class);

  CushionMount(int id, String name, Direction surface, double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    this(id, name, surface, Block.box(minX, minY, minZ, maxX, maxY, maxZ), surface, null);
  }

  CushionMount(int id, String name, Direction surface, VoxelShape shape, Direction outer, VoxelShape contact) {
    this.id = id;
    this.name = name;
    this.surface = surface;
    Map<Direction, VoxelShape> contacts = contact == null ? Map.of() : FurnitureShapes.rotateHorizontal(contact);
    FurnitureShapes.rotateHorizontal(shape).forEach((facing, rotatedShape) -> {
      // Flat parts face the frame front; upright parts face their surface turned to that front and
      // are flagged upright.
      Part supported = new Part(
            rotatedShape.bounds(),
            this.isHorizontal() ? facing : surfaceFacing(facing),
            !this.isHorizontal());
      parts.put(facing, contact == null
          ? List.of(supported)
          : List.of(supported, new Part(contacts.get(facing).bounds(), rotateFace(outer, facing), true)));
    });
  }

  @Override
  public String getSerializedName() { return this.name; }

  public int id() { return this.id; }
  static CushionMount byId(int id) { return BY_ID.getOrDefault(id, WALL); }

  public boolean isHorizontal() { return this.surface == Direction.UP; }

  public List<Part> parts(Direction facing) { return this.parts.get(facing); }

  /**
   * The face this mount sits on, turned from its north-based layout to the frame's front.
   */
  public Direction surfaceFacing(Direction frontFacing) {
    return rotateFace(this.surface, frontFacing);
  }

  /**
   * EAST turns clockwise from the front, WEST counter-clockwise, UP stays UP, and any other face,
   * such as NORTH, becomes the front.
   */
  private static Direction rotateFace(Direction northFacingFace, Direction frontFacing) {
    if (northFacingFace == Direction.EAST) {
      return frontFacing.getClockWise();
    }
    if (northFacingFace == Direction.WEST) {
      return frontFacing.getCounterClockWise();
    }
    return northFacingFace == Direction.UP ? Direction.UP : frontFacing;
  }

  public AABB bounds(BlockPos pos, Direction frontFacing) {
    List<Part> parts = this.parts(frontFacing);
    // Arm mounts join both parts into one box; other mounts read only the first part.
    AABB result = parts.get(0).bounds();
    if (this.isHorizontal()) {
      result = result.minmax(parts.get(1).bounds());
    }
    return result.move(pos);
  }

  public boolean matchesHit(BlockPos pos, Direction frontFacing, Direction face, Vec3 clickLocation) {
    if (face != this.surfaceFacing(frontFacing)) {
      return false;
    }
    Part support = this.parts(frontFacing).get(0);
    AABB bounds = support.bounds().move(pos);
    Direction.Axis axis = face.getAxis();
    // The checked plane is the part side touching the frame: a NORTH click on BACKREST facing
    // north must land at z 14/16, the part's max z.
    double selectableSurface = face.getAxisDirection() == Direction.AxisDirection.POSITIVE
        ? bounds.min(axis)
        : bounds.max(axis);
    return Math.abs(clickLocation.get(axis) - selectableSurface) < CONTACT_EPSILON
        && bounds.inflate(CONTACT_EPSILON).contains(clickLocation);
  }

  /**
   * True for two distinct non-wall mounts when at least one is an arm: BACKREST with LEFT_ARM is
   * true, BACKREST with LEFT_CORNER_BACK false.
   */
  boolean sharesFrameWith(CushionMount other) {
    return this != other
        && this != WALL
        && other != WALL
        && (this.isHorizontal() || other.isHorizontal());
  }

  /**
   * Swaps left and right variants; WALL and BACKREST map to themselves.
   */
  CushionMount mirrored() {
    return switch (this) {
      case LEFT_CORNER_BACK -> RIGHT_CORNER_BACK;
      case RIGHT_CORNER_BACK -> LEFT_CORNER_BACK;
      case LEFT_ARM -> RIGHT_ARM;
      case RIGHT_ARM -> LEFT_ARM;
      default -> this;
    };
  }

  public record Part(AABB bounds, Direction facing, boolean upright) {
    /**
     * Scale that fits the cushion model to these bounds; the model's thickness is a quarter
     * block, hence the factor of four.
     */
    public Vec3 modelScale() {
      // When the facing lies on the X axis, width is measured along Z and length along X.
      boolean northSouth = this.facing.getAxis() == Direction.Axis.X;
      double width = northSouth ? bounds.getZsize() : bounds.getXsize();
      double length = northSouth ? bounds.getXsize() : bounds.getZsize();
      // BACKREST facing north spans 0.75 by 0.375 by 0.125 blocks, so width 0.75, length 0.125 and
      // upright give (0.75, 0.5, 0.375).
      return upright
          ? new Vec3(width, length * 4.0, bounds.getYsize())
          : new Vec3(width, bounds.getYsize() * 4.0, length);
    }
  }
}
