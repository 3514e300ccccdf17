/*
 * Enables the plugin three times against a local HTTP server and checks the combined record of
 * requests and log messages. The server answers each request with the status named in its path, so
 * each config's URL picks the reply. The test polls until the final expected message arrives, then
 * compares the whole sequence.
 */
package com.meltavel.pingsite;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Logger;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Test;

public class PingSiteTest {
    @Test(timeout = 10000)
    public void pingsAndReports() throws Exception {
        StringBuffer log = new StringBuffer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            log.append(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes()) + "\n");
            exchange.sendResponseHeaders(Integer.parseInt(exchange.getRequestURI().getPath().substring(1)), -1);
            exchange.close();
        });
        server.start();
        Logger logger = Logger.getLogger("PingSite");
        // StringBuffer.append returns the buffer, never null, so the filter records each message
        // and also stops it from reaching normal output.
        logger.setFilter(record -> log.append(record.getMessage() + "\n") == null);
        String url = "url: http://127.0.0.1:" + server.getAddress().getPort() + "/";
        for (String config : new String[] {url + "200", url + "503\nrequest_type: PUT\ndata: body", url + "200\nrequest_type: NOPE"}) {
            // A new temporary folder for each run keeps the three configs apart.
            Path folder = Files.createDirectories(Files.createTempDirectory("plugins").resolve("PingSite"));
            Files.writeString(folder.resolve("config.yml"), config);
            JavaPlugin.enable(folder.getParent());
        }
        while (!log.toString().endsWith("Failed to ping website.\n")) {
            Thread.sleep(10);
        }
        assertEquals("GET \nPUT body\nThe webserver is offline!\nFailed to ping website.\n", log.toString());
    }
}
