package com.renmevan.guardianac.checks;

import com.renmevan.guardianac.GuardianAC;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.util.BoundingBox;

/**
 * Reach Check: Détecte les attaques avec une portée anormale.
 * Prend en compte la latence du joueur (ping) pour éviter les faux positifs.
 */
public class ReachCheck extends AbstractCheck {

    // Nombre de dépassements consécutifs, pour réduire les faux positifs liés au lag
    private final Map<UUID, Integer> reachBuffer = new HashMap<>();

    public ReachCheck(GuardianAC plugin) {
        super(plugin, "Reach", "Détecte les portées d'attaque anormales");
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof Player player)) return;
        if (!(event.getEntity() instanceof LivingEntity)) return;
        if (shouldBypass(player)) return;

        // Distance entre les yeux du joueur et le point le plus proche de la hitbox de la cible
        Location eye = player.getEyeLocation();
        BoundingBox box = event.getEntity().getBoundingBox();
        double dist = eye.distance(new Location(eye.getWorld(),
                Math.max(box.getMinX(), Math.min(eye.getX(), box.getMaxX())),
                Math.max(box.getMinY(), Math.min(eye.getY(), box.getMaxY())),
                Math.max(box.getMinZ(), Math.min(eye.getZ(), box.getMaxZ()))));

        // Sélection de la portée maximale selon si c'est un autre joueur ou non
        boolean inCombat = event.getEntity() instanceof Player;
        double maxDist = inCombat
                ? plugin.getConfigManager().getCheckDouble("reach.max-distance-combat")
                : plugin.getConfigManager().getCheckDouble("reach.max-distance");

        // Compensation ping : +0.15 bloc par tranche de 50ms de ping
        int ping = player.getPing();
        // Example: 100 ms ping adds 0.3 blocks; the 1.0 cap is reached from about 334 ms.
        double pingCompensation = Math.min(ping / 1000.0 * 3.0, 1.0); // Max +1 bloc de compensation
        double adjustedMax = maxDist + pingCompensation;

        // The count starts at 1 for a player without one; only three consecutive over-reach hits
        // flag, since any normal hit resets it.
        if (dist > adjustedMax) {
            // Buffer de 3 avant d'agir (évite faux positifs de lag)
            int buffer = reachBuffer.merge(player.getUniqueId(), 1, Integer::sum);

            if (buffer >= 3) {
                flag(player, "Distance=" + String.format("%.2f", dist) +
                        " (max=" + String.format("%.2f", adjustedMax) + ")");

                if (shouldPrevent(player)) {
                    event.setCancelled(true);
                }
                // Reset du buffer après détection confirmée
                reachBuffer.put(player.getUniqueId(), 0);
            }
        } else {
            // Remise à zéro du buffer si le comportement est normal
            reachBuffer.put(player.getUniqueId(), 0);
        }
    }
}
