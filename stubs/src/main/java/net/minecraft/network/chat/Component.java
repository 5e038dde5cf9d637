// Stand-in for the game: a text that is either literal or a translation key with arguments.
package net.minecraft.network.chat;

import java.util.IllegalFormatException;
import java.util.Locale;

import net.minecraft.locale.Language;

public final class Component {
    private final String text;
    private final String fallback;
    private final Object[] args;
    private final boolean literal;

    private Component(String text, String fallback, Object[] args, boolean literal) {
        this.text = text;
        this.fallback = fallback;
        this.args = args;
        this.literal = literal;
    }

    public static Component literal(String text) {
        return new Component(text, null, new Object[0], true);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, null, args, false);
    }

    public static Component translatableWithFallback(String key, String fallback) {
        return new Component(key, fallback, new Object[0], false);
    }

    /**
     * Resolves the key through the loaded languages, then the fallback, then the key itself, and
     * fills %s and %1$s with the arguments; a pattern that does not fit its arguments shows as it is.
     */
    public String getString() {
        if (this.literal) {
            return this.text;
        }
        String pattern = Language.get(this.text, this.fallback == null ? this.text : this.fallback);
        if (this.args.length == 0) {
            return pattern;
        }
        Object[] values = new Object[this.args.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = this.args[i] instanceof Component component ? component.getString() : this.args[i];
        }
        try {
            // String.format also fills specifiers such as %d, which the game's translations treat
            // as an error.
            return String.format(Locale.ROOT, pattern, values);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }
}
