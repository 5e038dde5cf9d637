/*
 * Single shared holder of the admin menu's last-used tab, scroll position, text fields and modes,
 * kept only in memory, so every value returns to its default when the game restarts.
 */
package com.minelia.itempanel.client;

/** Запоминает последние значения полей/вкладку, пока игра открыта. Каждое поле с этими дефолтами. */
public final class MenuMemory {
    public String tab = "ITEMS";
    public int scroll = 0;
    public String search = "";
    public String amount = "1";
    public String level = "1";
    public String duration = "30";
    public String attributeValue = "20";
    public String effectPlayer = "";
    public boolean attributeSelf = true;
    public String enchantStep = "PICK_ITEM";
    public String bannerStep = "PICK_BASE";
    public String sortMode = "NAME_ASC";
    public String potionType = "DRINK";

    /**
     * Created eagerly; the fields are public and mutable, so every screen reading or writing
     * through get() sees the same values.
     */
    private static final MenuMemory INSTANCE = new MenuMemory();

    private MenuMemory() {
    }

    public static MenuMemory get() {
        return INSTANCE;
    }
}
