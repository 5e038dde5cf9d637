// Stand-in for the game: a count of one item with the components that differ from the item's defaults.
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    /** {"id": ..., "count": ..., "components": {...}}; an unknown id fails. */
    public static final Codec<ItemStack> CODEC = new Codec<>(ItemStack::encode, ItemStack::decode);

    private final Item item;
    private final int count;
    private final Map<DataComponentType<?>, Object> patch = new LinkedHashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return this.isEmpty() ? Items.AIR : this.item;
    }

    public int getCount() {
        return this.isEmpty() ? 0 : this.count;
    }

    public boolean isEmpty() {
        return this.item == Items.AIR || this.count <= 0;
    }

    public boolean is(Item item) {
        return this.getItem() == item;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) (this.patch.containsKey(type) ? this.patch.get(type) : this.item.components().get(type));
    }

    public boolean has(DataComponentType<?> type) {
        return this.get(type) != null;
    }

    /** A value equal to the item's default leaves the patch, which keeps only what differs. */
    public <T> void set(DataComponentType<T> type, T value) {
        if (Objects.equals(value, this.item.components().get(type))) {
            this.patch.remove(type);
        } else {
            this.patch.put(type, value);
        }
    }

    public DataComponentPatch getComponentsPatch() {
        return new DataComponentPatch(this.patch);
    }

    public ItemStack copy() {
        return this.copyWithCount(this.count);
    }

    public ItemStack copyWithCount(int count) {
        if (this.isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(this.item, count);
        copy.patch.putAll(this.patch);
        return copy;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.patch.equals(b.patch);
    }

    /** Potions are named after their potion, player heads after their owner. */
    public Component getHoverName() {
        // Custom names are never consulted here, while the game's getHoverName shows one before
        // any other name.
        PotionContents potion = this.get(DataComponents.POTION_CONTENTS);
        if (potion != null) {
            return potion.getName(this.item.getDescriptionId() + ".effect.");
        }
        ResolvableProfile profile = this.get(DataComponents.PROFILE);
        if (profile != null && profile.name().isPresent()) {
            return Component.translatable(this.item.getDescriptionId() + ".named", profile.name().get());
        }
        return Component.translatable(this.item.getDescriptionId());
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        // Sets the level outright, where the game's enchant keeps the higher of the old and new
        // level.
        ItemEnchantments current = this.get(DataComponents.ENCHANTMENTS);
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(current == null ? ItemEnchantments.EMPTY : current);
        mutable.set(enchantment, level);
        this.set(DataComponents.ENCHANTMENTS, mutable.toImmutable());
    }

    /** Enchanted books take every enchantment; other items the ones that list them. */
    public boolean supportsEnchantment(Holder<Enchantment> enchantment) {
        return this.is(Items.ENCHANTED_BOOK) || enchantment.value().canEnchant(this);
    }

    private static JsonElement encode(ItemStack stack) {
        JsonObject json = new JsonObject();
        json.addProperty("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        json.addProperty("count", stack.getCount());
        if (!stack.patch.isEmpty()) {
            json.add("components", DataComponentPatch.CODEC.encoder().apply(stack.getComponentsPatch()));
        }
        return json;
    }

    private static ItemStack decode(JsonElement json, DynamicOps<?> ops) {
        JsonObject object = json.getAsJsonObject();
        // Any count is accepted here, while the game's codec takes only 1 to 99.
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getOrThrow(object.get("id").getAsString()).value(),
                object.has("count") ? object.get("count").getAsInt() : 1);
        if (object.has("components")) {
            stack.patch.putAll(DataComponentPatch.CODEC.decoder().apply(object.get("components"), ops).values());
        }
        return stack;
    }
}
