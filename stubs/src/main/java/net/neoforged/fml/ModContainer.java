// Stand-in for the loader: handed to a mod's constructor; the mod reads nothing from it.
package net.neoforged.fml;

public class ModContainer {
}
