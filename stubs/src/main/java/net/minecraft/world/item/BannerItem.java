// Stand-in for the game: a banner of one base colour.
package net.minecraft.world.item;

public class BannerItem extends Item {
    public BannerItem() {
        super(true, 0);
    }
}
