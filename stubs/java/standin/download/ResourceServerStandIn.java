package standin.download;

import com.prisario.photoeditor.model.download.DownloadPaths;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * STAND-IN for the maker's resource-download server, which can't be had. A small HTTP server on
 * this machine (127.0.0.1, a free port) serving the files of a folder by their path (GET only; 404
 * for what is missing). Starting it points the download base URL setting at it
 * ({@link DownloadPaths#setBaseUrl}), so the app's downloads reach it; no other host is ever
 * called. {@link #writeSampleSet} fills a folder with a small generated set in the layout the
 * loaders read.
 */
public final class ResourceServerStandIn {

    private static HttpServer server;
    private static volatile File root;

    private ResourceServerStandIn() {
    }

    /** Serves the folder (starting the server on first use) and points the downloads at it. */
    public static synchronized void start(File folder) throws IOException {
        root = folder;
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    File file = new File(root, exchange.getRequestURI().getPath());
                    try (OutputStream body = exchange.getResponseBody()) {
                        if (!"GET".equals(exchange.getRequestMethod()) || !file.isFile()) {
                            exchange.sendResponseHeaders(404, -1);
                            return;
                        }
                        byte[] bytes = Files.readAllBytes(file.toPath());
                        exchange.sendResponseHeaders(200, bytes.length);
                        body.write(bytes);
                    }
                }
            });
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        DownloadPaths.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /**
     * Writes a small resource set under folder: the sticker, background, decoration, frame and font
     * catalogues with their version files under collagemakergridlib/config/, and their files: a
     * sticker group "shapes" (three PNGs), a background group "plain" (two PNGs), a built-in frame
     * and a downloadable one (a zip of frame.png), and a font zip (its preview).
     */
    public static void writeSampleSet(File folder, int version) throws IOException {
        String config = "collagemakergridlib/config/";
        write(folder, config + "sticker_grid.json", "{\"stickers\":[{\"group_name\":\"shapes\","
                + "\"group_bg_url\":\"sticker/shapes/icon.png\",\"preview_bg_url\":\"sticker/shapes/preview.png\","
                + "\"dataList\":[{\"url\":\"sticker/shapes/1.png\"},{\"url\":\"sticker/shapes/2.png\"},"
                + "{\"url\":\"sticker/shapes/3.png\"}]}]}");
        write(folder, config + "bg_grid.json", "{\"backgrounds\":[{\"group_name\":\"plain\","
                + "\"group_bg_url\":\"background/plain/icon.png\",\"preview_bg_url\":\"background/plain/preview.png\","
                + "\"dataList\":[{\"url\":\"background/plain/1.png\"},{\"url\":\"background/plain/2.png\"}]}]}");
        write(folder, config + "decorate.json", "{\"decorates\":[]}");
        write(folder, config + "frame_grid.json", "{\"types\":[{\"type\":\"basic\"},{\"type\":\"shop\"}],"
                + "\"frames\":[{\"type\":\"basic\",\"preview\":\"frame/frame_red/preview\",\"downloadPath\":"
                + "\"frame/frame_red\",\"unzipPath\":\"frame/frame_red\"},{\"type\":\"shop\","
                + "\"preview\":\"frame/wood/preview.png\",\"downloadPath\":\"frame/wood.zip\","
                + "\"savePath\":\"wood.zip\",\"unzipPath\":\"wood\"}]}");
        write(folder, config + "font_grid.json", "[{\"language\":\"English\",\"fonts\":[{\"language\":\"English\","
                + "\"thumbPath\":\"font/plain/preview.png\",\"downloadPath\":\"font/plain.zip\","
                + "\"savePath\":\"plain.zip\",\"unzipPath\":\"plain\"}]}]");
        for (String name : new String[]{"sticker", "bg", "frame", "font"}) {
            write(folder, config + name + "_version_grid.json", "{\"version\":" + version + "}");
        }
        write(folder, config + "decorate_version.json", "{\"version\":" + version + "}");
        int[] colors = {0xFFE53935, 0xFF43A047, 0xFF1E88E5, 0xFFFDD835, 0xFF8E24AA};
        String[] pictures = {"sticker/shapes/icon.png", "sticker/shapes/preview.png", "sticker/shapes/1.png",
                "sticker/shapes/2.png", "sticker/shapes/3.png", "background/plain/icon.png",
                "background/plain/preview.png", "background/plain/1.png", "background/plain/2.png",
                "frame/wood/preview.png", "font/plain/preview.png"};
        for (int i = 0; i < pictures.length; i++) {
            write(folder, pictures[i], png(colors[i % colors.length]));
        }
        zip(new File(folder, "frame/wood.zip"), "frame.png", png(0xFF795548));
        zip(new File(folder, "font/plain.zip"), "preview", png(0xFF000000));
    }

    private static void write(File folder, String path, String text) throws IOException {
        write(folder, path, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void write(File folder, String path, byte[] bytes) throws IOException {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    private static void zip(File file, String name, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(name));
            out.write(bytes);
            out.closeEntry();
        }
    }

    /** An 8x8 PNG of one colour (ARGB). */
    private static byte[] png(int color) throws IOException {
        int size = 8;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(color >> 16 & 0xFF);
                raw.write(color >> 8 & 0xFF);
                raw.write(color & 0xFF);
                raw.write(color >>> 24);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 6, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
