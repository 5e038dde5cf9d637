/*
 * Client-only entry point that registers a keybinding and opens the admin panel screen when it is
 * pressed. The constructor hooks key registration onto the mod event bus; on each client tick the
 * nested subscriber drains queued presses and calls openPanel. openPanel checks access before
 * showing the screen and falls back to an overlay message on refusal or on any error while
 * building the screen.
 */
package com.minelia.itempanel.client;

import com.minelia.itempanel.ItemPanelMod;
import com.minelia.itempanel.client.screen.AdminPanelScreen;
import com.minelia.itempanel.util.AdminAccess;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.common.util.Lazy;

@Mod(value = ItemPanelMod.MOD_ID, dist = Dist.CLIENT)
public class ItemPanelClient {
    public static final KeyMapping.Category CATEGORY = new KeyMapping.Category(
            Identifier.fromNamespaceAndPath(ItemPanelMod.MOD_ID, ItemPanelMod.MOD_ID));

    /**
     * Built lazily, so the mapping is created when registration or the tick handler first asks for
     * it; the default key is given as a raw keyboard code.
     */
    public static final Lazy<KeyMapping> OPEN_PANEL =
            Lazy.of(() -> new KeyMapping(
                    "key.itempanel.open",
                    KeyConflictContext.IN_GAME,
                    InputConstants.Type.KEYBOARD,
                    19,
                    CATEGORY));

    public ItemPanelClient(IEventBus modEventBus, ModContainer container) {
        modEventBus.addListener(this::registerKeys);
        ItemPanelMod.LOGGER.info("Admin Command Menu (client-only) loaded");
    }

    private void registerKeys(RegisterKeyMappingsEvent event) {
        // The category is registered before the mapping that refers to it.
        event.registerCategory(CATEGORY);
        event.register(OPEN_PANEL.get());
    }

    public static void openPanel(Minecraft mc) {
        if (mc.player == null) return;
        if (!AdminAccess.canUse(mc.player)) {
            mc.gui.hud.setOverlayMessage(Component.translatable("screen.itempanel.no_access"), false);
            return;
        }
        try {
            // Any throwable from building or showing the screen is caught, the screen is cleared
            // and a short message shown, so a broken screen does not take the client down.
            mc.gui.setScreen(new AdminPanelScreen());
        } catch (Throwable t) {
            ItemPanelMod.LOGGER.error("Failed to open Admin Command Menu", t);
            mc.gui.setScreen(null);
            mc.gui.hud.setOverlayMessage(Component.literal("Admin Command Menu: error, see log"), false);
        }
    }

    @EventBusSubscriber(modid = ItemPanelMod.MOD_ID, value = Dist.CLIENT)
    public static final class GameEvents {
        private GameEvents() {}

        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            Minecraft mc = Minecraft.getInstance();
            // consumeClick counts down queued presses, so several presses within one tick each
            // call openPanel instead of being lost.
            while (ItemPanelClient.OPEN_PANEL.get().consumeClick()) {
                ItemPanelClient.openPanel(mc);
            }
        }
    }
}
