// Replacement of the app's backend for local runs and tests: a small job server (JDK HttpServer), state in memory, seeded from /jobserver/seed.json.
package jobserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 本地职位服务：每个回复 {"code","msg","data"} 都由种子数据和请求内容算出。
 * 1001 成功，1002 已做过，1000 未登录，其他为拒绝（msg 给 app 提示）。
 */
public class JobServer {
    /**
     * 与 app 的 BaseConst.phoneNumRex 相同
     */
    private static final String PHONE_REX = "^[1](([3][0-9])|([4][5-9])|([5][0-3,5-9])|([6][5,6])|([7][0-8])|([8][0-9])|([9][1,8,9]))[0-9]{8}$";
    /**
     * 需要登录的接口
     */
    private static final Set<String> USER_PATHS = Set.of("product/do_product_follow", "product/do_no_product_follow",
            "order/order_create", "order/order_del", "order/order_list", "member/my_product_follow", "member/loginout",
            "member/member_resumeinfo", "member/setmemresume", "member/memmsgLog", "member/msgsave");
    private static final String[] RESUME_FIELDS = {"real_name", "age", "school_time", "school_name", "job_time", "contents", "jid"};
    /**
     * 新报名的状态（报名中）；这里没有别的环节改变它
     */
    private static final String ORDER_NEW = "0";

    private final HttpServer server;
    private final String host;
    private final JsonObject seed;
    private final List<JsonObject> jobs = new ArrayList<>();
    private final Map<String, JsonObject> jobById = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    private static class User {
        String id, name;
        int sex;
        final Map<String, String> resume = new HashMap<>();
        final Map<String, String> orders = new LinkedHashMap<>(); // oid -> 职位id
        final Set<String> follows = new LinkedHashSet<>();
        final List<JsonObject> messages = new ArrayList<>();
    }

    public static JobServer start(int port) throws IOException {
        return new JobServer(port);
    }

    private JobServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try (Reader r = new InputStreamReader(JobServer.class.getResourceAsStream("/jobserver/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        // 图片地址在种子里是相对的，这里补成本服务的绝对地址
        JsonObject companies = seed.getAsJsonObject("companies");
        for (JsonElement e : seed.getAsJsonArray("jobs")) {
            JsonObject job = e.getAsJsonObject();
            companies.getAsJsonObject(job.remove("company").getAsString()).entrySet().forEach(c -> job.add(c.getKey(), c.getValue()));
            job.addProperty("company_logo", host + job.get("company_logo").getAsString());
            jobs.add(job);
            jobById.put(job.get("id").getAsString(), job);
        }
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            e.getAsJsonObject().addProperty("thumb", host + e.getAsJsonObject().get("thumb").getAsString());
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return host + "api/";
    }

    /**
     * 最后一次"发送"给该手机号的验证码，没有则 null
     */
    public synchronized String smsCode(String mobile) {
        return codes.get(mobile);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.matches("/img/\\w+\\.png")) {
            try (InputStream in = JobServer.class.getResourceAsStream("/jobserver" + path)) {
                if (in != null) {
                    send(ex, 200, "image/png", in.readAllBytes());
                    return;
                }
            }
        }
        Object reply = null;
        if (path.startsWith("/api/")) {
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            // 用户由 token 识别：请求头优先，其次参数
            String token = ex.getRequestHeaders().getFirst("token");
            if (token == null || token.isEmpty()) {
                token = p.get("token");
            }
            String api = path.substring(5);
            User user = tokens.get(token);
            reply = user == null && USER_PATHS.contains(api) ? reply("1000", "未登录", null) : answer(api, p, user, token);
        }
        if (reply instanceof JsonObject) {
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } else if (reply instanceof String) {
            send(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * 按接口计算回复：JsonObject 为 JSON 回复，String 为 HTML 页面，null 为 404
     */
    private Object answer(String api, Map<String, String> p, User user, String token) {
        String pid = p.get("pid");
        JsonObject o = new JsonObject();
        switch (api) {
            case "index/useridfacheck":
                return reply("1001", "ok", null);
            case "index/bannerInfo":
                return reply("1001", "ok", seed.get("banners"));
            case "index/checkeoverall":
                o.add("telephone", seed.get("telephone"));
                return reply("1001", "ok", o);
            case "index/contact":
                JsonElement qq = seed.getAsJsonObject("contact_qq").get(p.getOrDefault("type", ""));
                if (qq == null) {
                    return reply("1003", "类型错误", null);
                }
                o.add("contact_qq", qq);
                return reply("1001", "ok", o);
            case "index/agreement":
                JsonObject a = seed.getAsJsonObject("agreements").getAsJsonObject(p.getOrDefault("type", ""));
                if (a == null) {
                    return null;
                }
                String title = a.get("title").getAsString();
                return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + a.get("body").getAsString() + "</body></html>";
            case "product/dataList":
                String type = p.getOrDefault("type", ""), key = p.getOrDefault("keyword", "");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject job : jobs) {
                    if ((type.isEmpty() || type.equals(job.get("type").getAsString()))
                            && (job.get("product_name").getAsString().contains(key) || job.get("company_name").getAsString().contains(key))) {
                        found.add(job);
                    }
                }
                return reply("1001", "ok", page(found, p));
            case "product/details":
                JsonObject job = jobById.get(p.get("id"));
                if (job == null) {
                    return reply("1003", "职位不存在", null);
                }
                o = job.deepCopy();
                o.addProperty("is_follow", user != null && user.follows.contains(p.get("id")) ? 1 : 0);
                o.addProperty("is_do", user != null && user.orders.containsValue(p.get("id")) ? 1 : 0);
                return reply("1001", "ok", o);
            case "product/do_product_follow":
                if (!jobById.containsKey(pid)) {
                    return reply("1003", "职位不存在", null);
                }
                user.follows.add(pid);
                return reply("1001", "收藏成功", null);
            case "product/do_no_product_follow":
                user.follows.remove(pid);
                return reply("1001", "已取消收藏", null);
            case "order/order_create":
                job = jobById.get(pid);
                if (job == null) {
                    return reply("1003", "职位不存在", null);
                }
                if (user.orders.containsValue(pid)) {
                    return reply("1002", "已经投递过了", null);
                }
                user.orders.put(String.valueOf(nextId++), pid);
                // 报名后给用户留一条消息
                o.addProperty("id", String.valueOf(nextId++));
                o.addProperty("title", "报名成功：" + job.get("product_name").getAsString());
                o.addProperty("msg", job.get("company_name").getAsString() + "已收到你对「" + job.get("product_name").getAsString() + "」的报名，请留意联系方式。");
                o.add("img_url", job.get("company_logo"));
                o.addProperty("status", 0);
                o.addProperty("send_time", System.currentTimeMillis());
                o.addProperty("resouce_id", pid);
                user.messages.add(o);
                return reply("1001", "报名成功", null);
            case "order/order_del":
                if (user.orders.remove(p.getOrDefault("oid", "")) == null) {
                    return reply("1003", "报名不存在", null);
                }
                return reply("1001", "已取消报名", null);
            case "order/order_list":
                String status = p.getOrDefault("order_status", "");
                List<JsonObject> orders = new ArrayList<>();
                if (status.isEmpty() || status.equals(ORDER_NEW)) {
                    user.orders.forEach((oid, id) -> {
                        JsonObject item = jobById.get(id).deepCopy();
                        item.addProperty("oid", oid);
                        item.addProperty("pid", id);
                        orders.add(item);
                    });
                }
                return reply("1001", "ok", page(orders, p));
            case "member/my_product_follow":
                List<JsonObject> follows = new ArrayList<>();
                for (String id : user.follows) {
                    JsonObject item = jobById.get(id).deepCopy();
                    item.addProperty("pid", id);
                    follows.add(item);
                }
                return reply("1001", "ok", page(follows, p));
            case "member/sendphone":
                String mobile = p.getOrDefault("mobile", "");
                if (!mobile.matches(PHONE_REX)) {
                    return reply("1003", "手机号码格式不正确", null);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                // Unlike a real SMS service, nothing reaches the phone: the code is only printed
                // to standard output and kept in codes, where smsCode hands it to tests.
                System.out.println("[jobserver] 验证码 " + mobile + ": " + code);
                return reply("1001", "已发送", null);
            case "member/loginbyphonecode":
                mobile = p.getOrDefault("mobile", "");
                code = codes.get(mobile);
                if (code == null || !code.equals(p.get("phonecode"))) {
                    return reply("1003", "验证码错误", null);
                }
                user = users.get(mobile);
                if (user == null) {
                    user = new User();
                    user.id = String.valueOf(users.size() + 1);
                    user.name = "用户" + mobile.substring(7);
                    users.put(mobile, user);
                }
                token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, user);
                o.addProperty("userId", user.id);
                o.addProperty("token", token);
                o.addProperty("user_name", user.name);
                o.addProperty("mobile", mobile);
                return reply("1001", "登录成功", o);
            case "member/loginout":
                tokens.remove(token);
                return reply("1001", "已退出", null);
            case "member/member_resumeinfo":
                for (String f : RESUME_FIELDS) {
                    o.addProperty(f, user.resume.getOrDefault(f, ""));
                }
                o.addProperty("sex", user.sex);
                return reply("1001", "ok", o);
            case "member/setmemresume":
                for (String f : RESUME_FIELDS) {
                    user.resume.put(f, p.getOrDefault(f, ""));
                }
                user.resume.put("jid", user.id);
                user.sex = "2".equals(p.get("sex")) ? 2 : 1;
                return reply("1001", "保存成功", null);
            case "member/memmsgLog":
                List<JsonObject> messages = new ArrayList<>(user.messages);
                Collections.reverse(messages);
                return reply("1001", "ok", page(messages, p));
            case "member/msgsave":
                for (JsonObject m : user.messages) {
                    if (m.get("id").getAsString().equals(p.get("id"))) {
                        m.addProperty("status", 1);
                        return reply("1001", "ok", null);
                    }
                }
                return reply("1003", "消息不存在", null);
            default:
                return null;
        }
    }

    /**
     * 按 page（从1起）和 limit（默认10）取一页，越界为空数组
     */
    private static JsonArray page(List<JsonObject> all, Map<String, String> p) {
        int page = number(p.get("page"), 1), limit = number(p.get("limit"), 10);
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * limit; i < all.size() && i < page * limit; i++) {
            a.add(all.get(i));
        }
        return a;
    }

    private static int number(String s, int def) {
        try {
            int n = Integer.parseInt(s);
            return n > 0 ? n : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static JsonObject reply(String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /**
     * 解析 a=1&b=2 形式的查询串或表单
     */
    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        JobServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }
}
