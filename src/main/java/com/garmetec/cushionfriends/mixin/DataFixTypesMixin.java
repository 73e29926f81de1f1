/*
 * Rewrites data entering the vanilla fixer: statistics go to CushionSaveUpgrade.upgradeStatistics,
 * and compound tags go to CushionSaveUpgrade.upgrade. The vanilla update then runs on the result.
 */
package com.garmetec.cushionfriends.mixin;

import com.mojang.datafixers.DataFixer;
import com.mojang.serialization.Dynamic;
import com.garmetec.cushionfriends.cushion.CushionSaveUpgrade;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.util.datafix.DataFixTypes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(DataFixTypes.class)
abstract class DataFixTypesMixin {

    @ModifyVariable(
            method =
                    "update(Lcom/mojang/datafixers/DataFixer;Lcom/mojang/serialization/Dynamic;II)Lcom/mojang/serialization/Dynamic;",
            at = @At("HEAD"),
            argsOnly = true)
    private <T> Dynamic<T> cushionfriends$upgradeBackportedCushions(
            Dynamic<T> data, DataFixer fixer, Dynamic<T> original, int fromVersion, int toVersion) {
        // No version step means nothing to upgrade.
        if (fromVersion >= toVersion) {
            return data;
        }

        DataFixTypes type = (DataFixTypes) (Object) this;

        if (type == DataFixTypes.STATS) {
            return CushionSaveUpgrade.upgradeStatistics(data);
        }

        if (data.getValue() instanceof CompoundTag tag) {
            CompoundTag upgraded =
                    CushionSaveUpgrade.upgrade(type, tag, fixer, fromVersion, toVersion);

            // The same tag back means no change. Otherwise the result is wrapped as NBT and
            // converted to the caller's ops, so the data keeps its original format.
            if (upgraded != tag) {
                return new Dynamic<>(NbtOps.INSTANCE, upgraded).convert(data.getOps());
            }
        }

        return data;
    }
}
