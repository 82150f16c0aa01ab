/*
 * Measures the horizontal distance covered by each move event and flags players who exceed a
 * configured per-move limit on three consecutive checked moves. Some moves are skipped before any
 * state changes: tiny ones, and those made while flying, in a vehicle, gliding, under Speed or
 * Dolphin's Grace, on ice, slime or honey, or in or just above liquid. Each player's last
 * within-limit destination is kept as a setback point, and a buffer counts over-limit moves since
 * the last within-limit one. On a flag the move may be redirected to that point. Moves that reach
 * the limit test also stamp the player's last movement time.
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

public class SpeedCheck extends AbstractCheck {

    // Position de la dernière frame sans violation
    private final Map<UUID, Location> lastSafeLocation = new HashMap<>();
    // Nombre de frames consécutives de violation
    private final Map<UUID, Integer> violationBuffer = new HashMap<>();

    public SpeedCheck(GuardianAC plugin) {
        super(plugin, "Speed", "Détecte les déplacements anormalement rapides");
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        if (shouldBypass(player)) return;

        // Calculer la vitesse horizontale
        double dx = event.getTo().getX() - event.getFrom().getX();
        double dz = event.getTo().getZ() - event.getFrom().getZ();
        // Only X and Z are used, so the vertical part of jumps and falls never counts toward
        // speed.
        double horizontalSpeed = Math.sqrt(dx * dx + dz * dz);

        // Below 0.01 blocks the move is treated as head rotation or jitter, and it returns before
        // the buffer or setback point is touched.
        if (horizontalSpeed < 0.01) return;

        // Ignorer les joueurs en vol ou chevaux
        if (player.isFlying() || player.getAllowFlight()) return;
        if (player.isInsideVehicle()) return;

        // Ignorer les joueurs en elytra
        if (player.isGliding()) return;

        // Ignorer potions de vitesse
        if (player.hasPotionEffect(PotionEffectType.SPEED)) return;
        // Ignorer dolphins grace dans l'eau
        if (player.hasPotionEffect(PotionEffectType.DOLPHINS_GRACE)) return;

        // Ignorer la glace, le slime et le miel
        if (isOnIceOrSlime(player)) return;

        // Ignorer les mouvements dans l'eau/lave
        if (isNearLiquid(player)) return;

        UUID uuid = player.getUniqueId();

        // Vitesse maximale de base (sol ou air)
        double maxSpeed;
        // Ground and air limits come from separate keys, chosen by the on-ground flag at the
        // moment of the event.
        if (player.isOnGround()) {
            maxSpeed = plugin.getConfigManager().getCheckDouble("speed.max-speed-ground");
        } else {
            maxSpeed = plugin.getConfigManager().getCheckDouble("speed.max-speed-air");
        }

        // Marge de tolérance
        double multiplier = plugin.getConfigManager().getCheckDouble("speed.max-speed-multiplier");
        // For example, with a ground limit of 0.36 and a multiplier of 1.2, the limit is 0.432
        // blocks per move.
        double limit = maxSpeed * multiplier;

        if (horizontalSpeed > limit) {
            // Buffer de violation
            int buffer = violationBuffer.merge(uuid, 1, Integer::sum);
            // Any within-limit move resets the buffer, so only three over-limit moves in a row
            // reach this branch. The buffer then returns to zero, so a steady violator is flagged
            // every third move.
            if (buffer >= 3) {
                flag(player, "Speed=" + String.format("%.3f", horizontalSpeed)
                    + " (max=" + String.format("%.3f", limit) + ")");

                if (shouldPrevent(player)) {
                    // If no within-limit move has been recorded yet, the setback is the move's own
                    // start point. clone() keeps the stored location unchanged by add(), and the
                    // 0.1 lift places the player just above the spot.
                    Location safe = lastSafeLocation.getOrDefault(uuid, event.getFrom());
                    event.setTo(safe.clone().add(0, 0.1, 0));
                }
                violationBuffer.put(uuid, 0);
            }
        } else {
            violationBuffer.put(uuid, 0);
            // Cloned so that later changes to the event's destination do not alter the stored
            // setback point.
            lastSafeLocation.put(uuid, event.getTo().clone());
        }

        // Mettre à jour les données du joueur
        PlayerData data = plugin.getViolationManager().getOrCreatePlayerData(player);
        data.setLastMovement(System.currentTimeMillis());
    }

    private boolean isOnIceOrSlime(Player player) {
        // Samples the block 0.1 below the feet, which is the block being stood on.
        Block below = player.getLocation().clone().subtract(0, 0.1, 0).getBlock();
        return isSlippery(below.getType());
    }

    private boolean isSlippery(Material m) {
        return m == Material.ICE
            || m == Material.PACKED_ICE
            || m == Material.BLUE_ICE
            || m == Material.FROSTED_ICE
            || m == Material.SLIME_BLOCK
            || m == Material.HONEY_BLOCK;
    }

    private boolean isNearLiquid(Player player) {
        Block block = player.getLocation().getBlock();
        // True when either the feet block or the block 0.1 below the feet is a liquid.
        return block.isLiquid() || player.getLocation().clone().subtract(0, 0.1, 0).getBlock().isLiquid();
    }
}
