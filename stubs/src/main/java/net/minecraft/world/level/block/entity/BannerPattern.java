// Stand-in for the game: a banner pattern; its name per colour is translationKey + "." + colour.
package net.minecraft.world.level.block.entity;

public record BannerPattern(String translationKey) {
}
