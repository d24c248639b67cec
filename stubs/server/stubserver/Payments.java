/*
 * Part of the backend stand-in (see StubServer): orders, balance payment, gold and recharge, course cards and unlocking by shares.
 * Goods are the seed's "courses" (price "currentPrice", share lock "lockNum") and "papers" (price "price"; their shares
 * are the exam module's). WeChat and Alipay can't be reached, so only the balance (or a test's own markPaid) pays an
 * order; the card service is a licence check that can't be had, so every card is refused.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Payments {
    private static final int PAGE_SIZE = 10;
    /** Reported shares of courses by "userId/courseId". */
    private static final Map<String, Integer> SHARES = new HashMap<>();
    /** The orders paid from the gold balance. */
    private static final Set<String> PAID_BY_BALANCE = new HashSet<>();

    static void register(StubServer server) {
        Store store = server.store;
        server.api("shop", "create/{type}/pay/order", request -> {
            Store.User user = request.user(store);
            String type = request.path("type");
            String goodsId = request.need("goodsId", "缺少商品");
            JsonObject goods = goods(store, type, goodsId);
            Map<String, Object> entity = new LinkedHashMap<>();
            if (store.owns(user.id, type, goodsId)) {
                entity.put("optionStatus", "y");
                return Api.ok(entity, "已购买");
            }
            int left = "course".equals(type) ? sharesLeft(user.id, goodsId, lockNum(goods)) : 0;
            if (left > 0) {
                throw new Api.Failure("还需分享" + left + "次才能解锁");
            }
            Store.Order order = null;
            for (Store.Order known : store.orders.values()) {
                if (known.userId.equals(user.id) && known.type.equals(type) && known.goodsId.equals(goodsId)
                        && "INIT".equals(known.trxStatus)) {
                    order = known;
                }
            }
            entity.put("optionStatus", order == null ? "n" : "r");
            if (order == null) {
                order = store.addOrder(user.id, type, goodsId, price(goods, type));
            }
            if (order.amount.signum() == 0) {
                // free goods (a share-unlocked course): done without paying
                store.paid(order);
                entity.put("optionStatus", "y");
            }
            entity.put("requestId", order.requestId);
            entity.put("amount", money(order.amount));
            entity.put("type", type);
            return Api.ok(entity, "下单成功");
        });
        server.api("shop", "create/cash/order", request -> {
            Store.User user = request.user(store);
            BigDecimal cash;
            try {
                cash = new BigDecimal(request.need("payCash", "请选择或输入金额"));
            } catch (NumberFormatException e) {
                cash = BigDecimal.ZERO;
            }
            if (cash.signum() <= 0 || cash.scale() > 2) {
                throw new Api.Failure("请输入正确的充值金额");
            }
            Store.Order order = store.addOrder(user.id, "cash", "gold", cash);
            Map<String, Object> entity = new LinkedHashMap<>();
            entity.put("requestId", order.requestId);
            entity.put("amount", money(order.amount));
            entity.put("type", order.type);
            return Api.ok(entity, "下单成功");
        });
        server.api("shop", "order/pay/info", request -> {
            Store.Order order = store.orders.get(request.need("requestId", "缺少订单号"));
            if (order == null) {
                throw new Api.Failure("订单不存在");
            }
            if (!"INIT".equals(order.trxStatus)) {
                throw new Api.Failure("订单已支付");
            }
            // The wxPayMap and aliPayOrderInfo are made without either payment service. The
            // partnerid is fixed, and the prepayid is "wx" plus the order number rather than an id
            // that WeChat Pay issues. The paySign is an MD5 of local values rather than a
            // signature made with a merchant key. The Alipay string has no app id or signature. So
            // neither can start a real payment.
            String nonce = StubServer.md5(order.requestId + order.createTime).substring(0, 16);
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            Map<String, Object> wx = new LinkedHashMap<>();
            wx.put("partnerid", "1900000109");
            wx.put("prepayid", "wx" + order.requestId);
            wx.put("noncestr", nonce);
            wx.put("timestamp", timestamp);
            wx.put("paySign", StubServer.md5("wx" + order.requestId + nonce + timestamp).toUpperCase());
            Map<String, Object> entity = new LinkedHashMap<>();
            entity.put("requestId", order.requestId);
            entity.put("amount", money(order.amount));
            entity.put("wxPayMap", wx);
            entity.put("aliPayOrderInfo", "out_trade_no=" + order.requestId + "&total_amount=" + money(order.amount)
                    + "&subject=" + goodsName(store, order));
            return Api.ok(entity, "成功");
        });
        server.api("shop", "order/balance/pay", request -> {
            Store.User user = request.user(store);
            Store.Order order = store.orders.get(request.need("orderNo", "缺少订单号"));
            if (order == null || !order.userId.equals(user.id)) {
                throw new Api.Failure("订单不存在");
            }
            if (!"INIT".equals(order.trxStatus)) {
                throw new Api.Failure("订单已支付，请勿重复支付");
            }
            if ("cash".equals(order.type)) {
                throw new Api.Failure("充值订单不能用学币支付");
            }
            if (store.balance(user.id).compareTo(order.amount) < 0) {
                throw new Api.Failure("学币余额不足，请先充值");
            }
            store.gold.put(user.id, store.balance(user.id).subtract(order.amount));
            store.paid(order);
            PAID_BY_BALANCE.add(order.requestId);
            return Api.ok(null, "支付成功");
        });
        server.api("shop", "user/order", request -> {
            Store.User user = request.user(store);
            List<Object> rows = new ArrayList<>();
            for (Store.Order order : newestFirst(store, user.id)) {
                Map<String, Object> goods = new LinkedHashMap<>();
                JsonObject seeded = "cash".equals(order.type) ? null : goods(store, order.type, order.goodsId);
                goods.put("goodsLogo", seeded != null && seeded.has("logo") ? seeded.get("logo").getAsString() : "");
                goods.put("goodsName", goodsName(store, order));
                goods.put("goodsPrice", money(order.amount));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("requestId", order.requestId);
                row.put("type", order.type);
                row.put("trxStatus", order.trxStatus);
                row.put("amount", money(order.amount));
                row.put("trxOrderDetails", java.util.Collections.singletonList(goods));
                rows.add(row);
            }
            Map<String, Object> entity = page(request, rows);
            entity.put("trxOrderList", entity.remove("list"));
            return Api.ok(entity, "成功");
        });
        server.api("shop", "user/account", request -> {
            Store.User user = request.user(store);
            Map<String, Object> entity = new LinkedHashMap<>();
            entity.put("balance", money(store.balance(user.id)));
            return Api.ok(entity, "成功");
        });
        server.api("shop", "user/account/history", request -> {
            Store.User user = request.user(store);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            List<Object> rows = new ArrayList<>();
            for (Store.Order order : newestFirst(store, user.id)) {
                boolean cash = "cash".equals(order.type);
                if ("SUCCESS".equals(order.trxStatus) && (cash || PAID_BY_BALANCE.contains(order.requestId))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("createTime", format.format(new Date(order.createTime)));
                    row.put("trxAmountactHistoryType", cash ? "CASHLOAD" : "SALES");
                    row.put("actHistoryType", cash ? "CASHLOAD" : "SALES");
                    row.put("trxAmount", money(order.amount));
                    rows.add(row);
                }
            }
            Map<String, Object> entity = page(request, rows);
            entity.put("accountHistoryList", entity.remove("list"));
            return Api.ok(entity, "成功");
        });
        server.api("shop", "card/info", request -> {
            request.user(store);
            throw new Api.Failure("课程卡服务暂不可用，无法查询此卡");
        });
        server.api("shop", "card/use", request -> {
            request.user(store);
            throw new Api.Failure("课程卡服务暂不可用，无法激活此卡");
        });
        server.api("shop", "course/share", request -> {
            Store.User user = request.user(store);
            String courseId = request.need("courseId", "缺少课程");
            goods(store, "course", courseId);
            SHARES.merge(user.id + "/" + courseId, 1, Integer::sum);
            return Api.ok(null, "分享成功");
        });
    }

    /** The shares the user still owes for a course locked by lockNum shares: the lockNum course/info answers. */
    static int sharesLeft(String userId, String courseId, int lockNum) {
        return Math.max(0, lockNum - SHARES.getOrDefault(userId + "/" + courseId, 0));
    }

    /** The seed object of the goods: a course ("course") or a paper ("payExam"); refused when unknown. */
    private static JsonObject goods(Store store, String type, String id) {
        JsonObject goods;
        if ("course".equals(type)) {
            goods = store.find("courses", "id", id);
        } else if ("payExam".equals(type)) {
            goods = store.find("papers", "id", id);
        } else {
            throw new Api.Failure("不支持的订单类型");
        }
        if (goods == null) {
            throw new Api.Failure("商品不存在或已下架");
        }
        return goods;
    }

    private static BigDecimal price(JsonObject goods, String type) {
        String field = "course".equals(type) ? "currentPrice" : "price";
        return goods.has(field) ? new BigDecimal(goods.get(field).getAsString()) : BigDecimal.ZERO;
    }

    private static int lockNum(JsonObject course) {
        return course.has("lockNum") ? course.get("lockNum").getAsInt() : 0;
    }

    private static String goodsName(Store store, Store.Order order) {
        if ("cash".equals(order.type)) {
            return "学币充值";
        }
        return goods(store, order.type, order.goodsId).get("name").getAsString();
    }

    private static List<Store.Order> newestFirst(Store store, String userId) {
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order order : store.orders.values()) {
            if (order.userId.equals(userId)) {
                list.add(0, order);
            }
        }
        return list;
    }

    /** One page ("page.currentPage", 1-based) of the rows, under "list", with the page counts. */
    private static Map<String, Object> page(Api.Request request, List<Object> rows) {
        int current = Math.max(1, request.integer("page.currentPage", 1));
        int from = Math.min(rows.size(), (current - 1) * PAGE_SIZE);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("currentPage", current);
        page.put("totalPageSize", Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        page.put("totalResultSize", rows.size());
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("page", page);
        entity.put("list", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))));
        return entity;
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    private Payments() {
    }
}
