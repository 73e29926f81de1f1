/*
 * Calls TableUpgrade.refreshLoadedTables for every chunk the server loads, once registered at mod
 * startup.
 */
package com.garmetec.cushionfriends;

import com.garmetec.cushionfriends.furniture.TableUpgrade;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;

final class TableChunkEvents {
    private TableChunkEvents() {
    }

    static void register() {
        ServerChunkEvents.CHUNK_LOAD.register(TableUpgrade::refreshLoadedTables);
    }
}
