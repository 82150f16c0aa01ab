package com.renmevan.guardianac.checks;

import com.renmevan.guardianac.GuardianAC;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * NoFall Check: Détecte la suppression des dégâts de chute.
 *
 * Compare la distance de chute rapportée par le serveur à celle
 * accumulée à partir des mouvements du joueur.
 */
public class NoFallCheck extends AbstractCheck {

    // Distances de chute trackées par mouvement (approximation côté serveur)
    private final Map<UUID, Double> trackedFall = new HashMap<>();

    public NoFallCheck(GuardianAC plugin) {
        super(plugin, "NoFall", "Détecte la suppression des dégâts de chute");
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        if (shouldBypass(player)) return;
        if (player.isInsideVehicle() || player.isFlying() || player.getAllowFlight()) return;

        double dy = event.getTo().getY() - event.getFrom().getY();
        UUID uuid = player.getUniqueId();

        // Only drops steeper than 0.01 per move accumulate; a level or rising move while airborne
        // leaves the total unchanged.
        if (dy < -0.01) {
            // En train de tomber
            trackedFall.merge(uuid, Math.abs(dy), Double::sum);
        } else if (player.isOnGround()) {
            // Au sol → on remet le compteur à zéro
            trackedFall.put(uuid, 0.0);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (shouldBypass(player)) return;
        if (event.getCause() != EntityDamageEvent.DamageCause.FALL) return;

        UUID uuid = player.getUniqueId();
        double trackedDistance = trackedFall.getOrDefault(uuid, 0.0);
        double reportedFall = player.getFallDistance();
        double minFall = plugin.getConfigManager().getCheckDouble("nofall.min-fall-distance");

        // Reset before the threshold check so every fall-damage event starts the next fall from
        // zero.
        trackedFall.put(uuid, 0.0);

        // Flag rule below: with min 4, a server fall of 10 and a tracked 1.5 (under 2) flags, and
        // damage becomes 10 - 3 = 7. A fall exactly equal to min passes this return but not the
        // next test.
        if (reportedFall < minFall) return;

        // Si le serveur rapporte une vraie chute mais qu'on ne voit pas cette distance
        // dans les mouvements trackés → le NoFall est actif
        if (trackedDistance < minFall * 0.5 && reportedFall > minFall) {
            flag(player, "FallDist(server)=" + String.format("%.2f", reportedFall) +
                    " Tracked=" + String.format("%.2f", trackedDistance));

            if (shouldPrevent(player)) {
                // Dégâts fixés à la distance de chute rapportée moins 3 blocs
                float expectedDamage = Math.max(0.0F, (float) (reportedFall - 3.0));
                event.setDamage(expectedDamage);
            }
        }
    }
}
