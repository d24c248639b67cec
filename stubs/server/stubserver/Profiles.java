/*
 * Part of the backend stand-in (see StubServer): the user's profile and avatar upload, my courses, messages and feedback.
 * Seed (profile.json): "notices", the messages of the two channels, "sys" (announcements) and "user" (the assistant's),
 * both for every user; each paid course adds a "user" message of its own. A channel's messages are read once its list
 * is fetched. Regions: the app's own list (src/main/assets/region.json), whose city ids "area" sends.
 * Avatars go to an object store of this stand-in on a port of its own (see objectStore).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Profiles {
    static final int PAGE_SIZE = 5;
    /** The app's bucket for avatars (PersonalInformationActivity), the one the vouchers are for. */
    static final String BUCKET = "dm-img";
    /** How long a voucher and a bought course last. */
    static final long VOUCHER_MS = 3600_000L, COURSE_MS = 365L * 24 * 3600_000L;

    /** By user: the profile fields that Store.User doesn't hold (tencent, realName, area, education, examMajor). */
    private static final Map<String, Map<String, String>> FIELDS = new HashMap<>();
    /** By "user/channel": the ids of the messages read. */
    private static final Map<String, Set<String>> READ = new HashMap<>();
    /** By "user/course": the lessons studied. */
    private static final Map<String, Set<String>> STUDIED = new HashMap<>();
    /** The feedback received: {userId, content}. */
    private static final List<String[]> FEEDBACK = new ArrayList<>();
    /** Vouchers handed out, by access key id: {secret, token, expiry millis}. */
    private static final Map<String, String[]> VOUCHERS = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        Store store = server.store;
        Map<String, String> cities = cities();
        String endpoint = objectStore(server);
        server.api("user", "user/info", request -> {
            Store.User user = request.user(store);
            Map<String, String> fields = fields(user.id);
            Map<String, Object> entity = new LinkedHashMap<>();
            entity.put("avatar", user.avatar);
            entity.put("mobile", user.mobile);
            entity.put("nickname", user.nickname);
            entity.put("areaName", cities.getOrDefault(fields.get("area"), ""));
            entity.put("tencentId", fields.getOrDefault("tencent", ""));
            entity.put("realName", fields.getOrDefault("realName", ""));
            entity.put("education", fields.getOrDefault("education", ""));
            entity.put("examMajor", fields.getOrDefault("examMajor", ""));
            return Api.ok(entity, "成功");
        });
        server.api("user", "user/update/info", request -> {
            Store.User user = request.user(store);
            String type = request.need("type", "缺少修改类型");
            String content = request.need("content", "请输入修改内容");
            switch (type) {
                case "nickname":
                    user.nickname = content;
                    break;
                case "avatar":
                    user.avatar = content;
                    break;
                case "binding":
                    Courses.bind(user.id, content);
                    return Api.ok(null, "绑定成功");
                case "area":
                    if (!cities.containsKey(content)) {
                        throw new Api.Failure("请选择正确的地区");
                    }
                    // fall through: stored with the other fields
                case "tencent":
                case "realName":
                case "education":
                case "examMajor":
                    fields(user.id).put(type, content);
                    break;
                default:
                    throw new Api.Failure("未知的修改类型");
            }
            return Api.ok(null, "修改成功");
        });
        server.api("main", "voucher", request -> {
            String keyId = "STS." + UUID.randomUUID().toString().replace("-", "");
            String[] voucher = {UUID.randomUUID().toString(), UUID.randomUUID().toString(),
                    String.valueOf(System.currentTimeMillis() + VOUCHER_MS)};
            VOUCHERS.put(keyId, voucher);
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            Map<String, Object> entity = new LinkedHashMap<>();
            entity.put("accessKeyId", keyId);
            entity.put("accessKeySecret", voucher[0]);
            entity.put("securityToken", voucher[1]);
            entity.put("expiration", iso.format(new Date(Long.parseLong(voucher[2]))));
            entity.put("endpoint", endpoint);
            return Api.ok(entity, "成功");
        });
        server.api("user", "user/course", request -> {
            Store.User user = request.user(store);
            List<Object> list = new ArrayList<>();
            Set<String> listed = new HashSet<>();
            for (Store.Order order : store.orders.values()) {
                // owned through a paid order (as Store.owns), valid for a year from it
                JsonObject course = store.find("courses", "id", order.goodsId);
                if (!order.userId.equals(user.id) || !"course".equals(order.type) || !"SUCCESS".equals(order.trxStatus)
                        || course == null || !listed.add(order.goodsId)) {
                    continue;
                }
                int lessons = 0;
                for (JsonElement chapter : array(course, "chapters")) {
                    lessons += array(chapter.getAsJsonObject(), "sections").size();
                }
                int studied = STUDIED.getOrDefault(user.id + "/" + order.goodsId, new HashSet<>()).size();
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("courseId", order.goodsId);
                item.put("courseName", course.get("name").getAsString());
                item.put("logo", course.has("logo") ? course.get("logo").getAsString() : "");
                item.put("classHour", String.valueOf(lessons));
                item.put("userStudyNum", String.valueOf(studied));
                item.put("percent", String.valueOf(lessons == 0 ? 0 : studied * 100 / lessons));
                item.put("authTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(order.createTime + COURSE_MS)));
                list.add(item);
            }
            return Api.ok(list, "成功");
        });
        server.api("user", "user/notice", request -> {
            Store.User user = request.user(store);
            String channel = request.need("type", "缺少消息类型");
            List<Map<String, Object>> notices = notices(server, user, channel);
            int page = Math.max(1, request.integer("page.currentPage", 1));
            int pages = Math.max(1, (notices.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            for (Map<String, Object> notice : notices) {
                read(user.id, channel).add((String) notice.get("id"));
            }
            Map<String, Object> pageInfo = new LinkedHashMap<>();
            pageInfo.put("currentPage", page);
            pageInfo.put("totalPageSize", pages);
            pageInfo.put("totalResultSize", notices.size());
            Map<String, Object> entity = new LinkedHashMap<>();
            entity.put("page", pageInfo);
            entity.put("noticeList", notices.subList(Math.min(notices.size(), (page - 1) * PAGE_SIZE),
                    Math.min(notices.size(), page * PAGE_SIZE)));
            return Api.ok(entity, "成功");
        });
        server.api("user", "notice/num", request -> {
            Store.User user = request.user(store);
            Map<String, Object> entity = new LinkedHashMap<>();
            for (String channel : new String[]{"user", "sys"}) {
                int unread = 0;
                for (Map<String, Object> notice : notices(server, user, channel)) {
                    unread += read(user.id, channel).contains((String) notice.get("id")) ? 0 : 1;
                }
                entity.put(channel + "Num", unread);
            }
            return Api.ok(entity, "成功");
        });
        server.api("user", "feedback/add", request -> {
            Store.User user = request.user(store);
            FEEDBACK.add(new String[]{user.id, request.need("content", "请输入反馈内容")});
            return Api.ok(null, "感谢您的反馈");
        });
        // A system message's own page (WebViewActivity type 4: Address.MESSAGE + id).
        Page.webPages.put("message", request -> {
            JsonObject notice = store.find("notices", "id", String.valueOf(request.params.get("id")));
            return notice == null ? Page.document("消息", "<p>消息不存在</p>")
                    : Page.document(notice.get("title").getAsString(), "<p>" + notice.get("info").getAsString() + "</p>");
        });
    }

    /** Marks a lesson of the course studied by the user (what my courses' progress counts). */
    static void studied(String userId, String courseId, String sectionId) {
        STUDIED.computeIfAbsent(userId + "/" + courseId, key -> new HashSet<>()).add(sectionId);
    }

    /** The channel's messages for the user, newest first, as MessageActivity reads them. */
    private static List<Map<String, Object>> notices(StubServer server, Store.User user, String channel) {
        Store store = server.store;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        TreeMap<String, Map<String, Object>> byTime = new TreeMap<>();
        for (JsonObject seeded : store.list("notices")) {
            if (channel.equals(seeded.get("channel").getAsString())) {
                Map<String, Object> notice = new LinkedHashMap<>();
                for (String field : new String[]{"id", "type", "title", "info", "image", "otherId", "createTime"}) {
                    notice.put(field, seeded.has(field) ? seeded.get(field).getAsString() : "");
                }
                notice.put("moreUrl", seeded.has("page") ? server.base + "web/" + seeded.get("page").getAsString() : "");
                byTime.put(notice.get("createTime") + "/" + notice.get("id"), notice);
            }
        }
        Set<String> announced = new HashSet<>();
        for (Store.Order order : store.orders.values()) {
            JsonObject course = store.find("courses", "id", order.goodsId);
            if ("user".equals(channel) && order.userId.equals(user.id) && "course".equals(order.type)
                    && "SUCCESS".equals(order.trxStatus) && announced.add(order.goodsId)) {
                String name = course == null ? order.goodsId : course.get("name").getAsString();
                Map<String, Object> notice = new LinkedHashMap<>();
                notice.put("id", "o" + order.requestId);
                notice.put("type", "course");
                notice.put("title", "课程开通成功");
                notice.put("info", "您已开通课程《" + name + "》，快去学习吧！");
                notice.put("otherId", order.goodsId);
                notice.put("createTime", format.format(new Date(order.createTime)));
                byTime.put(notice.get("createTime") + "/" + notice.get("id"), notice);
            }
        }
        return new ArrayList<>(byTime.descendingMap().values());
    }

    private static Set<String> read(String userId, String channel) {
        return READ.computeIfAbsent(userId + "/" + channel, key -> new HashSet<>());
    }

    private static Map<String, String> fields(String userId) {
        return FIELDS.computeIfAbsent(userId, key -> new HashMap<>());
    }

    private static JsonArray array(JsonObject object, String name) {
        return object.has(name) ? object.getAsJsonArray(name) : new JsonArray();
    }

    /** City id -> name, from the app's region list. */
    private static Map<String, String> cities() {
        Map<String, String> cities = new HashMap<>();
        try {
            String json = new String(Files.readAllBytes(new File("src/main/assets/region.json").toPath()), StandardCharsets.UTF_8);
            for (JsonElement province : new JsonParser().parse(json).getAsJsonArray()) {
                for (JsonElement city : array(province.getAsJsonObject(), "childAreaList")) {
                    cities.put(city.getAsJsonObject().get("id").getAsString(), city.getAsJsonObject().get("areaName").getAsString());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("can't read the region list", e);
        }
        return cities;
    }

    /**
     * Starts the object store and returns its endpoint. The OSS client (2.9.5) drops the path of an endpoint and
     * asks an IP host for "PUT //<object key>", which StubServer's JDK server refuses before any handler runs
     * ("Bad request URI"); so the store listens on a port of its own. It keeps a PUT object whose signature
     * (OSS V1: HMAC-SHA1 of the request with a voucher's secret, resource /dm-img/<key>) is right and whose
     * voucher hasn't expired, in Page.images, which <server>img/<key> serves.
     */
    private static String objectStore(StubServer server) {
        try {
            URI base = URI.create(server.base);
            ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName(base.getHost()));
            Thread thread = new Thread(() -> {
                while (!socket.isClosed()) {
                    try (Socket connection = socket.accept()) {
                        serveObject(connection);
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }, "stub-oss");
            thread.setDaemon(true);
            thread.start();
            return "http://" + base.getHost() + ":" + socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException("the object store can't listen", e);
        }
    }

    private static void serveObject(Socket connection) throws IOException {
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        // The head is read until the blank line and the body by Content-Length alone, with one
        // request per connection; a chunked body, which has no Content-Length, is stored as empty
        // here.
        while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) {
                return;
            }
            head.write(b);
        }
        String[] lines = head.toString("ISO-8859-1").split("\r\n");
        String[] request = lines[0].split(" ");
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            headers.put(lines[i].substring(0, colon).trim(), lines[i].substring(colon + 1).trim());
        }
        byte[] body = new byte[Integer.parseInt(headers.getOrDefault("Content-Length", "0"))];
        for (int n = 0; n < body.length; ) {
            int read = in.read(body, n, body.length - n);
            if (read < 0) {
                return;
            }
            n += read;
        }
        String key = URLDecoder.decode(request[1].replaceFirst("^/+", ""), "UTF-8");
        String error = refusal(request[0], key, headers);
        OutputStream out = connection.getOutputStream();
        if (error != null) {
            byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + error + "</Code><Message>" + error
                    + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId></Error>").getBytes(StandardCharsets.UTF_8);
            // Every refusal goes out as 403 in this stub, even MethodNotAllowed, for which OSS
            // answers 405.
            out.write(("HTTP/1.1 403 Forbidden\r\nContent-Type: application/xml\r\nContent-Length: " + xml.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(xml);
        } else {
            // The body is kept without comparing it to a Content-MD5 header; OSS refuses a body
            // that doesn't match that header with InvalidDigest, while here the header only enters
            // the signed string.
            Page.images.put(key, body);
            String etag = String.format("%032X", new BigInteger(1, md5(body)));
            out.write(("HTTP/1.1 200 OK\r\nETag: \"" + etag + "\"\r\nx-oss-request-id: " + UUID.randomUUID()
                    + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        out.flush();
    }

    /** Why the store refuses the request (an OSS error code), or null when it is a rightly signed PUT. */
    private static String refusal(String method, String key, Map<String, String> headers) {
        String authorization = headers.getOrDefault("Authorization", "");
        int colon = authorization.indexOf(':');
        String[] voucher = authorization.startsWith("OSS ") && colon > 0 ? VOUCHERS.get(authorization.substring(4, colon)) : null;
        // Only a PUT is taken here; OSS also answers GET, HEAD and DELETE on an object, but this
        // store serves nothing back and the images are read from <server>img/<key> instead.
        if (!"PUT".equals(method) || key.isEmpty()) {
            return "MethodNotAllowed";
        }
        if (voucher == null || !voucher[1].equals(headers.get("x-oss-security-token"))) {
            return "InvalidAccessKeyId";
        }
        // Only the voucher's expiry is checked; the request's Date header isn't compared with the
        // clock, whereas OSS refuses a Date more than 15 minutes off with RequestTimeTooSkewed.
        if (System.currentTimeMillis() > Long.parseLong(voucher[2])) {
            return "SecurityTokenExpired";
        }
        StringBuilder ossHeaders = new StringBuilder();
        TreeMap<String, String> sorted = new TreeMap<>();
        headers.forEach((name, value) -> {
            if (name.toLowerCase().startsWith("x-oss-")) {
                sorted.put(name.toLowerCase(), value);
            }
        });
        sorted.forEach((name, value) -> ossHeaders.append(name).append(':').append(value).append('\n'));
        String toSign = method + "\n" + headers.getOrDefault("Content-MD5", "") + "\n" + headers.getOrDefault("Content-Type", "")
                + "\n" + headers.getOrDefault("Date", "") + "\n" + ossHeaders + "/" + BUCKET + "/" + key;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(voucher[0].getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String signature = Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)));
            return authorization.substring(colon + 1).equals(signature) ? null : "SignatureDoesNotMatch";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Profiles() {
    }
}
