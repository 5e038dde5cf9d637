/*
 * Builds command strings for the admin actions and sends each one to the server through the client
 * connection, as if the player had typed it. Every helper funnels into run, which quietly drops
 * the call when there is no connection or the text is blank, and strips one leading slash. Inputs
 * are trimmed and clamped before formatting, and give also turns an item stack with its component
 * changes into the bracketed item syntax. Nothing here checks whether a command succeeded; the
 * server's own permission and parsing rules decide that.
 */
package com.minelia.itempanel.client;

import com.minelia.itempanel.ItemPanelMod;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.item.ItemStack;

/** Утилиты для отправки команд на сервер от имени клиента. */
public final class ServerCommands {
    private ServerCommands() {
    }

    public static void run(String command) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.getConnection() == null || command == null || command.isBlank()) {
            return;
        }
        // Only one leading slash is removed, so "/time set day" is sent as "time set day".
        String trimmed = command.startsWith("/") ? command.substring(1) : command;
        mc.getConnection().sendCommand(trimmed);
    }

    public static void give(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // Component encoding needs the level's registries, so with no level the give is skipped.
        if (mc.level == null) {
            return;
        }
        String item = formatItem(stack, mc.level.registryAccess());
        // The stack's full count is sent as the give amount.
        run("give @s " + item + " " + stack.getCount());
    }

    /** Формат give: minecraft:id[comp=value,...] на основе data-components patch. */
    public static String formatItem(ItemStack stack, HolderLookup.Provider registries) {
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        // The patch holds only components that differ from the item's defaults, so an unmodified
        // stack yields just its id, such as "minecraft:stone".
        DataComponentPatch patch = stack.getComponentsPatch();
        if (patch.isEmpty()) {
            return id;
        }
        RegistryOps<Tag> ops = registries.createSerializationContext(NbtOps.INSTANCE);
        Optional<Tag> encoded = DataComponentPatch.CODEC.encodeStart(ops, patch).result();
        // If encoding fails or yields no non-empty compound, the bare id is returned and the item
        // is given without its changes.
        if (encoded.isEmpty() || !(encoded.get() instanceof CompoundTag nbt) || nbt.isEmpty()) {
            ItemPanelMod.LOGGER.warn("Failed to encode components for {}", id);
            return id;
        }
        StringBuilder sb = new StringBuilder(id);
        sb.append('[');
        boolean first = true;
        // Each key is a component id and each value is written with the tag's toString; entries
        // are joined with commas and no spaces.
        for (String key : nbt.keySet()) {
            Tag value = nbt.get(key);
            if (value == null) {
                continue;
            }
            if (!first) {
                sb.append(',');
            }
            first = false;
            sb.append(key);
            // A removed component is written as !id, with no value.
            if (!key.startsWith("!")) sb.append('=').append(value);
        }
        sb.append(']');
        return sb.toString();
    }

    public static void timeDay() {
        run("time set day");
    }

    public static void timeNoon() {
        run("time set noon");
    }

    public static void timeNight() {
        run("time set night");
    }

    public static void timeMidnight() {
        run("time set midnight");
    }

    /**
     * Pausing and resuming use the tick freeze commands, which halt game ticking as a whole rather
     * than only the daylight cycle.
     */
    public static void timePause() {
        run("tick freeze");
    }

    public static void timeResume() {
        run("tick unfreeze");
    }

    public static void weatherClear() {
        run("weather clear");
    }

    public static void weatherRain() {
        run("weather rain");
    }

    public static void weatherThunder() {
        run("weather thunder");
    }

    public static void killAllMobs() {
        // Selects every entity that is not a player, so dropped items and other non-mob entities
        // are removed as well.
        run("kill @e[type=!player]");
    }

    /**
     * Each selector is a separate command; the arthropod line excludes bees, which are handled in
     * killFriendly instead.
     */
    public static void killHostile() {
        run("kill @e[type=#minecraft:undead]");
        run("kill @e[type=#minecraft:raiders]");
        run("kill @e[type=#minecraft:arthropod,type=!bee]");
        run("kill @e[type=creeper]");
        run("kill @e[type=enderman]");
        run("kill @e[type=witch]");
        run("kill @e[type=blaze]");
        run("kill @e[type=ghast]");
        run("kill @e[type=magma_cube]");
        run("kill @e[type=slime]");
        run("kill @e[type=shulker]");
        run("kill @e[type=guardian]");
        run("kill @e[type=elder_guardian]");
        run("kill @e[type=phantom]");
        run("kill @e[type=hoglin]");
        run("kill @e[type=piglin_brute]");
        run("kill @e[type=vex]");
        run("kill @e[type=warden]");
        run("kill @e[type=breeze]");
        run("kill @e[type=bogged]");
    }

    public static void killFriendly() {
        // Each line is its own command, so an entity matched by both the tag and a named type is
        // killed by the first one and later commands find nothing left.
        run("kill @e[type=#minecraft:followable_friendly_mobs]");
        run("kill @e[type=cow]");
        run("kill @e[type=pig]");
        run("kill @e[type=sheep]");
        run("kill @e[type=chicken]");
        run("kill @e[type=horse]");
        run("kill @e[type=donkey]");
        run("kill @e[type=mule]");
        run("kill @e[type=llama]");
        run("kill @e[type=villager]");
        run("kill @e[type=iron_golem]");
        run("kill @e[type=snow_golem]");
        run("kill @e[type=wolf]");
        run("kill @e[type=cat]");
        run("kill @e[type=parrot]");
        run("kill @e[type=axolotl]");
        run("kill @e[type=bee]");
        run("kill @e[type=fox]");
        run("kill @e[type=goat]");
        run("kill @e[type=camel]");
        run("kill @e[type=sniffer]");
        run("kill @e[type=turtle]");
        run("kill @e[type=rabbit]");
        run("kill @e[type=mooshroom]");
        run("kill @e[type=panda]");
        run("kill @e[type=frog]");
        run("kill @e[type=allay]");
        run("kill @e[type=bat]");
        run("kill @e[type=squid]");
        run("kill @e[type=glow_squid]");
        run("kill @e[type=dolphin]");
        run("kill @e[type=cod]");
        run("kill @e[type=salmon]");
        run("kill @e[type=tropical_fish]");
        run("kill @e[type=pufferfish]");
        run("kill @e[type=tadpole]");
        run("kill @e[type=strider]");
        run("kill @e[type=ocelot]");
        run("kill @e[type=armadillo]");
    }

    public static void killItems() {
        run("kill @e[type=item]");
    }

    public static void killFallingBlocks() {
        run("kill @e[type=falling_block]");
    }

    /**
     * Each non-null, non-blank name becomes its own trimmed kill command.
     */
    public static void killOtherPlayers(Iterable<String> names) {
        for (String name : names) {
            if (name != null && !name.isBlank()) {
                run("kill " + name.trim());
            }
        }
    }

    public static void killPlayer(String name) {
        if (name != null && !name.isBlank()) {
            run("kill " + name.trim());
        }
    }

    public static void placeStructure(String structureId) {
        if (structureId == null || structureId.isBlank()) {
            return;
        }
        // Relative coordinates place the structure at the command source's position.
        run("place structure " + structureId.trim() + " ~ ~ ~");
    }

    public static void giveEffect(String effectId, int amplifier, int durationSeconds, String targetName) {
        if (effectId == null || effectId.isBlank()) {
            return;
        }
        // A blank or null target means the player; amplifier is floored at 0 and duration at 1
        // second, so (-2, 0) sends amplifier 0 for 1 second.
        String target = targetName == null || targetName.isBlank() ? "@s" : targetName.trim();
        int amp = Math.max(0, amplifier);
        int seconds = Math.max(1, durationSeconds);
        run("effect give " + target + " " + effectId.trim() + " " + seconds + " " + amp);
    }

    public static void summon(String entityId, int count, String nbt) {
        if (entityId == null || entityId.isBlank()) {
            return;
        }
        // The count is clamped to 1..64 and the same summon command is sent that many times: 100
        // sends 64 commands, 0 or a negative count sends one.
        int times = Math.max(1, Math.min(count, 64));
        String id = entityId.trim();
        String command;
        // An empty or "{}" tag is dropped; a tag without an opening brace is wrapped, so "NoAI:1b"
        // becomes "{NoAI:1b}".
        if (nbt == null || nbt.isBlank() || "{}".equals(nbt.trim())) {
            command = "summon " + id + " ~ ~ ~";
        } else {
            String tag = nbt.trim();
            if (!tag.startsWith("{")) {
                tag = "{" + tag + "}";
            }
            command = "summon " + id + " ~ ~ ~ " + tag;
        }
        for (int i = 0; i < times; i++) {
            run(command);
        }
    }

    public static void teleportTo(double x, double y, double z, String dimension) {
        Minecraft mc = Minecraft.getInstance();
        // With no level the current dimension is an empty string; a null, blank or matching
        // dimension uses a plain tp, any other goes through execute in.
        String currentDim = mc.level != null ? mc.level.dimension().identifier().toString() : "";
        if (dimension == null || dimension.isBlank() || dimension.equals(currentDim)) {
            // Locale.ROOT keeps the decimal separator a dot whatever the user's locale, and
            // coordinates are rounded to three decimals.
            run(String.format(Locale.ROOT, "tp @s %.3f %.3f %.3f", x, y, z));
        } else {
            run(String.format(Locale.ROOT, "execute in %s run tp @s %.3f %.3f %.3f", dimension, x, y, z));
        }
    }

    public static void teleportToPlayer(String name) {
        if (name != null && !name.isBlank()) {
            run("tp @s " + name.trim());
        }
    }

    public static void setAttribute(String selector, String attributeId, double value) {
        if (selector == null || selector.isBlank() || attributeId == null || attributeId.isBlank()) {
            return;
        }
        run(String.format(Locale.ROOT, "attribute %s %s base set %s",
                selector.trim(), attributeId.trim(), formatAttributeValue(value)));
    }

    public static String formatAttributeValue(double value) {
        // Values within 1e-6 of a whole number print without decimals, so 20.0000001 gives "20";
        // others use four decimals, so 0.1 gives "0.1000".
        if (Math.abs(value - Math.rint(value)) < 1.0E-6) {
            return String.format(Locale.ROOT, "%.0f", value);
        }
        return String.format(Locale.ROOT, "%.4f", value);
    }

    public static String nearestMobSelector() {
        // Nearest non-player entity within 16 blocks of the command source.
        return "@n[type=!minecraft:player,distance=..16]";
    }
}
