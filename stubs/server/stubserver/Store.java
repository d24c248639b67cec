/*
 * Part of the backend stand-in (see StubServer): the seed data read from stubs/server/seed.json
 * (or the file of the system property "dmapp.seed") and the question bank files built from it.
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
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Store {
    final StubServer server;
    final JsonObject seed;
    private final Map<String, File> banks = new HashMap<>();

    Store(StubServer server) {
        this.server = server;
        String file = System.getProperty("dmapp.seed", "stubs/server/seed.json");
        try {
            seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("no seed data at " + file, e);
        }
    }

    /** The objects of a top-level seed array. */
    List<JsonObject> list(String name) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray array = seed.getAsJsonArray(name);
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
            try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath())) {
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
