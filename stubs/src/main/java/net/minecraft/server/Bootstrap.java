// Stand-in for the game: fills the built-in registries and builds the registries a server sends to a client.
package net.minecraft.server;

import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.entity.BannerPattern;

/**
 * Registers far less than the game's Bootstrap, which fills every built-in registry; beyond what
 * loading Items brings, only the potions below are added.
 */
public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {
    }

    /** Loading Items registers the items, and with their spawn eggs the entity types and attributes. */
    public static synchronized void bootStrap() {
        if (done) {
            return;
        }
        done = true;
        BuiltInRegistries.ITEM.getKey(Items.AIR);
        // Six potions only, each with at most one effect, where the game registers every potion
        // together with its long and strong forms.
        BuiltInRegistries.POTION.register("water", new Potion());
        BuiltInRegistries.POTION.register("awkward", new Potion());
        BuiltInRegistries.POTION.register("swiftness", new Potion(new MobEffectInstance(MobEffects.SPEED, 3600)));
        BuiltInRegistries.POTION.register("strength", new Potion(new MobEffectInstance(MobEffects.STRENGTH, 3600)));
        BuiltInRegistries.POTION.register("healing", new Potion(new MobEffectInstance(MobEffects.INSTANT_HEALTH, 1)));
        BuiltInRegistries.POTION.register("night_vision", new Potion(new MobEffectInstance(MobEffects.NIGHT_VISION, 3600)));
    }

    /** Enchantments and banner patterns, as a server sends them; a client receives no structures. */
    public static HolderLookup.Provider clientRegistries() {
        Registry<Enchantment> enchantments = new Registry<>(Registries.ENCHANTMENT, false);
        TagKey<Enchantment> damage = TagKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace("exclusive_set/damage"));
        TagKey<Enchantment> bow = TagKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace("exclusive_set/bow"));
        Set<Item> swords = Set.of(Items.DIAMOND_SWORD, Items.IRON_SWORD);
        Set<Item> weapons = Set.of(Items.DIAMOND_SWORD, Items.IRON_SWORD, Items.DIAMOND_AXE);
        Set<Item> durable = Set.of(Items.DIAMOND_SWORD, Items.IRON_SWORD, Items.DIAMOND_AXE, Items.DIAMOND_PICKAXE,
                Items.BOW, Items.CROSSBOW, Items.FISHING_ROD);
        enchantment(enchantments, "sharpness", 10, 5, weapons, damage, damage);
        enchantment(enchantments, "smite", 5, 5, weapons, damage, damage);
        enchantment(enchantments, "bane_of_arthropods", 5, 5, weapons, damage, damage);
        enchantment(enchantments, "fire_aspect", 2, 2, swords, null);
        enchantment(enchantments, "efficiency", 10, 5, Set.of(Items.DIAMOND_PICKAXE, Items.DIAMOND_AXE), null);
        enchantment(enchantments, "unbreaking", 5, 3, durable, null);
        enchantment(enchantments, "mending", 2, 1, durable, bow, bow);
        enchantment(enchantments, "infinity", 1, 1, Set.of(Items.BOW), bow, bow);
        enchantment(enchantments, "power", 10, 5, Set.of(Items.BOW), null);
        enchantment(enchantments, "vanishing_curse", 1, 1, durable, null, EnchantmentTags.CURSE);

        Registry<BannerPattern> patterns = new Registry<>(Registries.BANNER_PATTERN, false);
        for (String pattern : new String[] {"base", "stripe_bottom", "cross", "creeper"}) {
            patterns.register(pattern, new BannerPattern("block.minecraft.banner." + pattern));
        }
        return HolderLookup.Provider.create(enchantments, patterns);
    }

    @SafeVarargs
    private static void enchantment(Registry<Enchantment> registry, String path, int weight, int maxLevel,
                                    Set<Item> items, TagKey<Enchantment> exclusiveSet, TagKey<Enchantment>... tags) {
        registry.register(path, new Enchantment(Component.translatable("enchantment.minecraft." + path),
                weight, maxLevel, items, exclusiveSet), tags);
    }
}
