// Stand-in for the game: an enchantment as the server sends it to the client.
package net.minecraft.world.item.enchantment;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Enchantments that carry the tag named by exclusiveSet (null for none) cannot join this one. */
public record Enchantment(Component description, int weight, int maxLevel, Set<Item> supportedItems,
                          TagKey<Enchantment> exclusiveSet) {
    public int getWeight() {
        return this.weight;
    }

    public int getMaxLevel() {
        return this.maxLevel;
    }

    public boolean canEnchant(ItemStack stack) {
        return this.supportedItems.contains(stack.getItem());
    }

    public static boolean areCompatible(Holder<Enchantment> first, Holder<Enchantment> second) {
        return !first.equals(second) && !excludes(first, second) && !excludes(second, first);
    }

    private static boolean excludes(Holder<Enchantment> enchantment, Holder<Enchantment> other) {
        return enchantment.value().exclusiveSet != null && other.is(enchantment.value().exclusiveSet);
    }
}
