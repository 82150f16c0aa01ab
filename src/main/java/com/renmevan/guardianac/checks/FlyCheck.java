/*
 * Catches players staying airborne without a legitimate reason. Each real position change is
 * skipped for allowed flight, vehicles, elytra, riptide, sleep, three potion effects, climbable
 * blocks and liquids. Otherwise an air-tick counter in PlayerData is reset on ground, where the
 * destination is remembered, raised on rising or hovering moves, and lowered on real falls. Past
 * fly.max-air-ticks the move is flagged, and once the violation threshold is reached it is
 * redirected to the last ground location, or slightly below the starting point if none is known.
 */
package com.renmevan.guardianac.checks;

import com.renmevan.guardianac.GuardianAC;
import com.renmevan.guardianac.models.PlayerData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffectType;

/**
 * Fly Check: Détecte les mouvements en suspension / vol non autorisé.
 *
 *  - Exemption pour l'escalade (échelle, lierre, échafaudage, trappes, feuilles)
 *  - Exemption dans l'eau / la lave ou juste au-dessus
 *  - Les ticks en l'air ne comptent que si DY > -0.005
 *  - Sol détecté par un bloc solide jusqu'à 1.2 blocs en dessous
 */
public class FlyCheck extends AbstractCheck {

    /**
     * Last destination seen while grounded, per player, used as the setback target.
     */
    private final Map<UUID, Location> lastGroundLocation = new HashMap<>();

    public FlyCheck(GuardianAC plugin) {
        super(plugin, "Fly", "Détecte les mouvements aériens non autorisés");
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        if (shouldBypass(player)) return;

        // N'opère que si mouvement réel
        if (event.getFrom().getX() == event.getTo().getX() &&
                event.getFrom().getY() == event.getTo().getY() &&
                event.getFrom().getZ() == event.getTo().getZ()) return;

        // getAllowFlight covers players who may fly even when not currently flying, such as in
        // creative mode.
        if (player.isFlying() || player.getAllowFlight()) return;
        if (player.isInsideVehicle()) return;
        if (player.isGliding()) return; // élytre
        if (player.isRiptiding()) return;
        if (player.isSleeping()) return;

        // Exemptions d'effets de potion
        if (player.hasPotionEffect(PotionEffectType.SLOW_FALLING)) return;
        if (player.hasPotionEffect(PotionEffectType.LEVITATION)) return;
        if (player.hasPotionEffect(PotionEffectType.JUMP_BOOST)) return;

        if (isNearClimbable(player)) return;
        if (isInOrNearLiquid(player)) return;

        UUID uuid = player.getUniqueId();
        PlayerData data = plugin.getViolationManager().getOrCreatePlayerData(player);
        double dy = event.getTo().getY() - event.getFrom().getY();
        // Either the block scan or the player's own ground state is enough to count as grounded.
        boolean onGround = isNearGround(player) || player.isOnGround();

        if (onGround) {
            data.setAirTicks(0);
            // Cloned so the stored setback point is not changed by later edits to the event's
            // location.
            lastGroundLocation.put(uuid, event.getTo().clone());
            return;
        }

        // Montée ou stagnation en l'air : on compte ; chute normale : on décrémente
        if (dy > -0.005) {
            // The small negative margin lets slow drift count as hovering: dy = -0.003 adds a
            // tick, while dy = -0.08 removes one.
            data.incrementAirTicks();
        } else if (data.getAirTicks() > 0) {
            data.setAirTicks(data.getAirTicks() - 1);
        }

        int maxAirTicks = plugin.getConfigManager().getCheckInt("fly.max-air-ticks");
        // With a maximum of 10, the 11th counted airborne move flags, and every further one does
        // until the counter drops.
        if (data.getAirTicks() > maxAirTicks) {
            flag(player, "AirTicks=" + data.getAirTicks() + " DY=" + String.format("%.3f", dy));

            if (shouldPrevent(player)) {
                Location safe = lastGroundLocation.get(uuid);
                if (safe != null) {
                    // Cloned because setting yaw and pitch would otherwise modify the location
                    // stored in the map.
                    Location corrected = safe.clone();
                    corrected.setYaw(player.getLocation().getYaw());
                    corrected.setPitch(player.getLocation().getPitch());
                    event.setTo(corrected);
                    // Only this branch resets the counter; after the fallback setback the next
                    // airborne move flags again.
                    data.setAirTicks(0);
                } else {
                    event.setTo(event.getFrom().clone().subtract(0, 0.1, 0));
                }
            }
        }
    }

    private boolean isNearGround(Player player) {
        // Samples the block column under the feet in 0.15 steps down to about 1.2 blocks, so
        // landing on a block edge or half slab still counts as ground.
        for (double y = 0.0; y <= 1.2; y += 0.15) {
            Block b = player.getLocation().clone().subtract(0, y, 0).getBlock();
            // Air, water or lava and non-solid blocks such as flowers never count as ground.
            if (!b.isEmpty() && !b.isLiquid() && b.getType().isSolid()) return true;
        }
        return false;
    }

    private boolean isNearClimbable(Player player) {
        Material at = player.getLocation().getBlock().getType();
        // Matching on name covers every trapdoor and leaves variant without listing each material.
        return at == Material.LADDER || at == Material.VINE ||
                at == Material.SCAFFOLDING || at == Material.TWISTING_VINES ||
                at == Material.WEEPING_VINES ||
                at.name().contains("TRAPDOOR") || at.name().contains("LEAVES");
    }

    private boolean isInOrNearLiquid(Player player) {
        Block feet = player.getLocation().getBlock();
        if (feet.isLiquid()) return true;
        // Also exempts a player standing half a block above a liquid surface.
        Block below = player.getLocation().clone().subtract(0, 0.5, 0).getBlock();
        return below.isLiquid();
    }
}
