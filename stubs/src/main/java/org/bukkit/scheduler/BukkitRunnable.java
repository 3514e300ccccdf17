// Stand-in for the Minecraft server, which no registry serves here.
package org.bukkit.scheduler;

import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private static final Timer TIMER = new Timer();

    /**
     * Returns nothing and never rejects rescheduling, unlike Bukkit.
     */
    public void runTaskTimerAsynchronously(JavaPlugin plugin, long delay, long period) {
        TIMER.schedule(new TimerTask() {
            @Override
            public void run() {
                BukkitRunnable.this.run();
            }
        }, delay * 50, period * 50);
    }
}
