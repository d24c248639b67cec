/*
 * Part of the backend stand-in (see StubServer): the endpoint plumbing (requests, answers in the
 * app's envelope) and the list of the modules that register their endpoints.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class Api {

    interface Handler {
        /** The whole answer: ok(...) or fail(...); a Failure thrown becomes fail(its message). */
        Object answer(Request request);
    }

    /** A readable refusal, answered as {success: false, message}. */
    static final class Failure extends RuntimeException {
        Failure(String message) {
            super(message);
        }
    }

    static final class Request {
        final Map<String, String> params;
        private final Map<String, String> pathParts;

        Request(Map<String, String> params, Map<String, String> pathParts) {
            this.params = params;
            this.pathParts = pathParts;
        }

        /** A part of the path, named as in the route ("course/info/{courseId}" -> path("courseId")). */
        String path(String name) {
            return pathParts.get(name);
        }

        String get(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        /** The parameter, or a refusal with the message when it is missing. */
        String need(String name, String message) {
            String value = get(name);
            if (value == null) {
                throw new Failure(message);
            }
            return value;
        }

        /**
         * The user of the "userId" parameter (or the one named): missing means not logged in; an
         * id the server doesn't know answers "timeOut", which makes the app log out.
         */
        Store.User user(Store store, String name) {
            Store.User user = store.users.get(need(name, "请先登录"));
            if (user == null) {
                throw new Failure("timeOut");
            }
            return user;
        }

        Store.User user(Store store) {
            return user(store, "userId");
        }

        int integer(String name, int defaultValue) {
            String value = get(name);
            return value == null ? defaultValue : Integer.parseInt(value);
        }
    }

    static Map<String, Object> ok(Object entity, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", true);
        answer.put("message", message);
        answer.put("entity", entity);
        return answer;
    }

    static Map<String, Object> fail(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", false);
        answer.put("message", message);
        answer.put("entity", null);
        return answer;
    }

    static void registerAll(StubServer server) {
        Subjects.register(server);
        Favorites.register(server);
        Accounts.register(server);
        Courses.register(server);
        Downloads.register(server);
        Exams.register(server);
        Articles.register(server);
        Payments.register(server);
        Profiles.register(server);
    }

    private Api() {
    }
}
