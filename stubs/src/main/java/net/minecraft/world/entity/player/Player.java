// Stand-in for the game: a player, named by its profile, with what the server lets it do.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class Player extends LivingEntity {
    private final GameProfile profile;
    private final PermissionSet permissions;

    /**
     * Takes no level, which the game's Player constructor requires alongside the profile.
     */
    public Player(GameProfile profile, PermissionSet permissions, double x, double y, double z) {
        super(EntityType.PLAYER, x, y, z);
        this.profile = profile;
        this.permissions = permissions;
    }

    public GameProfile getGameProfile() {
        return this.profile;
    }

    public PermissionSet permissions() {
        return this.permissions;
    }

    @Override
    public Component getName() {
        return Component.literal(this.profile.name());
    }
}
