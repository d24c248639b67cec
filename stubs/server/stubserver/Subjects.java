/*
 * Part of the backend stand-in (see StubServer): the professions (subjects) a user studies and
 * the version and address of each one's question bank.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Subjects {

    static void register(StubServer server) {
        Store store = server.store;
        server.api("main", "profession/list", request -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject profession : store.list("professions")) {
                list.add(entity(server, profession));
            }
            return Api.ok(list, "成功");
        });
        server.api("main", "profession/get", request -> {
            String id = request.need("professionId", "缺少专业");
            for (JsonObject profession : store.list("professions")) {
                if (id.equals(profession.get("id").getAsString())) {
                    return Api.ok(entity(server, profession), "成功");
                }
            }
            throw new Api.Failure("专业不存在");
        });
    }

    private static Map<String, Object> entity(StubServer server, JsonObject profession) {
        String keyword = profession.get("keyword").getAsString();
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("id", profession.get("id").getAsString());
        entity.put("name", profession.get("name").getAsString());
        entity.put("keyword", keyword);
        entity.put("dbVersion", profession.get("dbVersion").getAsInt());
        entity.put("url", server.base + "db/" + keyword + "_exam.db");
        return entity;
    }

    private Subjects() {
    }
}
