/*
 * Part of the backend stand-in (see StubServer): the lesson download check (check/down).
 * The lessons asked for (sectionIds) must be lessons of the course. Only the owner of the course (a paid order,
 * Store.owns) may download, on the device the account is bound to (Courses.binding; the first owned lesson
 * binds it, as playing does). Answers: status 0 with courseSectionList = the asked lessons that have a video
 * (sort = the lesson's place in the course), 1 (bound to another device) or 2 (not owned, no device id).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class Downloads {

    static void register(StubServer server) {
        Store store = server.store;
        server.api("shop", "check/down", request -> {
            Store.User user = request.user(store);
            JsonObject course = store.find("courses", "id", request.need("courseId", "缺少课程"));
            if (course == null) {
                throw new Api.Failure("课程不存在");
            }
            String courseId = course.get("id").getAsString();
            List<String> asked = new ArrayList<>(Arrays.asList(request.need("sectionIds", "请选择要下载的课程").split(",")));
            for (String sectionId : asked) {
                JsonObject[] found = Courses.section(store, sectionId);
                if (found == null || found[0] != course) {
                    throw new Api.Failure("课程章节不存在");
                }
            }
            String device = request.get("binding");
            if (!store.owns(user.id, "course", courseId)) {
                return answer(2, false, null, "请先购买课程");
            }
            if (device == null) {
                return answer(2, true, null, "未获取到设备识别码，无法下载");
            }
            if (Courses.binding(user.id) == null) {
                Courses.bind(user.id, device);
            } else if (!device.equals(Courses.binding(user.id))) {
                return answer(1, true, null, "您的账号已绑定其他设备，是否改为在本设备下载？");
            }
            List<Object> lessons = new ArrayList<>();
            long sort = 0;
            for (JsonElement chapter : course.getAsJsonArray("chapters")) {
                for (JsonElement element : chapter.getAsJsonObject().getAsJsonArray("sections")) {
                    JsonObject section = element.getAsJsonObject();
                    sort++;
                    if (asked.contains(section.get("id").getAsString()) && section.has("vid")) {
                        lessons.add(Courses.map("id", section.get("id").getAsString(), "name", section.get("name").getAsString(),
                                "courseId", courseId, "courseName", course.get("name").getAsString(),
                                "courseLogo", course.get("logo").getAsString(), "blMobileVideoUrl", section.get("vid").getAsString(),
                                "sort", sort));
                    }
                }
            }
            return answer(0, true, lessons, "成功");
        });
    }

    private static Map<String, Object> answer(int status, boolean owned, List<Object> lessons, String message) {
        return Api.ok(Courses.map("status", status, "isOk", owned, "courseSectionList", lessons), message);
    }

    private Downloads() {
    }
}
