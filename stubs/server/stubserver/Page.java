/*
 * Part of the backend stand-in (see StubServer): what isn't an API answer. Placeholder images
 * (a solid colour picked from the path, or an uploaded image), web pages (from the seed's "pages",
 * or built by a module), the subjects' question bank files and the video service of the player
 * stand-in.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.imageio.ImageIO;

final class Page {

    interface Handler {
        Response serve(Request request);
    }

    static final class Request {
        final String method;
        /** The path after the handler's prefix. */
        final String path;
        final Map<String, String> params;
        final byte[] body;

        Request(String method, String path, Map<String, String> params, byte[] body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }
    }

    static final class Response {
        final int status;
        final String contentType;
        final byte[] body;

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** Uploaded images by path (see the OSS endpoint), served before placeholders. */
    static final Map<String, byte[]> images = new ConcurrentHashMap<>();
    /** Web pages built by modules, by name (the path after "web/"); the seed's "pages" otherwise. */
    static final Map<String, Function<Request, String>> webPages = new HashMap<>();

    static void registerAll(StubServer server) {
        Store store = server.store;
        server.page("img/", request -> {
            byte[] uploaded = images.get(request.path);
            return new Response(200, "image/png", uploaded != null ? uploaded : placeholder(request.path));
        });
        server.page("web/", request -> {
            Function<Request, String> builder = webPages.get(request.path);
            if (builder != null) {
                return html(builder.apply(request));
            }
            JsonObject page = store.seed.getAsJsonObject("pages").getAsJsonObject(request.path);
            if (page == null) {
                return new Response(404, "text/plain", bytes("no such page"));
            }
            return html(document(page.get("title").getAsString(), page.get("body").getAsString()));
        });
        server.page("db/", request -> {
            String name = request.path;
            File bank = name.endsWith("_exam.db") ? store.bank(name.substring(0, name.length() - "_exam.db".length())) : null;
            if (bank == null) {
                return new Response(404, "text/plain", bytes("no such bank"));
            }
            try {
                return new Response(200, "application/octet-stream", Files.readAllBytes(bank.toPath()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        server.page("polyv/", request -> {
            String[] parts = request.path.split("/");
            JsonObject video = parts.length > 1 ? store.find("videos", "vid", parts[1]) : null;
            if (video == null) {
                return new Response(404, "text/plain", bytes("no such video"));
            }
            JsonArray sizes = video.getAsJsonArray("fileSize");
            if ("video".equals(parts[0])) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("vid", video.get("vid").getAsString());
                info.put("title", video.get("title").getAsString());
                info.put("duration", video.get("duration").getAsInt());
                info.put("dfNum", sizes.size());
                info.put("fileSize", sizes);
                return new Response(200, "application/json;charset=utf-8", bytes(server.gson.toJson(info)));
            }
            int bitrate = parts.length > 2 ? Integer.parseInt(parts[2]) : 1;
            if (!"file".equals(parts[0]) || bitrate < 1 || bitrate > sizes.size()) {
                return new Response(404, "text/plain", bytes("no such file"));
            }
            // The file answer is not video: it is filler bytes of the length that fileSize lists
            // for the chosen bitrate, each byte (i * 31 + bitrate) cut to 8 bits. A real video
            // service would send the encoded video stream.
            byte[] data = new byte[sizes.get(bitrate - 1).getAsInt()];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (i * 31 + bitrate);
            }
            return new Response(200, "video/mp4", data);
        });
        webPages.put("book", request -> {
            StringBuilder body = new StringBuilder();
            for (JsonObject book : store.list("books")) {
                if (book.get("subject").getAsString().equals(request.params.get("subjectId"))) {
                    body.append("<p><a href=\"javascript:android.load('").append(book.get("url").getAsString()).append("')\">")
                            .append(book.get("name").getAsString()).append(" ￥").append(book.get("price").getAsString())
                            .append("</a></p>");
                }
            }
            return document("教材", body.length() == 0 ? "<p>暂无图书</p>" : body.toString());
        });
    }

    static String document(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static Response html(String document) {
        return new Response(200, "text/html;charset=utf-8", bytes(document));
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** A 160x100 image of one colour picked from the path, so different images look different. */
    private static byte[] placeholder(String path) {
        BufferedImage image = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Page() {
    }
}
