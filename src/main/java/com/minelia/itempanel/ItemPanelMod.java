/*
 * Common mod entry point: defines the mod id shared by the client classes and one shared logger,
 * and its constructor registers nothing.
 */
package com.minelia.itempanel;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

@Mod(ItemPanelMod.MOD_ID)
public class ItemPanelMod {
    public static final String MOD_ID = "itempanel";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ItemPanelMod(IEventBus modEventBus, ModContainer modContainer) {
    }
}
