// Stand-in for the game: the items that the mod names, and enough others for every tab to list several.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;

public final class Items {
    public static final Item AIR = block("air");
    public static final Item REINFORCED_DEEPSLATE = block("reinforced_deepslate");
    public static final Item GILDED_BLACKSTONE = block("gilded_blackstone");
    public static final Item HEART_OF_THE_SEA = item("heart_of_the_sea");
    public static final Item SANDSTONE = block("sandstone");
    public static final Item PURPUR_BLOCK = block("purpur_block");
    public static final Item NETHER_BRICKS = block("nether_bricks");
    public static final Item SNOW_BLOCK = block("snow_block");
    public static final Item MOSSY_COBBLESTONE = block("mossy_cobblestone");
    public static final Item DARK_OAK_PLANKS = block("dark_oak_planks");
    public static final Item CHEST_MINECART = item("chest_minecart");
    public static final Item RAIL = block("rail");
    public static final Item PRISMARINE = block("prismarine");
    public static final Item BONE_BLOCK = block("bone_block");
    public static final Item PRISMARINE_BRICKS = block("prismarine_bricks");
    public static final Item SEA_LANTERN = block("sea_lantern");
    public static final Item CROSSBOW = enchantable("crossbow", 1);
    public static final Item OBSIDIAN = block("obsidian");
    public static final Item OAK_BOAT = item("oak_boat");
    public static final Item OAK_CHEST_BOAT = item("oak_chest_boat");
    public static final Item END_PORTAL_FRAME = block("end_portal_frame");
    public static final Item CAULDRON = block("cauldron");
    public static final Item BRUSH = item("brush");
    public static final Item TRIAL_KEY = item("trial_key");
    public static final Item SAND = block("sand");
    public static final Item HAY_BLOCK = block("hay_block");
    public static final Item ACACIA_PLANKS = block("acacia_planks");
    public static final Item SNOWBALL = item("snowball");
    public static final Item SPRUCE_LOG = block("spruce_log");
    public static final Item FILLED_MAP = item("filled_map");
    public static final Item BOOK = enchantable("book", 1);
    public static final Item ENCHANTED_BOOK = item("enchanted_book");
    public static final Item POTION = item("potion");
    public static final Item SPLASH_POTION = item("splash_potion");
    public static final Item LINGERING_POTION = item("lingering_potion");
    public static final Item TIPPED_ARROW = item("tipped_arrow");
    public static final Item SKELETON_SKULL = block("skeleton_skull");
    public static final Item WITHER_SKELETON_SKULL = block("wither_skeleton_skull");
    public static final Item ZOMBIE_HEAD = block("zombie_head");
    public static final Item PLAYER_HEAD = block("player_head");
    public static final Item CREEPER_HEAD = block("creeper_head");
    public static final Item DRAGON_HEAD = block("dragon_head");
    public static final Item PIGLIN_HEAD = block("piglin_head");
    public static final Item CHEST = block("chest");
    public static final Item ZOMBIE_SPAWN_EGG = spawnEgg("zombie_spawn_egg", EntityType.ZOMBIE);
    public static final Item LEAD = item("lead");
    public static final Item ENDER_EYE = item("ender_eye");
    public static final Item EXPERIENCE_BOTTLE = item("experience_bottle");
    public static final CopperItems LIGHTNING_ROD = new CopperItems(new Weathering(block("lightning_rod")));
    public static final Item SPAWNER = block("spawner");
    public static final Item FIRE_CHARGE = item("fire_charge");
    public static final Item FISHING_ROD = enchantable("fishing_rod", 1);
    public static final Item STRUCTURE_VOID = block("structure_void");
    public static final Item BARRIER = block("barrier");
    public static final Item NAME_TAG = item("name_tag");
    public static final Item GLASS = block("glass");
    public static final Item ITEM_FRAME = item("item_frame");
    public static final Item SHULKER_SHELL = item("shulker_shell");
    public static final Item WIND_CHARGE = item("wind_charge");
    public static final Item TOTEM_OF_UNDYING = item("totem_of_undying");
    public static final Item OMINOUS_BOTTLE = item("ominous_bottle");
    public static final Item DIAMOND_SWORD = enchantable("diamond_sword", 10);
    public static final Item IRON_SWORD = enchantable("iron_sword", 14);
    public static final Item DIAMOND_PICKAXE = enchantable("diamond_pickaxe", 10);
    public static final Item DIAMOND_AXE = enchantable("diamond_axe", 10);
    public static final Item BOW = enchantable("bow", 1);

    static {
        // Diamond, diamond_block and the wool items get no public field in this stub, unlike the
        // game's Items, which exposes each one as a constant such as DIAMOND.
        item("diamond");
        block("diamond_block");
        for (DyeColor color : DyeColor.values()) {
            block(color.getName() + "_wool");
        }
        // Only four banner colours are registered in this stub, whereas the game registers a
        // banner item for every dye colour.
        for (String color : new String[] {"white", "red", "blue", "black"}) {
            BuiltInRegistries.ITEM.register(color + "_banner", new BannerItem());
        }
        // Only a few spawn eggs exist here, whereas the game registers one for each mob that has
        // an egg.
        spawnEgg("skeleton_spawn_egg", EntityType.SKELETON);
        spawnEgg("creeper_spawn_egg", EntityType.CREEPER);
        spawnEgg("cow_spawn_egg", EntityType.COW);
        spawnEgg("pig_spawn_egg", EntityType.PIG);
        spawnEgg("villager_spawn_egg", EntityType.VILLAGER);
    }

    private Items() {
    }

    private static Item item(String path) {
        return register(path, new Item(false, 0));
    }

    private static Item block(String path) {
        return register(path, new Item(true, 0));
    }

    private static Item enchantable(String path, int enchantability) {
        return register(path, new Item(false, enchantability));
    }

    private static Item spawnEgg(String path, EntityType<?> type) {
        return register(path, new SpawnEggItem(type));
    }

    private static Item register(String path, Item item) {
        BuiltInRegistries.ITEM.register(path, item);
        return item;
    }

    /** An item that ages through copper stages; the stand-in knows only its unaffected stage. */
    public record CopperItems(Weathering weathering) {
    }

    public record Weathering(Item unaffected) {
    }
}
