/*
 * Builds one shared ApiService on the first getApiService call and returns that same instance on
 * every later call. Its OkHttp interceptor reroutes each request that carries a "domain" header.
 * It cuts the path prefix of Address.SERVER, puts the rest under the base address that baseUrl
 * picks, keeps the query, and drops the header. getSecretKey adds the signing fields to a
 * parameter map, and md5 computes the signature as hex.
 */
package com.brivivo.dmapp.retrofit;

import com.brivivo.dmapp.https.ApiService;
import com.brivivo.dmapp.utils.Address;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the whole app: RxJava 1 calls, Gson bodies. ApiService's "domain" header
 * (main, shop, user or exam) picks the base address of each request.
 */
public class RetrofitUtils {
    private static ApiService apiService;

    /**
     * The method is synchronized so that two threads making the first call cannot build two
     * clients.
     */
    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        String domain = request.header("domain");
                        if (domain == null) {
                            // A request with no header keeps the Address.SERVER address that
                            // Retrofit gave it.
                            return chain.proceed(request);
                        }
                        HttpUrl base = HttpUrl.get(baseUrl(domain));
                        // the path past Retrofit's base, the server's address
                        String path = request.url().encodedPath().substring(HttpUrl.get(Address.SERVER).encodedPath().length());
                        // For example, if the server's encoded path is "/" and the request path is
                        // "/api/list", the path left is "api/list". With domain "shop" the request
                        // then goes to SHOP_URL + "api/list".
                        HttpUrl url = base.newBuilder()
                                .addEncodedPathSegments(path)
                                .encodedQuery(request.url().encodedQuery())
                                .build();
                        // Removing the header stops it from reaching the server.
                        return chain.proceed(request.newBuilder().removeHeader("domain").url(url).build());
                    })
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(Address.SERVER)
                    .client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }

    private static String baseUrl(String domain) {
        // The interceptor has already checked for null, and any domain it doesn't recognise goes
        // to MAIN_URL.
        switch (domain) {
            case "shop":
                return Address.SHOP_URL;
            case "user":
                return Address.USER_URL;
            case "exam":
                return Address.EXAM_URL;
            default:
                return Address.MAIN_URL;
        }
    }

    /**
     * Puts the signing fields into a request's parameters: the app key, the time and
     * md5(appKey + timestamp + secret). The caller puts its own fields after these.
     */
    public static void getSecretKey(Map<String, Object> map) {
        // The same timestamp text goes into both the map and the signed string, so the server can
        // rebuild the sign from the fields it gets.
        String timestamp = String.valueOf(System.currentTimeMillis());
        map.put("appKey", Address.APP_KEY);
        map.put("timestamp", timestamp);
        map.put("sign", md5(Address.APP_KEY + timestamp + Address.APP_SECRET));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // Signum 1 keeps the digest positive, and %032x pads back the leading zeros that
            // BigInteger drops, so the result is always 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // A failure is rethrown unchecked, so callers of getSecretKey need no try block.
            throw new IllegalStateException(e);
        }
    }
}
