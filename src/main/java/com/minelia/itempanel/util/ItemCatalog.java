/*
 * Builds the sorted lists of items, enchantments, potions, effects, summonable entities,
 * structures and banner patterns that a panel offers, plus ready-made ItemStacks for them. Builtin
 * registries are read directly, while enchantments, structures and banner patterns come from a
 * supplied HolderLookup.Provider or level, since those registries are data-driven. The enchantment
 * helpers share one test: allEnchantments feeds enchantmentsForItem, isEnchantableItem and
 * normalMaxEnchantments, all of which decide applicability through canApply. Every member is
 * static and keeps no state between calls.
 */
package com.minelia.itempanel.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BannerItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BannerPattern;
import net.minecraft.world.level.block.entity.BannerPatternLayers;

public final class ItemCatalog {
    /**
     * Item list orderings, cycled by a sort button and labelled through langKey.
     */
    public enum SortMode {
        NAME_ASC,
        NAME_DESC,
        ID_ASC,
        ID_DESC;

        public SortMode next() {
            SortMode[] values = values();
            // Wraps around with modulo, so next() on ID_DESC returns NAME_ASC.
            return values[(ordinal() + 1) % values.length];
        }

        public String langKey() {
            return switch (this) {
                case NAME_ASC -> "screen.itempanel.sort.name_asc";
                case NAME_DESC -> "screen.itempanel.sort.name_desc";
                case ID_ASC -> "screen.itempanel.sort.id_asc";
                case ID_DESC -> "screen.itempanel.sort.id_desc";
            };
        }
    }

    private ItemCatalog() {
    }

    /**
     * One count-1 stack per registered item except air, in registry iteration order.
     */
    public static List<ItemStack> allItems() {
        List<ItemStack> items = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            if (item == Items.AIR) {
                continue;
            }
            items.add(new ItemStack(item));
        }
        return items;
    }

    public static void sortStacks(List<ItemStack> stacks, SortMode mode) {
        // Names are compared as lowercased translated hover names, so the order follows the
        // current language.
        Comparator<ItemStack> byName = Comparator.comparing(
                stack -> stack.getHoverName().getString().toLowerCase(Locale.ROOT),
                String.CASE_INSENSITIVE_ORDER);
        Comparator<ItemStack> byNumericId = Comparator.comparingInt(stack -> BuiltInRegistries.ITEM.getId(stack.getItem()));
        Comparator<ItemStack> byPath = Comparator.comparing(
                stack -> {
                    Identifier key = BuiltInRegistries.ITEM.getKey(stack.getItem());
                    // An item without a key sorts as an empty path, ahead of every other path.
                    return key == null ? "" : key.getPath();
                },
                String.CASE_INSENSITIVE_ORDER);
        // The numeric raw id decides first; the path only matters when two stacks share that id.
        Comparator<ItemStack> byId = byNumericId.thenComparing(byPath);

        switch (mode) {
            // Descending modes reverse only the primary key, so ties are still broken in ascending
            // order of the other key.
            case NAME_ASC -> stacks.sort(byName.thenComparing(byId));
            case NAME_DESC -> stacks.sort(byName.reversed().thenComparing(byId));
            // Raw ids are unique per item, so the name only orders stacks of the same item.
            case ID_ASC -> stacks.sort(byId.thenComparing(byName));
            case ID_DESC -> stacks.sort(byId.reversed().thenComparing(byName));
        }
    }

    public static List<String> allStructureIds(HolderLookup.Provider registries) {
        List<String> ids = new ArrayList<>();
        // A null provider, or one without the structure registry, gives an empty result.
        if (registries != null) {
            registries.lookup(Registries.STRUCTURE).ifPresent(lookup ->
                    lookup.listElementIds().forEach(key -> ids.add(key.identifier().toString())));
        }
        if (ids.isEmpty()) {
            // Returns an immutable empty list when nothing was found, otherwise the mutable list
            // sorted without regard to case.
            return List.of();
        }
        ids.sort(String.CASE_INSENSITIVE_ORDER);
        return ids;
    }

    public static List<Holder.Reference<Enchantment>> allEnchantments(Level level) {
        // Dereferences the level, so a null level throws.
        return allEnchantments(level.registryAccess());
    }

    public static List<Holder.Reference<Enchantment>> allEnchantments(HolderLookup.Provider registries) {
        if (registries == null) {
            return List.of();
        }
        // Sorted by full id string and returned unmodifiable; empty when the provider lacks the
        // enchantment registry.
        return registries.lookup(Registries.ENCHANTMENT)
                .map(lookup -> lookup.listElements()
                        .sorted(Comparator.comparing(ref -> ref.key().identifier().toString()))
                        .toList())
                .orElse(List.of());
    }

    public static List<Holder.Reference<Enchantment>> enchantmentsForItem(Level level, ItemStack stack) {
        // Keeps only the enchantments for which canApply accepts this stack, in id order.
        return allEnchantments(level).stream()
                .filter(ref -> canApply(stack, ref))
                .toList();
    }

    /** Tries supportsEnchantment() first, falling back to canEnchant(). */
    public static boolean canApply(ItemStack stack, Holder<Enchantment> enchantment) {
        // An empty stack or a null holder is never applicable.
        if (stack.isEmpty() || enchantment == null) {
            return false;
        }
        try {
            // An exception from this check is swallowed and handled like a false result, and a
            // false result also falls through to canEnchant, so passing either check is enough.
            if (stack.supportsEnchantment(enchantment)) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return enchantment.value().canEnchant(stack);
    }

    public static boolean isEnchantableItem(ItemStack stack, List<Holder.Reference<Enchantment>> enchantments) {
        if (stack.isEmpty()) {
            return false;
        }
        // Stacks with the enchantable component, books and enchanted books are accepted at once;
        // otherwise the stack needs at least one applicable enchantment from the list, so an empty
        // list rejects it.
        if (stack.has(DataComponents.ENCHANTABLE) || stack.is(Items.BOOK) || stack.is(Items.ENCHANTED_BOOK)) {
            return true;
        }
        for (Holder.Reference<Enchantment> enchantment : enchantments) {
            if (canApply(stack, enchantment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Normal max loadout: applicable, mutually compatible enchantments, curses excluded,
     * picked greedily in order of weight, then max level, then name.
     */
    public static List<Holder.Reference<Enchantment>> normalMaxEnchantments(
            ItemStack stack,
            List<Holder.Reference<Enchantment>> enchantments) {
        List<Holder.Reference<Enchantment>> candidates = new ArrayList<>();
        for (Holder.Reference<Enchantment> enchantment : enchantments) {
            if (enchantment.is(EnchantmentTags.CURSE)) {
                continue;
            }
            if (canApply(stack, enchantment)) {
                candidates.add(enchantment);
            }
        }
        // reversed() applies only to the weight comparator it follows, and the max-level
        // comparator is reversed on its own, so both sort high to low while names sort A to Z.
        candidates.sort(Comparator
                .comparingInt((Holder.Reference<Enchantment> ench) -> ench.value().getWeight()).reversed()
                .thenComparing(Comparator.comparingInt((Holder.Reference<Enchantment> ench) -> ench.value().getMaxLevel()).reversed())
                .thenComparing(ench -> ench.value().description().getString(), String.CASE_INSENSITIVE_ORDER));

        List<Holder.Reference<Enchantment>> picked = new ArrayList<>();
        // A candidate is kept only if it is compatible with every one already kept; with mutually
        // exclusive A of weight 10 and B of weight 2, A is kept and B is skipped. The result holds
        // holders only, not levels.
        for (Holder.Reference<Enchantment> enchantment : candidates) {
            boolean compatible = true;
            for (Holder.Reference<Enchantment> existing : picked) {
                if (!Enchantment.areCompatible(enchantment, existing)) {
                    compatible = false;
                    break;
                }
            }
            if (compatible) {
                picked.add(enchantment);
            }
        }
        return picked;
    }

    public static List<Holder.Reference<Potion>> allPotions() {
        // Builtin potions sorted by full id string and returned unmodifiable.
        return BuiltInRegistries.POTION.listElements()
                .sorted(Comparator.comparing(ref -> ref.key().identifier().toString()))
                .toList();
    }

    /**
     * Selects the item potionStack builds: drinkable, splash and lingering bottles, or tipped
     * arrows.
     */
    public enum PotionBottleType {
        DRINK,
        SPLASH,
        LINGERING,
        ARROW
    }

    /**
     * Builds a potion stack for the chosen bottle type and effect strength.
     * {@code level} is the effect strength (1 = base, 2 = II, 3 = III):
     * level 1 stores the registry potion, higher levels store its effects
     * with a raised amplifier as custom effects.
     */
    public static ItemStack potionStack(Holder<Potion> potion, PotionBottleType type, int count, int level) {
        Item itemType = switch (type) {
            case DRINK -> Items.POTION;
            case SPLASH -> Items.SPLASH_POTION;
            case LINGERING -> Items.LINGERING_POTION;
            case ARROW -> Items.TIPPED_ARROW;
        };
        // A count below 1 is raised to 1.
        ItemStack stack = new ItemStack(itemType, Math.max(1, count));
        // Level 3 gives amplifier 2; levels 1, 0 and negatives all give 0 and take the plain
        // registry path.
        int amplifier = Math.max(0, level - 1);
        if (amplifier <= 0) {
            stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
            return stack;
        }
        List<MobEffectInstance> custom = new ArrayList<>();
        // Each base effect keeps its duration and ambient, visible and icon flags, but its
        // amplifier is replaced rather than raised, so a base amplifier of 1 at level 2 stays 1; a
        // potion without effects gets an empty list.
        for (MobEffectInstance base : potion.value().getEffects()) {
            custom.add(new MobEffectInstance(
                    base.getEffect(),
                    base.getDuration(),
                    amplifier,
                    base.isAmbient(),
                    base.isVisible(),
                    base.showIcon()));
        }
        // No base potion or custom colour is stored, and the potion's registry path is kept as the
        // custom name.
        stack.set(DataComponents.POTION_CONTENTS,
                new PotionContents(Optional.empty(), Optional.empty(), custom,
                        Optional.of(BuiltInRegistries.POTION.getKey(potion.value()).getPath())));
        return stack;
    }

    public static ItemStack potionStack(Holder<Potion> potion, PotionBottleType type, int count) {
        // Level 1 means the plain registry potion with no raised amplifier.
        return potionStack(potion, type, count, 1);
    }

    public static List<Holder.Reference<MobEffect>> allEffects() {
        // Builtin effects sorted by full id string and returned unmodifiable.
        return BuiltInRegistries.MOB_EFFECT.listElements()
                .sorted(Comparator.comparing(ref -> ref.key().identifier().toString()))
                .toList();
    }

    /** Entity types that can be summoned, sorted by display name. */
    public static List<Holder.Reference<EntityType<?>>> allSummonableEntities() {
        List<Holder.Reference<EntityType<?>>> list = new ArrayList<>();
        BuiltInRegistries.ENTITY_TYPE.listElements().forEach(ref -> {
            EntityType<?> type = ref.value();
            // Only types whose canSummon returns true are listed; ties in the lowercased name fall
            // back to the full id.
            if (type != null && type.canSummon()) {
                list.add(ref);
            }
        });
        list.sort(Comparator
                .comparing((Holder.Reference<EntityType<?>> ref) -> ref.value().getDescription().getString().toLowerCase(Locale.ROOT))
                .thenComparing(ref -> ref.key().identifier().toString()));
        return list;
    }

    public static ItemStack enchantedStack(Item item, Holder<Enchantment> enchantment, int level, int count) {
        // Count and level below 1 are both raised to 1; canApply is not consulted here.
        ItemStack stack = new ItemStack(item, Math.max(1, count));
        stack.enchant(enchantment, Math.max(1, level));
        return stack;
    }

    public static List<ItemStack> vanillaHeads() {
        // A fixed, immutable list of seven head and skull stacks.
        return List.of(
                new ItemStack(Items.SKELETON_SKULL),
                new ItemStack(Items.WITHER_SKELETON_SKULL),
                new ItemStack(Items.ZOMBIE_HEAD),
                new ItemStack(Items.PLAYER_HEAD),
                new ItemStack(Items.CREEPER_HEAD),
                new ItemStack(Items.DRAGON_HEAD),
                new ItemStack(Items.PIGLIN_HEAD));
    }

    public static List<ItemStack> baseBanners() {
        List<ItemStack> banners = new ArrayList<>();
        // Scans the whole item registry for banner items and sorts them by full id string.
        for (Item item : BuiltInRegistries.ITEM) {
            if (item instanceof BannerItem) {
                banners.add(new ItemStack(item));
            }
        }
        banners.sort(Comparator.comparing(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
        return banners;
    }

    public static List<Holder.Reference<BannerPattern>> allBannerPatterns(Level level) {
        return allBannerPatterns(level.registryAccess());
    }

    public static List<Holder.Reference<BannerPattern>> allBannerPatterns(HolderLookup.Provider registries) {
        List<Holder.Reference<BannerPattern>> list = new ArrayList<>();
        // A null provider gives an empty mutable list.
        if (registries == null) {
            return list;
        }
        registries.lookup(Registries.BANNER_PATTERN).ifPresent(lookup ->
                lookup.listElements().forEach(ref -> {
                    // Patterns whose path is "base" are left out in any namespace.
                    if (!"base".equals(ref.key().identifier().getPath())) {
                        list.add(ref);
                    }
                }));
        list.sort(Comparator.comparing(ref -> ref.key().identifier().toString()));
        return list;
    }

    public static ItemStack bannerStack(ItemStack base, List<BannerPatternLayers.Layer> layers, int count) {
        // Works on a copy, so the base stack is unchanged; the given layers replace any patterns
        // on that copy and are added in list order.
        ItemStack stack = base.copyWithCount(Math.max(1, count));
        BannerPatternLayers.Builder builder = new BannerPatternLayers.Builder();
        for (BannerPatternLayers.Layer layer : layers) {
            builder.add(layer);
        }
        stack.set(DataComponents.BANNER_PATTERNS, builder.build());
        return stack;
    }

    public static ItemStack woolForDye(DyeColor color) {
        // Scans every item for a path equal to the dye name plus "_wool" in any namespace, e.g.
        // red gives "red_wool"; the first match in registry order wins, and EMPTY is returned when
        // none matches.
        String path = color.getName() + "_wool";
        for (Item item : BuiltInRegistries.ITEM) {
            if (path.equals(BuiltInRegistries.ITEM.getKey(item).getPath())) {
                return new ItemStack(item);
            }
        }
        return ItemStack.EMPTY;
    }

    public static Component dyeDisplayName(DyeColor color) {
        // Uses the vanilla dye item key, e.g. red gives "item.minecraft.red_dye".
        return Component.translatable("item.minecraft." + color.getName() + "_dye");
    }

    public static Component patternDisplayName(Holder<BannerPattern> pattern, DyeColor color) {
        // Appends a dot and the dye name to the pattern's translation key, e.g. ".red" for red.
        return Component.translatable(pattern.value().translationKey() + "." + color.getName());
    }

    public static ItemStack bannerPreview(ItemStack base, Holder<BannerPattern> pattern, DyeColor color) {
        ItemStack stack = base.copyWithCount(1);
        // A one-layer, count-1 copy of the base, used as a preview.
        stack.set(DataComponents.BANNER_PATTERNS, new BannerPatternLayers.Builder().add(pattern, color).build());
        return stack;
    }

    public static ItemStack playerHead(String playerName) {
        ItemStack stack = new ItemStack(Items.PLAYER_HEAD);
        // A null or blank name gives a head with no profile.
        if (playerName == null || playerName.isBlank()) {
            return stack;
        }
        String name = playerName.trim();
        // The name is trimmed and then cut to 16 characters before being stored as an unresolved
        // profile.
        if (name.length() > 16) {
            name = name.substring(0, 16);
        }
        stack.set(DataComponents.PROFILE, ResolvableProfile.createUnresolved(name));
        return stack;
    }

    public static ItemStack spawnEgg(EntityType<?> type) {
        // EMPTY when no spawn egg is registered for the type.
        return SpawnEggItem.byId(type)
                .map(holder -> new ItemStack(holder.value()))
                .orElse(ItemStack.EMPTY);
    }

    /**
     * Menu icon for a spawnable type: spawn egg when available, otherwise an item
     * with the same id or a small curated fallback.
     */
    public static ItemStack spawnIcon(EntityType<?> type) {
        if (type == null) {
            return ItemStack.EMPTY;
        }
        ItemStack egg = spawnEgg(type);
        if (!egg.isEmpty()) {
            return egg;
        }
        Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        // An entity type without a registry key gives EMPTY.
        if (key == null) {
            return ItemStack.EMPTY;
        }
        Item sameId = BuiltInRegistries.ITEM.getValue(key);
        // The air check turns an id with no matching item into a miss rather than an air stack.
        if (sameId != null && sameId != Items.AIR) {
            return new ItemStack(sameId);
        }
        Item fallback = spawnIconFallback(key.getPath());
        return fallback == null ? ItemStack.EMPTY : new ItemStack(fallback);
    }

    private static Item spawnIconFallback(String path) {
        // Matches on the path only, ignoring the namespace; unlisted paths give null, which
        // spawnIcon turns into EMPTY.
        return switch (path) {
            case "player", "mannequin" -> Items.PLAYER_HEAD;
            case "item" -> Items.CHEST;
            case "falling_block" -> Items.SAND;
            case "giant" -> Items.ZOMBIE_SPAWN_EGG;
            case "leash_knot" -> Items.LEAD;
            case "eye_of_ender" -> Items.ENDER_EYE;
            case "experience_orb" -> Items.EXPERIENCE_BOTTLE;
            // Uses the lightning rod's unaffected weathering variant.
            case "lightning_bolt" -> Items.LIGHTNING_ROD.weathering().unaffected();
            case "spawner_minecart" -> Items.SPAWNER;
            case "wither_skull" -> Items.WITHER_SKELETON_SKULL;
            case "dragon_fireball", "small_fireball", "fireball" -> Items.FIRE_CHARGE;
            case "fishing_bobber" -> Items.FISHING_ROD;
            case "marker" -> Items.STRUCTURE_VOID;
            case "interaction" -> Items.BARRIER;
            case "text_display" -> Items.NAME_TAG;
            case "block_display" -> Items.GLASS;
            case "item_display" -> Items.ITEM_FRAME;
            case "area_effect_cloud" -> Items.LINGERING_POTION;
            case "shulker_bullet" -> Items.SHULKER_SHELL;
            case "breeze_wind_charge" -> Items.WIND_CHARGE;
            case "evoker_fangs" -> Items.TOTEM_OF_UNDYING;
            case "llama_spit" -> Items.LEAD;
            case "ominous_item_spawner" -> Items.OMINOUS_BOTTLE;
            default -> null;
        };
    }

    public static String playerNameFromHead(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return "";
        }
        ResolvableProfile profile = stack.get(DataComponents.PROFILE);
        // Gives an empty string for a null or empty stack, a stack without a profile, or a profile
        // without a name.
        return profile == null ? "" : profile.name().orElse("");
    }
}
