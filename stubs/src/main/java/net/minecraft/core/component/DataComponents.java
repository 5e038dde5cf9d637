// Stand-in for the game: the item components that the mod reads or sets.
package net.minecraft.core.component;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.entity.BannerPatternLayers;

public final class DataComponents {
    /**
     * Holds only the five types below; the game registers many more in
     * BuiltInRegistries.DATA_COMPONENT_TYPE.
     */
    private static final Map<String, DataComponentType<?>> BY_ID = new LinkedHashMap<>();

    /** The enchantability of an item that can be enchanted; absent on the others. */
    public static final DataComponentType<Integer> ENCHANTABLE = register("enchantable", new Codec<>(value -> {
        JsonObject json = new JsonObject();
        json.addProperty("value", value);
        return json;
    }, (json, ops) -> json.getAsJsonObject().get("value").getAsInt()));
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments", ItemEnchantments.CODEC);
    public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents", PotionContents.CODEC);
    public static final DataComponentType<BannerPatternLayers> BANNER_PATTERNS = register("banner_patterns", BannerPatternLayers.CODEC);
    public static final DataComponentType<ResolvableProfile> PROFILE = register("profile", ResolvableProfile.CODEC);

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String path, Codec<T> codec) {
        DataComponentType<T> type = new DataComponentType<>(Identifier.withDefaultNamespace(path), codec);
        BY_ID.put(type.id().toString(), type);
        return type;
    }

    static DataComponentType<?> byId(String id) {
        DataComponentType<?> type = BY_ID.get(Identifier.parse(id).toString());
        if (type == null) {
            throw new IllegalArgumentException("Unknown component: " + id);
        }
        return type;
    }
}
