/*
 * Part of the backend stand-in (see StubServer): the home page, course catalogue and details, lesson playback checks, review marks, favourites and training items.
 * Seed (course.json): "courseSubjects" (course categories of a profession), "courses" (type course or collectTrain,
 * chapters of sections with a Polyv "vid"; a section with "free": 1 is open to all, in full without "freeTime",
 * as a trial of freeTime seconds with it), "homes" (banners and the ids of the headline articles per profession), "ads" (by type).
 * A course is owned only through a paid order (Store.owns). check/section answers status 0 (isOk: owned or a free
 * lesson; freeFlag: a trial, the rest refused), 1 (an owned lesson on another device than the one bound at the first
 * owned lesson) or 2 (no video yet, no device id); the bindings are kept here (bind, binding).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Courses {
    private static final int PAGE_SIZE = 4;
    /** The device each user watches owned courses on, by userId. */
    private static final Map<String, String> BINDINGS = new HashMap<>();

    static void register(StubServer server) {
        Store store = server.store;
        server.api("main", "index/{professionId}", request -> {
            String professionId = request.path("professionId");
            if (store.find("professions", "id", professionId) == null) {
                throw new Api.Failure("专业不存在");
            }
            JsonObject home = store.find("homes", "profession", professionId);
            List<Object> banners = new ArrayList<>();
            List<Object> articles = new ArrayList<>();
            if (home != null) {
                for (JsonElement element : home.getAsJsonArray("banners")) {
                    JsonObject banner = element.getAsJsonObject();
                    banners.add(map("link", str(banner, "link"), "moreUrl", server.base + "web/" + str(banner, "page")));
                }
                for (JsonElement id : home.getAsJsonArray("articles")) {
                    JsonObject article = store.find("articles", "id", id.getAsString());
                    articles.add(map("id", id.getAsString(), "title", article == null ? "" : str(article, "title")));
                }
            }
            List<Object> courses = new ArrayList<>();
            for (JsonObject course : store.list("courses")) {
                if (course.has("recommend") && professionId.equals(professionOf(store, course))) {
                    courses.add(item(course));
                }
            }
            List<Object> books = new ArrayList<>();
            for (JsonObject book : store.list("books")) {
                if (professionId.equals(str(book, "subject"))) {
                    books.add(map("id", str(book, "id"), "name", str(book, "name"), "price", str(book, "price"),
                            "logo", str(book, "logo"), "moreUrl", str(book, "url")));
                }
            }
            return Api.ok(map("appIndexBanner", banners, "mobile_recommend_article", articles,
                    "mobile_recommend_course", courses, "mobile_recommend_book", books), "成功");
        });
        server.api("main", "website/{type}", request -> {
            JsonObject ad = store.find("ads", "type", request.path("type"));
            if (ad == null) {
                throw new Api.Failure("暂无广告");
            }
            return Api.ok(map("img_url", str(ad, "img"), "more_url", server.base + "web/" + str(ad, "page"),
                    "is_show", String.valueOf(ad.get("show").getAsBoolean())), "成功");
        });
        server.api("shop", "subject/list", request -> {
            if (!"course".equals(request.get("type"))) {
                throw new Api.Failure("未知分类类型");
            }
            List<Object> list = new ArrayList<>();
            for (JsonObject subject : store.list("courseSubjects")) {
                list.add(map("id", str(subject, "id"), "name", str(subject, "name"), "professionId", str(subject, "profession")));
            }
            return Api.ok(list, "成功");
        });
        server.api("shop", "course/list", request -> {
            String category = request.need("queryCourse.subjectId", "缺少课程分类");
            String professionId = request.get("queryCourse.professionId");
            List<Object> all = new ArrayList<>();
            for (JsonObject course : store.list("courses")) {
                if (category.equals(str(course, "category"))
                        && (professionId == null || professionId.equals(professionOf(store, course)))) {
                    all.add(item(course));
                }
            }
            int page = request.integer("page.currentPage", 1);
            int pages = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
            List<Object> list = new ArrayList<>();
            for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < all.size() && i < page * PAGE_SIZE; i++) {
                list.add(all.get(i));
            }
            return Api.ok(map("courseList", list, "page", map("currentPage", page, "totalPageSize", pages,
                    "totalResultSize", all.size())), "成功");
        });
        server.api("shop", "course/info/{courseId}", request -> {
            JsonObject course = store.find("courses", "id", request.path("courseId"));
            if (course == null) {
                throw new Api.Failure("课程不存在");
            }
            Store.User user = request.get("userId") == null ? null : request.user(store);
            String id = str(course, "id");
            Map<String, Object> info = item(course);
            info.put("title", str(course, "title"));
            info.put("logoDetail", str(course, "logoDetail"));
            info.put("lockNum", Payments.sharesLeft(user == null ? "" : user.id, id,
                    course.has("lockNum") ? course.get("lockNum").getAsInt() : 0));
            info.put("lockType", str(course, "lockType"));
            info.put("commentNum", Articles.commentCount("course", id));
            List<Object> chapters = new ArrayList<>();
            for (JsonObject chapter : Store.list(course, "chapters")) {
                List<Object> sections = new ArrayList<>();
                for (JsonObject section : Store.list(chapter, "sections")) {
                    sections.add(map("id", str(section, "id"), "name", str(section, "name"), "courseId", id,
                            "timeStr", time(store, section), "free", section.has("free") ? section.get("free").getAsInt() : 0));
                }
                chapters.add(map("name", str(chapter, "name"), "courseId", id, "childSections", sections));
            }
            return Api.ok(map("isOk", user != null && store.owns(user.id, "course", id),
                    "isFavorite", String.valueOf(user != null && Favorites.has(user.id, "course", id)),
                    "course", info, "sectionList", chapters), "成功");
        });
        server.api("shop", "check/section", request -> {
            Store.User user = request.get("userId") == null ? null : request.user(store);
            JsonObject[] found = section(store, request.need("sectionId", "缺少课程章节"));
            if (found == null) {
                throw new Api.Failure("课程章节不存在");
            }
            JsonObject section = found[1];
            String vid = str(section, "vid");
            int freeTime = section.has("freeTime") ? section.get("freeTime").getAsInt() : 0;
            boolean free = section.has("free") && section.get("free").getAsInt() == 1;
            boolean open = free && freeTime == 0;
            boolean owned = user != null && store.owns(user.id, "course", str(found[0], "id"));
            Map<String, Object> entity = map("status", 0, "isOk", false, "freeFlag", false, "freeTime", 0,
                    "isFavorite", String.valueOf(user != null && Favorites.has(user.id, "section", str(section, "id"))),
                    "blMobileVideoUrl", null);
            String message = "成功";
            if (owned || open) {
                String device = request.get("binding");
                if (vid.isEmpty()) {
                    entity.put("status", 2);
                    message = "本节视频暂未上传，敬请期待";
                } else if (owned && !open && device == null) {
                    entity.put("status", 2);
                    message = "未获取到设备识别码，无法播放";
                } else if (owned && !open && !device.equals(BINDINGS.computeIfAbsent(user.id, key -> device))) {
                    entity.put("status", 1);
                    message = "您的账号已绑定其他设备，是否改为在本设备观看？";
                } else {
                    entity.put("isOk", true);
                    entity.put("blMobileVideoUrl", vid);
                    if (owned) {
                        Profiles.studied(user.id, str(found[0], "id"), str(section, "id"));
                    }
                }
            } else if (free && !vid.isEmpty()) {
                entity.put("freeFlag", true);
                entity.put("freeTime", freeTime);
                entity.put("blMobileVideoUrl", vid);
            } else {
                message = "请先购买课程";
            }
            return Api.ok(entity, message);
        });
        server.api("shop", "check/course", request -> {
            JsonObject train = store.find("courses", "id", request.need("courseId", "缺少培训"));
            if (train == null || !"collectTrain".equals(str(train, "type"))) {
                throw new Api.Failure("培训不存在");
            }
            boolean open = train.get("open").getAsBoolean();
            return Api.ok(open, open ? "成功" : "该培训已结束报名");
        });
        Page.webPages.put("course", request -> {
            JsonObject course = store.find("courses", "id", String.valueOf(request.params.get("courseId")));
            if (course == null) {
                return Page.document("课程简介", "<p>课程不存在</p>");
            }
            StringBuilder body = new StringBuilder(str(course, "intro"));
            for (JsonObject chapter : Store.list(course, "chapters")) {
                body.append("<h4>").append(str(chapter, "name")).append("</h4>");
                for (JsonObject section : Store.list(chapter, "sections")) {
                    body.append("<p>").append(str(section, "name")).append(" ").append(time(store, section)).append("</p>");
                }
            }
            return Page.document(str(course, "name"), body.toString());
        });
        Page.webPages.put("train", request -> {
            JsonObject train = store.find("courses", "id", String.valueOf(request.params.get("courseId")));
            if (train == null || !"collectTrain".equals(str(train, "type"))) {
                return Page.document("培训详情", "<p>培训不存在</p>");
            }
            return Page.document(str(train, "name"), str(train, "intro") + "<p>时间：" + str(train, "time") + "</p><p>地点："
                    + str(train, "place") + "</p><p>课时：" + str(train, "classHour") + "</p><p>费用：￥" + str(train, "currentPrice")
                    + "</p><p>" + (train.get("open").getAsBoolean() ? "报名中" : "已结束报名") + "</p>");
        });
        Favorites.LISTERS.put("course", (user, ids) -> {
            List<Object> list = new ArrayList<>();
            for (String id : ids) {
                JsonObject course = store.find("courses", "id", id);
                if (course != null) {
                    Map<String, Object> item = item(course);
                    item.put("courseId", id);
                    list.add(item);
                }
            }
            return list;
        });
        Favorites.LISTERS.put("section", (user, ids) -> {
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            for (String id : ids) {
                JsonObject[] found = section(store, id);
                if (found == null) {
                    continue;
                }
                String courseId = str(found[0], "id");
                Map<String, Object> group = groups.computeIfAbsent(courseId, key -> map("courseId", key,
                        "courseName", str(found[0], "name"), "logo", str(found[0], "logo"), "courseSectionList", new ArrayList<>()));
                @SuppressWarnings("unchecked")
                List<Object> sections = (List<Object>) group.get("courseSectionList");
                sections.add(map("id", id, "name", str(found[1], "name"), "time", time(store, found[1]), "courseId", courseId));
            }
            return new ArrayList<>(groups.values());
        });
    }

    /** Makes the device the one the user watches owned courses on (the profile's user/update/info type=binding). */
    static void bind(String userId, String deviceId) {
        BINDINGS.put(userId, deviceId);
    }

    /** The device the user watches owned courses on, or null before the first owned lesson. */
    static String binding(String userId) {
        return BINDINGS.get(userId);
    }

    /** {course, section} of a section id, or null. */
    static JsonObject[] section(Store store, String sectionId) {
        for (JsonObject course : store.list("courses")) {
            for (JsonObject chapter : Store.list(course, "chapters")) {
                for (JsonObject section : Store.list(chapter, "sections")) {
                    if (sectionId.equals(str(section, "id"))) {
                        return new JsonObject[]{course, section};
                    }
                }
            }
        }
        return null;
    }

    /** A course or training as the lists show it. */
    private static Map<String, Object> item(JsonObject course) {
        int sections = 0;
        for (JsonObject chapter : Store.list(course, "chapters")) {
            sections += Store.list(chapter, "sections").size();
        }
        return map("id", str(course, "id"), "type", str(course, "type"), "name", str(course, "name"), "logo", str(course, "logo"),
                "studyNum", str(course, "studyNum"), "currentPrice", str(course, "currentPrice"),
                "sourcePrice", str(course, "sourcePrice"), "classHour", course.has("classHour") ? str(course, "classHour") : String.valueOf(sections));
    }

    private static String professionOf(Store store, JsonObject course) {
        JsonObject subject = store.find("courseSubjects", "id", str(course, "category"));
        return subject == null ? null : str(subject, "profession");
    }

    /** The section's video length as "mm:ss" ("" without a video). */
    private static String time(Store store, JsonObject section) {
        JsonObject video = store.find("videos", "vid", str(section, "vid"));
        if (video == null) {
            return "";
        }
        int seconds = video.get("duration").getAsInt();
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private static String str(JsonObject object, String field) {
        return object.has(field) ? object.get(field).getAsString() : "";
    }

    /** A JSON object of name / value pairs, in order. */
    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private Courses() {
    }
}
