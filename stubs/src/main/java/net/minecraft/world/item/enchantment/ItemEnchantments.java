// Stand-in for the game: the enchantments component, levels by enchantment.
package net.minecraft.world.item.enchantment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;

/** Written as {"minecraft:sharpness": 5}; reading resolves each id through the registries. */
public record ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    public static final Codec<ItemEnchantments> CODEC = new Codec<>(ItemEnchantments::encode, ItemEnchantments::decode);

    public ItemEnchantments {
        levels = Collections.unmodifiableMap(new LinkedHashMap<>(levels));
    }

    private static JsonElement encode(ItemEnchantments enchantments) {
        JsonObject json = new JsonObject();
        enchantments.levels.forEach((enchantment, level) -> json.addProperty(enchantment.key().identifier().toString(), level));
        return json;
    }

    private static ItemEnchantments decode(JsonElement json, DynamicOps<?> ops) {
        Mutable mutable = new Mutable(EMPTY);
        // Levels of zero or less are dropped silently here, whereas the game's codec rejects any
        // level outside 1 to 255.
        json.getAsJsonObject().entrySet().forEach(e ->
                mutable.set(RegistryOps.holder(ops, Registries.ENCHANTMENT, e.getKey()), e.getValue().getAsInt()));
        return mutable.toImmutable();
    }

    public static final class Mutable {
        private final Map<Holder<Enchantment>, Integer> levels;

        public Mutable(ItemEnchantments enchantments) {
            this.levels = new LinkedHashMap<>(enchantments.levels);
        }

        /** A level of zero or less removes the enchantment. */
        public void set(Holder<Enchantment> enchantment, int level) {
            if (level <= 0) {
                this.levels.remove(enchantment);
            } else {
                // The level is stored as given, whereas the game caps it at 255.
                this.levels.put(enchantment, level);
            }
        }

        public ItemEnchantments toImmutable() {
            return new ItemEnchantments(this.levels);
        }
    }
}
