/*
 * Part of the backend stand-in (see StubServer): log in, register with an SMS code, reset the password, delete the account, and the app's version.
 */
package stubserver;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Accounts {
    /** The key the app encrypts passwords with (AES/ECB/PKCS5Padding, Base64). */
    private static final String AES_KEY = "AES_KEY_16_BYTES";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The SMS codes not used yet, by "type/mobile" (type register or forget). */
    private static final Map<String, String> CODES = new HashMap<>();
    /** The code printed last for each phone. */
    private static final Map<String, String> PRINTED = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        Store store = server.store;
        server.api("user", "login", request -> {
            Store.User user = store.userByMobile(request.need("username", "请输入手机号"));
            String password = password(request);
            if (user == null) {
                throw new Api.Failure("该手机号未注册");
            }
            if (!user.password.equals(password)) {
                throw new Api.Failure("密码错误");
            }
            return Api.ok(entity(store, user), "登录成功");
        });
        server.api("main", "mobile/code", request -> {
            String mobile = request.need("mobile", "请输入手机号");
            String type = request.need("type", "缺少验证码类型");
            boolean known = store.userByMobile(mobile) != null;
            if ("register".equals(type) && known) {
                throw new Api.Failure("该手机号已注册");
            } else if ("forget".equals(type) && !known) {
                throw new Api.Failure("该手机号未注册");
            } else if (!"register".equals(type) && !"forget".equals(type)) {
                throw new Api.Failure("未知验证码类型");
            }
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            CODES.put(type + "/" + mobile, code);
            PRINTED.put(mobile, code);
            // The code goes to standard output instead of by SMS; tests read it back with
            // lastCode.
            System.out.println("SMS code for " + mobile + " (" + type + "): " + code);
            return Api.ok(null, "验证码已发送");
        });
        server.api("user", "register", request -> {
            String mobile = request.need("username", "请输入手机号");
            String password = password(request);
            if (store.userByMobile(mobile) != null) {
                throw new Api.Failure("该手机号已注册");
            }
            useCode(request, "register", mobile);
            return Api.ok(entity(store, store.addUser(mobile, password)), "注册成功");
        });
        server.api("user", "do/forget", request -> {
            String mobile = request.need("username", "请输入手机号");
            String password = password(request);
            Store.User user = store.userByMobile(mobile);
            if (user == null) {
                throw new Api.Failure("该手机号未注册");
            }
            useCode(request, "forget", mobile);
            user.password = password;
            return Api.ok(null, "密码已重置，请登录");
        });
        server.api("user", "login/off", request -> {
            store.users.remove(request.user(store).id);
            return Api.ok(null, "账号已注销");
        });
        server.api("main", "website/app", request -> {
            Map<String, Object> version = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> field : store.seed.getAsJsonObject("app").entrySet()) {
                String value = field.getValue().getAsString();
                version.put(field.getKey(), field.getKey().endsWith("_url") ? server.base + value : value);
            }
            return Api.ok(version, "成功");
        });
    }

    /** For tests: the code the stand-in printed last for the phone (null if none). */
    public static String lastCode(String mobile) {
        return PRINTED.get(mobile);
    }

    /** The user as login and register answer it; userCourseIds are the courses of the user's paid orders. */
    private static Map<String, Object> entity(Store store, Store.User user) {
        List<String> courses = new ArrayList<>();
        for (Store.Order order : store.orders.values()) {
            if (order.userId.equals(user.id) && "course".equals(order.type) && "SUCCESS".equals(order.trxStatus)
                    && !courses.contains(order.goodsId)) {
                courses.add(order.goodsId);
            }
        }
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("userId", user.id);
        entity.put("mobile", user.mobile);
        entity.put("avatar", user.avatar);
        entity.put("nickname", user.nickname);
        entity.put("userCourseIds", String.join(",", courses));
        return entity;
    }

    /** The "code" must be the one sent to the phone for this type; it is used up. */
    private static void useCode(Api.Request request, String type, String mobile) {
        String code = request.need("code", "请输入验证码");
        String sent = CODES.get(type + "/" + mobile);
        if (sent == null) {
            throw new Api.Failure("请先获取验证码");
        }
        if (!sent.equals(code)) {
            throw new Api.Failure("验证码错误");
        }
        CODES.remove(type + "/" + mobile);
    }

    /** The "password" parameter, decrypted. */
    private static String password(Api.Request request) {
        String encrypted = request.need("password", "请输入密码");
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Api.Failure("密码无法解密");
        }
    }

    private Accounts() {
    }
}
