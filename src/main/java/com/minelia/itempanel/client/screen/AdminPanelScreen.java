/*
 * Builds a client-side admin panel that lists items, enchantments, potions, heads, banners,
 * effects, attributes, entities, structures, warps and players, and turns clicks into calls on
 * ServerCommands or the local storage classes. init creates the widgets of every tab at once, and
 * updateWidgetVisibility shows only those that belong to the current tab and step. rebuildVisible
 * fills the item grid, while the list tabs filter their data again on every frame. Each frame the
 * render methods set the hovered fields; mouseClicked first recomputes them from the click point
 * with the same geometry, then acts. Tab, step, scroll and field values are read from MenuMemory
 * when the screen is built and written back in onClose.
 */
package com.minelia.itempanel.client.screen;

import com.minelia.itempanel.ItemPanelMod;
import com.minelia.itempanel.client.FavoritesStorage;
import com.minelia.itempanel.client.HeadsStorage;
import com.minelia.itempanel.client.MenuMemory;
import com.minelia.itempanel.client.ServerCommands;
import com.minelia.itempanel.client.StructureCatalog;
import com.minelia.itempanel.client.TeleportStorage;
import com.minelia.itempanel.client.VanillaStructures;
import com.minelia.itempanel.util.AttributeCatalog;
import com.minelia.itempanel.util.ItemCatalog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.entity.BannerPattern;
import net.minecraft.world.level.block.entity.BannerPatternLayers;

/**
 * All tab state lives in instance fields, and only what rememberFields copies into MenuMemory
 * outlives the screen. The chosen enchant base item, the enchantment selection, the banner base
 * and layers, the spawn flags and the selected effect therefore start from their defaults each
 * time a new screen is built.
 */
public class AdminPanelScreen extends Screen {
    /**
     * Panel size in GUI pixels. init and the render methods centre the panel from these two
     * values, and every widget and drawn element is placed relative to the panel's top-left
     * corner.
     */
    private static final int PANEL_WIDTH = 440;
    private static final int PANEL_HEIGHT = 310;
    /**
     * Distance between neighbouring grid and palette cells. Items are drawn 16 pixels square, so
     * 18 leaves a 2 pixel gap, which stackAt and dyeAt treat as empty space.
     */
    private static final int SLOT = 18;
    /**
     * The item grid shows COLS × ROWS = 80 slots at once. scroll counts whole rows here, so the
     * first visible index is scroll × COLS.
     */
    private static final int COLS = 16;
    private static final int ROWS = 5;
    /**
     * Offset below the panel top where the tab-specific controls start; gridTop adds 20 more for
     * the grid and the lists.
     */
    private static final int CONTENT_TOP = 92;
    /**
     * Current tab and the two-step modes of the enchant and banner tabs. The constructor may
     * overwrite all three from MenuMemory, and init sends a step back to the first one when its
     * base selection is empty.
     */
    private Tab tab = Tab.ITEMS;
    private EnchantStep enchantStep = EnchantStep.PICK_ITEM;
    private BannerStep bannerStep = BannerStep.PICK_BASE;
    /**
     * Shared by the grid tabs and the list tabs. Every filter reads its value trimmed and
     * lower-cased with Locale.ROOT, so matching ignores case.
     */
    private EditBox searchBox;
    /**
     * Digits only, at most 3, through restrictDigits. parseAmount clamps the value to 1..64 for
     * giving and summoning.
     */
    private EditBox amountBox;
    private EditBox playerNameBox;
    /**
     * Shared by the enchant, potion and effect tabs. parseLevel clamps it to 1..255.
     */
    private EditBox levelBox;
    private EditBox durationBox;
    private EditBox spawnNameBox;
    private EditBox spawnTagsBox;
    private EditBox nbtBox;
    private EditBox warpNameBox;
    private Button enchantStepItemButton;
    private Button enchantStepEnchantButton;
    private Button headButton;
    private Button clearEnchantsButton;
    private Button allEnchantsButton;
    private Button maxEnchantsButton;
    private Button compatibleOnlyButton;
    private Button favoriteButton;
    private Button giveButton;
    private Button sortButton;
    private Button effectSelfButton;
    private Button spawnButton;
    private Button saveWarpButton;
    private Button bannerStepBaseButton;
    private Button bannerStepPatternButton;
    private Button bannerClearButton;
    private Button attributeSelfButton;
    private Button attributeMobButton;
    private EditBox attributeValueBox;
    /**
     * Button groups kept so updateWidgetVisibility can show or hide each tab's buttons together.
     * init clears every group before filling it.
     */
    private final List<Button> worldButtons = new ArrayList<>();
    private final List<Button> killButtons = new ArrayList<>();
    private final List<Button> spawnFlagButtons = new ArrayList<>();
    private final List<Button> potionTypeButtons = new ArrayList<>();
    /**
     * Stacks shown in the grid, rebuilt by rebuildVisible. It stays empty on list views such as
     * the enchantment step, the pattern step and the list tabs.
     */
    private final List<ItemStack> visibleStacks = new ArrayList<>();
    /**
     * Catalog lists filled by reloadData; each is cleared before loading, so a failed load leaves
     * it empty.
     */
    private final List<Holder.Reference<Enchantment>> enchantments = new ArrayList<>();
    private final List<Holder.Reference<Potion>> potions = new ArrayList<>();
    private final List<String> structures = new ArrayList<>();
    private final List<Holder.Reference<MobEffect>> effects =
            new ArrayList<>();
    private final List<Holder.Reference<Attribute>> attributes =
            new ArrayList<>();
    private final List<Holder.Reference<EntityType<?>>> entities =
            new ArrayList<>();
    private final List<Holder.Reference<BannerPattern>> bannerPatterns =
            new ArrayList<>();
    /**
     * Layers in the order they were added. A left click on a pattern appends one and a right click
     * on the banner tab removes the last, so the list works as a stack.
     */
    private final List<BannerPatternLayers.Layer> selectedBannerLayers =
            new ArrayList<>();
    /**
     * Insertion-ordered map from enchantment to chosen level. buildEnchantedResult writes the
     * entries in this order, and the map size feeds the enchant summary text.
     */
    private final LinkedHashMap<Holder<Enchantment>, Integer>
            selectedEnchants = new LinkedHashMap<>();
    /**
     * Other players' names, without the local player, sorted without regard to case. Only
     * refreshOnlinePlayers refills it, so it can lag behind the real player list until a tab
     * switch or kill action refreshes it.
     */
    private final List<String> onlinePlayers = new ArrayList<>();
    /**
     * First visible grid row, or first visible list entry on list views. rebuildVisible and
     * mouseScrolled keep it within 0..maxScrollRows().
     */
    private int scroll;
    private ItemCatalog.SortMode sortMode =
            ItemCatalog.SortMode.NAME_ASC;
    private ItemCatalog.PotionBottleType potionType =
            ItemCatalog.PotionBottleType.DRINK;
    /**
     * The hovered fields are cleared and set again on each frame by the render methods, and
     * pickFromMouse sets them from the click point before mouseClicked reads them.
     */
    private ItemStack hovered = ItemStack.EMPTY;
    /**
     * Grid stack last left-clicked on a plain grid tab, used by the give and favourite buttons.
     * rebuildVisible clears it.
     */
    private ItemStack selectedStack = ItemStack.EMPTY;
    /**
     * Single-count copy of the item chosen in PICK_ITEM. Empty means nothing is chosen, which
     * forces the enchant tab back to PICK_ITEM and disables the All and Max buttons.
     */
    private ItemStack selectedBaseItem = ItemStack.EMPTY;
    private Holder.Reference<Enchantment> hoveredEnchant;
    private String hoveredStructure;
    private Holder.Reference<MobEffect> hoveredEffect;
    private Holder.Reference<EntityType<?>> hoveredEntity;
    private Holder.Reference<EntityType<?>> selectedEntity;
    private TeleportStorage.Point hoveredWarp;
    private ItemStack selectedBannerBase = ItemStack.EMPTY;
    private Holder.Reference<BannerPattern> hoveredBannerPattern;
    private DyeColor hoveredDye;
    /**
     * Colour given to each new banner layer and used in the pattern previews, names and filtering.
     */
    private DyeColor bannerDye = DyeColor.BLACK;
    private String hoveredPlayer;
    /**
     * Player chosen on the effects tab; a blank value is shown as the player themself.
     */
    private String selectedEffectPlayer = "";
    private Holder.Reference<MobEffect> selectedEffect;
    private Holder.Reference<Attribute> hoveredAttribute;
    private boolean attributeSelf = true;
    /**
     * The mob is kept as a UUID and a name, not as an entity reference; resolvedNearbyMob looks it
     * up again among the rendered entities each time it is needed.
     */
    private UUID nearbyMobId;
    private String nearbyMobName = "";
    private boolean spawnNoAi;
    private boolean spawnInvulnerable;
    private boolean spawnSilent;
    private boolean spawnGlowing;
    /**
     * Flags that buildSpawnNbt turns into NBT keys. Name visibility starts on and only takes
     * effect when a custom name is entered.
     */
    private boolean spawnPersist;
    private boolean spawnBaby;
    private boolean spawnNameVisible = true;
    /**
     * When on, PICK_ITEM lists only enchantable items, PICK_ENCHANT lists only enchantments that
     * apply to the chosen base item, and applyAllEnchantments skips the others.
     */
    private boolean compatibleOnly = true;

    /**
     * Restores the remembered tab, steps, sort mode, bottle type, scroll and targets before any
     * widget exists; init restores the text fields later.
     */
    public AdminPanelScreen() {
        super(Component.translatable("screen.itempanel.title"));
        var m = MenuMemory.get();
        // Each enum is stored by its name. A stored name that matches no constant, for example
        // after a constant is renamed, makes valueOf throw, and the field falls back to its
        // default.
        try { tab = Tab.valueOf(m.tab); }
        catch (IllegalArgumentException e) { tab = Tab.ITEMS; }
        try { enchantStep = EnchantStep.valueOf(m.enchantStep); }
        catch (IllegalArgumentException e) { enchantStep = EnchantStep.PICK_ITEM; }
        try { bannerStep = BannerStep.valueOf(m.bannerStep); }
        catch (IllegalArgumentException e) { bannerStep = BannerStep.PICK_BASE; }
        try { sortMode = ItemCatalog.SortMode.valueOf(m.sortMode); }
        catch (IllegalArgumentException e) { sortMode = ItemCatalog.SortMode.NAME_ASC; }
        try { potionType = ItemCatalog.PotionBottleType.valueOf(m.potionType); }
        catch (IllegalArgumentException e) { potionType = ItemCatalog.PotionBottleType.DRINK; }
        scroll = m.scroll;
        selectedEffectPlayer = m.effectPlayer == null ? "" : m.effectPlayer;
        attributeSelf = m.attributeSelf;
        // mc() supplies Minecraft.getInstance() if this.minecraft is not yet set when the screen
        // is built.
        captureNearbyMob();
    }

    /**
     * Creates the widgets of every tab in one go. Tabs never add or remove widgets later; they
     * only change visibility through updateWidgetVisibility.
     */
    @Override
    protected void init() {
        // Centres the panel; for an 854 × 480 GUI, left = (854 − 440) / 2 = 207 and top = (480 −
        // 310) / 2 = 85.
        int left = (this.width - PANEL_WIDTH) / 2;
        int top = (this.height - PANEL_HEIGHT) / 2;

        this.searchBox = new EditBox(this.font, left + 8, top + 56, 110, 16,
                Component.translatable("screen.itempanel.search"));
        this.searchBox.setHint(Component.translatable("screen.itempanel.search"));
        // A new query can shorten the list, so scroll goes back to the top before the grid is
        // rebuilt.
        this.searchBox.setResponder(s -> {
            this.scroll = 0;
            this.rebuildVisible();
        });
        this.addRenderableWidget(this.searchBox);

        this.amountBox = new EditBox(this.font, left + 152, top + 56, 36, 16,
                Component.translatable("screen.itempanel.amount"));
        this.amountBox.setValue("1");
        // No follow-up action: the amount is read only when something is given or summoned, so
        // editing it needs no rebuild.
        this.restrictDigits(this.amountBox, 3, null);
        this.addRenderableWidget(this.amountBox);

        this.levelBox = new EditBox(this.font, left + 230, top + 56, 36, 16,
                Component.translatable("screen.itempanel.level"));
        this.levelBox.setValue("1");
        // Potion stacks are built with the current level, so on the POTIONS tab a valid edit
        // rebuilds the grid. Other tabs read the level only at the moment it is used.
        this.restrictDigits(this.levelBox, 3, () -> {
            if (this.tab == Tab.POTIONS) {
                this.scroll = 0;
                this.rebuildVisible();
            }
        });
        this.addRenderableWidget(this.levelBox);

        this.durationBox = new EditBox(this.font, left + 308, top + 56, 40, 16,
                Component.translatable("screen.itempanel.effects.duration"));
        // Seconds, up to 5 digits; parseDurationSeconds clamps the value to 1..99 999 and uses 30
        // when the box is empty.
        this.durationBox.setValue("30");
        this.restrictDigits(this.durationBox, 5, null);
        this.addRenderableWidget(this.durationBox);

        this.playerNameBox = new EditBox(this.font, left + 8, top + PANEL_HEIGHT - 24, 120, 16,
                Component.translatable("screen.itempanel.player_name"));
        this.playerNameBox.setHint(Component.translatable("screen.itempanel.player_name"));
        this.addRenderableWidget(this.playerNameBox);

        // Tab buttons sit in three rows 18 pixels apart and remain visible on every tab.
        int tabX = left + 4;
        this.addTabButton(tabX, top + 4, 48, Tab.ITEMS, "screen.itempanel.tab.items");
        this.addTabButton(tabX + 50, top + 4, 56, Tab.ENCHANTED, "screen.itempanel.tab.enchanted");
        this.addTabButton(tabX + 108, top + 4, 48, Tab.POTIONS, "screen.itempanel.tab.potions");
        this.addTabButton(tabX + 158, top + 4, 46, Tab.HEADS, "screen.itempanel.tab.heads");
        this.addTabButton(tabX + 206, top + 4, 58, Tab.FAVORITES, "screen.itempanel.tab.favorites");
        this.addTabButton(tabX + 4, top + 22, 48, Tab.WORLD, "screen.itempanel.tab.world");
        this.addTabButton(tabX + 54, top + 22, 48, Tab.KILL, "screen.itempanel.tab.kill");
        this.addTabButton(tabX + 104, top + 22, 70, Tab.STRUCTURES, "screen.itempanel.tab.structures");
        this.addTabButton(tabX + 176, top + 22, 70, Tab.EFFECTS, "screen.itempanel.tab.effects");
        this.addTabButton(tabX + 4, top + 40, 70, Tab.SPAWN, "screen.itempanel.tab.spawn");
        this.addTabButton(tabX + 76, top + 40, 48, Tab.TP, "screen.itempanel.tab.tp");
        this.addTabButton(tabX + 126, top + 40, 70, Tab.BANNERS, "screen.itempanel.tab.banners");
        this.addTabButton(tabX + 198, top + 40, 72, Tab.ATTRIBUTES, "screen.itempanel.tab.attributes");

        // Switching view resets scroll, since the grid and the enchantment list differ in length,
        // then updateWidgetVisibility moves the check marks and relabels the compatibility toggle.
        this.enchantStepItemButton = Button.builder(enchantViewLabel(EnchantStep.PICK_ITEM), b -> {
            this.enchantStep = EnchantStep.PICK_ITEM;
            this.scroll = 0;
            this.rebuildVisible();
            this.updateWidgetVisibility();
        }).bounds(left + 8, top + CONTENT_TOP, 68, 16).build();
        this.addRenderableWidget(this.enchantStepItemButton);

        this.enchantStepEnchantButton = Button.builder(enchantViewLabel(EnchantStep.PICK_ENCHANT), b -> {
            this.enchantStep = EnchantStep.PICK_ENCHANT;
            this.scroll = 0;
            this.rebuildVisible();
            this.updateWidgetVisibility();
        }).bounds(left + 80, top + CONTENT_TOP, 52, 16).build();
        this.addRenderableWidget(this.enchantStepEnchantButton);

        // Empties only the enchantment selection; the base item stays, so the preview falls back
        // to the plain item.
        this.clearEnchantsButton = Button.builder(
                Component.translatable("screen.itempanel.enchant.clear"),
                b -> this.selectedEnchants.clear())
                .bounds(left + 136, top + CONTENT_TOP, 44, 16).build();
        this.addRenderableWidget(this.clearEnchantsButton);

        // All and Max both replace the current selection and give the result at once; see
        // applyAllEnchantments and applyNormalMaxEnchantments.
        this.allEnchantsButton = Button.builder(
                Component.translatable("screen.itempanel.enchant.all"),
                b -> this.applyAllEnchantments())
                .bounds(left + 184, top + CONTENT_TOP, 48, 16).build();
        this.addRenderableWidget(this.allEnchantsButton);

        this.maxEnchantsButton = Button.builder(
                Component.translatable("screen.itempanel.enchant.max"),
                b -> this.applyNormalMaxEnchantments())
                .bounds(left + 236, top + CONTENT_TOP, 48, 16).build();
        this.addRenderableWidget(this.maxEnchantsButton);

        // The toggle's label reads differently in each step, so it is rebuilt here and again in
        // updateWidgetVisibility whenever the step changes.
        this.compatibleOnlyButton = Button.builder(compatibleOnlyLabel(), b -> {
            this.compatibleOnly = !this.compatibleOnly;
            this.compatibleOnlyButton.setMessage(compatibleOnlyLabel());
            this.scroll = 0;
            this.rebuildVisible();
        }).bounds(left + 288, top + CONTENT_TOP, 88, 16).build();
        this.addRenderableWidget(this.compatibleOnlyButton);

        // Cleared first so that, if init runs again, the group does not keep buttons from an
        // earlier layout.
        this.potionTypeButtons.clear();
        this.addPotionTypeButton(left + 8, top + CONTENT_TOP, 64, ItemCatalog.PotionBottleType.DRINK);
        this.addPotionTypeButton(left + 74, top + CONTENT_TOP, 78, ItemCatalog.PotionBottleType.SPLASH);
        this.addPotionTypeButton(left + 154, top + CONTENT_TOP, 78, ItemCatalog.PotionBottleType.LINGERING);
        this.addPotionTypeButton(left + 234, top + CONTENT_TOP, 70, ItemCatalog.PotionBottleType.ARROW);

        this.headButton = Button.builder(Component.translatable("screen.itempanel.heads.add"),
                        b -> this.addPlayerHeadToList())
                .bounds(left + 132, top + PANEL_HEIGHT - 24, 70, 16).build();
        this.addRenderableWidget(this.headButton);

        // Star button on the search row; its target rules are in toggleFavoriteHovered.
        this.favoriteButton = Button.builder(Component.literal("★"),
                        b -> this.toggleFavoriteHovered())
                .bounds(left + PANEL_WIDTH - 36, top + 56, 18, 16).build();
        this.addRenderableWidget(this.favoriteButton);

        // Cycles through the sort modes with next(), relabels itself and re-sorts from the top.
        this.sortButton = Button.builder(Component.translatable(this.sortMode.langKey()),
                        b -> {
                            this.sortMode = this.sortMode.next();
                            this.sortButton.setMessage(Component.translatable(this.sortMode.langKey()));
                            this.scroll = 0;
                            this.rebuildVisible();
                        })
                .bounds(left + 330, top + 56, 70, 16).build();
        this.addRenderableWidget(this.sortButton);

        // Passes an empty target name, which the effects tab shows as the player themself. At
        // click time the point lies outside the effect list, so no effect is hovered and
        // applyEffectTo uses selectedEffect.
        this.effectSelfButton = Button.builder(
                        Component.translatable("screen.itempanel.effects.self"),
                        b -> this.applyEffectTo(""))
                .bounds(left + PANEL_WIDTH - 100, top + PANEL_HEIGHT - 24, 90, 16).build();
        this.addRenderableWidget(this.effectSelfButton);

        // Takes the same position as amountBox; updateWidgetVisibility never shows both. The value
        // set here is set again by restoreRememberedFields, with 20 as the fallback.
        this.attributeValueBox = new EditBox(this.font, left + 152, top + 56, 70, 16,
                Component.translatable("screen.itempanel.attributes.value"));
        this.attributeValueBox.setValue(MenuMemory.get().attributeValue);
        this.attributeValueBox.setMaxLength(16);
        this.restrictDecimal(this.attributeValueBox);
        this.addRenderableWidget(this.attributeValueBox);

        this.attributeSelfButton = Button.builder(attributeTargetLabel(true), b -> {
            this.attributeSelf = true;
            this.refreshAttributeTargetLabels();
        }).bounds(left + 8, top + CONTENT_TOP, 70, 16).build();
        this.addRenderableWidget(this.attributeSelfButton);

        // Captures the mob again at click time, preferring the one under the crosshair, so the
        // label and the target match what the player looks at now.
        this.attributeMobButton = Button.builder(attributeTargetLabel(false), b -> {
            this.attributeSelf = false;
            this.captureNearbyMob();
            this.refreshAttributeTargetLabels();
        }).bounds(left + 82, top + CONTENT_TOP, 100, 16).build();
        this.addRenderableWidget(this.attributeMobButton);

        // Gives the built enchanted item or banner, or the last clicked grid stack; see
        // giveSelected.
        this.giveButton = Button.builder(Component.translatable("screen.itempanel.give"),
                        b -> this.giveSelected())
                .bounds(left + PANEL_WIDTH - 70, top + PANEL_HEIGHT - 24, 60, 16).build();
        this.addRenderableWidget(this.giveButton);

        this.killButtons.clear();
        // Kill buttons send their command at once. They sit in two columns 170 pixels apart with
        // rows 26 pixels apart, and are 20 pixels tall, unlike the 16 pixel tab buttons.
        this.addActionButton(this.killButtons, left + 20, top + CONTENT_TOP - 4, 160,
                "screen.itempanel.kill.all_mobs", ServerCommands::killAllMobs);
        this.addActionButton(this.killButtons, left + 190, top + CONTENT_TOP - 4, 160,
                "screen.itempanel.kill.hostile", ServerCommands::killHostile);
        this.addActionButton(this.killButtons, left + 20, top + CONTENT_TOP + 22, 160,
                "screen.itempanel.kill.friendly", ServerCommands::killFriendly);
        this.addActionButton(this.killButtons, left + 190, top + CONTENT_TOP + 22, 160,
                "screen.itempanel.kill.items", ServerCommands::killItems);
        this.addActionButton(this.killButtons, left + 20, top + CONTENT_TOP + 48, 160,
                "screen.itempanel.kill.players", () -> {
                    this.refreshOnlinePlayers();
                    ServerCommands.killOtherPlayers(this.onlinePlayers);
                });
        this.addActionButton(this.killButtons, left + 190, top + CONTENT_TOP + 48, 160,
                "screen.itempanel.kill.falling_blocks", ServerCommands::killFallingBlocks);

        // Spawn editors form the right column beside the entity list, which ends at left + 220.
        this.spawnNameBox = new EditBox(this.font, left + 230, top + CONTENT_TOP, 120, 16,
                Component.translatable("screen.itempanel.spawn.name"));
        this.spawnNameBox.setHint(Component.translatable("screen.itempanel.spawn.name"));
        this.addRenderableWidget(this.spawnNameBox);

        this.spawnTagsBox = new EditBox(this.font, left + 230, top + CONTENT_TOP + 18, 190, 16,
                Component.translatable("screen.itempanel.spawn.tags"));
        this.spawnTagsBox.setHint(Component.translatable("screen.itempanel.spawn.tags_hint"));
        this.spawnTagsBox.setMaxLength(256);
        this.addRenderableWidget(this.spawnTagsBox);

        this.nbtBox = new EditBox(this.font, left + 230, top + CONTENT_TOP + 36, 190, 16,
                Component.translatable("screen.itempanel.spawn.nbt"));
        this.nbtBox.setHint(Component.translatable("screen.itempanel.spawn.nbt_hint"));
        this.nbtBox.setMaxLength(512);
        this.addRenderableWidget(this.nbtBox);

        // The seven flag buttons must be added in the same order as the labels and states in
        // refreshSpawnFlagLabels, which pairs them by index.
        this.spawnFlagButtons.clear();
        this.addSpawnFlagButton(left + 230, top + CONTENT_TOP + 56, 90, "NoAI",
                () -> this.spawnNoAi = !this.spawnNoAi, () -> this.spawnNoAi);
        this.addSpawnFlagButton(left + 325, top + CONTENT_TOP + 56, 95, "Invuln",
                () -> this.spawnInvulnerable = !this.spawnInvulnerable, () -> this.spawnInvulnerable);
        this.addSpawnFlagButton(left + 230, top + CONTENT_TOP + 74, 90, "Silent",
                () -> this.spawnSilent = !this.spawnSilent, () -> this.spawnSilent);
        this.addSpawnFlagButton(left + 325, top + CONTENT_TOP + 74, 95, "Glow",
                () -> this.spawnGlowing = !this.spawnGlowing, () -> this.spawnGlowing);
        this.addSpawnFlagButton(left + 230, top + CONTENT_TOP + 92, 90, "Persist",
                () -> this.spawnPersist = !this.spawnPersist, () -> this.spawnPersist);
        this.addSpawnFlagButton(left + 325, top + CONTENT_TOP + 92, 95, "Baby",
                () -> this.spawnBaby = !this.spawnBaby, () -> this.spawnBaby);
        this.addSpawnFlagButton(left + 230, top + CONTENT_TOP + 110, 190, "NameVisible",
                () -> this.spawnNameVisible = !this.spawnNameVisible, () -> this.spawnNameVisible);

        // Summons the selected entity, or the hovered one if none is selected; see
        // summonHoveredOrSelected.
        this.spawnButton = Button.builder(Component.translatable("screen.itempanel.spawn.summon"),
                        b -> this.summonHoveredOrSelected())
                .bounds(left + 230, top + PANEL_HEIGHT - 24, 100, 16).build();
        this.addRenderableWidget(this.spawnButton);

        this.warpNameBox = new EditBox(this.font, left + 20, top + CONTENT_TOP, 140, 16,
                Component.translatable("screen.itempanel.tp.point_name"));
        this.warpNameBox.setHint(Component.translatable("screen.itempanel.tp.point_name"));
        this.addRenderableWidget(this.warpNameBox);

        // Hands the typed name to TeleportStorage.addCurrent, then clears the box for the next
        // point.
        this.saveWarpButton = Button.builder(Component.translatable("screen.itempanel.tp.save"),
                        b -> {
                            TeleportStorage.addCurrent(this.warpNameBox.getValue());
                            this.warpNameBox.setValue("");
                        })
                .bounds(left + 166, top + CONTENT_TOP, 80, 16).build();
        this.addRenderableWidget(this.saveWarpButton);

        this.bannerStepBaseButton = Button.builder(Component.translatable("screen.itempanel.banner.step_base"),
                        b -> {
                            this.bannerStep = BannerStep.PICK_BASE;
                            this.scroll = 0;
                            this.rebuildVisible();
                            this.updateWidgetVisibility();
                        })
                .bounds(left + 8, top + CONTENT_TOP, 64, 16).build();
        this.addRenderableWidget(this.bannerStepBaseButton);

        // The pattern step needs a base banner; without one the click does nothing and the tab
        // stays in PICK_BASE.
        this.bannerStepPatternButton = Button.builder(Component.translatable("screen.itempanel.banner.step_pattern"),
                        b -> {
                            if (!this.selectedBannerBase.isEmpty()) {
                                this.bannerStep = BannerStep.PICK_PATTERN;
                                this.scroll = 0;
                                this.rebuildVisible();
                                this.updateWidgetVisibility();
                            }
                        })
                .bounds(left + 76, top + CONTENT_TOP, 64, 16).build();
        this.addRenderableWidget(this.bannerStepPatternButton);

        // Removes every layer; the chosen base banner is kept.
        this.bannerClearButton = Button.builder(Component.translatable("screen.itempanel.banner.clear"),
                        b -> this.selectedBannerLayers.clear())
                .bounds(left + 144, top + CONTENT_TOP, 52, 16).build();
        this.addRenderableWidget(this.bannerClearButton);

        // World buttons form three columns; the time rows sit at +4 and +30 and the weather row at
        // +76, under its hint text.
        this.worldButtons.clear();
        this.addActionButton(this.worldButtons, left + 20, top + CONTENT_TOP + 4, 100,
                "screen.itempanel.world.day", ServerCommands::timeDay);
        this.addActionButton(this.worldButtons, left + 130, top + CONTENT_TOP + 4, 100,
                "screen.itempanel.world.noon", ServerCommands::timeNoon);
        this.addActionButton(this.worldButtons, left + 240, top + CONTENT_TOP + 4, 100,
                "screen.itempanel.world.night", ServerCommands::timeNight);
        this.addActionButton(this.worldButtons, left + 20, top + CONTENT_TOP + 30, 100,
                "screen.itempanel.world.midnight", ServerCommands::timeMidnight);
        this.addActionButton(this.worldButtons, left + 130, top + CONTENT_TOP + 30, 100,
                "screen.itempanel.world.pause", ServerCommands::timePause);
        this.addActionButton(this.worldButtons, left + 240, top + CONTENT_TOP + 30, 100,
                "screen.itempanel.world.resume", ServerCommands::timeResume);
        this.addActionButton(this.worldButtons, left + 20, top + CONTENT_TOP + 76, 100,
                "screen.itempanel.world.clear", ServerCommands::weatherClear);
        this.addActionButton(this.worldButtons, left + 130, top + CONTENT_TOP + 76, 100,
                "screen.itempanel.world.rain", ServerCommands::weatherRain);
        this.addActionButton(this.worldButtons, left + 240, top + CONTENT_TOP + 76, 100,
                "screen.itempanel.world.thunder", ServerCommands::weatherThunder);

        // Catalogs load before the fields are restored, because restoring the search and level
        // boxes fires their responders, which rebuild the grid and, for the enchant filters, read
        // the loaded enchantments.
        this.reloadData();
        this.restoreRememberedFields();
        if (this.tab == Tab.KILL || this.tab == Tab.EFFECTS || this.tab == Tab.TP) {
            this.refreshOnlinePlayers();
        }
        if (this.tab == Tab.ATTRIBUTES) {
            this.captureNearbyMob();
        }
        // The base item and banner base are never remembered, so a remembered PICK_ENCHANT or
        // PICK_PATTERN step is sent back to the first step on a fresh screen.
        if (this.selectedBaseItem.isEmpty()) {
            this.enchantStep = EnchantStep.PICK_ITEM;
        }
        if (this.selectedBannerBase.isEmpty()) {
            this.bannerStep = BannerStep.PICK_BASE;
        }
        // Clamps the restored scroll to the rebuilt content, then shows the widgets of the
        // restored tab.
        this.rebuildVisible();
        this.updateWidgetVisibility();
    }

    /**
     * Setting a box's value fires its responder: the search responder, and the level responder on
     * POTIONS, reset scroll to 0. The remembered scroll is therefore read first and put back at
     * the end.
     */
    private void restoreRememberedFields() {
        var m = MenuMemory.get();
        int savedScroll = m.scroll;
        // Blank or missing values fall back to the same defaults that rememberFields writes when a
        // box is absent: "" for search, 1 for amount and level, 30 for duration and 20 for the
        // attribute value.
        if (this.searchBox != null) this.searchBox.setValue(m.search == null ? "" : m.search);
        if (this.amountBox != null)
            this.amountBox.setValue(m.amount == null || m.amount.isBlank() ? "1" : m.amount);
        if (this.levelBox != null)
            this.levelBox.setValue(m.level == null || m.level.isBlank() ? "1" : m.level);
        if (this.durationBox != null)
            this.durationBox.setValue(m.duration == null || m.duration.isBlank() ? "30" : m.duration);
        if (this.attributeValueBox != null)
            this.attributeValueBox.setValue(m.attributeValue == null || m.attributeValue.isBlank()
                    ? "20" : m.attributeValue);
        if (this.selectedBaseItem.isEmpty()) this.enchantStep = EnchantStep.PICK_ITEM;
        if (this.selectedBannerBase.isEmpty()) this.bannerStep = BannerStep.PICK_BASE;
        if (this.tab == Tab.KILL || this.tab == Tab.EFFECTS || this.tab == Tab.TP) {
            this.refreshOnlinePlayers();
        }
        // Captures a mob on every restore, not only on the attribute tab, so the mob button label
        // has a target ready.
        this.captureNearbyMob();
        this.scroll = savedScroll;
    }

    /**
     * Copies the screen state into the shared MenuMemory object. Only onClose calls it, so the
     * stored values are those at the moment of closing.
     */
    private void rememberFields() {
        var m = MenuMemory.get();
        m.tab = this.tab.name();
        m.scroll = this.scroll;
        m.search = this.searchBox == null ? "" : this.searchBox.getValue();
        m.amount = this.amountBox == null ? "1" : this.amountBox.getValue();
        m.level = this.levelBox == null ? "1" : this.levelBox.getValue();
        m.duration = this.durationBox == null ? "30" : this.durationBox.getValue();
        m.attributeValue = this.attributeValueBox == null ? "20" : this.attributeValueBox.getValue();
        m.effectPlayer = this.selectedEffectPlayer == null ? "" : this.selectedEffectPlayer;
        m.attributeSelf = this.attributeSelf;
        m.enchantStep = this.enchantStep.name();
        m.bannerStep = this.bannerStep.name();
        m.sortMode = this.sortMode.name();
        m.potionType = this.potionType.name();
    }

    /**
     * Saves the state first, then lets Screen close.
     */
    @Override
    public void onClose() {
        this.rememberFields();
        super.onClose();
    }

    /**
     * Choosing a bottle type rebuilds the potion grid with that type from the top and moves the
     * check mark to the chosen button.
     */
    private void addPotionTypeButton(int x, int y, int w, ItemCatalog.PotionBottleType type) {
        Button button = Button.builder(potionTypeLabel(type), b -> {
            this.potionType = type;
            this.scroll = 0;
            this.refreshPotionTypeLabels();
            this.rebuildVisible();
        }).bounds(x, y, w, 16).build();
        this.potionTypeButtons.add(button);
        this.addRenderableWidget(button);
    }

    /**
     * The label is a literal built from the translated text, with a check mark before the current
     * type. The switch has no default, so adding a bottle type makes this switch fail to compile
     * until a key is added.
     */
    private Component potionTypeLabel(ItemCatalog.PotionBottleType type) {
        String key = switch (type) {
            case DRINK -> "screen.itempanel.potion_type.drink";
            case SPLASH -> "screen.itempanel.potion_type.splash";
            case LINGERING -> "screen.itempanel.potion_type.lingering";
            case ARROW -> "screen.itempanel.potion_type.arrow";
        };
        return Component.literal((this.potionType == type ? "✔ " : "")
                + Component.translatable(key).getString());
    }

    /**
     * Same literal pattern as the other toggles: a check mark when the filter is on, and text that
     * depends on the current enchant step.
     */
    private Component compatibleOnlyLabel() {
        String key = this.enchantStep == EnchantStep.PICK_ENCHANT
                ? "screen.itempanel.enchant.compatible_enchants"
                : "screen.itempanel.enchant.enchantable_items";
        return Component.literal((this.compatibleOnly ? "✔ " : "")
                + Component.translatable(key).getString());
    }

    /**
     * Marks the button of the active step; updateWidgetVisibility calls this for both buttons
     * after each step change.
     */
    private Component enchantViewLabel(EnchantStep step) {
        String key = step == EnchantStep.PICK_ITEM
                ? "screen.itempanel.enchant.step_item"
                : "screen.itempanel.enchant.step_enchant";
        return Component.literal((this.enchantStep == step ? "✔ " : "")
                + Component.translatable(key).getString());
    }

    /**
     * Pairs buttons with values() by index, so it relies on init having added the buttons in the
     * enum's declaration order.
     */
    private void refreshPotionTypeLabels() {
        ItemCatalog.PotionBottleType[] values = ItemCatalog.PotionBottleType.values();
        for (int i = 0; i < this.potionTypeButtons.size() && i < values.length; i++) {
            this.potionTypeButtons.get(i).setMessage(potionTypeLabel(values[i]));
        }
    }

    /**
     * The builder label is replaced at once with one showing the flag's current state. Each click
     * runs the toggle, then relabels all flag buttons.
     */
    private void addSpawnFlagButton(int x, int y, int w, String label, Runnable toggle,
                                    BooleanSupplier state) {
        Button button = Button.builder(Component.literal(label), b -> {
            toggle.run();
            this.refreshSpawnFlagLabels();
        }).bounds(x, y, w, 16).build();
        button.setMessage(Component.literal((state.getAsBoolean() ? "✔ " : "") + label));
        this.spawnFlagButtons.add(button);
        this.addRenderableWidget(button);
    }

    /**
     * Pairs buttons, labels and states by index, so the arrays must stay in the order the buttons
     * were added in init.
     */
    private void refreshSpawnFlagLabels() {
        String[] labels = {"NoAI", "Invuln", "Silent", "Glow", "Persist", "Baby", "NameVisible"};
        boolean[] states = {this.spawnNoAi, this.spawnInvulnerable, this.spawnSilent,
                this.spawnGlowing, this.spawnPersist, this.spawnBaby, this.spawnNameVisible};
        for (int i = 0; i < this.spawnFlagButtons.size() && i < labels.length; i++) {
            this.spawnFlagButtons.get(i).setMessage(Component.literal((states[i] ? "✔ " : "") + labels[i]));
        }
    }

    /**
     * Installs the box's only responder. Non-digits are removed and the text cut to maxDigits;
     * when that changes the text, setValue fires the responder again with the cleaned value, and
     * only that clean pass runs afterChange. With 3 digits, typing "12a45" becomes "124" and
     * afterChange runs once.
     */
    private void restrictDigits(EditBox box, int maxDigits, Runnable afterChange) {
        box.setResponder(value -> {
            String cleaned = value.replaceAll("\\D", "");
            if (cleaned.length() > maxDigits) cleaned = cleaned.substring(0, maxDigits);
            if (!cleaned.equals(value)) {
                box.setValue(cleaned);
            } else if (afterChange != null) {
                afterChange.run();
            }
        });
    }

    /**
     * Turns commas into dots and keeps digits, one dot and at most one minus, which must lead. A
     * minus anywhere else removes every minus: "-1,5.2a" becomes "-1.52" and "3-4" becomes "34".
     * The text is cut to 12 characters, and a changed value is written back, which runs the
     * responder once more on clean text.
     */
    private void restrictDecimal(EditBox box) {
        box.setResponder(value -> {
            String cleaned = value.replace(',', '.').replaceAll("[^0-9.\\-]", "");
            int dot = cleaned.indexOf('.');
            if (dot >= 0) cleaned = cleaned.substring(0, dot + 1) + cleaned.substring(dot + 1).replace(".", "");
            if (cleaned.indexOf('-') > 0) cleaned = cleaned.replace("-", "");
            else if (cleaned.startsWith("-")) cleaned = "-" + cleaned.substring(1).replace("-", "");
            if (cleaned.length() > 12) cleaned = cleaned.substring(0, 12);
            if (!cleaned.equals(value)) box.setValue(cleaned);
        });
    }

    /**
     * Literal label with a check mark on whichever target, self or mob, is active.
     */
    private Component attributeTargetLabel(boolean self) {
        String key = self ? "screen.itempanel.attributes.self" : "screen.itempanel.attributes.mob";
        boolean selected = self == this.attributeSelf;
        return Component.literal((selected ? "✔ " : "") + Component.translatable(key).getString());
    }

    private void refreshAttributeTargetLabels() {
        if (this.attributeSelfButton != null)
            this.attributeSelfButton.setMessage(attributeTargetLabel(true));
        if (this.attributeMobButton != null)
            this.attributeMobButton.setMessage(attributeTargetLabel(false));
    }
    /**
     * Falls back to the global client when the screen field is not set, which lets
     * captureNearbyMob and the attribute helpers run from the constructor.
     */
    private Minecraft mc() {
        return this.minecraft != null ? this.minecraft : Minecraft.getInstance();
    }

    /**
     * Clears the remembered mob, then prefers a living non-player under the crosshair. Otherwise
     * it scans rendered entities for the closest living non-player within a squared distance of
     * 256, that is 16 blocks: a mob 10 blocks away (100) qualifies, one 20 blocks away (400) does
     * not. With equal distances the later entity wins because of <=. If nothing qualifies, both
     * fields stay cleared.
     */
    private void captureNearbyMob() {
        this.nearbyMobId = null;
        this.nearbyMobName = "";
        Minecraft mc = this.mc();
        if (mc == null || mc.level == null || mc.player == null) return;
        LivingEntity chosen = null;
        if (mc.crosshairPickEntity instanceof LivingEntity crosshair
                && crosshair.isAlive() && crosshair != mc.player
                && !(crosshair instanceof Player)) {
            chosen = crosshair;
        } else {
            double best = 256.0D;
            for (Entity entity : mc.level.entitiesForRendering()) {
                if (!(entity instanceof LivingEntity living) || !living.isAlive()) continue;
                if (living == mc.player || living instanceof Player) continue;
                double distance = living.distanceToSqr(mc.player);
                if (distance <= best) {
                    best = distance;
                    chosen = living;
                }
            }
        }
        if (chosen != null) {
            this.nearbyMobId = chosen.getUUID();
            this.nearbyMobName = chosen.getName().getString();
        }
    }

    /**
     * Looks up the remembered UUID among rendered living entities. If that mob is gone or dead, it
     * captures a new mob and looks it up once more, and returns null when even that finds nothing.
     */
    private LivingEntity resolvedNearbyMob() {
        Minecraft mc = this.mc();
        if (mc == null || mc.level == null) return null;
        if (this.nearbyMobId != null) {
            for (Entity entity : mc.level.entitiesForRendering()) {
                if (entity instanceof LivingEntity living
                        && this.nearbyMobId.equals(living.getUUID()) && living.isAlive()) {
                    return living;
                }
            }
        }
        this.captureNearbyMob();
        if (this.nearbyMobId == null) return null;
        for (Entity entity : mc.level.entitiesForRendering()) {
            if (entity instanceof LivingEntity living
                    && this.nearbyMobId.equals(living.getUUID()) && living.isAlive()) {
                return living;
            }
        }
        return null;
    }

    /**
     * Entity whose attribute values are shown and checked: the local player in self mode,
     * otherwise the resolved nearby mob, which may be null.
     */
    private LivingEntity attributeTargetEntity() {
        if (this.attributeSelf) {
            Minecraft mc = this.mc();
            return mc == null ? null : mc.player;
        }
        return this.resolvedNearbyMob();
    }

    private String attributeSelector() {
        if (this.attributeSelf) return "@s";
        LivingEntity mob = this.resolvedNearbyMob();
        return mob != null ? mob.getStringUUID() : ServerCommands.nearestMobSelector();
    }

    /**
     * Action buttons are 20 pixels tall and join a group so that updateWidgetVisibility can hide
     * them together.
     */
    private void addActionButton(List<Button> group, int x, int y, int w, String key, Runnable action) {
        Button button = Button.builder(Component.translatable(key), b -> action.run())
                .bounds(x, y, w, 20).build();
        group.add(button);
        this.addRenderableWidget(button);
    }

    /**
     * Switching tabs resets scroll, falls back to the first step when that tab's base selection is
     * empty, refreshes players or the mob on tabs that show them, and clears the search except on
     * ITEMS and FAVORITES, whose query carries over. Catalogs are then reloaded, so registry
     * contents are read fresh on every switch.
     */
    private void addTabButton(int x, int y, int w, Tab target, String key) {
        this.addRenderableWidget(
                Button.builder(Component.translatable(key), b -> {
                    this.tab = target;
                    this.scroll = 0;
                    if (target == Tab.ENCHANTED && this.selectedBaseItem.isEmpty()) {
                        this.enchantStep = EnchantStep.PICK_ITEM;
                    }
                    if (target == Tab.BANNERS && this.selectedBannerBase.isEmpty()) {
                        this.bannerStep = BannerStep.PICK_BASE;
                    }
                    if (target == Tab.KILL || target == Tab.EFFECTS || target == Tab.TP) {
                        this.refreshOnlinePlayers();
                    }
                    if (target == Tab.ATTRIBUTES) this.captureNearbyMob();
                    // Clearing the box fires its responder, which rebuilds with the old catalogs;
                    // the reload and rebuild below then produce the final list.
                    if (this.searchBox != null && target != Tab.ITEMS && target != Tab.FAVORITES) {
                        this.searchBox.setValue("");
                    }
                    this.reloadData();
                    this.rebuildVisible();
                    this.updateWidgetVisibility();
                }).bounds(x, y, w, 16).build()
        );
    }

    /**
     * Reads the connection's player list; with no connection the list stays empty. The local name
     * is compared without regard to case, and the sort keeps indices in the drawn lists equal to
     * those computed in pickFromMouse.
     */
    private void refreshOnlinePlayers() {
        this.onlinePlayers.clear();
        if (this.minecraft == null || this.minecraft.getConnection() == null) return;
        String self = this.minecraft.player != null
                ? this.minecraft.player.getGameProfile().name()
                : "";
        for (PlayerInfo info : this.minecraft.getConnection().getOnlinePlayers()) {
            String name = info.getProfile().name();
            if (!name.equalsIgnoreCase(self)) {
                this.onlinePlayers.add(name);
            }
        }
        this.onlinePlayers.sort(String.CASE_INSENSITIVE_ORDER);
    }

    /**
     * Prefers the connection's registries, then the level's, and returns null when neither exists;
     * the ItemCatalog calls below receive that value as it is.
     */
    private HolderLookup.Provider registries() {
        if (this.minecraft != null && this.minecraft.getConnection() != null) {
            return this.minecraft.getConnection().registryAccess();
        }
        return this.minecraft != null && this.minecraft.level != null
                ? this.minecraft.level.registryAccess()
                : null;
    }

    /**
     * Clears every list first, so a failed load leaves that list empty rather than stale. Each
     * catalog has its own try, so one failure is logged and the others still load.
     */
    private void reloadData() {
        this.enchantments.clear();
        this.potions.clear();
        this.effects.clear();
        this.attributes.clear();
        this.entities.clear();
        this.bannerPatterns.clear();
        this.structures.clear();
        HolderLookup.Provider registries = this.registries();
        List<String> structureIds = ItemCatalog.allStructureIds(registries);
        // An empty result falls back to the fixed ids in VanillaStructures.IDS.
        if (structureIds.isEmpty()) {
            this.structures.addAll(VanillaStructures.IDS);
        } else {
            this.structures.addAll(structureIds);
        }
        try {
            this.entities.addAll(ItemCatalog.allSummonableEntities());
        } catch (Exception e) {
            ItemPanelMod.LOGGER.error("Failed to load summonable entities", e);
        }
        try {
            this.enchantments.addAll(ItemCatalog.allEnchantments(registries));
        } catch (Exception e) {
            ItemPanelMod.LOGGER.error("Failed to load enchantments", e);
        }
        try {
            this.potions.addAll(ItemCatalog.allPotions());
        } catch (Exception e) {
            ItemPanelMod.LOGGER.error("Failed to load potions", e);
        }
        try {
            this.effects.addAll(ItemCatalog.allEffects());
        } catch (Exception e) {
            ItemPanelMod.LOGGER.error("Failed to load effects", e);
        }
        try {
            this.attributes.addAll(AttributeCatalog.all());
        } catch (Exception e) {
            ItemPanelMod.LOGGER.error("Failed to load attributes", e);
        }
        try {
            this.bannerPatterns.addAll(ItemCatalog.allBannerPatterns(registries));
        } catch (Exception e) {
            ItemPanelMod.LOGGER.error("Failed to load banner patterns", e);
        }
    }

    /**
     * Derives each widget's visibility from the tab and step alone, and must run after any change
     * of either, since nothing else hides widgets. itemTools is true for ITEMS, ENCHANTED,
     * POTIONS, HEADS, FAVORITES and BANNERS.
     */
    private void updateWidgetVisibility() {
        boolean enchanted = this.tab == Tab.ENCHANTED;
        boolean heads = this.tab == Tab.HEADS;
        boolean potionsTab = this.tab == Tab.POTIONS;
        boolean effectsTab = this.tab == Tab.EFFECTS;
        boolean structuresTab = this.tab == Tab.STRUCTURES;
        boolean spawnTab = this.tab == Tab.SPAWN;
        boolean tpTab = this.tab == Tab.TP;
        boolean bannersTab = this.tab == Tab.BANNERS;
        boolean attributesTab = this.tab == Tab.ATTRIBUTES;
        boolean world = this.tab == Tab.WORLD;
        boolean kill = this.tab == Tab.KILL;
        boolean listTab = structuresTab || effectsTab || spawnTab;
        boolean itemTools = !world && !kill && !listTab && !tpTab && !attributesTab;
        this.levelBox.visible = enchanted || potionsTab || effectsTab;
        this.durationBox.visible = effectsTab;
        this.playerNameBox.visible = heads;
        this.enchantStepItemButton.visible = enchanted;
        this.enchantStepEnchantButton.visible = enchanted;
        this.clearEnchantsButton.visible = enchanted;
        this.allEnchantsButton.visible = enchanted;
        this.maxEnchantsButton.visible = enchanted;
        this.compatibleOnlyButton.visible = enchanted;
        // Check marks on these labels depend on the step, so they are rebuilt on each visibility
        // pass.
        this.enchantStepItemButton.setMessage(enchantViewLabel(EnchantStep.PICK_ITEM));
        this.enchantStepEnchantButton.setMessage(enchantViewLabel(EnchantStep.PICK_ENCHANT));
        this.compatibleOnlyButton.setMessage(compatibleOnlyLabel());
        this.bannerStepBaseButton.visible = bannersTab;
        this.bannerStepPatternButton.visible = bannersTab;
        this.bannerClearButton.visible = bannersTab;
        this.headButton.visible = heads;
        // The search box is hidden only on WORLD, KILL and TP, which have nothing to filter.
        this.searchBox.visible = itemTools || listTab || attributesTab
                || (bannersTab && this.bannerStep == BannerStep.PICK_PATTERN);
        // amountBox and attributeValueBox share a position; amount shows on item tabs and SPAWN,
        // the attribute value only on ATTRIBUTES, so at most one is visible.
        this.amountBox.visible = (itemTools || spawnTab) && !attributesTab;
        this.attributeValueBox.visible = attributesTab;
        this.attributeSelfButton.visible = attributesTab;
        this.attributeMobButton.visible = attributesTab;
        this.refreshAttributeTargetLabels();
        this.favoriteButton.visible = itemTools;
        // Sorting is offered only where the grid is drawn, the same set that isItemGridTab tests.
        this.sortButton.visible = itemTools && (this.tab == Tab.ITEMS
                || this.tab == Tab.FAVORITES
                || this.tab == Tab.POTIONS
                || this.tab == Tab.HEADS
                || (this.tab == Tab.ENCHANTED && this.enchantStep == EnchantStep.PICK_ITEM)
                || (this.tab == Tab.BANNERS && this.bannerStep == BannerStep.PICK_BASE));
        this.giveButton.visible = itemTools;
        this.effectSelfButton.visible = effectsTab;
        // All and Max build on the base item, so they stay disabled until one is chosen.
        this.allEnchantsButton.active = enchanted && !this.selectedBaseItem.isEmpty();
        this.maxEnchantsButton.active = enchanted && !this.selectedBaseItem.isEmpty();
        this.spawnNameBox.visible = spawnTab;
        this.spawnTagsBox.visible = spawnTab;
        this.nbtBox.visible = spawnTab;
        this.spawnButton.visible = spawnTab;
        this.warpNameBox.visible = tpTab;
        this.saveWarpButton.visible = tpTab;
        for (Button button : this.potionTypeButtons) button.visible = potionsTab;
        for (Button button : this.spawnFlagButtons) button.visible = spawnTab;
        for (Button button : this.worldButtons) button.visible = world;
        for (Button button : this.killButtons) button.visible = kill;
    }

    /**
     * Refills the grid for the current tab from the catalogs, filtered by the search box, then
     * sorts with the current mode and clamps scroll. Catalog and favourite stacks are added as
     * copies; potion and custom head stacks are created here and added as they are.
     */
    private void rebuildVisible() {
        this.visibleStacks.clear();
        // The item last clicked belongs to the old list, so the give and favourite buttons have no
        // target again.
        this.selectedStack = ItemStack.EMPTY;
        String query = this.searchBox == null ? "" : this.searchBox.getValue().trim().toLowerCase(Locale.ROOT);

        switch (this.tab) {
            case ITEMS -> {
                for (ItemStack stack : ItemCatalog.allItems()) {
                    if (this.matches(stack, query)) this.visibleStacks.add(stack.copy());
                }
            }
            case ENCHANTED -> {
                // Only PICK_ITEM uses the grid. In PICK_ENCHANT the grid stays empty and
                // renderEnchantList draws filteredEnchantments instead.
                if (this.enchantStep == EnchantStep.PICK_ITEM) {
                    for (ItemStack stack : ItemCatalog.allItems()) {
                        if (this.matches(stack, query)
                                && (!this.compatibleOnly || ItemCatalog.isEnchantableItem(stack, this.enchantments))) {
                            this.visibleStacks.add(stack.copy());
                        }
                    }
                }
            }
            case POTIONS -> {
                // Every potion is built as a stack of one with the current bottle type and level,
                // then filtered like other stacks.
                int potionLevel = this.parseLevel();
                for (Holder.Reference<Potion> potion : this.potions) {
                    ItemStack stack = ItemCatalog.potionStack(potion, this.potionType, 1, potionLevel);
                    if (this.matches(stack, query)) this.visibleStacks.add(stack);
                }
            }
            case HEADS -> {
                for (ItemStack stack : ItemCatalog.vanillaHeads()) {
                    if (this.matches(stack, query)) this.visibleStacks.add(stack.copy());
                }
                // Custom heads come after the vanilla heads, and the sort below mixes both into
                // one order.
                for (String headName : HeadsStorage.getNames()) {
                    ItemStack customHead = ItemCatalog.playerHead(headName);
                    if (this.matches(customHead, query)) this.visibleStacks.add(customHead);
                }
            }
            case FAVORITES -> {
                for (ItemStack stack : FavoritesStorage.getFavorites()) {
                    if (this.matches(stack, query)) this.visibleStacks.add(stack.copy());
                }
            }
            case BANNERS -> {
                if (this.bannerStep == BannerStep.PICK_BASE) {
                    for (ItemStack stack : ItemCatalog.baseBanners()) {
                        if (this.matches(stack, query)) this.visibleStacks.add(stack.copy());
                    }
                }
            }
            // List tabs draw from their own filtered lists, so the grid stays empty for them.
            default -> { }
        }

        if (!this.visibleStacks.isEmpty()) {
            ItemCatalog.sortStacks(this.visibleStacks, this.sortMode);
        }

        // On list views maxScrollRows measures the filtered list rather than the empty grid, so
        // the clamp still fits what is drawn.
        int maxScroll = Math.max(0, this.maxScrollRows());
        this.scroll = Mth.clamp(this.scroll, 0, maxScroll);
    }

    /**
     * The highest scroll is the content length minus the rows the matching render method draws: 5
     * enchantments, 7 patterns, 8 structures, effects or entities, 9 attributes, 10 warps and
     * players, 6 kill-list players. The grid counts whole rows: 100 stacks take (100 + 15) / 16 =
     * 7 rows, so with 5 visible rows scroll runs from 0 to 2.
     */
    private int maxScrollRows() {
        if (this.tab == Tab.ENCHANTED && this.enchantStep == EnchantStep.PICK_ENCHANT) {
            return Math.max(0, this.filteredEnchantments().size() - 5);
        }
        if (this.tab == Tab.BANNERS && this.bannerStep == BannerStep.PICK_PATTERN) {
            return Math.max(0, this.filteredBannerPatterns().size() - 7);
        }
        if (this.tab == Tab.STRUCTURES) return Math.max(0, this.filteredStructures().size() - 8);
        if (this.tab == Tab.EFFECTS) return Math.max(0, this.filteredEffects().size() - 8);
        if (this.tab == Tab.SPAWN) return Math.max(0, this.filteredEntities().size() - 8);
        if (this.tab == Tab.ATTRIBUTES) return Math.max(0, this.filteredAttributes().size() - 9);
        if (this.tab == Tab.TP) {
            // The warp and player columns share one scroll value, so the longer list sets the
            // limit.
            return Math.max(0, Math.max(TeleportStorage.getPoints().size(), this.onlinePlayers.size()) - 10);
        }
        if (this.tab == Tab.KILL) return Math.max(0, this.onlinePlayers.size() - 6);
        if (this.tab == Tab.WORLD) return 0;
        return Math.max(0, (this.visibleStacks.size() + COLS - 1) / COLS - ROWS);
    }

    /**
     * Always returns a new list; the matching rule belongs to StructureCatalog.matches.
     */
    private List<String> filteredStructures() {
        String query = this.searchBox == null ? "" : this.searchBox.getValue().trim().toLowerCase(Locale.ROOT);
        List<String> filtered = new ArrayList<>();
        for (String id : this.structures) {
            if (StructureCatalog.matches(id, query)) filtered.add(id);
        }
        return filtered;
    }

    /**
     * An empty query returns the field list itself rather than a copy, so callers must only read
     * the result. Otherwise an effect matches on its display name or its registry id.
     */
    private List<Holder.Reference<MobEffect>> filteredEffects() {
        String query = this.searchBox == null ? "" : this.searchBox.getValue().trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) return this.effects;
        List<Holder.Reference<MobEffect>> filtered = new ArrayList<>();
        for (Holder.Reference<MobEffect> effect : this.effects) {
            String name = effect.value().getDisplayName().getString().toLowerCase(Locale.ROOT);
            String id = effect.key().identifier().toString().toLowerCase(Locale.ROOT);
            if (name.contains(query) || id.contains(query)) filtered.add(effect);
        }
        return filtered;
    }

    /**
     * Same rule as filteredEffects: the field list itself for an empty query, otherwise matches on
     * description or registry id.
     */
    private List<Holder.Reference<EntityType<?>>> filteredEntities() {
        String query = this.searchBox == null ? "" : this.searchBox.getValue().trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) return this.entities;
        List<Holder.Reference<EntityType<?>>> filtered = new ArrayList<>();
        for (Holder.Reference<EntityType<?>> entity : this.entities) {
            String name = entity.value().getDescription().getString().toLowerCase(Locale.ROOT);
            String id = entity.key().identifier().toString().toLowerCase(Locale.ROOT);
            if (name.contains(query) || id.contains(query)) filtered.add(entity);
        }
        return filtered;
    }

    /**
     * The display name depends on bannerDye, so picking another dye can change which patterns
     * match a query. An empty query returns the field list itself.
     */
    private List<Holder.Reference<BannerPattern>> filteredBannerPatterns() {
        String query = this.searchBox == null ? "" : this.searchBox.getValue().trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) return this.bannerPatterns;
        List<Holder.Reference<BannerPattern>> filtered = new ArrayList<>();
        for (Holder.Reference<BannerPattern> pattern : this.bannerPatterns) {
            String id = pattern.key().identifier().toString().toLowerCase(Locale.ROOT);
            String name = ItemCatalog.patternDisplayName(pattern, this.bannerDye).getString().toLowerCase(Locale.ROOT);
            if (id.contains(query) || name.contains(query)) filtered.add(pattern);
        }
        return filtered;
    }

    /**
     * The chosen base at count one with the selected layers in order; empty until a base is
     * chosen.
     */
    private ItemStack buildBannerResult() {
        if (this.selectedBannerBase.isEmpty()) return ItemStack.EMPTY;
        return ItemCatalog.bannerStack(this.selectedBannerBase, this.selectedBannerLayers, 1);
    }

    /**
     * Keeps a single-count copy, drops layers from any earlier base and moves to the pattern step
     * with the pattern list at the top.
     */
    private void selectBannerBase(ItemStack stack) {
        this.selectedBannerBase = stack.copyWithCount(1);
        this.selectedBannerLayers.clear();
        this.bannerStep = BannerStep.PICK_PATTERN;
        this.scroll = 0;
        this.rebuildVisible();
        this.updateWidgetVisibility();
    }

    /**
     * Joins the flags, custom name, tags and extra text into one SNBT compound, or returns "" when
     * nothing is set. With NoAI and Glow on, the name Guard "A", tags "a, b c" and extra
     * "{Health:5f}", the result is {NoAI:1b,Glowing:1b,CustomName:{text:"Guard
     * \"A\""},CustomNameVisible:1b,Tags:["a","b","c"],Health:5f}.
     */
    private String buildSpawnNbt() {
        List<String> parts = new ArrayList<>();
        if (this.spawnNoAi) parts.add("NoAI:1b");
        if (this.spawnInvulnerable) parts.add("Invulnerable:1b");
        if (this.spawnSilent) parts.add("Silent:1b");
        if (this.spawnGlowing) parts.add("Glowing:1b");
        if (this.spawnPersist) parts.add("PersistenceRequired:1b");
        // Both IsBaby and Age:-24000 are written, so the flag covers mobs that read either key.
        if (this.spawnBaby) { parts.add("IsBaby:1b"); parts.add("Age:-24000"); }
        String customName = this.spawnNameBox == null ? "" : this.spawnNameBox.getValue().trim();
        if (!customName.isEmpty()) {
            // Backslashes are escaped before quotes so the backslashes added for quotes are not
            // doubled: a\b"c becomes a\\b\"c.
            String escaped = customName.replace("\\", "\\\\").replace("\"", "\\\"");
            parts.add("CustomName:{text:\"" + escaped + "\"}");
            if (this.spawnNameVisible) parts.add("CustomNameVisible:1b");
        }
        String tagsRaw = this.spawnTagsBox == null ? "" : this.spawnTagsBox.getValue().trim();
        if (!tagsRaw.isEmpty()) {
            StringBuilder tagList = new StringBuilder("Tags:[");
            boolean first = true;
            // Splits on runs of commas and whitespace; a leading separator yields an empty first
            // piece, which is skipped, and quotes inside a tag are removed. If no tag survives,
            // first stays true and no Tags key is added.
            for (String tag : tagsRaw.split("[,\\s]+")) {
                if (tag.isBlank()) continue;
                if (!first) tagList.append(',');
                first = false;
                tagList.append('"').append(tag.trim().replace("\"", "")).append('"');
            }
            tagList.append(']');
            if (!first) parts.add(tagList.toString());
        }
        String extra = this.nbtBox == null ? "" : this.nbtBox.getValue().trim();
        if (!extra.isEmpty()) {
            // Outer braces are stripped so the text merges into the one compound built here; "{}"
            // leaves nothing and adds no part.
            if (extra.startsWith("{") && extra.endsWith("}") && extra.length() >= 2) {
                extra = extra.substring(1, extra.length() - 1).trim();
            }
            if (!extra.isEmpty()) parts.add(extra);
        }
        return parts.isEmpty() ? "" : "{" + String.join(",", parts) + "}";
    }

    /**
     * The selected entity wins over the hovered one. When the summon button is pressed,
     * mouseClicked has already recomputed hover for a point outside the list, so in practice the
     * entity picked by an earlier list click is summoned.
     */
    private void summonHoveredOrSelected() {
        Holder.Reference<EntityType<?>> target = this.selectedEntity != null
                ? this.selectedEntity : this.hoveredEntity;
        if (target == null) return;
        ServerCommands.summon(target.key().identifier().toString(),
                this.parseAmount(), this.buildSpawnNbt());
    }

    /**
     * The box holds at most 5 digits, so parsing fails only when it is empty, which yields 30; "0"
     * is raised to 1.
     */
    private int parseDurationSeconds() {
        try {
            return Mth.clamp(Integer.parseInt(this.durationBox.getValue()), 1, 99_999);
        } catch (NumberFormatException e) {
            return 30;
        }
    }

    private void applyHoveredEffect(String targetName) {
        this.applyEffectTo(targetName);
    }

    /**
     * The hovered effect wins and becomes the selection, so later clicks on the self button repeat
     * it. The level box is sent as an amplifier one lower: level 1 gives 0 and level 255 gives
     * 254. A null name is sent as "".
     */
    private void applyEffectTo(String targetName) {
        Holder.Reference<MobEffect> effect = this.hoveredEffect != null ? this.hoveredEffect : this.selectedEffect;
        if (effect == null) return;
        this.selectedEffect = effect;
        ServerCommands.giveEffect(effect.key().identifier().toString(),
                Math.max(0, this.parseLevel() - 1),
                this.parseDurationSeconds(),
                targetName == null ? "" : targetName);
    }

    /**
     * The field list itself for an empty query; otherwise matches on the catalog's display name or
     * the registry id.
     */
    private List<Holder.Reference<Attribute>> filteredAttributes() {
        String query = this.searchBox == null ? "" : this.searchBox.getValue().trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) return this.attributes;
        List<Holder.Reference<Attribute>> filtered = new ArrayList<>();
        for (Holder.Reference<Attribute> attribute : this.attributes) {
            String name = AttributeCatalog.displayName(attribute).toLowerCase(Locale.ROOT);
            String id = attribute.key().identifier().toString().toLowerCase(Locale.ROOT);
            if (name.contains(query) || id.contains(query)) filtered.add(attribute);
        }
        return filtered;
    }

    /**
     * Commas are read as dots. Text the filter still lets through but that is no number, such as
     * "-" or ".", or an empty box, gives 1.0.
     */
    private double parseAttributeValue() {
        try {
            return Double.parseDouble(this.attributeValueBox.getValue().replace(',', '.'));
        } catch (RuntimeException e) {
            return 1.0D;
        }
    }

    /**
     * Sends nothing in mob mode when no mob can be resolved, or when the target has no instance of
     * the attribute; each case shows an overlay message instead. A left click sends the typed
     * value, a right click the attribute's default.
     */
    private void applyHoveredAttribute(boolean reset) {
        if (this.hoveredAttribute == null) return;
        Minecraft mc = this.mc();
        LivingEntity target = this.attributeTargetEntity();
        if (!this.attributeSelf && target == null) {
            if (mc != null) {
                mc.gui.hud.setOverlayMessage(
                        Component.translatable("screen.itempanel.attributes.no_mob"), false);
            }
            return;
        }
        // getAttribute gives null when the target has no instance of this attribute, and then no
        // command is sent.
        if (target != null && target.getAttribute(this.hoveredAttribute) == null) {
            if (mc != null) {
                mc.gui.hud.setOverlayMessage(
                        Component.translatable("screen.itempanel.attributes.missing"), false);
            }
            return;
        }
        double value = reset
                ? this.hoveredAttribute.value().getDefaultValue()
                : this.parseAttributeValue();
        ServerCommands.setAttribute(this.attributeSelector(),
                this.hoveredAttribute.key().identifier().toString(), value);
        // Writes the sent value back in the catalog's format, so after a reset the box shows the
        // default that was applied.
        if (this.attributeValueBox != null) {
            this.attributeValueBox.setValue(AttributeCatalog.formatValue(value));
        }
        if (mc != null) {
            mc.gui.hud.setOverlayMessage(Component.translatable(
                    "screen.itempanel.attributes.applied",
                    AttributeCatalog.displayName(this.hoveredAttribute),
                    AttributeCatalog.formatValue(value)), false);
        }
    }

    /**
     * Always returns a new list. The compatibility filter applies only once a base item is chosen;
     * before that every loaded enchantment is listed.
     */
    private List<Holder.Reference<Enchantment>> filteredEnchantments() {
        String query = this.searchBox == null ? "" : this.searchBox.getValue().trim().toLowerCase(Locale.ROOT);
        List<Holder.Reference<Enchantment>> filtered = new ArrayList<>();
        for (Holder.Reference<Enchantment> ench : this.enchantments) {
            if (this.compatibleOnly && !this.selectedBaseItem.isEmpty()
                    && !ItemCatalog.canApply(this.selectedBaseItem, ench)) {
                continue;
            }
            if (query.isEmpty()) {
                filtered.add(ench);
                continue;
            }
            String name = ench.value().description().getString().toLowerCase(Locale.ROOT);
            String id = ench.key().identifier().toString().toLowerCase(Locale.ROOT);
            if (name.contains(query) || id.contains(query)) filtered.add(ench);
        }
        return filtered;
    }

    /**
     * The caller passes a lower-cased query, so matching ignores case; a stack matches on its
     * hover name or its registry id, such as minecraft:diamond_sword.
     */
    private boolean matches(ItemStack stack, String query) {
        if (query.isEmpty()) return true;
        String name = stack.getHoverName().getString().toLowerCase(Locale.ROOT);
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().toLowerCase(Locale.ROOT);
        return name.contains(query) || id.contains(query);
    }

    /**
     * Builds a fresh single-count copy of the base item with the selected enchantments, each at
     * least level 1; with no selection the plain copy is returned, and with no base item it is
     * empty.
     */
    private ItemStack buildEnchantedResult() {
        if (this.selectedBaseItem.isEmpty()) return ItemStack.EMPTY;
        ItemStack stack = this.selectedBaseItem.copyWithCount(1);
        if (this.selectedEnchants.isEmpty()) return stack;

        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        for (Map.Entry<Holder<Enchantment>, Integer> entry
                : this.selectedEnchants.entrySet()) {
            mutable.set(entry.getKey(), Math.max(1, entry.getValue()));
        }
        stack.set(DataComponents.ENCHANTMENTS, mutable.toImmutable());
        return stack;
    }

    /**
     * Clamps to 1..64: "999" gives 64, "0" gives 1, and an empty box fails to parse and gives 1.
     */
    private int parseAmount() {
        try {
            return Mth.clamp(Integer.parseInt(this.amountBox.getValue()), 1, 64);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Clamps to 1..255; an empty box fails to parse and gives 1.
     */
    private int parseLevel() {
        try {
            return Mth.clamp(Integer.parseInt(this.levelBox.getValue()), 1, 255);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Replaces the selection with every loaded enchantment at the level-box level, limited to
     * applicable ones when compatibleOnly is on, then gives the amount-box count of the result at
     * once.
     */
    private void applyAllEnchantments() {
        if (this.selectedBaseItem.isEmpty()) return;
        int level = this.parseLevel();
        this.selectedEnchants.clear();
        for (Holder.Reference<Enchantment> enchantment : this.enchantments) {
            if (this.compatibleOnly && !ItemCatalog.canApply(this.selectedBaseItem, enchantment)) continue;
            this.selectedEnchants.put(enchantment, level);
        }
        ItemStack result = this.buildEnchantedResult();
        if (!result.isEmpty()) {
            this.giveStack(result.copyWithCount(this.parseAmount()));
        }
    }

    /**
     * Replaces the selection with the enchantments ItemCatalog.normalMaxEnchantments returns for
     * the base item, each at its own maximum level, then gives the result at once.
     */
    private void applyNormalMaxEnchantments() {
        if (this.selectedBaseItem.isEmpty()) return;
        this.selectedEnchants.clear();
        for (Holder.Reference<Enchantment> enchantment : ItemCatalog.normalMaxEnchantments(
                this.selectedBaseItem, this.enchantments)) {
            this.selectedEnchants.put(enchantment, enchantment.value().getMaxLevel());
        }
        ItemStack result = this.buildEnchantedResult();
        if (!result.isEmpty()) {
            this.giveStack(result.copyWithCount(this.parseAmount()));
        }
    }

    /**
     * The box is cleared and the grid rebuilt only when HeadsStorage.add accepts the name.
     */
    private void addPlayerHeadToList() {
        String name = this.playerNameBox == null ? "" : this.playerNameBox.getValue();
        if (HeadsStorage.add(name)) {
            this.playerNameBox.setValue("");
            this.scroll = 0;
            this.rebuildVisible();
        }
    }

    /**
     * Enchant and banner tabs give the built result even when the grid has no clicked stack; other
     * tabs give the last clicked stack and do nothing without one.
     */
    private void giveSelected() {
        if (this.tab == Tab.ENCHANTED) {
            ItemStack result = this.buildEnchantedResult();
            if (!result.isEmpty()) this.giveStack(result.copyWithCount(this.parseAmount()));
            return;
        }
        if (this.tab == Tab.BANNERS) {
            ItemStack result = this.buildBannerResult();
            if (!result.isEmpty()) this.giveStack(result.copyWithCount(this.parseAmount()));
            return;
        }
        if (this.selectedStack.isEmpty()) return;
        this.giveStack(this.selectedStack.copyWithCount(this.parseAmount()));
    }

    /**
     * Skips null and empty stacks, so callers can pass a result that may be empty.
     */
    private void giveStack(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return;
        ServerCommands.give(stack);
    }

    /**
     * When the star button is clicked, pickFromMouse has already recomputed hovered for the click
     * point, which lies outside the grid, so the fallbacks below pick the target.
     */
    private void toggleFavoriteHovered() {
        ItemStack target = this.hovered;
        // With nothing hovered, the favourite button falls back to the item being built, or to
        // the item last clicked in the grid.
        if ((target == null || target.isEmpty()) && this.tab == Tab.ENCHANTED) {
            target = this.buildEnchantedResult();
        }
        if ((target == null || target.isEmpty()) && this.tab == Tab.BANNERS) {
            target = this.buildBannerResult();
        }
        if (target == null || target.isEmpty()) target = this.selectedStack;
        if (target.isEmpty()) return;
        FavoritesStorage.toggleFavorite(target);
        // The favourites grid is built from storage, so it is rebuilt to show the change.
        if (this.tab == Tab.FAVORITES) this.rebuildVisible();
    }

    /**
     * Keeps a single-count copy, clears any earlier enchantment selection and moves to the
     * enchantment step with the list at the top.
     */
    private void selectBaseItem(ItemStack stack) {
        this.selectedBaseItem = stack.copyWithCount(1);
        this.selectedEnchants.clear();
        this.enchantStep = EnchantStep.PICK_ENCHANT;
        this.scroll = 0;
        this.rebuildVisible();
        this.updateWidgetVisibility();
    }

    /**
     * Clicking again at the same level removes the enchantment; at another level it changes it.
     * Example: with Sharpness stored at 3, a click with 3 in the level box removes it, and a click
     * with 5 sets it to 5.
     */
    private void toggleEnchant(Holder.Reference<Enchantment> enchantment) {
        int level = this.parseLevel();
        if (this.selectedEnchants.containsKey(enchantment)) {
            Integer current = this.selectedEnchants.get(enchantment);
            if (current != null && current == level) {
                this.selectedEnchants.remove(enchantment);
            } else {
                this.selectedEnchants.put(enchantment, level);
            }
        } else {
            this.selectedEnchants.put(enchantment, level);
        }
    }

    /**
     * Panel top plus 112; the grid and every 8-row, 7-row, 9-row and 5-row list start here, and
     * pickFromMouse relies on the same value.
     */
    private int gridTop() {
        return (this.height - PANEL_HEIGHT) / 2 + CONTENT_TOP + 20;
    }

    private int gridLeft() {
        return (this.width - PANEL_WIDTH) / 2 + 8;
    }

    /**
     * Draws the panel, field labels and the tab's content, recording hovered targets as it goes,
     * then lets Screen draw the widgets on top.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int left = (this.width - PANEL_WIDTH) / 2;
        int top = (this.height - PANEL_HEIGHT) / 2;

        graphics.fill(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, 0xE0101018);
        graphics.fill(left, top, left + PANEL_WIDTH, top + 1, 0xFF3D7EA6);

        graphics.text(this.font, this.title, left + 8, top - 12, 0xFFE8F1FF, false);
        // The amount and attribute value labels share a spot, as their boxes do; only the visible
        // box's label is drawn.
        if (this.amountBox != null && this.amountBox.visible) {
            graphics.text(this.font, Component.translatable("screen.itempanel.amount_label"),
                    left + 122, top + 60, 0xFFB8C7D9, false);
        }
        if (this.attributeValueBox != null && this.attributeValueBox.visible) {
            graphics.text(this.font, Component.translatable("screen.itempanel.attributes.value_label"),
                    left + 122, top + 60, 0xFFB8C7D9, false);
        }
        if (this.levelBox != null && this.levelBox.visible) {
            graphics.text(this.font, Component.translatable("screen.itempanel.level_label"),
                    left + 194, top + 60, 0xFFB8C7D9, false);
        }
        if (this.durationBox != null && this.durationBox.visible) {
            graphics.text(this.font, Component.translatable("screen.itempanel.effects.duration"),
                    left + 274, top + 60, 0xFFB8C7D9, false);
        }

        // Hover state is rebuilt from scratch on each frame, so a target from the previous frame
        // cannot stay hovered after the mouse leaves it.
        this.hovered = ItemStack.EMPTY;
        this.hoveredEnchant = null;
        this.hoveredPlayer = null;
        this.hoveredStructure = null;
        this.hoveredEffect = null;
        this.hoveredEntity = null;
        this.hoveredWarp = null;
        this.hoveredBannerPattern = null;
        this.hoveredDye = null;
        this.hoveredAttribute = null;

        // Exactly one content view is drawn per tab and step; the final branch draws the grid for
        // the remaining grid views.
        if (this.tab == Tab.WORLD) {
            graphics.text(this.font, Component.translatable("screen.itempanel.world.hint"),
                    left + 20, top + CONTENT_TOP + 4, 0xFFB8C7D9, false);
            graphics.text(this.font, Component.translatable("screen.itempanel.world.weather_hint"),
                    left + 20, top + CONTENT_TOP + 78, 0xFFB8C7D9, false);
        } else if (this.tab == Tab.KILL) {
            graphics.text(this.font, Component.translatable("screen.itempanel.kill.hint"),
                    left + 20, top + CONTENT_TOP - 18, 0xFFB8C7D9, false);
            this.renderPlayerKillList(graphics, mouseX, mouseY, left, top);
        } else if (this.tab == Tab.STRUCTURES) {
            graphics.text(this.font, Component.translatable("screen.itempanel.structure.hint"),
                    left + 8, top + CONTENT_TOP + 2, 0xFFB8C7D9, false);
            this.renderStructureList(graphics, mouseX, mouseY, left);
        } else if (this.tab == Tab.EFFECTS) {
            graphics.text(this.font, Component.translatable("screen.itempanel.effects.hint"),
                    left + 8, top + CONTENT_TOP + 2, 0xFFB8C7D9, false);
            this.renderEffectList(graphics, mouseX, mouseY, left, top);
        } else if (this.tab == Tab.ATTRIBUTES) {
            this.renderAttributeList(graphics, mouseX, mouseY, left, top);
        } else if (this.tab == Tab.SPAWN) {
            graphics.text(this.font, Component.translatable("screen.itempanel.spawn.hint"),
                    left + 8, top + CONTENT_TOP - 12, 0xFFB8C7D9, false);
            this.renderSpawnList(graphics, mouseX, mouseY, left);
        } else if (this.tab == Tab.TP) {
            graphics.text(this.font, Component.translatable("screen.itempanel.tp.hint"),
                    left + 20, top + CONTENT_TOP + 20, 0xFFB8C7D9, false);
            this.renderTeleportLists(graphics, mouseX, mouseY, left, top);
        } else if (this.tab == Tab.ENCHANTED && this.enchantStep == EnchantStep.PICK_ENCHANT) {
            this.renderEnchantList(graphics, mouseX, mouseY, left);
        } else if (this.tab == Tab.BANNERS && this.bannerStep == BannerStep.PICK_PATTERN) {
            this.renderBannerPatternList(graphics, mouseX, mouseY, left);
        } else {
            this.renderItemGrid(graphics, mouseX, mouseY);
        }

        // The preview slot appears only on the enchant and banner tabs. Status text is drawn
        // beside the banner step buttons, and through the last branch only on ITEMS, HEADS and
        // FAVORITES.
        if (this.tab == Tab.ENCHANTED) {
            this.renderItemPreview(graphics, mouseX, mouseY, left, top,
                    this.buildEnchantedResult(), "screen.itempanel.enchant.preview");
        } else if (this.tab == Tab.BANNERS) {
            this.renderItemPreview(graphics, mouseX, mouseY, left, top,
                    this.buildBannerResult(), "screen.itempanel.banner.preview");
            graphics.text(this.font, this.statusText(), left + 200, top + CONTENT_TOP + 3, 0xFFB8C7D9, false);
        } else if (this.tab != Tab.WORLD && this.tab != Tab.KILL && this.tab != Tab.STRUCTURES
                && this.tab != Tab.EFFECTS && this.tab != Tab.SPAWN && this.tab != Tab.TP
                && this.tab != Tab.ATTRIBUTES && this.tab != Tab.POTIONS) {
            graphics.text(this.font, this.statusText(), left + 8, top + CONTENT_TOP + 2, 0xFFB8C7D9, false);
        }
        // Widgets are drawn after the panel fill, so buttons and boxes appear above it.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Hovering the preview sets hovered and shows the item tooltip, so the result can be inspected
     * before it is given.
     */
    private void renderItemPreview(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                                   int left, int top, ItemStack preview, String hintKey) {
        int previewX = left + PANEL_WIDTH - 28;
        int previewY = top + PANEL_HEIGHT - 48;
        graphics.fill(previewX - 2, previewY - 2, previewX + 18, previewY + 18, 0xFF2A3340);
        if (!preview.isEmpty()) {
            graphics.item(preview, previewX, previewY);
            graphics.itemDecorations(this.font, preview, previewX, previewY);
            if (mouseX >= previewX && mouseX < previewX + 16
                    && mouseY >= previewY && mouseY < previewY + 16) {
                this.hovered = preview;
                graphics.setTooltipForNextFrame(this.font, preview, mouseX, mouseY);
            }
        }
        graphics.text(this.font, Component.translatable(hintKey),
                left + 8, top + PANEL_HEIGHT - 44, 0xFFB8C7D9, false);
    }

    /**
     * Draws 8 fixed rows of 18 pixels whether or not they hold an entry, with hover over the width
     * up to left + 220; pickFromMouse uses the same numbers.
     */
    private void renderSpawnList(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int left) {
        List<Holder.Reference<EntityType<?>>> list = this.filteredEntities();
        int listTop = this.gridTop();
        int listLeft = left + 8;
        int rowHeight = 18;

        if (list.isEmpty()) {
            graphics.text(this.font, Component.translatable("screen.itempanel.list.empty"),
                    listLeft + 4, listTop, 0xFFFFAA66, false);
            return;
        }

        for (int i = 0; i < 8; i++) {
            int index = this.scroll + i;
            int y = listTop + i * rowHeight;
            graphics.fill(listLeft, y, left + 220, y + rowHeight - 1, 0x44000000);
            if (index >= list.size()) continue;

            Holder.Reference<EntityType<?>> entity = list.get(index);
            ItemStack icon = ItemCatalog.spawnIcon(entity.value());
            if (!icon.isEmpty()) graphics.item(icon, listLeft + 1, y + 1);

            String label = entity.value().getDescription().getString();
            // Compared by registry key, so the marker follows the entity type even when the
            // filtered list is a new list.
            boolean selected = this.selectedEntity != null && this.selectedEntity.key().equals(entity.key());
            graphics.text(this.font, (selected ? "▶ " : "") + label,
                    listLeft + 20, y + 5, selected ? 0xFF7DFFB2 : 0xFFE8F1FF, false);

            if (mouseX >= listLeft && mouseX < left + 220 && mouseY >= y && mouseY < y + rowHeight) {
                this.hoveredEntity = entity;
                graphics.fill(listLeft, y, left + 220, y + rowHeight - 1, 0x33FFFFFF);
            }
        }
    }

    /**
     * Warps on the left, players on the right, 10 rows of 14 pixels starting 36 pixels below
     * CONTENT_TOP; both columns use the same scroll value.
     */
    private void renderTeleportLists(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                                     int left, int top) {
        List<TeleportStorage.Point> points = TeleportStorage.getPoints();
        int listTop = top + CONTENT_TOP + 36;
        int rowHeight = 14;

        graphics.text(this.font, Component.translatable("screen.itempanel.tp.points"),
                left + 20, listTop - 14, 0xFFE8F1FF, false);
        graphics.text(this.font, Component.translatable("screen.itempanel.tp.players"),
                left + 240, listTop - 14, 0xFFE8F1FF, false);

        for (int i = 0; i < 10; i++) {
            int index = this.scroll + i;
            int y = listTop + i * rowHeight;
            graphics.fill(left + 20, y, left + 230, y + rowHeight - 1, 0x44000000);
            if (index < points.size()) {
                TeleportStorage.Point point = points.get(index);
                graphics.text(this.font, point.shortLabel(), left + 24, y + 3, 0xFF7DFFB2, false);
                if (mouseX >= left + 20 && mouseX < left + 230 && mouseY >= y && mouseY < y + rowHeight) {
                    this.hoveredWarp = point;
                    graphics.fill(left + 20, y, left + 230, y + rowHeight - 1, 0x337DFFB2);
                }
            }
        }
        if (points.isEmpty()) {
            graphics.text(this.font, Component.translatable("screen.itempanel.tp.empty"),
                    left + 24, listTop, 0xFFFFAA66, false);
        }

        for (int i = 0; i < 10; i++) {
            int index = this.scroll + i;
            int y = listTop + i * rowHeight;
            graphics.fill(left + 240, y, left + PANEL_WIDTH - 20, y + rowHeight - 1, 0x44000000);
            if (index < this.onlinePlayers.size()) {
                String name = this.onlinePlayers.get(index);
                graphics.text(this.font, name, left + 244, y + 3, 0xFFE8F1FF, false);
                if (mouseX >= left + 240 && mouseX < left + PANEL_WIDTH - 20
                        && mouseY >= y && mouseY < y + rowHeight) {
                    this.hoveredPlayer = name;
                    graphics.fill(left + 240, y, left + PANEL_WIDTH - 20, y + rowHeight - 1, 0x33FFFFFF);
                }
            }
        }
        if (this.onlinePlayers.isEmpty()) {
            graphics.text(this.font, Component.translatable("screen.itempanel.kill.no_players"),
                    left + 244, listTop, 0xFFFFAA66, false);
        }
    }

    /**
     * Rows are 20 pixels tall to fit a title and a description line; hovering also shows a tooltip
     * with the title and the raw id.
     */
    private void renderStructureList(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int left) {
        List<String> list = this.filteredStructures();
        int listTop = this.gridTop();
        int listLeft = left + 8;
        int listRight = left + PANEL_WIDTH - 20;
        int rowHeight = 20;

        if (list.isEmpty()) {
            graphics.text(this.font, Component.translatable("screen.itempanel.list.empty"),
                    listLeft + 4, listTop, 0xFFFFAA66, false);
            return;
        }

        for (int i = 0; i < 8; i++) {
            int index = this.scroll + i;
            int y = listTop + i * rowHeight;
            graphics.fill(listLeft, y, listRight, y + rowHeight - 1, 0x44000000);
            if (index >= list.size()) continue;

            String id = list.get(index);
            ItemStack icon = StructureCatalog.icon(id);
            if (!icon.isEmpty()) graphics.item(icon, listLeft + 2, y + 2);

            graphics.text(this.font, StructureCatalog.title(id),
                    listLeft + 22, y + 2, 0xFFE8F1FF, false);
            graphics.text(this.font, StructureCatalog.description(id),
                    listLeft + 22, y + 11, 0xFFB8C7D9, false);

            if (mouseX >= listLeft && mouseX < listRight && mouseY >= y && mouseY < y + rowHeight) {
                this.hoveredStructure = id;
                graphics.fill(listLeft, y, listRight, y + rowHeight - 1, 0x33FFFFFF);
                graphics.setTooltipForNextFrame(this.font,
                        Component.translatable("screen.itempanel.structure.tooltip",
                                StructureCatalog.title(id), id),
                        mouseX, mouseY);
            }
        }
    }

    /**
     * The effect list scrolls with 8 rows of 18 pixels. The player column to its right shares the
     * row layout but always shows the first 8 players without scrolling.
     */
    private void renderEffectList(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int left, int top) {
        List<Holder.Reference<MobEffect>> list = this.filteredEffects();
        int listTop = this.gridTop();
        int listLeft = left + 8;
        int rowHeight = 18;

        if (list.isEmpty()) {
            graphics.text(this.font, Component.translatable("screen.itempanel.list.empty"),
                    listLeft + 4, listTop, 0xFFFFAA66, false);
        } else {
            for (int i = 0; i < 8; i++) {
                int index = this.scroll + i;
                int y = listTop + i * rowHeight;
                graphics.fill(listLeft, y, left + 220, y + rowHeight - 1, 0x44000000);
                if (index >= list.size()) continue;

                Holder.Reference<MobEffect> effect = list.get(index);
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Hud.getMobEffectSprite(effect),
                        listLeft + 1, y + 1, 16, 16);
                String label = effect.value().getDisplayName().getString();
                boolean selectedEffect = this.selectedEffect != null
                        && this.selectedEffect.key().equals(effect.key());
                graphics.text(this.font, (selectedEffect ? "✔ " : "") + label, listLeft + 20, y + 5,
                        selectedEffect ? 0xFF7DFFB2 : 0xFFE8F1FF, false);

                if (mouseX >= listLeft && mouseX < left + 220 && mouseY >= y && mouseY < y + rowHeight) {
                    this.hoveredEffect = effect;
                    graphics.fill(listLeft, y, left + 220, y + rowHeight - 1, 0x33FFFFFF);
                }
            }
        }

        graphics.text(this.font, Component.translatable("screen.itempanel.effects.players_list"),
                left + 230, listTop - 14, 0xFFE8F1FF, false);
        for (int i = 0; i < Math.min(8, this.onlinePlayers.size()); i++) {
            int y = listTop + i * rowHeight;
            String name = this.onlinePlayers.get(i);
            graphics.fill(left + 230, y, left + PANEL_WIDTH - 20, y + rowHeight - 1, 0x44000000);
            // Compared without regard to case, like the local-name check in refreshOnlinePlayers;
            // the selected player gets a marker and its own colour.
            boolean selected = name.equalsIgnoreCase(this.selectedEffectPlayer);
            graphics.text(this.font, (selected ? "▶ " : "") + name, left + 234, y + 3,
                    selected ? 0xFFE8F1FF : 0xFF7DFFB2, false);
            if (mouseX >= left + 230 && mouseX < left + PANEL_WIDTH - 20
                    && mouseY >= y && mouseY < y + rowHeight) {
                this.hoveredPlayer = name;
                graphics.fill(left + 230, y, left + PANEL_WIDTH - 20, y + rowHeight - 1, 0x337DFFB2);
            }
        }
        if (this.onlinePlayers.isEmpty()) {
            graphics.text(this.font, Component.translatable("screen.itempanel.kill.no_players"),
                    left + 234, listTop, 0xFFFFAA66, false);
        }

        // A blank selection is shown with the translated self text, matching how the self button
        // passes an empty name.
        String target = this.selectedEffectPlayer == null || this.selectedEffectPlayer.isBlank()
                ? Component.translatable("screen.itempanel.effects.target_self").getString()
                : this.selectedEffectPlayer;
        graphics.text(this.font,
                Component.translatable("screen.itempanel.effects.target", target),
                left + 8, top + PANEL_HEIGHT - 44, 0xFFB8C7D9, false);
    }

    /**
     * Shows each attribute's base value on the current target in 9 rows of 16 pixels; the target
     * is resolved once per frame, which can recapture a mob that has gone.
     */
    private void renderAttributeList(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                                     int left, int top) {
        List<Holder.Reference<Attribute>> list = this.filteredAttributes();
        int listTop = this.gridTop();
        int listLeft = left + 8;
        int listRight = left + PANEL_WIDTH - 12;
        int rowHeight = 16;

        LivingEntity target = this.attributeTargetEntity();
        String targetName;
        if (this.attributeSelf) {
            targetName = Component.translatable("screen.itempanel.attributes.self").getString();
        } else if (target != null) {
            // Uses the name stored at capture time, and the entity's current name only when that
            // is blank.
            targetName = this.nearbyMobName.isBlank()
                    ? target.getName().getString() : this.nearbyMobName;
        } else {
            targetName = Component.translatable("screen.itempanel.attributes.no_mob").getString();
        }

        graphics.text(this.font, Component.translatable("screen.itempanel.attributes.hint"),
                left + 190, top + CONTENT_TOP + 4, 0xFFB8C7D9, false);
        graphics.text(this.font,
                Component.translatable("screen.itempanel.attributes.target", targetName),
                left + 8, top + PANEL_HEIGHT - 44, 0xFFB8C7D9, false);

        if (list.isEmpty()) {
            graphics.text(this.font, Component.translatable("screen.itempanel.list.empty"),
                    listLeft + 4, listTop, 0xFFFFAA66, false);
            return;
        }

        for (int i = 0; i < 9; i++) {
            int index = this.scroll + i;
            int y = listTop + i * rowHeight;
            graphics.fill(listLeft, y, listRight, y + rowHeight - 1, 0x44000000);
            if (index >= list.size()) continue;

            Holder.Reference<Attribute> attribute = list.get(index);
            String name = AttributeCatalog.displayName(attribute);
            String current = "-";
            if (target != null) {
                // Any runtime exception from the lookup shows "-" for that row instead of ending
                // the frame.
                try {
                    AttributeInstance instance = target.getAttribute(attribute);
                    if (instance != null) current = AttributeCatalog.formatValue(instance.getBaseValue());
                } catch (RuntimeException ignored) {
                    current = "-";
                }
            }
            graphics.text(this.font, name, listLeft + 4, y + 4, 0xFFE8F1FF, false);
            graphics.text(this.font, current, listRight - 52, y + 4, 0xFF7DFFB2, false);

            if (mouseX >= listLeft && mouseX < listRight
                    && mouseY >= y && mouseY < y + rowHeight) {
                this.hoveredAttribute = attribute;
                graphics.fill(listLeft, y, listRight, y + rowHeight - 1, 0x33FFFFFF);
                graphics.setTooltipForNextFrame(this.font, Component.literal(name + "\n"
                        + attribute.key().identifier() + "\n"
                        + Component.translatable("screen.itempanel.attributes.tooltip",
                        current).getString()), mouseX, mouseY);
            }
        }
    }

    /**
     * Six rows of 14 pixels, 92 pixels below CONTENT_TOP, under the kill buttons; the empty
     * message replaces the rows when no other player is online.
     */
    private void renderPlayerKillList(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int left, int top) {
        graphics.text(this.font, Component.translatable("screen.itempanel.kill.players_list"),
                left + 20, top + CONTENT_TOP + 76, 0xFFE8F1FF, false);

        int listTop = top + CONTENT_TOP + 92;
        int listLeft = left + 20;
        int rowHeight = 14;

        if (this.onlinePlayers.isEmpty()) {
            graphics.text(this.font, Component.translatable("screen.itempanel.kill.no_players"),
                    listLeft, listTop, 0xFFFFAA66, false);
            return;
        }

        for (int i = 0; i < 6; i++) {
            int index = this.scroll + i;
            int y = listTop + i * rowHeight;
            graphics.fill(listLeft, y, left + PANEL_WIDTH - 20, y + rowHeight - 1, 0x44000000);
            if (index >= this.onlinePlayers.size()) continue;

            String name = this.onlinePlayers.get(index);
            graphics.text(this.font, "☠ " + name, listLeft + 4, y + 3, 0xFFFF8A8A, false);

            if (mouseX >= listLeft && mouseX < left + PANEL_WIDTH - 20
                    && mouseY >= y && mouseY < y + rowHeight) {
                this.hoveredPlayer = name;
                graphics.fill(listLeft, y, left + PANEL_WIDTH - 20, y + rowHeight - 1, 0x44FF5555);
            }
        }
    }

    /**
     * POTIONS shows the number of potions and the level, FAVORITES the count after a star, BANNERS
     * the layer count and dye, and tabs with their own hints return "".
     */
    private String statusText() {
        return switch (this.tab) {
            case ENCHANTED -> this.selectedBaseItem.isEmpty()
                    ? Component.translatable("screen.itempanel.enchant.status_pick").getString()
                    : Component.translatable("screen.itempanel.enchant.selected_summary",
                    this.selectedBaseItem.getHoverName().getString(),
                    this.selectedEnchants.size()).getString();
            case POTIONS -> this.visibleStacks.size() + " · lvl " + this.parseLevel();
            case HEADS -> Component.translatable("screen.itempanel.heads.hint").getString();
            case FAVORITES -> FavoritesStorage.getFavorites().isEmpty()
                    ? Component.translatable("screen.itempanel.empty_favorites").getString()
                    : "★ " + FavoritesStorage.getFavorites().size();
            case WORLD, KILL, STRUCTURES, EFFECTS, SPAWN, TP, ATTRIBUTES -> "";
            case BANNERS -> this.selectedBannerBase.isEmpty()
                    ? Component.translatable("screen.itempanel.banner.status_pick").getString()
                    : Component.translatable("screen.itempanel.banner.status_patterns",
                    this.selectedBannerLayers.size(),
                    ItemCatalog.dyeDisplayName(this.bannerDye).getString()).getString();
            default -> this.visibleStacks.size() + " items";
        };
    }

    /**
     * Draws all 80 slots, empty ones included. With scroll 2 the first slot shows index 32; slots
     * past the end of visibleStacks keep only their background.
     */
    private void renderItemGrid(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int gridLeft = this.gridLeft();
        int gridTop = this.gridTop();
        int start = this.scroll * COLS;

        for (int i = 0; i < ROWS * COLS; i++) {
            int index = start + i;
            int col = i % COLS;
            int row = i / COLS;
            int x = gridLeft + col * SLOT;
            int y = gridTop + row * SLOT;

            graphics.fill(x, y, x + 16, y + 16, 0x66000000);

            if (index >= this.visibleStacks.size()) continue;

            ItemStack stack = this.visibleStacks.get(index);

            // Marks the grid stack equal in item and components to the chosen base, so the choice
            // stays visible when returning to the first step.
            boolean selected = (this.tab == Tab.ENCHANTED
                    && !this.selectedBaseItem.isEmpty()
                    && ItemStack.isSameItemSameComponents(this.selectedBaseItem, stack))
                    || (this.tab == Tab.BANNERS
                    && !this.selectedBannerBase.isEmpty()
                    && ItemStack.isSameItemSameComponents(this.selectedBannerBase, stack));
            if (selected) graphics.fill(x - 1, y - 1, x + 17, y + 17, 0xFF3D7EA6);

            graphics.item(stack, x, y);
            graphics.itemDecorations(this.font, stack, x, y);

            if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
                this.hovered = stack;
                graphics.fill(x, y, x + 16, y + 16, 0x66FFFFFF);
                graphics.setTooltipForNextFrame(this.font, stack, mouseX, mouseY);
            }
        }
    }

    private void renderEnchantList(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int left) {
        List<Holder.Reference<Enchantment>> list = this.filteredEnchantments();
        int listTop = this.gridTop();
        int listLeft = left + 8;
        int rowHeight = 14;

        // The empty message appears only with a base item chosen; otherwise the five empty row
        // backgrounds are drawn.
        if (list.isEmpty() && !this.selectedBaseItem.isEmpty()) {
            graphics.text(this.font, Component.translatable("screen.itempanel.enchant.none_compatible"),
                    listLeft, listTop, 0xFFFFAA66, false);
            return;
        }
        for (int i = 0; i < 5; i++) {
            int index = this.scroll + i;
            int y = listTop + i * rowHeight;
            graphics.fill(listLeft, y, left + PANEL_WIDTH - 40, y + rowHeight - 1, 0x44000000);
            if (index >= list.size()) continue;

            Holder.Reference<Enchantment> ench = list.get(index);
            boolean selected = this.selectedEnchants.containsKey(ench);
            Integer level = this.selectedEnchants.get(ench);
            String label = ench.value().description().getString();
            if (selected && level != null) label = "✔ " + label + " " + level;
            int color = selected ? 0xFF7DFFB2 : 0xFFE8F1FF;
            graphics.text(this.font, label, listLeft + 4, y + 3, color, false);

            if (mouseX >= listLeft && mouseX < left + PANEL_WIDTH - 40
                    && mouseY >= y && mouseY < y + rowHeight) {
                this.hoveredEnchant = ench;
                graphics.fill(listLeft, y, left + PANEL_WIDTH - 40, y + rowHeight - 1, 0x33FFFFFF);
            }
        }
    }

    /**
     * Draws 7 pattern rows of 18 pixels on the left and the dye palette at left + 258; hovering a
     * row shows a tooltip of the base banner with that pattern in the current dye.
     */
    private void renderBannerPatternList(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int left) {
        List<Holder.Reference<BannerPattern>> list = this.filteredBannerPatterns();
        int listTop = this.gridTop();
        int listLeft = left + 8;
        int rowHeight = 18;
        int listRight = left + 248;

        if (list.isEmpty()) {
            graphics.text(this.font, Component.translatable("screen.itempanel.banner.none"),
                    listLeft, listTop, 0xFFFFAA66, false);
        } else {
            for (int i = 0; i < 7; i++) {
                int index = this.scroll + i;
                int y = listTop + i * rowHeight;
                graphics.fill(listLeft, y, listRight, y + rowHeight - 1, 0x44000000);
                if (index >= list.size()) continue;

                Holder.Reference<BannerPattern> pattern = list.get(index);
                // The preview needs a base banner; without one the row shows only its name.
                ItemStack preview = this.selectedBannerBase.isEmpty()
                        ? ItemStack.EMPTY
                        : ItemCatalog.bannerPreview(this.selectedBannerBase, pattern, this.bannerDye);
                if (!preview.isEmpty()) graphics.item(preview, listLeft + 2, y + 1);

                String label = ItemCatalog.patternDisplayName(pattern, this.bannerDye).getString();
                graphics.text(this.font, label, listLeft + 22, y + 5, 0xFFE8F1FF, false);

                if (mouseX >= listLeft && mouseX < listRight
                        && mouseY >= y && mouseY < y + rowHeight) {
                    this.hoveredBannerPattern = pattern;
                    graphics.fill(listLeft, y, listRight, y + rowHeight - 1, 0x33FFFFFF);
                    if (!preview.isEmpty()) graphics.setTooltipForNextFrame(this.font, preview, mouseX, mouseY);
                }
            }
        }

        int paletteX = left + 258;
        int paletteY = listTop;
        graphics.text(this.font, Component.translatable("screen.itempanel.banner.pick_dye"),
                paletteX, listTop - 12, 0xFFB8C7D9, false);
        // The palette has 4 columns, so dye i sits at column i % 4 and row i / 4, the same layout
        // dyeAt reads back.
        DyeColor[] dyes = DyeColor.values();
        for (int i = 0; i < dyes.length; i++) {
            DyeColor dye = dyes[i];
            int col = i % 4;
            int row = i / 4;
            int x = paletteX + col * SLOT;
            int y = paletteY + row * SLOT;
            boolean selected = dye == this.bannerDye;
            graphics.fill(x - 1, y - 1, x + 17, y + 17, selected ? 0xFFE8F1FF : 0xFF2A3340);
            graphics.fill(x, y, x + 16, y + 16, dye.getTextureDiffuseColor());
            ItemStack wool = ItemCatalog.woolForDye(dye);
            graphics.item(wool, x, y);
            if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
                this.hoveredDye = dye;
                graphics.fill(x, y, x + 16, y + 16, 0x44FFFFFF);
                graphics.setTooltipForNextFrame(this.font, ItemCatalog.dyeDisplayName(dye), mouseX, mouseY);
            }
        }
    }

    /**
     * Maps a point to a list index: with listTop 200, rowHeight 18, mouseY 245 gives row (245 −
     * 200) / 18 = 2, and with scroll 3 index 5. Points left, right or above the list, rows past
     * visibleRows and indices at or past size all give −1.
     */
    private int listIndexAt(double mouseX, double mouseY, int listLeft, int listRight,
                            int listTop, int rowHeight, int visibleRows, int size) {
        if (mouseX < listLeft || mouseX >= listRight || mouseY < listTop) return -1;
        int row = (int) ((mouseY - listTop) / rowHeight);
        if (row < 0 || row >= visibleRows) return -1;
        int index = this.scroll + row;
        return index >= 0 && index < size ? index : -1;
    }

    /**
     * Mirrors renderItemGrid's layout; points in the 2-pixel gaps or over slots past the end of
     * visibleStacks give EMPTY.
     */
    private ItemStack stackAt(double mouseX, double mouseY) {
        int gridLeft = this.gridLeft();
        int gridTop = this.gridTop();
        int start = this.scroll * COLS;

        for (int i = 0; i < ROWS * COLS; i++) {
            int index = start + i;
            if (index >= this.visibleStacks.size()) break;
            int col = i % COLS;
            int row = i / COLS;
            int x = gridLeft + col * SLOT;
            int y = gridTop + row * SLOT;
            if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
                return this.visibleStacks.get(index);
            }
        }
        return ItemStack.EMPTY;
    }

    /**
     * Mirrors the palette layout in renderBannerPatternList and returns null outside every swatch.
     */
    private DyeColor dyeAt(double mouseX, double mouseY) {
        int left = (this.width - PANEL_WIDTH) / 2;
        int paletteX = left + 258;
        int paletteY = this.gridTop();
        DyeColor[] dyes = DyeColor.values();
        for (int i = 0; i < dyes.length; i++) {
            int col = i % 4;
            int row = i / 4;
            int x = paletteX + col * SLOT;
            int y = paletteY + row * SLOT;
            if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) return dyes[i];
        }
        return null;
    }

    /**
     * Each branch repeats the bounds, row height and row count of the matching render method, so a
     * layout change in one must be made in the other too.
     */
    private void pickFromMouse(double mouseX, double mouseY) {
        int left = (this.width - PANEL_WIDTH) / 2;
        int top = (this.height - PANEL_HEIGHT) / 2;
        this.hovered = ItemStack.EMPTY;
        this.hoveredEnchant = null;
        this.hoveredPlayer = null;
        this.hoveredStructure = null;
        this.hoveredEffect = null;
        this.hoveredEntity = null;
        this.hoveredWarp = null;
        this.hoveredBannerPattern = null;
        this.hoveredDye = null;
        this.hoveredAttribute = null;

        if (this.tab == Tab.STRUCTURES) {
            List<String> list = this.filteredStructures();
            int index = this.listIndexAt(mouseX, mouseY, left + 8, left + PANEL_WIDTH - 20,
                    this.gridTop(), 20, 8, list.size());
            if (index >= 0) this.hoveredStructure = list.get(index);
        } else if (this.tab == Tab.SPAWN) {
            List<Holder.Reference<EntityType<?>>> list = this.filteredEntities();
            int index = this.listIndexAt(mouseX, mouseY, left + 8, left + 220,
                    this.gridTop(), 18, 8, list.size());
            if (index >= 0) this.hoveredEntity = list.get(index);
        } else if (this.tab == Tab.EFFECTS) {
            List<Holder.Reference<MobEffect>> list = this.filteredEffects();
            int listTop = this.gridTop();
            int effectIndex = this.listIndexAt(mouseX, mouseY, left + 8, left + 220, listTop, 18, 8, list.size());
            if (effectIndex >= 0) this.hoveredEffect = list.get(effectIndex);
            // Only the first 8 players are drawn on this tab and that list ignores scroll, so
            // visible rows are capped to the player count and the scroll that listIndexAt adds to
            // the row index is taken off again.
            int playerIndex = this.listIndexAt(mouseX, mouseY, left + 230, left + PANEL_WIDTH - 20,
                    listTop, 18, Math.min(8, this.onlinePlayers.size()),
                    this.scroll + this.onlinePlayers.size()) - this.scroll;
            if (playerIndex >= 0) this.hoveredPlayer = this.onlinePlayers.get(playerIndex);
        } else if (this.tab == Tab.ATTRIBUTES) {
            List<Holder.Reference<Attribute>> list = this.filteredAttributes();
            int index = this.listIndexAt(mouseX, mouseY, left + 8, left + PANEL_WIDTH - 12,
                    this.gridTop(), 16, 9, list.size());
            if (index >= 0) this.hoveredAttribute = list.get(index);
        } else if (this.tab == Tab.TP) {
            // Same list top as renderTeleportLists; warp and player columns do not overlap, so at
            // most one of the two is set.
            int listTop = top + CONTENT_TOP + 36;
            List<TeleportStorage.Point> points = TeleportStorage.getPoints();
            int warpIndex = this.listIndexAt(mouseX, mouseY, left + 20, left + 230, listTop, 14, 10, points.size());
            if (warpIndex >= 0) this.hoveredWarp = points.get(warpIndex);
            int playerIndex = this.listIndexAt(mouseX, mouseY, left + 240, left + PANEL_WIDTH - 20,
                    listTop, 14, 10, this.onlinePlayers.size());
            if (playerIndex >= 0) this.hoveredPlayer = this.onlinePlayers.get(playerIndex);
        } else if (this.tab == Tab.KILL) {
            int playerIndex = this.listIndexAt(mouseX, mouseY, left + 20, left + PANEL_WIDTH - 20,
                    top + CONTENT_TOP + 92, 14, 6, this.onlinePlayers.size());
            if (playerIndex >= 0) this.hoveredPlayer = this.onlinePlayers.get(playerIndex);
        } else if (this.tab == Tab.ENCHANTED && this.enchantStep == EnchantStep.PICK_ENCHANT) {
            List<Holder.Reference<Enchantment>> list = this.filteredEnchantments();
            int index = this.listIndexAt(mouseX, mouseY, left + 8, left + PANEL_WIDTH - 40,
                    this.gridTop(), 14, 5, list.size());
            if (index >= 0) this.hoveredEnchant = list.get(index);
        } else if (this.tab == Tab.BANNERS && this.bannerStep == BannerStep.PICK_PATTERN) {
            this.hoveredDye = this.dyeAt(mouseX, mouseY);
            List<Holder.Reference<BannerPattern>> list = this.filteredBannerPatterns();
            int index = this.listIndexAt(mouseX, mouseY, left + 8, left + 248,
                    this.gridTop(), 18, 7, list.size());
            if (index >= 0) this.hoveredBannerPattern = list.get(index);
        } else if (this.tab != Tab.WORLD && this.tab != Tab.KILL && this.tab != Tab.STRUCTURES
                && this.tab != Tab.EFFECTS && this.tab != Tab.SPAWN && this.tab != Tab.TP
                && this.tab != Tab.ATTRIBUTES) {
            this.hovered = this.stackAt(mouseX, mouseY);
        }
    }

    /**
     * Button 0 is the left mouse button and 1 the right, in GLFW numbering.
     */
    private static boolean isPrimaryClick(MouseButtonEvent event) {
        return event.button() == 0;
    }

    private static boolean isSecondaryClick(MouseButtonEvent event) {
        return event.button() == 1;
    }

    /**
     * Views that draw the item grid; the same set decides where the sort button is shown.
     */
    private boolean isItemGridTab() {
        return this.tab == Tab.ITEMS
                || this.tab == Tab.FAVORITES
                || this.tab == Tab.POTIONS
                || this.tab == Tab.HEADS
                || (this.tab == Tab.ENCHANTED && this.enchantStep == EnchantStep.PICK_ITEM)
                || (this.tab == Tab.BANNERS && this.bannerStep == BannerStep.PICK_BASE);
    }

    /**
     * Computes the hovered targets for the click point first, then handles left and right clicks
     * per tab. Clicks that hit no list entry or grid slot fall through to Screen, which delivers
     * them to the widgets.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        this.pickFromMouse(event.x(), event.y());

        if (isPrimaryClick(event)) {
            if (this.tab == Tab.STRUCTURES && this.hoveredStructure != null) {
                ServerCommands.placeStructure(this.hoveredStructure);
                return true;
            }
            if (this.tab == Tab.SPAWN && this.hoveredEntity != null) {
                this.selectedEntity = this.hoveredEntity;
                ServerCommands.summon(this.hoveredEntity.key().identifier().toString(),
                        this.parseAmount(), this.buildSpawnNbt());
                return true;
            }
            if (this.tab == Tab.TP) {
                if (this.hoveredWarp != null) {
                    ServerCommands.teleportTo(this.hoveredWarp.x(), this.hoveredWarp.y(),
                            this.hoveredWarp.z(), this.hoveredWarp.dimension());
                    return true;
                }
                if (this.hoveredPlayer != null) {
                    ServerCommands.teleportToPlayer(this.hoveredPlayer);
                    return true;
                }
            }
            // Clicking a player only selects the target; clicking an effect applies it to that
            // target at once.
            if (this.tab == Tab.EFFECTS) {
                if (this.hoveredPlayer != null) {
                    this.selectedEffectPlayer = this.hoveredPlayer;
                    return true;
                }
                if (this.hoveredEffect != null) {
                    this.selectedEffect = this.hoveredEffect;
                    this.applyEffectTo(this.selectedEffectPlayer);
                    return true;
                }
            }
            if (this.tab == Tab.ATTRIBUTES && this.hoveredAttribute != null) {
                this.applyHoveredAttribute(false);
                return true;
            }
            if (this.tab == Tab.KILL && this.hoveredPlayer != null) {
                ServerCommands.killPlayer(this.hoveredPlayer);
                return true;
            }
            if (this.tab == Tab.ENCHANTED) {
                if (this.enchantStep == EnchantStep.PICK_ITEM && this.hovered != null && !this.hovered.isEmpty()) {
                    this.selectBaseItem(this.hovered);
                    return true;
                }
                if (this.enchantStep == EnchantStep.PICK_ENCHANT && this.hoveredEnchant != null) {
                    this.toggleEnchant(this.hoveredEnchant);
                    return true;
                }
            } else if (this.tab == Tab.BANNERS) {
                // The palette is checked first; hoveredDye is only set in the pattern step, where
                // it changes the colour of later layers.
                if (this.hoveredDye != null) {
                    this.bannerDye = this.hoveredDye;
                    return true;
                }
                if (this.bannerStep == BannerStep.PICK_BASE && this.hovered != null && !this.hovered.isEmpty()) {
                    this.selectBannerBase(this.hovered);
                    return true;
                }
                // The new layer takes the current dye, so layers added earlier keep their colours.
                if (this.bannerStep == BannerStep.PICK_PATTERN && this.hoveredBannerPattern != null) {
                    this.selectedBannerLayers.add(
                            new BannerPatternLayers.Layer(this.hoveredBannerPattern, this.bannerDye));
                    return true;
                }
            } else if (this.tab != Tab.WORLD && this.tab != Tab.KILL && this.tab != Tab.STRUCTURES
                    && this.tab != Tab.EFFECTS && this.tab != Tab.SPAWN && this.tab != Tab.TP
                    && this.tab != Tab.ATTRIBUTES) {
                // The clicked stack is remembered for the give and favourite buttons and the
                // amount-box count is given at once.
                if (this.hovered != null && !this.hovered.isEmpty()) {
                    this.selectedStack = this.hovered;
                    this.giveStack(this.hovered.copyWithCount(this.parseAmount()));
                    return true;
                }
            }
        }

        if (isSecondaryClick(event)) {
            if (this.tab == Tab.ATTRIBUTES && this.hoveredAttribute != null) {
                this.applyHoveredAttribute(true);
                return true;
            }
            if (this.tab == Tab.EFFECTS && this.hoveredPlayer != null
                    && this.hoveredPlayer.equalsIgnoreCase(this.selectedEffectPlayer)) {
                this.selectedEffectPlayer = "";
                return true;
            }
            // Removes the last layer wherever the mouse is, so while layers exist this takes
            // precedence over favouriting a hovered base banner.
            if (this.tab == Tab.BANNERS && !this.selectedBannerLayers.isEmpty()) {
                this.selectedBannerLayers.remove(this.selectedBannerLayers.size() - 1);
                return true;
            }
            if (this.tab == Tab.TP && this.hoveredWarp != null) {
                TeleportStorage.remove(this.hoveredWarp);
                return true;
            }
            // Only custom heads stored in HeadsStorage are removed; a vanilla head falls through
            // and toggles as a favourite.
            if (this.tab == Tab.HEADS && this.hovered != null && !this.hovered.isEmpty()) {
                String headName = ItemCatalog.playerNameFromHead(this.hovered);
                if (!headName.isEmpty() && HeadsStorage.contains(headName)) {
                    HeadsStorage.remove(headName);
                    this.rebuildVisible();
                    return true;
                }
            }
            if (this.isItemGridTab() && this.hovered != null && !this.hovered.isEmpty()) {
                FavoritesStorage.toggleFavorite(this.hovered);
                if (this.tab == Tab.FAVORITES) this.rebuildVisible();
                return true;
            }
        }

        return super.mouseClicked(event, doubleClick);
    }

    /**
     * Moves one row per wheel event whatever its size, upward for positive scrollY, and consumes
     * the event only when there is something to scroll.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int maxScroll = this.maxScrollRows();
        if (maxScroll > 0) {
            this.scroll = Mth.clamp(this.scroll - (int) Math.signum(scrollY), 0, maxScroll);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Returning false keeps the game running while the panel is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Constant names are stored in MenuMemory, so renaming one sends a remembered tab back to
     * ITEMS on the next load.
     */
    private enum Tab {
        ITEMS,
        ENCHANTED,
        POTIONS,
        HEADS,
        FAVORITES,
        WORLD,
        KILL,
        STRUCTURES,
        EFFECTS,
        SPAWN,
        TP,
        BANNERS,
        ATTRIBUTES
    }

    /**
     * Stored by name in MenuMemory like Tab; PICK_ENCHANT is only kept when a base item exists.
     */
    private enum EnchantStep {
        PICK_ITEM,
        PICK_ENCHANT
    }

    private enum BannerStep {
        PICK_BASE,
        PICK_PATTERN
    }
}
