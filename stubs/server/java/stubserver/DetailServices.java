// Stand-in for the app's backend: the detail pages' services (project and package details, course
// lessons, content bodies, evaluations, password unlock, orders that are never paid, the cart), the
// web pages of projects and packages (/appapi/.../content), and the seed files of the file store.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class DetailServices {
    private DetailServices() {
    }

    static void register() {
        Services.register("Project.GetDetail", req -> detail(req, project(req, req.param("id"))));
        Services.register("Package.GetDetail", req -> detail(req, project(req, req.param("id"))));
        Services.register("Course.GetLessonList", req -> lessons(req, project(req, req.param("courseid"))));
        Services.register("Content.GetContent", DetailServices::content);
        Services.register("Evaluate.GetList", DetailServices::evaluations);
        Services.register("Course.CheckPass", DetailServices::checkPass);
        Services.register("Cart.Buy", DetailServices::buy);
        Services.register("Cart.Add", req -> {
            JSONObject me = req.requireUser(), p = project(req, req.param("id"));
            if (p.getIntValue("paytype") != 1) throw new StubServer.ApiException(1002, "该项目无需购买");
            if (Services.bought(req, p)) throw new StubServer.ApiException(1003, "您已购买该项目");
            if (cart(req, me).contains(p.getString("id"))) throw new StubServer.ApiException(1004, "已在购物车中");
            Services.array(req, "carts").add(new JSONObject(true).fluentPut("uid", me.getString("id")).fluentPut("projectId", p.getString("id")));
            return nums(req, me);
        });
        Services.register("Cart.Del", req -> {
            JSONObject me = req.requireUser();
            Services.array(req, "carts").removeIf(o -> me.getString("id").equals(((JSONObject) o).getString("uid"))
                    && req.param("id", "").equals(((JSONObject) o).getString("projectId")));
            return nums(req, me);
        });
        Services.register("Cart.GetNum", req -> nums(req, req.requireUser()));
        Services.register("Cart.GetList", req -> {
            JSONArray list = new JSONArray();
            for (Object id : cart(req, req.requireUser())) list.add(Services.project(req, project(req, (String) id)));
            return list;
        });
    }

    static JSONObject project(StubServer.Request req, String id) {
        JSONObject p = Services.findBy(req.state().getJSONArray("projects"), "id", id);
        if (p == null) throw new StubServer.ApiException(1001, "项目不存在");
        return p;
    }

    /** A project's detail: its view plus the average star and what its type adds. */
    static JSONObject detail(StubServer.Request req, JSONObject p) {
        JSONObject out = Services.project(req, p);
        String id = p.getString("id");
        out.put("star", star(req, id));
        switch (p.getIntValue("projectType")) {
            case 1:
                int n = 0;
                for (Object o : Services.array(req, "lessons")) n += id.equals(((JSONObject) o).getString("courseId")) ? 1 : 0;
                out.put("lesson", n + "课时");
                break;
            case 2:
            case 3:
                out.put("liveUid", p.getString("lecturerUid"));
                // The state of the live's own room (seed "liveRooms"), when it has one.
                for (Object o : Services.array(req, "liveRooms")) {
                    JSONObject room = (JSONObject) o;
                    if (id.equals(room.getString("courseId")) && "".equals(room.getString("lessonId"))) out.put("liveState", room.getIntValue("liveState"));
                }
                break;
            case 4:
                JSONArray list = new JSONArray();
                for (Object pid : p.getJSONArray("projectIds")) list.add(Services.project(req, project(req, (String) pid)));
                out.put("projectBeanList", list);
                out.put("lesson", list.size() + "个课程");
                break;
            default:
        }
        return out;
    }

    /** A media address the player stand-in plays for the given length. */
    static String media(StubServer.Request req, String id, int type, int seconds) {
        return req.server().baseUrl() + "file/media-" + id + (type == 3 ? ".mp3" : ".mp4") + "?duration=" + seconds * 1000L;
    }

    /** The chapters of a course with their lessons; a lesson opens when the course is owned or for its trial. */
    static JSONArray lessons(StubServer.Request req, JSONObject course) {
        boolean bought = Services.bought(req, course);
        Map<String, JSONObject> chapters = new LinkedHashMap<>();
        for (Object o : Services.array(req, "lessons")) {
            JSONObject l = (JSONObject) o;
            if (!course.getString("id").equals(l.getString("courseId"))) continue;
            JSONObject chapter = chapters.computeIfAbsent(l.getString("chapter"), t -> new JSONObject(true)
                    .fluentPut("id", course.getString("id") + "-" + (chapters.size() + 1)).fluentPut("title", t).fluentPut("list", new JSONArray()));
            int type = l.getIntValue("type");
            boolean enter = bought || l.getIntValue("istrial") == 1;
            JSONObject out = new JSONObject(true);
            for (String k : new String[]{"id", "title", "type", "islive", "istrial", "duration", "beginTime"}) out.put(k, l.get(k));
            out.put("isenter", enter ? 1 : 0);
            if (enter && type <= 3) out.put("content", type == 1 ? l.getString("content") : media(req, l.getString("id"), type, l.getIntValue("duration")));
            chapter.getJSONArray("list").add(out);
        }
        return new JSONArray(new java.util.ArrayList<Object>(chapters.values()));
    }

    /** The body of a content: whole once owned, the trial part (or, for media, the trial's address) otherwise. */
    static Object content(StubServer.Request req) {
        JSONObject p = project(req, req.param("id"));
        if (p.getIntValue("projectType") != 0) throw new StubServer.ApiException(1002, "不是内容项目");
        boolean bought = Services.bought(req, p);
        if (!bought && p.getIntValue("trialtype") == 0) throw new StubServer.ApiException(1003, "购买后才能查看");
        JSONObject out = Services.project(req, p);
        int type = p.getIntValue("contentType");
        if (type == 1) {
            String html = p.getString("content") == null ? "" : p.getString("content");
            if (!bought) {
                int end = -1;
                for (int i = 0; i < Math.max(1, p.getIntValue("trialval")) && html.indexOf("</p>", end + 1) >= 0; i++) end = html.indexOf("</p>", end + 1);
                html = end < 0 ? "" : html.substring(0, end + 4);
            }
            out.put("content", html);
        } else {
            out.put("content", media(req, p.getString("id"), type, p.getIntValue("duration")));
        }
        return out;
    }

    static float star(StubServer.Request req, String id) {
        int sum = 0, n = 0;
        for (Object o : Services.array(req, "evaluations")) {
            JSONObject e = (JSONObject) o;
            if (id.equals(e.getString("projectId"))) {
                sum += e.getIntValue("star");
                n++;
            }
        }
        return n == 0 ? 0 : Math.round(sum * 10f / n) / 10f;
    }

    /** A page (20) of a project's evaluations, with the average star. */
    static Object evaluations(StubServer.Request req) {
        String id = project(req, req.param("id")).getString("id");
        int from = (Math.max(1, req.intParam("p", 1)) - 1) * 20, i = 0;
        JSONArray list = new JSONArray();
        for (Object o : Services.array(req, "evaluations")) {
            JSONObject e = (JSONObject) o;
            if (!id.equals(e.getString("projectId")) || i++ < from || list.size() >= 20) continue;
            JSONObject user = Services.findBy(req.state().getJSONArray("users"), "id", e.getString("uid"));
            JSONObject out = user == null ? new JSONObject(true) : Services.userPublic(user);
            out.put("uid", e.getString("uid"));
            for (String k : new String[]{"id", "star", "content", "addTime"}) out.put(k, e.get(k));
            list.add(out);
        }
        return new JSONObject(true).fluentPut("star", star(req, id)).fluentPut("list", list);
    }

    /** The right password unlocks a password project for the signed-in user (kept as a purchase). */
    static Object checkPass(StubServer.Request req) {
        JSONObject me = req.requireUser(), p = project(req, req.param("id"));
        if (p.getIntValue("paytype") != 2) throw new StubServer.ApiException(1002, "该项目无需密码");
        if (!req.param("pwd", "").equals(p.getString("password"))) throw new StubServer.ApiException(1003, "密码错误");
        if (!Services.bought(req, p)) {
            Services.array(req, "purchases").add(new JSONObject(true).fluentPut("uid", me.getString("id"))
                    .fluentPut("projectId", p.getString("id")).fluentPut("way", "password"));
        }
        return new JSONObject().fluentPut("pass", 1);
    }

    /**
     * An order of the goods ([{"type":0|1,"typeid":id}]) to pay through the channel payid. It stays
     * unpaid: nothing here ever marks it paid or gives access.
     */
    static Object buy(StubServer.Request req) {
        JSONObject me = req.requireUser();
        JSONArray goods = JSON.parseArray(req.param("goods", "[]"));
        if (goods == null || goods.isEmpty()) throw new StubServer.ApiException(1001, "请选择要购买的项目");
        JSONArray ids = new JSONArray();
        double total = 0;
        for (Object o : goods) {
            JSONObject p = project(req, ((JSONObject) o).getString("typeid"));
            if (p.getIntValue("paytype") != 1) throw new StubServer.ApiException(1002, p.getString("title") + "无需购买");
            if (Services.bought(req, p)) throw new StubServer.ApiException(1003, "您已购买" + p.getString("title"));
            ids.add(p.getString("id"));
            total += p.getDoubleValue("numberPrice");
        }
        JSONArray orders = Services.array(req, "orders");
        String orderId = "O" + System.currentTimeMillis() + orders.size();
        orders.add(new JSONObject(true).fluentPut("orderid", orderId).fluentPut("uid", me.getString("id"))
                .fluentPut("payid", req.param("payid")).fluentPut("projectIds", ids).fluentPut("total", total).fluentPut("status", "unpaid"));
        JSONObject pay = req.state().getJSONObject("payConfig");
        JSONObject wx = pay.getJSONObject("wx").clone().fluentPut("prepayid", "wx" + orderId).fluentPut("package", "Sign=WXPay")
                .fluentPut("noncestr", UUID.randomUUID().toString().substring(0, 8)).fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                .fluentPut("sign", "");
        req.msg("订单已生成，请完成支付");
        return new JSONObject(true).fluentPut("orderid", orderId).fluentPut("total", total)
                .fluentPut("ali", new JSONObject().fluentPut("orderinfo", aliOrder(pay.getJSONObject("ali"), orderId, total))).fluentPut("wx", wx);
    }

    /** The Alipay order, signed here with the merchant's key (RSA, PKCS#8 base64), which stays on the server. */
    private static String aliOrder(JSONObject ali, String orderId, double total) {
        String order = "partner=\"" + ali.getString("partner") + "\"&seller_id=\"" + ali.getString("seller_id") + "\"&out_trade_no=\"" + orderId
                + "\"&subject=\"课程\"&body=\"课程\"&total_fee=\"" + new BigDecimal(total).setScale(2, RoundingMode.HALF_UP).toPlainString()
                + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        String key = ali.getString("key");
        if (key == null || key.isEmpty()) return order;
        try {
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(key))));
            signature.update(order.getBytes(StandardCharsets.UTF_8));
            return order + "&sign=\"" + URLEncoder.encode(Base64.getEncoder().encodeToString(signature.sign()), "UTF-8") + "\"&sign_type=\"RSA\"";
        } catch (Exception e) {
            return order;
        }
    }

    /** The ids of the projects in the user's cart. */
    static JSONArray cart(StubServer.Request req, JSONObject me) {
        JSONArray ids = new JSONArray();
        for (Object o : Services.array(req, "carts")) {
            if (me.getString("id").equals(((JSONObject) o).getString("uid"))) ids.add(((JSONObject) o).getString("projectId"));
        }
        return ids;
    }

    static JSONObject nums(StubServer.Request req, JSONObject me) {
        return new JSONObject().fluentPut("nums", cart(req, me).size());
    }

    /** Puts the seed's files ("files": key -> text, or {text, repeat}) into the server's file store. */
    static void seedFiles(StubServer server) {
        JSONObject files = server.state().getJSONObject("files");
        if (files == null) return;
        for (Map.Entry<String, Object> e : files.entrySet()) {
            Object v = e.getValue();
            String text = v instanceof JSONObject ? repeat(((JSONObject) v).getString("text"), ((JSONObject) v).getIntValue("repeat")) : String.valueOf(v);
            server.files().put(e.getKey(), text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String repeat(String text, int times) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Math.max(1, times); i++) sb.append(text);
        return sb.toString();
    }

    /**
     * The web page at path (/appapi/project/content?id=, /appapi/package/content?packageid=): the
     * project's title and introduction, a package's projects too; null when there is none.
     */
    static String page(StubServer server, String path, String query) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1)));
        }
        String id = path.endsWith("/package/content") ? params.get("packageid") : path.endsWith("/project/content") ? params.get("id") : null;
        synchronized (server.state()) {
            JSONObject p = Services.findBy(server.state().getJSONArray("projects"), "id", id);
            if (p == null) return null;
            StringBuilder body = new StringBuilder(p.getString("introduce") == null ? "" : "<p>" + p.getString("introduce") + "</p>");
            JSONArray ids = p.getJSONArray("projectIds");
            if (ids != null) {
                body.append("<ul>");
                for (Object pid : ids) {
                    JSONObject item = Services.findBy(server.state().getJSONArray("projects"), "id", (String) pid);
                    if (item != null) body.append("<li>").append(item.getString("title")).append("</li>");
                }
                body.append("</ul>");
            }
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                    + "<title>" + p.getString("title") + "</title></head><body><h3>" + p.getString("title") + "</h3>" + body + "</body></html>";
        }
    }
}
