/*
 * Routes right-clicks on job villagers to the job dialog. Villagers without the plugin's NPC key
 * are ignored; for tagged ones the click is cancelled, the stored owner UUID is compared with the
 * clicker's, and only the owner reaches JobManager.handleDialog.
 */
package me.dralalix.fluxjobs;

import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.persistence.PersistentDataType;

public class NpcInteractListener implements Listener {
    private final FluxJobsPlugin plugin;
    public NpcInteractListener(FluxJobsPlugin plugin) { this.plugin = plugin; }

    @EventHandler
    public void onInteract(PlayerInteractEntityEvent e) {
        // Предотвращаем двойной вызов события для левой и правой руки
        if (e.getHand() != EquipmentSlot.HAND) return;

        if (e.getRightClicked() instanceof Villager npc) {
            if (!npc.getPersistentDataContainer().has(plugin.getNpcKey(), PersistentDataType.STRING)) return;
            // Cancelling before the owner check keeps the villager's trading screen from opening
            // for anyone, owner or not.
            e.setCancelled(true);

            String ownerStr = npc.getPersistentDataContainer().get(plugin.getNpcKey(), PersistentDataType.STRING);
            if (!e.getPlayer().getUniqueId().toString().equals(ownerStr)) {
                e.getPlayer().sendMessage(plugin.getLang().getMsg("npc_not_yours"));
                return;
            }
            plugin.getJobManager().handleDialog(e.getPlayer(), npc);
        }
    }
}
