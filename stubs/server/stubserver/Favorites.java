/*
 * Part of the backend stand-in (see StubServer): favourites of courses, lesson sections (the
 * "to review" marks) and articles, kept per user in the order added. Each module that owns a
 * kind of item registers how its favourites are listed (LISTERS).
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

final class Favorites {
    /** By item type: (user, ids in the order favoured) -> the list favorite/list answers. */
    static final Map<String, BiFunction<Store.User, ArrayList<String>, Object>> LISTERS = new HashMap<>();
    private static final Map<String, Set<String>> FAVORITES = new HashMap<>();

    static void register(StubServer server) {
        Store store = server.store;
        server.api("user", "favorite/{action}", request -> {
            Store.User user = request.user(store);
            Set<String> ids = of(user.id, request.need("type", "缺少收藏类型"));
            String otherId = request.need("otherId", "缺少收藏对象");
            if ("add".equals(request.path("action"))) {
                ids.add(otherId);
                return Api.ok(null, "收藏成功");
            } else if ("del".equals(request.path("action"))) {
                ids.remove(otherId);
                return Api.ok(null, "已取消收藏");
            }
            throw new Api.Failure("未知操作");
        });
        server.api("user", "favorite/list", request -> {
            Store.User user = request.user(store);
            String type = request.need("type", "缺少收藏类型");
            BiFunction<Store.User, ArrayList<String>, Object> lister = LISTERS.get(type);
            if (lister == null) {
                throw new Api.Failure("未知收藏类型");
            }
            return Api.ok(lister.apply(user, new ArrayList<>(of(user.id, type))), "成功");
        });
    }

    /** Whether the user has favoured the item. */
    static boolean has(String userId, String type, String otherId) {
        return of(userId, type).contains(otherId);
    }

    private static Set<String> of(String userId, String type) {
        return FAVORITES.computeIfAbsent(userId + "/" + type, key -> new LinkedHashSet<>());
    }

    private Favorites() {
    }
}
