// Stand-in for the app's backend servers: the in-memory state (seeded from data.json) and every API
// call the app makes, answered in the envelope it parses (bean/ResponseObject).
package backend;

import backend.BackendServer.Req;
import backend.BackendServer.Resp;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Keeps the server state in memory and answers requests from it. The constructor first turns
 * relative time strings such as "-2d" into epoch milliseconds. It then builds users, community
 * topics with their replies and polls, and content items; generated ids all come from the one seq
 * counter. The synchronized handle sends port-80 traffic to web, /activity paths to the event
 * pages, and /api/{group}/{action} to route, which needs a session cookie except for bind,
 * loginForCookie and file uploads. JSON answers use the ok and fail envelopes, and list endpoints
 * page after the last returned id through page and paged.
 */
final class Api {
    static final Gson G = new Gson();
    static final String WEB = "http://static.example", IMG = "http://img.example";
    static final int COMMUNITY_FID = 1, CONTENT_FID = 2;
    private static final String[] PUBLIC = {"id", "contentType", "title", "secondTitle", "image_url", "allMoney",
            "loseMoney", "shareType", "shareHint", "hasShare", "showTime", "hits"};

    static final class User {
        String id, nick, image, phone, pw, county = "", bindKey, addDesc, captcha, smsPhone, smsCode;
        int level, sex, year, month, day, signDays, unread;
        long cents, signDay = Long.MIN_VALUE / 2, smsTime;
        boolean guest;
        final Set<String> shield = new HashSet<>();
        final List<JsonObject> money = new ArrayList<>(), notices = new ArrayList<>(), bought = new ArrayList<>();
        final Map<String, String> picks = new HashMap<>();
        final Map<String, JsonObject> results = new HashMap<>();
        final List<Long> posts = new ArrayList<>();
    }

    static final class Topic {
        int tid, fid, hits, topped, floorNo;
        String title = "", content = "", userId, contentId;
        JsonArray pics = new JsonArray();
        long publish, update;
        Poll poll;
        boolean deleted;
        final Set<String> praised = new HashSet<>();
        final List<Reply> floors = new ArrayList<>();
    }

    static final class Reply {
        int pid, tid, fid, parent, floor;
        String userId, content, repliedUid, repliedName;
        JsonArray pics = new JsonArray();
        long time;
        final Set<String> praised = new HashSet<>();
        final List<Reply> subs = new ArrayList<>();
    }

    static final class Poll {
        int id, type;
        long end;
        final List<JsonObject> options = new ArrayList<>();
        final Map<String, Integer> voters = new HashMap<>();
    }

    static final class Content {
        String id, html, column, editor, comment;
        int type;
        JsonObject pub;
        List<JsonObject> subs = new ArrayList<>();
        JsonArray results = new JsonArray();
        Topic topic;
    }

    private final JsonObject cfg;
    private final int pageLimit;
    private final Random rnd = new SecureRandom();
    private int seq = 10000;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>(), activityTokens = new HashMap<>();
    private final Map<String, Content> contents = new LinkedHashMap<>();
    private final Map<String, JsonObject> subs = new HashMap<>();
    private final Map<Integer, Topic> topics = new LinkedHashMap<>();
    private final Map<Integer, Reply> replies = new HashMap<>();
    private final Map<Integer, Poll> polls = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> shortToLong = new HashMap<>(), longToShort = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>(), informs = new ArrayList<>();
    private final JsonArray columns, editors, adverts, splash, activities, store, quick, sysMsgs;

    Api(JsonObject data) {
        relativeTimes(data, System.currentTimeMillis());
        cfg = data.getAsJsonObject("config");
        pageLimit = cfg.get("pageLimit").getAsInt();
        columns = data.getAsJsonArray("columns");
        editors = data.getAsJsonArray("editors");
        adverts = data.getAsJsonArray("adverts");
        splash = data.getAsJsonArray("splashAdverts");
        activities = data.getAsJsonArray("activities");
        store = data.getAsJsonArray("store");
        quick = data.getAsJsonArray("quickBuy");
        sysMsgs = data.getAsJsonArray("systemMessages");
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject d = e.getAsJsonObject();
            User u = new User();
            u.id = str(d, "id");
            u.nick = str(d, "nick_name");
            u.image = str(d, "image_url");
            u.level = num(d, "user_level");
            u.sex = num(d, "sex");
            u.cents = cents(d.get("money").getAsDouble());
            if (d.has("log")) {
                for (JsonElement m : d.getAsJsonArray("log")) {
                    JsonObject md = m.getAsJsonObject();
                    u.money.add(0, o("id", String.valueOf(++seq), "money", md.get("money").getAsDouble(), "createdTime", md.get("time").getAsLong(), "opertion_type", str(md, "type")));
                }
            }
            users.put(u.id, u);
        }
        for (JsonElement e : data.getAsJsonArray("threads")) {
            JsonObject d = e.getAsJsonObject();
            Topic t = topic(num(d, "tid"), COMMUNITY_FID, str(d, "title"), str(d, "user"), null, d.get("time").getAsLong());
            t.content = str(d, "content");
            t.topped = num(d, "topped");
            t.hits = num(d, "hits");
            if (d.has("pics")) for (JsonElement p : d.getAsJsonArray("pics")) t.pics.add(image(p.getAsString(), 160, 120));
            if (d.has("praised")) for (JsonElement p : d.getAsJsonArray("praised")) t.praised.add(p.getAsString());
            if (d.has("poll")) {
                JsonObject pd = d.getAsJsonObject("poll");
                t.poll = poll(num(pd, "pollType"), pd.get("endTime").getAsLong());
                for (JsonElement o : pd.getAsJsonArray("options")) {
                    JsonObject od = o.getAsJsonObject();
                    t.poll.options.add(o("option_id", ++seq, "content", str(od, "content"), "image", str(od, "image"), "voted_num", num(od, "votes")));
                }
            }
            seedReplies(t, d.getAsJsonArray("replies"));
        }
        for (JsonElement e : data.getAsJsonArray("contents")) content(e.getAsJsonObject());
    }

    // ------------------------------------------------------------------ loading

    /** Strings like "-2d", "+3h", "+30m", "-10s" in the data stand for that offset from the start time, in ms. */
    private static void relativeTimes(JsonElement e, long now) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                Long t = rel(a.get(i), now);
                if (t != null) a.set(i, new JsonPrimitive(t));
                else relativeTimes(a.get(i), now);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                Long t = rel(en.getValue(), now);
                if (t != null) en.setValue(new JsonPrimitive(t));
                else relativeTimes(en.getValue(), now);
            }
        }
    }

    private static Long rel(JsonElement e, long now) {
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) return null;
        Matcher m = Pattern.compile("([+-])(\\d+)([dhms])").matcher(e.getAsString());
        if (!m.matches()) return null;
        long unit = "d".equals(m.group(3)) ? 86400000L : "h".equals(m.group(3)) ? 3600000L : "m".equals(m.group(3)) ? 60000L : 1000L;
        return now + ("-".equals(m.group(1)) ? -1 : 1) * Long.parseLong(m.group(2)) * unit;
    }

    private Topic topic(int tid, int fid, String title, String userId, String contentId, long time) {
        Topic t = new Topic();
        t.tid = tid;
        t.fid = fid;
        t.title = title == null ? "" : title;
        t.userId = userId;
        t.contentId = contentId;
        t.publish = t.update = time;
        topics.put(tid, t);
        return t;
    }

    private Poll poll(int type, long end) {
        Poll p = new Poll();
        p.id = ++seq;
        p.type = type;
        p.end = end;
        polls.put(p.id, p);
        return p;
    }

    private void seedReplies(Topic t, JsonArray list) {
        if (list == null) return;
        for (JsonElement e : list) {
            JsonObject d = e.getAsJsonObject();
            Reply f = newReply(t, null, str(d, "user"), str(d, "content"), d.get("time").getAsLong());
            if (d.has("praised")) for (JsonElement p : d.getAsJsonArray("praised")) f.praised.add(p.getAsString());
            if (d.has("subs")) {
                for (JsonElement s : d.getAsJsonArray("subs")) {
                    JsonObject sd = s.getAsJsonObject();
                    Reply x = newReply(t, f, str(sd, "user"), str(sd, "content"), sd.get("time").getAsLong());
                    x.repliedUid = f.userId;
                    x.repliedName = users.get(f.userId).nick;
                }
            }
            t.update = Math.max(t.update, f.time);
        }
    }

    private Reply newReply(Topic t, Reply parent, String userId, String content, long time) {
        Reply x = new Reply();
        x.pid = ++seq;
        x.tid = t.tid;
        x.fid = t.fid;
        x.userId = userId;
        x.content = content;
        x.time = time;
        if (parent == null) {
            x.floor = ++t.floorNo;
            t.floors.add(x);
        } else {
            x.parent = parent.pid;
            x.floor = parent.floor;
            parent.subs.add(x);
        }
        replies.put(x.pid, x);
        return x;
    }

    private void content(JsonObject d) {
        Content c = new Content();
        c.id = str(d, "id");
        c.type = num(d, "contentType");
        c.html = str(d, "body");
        c.column = str(d, "column");
        c.editor = str(d, "editor");
        c.comment = str(d, "compilerComment");
        c.pub = new JsonObject();
        for (String k : PUBLIC) if (d.has(k)) c.pub.add(k, d.get(k));
        def(c.pub, "image_url", IMG + "/large/c" + c.id + ".jpg");
        def(c.pub, "hits", 0);
        def(c.pub, "shareType", cfg.get("shareType").getAsString());
        def(c.pub, "shareHint", cfg.get("shareHint").getAsString());
        String target = c.type == 3 ? WEB + "/bapi/share/share.html?tid=" + num(d, "tid") : WEB + "/share/news.html?id=" + c.id;
        c.pub.addProperty("targetUrl", target);
        c.pub.addProperty("shareUrl", target);
        c.pub.addProperty("recommendContentId", c.id);
        if (c.type == 1) c.pub.addProperty("body_url", WEB + "/article/" + c.id + ".json");
        if (c.type == 2) c.pub.addProperty("video_url", WEB + "/video/" + c.id + ".mp4");
        User editor = users.get(c.editor);
        c.pub.add("userInfo", o("user_id", editor.id, "nick_name", editor.nick, "image_url", editor.image));
        for (JsonElement col : columns) {
            if (c.column != null && c.column.equals(str(col.getAsJsonObject(), "type"))) c.pub.addProperty("specialColumnName", str(col.getAsJsonObject(), "title"));
        }
        if (d.has("subs")) {
            for (JsonElement s : d.getAsJsonArray("subs")) {
                JsonObject sub = s.getAsJsonObject();
                sub.addProperty("contentId", c.id);
                for (JsonElement op : sub.getAsJsonArray("options")) {
                    op.getAsJsonObject().addProperty("threadTopicSubId", str(sub, "id"));
                    def(op.getAsJsonObject(), "priseCount", 0);
                }
                c.subs.add(sub);
                subs.put(str(sub, "id"), sub);
            }
        }
        if (d.has("results")) c.results = d.getAsJsonArray("results");
        if (c.type == 3) {
            c.topic = topics.get(num(d, "tid"));
        } else {
            c.topic = topic(++seq, CONTENT_FID, str(d, "title"), c.editor, c.id, c.pub.get("showTime").getAsLong());
            seedReplies(c.topic, d.getAsJsonArray("comments"));
        }
        contents.put(c.id, c);
    }

    // ------------------------------------------------------------------ small helpers

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) j.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : G.toJsonTree(v));
        }
        return j;
    }

    private static void def(JsonObject j, String k, Object v) {
        if (!j.has(k) || j.get(k).isJsonNull()) j.add(k, G.toJsonTree(v));
    }

    static String str(JsonObject j, String k) {
        JsonElement e = j == null ? null : j.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject j, String k) {
        String s = str(j, k);
        return s == null ? 0 : toInt(s);
    }

    static int toInt(String s) {
        return (int) toLong(s);
    }

    static long toLong(String s) {
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static long cents(double yuan) {
        return Math.round(yuan * 100);
    }

    private static double yuan(long cents) {
        return cents / 100.0;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static JsonObject envelope(int result, String message, JsonElement data) {
        long now = now();
        return o("result", result, "message", message, "data", data, "beginId", "", "fetchTime", now, "lastFetchTime", now);
    }

    static JsonObject ok(JsonElement data) {
        return envelope(1, "", data);
    }

    static JsonObject fail(String message) {
        return envelope(0, message, null);
    }

    static Resp json(int code, JsonElement body) {
        return new Resp(code, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject paged(JsonObject envelope, String next) {
        envelope.addProperty("pageLimit", pageLimit);
        envelope.addProperty("beginId", next);
        return envelope;
    }

    /** One page after the item whose id is begin ("0" or empty: from the start); next is the last id returned. */
    private <T> JsonArray page(List<T> all, String begin, Function<T, String> id, Function<T, JsonElement> view, String[] next) {
        int from = 0;
        if (!blank(begin) && !"0".equals(begin)) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) if (begin.equals(id.apply(all.get(i)))) from = i + 1;
        }
        JsonArray out = new JsonArray();
        next[0] = "";
        for (int i = from; i < all.size() && out.size() < pageLimit; i++) {
            out.add(view.apply(all.get(i)));
            next[0] = id.apply(all.get(i));
        }
        return out;
    }

    private static JsonObject cp(Req r) {
        JsonElement c = r.json().get("customizedParams");
        return c != null && c.isJsonObject() ? c.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject image(String url, int w, int h) {
        return o("url", url, "uri", url, "width", w, "height", h);
    }

    private User userByCookie(Req r) {
        String header = r.headers.getFirst("Cookie");
        if (header == null) return null;
        for (String part : header.split(";")) {
            String t = part.trim();
            if (t.indexOf('=') >= 0) t = t.substring(t.indexOf('=') + 1);
            String id = sessions.get(t);
            if (id != null) return users.get(id);
        }
        return null;
    }

    private String newSession(User u) {
        String token = "S" + Long.toHexString(rnd.nextLong() & Long.MAX_VALUE) + Long.toHexString(rnd.nextLong() & Long.MAX_VALUE);
        sessions.put(token, u.id);
        return token;
    }

    private void addMoney(User u, long cents, String what) {
        u.cents += cents;
        u.money.add(0, o("id", String.valueOf(++seq), "money", yuan(cents), "createdTime", now(), "opertion_type", what));
    }

    private boolean visible(String authorId, User u) {
        return !u.shield.contains(authorId);
    }

    // ------------------------------------------------------------------ dispatch

    synchronized Resp handle(Req r, boolean web) {
        if (web) return web(r);
        if ("activity".equals(r.seg(0))) return activity(r);
        if (!"api".equals(r.seg(0)) || r.seg.length < 3) return json(404, fail("接口不存在"));
        String k = r.seg(1) + "/" + r.seg(2);
        if ("users/bind".equals(k)) return json(200, bind(r, r.seg(3)));
        if ("users/loginForCookie".equals(k)) return json(200, loginForCookie(r));
        User u = userByCookie(r);
        if ("community/file".equals(k) || "fbattention/file".equals(k)) return json(200, upload(r, u));
        if (u == null) return json(401, fail("登录已过期，请重新登录"));
        if ("community/authcode".equals(k)) return authcode(u);
        JsonObject out = route(k, r, u);
        return out == null ? json(404, fail("接口不存在")) : json(200, out);
    }

    private JsonObject route(String k, Req r, User u) {
        String a = r.seg(3);
        switch (k) {
            case "users/info": return ok(loginState(u));
            case "users/signIn": return signIn(u);
            case "users/updateInfo": return updateInfo(r, u);
            case "users/listOfMyThread": return myThreads(a, u);
            case "users/listOfNotify": return notices(a, u);
            case "users/listOfSystemMsg": return ok(sysMsgs);
            case "users/listOfMoneyDetail": return moneyDetail(a, u);
            case "users/personWealthRank": return wealthRank();
            case "users/doWithDraw": return withdraw(r, u);
            case "users/shield": return shield(r, u);
            case "users/inform": return inform(r, u);
            case "users/add": return "opinion".equals(a) ? opinion(r, u) : null;
            case "user/auth": return "smscode".equals(a) ? smsCode(r, u) : "bindpasswrod".equals(a) ? bindPassword(r, u) : null;
            case "community/listWithPoll": return postList(toInt(a), r.seg(4), r.seg(5), u);
            case "community/threadDetailInfo": return threadDetail(toInt(a), u);
            case "community/threadPostsList": return threadPosts(toInt(a), toInt(r.seg(4)), toInt(r.seg(5)), u);
            case "community/praise": return praiseTopic(toInt(r.seg(4)), u);
            case "community/praisePosts": return praiseReply(toInt(r.seg(4)), u);
            case "community/publish": return publish(r, u, false);
            case "community/publishPoll": return publish(r, u, true);
            case "community/selectOption": return vote(toInt(a), toInt(r.seg(4)), u);
            case "community/reply": return reply(r, u);
            case "community/delete": return delete(r.seg(5), toInt(r.seg(6)), u);
            case "column/listWithCompiler": return ok(o("listOfSpecialColumn", columns, "listOfSpecialColumnCompiler", editors));
            case "look/listWithQuickBuy": return feed(a, u);
            case "look/listByType": return contentList(a, c -> r.seg(4).equals(c.column), u);
            case "look/listByCompiler": return contentList(a, c -> r.seg(4).equals(c.editor), u);
            case "look/getPushContent": return pushContent(a, u);
            case "op/contentNew": return adverts("0".equals(a), u);
            case "content/info": return contentInfo(a, u);
            case "article/commentlist": return commentList(a, u);
            case "content/selectOne": return selectOne(r.seg(4), r.seg(5), u);
            case "content/getGuessResult": return guessResult(a, toInt(r.seg(4)));
            case "content/selectMulti": return selectMulti(a, r, u);
            case "content/getInputTestResult": return inputResult(a, str(r.json(), "bindMessage"));
            case "content/getBallotTestResult": return ballotResult(a);
            case "store/listWithQuickBuy": return paged(ok(o("listOfQuickBuy", quick, "listOfStore", store)), "");
            case "store/listofmy": return bought(a, u);
            case "store/buyStore": return buy(r, u);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ users and sessions

    private User newUser(boolean guest) {
        User u = new User();
        u.id = String.valueOf(++seq);
        u.guest = guest;
        u.nick = (guest ? "游客" : "用户") + u.id;
        u.image = IMG + "/avatar/" + u.id + ".png";
        users.put(u.id, u);
        return u;
    }

    private JsonObject withCookie(JsonObject env, User u) {
        env.addProperty("cookie", newSession(u));
        return env;
    }

    private JsonObject bind(Req r, String type) {
        if ("100".equals(type)) {
            User guest = newUser(true);
            return withCookie(ok(loginState(guest)), guest);
        }
        if (!"1".equals(type) && !"2".equals(type) && !"4".equals(type)) return fail("不支持的登录方式");
        JsonElement msg;
        try {
            msg = JsonParser.parseString(String.valueOf(str(r.json(), "bindMessage")));
        } catch (RuntimeException e) {
            return fail("登录信息无效");
        }
        String uid = find(msg, "uid", "openid", "unionid", "usid", "id", "access_token");
        if (blank(uid)) return fail("登录信息无效");
        String key = type + ":" + uid;
        User u = users.values().stream().filter(x -> key.equals(x.bindKey)).findFirst().orElse(null);
        long reward = 0;
        if (u == null) {
            User current = users.get(str(r.json(), "userID"));
            u = current != null && current.guest ? current : newUser(false);
            u.guest = false;
            u.bindKey = key;
            String name = find(msg, "screen_name", "name", "nickname");
            String icon = find(msg, "iconurl", "profile_image_url", "headimgurl", "avatar");
            String gender = find(msg, "gender", "sex");
            if (!blank(name)) u.nick = name;
            if (!blank(icon)) u.image = icon;
            if (gender != null) u.sex = gender.startsWith("女") || gender.startsWith("f") || "2".equals(gender) ? 1 : 0;
            JsonObject br = cfg.getAsJsonObject("bindReward");
            reward = cents(br.get("money").getAsDouble());
            addMoney(u, reward, str(br, "type"));
            u.addDesc = str(br, "desc");
        }
        JsonObject state = loginState(u);
        if (reward > 0) {
            state.addProperty("activityAddMoney", yuan(reward));
            state.addProperty("activityAddMoneyDesc", u.addDesc);
        }
        return withCookie(ok(state), u);
    }

    /** The first string value under any of the keys, searching nested objects too (the bind message's shape is the SDK's). */
    private static String find(JsonElement e, String... keys) {
        if (e == null || !e.isJsonObject()) return null;
        JsonObject j = e.getAsJsonObject();
        for (String k : keys) {
            JsonElement v = j.get(k);
            if (v != null && v.isJsonPrimitive() && !blank(v.getAsString())) return v.getAsString();
        }
        for (Map.Entry<String, JsonElement> en : j.entrySet()) {
            String s = find(en.getValue(), keys);
            if (s != null) return s;
        }
        return null;
    }

    private JsonObject loginForCookie(Req r) {
        User u = users.get(str(r.json(), "userID"));
        if (u == null) return fail("用户不存在");
        return withCookie(ok(loginState(u)), u);
    }

    private JsonObject loginState(User u) {
        long today = LocalDate.now().toEpochDay();
        boolean signed = u.signDay == today;
        int days = signed || (u.signDay == today - 1 && u.signDays < 7) ? u.signDays : 0;
        int age = u.year > 0 ? LocalDate.now().getYear() - u.year : 0;
        JsonObject profile = o("year", u.year, "month", u.month, "day", u.day, "county", u.county, "sex", u.sex, "age", age, "head_image_path", u.image);
        return o("user_id", u.id, "nick_name", u.nick, "image_url", u.image, "user_level", u.level, "user_money", yuan(u.cents),
                "sex", u.sex, "age", age, "year", u.year, "month", u.month, "day", u.day, "addressId", u.county,
                "isSignIn", signed ? 0 : 1, "signInDays", days, "signMessage", str(cfg, "signMessage"),
                "isSetAuthPass", u.pw == null ? 0 : 1, "bindPhone", u.phone, "hasNotify", u.unread, "personProfile", profile);
    }

    private JsonObject signIn(User u) {
        long today = LocalDate.now().toEpochDay();
        if (u.signDay == today) return fail("今天已经签到过了");
        u.signDays = u.signDay == today - 1 && u.signDays < 7 ? u.signDays + 1 : 1;
        u.signDay = today;
        JsonArray rewards = cfg.getAsJsonArray("signInReward");
        long c = cents(rewards.get(Math.min(u.signDays, rewards.size()) - 1).getAsDouble());
        addMoney(u, c, "签到奖励");
        return ok(o("getMoney", yuan(c), "signMessage", str(cfg, "signMessage"), "signInDays", u.signDays));
    }

    private JsonObject updateInfo(Req r, User u) {
        JsonObject b = r.json();
        if (blank(str(b, "nick_name"))) return fail("昵称不能为空");
        u.nick = str(b, "nick_name");
        u.sex = num(b, "sex");
        u.year = num(b, "year");
        u.month = num(b, "month");
        u.day = num(b, "day");
        if (str(b, "county") != null) u.county = str(b, "county");
        if (!blank(str(b, "head_image_path"))) u.image = str(b, "head_image_path");
        return ok(loginState(u));
    }

    private JsonObject smsCode(Req r, User u) {
        String phone = str(cp(r), "phoneNumber");
        if (phone == null || !phone.matches("1\\d{10}")) return fail("手机号码格式不正确");
        u.smsPhone = phone;
        u.smsCode = String.format("%06d", rnd.nextInt(1000000));
        u.smsTime = now();
        BackendServer.shared().put("sms:" + phone, u.smsCode);
        BackendServer.log("SMS to " + phone + ": 验证码 " + u.smsCode);
        return ok(null);
    }

    private JsonObject bindPassword(Req r, User u) {
        JsonObject c = cp(r);
        String phone = str(c, "phoneNumber"), pw = str(c, "newPassMd5");
        if (u.smsCode == null || !u.smsCode.equals(str(c, "smsCode")) || !u.smsPhone.equals(phone) || now() - u.smsTime > 600000) {
            return fail("验证码错误或已过期");
        }
        if (blank(pw)) return fail("密码不能为空");
        u.phone = phone;
        u.pw = pw;
        u.smsCode = null;
        return ok(null);
    }

    private JsonObject moneyDetail(String begin, User u) {
        String[] next = new String[1];
        JsonArray list = page(u.money, begin, m -> str(m, "id"), m -> m, next);
        JsonObject data = o("myMoney", yuan(u.cents), "getLimitMoney", cfg.get("withdrawMin").getAsDouble(),
                "withDrawInformList", cfg.get("withDrawInformList"), "moneyDetail", list);
        return paged(ok(data), next[0]);
    }

    private JsonObject wealthRank() {
        JsonArray out = new JsonArray();
        users.values().stream().filter(x -> !x.guest).sorted(Comparator.comparingLong((User x) -> -x.cents)).limit(pageLimit)
                .forEach(x -> out.add(o("user_money", yuan(x.cents), "nick_name", x.nick, "image_url", x.image)));
        return paged(ok(out), "");
    }

    private String checkPay(User u, String pw) {
        if (u.guest) return "请先登录";
        if (u.pw == null) return "请先设置支付密码";
        return u.pw.equals(pw) ? null : "支付密码错误";
    }

    private JsonObject withdraw(Req r, User u) {
        JsonObject c = cp(r);
        String err = checkPay(u, str(c, "moneyPw"));
        if (err != null) return fail(err);
        long amount = cents(toInt(String.valueOf(str(c, "money"))));
        double min = cfg.get("withdrawMin").getAsDouble();
        if (amount < cents(min)) return fail("提现金额不能少于" + (int) min + "元");
        if (amount > u.cents) return fail("余额不足");
        if (blank(str(c, "drawAccount"))) return fail("请填写提现账号");
        addMoney(u, -amount, "提现");
        return ok(null);
    }

    private JsonObject bought(String begin, User u) {
        String[] next = new String[1];
        JsonArray list = page(u.bought, begin, b -> str(b, "id"), b -> b, next);
        return paged(ok(list), next[0]);
    }

    private JsonObject buy(Req r, User u) {
        JsonObject c = cp(r);
        String err = checkPay(u, str(c, "moneyPw"));
        if (err != null) return fail(err);
        String id = str(c, "storeId");
        JsonObject item = null;
        boolean isQuick = false;
        for (JsonElement e : quick) if (str(e.getAsJsonObject(), "id").equals(id)) { item = e.getAsJsonObject(); isQuick = true; }
        for (JsonElement e : store) if (str(e.getAsJsonObject(), "id").equals(id)) item = e.getAsJsonObject();
        if (item == null) return fail("商品不存在");
        String stockKey = isQuick ? "quickBuyLevelCount" : "stock";
        if (isQuick && item.get("quickBuyBeginTime").getAsLong() > now()) return fail("秒杀还没开始，请等待");
        if (isQuick && item.get("quickBuyEndTime").getAsLong() < now()) return fail("秒杀已结束，下次要早些哦");
        if (num(item, stockKey) <= 0) return fail("商品已售罄");
        long price = cents(item.get("price").getAsDouble());
        if (price > u.cents) return fail("余额不足");
        if (blank(str(c, "buyAccount"))) return fail("请填写收货账号");
        item.addProperty(stockKey, num(item, stockKey) - 1);
        addMoney(u, -price, "购买" + str(item, "title"));
        u.bought.add(0, o("id", String.valueOf(++seq), "title", str(item, "title"), "image_url", str(item, "image_url"),
                "payMoney", yuan(price), "status", 0, "flag", isQuick ? 1 : 0, "createTime", now(), "buyAccount", str(c, "buyAccount")));
        JsonObject out = ok(null);
        out.addProperty("message", "购买成功");
        return out;
    }

    private JsonObject shield(Req r, User u) {
        String id = str(r.json(), "shield_user_id");
        if (!users.containsKey(id)) return fail("用户不存在");
        if (id.equals(u.id)) return fail("不能屏蔽自己");
        u.shield.add(id);
        return ok(null);
    }

    private JsonObject inform(Req r, User u) {
        JsonObject b = r.json();
        if (!users.containsKey(str(b, "inform_user_id"))) return fail("被举报的用户不存在");
        informs.add(o("from", u.id, "inform_type", num(b, "inform_type"), "inform_user_id", str(b, "inform_user_id"), "img_url", str(b, "img_url"), "time", now()));
        BackendServer.shared().put("inform", informs.get(informs.size() - 1).toString());
        BackendServer.log("inform by " + u.id + " against " + str(b, "inform_user_id"));
        return ok(null);
    }

    private JsonObject opinion(Req r, User u) {
        String text = str(r.json(), "bindMessage");
        if (blank(text)) return fail("反馈内容不能为空");
        feedback.add(o("user_id", u.id, "content", text, "time", now()));
        BackendServer.log("feedback from " + u.id + ": " + text);
        return ok(null);
    }

    private JsonObject notices(String begin, User u) {
        String[] next = new String[1];
        JsonArray list = page(u.notices, begin, n -> str(n, "id"), n -> n, next);
        u.unread = 0;
        return paged(ok(o("msgCount", sysMsgs.size(), "messageInform", list)), next[0]);
    }

    private void notify(String toId, User from, Topic t, Reply x, int replayType, String subject) {
        User to = users.get(toId);
        if (to == null || to.id.equals(from.id)) return;
        Content c = t.contentId == null ? null : contents.get(t.contentId);
        to.notices.add(0, o("id", String.valueOf(++seq), "fid", t.fid, "tid", t.tid, "pid", x.pid, "createTime", x.time,
                "subject", subject, "image_url", from.image, "recommendContent", c == null ? null : news(c, to),
                "contentType", c == null ? 3 : c.type, "replayType", replayType, "pics", x.pics,
                "replayContent", x.content, "user_id", from.id, "nick_name", from.nick));
        to.unread++;
    }

    // ------------------------------------------------------------------ community

    private JsonObject post(Topic t, User u) {
        JsonObject p = o("tid", t.tid, "fid", t.fid, "pid", 0, "title", t.title, "hasTitle", blank(t.title) ? 0 : 1,
                "content", t.content, "updateTime", t.update, "publishTime", t.publish, "topped", t.topped,
                "replyNum", replyCount(t, u), "special", t.poll == null ? "0" : "poll", "hits", t.hits, "pics", t.pics,
                "picNum", t.pics.size(), "praiseNum", t.praised.size(), "hasPraised", t.praised.contains(u.id),
                "floorNumber", 0, "digest", 0, "listOfType", new JsonArray());
        author(p, t.userId);
        if (t.poll != null) p.add("pollInfo", pollInfo(t.poll, u));
        return p;
    }

    private void author(JsonObject p, String userId) {
        User a = users.get(userId);
        p.addProperty("userId", a.id);
        p.addProperty("userName", a.nick);
        p.addProperty("userImagePath", a.image);
        p.addProperty("userStarLevel", a.level);
    }

    private int replyCount(Topic t, User u) {
        int n = 0;
        for (Reply f : t.floors) {
            if (!visible(f.userId, u)) continue;
            n++;
            for (Reply s : f.subs) if (visible(s.userId, u)) n++;
        }
        return n;
    }

    private JsonObject reply(Reply x, User u) {
        JsonObject p = o("pid", x.pid, "tid", x.tid, "fid", x.fid, "rpid", x.parent == 0 ? x.pid : x.parent,
                "floorNumber", x.floor, "content", x.content, "publishTime", x.time, "updateTime", x.time, "pics", x.pics,
                "picNum", x.pics.size(), "praiseNum", x.praised.size(), "hasPraised", x.praised.contains(u.id),
                "repliedUserId", x.repliedUid, "repliedUserName", x.repliedName, "replyNum", x.subs.size(), "special", "0");
        author(p, x.userId);
        if (x.parent == 0) {
            JsonArray subList = new JsonArray();
            for (Reply s : x.subs) if (visible(s.userId, u)) subList.add(reply(s, u));
            p.add("replies", subList);
        }
        return p;
    }

    private JsonObject pollInfo(Poll p, User u) {
        Integer voted = p.voters.get(u.id);
        JsonArray options = new JsonArray();
        for (JsonObject op : p.options) {
            JsonObject v = op.deepCopy();
            v.addProperty("poll_id", p.id);
            options.add(v);
        }
        return o("poll_id", p.id, "pollType", p.type, "expired_time", p.end / 1000, "isVoter", voted == null ? 0 : 1,
                "voterOpId", voted == null ? 0 : voted, "options", options);
    }

    private Topic liveTopic(int tid) {
        Topic t = topics.get(tid);
        return t == null || t.deleted ? null : t;
    }

    private JsonObject postList(int type, String min, String max, User u) {
        long lo = toLong(min), hi = toLong(max);
        List<Topic> list = topics.values().stream()
                .filter(t -> t.contentId == null && !t.deleted && visible(t.userId, u))
                .filter(t -> type == 1 ? t.topped == 0 && t.update < lo : hi <= 0 || t.topped == 0 && t.update > hi)
                .sorted(Comparator.comparingInt((Topic t) -> type == 1 ? 0 : -t.topped).thenComparingLong(t -> -t.update))
                .limit(pageLimit).collect(Collectors.toList());
        JsonArray out = new JsonArray();
        for (Topic t : list) out.add(post(t, u));
        return paged(ok(out), "");
    }

    private List<Reply> floors(Topic t, User u) {
        return t.floors.stream().filter(f -> visible(f.userId, u)).collect(Collectors.toList());
    }

    private JsonArray firstFloors(Topic t, User u) {
        JsonArray out = new JsonArray();
        floors(t, u).stream().limit(pageLimit).forEach(f -> out.add(reply(f, u)));
        return out;
    }

    private JsonObject threadDetail(int tid, User u) {
        Topic t = liveTopic(tid);
        if (t == null) return fail("帖子不存在或已被删除");
        t.hits++;
        return paged(ok(o("thread", post(t, u), "posts", firstFloors(t, u))), "");
    }

    private JsonObject threadPosts(int tid, int minPid, int sort, User u) {
        Topic t = liveTopic(tid);
        if (t == null) return fail("帖子不存在或已被删除");
        List<Reply> list = floors(t, u);
        if (sort == 2) java.util.Collections.reverse(list);
        JsonArray out = new JsonArray();
        list.stream().filter(f -> minPid <= 0 || (sort == 2 ? f.pid < minPid : f.pid > minPid)).limit(pageLimit)
                .forEach(f -> out.add(reply(f, u)));
        return paged(ok(out), out.size() == 0 ? "" : str(out.get(out.size() - 1).getAsJsonObject(), "pid"));
    }

    private JsonObject praiseTopic(int tid, User u) {
        Topic t = liveTopic(tid);
        if (t == null) return fail("帖子不存在或已被删除");
        if (!t.praised.add(u.id)) return fail("您已经赞过了");
        return ok(post(t, u));
    }

    private JsonObject praiseReply(int pid, User u) {
        Reply x = replies.get(pid);
        if (x == null) return fail("回复不存在");
        if (x.userId.equals(u.id)) return fail("不能给自己点赞");
        if (!x.praised.add(u.id)) return fail("您已经赞过了");
        return ok(reply(x, u));
    }

    private boolean needCaptcha(User u) {
        u.posts.removeIf(t -> t < now() - 3600000L);
        return u.posts.size() >= num(cfg, "captchaAfterPosts");
    }

    private Resp authcode(User u) {
        if (!needCaptcha(u)) return new Resp(204, "image/png", new byte[0]);
        u.captcha = String.format("%04d", rnd.nextInt(10000));
        BackendServer.shared().put("captcha", u.captcha);
        BackendServer.log("captcha for user " + u.id + ": " + u.captcha);
        return new Resp(200, "image/png", Media.captcha(u.captcha, rnd));
    }

    private static JsonArray pics(JsonObject c) {
        JsonArray out = new JsonArray();
        JsonElement list = c.get("pics");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                out.add(image(str(p, "uri"), num(p, "width"), num(p, "height")));
            }
        }
        return out;
    }

    private JsonObject publish(Req r, User u, boolean isPoll) {
        if (u.guest) return fail("请先登录");
        JsonObject c = cp(r);
        if (blank(str(c, "content"))) return fail("内容不能为空");
        if (needCaptcha(u) && (u.captcha == null || !u.captcha.equals(str(c, "authcode")))) return fail("验证码错误");
        Poll p = null;
        if (isPoll) {
            JsonElement options = c.get("options");
            if (options == null || !options.isJsonArray() || options.getAsJsonArray().size() < 2) return fail("至少需要两个选项");
            long end = toLong(String.valueOf(str(c, "endTime"))) * 1000;
            if (end <= now()) return fail("截止时间必须晚于现在");
            p = poll(num(c, "pollType"), end);
            for (JsonElement e : options.getAsJsonArray()) {
                JsonObject od = e.getAsJsonObject();
                if (blank(str(od, "content"))) return fail("选项内容不能为空");
                p.options.add(o("option_id", ++seq, "content", str(od, "content"), "image", str(od, "image_url"), "voted_num", 0));
            }
        }
        u.captcha = null;
        Topic t = topic(++seq, COMMUNITY_FID, str(c, "subject"), u.id, null, now());
        t.content = str(c, "content");
        t.pics = pics(c);
        t.poll = p;
        u.posts.add(now());
        return ok(post(t, u));
    }

    private JsonObject vote(int pollId, int optionId, User u) {
        Poll p = polls.get(pollId);
        if (p == null) return fail("投票不存在");
        if (p.end < now()) return fail("投票已结束");
        if (p.voters.containsKey(u.id)) return fail("您已经投过票了");
        for (JsonObject op : p.options) {
            if (num(op, "option_id") == optionId) {
                op.addProperty("voted_num", num(op, "voted_num") + 1);
                p.voters.put(u.id, optionId);
                return ok(pollInfo(p, u));
            }
        }
        return fail("选项不存在");
    }

    /** reply/{fid}/{tid}/{contentType}/{contentId} or reply/{fid}/{tid}/{pid}/{contentType}/{contentId}. */
    private JsonObject reply(Req r, User u) {
        if (u.guest) return fail("请先登录");
        String[] s = r.seg;
        if (s.length < 7) return fail("参数错误");
        int pid = s.length >= 8 ? toInt(s[5]) : 0;
        String contentType = s[s.length - 2], contentId = s[s.length - 1];
        Topic t = liveTopic(toInt(s[4]));
        if (t == null && !"3".equals(contentType) && contents.containsKey(contentId)) t = contents.get(contentId).topic;
        if (t == null || t.deleted) return fail("帖子不存在或已被删除");
        JsonObject c = cp(r);
        if (blank(str(c, "content"))) return fail("内容不能为空");
        Reply parent = null;
        if (pid > 0) {
            parent = replies.get(pid);
            if (parent == null || parent.tid != t.tid) return fail("评论不存在或已被删除");
            if (parent.parent != 0) parent = replies.get(parent.parent);
        }
        Reply x = newReply(t, parent, u.id, str(c, "content"), now());
        x.pics = pics(c);
        t.update = x.time;
        String subject = blank(t.title) ? t.content : t.title;
        if (parent == null) {
            notify(t.userId, u, t, x, 1, subject);
        } else {
            x.repliedUid = blank(str(c, "repliedUid")) ? parent.userId : str(c, "repliedUid");
            User replied = users.get(x.repliedUid);
            x.repliedName = !blank(str(c, "repliedUserName")) || replied == null ? str(c, "repliedUserName") : replied.nick;
            notify(parent.userId, u, t, x, 0, parent.content);
            if (!x.repliedUid.equals(parent.userId)) notify(x.repliedUid, u, t, x, 0, parent.content);
        }
        return ok(reply(x, u));
    }

    private JsonObject delete(String what, int id, User u) {
        if ("tid".equals(what)) {
            Topic t = liveTopic(id);
            if (t == null) return fail("帖子不存在或已被删除");
            if (!t.userId.equals(u.id)) return fail("只能删除自己的帖子");
            t.deleted = true;
            return ok(post(t, u));
        }
        Reply x = replies.get(id);
        if (x == null) return fail("评论不存在或已被删除");
        if (!x.userId.equals(u.id)) return fail("只能删除自己的评论");
        if (x.parent == 0) topics.get(x.tid).floors.remove(x);
        else replies.get(x.parent).subs.remove(x);
        replies.remove(x.pid);
        for (Reply s : x.subs) replies.remove(s.pid);
        return ok(reply(x, u));
    }

    private JsonObject myThreads(String begin, User u) {
        List<Topic> mine = topics.values().stream().filter(t -> t.contentId == null && !t.deleted && t.userId.equals(u.id))
                .sorted(Comparator.comparingLong((Topic t) -> -t.publish)).collect(Collectors.toList());
        String[] next = new String[1];
        JsonArray list = page(mine, begin, t -> String.valueOf(t.tid), t -> post(t, u), next);
        return paged(ok(o("nick_name", u.nick, "image_url", u.image, "user_id", u.id, "personBehaviour", list)), next[0]);
    }

    private JsonObject upload(Req r, User u) {
        byte[] data = r.body;
        String ext = "jpg";
        String type = r.headers.getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (!m.find()) return fail("上传格式错误");
            byte[][] part = multipartFile(data, m.group(1));
            if (part == null) return fail("没有上传文件");
            data = part[1];
            Matcher em = Pattern.compile("filename=\"[^\"]*\\.(\\w+)\"").matcher(new String(part[0], StandardCharsets.UTF_8));
            if (em.find()) ext = em.group(1).toLowerCase();
        }
        if (data.length == 0) return fail("没有上传文件");
        String path = "/upload/" + (++seq) + "." + ext;
        files.put(path, data);
        int[] size = Media.size(data);
        BackendServer.log("upload " + path + " (" + data.length + " bytes) by " + (u == null ? "unknown session" : u.id));
        JsonArray out = new JsonArray();
        out.add(image(IMG + path, size[0], size[1]));
        return ok(out);
    }

    /** {headers, body} of the first part carrying a file (or the first part at all). */
    private static byte[][] multipartFile(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[][] first = null;
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int headStart = at + delim.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, delim, headStart);
            if (headEnd < 0 || next < 0) break;
            byte[] head = java.util.Arrays.copyOfRange(body, headStart, headEnd);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            byte[][] part = {head, content};
            if (new String(head, StandardCharsets.UTF_8).contains("filename=")) return part;
            if (first == null) first = part;
            at = next;
        }
        return first;
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ news content

    private JsonObject news(Content c, User u) {
        JsonObject v = c.pub.deepCopy();
        v.addProperty("replies", c.topic == null ? 0 : replyCount(c.topic, u));
        if (c.topic != null) v.addProperty("hits", c.topic.hits + num(c.pub, "hits"));
        if (c.type == 4 && !c.subs.isEmpty()) {
            JsonObject sub = c.subs.get(0);
            v.add("SelectInfo", o("title", str(sub, "title"), "listOfThreadTopicSubOption", sub.get("options"),
                    "userSelectOptionId", u.picks.getOrDefault(str(sub, "id"), "")));
        }
        return v;
    }

    private List<Content> sortedContents(Predicate<Content> filter) {
        return contents.values().stream().filter(filter)
                .sorted(Comparator.comparingLong((Content c) -> -c.pub.get("showTime").getAsLong())).collect(Collectors.toList());
    }

    private JsonArray activeQuick() {
        JsonArray out = new JsonArray();
        for (JsonElement e : quick) {
            JsonObject q = e.getAsJsonObject();
            if (q.get("quickBuyEndTime").getAsLong() > now() && num(q, "quickBuyLevelCount") > 0) out.add(q);
        }
        return out;
    }

    private JsonObject feed(String begin, User u) {
        String[] next = new String[1];
        JsonArray list = page(sortedContents(c -> true), begin, c -> c.id, c -> news(c, u), next);
        return paged(ok(o("listOfRecommendContent", list, "listOfQuickBuy", "0".equals(begin) ? activeQuick() : new JsonArray())), next[0]);
    }

    private JsonObject contentList(String begin, Predicate<Content> filter, User u) {
        String[] next = new String[1];
        return paged(ok(page(sortedContents(filter), begin, c -> c.id, c -> news(c, u), next)), next[0]);
    }

    private JsonObject pushContent(String id, User u) {
        for (Content c : contents.values()) {
            if (c.id.equals(id) || id.equals(str(c.pub, "recommendContentId"))) return ok(news(c, u));
        }
        return fail("内容不存在");
    }

    private JsonObject adverts(boolean isSplash, User u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : isSplash ? splash : adverts) {
            JsonObject a = e.getAsJsonObject();
            long begin = a.get("beginTime").getAsLong(), end = a.get("endTime").getAsLong();
            if (end <= now() || (!isSplash && begin > now())) continue;
            JsonObject v = o("id", str(a, "id"), "title", str(a, "title"), "type", num(a, "type"), "beginTime", begin,
                    "endTime", end, "image_url", str(a, "image_url"), "hits", num(a, "hits"), "replies", num(a, "replies"));
            int type = num(a, "type");
            if (type == 1) v.add("content", news(contents.get(str(a, "content")), u));
            if (type == 2) v.addProperty("targetUrl", WEB + "/bapi/share/share.html?tid=" + num(a, "tid"));
            if (type == 3) {
                JsonObject act = activity(num(a, "activity"));
                v.add("activity", o("id", num(act, "id"), "activity_name", str(act, "activity_name"),
                        "show_reflush", num(act, "show_reflush"), "image_url", str(act, "image_url"), "show_back", num(act, "show_back")));
            }
            out.add(v);
        }
        return ok(out);
    }

    private JsonObject exam(JsonObject sub, User u) {
        JsonObject e = sub.deepCopy();
        e.remove("contentId");
        e.addProperty("userSelectOptionId", u.picks.getOrDefault(str(sub, "id"), ""));
        return e;
    }

    private JsonObject contentInfo(String id, User u) {
        Content c = contents.get(id);
        if (c == null || c.topic == null) return fail("内容不存在");
        c.topic.hits++;
        JsonArray exams = new JsonArray();
        for (JsonObject s : c.subs) exams.add(exam(s, u));
        JsonObject result = u.results.get(id);
        JsonObject topic = o("id", c.id, "tid", c.topic.tid, "fid", c.topic.fid, "title", str(c.pub, "title"),
                "compilerComment", c.comment, "isShowResultButton", c.type == 5 || c.type == 6 || c.type == 10 ? 1 : 0);
        return paged(ok(o("threadTopic", topic, "listOfThreadTopicSubWithOption", exams, "threadTopicPosts", firstFloors(c.topic, u),
                "hasResult", result == null ? "0" : "1", "resultTitle", str(result, "title"), "resultContent", str(result, "content"))), "");
    }

    private JsonObject commentList(String id, User u) {
        Content c = contents.get(id);
        if (c == null || c.topic == null) return fail("内容不存在");
        c.topic.hits++;
        JsonArray more = new JsonArray();
        sortedContents(x -> x.type == 1 && !x.id.equals(id)).stream().limit(3).forEach(x -> more.add(news(x, u)));
        return paged(ok(o("tid", c.topic.tid, "fid", c.topic.fid, "listOfPosts", firstFloors(c.topic, u), "listOfMoreNews", more)), "");
    }

    private JsonObject selectOne(String subId, String optionId, User u) {
        JsonObject sub = subs.get(subId);
        if (sub == null) return fail("题目不存在");
        JsonObject chosen = option(sub, optionId);
        if (chosen == null) return fail("选项不存在");
        String before = u.picks.put(subId, optionId);
        if (!optionId.equals(before)) {
            JsonObject old = before == null ? null : option(sub, before);
            if (old != null) old.addProperty("priseCount", num(old, "priseCount") - 1);
            chosen.addProperty("priseCount", num(chosen, "priseCount") + 1);
        }
        return ok(exam(sub, u));
    }

    private static JsonObject option(JsonObject sub, String optionId) {
        for (JsonElement e : sub.getAsJsonArray("options")) {
            if (optionId.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject rule(Content c, int score) {
        for (JsonElement e : c.results) {
            JsonObject r = e.getAsJsonObject();
            if (score >= num(r, "minScore") && score <= num(r, "maxScore")) return r;
        }
        return null;
    }

    private JsonObject guessResult(String id, int score) {
        Content c = contents.get(id);
        JsonObject r = c == null ? null : rule(c, score);
        if (r == null) return fail("没有对应的结果");
        return ok(o("title", str(r, "title"), "content", str(r, "content"), "image_url", str(r, "image_url"), "score", score, "hasResult", "1"));
    }

    private JsonObject selectMulti(String id, Req r, User u) {
        Content c = contents.get(id);
        if (c == null) return fail("内容不存在");
        JsonElement list = cp(r).get("optionIds");
        if (list == null || !list.isJsonArray()) return fail("请完成所有题目");
        int score = 0;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject pick = e.getAsJsonObject();
            String subId = str(pick, "threadTopicSubId"), opt = str(pick, "threadTopicSubOptionId");
            JsonObject sub = subs.get(subId);
            JsonObject op = sub == null || blank(opt) ? null : option(sub, opt);
            if (op == null || !id.equals(str(sub, "contentId"))) return fail("请完成所有题目");
            u.picks.put(subId, opt);
            score += num(op, "score");
        }
        if (list.getAsJsonArray().size() < c.subs.size()) return fail("请完成所有题目");
        JsonObject rule = rule(c, score);
        if (rule == null) return fail("没有对应的结果");
        JsonObject res = o("title", str(rule, "title"), "content", str(rule, "content"), "image_url", str(rule, "image_url"), "score", score, "hasResult", "1");
        u.results.put(id, res);
        return ok(res);
    }

    private JsonObject inputResult(String id, String input) {
        Content c = contents.get(id);
        if (c == null || c.results.size() == 0) return fail("内容不存在");
        if (blank(input)) return fail("请先按要求输入内容哦~");
        int lo = Integer.MAX_VALUE, hi = Integer.MIN_VALUE;
        for (JsonElement e : c.results) {
            lo = Math.min(lo, num(e.getAsJsonObject(), "minScore"));
            hi = Math.max(hi, num(e.getAsJsonObject(), "maxScore"));
        }
        JsonObject rule = rule(c, lo + Math.floorMod(input.trim().hashCode(), hi - lo + 1));
        return rule == null ? fail("没有对应的结果") : ok(inputResultView(c, rule));
    }

    private JsonObject ballotResult(String id) {
        Content c = contents.get(id);
        if (c == null || c.results.size() == 0) return fail("内容不存在");
        return ok(inputResultView(c, c.results.get(rnd.nextInt(c.results.size())).getAsJsonObject()));
    }

    private static JsonObject inputResultView(Content c, JsonObject r) {
        return o("id", str(r, "id"), "threadTopicId", c.id, "title", str(r, "title"), "image_url", str(r, "image_url"),
                "content", str(r, "content"), "minScore", num(r, "minScore"), "maxScore", num(r, "maxScore"));
    }

    // ------------------------------------------------------------------ event pages (api.example/activity)

    private JsonObject activity(int id) {
        for (JsonElement e : activities) if (num(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        return null;
    }

    private Resp activity(Req r) {
        if ("getToken".equals(r.seg(1))) {
            String session = r.q.getOrDefault("sessionid", "");
            String userId = sessions.get(session.indexOf('=') >= 0 ? session.substring(session.indexOf('=') + 1) : session);
            if (userId == null) return Resp.html(401, page("登录已过期", "<p>登录已过期，请返回后重试。</p>"));
            JsonObject act = activity(toInt(r.q.getOrDefault("activityId", "0")));
            if (act == null) return Resp.html(404, page("活动不存在", "<p>活动不存在或已结束。</p>"));
            String token = "T" + Long.toHexString(rnd.nextLong() & Long.MAX_VALUE);
            activityTokens.put(token, userId);
            return Resp.redirect("http://api.example:" + BackendServer.API_PORT + "/activity/page/" + num(act, "id") + "?token=" + token);
        }
        if ("page".equals(r.seg(1))) {
            User u = users.get(activityTokens.get(r.q.getOrDefault("token", "")));
            JsonObject act = activity(toInt(r.seg(2)));
            if (u == null) return Resp.html(401, page("登录已过期", "<p>登录已过期，请返回后重试。</p>"));
            if (act == null) return Resp.html(404, page("活动不存在", "<p>活动不存在或已结束。</p>"));
            String share = "teldanex://share_content?sharedata=" + java.net.URLEncoder.encode(
                    o("title", str(act, "activity_name"), "url", WEB + "/activity/" + num(act, "id")).toString(), StandardCharsets.UTF_8);
            return Resp.html(200, page(str(act, "activity_name"), "<p>" + esc(u.nick) + "，欢迎参加！</p>" + str(act, "html")
                    + "<p><a href=\"" + share + "\">分享给好友</a></p>"));
        }
        return Resp.html(404, page("页面不存在", ""));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------ port 80: images, files, share pages, short links

    private Resp web(Req r) {
        String p = r.path;
        if (r.host.startsWith("api.t.sina.com.cn")) return shortLink(r);
        if (files.containsKey(p)) return new Resp(200, p.endsWith(".png") ? "image/png" : p.endsWith(".gif") ? "image/gif" : "image/jpeg", files.get(p));
        Matcher m = Pattern.compile("/article/(\\w+)\\.json").matcher(p);
        if (m.matches() && contents.containsKey(m.group(1)) && contents.get(m.group(1)).html != null) {
            String html = contents.get(m.group(1)).html;
            JsonArray images = new JsonArray();
            Matcher im = Pattern.compile("<img[^>]*src=\"([^\"]+)\"").matcher(html);
            while (im.find()) {
                JsonObject img = image(im.group(1), 160, 120);
                JsonArray urls = new JsonArray();
                urls.add(o("url", im.group(1)));
                img.add("url_list", urls);
                images.add(img);
            }
            return json(200, o("content", html, "image_detail", images, "thumb_image", images));
        }
        m = Pattern.compile("/video/(\\w+)\\.mp4").matcher(p);
        if (m.matches() && contents.containsKey(m.group(1))) return new Resp(200, "video/mp4", Media.mp4());
        if ("/bapi/share/share.html".equals(p)) {
            Topic t = liveTopic(toInt(r.q.getOrDefault("tid", "0")));
            if (t == null) return Resp.html(404, page("帖子不存在", ""));
            return Resp.html(200, page(blank(t.title) ? "帖子" : t.title, "<p>" + esc(users.get(t.userId).nick) + "</p><p>" + esc(t.content) + "</p>"));
        }
        if ("/share/news.html".equals(p)) {
            Content c = contents.get(r.q.getOrDefault("id", ""));
            if (c == null) return Resp.html(404, page("内容不存在", ""));
            return Resp.html(200, page(str(c.pub, "title"), "<p>" + esc(str(c.pub, "secondTitle")) + "</p>"));
        }
        if (p.matches(".*\\.(jpg|jpeg|png|gif|webp)")) {
            return new Resp(200, "image/png", files.computeIfAbsent("placeholder:" + p, k -> Media.placeholder(p, 160, 120)));
        }
        return new Resp(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private Resp shortLink(Req r) {
        if ("/short_url/shorten.json".equals(r.path)) {
            String url = r.q.get("url_long");
            if (blank(url)) return json(400, o("error", "url_long is required", "error_code", 10016));
            BackendServer.shared().put("shortLink", url);
            String code = longToShort.computeIfAbsent(url, k -> Integer.toString(++seq, 36));
            shortToLong.put(code, url);
            JsonArray out = new JsonArray();
            out.add(o("url_short", "http://api.t.sina.com.cn/s/" + code, "url_long", url, "type", 0));
            return json(200, out);
        }
        if ("s".equals(r.seg(0)) && shortToLong.containsKey(r.seg(1))) return Resp.redirect(shortToLong.get(r.seg(1)));
        return new Resp(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }
}
