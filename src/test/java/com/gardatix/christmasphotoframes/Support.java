package com.gardatix.christmasphotoframes;

import static org.junit.Assert.assertTrue;

import apiserver.ApiServer;

import com.android.providers.media.MediaProvider;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Test helpers: the API stand-in on a folder of images made here, the media provider, waiting. */
class Support {
    static ApiServer api;

    /** Starts the API stand-in once, on three frames and sticker categories of two and three. */
    static void startApi() throws Exception {
        if (api != null) {
            return;
        }
        File dir = Files.createTempDirectory("api").toFile();
        for (String name : new String[]{"frames/a.png", "frames/b.png", "frames/c.png",
                "stickers/Hats/red.png", "stickers/Hats/blue.png", "stickers/Trees/green.png", "stickers/Trees/gold.png", "stickers/Trees/star.png"}) {
            image(new File(dir, name), 40, 30);
        }
        api = ApiServer.start(dir, new File(System.getProperty("javax.net.ssl.trustStore")));
    }

    /** Stops the API stand-in and answers every request, on ports 80 and 443, with this status and body instead. */
    static AutoCloseable serve(int status, String body) throws Exception {
        if (api != null) {
            api.stop();
            api = null;
        }
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(
                ApiServer.sslContext(new File(System.getProperty("javax.net.ssl.trustStore")), "changeit".toCharArray())));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", exchange -> {
                exchange.sendResponseHeaders(status, body.length());
                exchange.getResponseBody().write(body.getBytes());
                exchange.close();
            });
            server.start();
        }
        return () -> {
            http.stop(0);
            https.stop(0);
        };
    }

    static File image(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    static void registerMedia() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** Runs the main looper until the condition holds, for at most 15 seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }
}
