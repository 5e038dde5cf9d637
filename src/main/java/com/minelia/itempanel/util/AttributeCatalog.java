/*
 * Lists every registered attribute in display order and formats attribute values as short text,
 * using the current translation of each attribute's description key for both sorting and display.
 */
package com.minelia.itempanel.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attribute;

public final class AttributeCatalog {
    private AttributeCatalog() {
    }

    /**
     * Sorts by the lowercased translated name, so the order follows the active language; equal
     * names fall back to the full registry id.
     */
    public static List<Holder.Reference<Attribute>> all() {
        List<Holder.Reference<Attribute>> list = new ArrayList<>();
        BuiltInRegistries.ATTRIBUTE.listElements().forEach(list::add);
        list.sort(Comparator
                .comparing((Holder.Reference<Attribute> ref) -> displayName(ref).toLowerCase(Locale.ROOT))
                .thenComparing(ref -> ref.key().identifier().toString()));
        return list;
    }

    public static String displayName(Holder.Reference<Attribute> attribute) {
        return Component.translatable(attribute.value().getDescriptionId()).getString();
    }

    public static String formatValue(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "-";
        }
        // Values within 1e-6 of a whole number print with no decimals, e.g. 2.0000004 gives "2".
        if (Math.abs(value - Math.rint(value)) < 1.0E-6) {
            return String.format(Locale.ROOT, "%.0f", value);
        }
        // Other values print to four decimals and lose trailing zeros and then a bare dot: 0.125
        // gives "0.1250" then "0.125", and 1.00001 gives "1.0000" then "1." then "1".
        String s = String.format(Locale.ROOT, "%.4f", value);
        int end = s.length();
        while (end > 0 && s.charAt(end - 1) == '0') {
            end--;
        }
        if (end > 0 && s.charAt(end - 1) == '.') {
            end--;
        }
        return s.substring(0, end);
    }
}
