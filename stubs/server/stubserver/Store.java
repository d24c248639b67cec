/*
 * Part of the backend stand-in (see StubServer): the seed data, read from every file of
 * stubs/server/seed/ (or the folder of the system property "dmapp.seed"; arrays of the same name
 * are joined), the question bank files built from it, and the state every module shares: the
 * accounts, the orders with what they own, and the gold balances.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.math.BigDecimal;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    final StubServer server;
    final JsonObject seed;
    private final Map<String, File> banks = new HashMap<>();

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, BigDecimal> gold = new HashMap<>();
    private int sequence = 1000;

    static final class User {
        final String id;
        String mobile;
        String password;
        String nickname;
        String avatar = "";

        User(String id, String mobile, String password) {
            this.id = id;
            this.mobile = mobile;
            this.password = password;
            this.nickname = mobile;
        }
    }

    /** An order of a course ("course"), a test ("payExam") or gold ("cash"); trxStatus INIT until paid. */
    static final class Order {
        final String requestId;
        final String userId;
        final String type;
        final String goodsId;
        final BigDecimal amount;
        String trxStatus = "INIT";
        final long createTime = System.currentTimeMillis();

        Order(String requestId, String userId, String type, String goodsId, BigDecimal amount) {
            this.requestId = requestId;
            this.userId = userId;
            this.type = type;
            this.goodsId = goodsId;
            this.amount = amount;
        }
    }

    Store(StubServer server) {
        this.server = server;
        File folder = new File(System.getProperty("dmapp.seed", "stubs/server/seed"));
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IllegalStateException("no seed data in " + folder);
        }
        java.util.Arrays.sort(files);
        seed = new JsonObject();
        for (File file : files) {
            JsonObject part;
            try {
                part = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("can't read " + file, e);
            }
            for (Map.Entry<String, JsonElement> entry : part.entrySet()) {
                JsonElement known = seed.get(entry.getKey());
                if (known != null && known.isJsonArray()) {
                    known.getAsJsonArray().addAll(entry.getValue().getAsJsonArray());
                } else if (known != null && known.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> field : entry.getValue().getAsJsonObject().entrySet()) {
                        known.getAsJsonObject().add(field.getKey(), field.getValue());
                    }
                } else {
                    seed.add(entry.getKey(), entry.getValue());
                }
            }
        }
        for (JsonObject seeded : list("users")) {
            User user = new User(seeded.get("id").getAsString(), seeded.get("mobile").getAsString(),
                    seeded.get("password").getAsString());
            user.nickname = seeded.get("nickname").getAsString();
            users.put(user.id, user);
        }
    }

    /** A new id with the prefix, unique in this run. */
    synchronized String newId(String prefix) {
        return prefix + (++sequence);
    }

    User userByMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    User addUser(String mobile, String password) {
        User user = new User(newId("u"), mobile, password);
        users.put(user.id, user);
        return user;
    }

    Order addOrder(String userId, String type, String goodsId, BigDecimal amount) {
        Order order = new Order(newId("DM"), userId, type, goodsId, amount);
        orders.put(order.requestId, order);
        return order;
    }

    /** Marks the order paid: a gold order credits the balance, others give the goods. */
    void paid(Order order) {
        order.trxStatus = "SUCCESS";
        if ("cash".equals(order.type)) {
            gold.merge(order.userId, order.amount, BigDecimal::add);
        }
    }

    /** Whether a paid order of the user gives these goods. */
    boolean owns(String userId, String type, String goodsId) {
        for (Order order : orders.values()) {
            if ("SUCCESS".equals(order.trxStatus) && order.userId.equals(userId)
                    && order.type.equals(type) && order.goodsId.equals(goodsId)) {
                return true;
            }
        }
        return false;
    }

    BigDecimal balance(String userId) {
        return gold.getOrDefault(userId, BigDecimal.ZERO);
    }

    /** The objects of a top-level seed array. */
    List<JsonObject> list(String name) {
        return list(seed, name);
    }

    /** The objects of the object's array field (none when it has no such field). */
    static List<JsonObject> list(JsonObject object, String name) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray array = object.getAsJsonArray(name);
        if (array != null) {
            for (JsonElement element : array) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    /** The first object of the seed array whose field equals the value, or null. */
    JsonObject find(String name, String field, String value) {
        for (JsonObject object : list(name)) {
            if (object.has(field) && object.get(field).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    /**
     * The SQLite question bank of a subject, built once from the seed questions whose
     * "subject" is that keyword; null for an unknown keyword.
     */
    synchronized File bank(String keyword) {
        if (find("professions", "keyword", keyword) == null) {
            return null;
        }
        File file = banks.get(keyword);
        if (file != null) {
            return file;
        }
        try {
            file = File.createTempFile(keyword + "_exam", ".db");
            file.delete();
            file.deleteOnExit();
            try (Connection db = new org.sqlite.JDBC().connect("jdbc:sqlite:" + file.getAbsolutePath(), new java.util.Properties())) {
                try (Statement statement = db.createStatement()) {
                    statement.executeUpdate("CREATE TABLE question (id TEXT PRIMARY KEY, type TEXT, content TEXT,"
                            + " extend_type INTEGER, extend_content TEXT, answer TEXT, analyze_text TEXT,"
                            + " analyze_audio TEXT, question_score REAL)");
                    statement.executeUpdate("CREATE TABLE question_option (question_id TEXT, option_char TEXT,"
                            + " option_content TEXT, sort INTEGER)");
                }
                PreparedStatement question = db.prepareStatement("INSERT INTO question VALUES (?,?,?,?,?,?,?,?,?)");
                PreparedStatement option = db.prepareStatement("INSERT INTO question_option VALUES (?,?,?,?)");
                for (JsonObject q : list("questions")) {
                    if (!keyword.equals(q.get("subject").getAsString())) {
                        continue;
                    }
                    String id = q.get("id").getAsString();
                    question.setString(1, id);
                    question.setString(2, q.get("type").getAsString());
                    question.setString(3, q.get("content").getAsString());
                    question.setInt(4, q.has("image") ? 1 : 0);
                    question.setString(5, q.has("image") ? q.get("image").getAsString() : null);
                    question.setString(6, q.get("answer").getAsString());
                    question.setString(7, q.has("analyze") ? q.get("analyze").getAsString() : null);
                    question.setString(8, q.has("audio") ? q.get("audio").getAsString() : null);
                    question.setDouble(9, q.has("score") ? q.get("score").getAsDouble() : 1);
                    question.executeUpdate();
                    JsonArray options = q.getAsJsonArray("options");
                    for (int i = 0; i < options.size(); i++) {
                        String text = options.get(i).getAsString();
                        option.setString(1, id);
                        option.setString(2, String.valueOf((char) ('A' + i)));
                        option.setString(3, text);
                        option.setInt(4, i);
                        option.executeUpdate();
                    }
                }
            }
        } catch (IOException | SQLException e) {
            throw new IllegalStateException("can't build the question bank of " + keyword, e);
        }
        banks.put(keyword, file);
        return file;
    }
}
