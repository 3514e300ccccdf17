/*
 * A Bukkit plugin that repeatedly sends an HTTP request to a configured address on a background
 * thread and logs a warning when the request fails or does not return 200. Settings are read from
 * the plugin config once, when the plugin is enabled, into fields that the repeating task reads on
 * every run. The config must load before the task is scheduled, because delayTicks sets its
 * period.
 */
package com.meltavel.pingsite;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class PingSite extends JavaPlugin {
    private int delayTicks;
    private String url;
    private String requestType;
    private int timeoutMs;
    private String data;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        loadConfig();
        // Runs at once (delay 0) and then every delayTicks ticks, off the main thread; the default
        // 1200 ticks is 60 seconds at 20 ticks per second.
        new PingSiteTask().runTaskTimerAsynchronously(this, 0, delayTicks);
    }

    private void loadConfig() {
        delayTicks = getConfig().getInt("delay_ticks", 1200);
        url = getConfig().getString("url", "https://ping-target.example/");
        requestType = getConfig().getString("request_type", "GET");
        timeoutMs = getConfig().getInt("timeout_ms", 5000);
        data = getConfig().getString("data", "");
    }

    private class PingSiteTask extends BukkitRunnable {
        @Override
        public void run() {
            try {
                URL url = new URL(PingSite.this.url);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod(requestType);
                connection.setConnectTimeout(timeoutMs);
                connection.setReadTimeout(timeoutMs);

                // An empty data string sends no request body, so a default GET goes out without
                // one.
                if (!data.isEmpty()) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");

                    try (DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream())) {
                        outputStream.write(data.getBytes(StandardCharsets.UTF_8));
                        outputStream.flush();
                    }
                }

                int statusCode = connection.getResponseCode();
                // Only 200 counts as success, so any other status, even 204, logs a warning.
                if (statusCode != HttpURLConnection.HTTP_OK) {
                    getLogger().log(Level.WARNING, "The webserver is offline!");
                }

                connection.disconnect();
            } catch (IOException e) {
                getLogger().log(Level.WARNING, "Failed to ping website.");
            }
        }
    }
}
