/*
 * Stand-in for the frames and stickers web API, which can't be had here. Every answer is
 * computed from a folder of images:
 *   frames/                 one frame per image file
 *   stickers/<category>/    one category per sub-folder, one sticker per image file in it
 * It answers http on port 80 and https on port 443, with the key pair of the given keystore.
 * Start it on its own with:
 *   java -cp target/classes apiserver.ApiServer stubs/api-data target/stub-server.p12
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {
    private static final String API = "/christmas2jkt/api/";
    private static final String FILES = "/christmas2jkt/files/";
    private final File dataDir;
    private final HttpServer http;
    private final HttpsServer https;

    private ApiServer(File dataDir, File keystore, char[] password) throws Exception {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore, password)));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this::handle);
            server.start();
        }
    }

    /** A TLS context that serves the key pair of the PKCS12 keystore. */
    public static SSLContext sslContext(File keystore, char[] password) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        return ssl;
    }

    public static ApiServer start(File dataDir, File keystore) throws Exception {
        return new ApiServer(dataDir, keystore, "changeit".toCharArray());
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = (exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://")
                + exchange.getRequestHeaders().getFirst("Host") + FILES;
        String query = exchange.getRequestURI().getQuery();
        byte[] body;
        String type = "application/json";
        if (path.equals(API + "app_landscape_frames")) {
            body = result(list(new File(dataDir, "frames"), false), base + "frames/", "thumbnail_image");
        } else if (path.equals(API + "app_stickers_categories")) {
            StringBuilder json = new StringBuilder();
            File[] categories = list(new File(dataDir, "stickers"), true);
            for (int i = 0; i < categories.length; i++) {
                File[] images = list(categories[i], false);
                String image = images.length > 0 ? base + "stickers/" + categories[i].getName() + "/" + images[0].getName() : "";
                json.append(i > 0 ? "," : "").append("{\"id\":").append(i + 1).append(",\"title\":").append(quote(categories[i].getName()))
                        .append(",\"image\":").append(quote(image)).append('}');
            }
            body = ("{\"status\":1,\"result\":[" + json + "]}").getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith(API + "app_sticker_add") && query != null && query.startsWith("stickers_cat_id=")) {
            int id = Integer.parseInt(query.substring("stickers_cat_id=".length()));
            File[] categories = list(new File(dataDir, "stickers"), true);
            File category = id >= 1 && id <= categories.length ? categories[id - 1] : new File(dataDir, "none");
            body = result(list(category, false), base + "stickers/" + category.getName() + "/", "title");
        } else if (path.startsWith(FILES) && !path.contains("..") && new File(dataDir, path.substring(FILES.length())).isFile()) {
            File file = new File(dataDir, path.substring(FILES.length()));
            body = Files.readAllBytes(file.toPath());
            type = path.endsWith(".png") ? "image/png" : "image/jpeg";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** {"status":1,"result":[...]} with an id, an image URL and one more key per image file. */
    private static byte[] result(File[] images, String urlPrefix, String thirdKey) {
        StringBuilder json = new StringBuilder("{\"status\":1,\"result\":[");
        for (int i = 0; i < images.length; i++) {
            String url = quote(urlPrefix + images[i].getName());
            String third = thirdKey.equals("title") ? quote(images[i].getName().replaceFirst("\\.[^.]*$", "")) : url;
            json.append(i > 0 ? "," : "").append("{\"id\":").append(i + 1).append(",\"image\":").append(url)
                    .append(",\"").append(thirdKey).append("\":").append(third).append('}');
        }
        return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The folder's sub-folders, or its image files, sorted by name; none if it is missing. */
    private static File[] list(File dir, boolean folders) {
        File[] files = dir.listFiles(f -> folders ? f.isDirectory() : f.isFile() && f.getName().matches("(?i).*\\.(png|jpe?g)"));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws Exception {
        start(new File(args[0]), new File(args[1]));
        System.out.println("API stand-in on http://server.example and https://stickers.example, from " + args[0]);
    }
}
