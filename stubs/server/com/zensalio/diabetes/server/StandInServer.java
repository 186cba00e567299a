package com.zensalio.diabetes.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's back ends, which cannot be had: the diabetes API (ApiClient.BASE_URL, /diabetes/...), the
 * free-pen service (URLConst.URL_BASE, freepen/app/...) and the WeChat sign-in token call, all on one loopback port.
 * It opens the app's sealed forms, checks ClientKey, keeps per account what is uploaded and serves it back.
 * Start it with startForApp() (tests) or main([port]); the public fields are its data, which a test may set.
 */
public class StandInServer {
    /** The deletion call of DeleteRequest: part Ids = JSON array of GUIDs (any kind; a profile takes its records along). */
    public static final String DELETE_PATH = "/diabetes/api/deletedata";
    /** The page FeedbackActivity shows: a GET answers the form, its POST (text) is kept in feedback. */
    public static final String FEEDBACK_PATH = "/diabetes/api/feedback";
    /** The start data on the class path (stubs/server, copied by the build); the public lists below start from it. */
    private static final String DATA_FILE = "start-data.json";
    /** Calls answered by DiabetesBaseHandler subclasses: there HTTP 202 means "session over", elsewhere 403 does. */
    private static final Set<String> LOGOUT_ON_202 = new HashSet<>(Arrays.asList("loginout", "downloadalldata",
            "uploadalldata", "uploadprofile", "uploadhealthIndicator", "currentprofile", "uploadcustomermedicine",
            "uploadmyfavourite", "uploadbloodglucose", "uploadhbA1c", "uploadexercise", "uploadbmi", "uploadbloodpressure",
            "injectionPosition", "upload", "errorlog", "trackdashboard", "trackshareapp", "BGShare", "BGBPShare", "deletedata"));
    /** Record uploads: path name, then {part name, kind kept, wrapper the app's import reads}. */
    private static final Map<String, String[]> RECORD_CALLS = new LinkedHashMap<>();
    private static final String[] KINDS = {"BloodGlucose", "BloodPressure", "Bmi", "Exercise", "HbA1c"};
    private static final String[] PROFILE_KEYS = {"AppProfileID", "Id", "Gender", "Birthday", "DiabetesType",
            "DateDiagnosed", "LillyProductUser", "Name", "ProfilePortrait", "Province", "City"};

    static {
        RECORD_CALLS.put("uploadbloodglucose", new String[] {"BloodGlucose", "BloodGlucose", "BloodGlucose"});
        RECORD_CALLS.put("uploadbloodpressure", new String[] {"BloodPressure", "BloodPressure", "BloodPressure"});
        RECORD_CALLS.put("uploadbmi", new String[] {"BMI", "Bmi", "BMI"});
        RECORD_CALLS.put("uploadexercise", new String[] {"Exercise", "Exercise", "Exercise"});
        RECORD_CALLS.put("uploadhbA1c", new String[] {"HbA1c", "HbA1c", "Appointment"});
        RECORD_CALLS.put("injectionPosition", new String[] {"InjectionPosition", "InjectionPosition", "Result"});
    }

    /** Hospital and pharmacy directory (/diabetes/api/hospitallist) and its version; raise the version on a change. */
    public final List<Map<String, Object>> hospitals = new ArrayList<>();
    public int hospitalVersion = 1;
    /** Free-pen hospitals (HospitalId, Name, Province, City, Address, Tel) and stores (StoreId, Name, Tel, Province, City, Address). */
    public final List<Map<String, Object>> penHospitals = new ArrayList<>();
    public final List<Map<String, Object>> stores = new ArrayList<>();
    /** Q&A items (Id, Question, HtmlContent, Tags, PushTime, Addtion1..4) and like counts of Q&A and knowledge items by id. */
    public final List<Map<String, Object>> qas = new ArrayList<>();
    public final Map<String, Integer> qaLikes = new TreeMap<>();
    public final Map<String, Integer> knowledgeLikes = new TreeMap<>();
    /** WeChat followers by profile server id (Id, OpenId, NickName, HeadImgUrl, CareDate, ProfileId). */
    public final Map<String, List<Map<String, Object>>> carePeople = new LinkedHashMap<>();
    /** The QR image served for getqrcode; null draws one from the bind address. */
    public byte[] qrImage;
    /** Last SMS code sent per mobile number. */
    public final Map<String, String> verifyCodes = new LinkedHashMap<>();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Free pen: AppId per JpushToken, registrations (SendRegister) and order processes (SendProfile). */
    public final Map<String, String> penAppIds = new LinkedHashMap<>();
    public final List<Map<String, Object>> registrations = new ArrayList<>();
    public final List<Map<String, Object>> processes = new ArrayList<>();
    /** Every call in order (path), and the last fields each path got (opened form, JSON body or query). */
    public final List<String> calls = new ArrayList<>();
    public final Map<String, Map<String, Object>> received = new LinkedHashMap<>();
    /** The texts sent from the feedback page, in order. */
    public final List<String> feedback = new ArrayList<>();

    private final Map<String, String> bindTokens = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> shares = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextId = 1;
    private HttpServer http;

    /** Reads the start data (hospitals, free-pen hospitals and stores, Q&A) from start-data.json beside this class. */
    @SuppressWarnings("unchecked")
    public StandInServer() throws IOException {
        Map<String, Object> data;
        try (InputStream in = StandInServer.class.getResourceAsStream(DATA_FILE)) {
            data = Json.object(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        hospitals.addAll((List<Map<String, Object>>) data.get("hospitals"));
        penHospitals.addAll((List<Map<String, Object>>) data.get("penHospitals"));
        stores.addAll((List<Map<String, Object>>) data.get("stores"));
        qas.addAll((List<Map<String, Object>>) data.get("qas"));
    }

    public StandInServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** http://127.0.0.1:port, the value of every base-address setting below (the pen base takes a "/" more). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * Starts a server and points the app's settings at it. The app reads them once per class loader, so a later start in
     * the same JVM reuses the port they name (stop the previous server first).
     */
    public static StandInServer startForApp() throws IOException {
        String was = System.getProperty("diabetes.api.base", "");
        StandInServer s = new StandInServer().start(was.startsWith("http://127.0.0.1:") ? Integer.parseInt(was.substring(17)) : 0);
        System.setProperty("diabetes.api.base", s.getBaseUrl());
        System.setProperty("diabetes.app.base", s.getBaseUrl());
        System.setProperty("diabetes.pen.base", s.getBaseUrl() + "/");
        System.setProperty("diabetes.wechat.token", s.getBaseUrl() + "/sns/oauth2/access_token");
        return s;
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        String b = s.getBaseUrl();
        System.out.println("stand-in server at " + b + "; app settings: -Ddiabetes.api.base=" + b + " -Ddiabetes.app.base=" + b
                + " -Ddiabetes.pen.base=" + b + "/ -Ddiabetes.wechat.token=" + b + "/sns/oauth2/access_token");
    }

    private static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, Object> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            calls.add(path);
            if (path.startsWith("/freepen/app/")) {
                r = pen(path.substring(13), q, body);
            } else if (path.equals("/sns/oauth2/access_token")) {
                received.put(path, q);
                String code = str(q, "code");
                // WeChat's own access_token call also needs appid, secret and grant_type and
                // returns a refresh_token. This one checks only that code is non-empty, gives no
                // refresh_token, and derives the openid from the code by hashing, so the same code
                // always yields the same openid.
                r = new Reply(200, code.isEmpty() ? row("errcode", 40029L, "errmsg", "invalid code")
                        : row("access_token", UUID.randomUUID().toString(), "expires_in", 7200L,
                                "openid", "o" + SealedForm.clientKey("wechat", code, 0), "scope", "snsapi_userinfo"));
            } else if (path.equals(FEEDBACK_PATH)) {
                r = feedback(ex.getRequestMethod().equals("POST"), body);
            } else if (ex.getRequestMethod().equals("GET")) {
                received.put(path, q);
                r = get(path, q);
            } else {
                Map<String, Object> f = type.startsWith("application/json")
                        ? Json.object(new String(body, StandardCharsets.UTF_8)) : SealedForm.open(body);
                received.put(path, f);
                r = api(path.substring(path.lastIndexOf('/') + 1), path, f);
            }
        } catch (Exception e) {
            r = new Reply(400, row("Message", String.valueOf(e)));
        }
        byte[] out;
        String type;
        if (r.body instanceof byte[]) {
            out = (byte[]) r.body;
            type = "image/png";
        } else if (r.body instanceof String) {
            out = ((String) r.body).getBytes(StandardCharsets.UTF_8);
            type = ((String) r.body).startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
        } else {
            out = Json.write(r.body).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(r.status, out.length == 0 ? -1 : out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    /** The diabetes API's POST calls: sealed multipart forms, or plain JSON for the like calls. */
    private Reply api(String name, String path, Map<String, Object> f) throws Exception {
        if (!SealedForm.keyValid(f)) return new Reply(403, row("Message", "ClientKey refused"));
        if (name.equals("getverifycode")) {
            String code = String.valueOf(100000 + random.nextInt(900000));
            verifyCodes.put(str(f, "MobileNumber"), code);
            System.out.println("SMS to " + str(f, "MobileNumber") + ": " + code);
            return new Reply(200, row("VerifyCode", code));
        }
        String id = str(f, "AccountNumber").isEmpty() ? str(f, "WechatNumber") : str(f, "AccountNumber");
        if (name.equals("login")) {
            if (id.isEmpty()) return new Reply(400, row("Message", "no account"));
            Account a = accounts.computeIfAbsent(id, k -> new Account());
            // a sign-in from another device than the account's last one: 202 has the app wipe its data and sign in again
            boolean moved = a.deviceId != null && !a.deviceId.equals(str(f, "DeviceId"));
            a.deviceId = str(f, "DeviceId");
            a.loginToken = UUID.randomUUID().toString();
            return new Reply(moved ? 202 : 200, row("LoginToken", a.loginToken, "IsFirstLogin", a.profiles.isEmpty() ? 1L : 0L));
        }
        Account a = accounts.get(id);
        if (a == null || a.loginToken == null || !a.loginToken.equals(str(f, "LoginToken"))) {
            return new Reply(LOGOUT_ON_202.contains(name) ? 202 : 403, row("Message", "session invalid"));
        }
        List<Object> done = new ArrayList<>();
        if (RECORD_CALLS.containsKey(name)) {
            String[] c = RECORD_CALLS.get(name);
            for (Object o : Json.array(str(f, c[0]))) {
                Map<String, Object> item = cast(o);
                if (a.profileById(item.get("ProfileId")) != null) done.add(confirm(item, putRecord(a, c[1], item), c[2]));
            }
            return new Reply(200, done);
        }
        switch (name) {
            case "loginout":
                a.loginToken = null;
                a.events.add(row("Logout", str(f, "Time")));
                return new Reply(200, row());
            case "downloadalldata":
                return new Reply(200, snapshot(a));
            case "uploadalldata":
                a.currentProfileGuid = str(f, "CurrentProfileGuid");
                for (Object o : Json.array(str(f, "CustomerMedicine"))) upsert(a.medicines, str(cast(o), "AppItemGuid"), cast(o));
                a.favourites = Json.array(str(f, "MyFavourite"));
                for (Object o : Json.array(str(f, "ProfileData"))) {
                    Map<String, Object> p = new LinkedHashMap<>(cast(o));
                    for (String kind : KINDS) p.remove(kind);
                    Map<String, Object> range = cast(p.remove("HealthIndicator"));
                    String guid = str(p, "AppProfileID");
                    String pid = upsert(a.profiles, guid, p);
                    for (String kind : KINDS) {
                        for (Object r : (List<?>) cast(o).getOrDefault(kind, new ArrayList<>())) {
                            cast(r).put("ProfileId", pid);
                            putRecord(a, kind, cast(r));
                        }
                    }
                    if (range != null && !range.isEmpty()) a.ranges.put(guid, range);
                    done.add(row("AppProfileID", guid, "Id", pid));
                }
                return new Reply(200, row("ProfileData", done));
            case "uploadprofile":
                for (Object o : Json.array(str(f, "Profile"))) {
                    done.add(confirm(cast(o), upsert(a.profiles, str(cast(o), "AppProfileID"), cast(o)), "Profile"));
                }
                return new Reply(200, done);
            case "uploadcustomermedicine":
                for (Object o : Json.array(str(f, "CustomerMedicine"))) {
                    done.add(confirm(cast(o), upsert(a.medicines, str(cast(o), "AppItemGuid"), cast(o)), "Medicine"));
                }
                return new Reply(200, done);
            case "uploadhealthIndicator":
            case "upload": // /diabetes/shakerecipeapi/upload
                boolean ranges = name.equals("uploadhealthIndicator");
                for (Object o : Json.array(str(f, ranges ? "HealthIndicator" : "ShakeRecipe"))) {
                    String guid = str(cast(o), "ProfileGuid");
                    if (!a.profiles.containsKey(guid)) continue;
                    (ranges ? a.ranges : a.recipes).put(guid, cast(o));
                    done.add(row("AppProfileID", guid));
                }
                return new Reply(200, done);
            case "currentprofile":
                a.currentProfileGuid = str(f, "AppItemGuid");
                return new Reply(200, row());
            case "uploadmyfavourite":
                a.favourites = Json.array(str(f, "MyFavourite"));
                return new Reply(200, row());
            case "errorlog":
                a.events.addAll(Json.array(str(f, "data")));
                return new Reply(200, row("Result", "OK"));
            case "trackdashboard":
            case "trackshareapp":
                a.events.add(row("Event", name, "Category", str(f, "Category"), "Type", str(f, "Type"), "ProfileId", str(f, "ProfileId")));
                return new Reply(200, row());
            case "BGShare":
            case "BGBPShare":
                String share = String.valueOf(nextId++);
                shares.put(share, f);
                return new Reply(200, row("Status", 200L, "Url", getBaseUrl() + "/diabetes/share/" + share));
            case "getqrcode":
                if (a.profileById(f.get("ProfileId")) == null) return new Reply(200, row("Status", "404", "Url", ""));
                String token = UUID.randomUUID().toString().replace("-", "");
                bindTokens.put(token, str(f, "ProfileId"));
                return new Reply(200, row("Status", "200", "Url", getBaseUrl() + "/diabetes/api/qrimage/" + token));
            case "getwechatlist":
                if (a.profileById(f.get("ProfileId")) == null) return new Reply(200, row("Status", 404L, "Result", done));
                return new Reply(200, row("Status", 200L, "Result", carePeople.getOrDefault(str(f, "ProfileId"), new ArrayList<>())));
            case "deletewechat":
                Set<String> ids = new HashSet<>();
                for (Object o : Json.array(str(f, "Ids"))) ids.add(String.valueOf(o));
                for (Map.Entry<String, List<Map<String, Object>>> e : carePeople.entrySet()) {
                    if (a.profileById(e.getKey()) != null) e.getValue().removeIf(p -> ids.contains(str(p, "Id")));
                }
                return new Reply(200, row());
            case "like":
                return like(a, path.contains("/qa/") ? "qa" : "knowledge", f);
            case "deletedata":
                for (Object o : Json.array(str(f, "Ids"))) {
                    delete(a, String.valueOf(o));
                    done.add(row("AppItemGuid", o, "AppProfileID", o, "DeletionInfo", row("info", row("uuid", o))));
                }
                return new Reply(200, done);
            default:
                return new Reply(404, row("Message", "no such call"));
        }
    }

    /** The feedback page: a plain form with a text field and a send button posting back here; a post is kept and thanked. */
    private Reply feedback(boolean post, byte[] body) throws Exception {
        if (!post) {
            return new Reply(200, "<html><body><form method=\"post\" action=\"" + FEEDBACK_PATH + "\"><p>Feedback</p>"
                    + "<textarea name=\"text\" rows=\"6\"></textarea><p><button type=\"submit\">Send</button></p></form></body></html>");
        }
        feedback.add(str(query(new String(body, StandardCharsets.UTF_8)), "text"));
        System.out.println("Feedback: " + feedback.get(feedback.size() - 1));
        return new Reply(200, "<html><body><p>Thank you for your feedback.</p></body></html>");
    }

    /** A single like (Id, Like) answers the new count; without Id the counts of all items come back. */
    private Reply like(Account a, String what, Map<String, Object> f) {
        Map<String, Integer> counts = what.equals("qa") ? qaLikes : knowledgeLikes;
        if (f.get("Id") == null) {
            List<Object> all = new ArrayList<>();
            if (what.equals("qa")) {
                for (Map<String, Object> q : qas) {
                    all.add(row("Update", row("uuid", str(q, "Id"), "like_cnt", (long) counts.getOrDefault(str(q, "Id"), 0))));
                }
            } else {
                for (Map.Entry<String, Integer> e : counts.entrySet()) {
                    all.add(row("id", Long.parseLong(e.getKey()), "like_cnt", (long) e.getValue(), "Id", e.getKey(), "Likes", (long) e.getValue()));
                }
            }
            return new Reply(200, all);
        }
        String id = str(f, "Id");
        int n = counts.getOrDefault(id, 0);
        if (Boolean.TRUE.equals(f.get("Like")) ? a.likes.add(what + ":" + id) : a.likes.remove(what + ":" + id)) {
            n += Boolean.TRUE.equals(f.get("Like")) ? 1 : -1;
        }
        counts.put(id, n);
        return new Reply(200, row("Likes", (long) n));
    }

    /** Plain GETs: hospital list and version, Q&A, the QR image, its bind address, share pages. */
    private Reply get(String path, Map<String, Object> q) throws Exception {
        if (path.equals("/diabetes/api/hospitallist/version")) return new Reply(200, String.valueOf(hospitalVersion));
        if (path.equals("/diabetes/api/hospitallist")) return new Reply(200, row("Version", (long) hospitalVersion, "Data", hospitals));
        if (path.equals("/diabetes/api/qa")) {
            long after = str(q, "id").isEmpty() ? 0 : Long.parseLong(str(q, "id"));
            Set<String> tags = new HashSet<>(Arrays.asList(str(q, "tags").split(",")));
            tags.remove("");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> item : qas) {
                Set<String> its = new HashSet<>(Arrays.asList(str(item, "Tags").split(",")));
                its.remove("");
                boolean shown = tags.isEmpty() || its.isEmpty() || its.removeAll(tags);
                if (((Number) item.get("Id")).longValue() > after && shown) out.add(item);
            }
            out.sort((x, y) -> Long.compare(((Number) x.get("Id")).longValue(), ((Number) y.get("Id")).longValue()));
            return new Reply(200, row("qas", out));
        }
        if (path.startsWith("/diabetes/api/qrimage/") && bindTokens.containsKey(path.substring(22))) {
            return new Reply(200, qrImage != null ? qrImage : drawCode(getBaseUrl() + "/diabetes/api/bindwechat?token=" + path.substring(22)));
        }
        if (path.equals("/diabetes/api/bindwechat") && bindTokens.containsKey(str(q, "token"))) {
            String pid = bindTokens.get(str(q, "token"));
            carePeople.computeIfAbsent(pid, k -> new ArrayList<>()).add(row("Id", (long) nextId++, "OpenId", str(q, "openid"),
                    "NickName", str(q, "nickname"), "HeadImgUrl", "", "CareDate",
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()), "ProfileId", pid));
            return new Reply(200, row("Status", 200L));
        }
        if (path.startsWith("/diabetes/share/") && shares.containsKey(path.substring(16))) {
            Map<String, Object> s = shares.get(path.substring(16));
            String text = s.containsKey("ShareContent") ? str(s, "ShareContent") : str(s, "BloodGlucose");
            return new Reply(200, "<html><body><p>" + str(s, "StartTime") + " - " + str(s, "EndTime") + "</p><pre>"
                    + text.replace("&", "&amp;").replace("<", "&lt;") + "</pre></body></html>");
        }
        return new Reply(404, row("Message", "not found"));
    }

    /** The free-pen service: plain JSON bodies and query strings, answers read by the pen screens' handlers. */
    private Reply pen(String call, Map<String, Object> q, byte[] body) {
        Map<String, Object> b = Json.object(new String(body, StandardCharsets.UTF_8));
        received.put("/freepen/app/" + call, body.length > 0 ? b : q);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        switch (call) {
            case "CheckAppID": {
                String push = str(q, "JpushToken");
                String appId = push.isEmpty() ? UUID.randomUUID().toString() : penAppIds.computeIfAbsent(push, k -> UUID.randomUUID().toString());
                return new Reply(200, row("Data", appId));
            }
            case "GetHospital": {
                List<Map<String, Object>> out = new ArrayList<>();
                String key = str(b, "SearchKey");
                for (Map<String, Object> h : penHospitals) {
                    if (str(h, "Province").startsWith(str(b, "Province")) && (str(b, "City").isEmpty() || str(h, "City").equals(str(b, "City")))
                            && (str(h, "Name").contains(key) || str(h, "Address").contains(key))) out.add(h);
                }
                return new Reply(200, row("List", out));
            }
            case "GetStore":
                return new Reply(200, row("List", stores));
            case "SendRegister": {
                Map<String, Object> p = cast(b.get("patientinfo"));
                if (p == null || str(p, "Name").isEmpty()) return new Reply(200, code("001", "请填写姓名"));
                if (find(penHospitals, "HospitalId", str(p, "HospitalId")) == null) return new Reply(200, code("002", "医院不存在"));
                registrations.add(row("processId", String.valueOf(nextId++), "patientinfo", p, "AppInfo", b.get("AppInfo"), "time", now));
                return new Reply(200, code("000", "登记成功"));
            }
            case "SendProfile": {
                Map<String, Object> p = cast(b.get("patientinfo"));
                Map<String, Object> d = cast(b.get("deliveryinfo"));
                String appId = str(cast(b.get("AppInfo")), "AppId");
                if (p == null || d == null || appId.isEmpty() || str(p, "Name").isEmpty()) return new Reply(200, code("400", "资料不完整"));
                Map<String, Object> order = null;
                for (Map<String, Object> o : processes) {
                    if (str(o, "appId").equals(appId) && str(o, "name").equals(str(p, "Name"))) order = o;
                }
                boolean isNew = order == null;
                if (isNew) {
                    String pid = String.valueOf(nextId++);
                    order = row("id", pid, "processId", pid, "appId", appId, "name", str(p, "Name"), "statusId", "1", "status", "已提交",
                            "orderId", "FP" + pid, "orderTime", now, "history", new ArrayList<>());
                    processes.add(order);
                }
                boolean express = "快递".equals(str(d, "DeliveryType"));
                Map<String, Object> to = cast(d.get("Express"));
                Map<String, Object> store = express ? null : find(stores, "StoreId", str(cast(d.get("Selfget")), "Pharmacy"));
                Map<String, Object> where = store != null ? store : to != null ? to : row();
                order.putAll(row("patientinfo", p, "deliveryinfo", d, "verifycode", str(b, "verifycode"), "deliveryMode", express ? "0" : "1",
                        "tel", str(to, "Phonenum"), "province", str(where, "Province"), "city", str(where, "City"), "address", str(where, "Address")));
                ((List<Object>) order.get("history")).add(row("processTime", now, "processStatusName", isNew ? "已提交" : "已更新"));
                return new Reply(200, code(isNew ? "200" : "201", isNew ? "提交成功" : "更新成功"));
            }
            case "GetProcesslist": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> o : processes) {
                    if (str(o, "appId").equals(str(q, "appid"))) {
                        out.add(row("id", o.get("id"), "processId", o.get("processId"), "name", o.get("name"), "statusId", o.get("statusId"), "status", o.get("status")));
                    }
                }
                return new Reply(200, row("List", out));
            }
            case "GetProcess": {
                Map<String, Object> o = find(processes, "processId", str(q, "processId"));
                if (o == null) return new Reply(200, code("404", "没有此申请"));
                Map<String, Object> data = new LinkedHashMap<>();
                for (String k : new String[] {"history", "deliveryMode", "name", "tel", "province", "city", "address", "orderId", "orderTime"}) {
                    data.put(k, o.get(k));
                }
                return new Reply(200, row("Data", data));
            }
            default:
                return new Reply(404, row("Message", "no such call"));
        }
    }

    /** The full snapshot DataSyncUtils.importDownloadedData reads; every key it requires is always there, records as stored. */
    private Map<String, Object> snapshot(Account a) {
        List<Object> meds = new ArrayList<>();
        for (Map<String, Object> m : a.medicines.values()) {
            meds.add(row("MedicineType", m.get("MedicineType"), "MedicineName", str(m, "MedicineName"), "AppItemGuid", str(m, "AppItemGuid")));
        }
        List<Object> favs = new ArrayList<>();
        for (Object o : a.favourites) {
            Map<String, Object> m = cast(o);
            favs.add(row("Learnstate", row("learn_id", m.get("MyFavouriteID"), "read_cnt", m.get("MyFavouriteStatus")),
                    "MyFavouriteID", m.get("MyFavouriteID"), "MyFavouriteStatus", m.get("MyFavouriteStatus")));
        }
        List<Object> profiles = new ArrayList<>();
        for (Map<String, Object> p : a.profiles.values()) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (String k : PROFILE_KEYS) out.put(k, str(p, k));
            for (String kind : KINDS) {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> r : a.records(kind).values()) {
                    if (str(r, "ProfileId").equals(str(p, "Id"))) list.add(r);
                }
                out.put(kind, list);
            }
            String guid = str(p, "AppProfileID");
            // targets and shake recipe never uploaded for this profile: the defaults a server's profile record holds
            Map<String, Object> range = row("BeforMeal", 7.0, "AfterMeal", 10.0, "Minimum", 3.9, "HbA1c", 7.0, "BMI", 24.0,
                    "SystolicMax", 140L, "SystolicMin", 90L, "DiastolicMax", 80L, "DiastolicMin", 60L, "BMIMin", 18.5, "BMIMax", 24.0);
            range.putAll(a.ranges.getOrDefault(guid, row()));
            out.put("HealthIndicator", range);
            Map<String, Object> recipe = row("Age", 0L, "Height", 0L, "RecipeType", 0L, "Sex", 0L, "Strength", 0L, "Weight", 0L);
            recipe.putAll(a.recipes.getOrDefault(guid, row()));
            recipe.put("ProfileGuid", guid);
            out.put("ShakeRecipe", recipe);
            profiles.add(out);
        }
        return row("CurrentProfileGuid", a.currentProfileGuid, "CustomerMedicine", meds, "MyFavourite", favs, "ProfileData", profiles);
    }

    private String putRecord(Account a, String kind, Map<String, Object> r) {
        return upsert(a.records(kind), str(r, "AppItemGuid"), r);
    }

    /** Stores the item under its GUID, keeping the server id it already has, and returns that id. */
    private String upsert(Map<String, Map<String, Object>> table, String guid, Map<String, Object> item) {
        Map<String, Object> was = table.get(guid);
        String id = was != null ? str(was, "Id") : String.valueOf(nextId++);
        item.put("Id", id);
        table.put(guid, item);
        return id;
    }

    /** One confirmation the app's upload handlers read: {AppProfileID, AppItemGuid, Id, <wrap>:{uuid, id}}. */
    private static Map<String, Object> confirm(Map<String, Object> item, String id, String wrap) {
        String guid = item.containsKey("AppProfileID") ? str(item, "AppProfileID") : str(item, "AppItemGuid");
        return row("AppProfileID", guid, "AppItemGuid", guid, "Id", id, wrap, row("uuid", guid, "id", Long.parseLong(id)));
    }

    private void delete(Account a, String guid) {
        Map<String, Object> p = a.profiles.remove(guid);
        if (p != null) {
            for (Map<String, Map<String, Object>> kind : a.records.values()) kind.values().removeIf(r -> str(r, "ProfileId").equals(str(p, "Id")));
            a.ranges.remove(guid);
            a.recipes.remove(guid);
            carePeople.remove(str(p, "Id"));
            if (guid.equals(a.currentProfileGuid)) a.currentProfileGuid = "";
        }
        for (Map<String, Map<String, Object>> kind : a.records.values()) kind.remove(guid);
        a.medicines.remove(guid);
    }

    /** A PNG of 16x16 modules from the SHA-256 of the bind address (a stand-in for a real QR symbol). */
    private static byte[] drawCode(String text) throws Exception {
        // Unlike a real QR symbol, the picture carries no readable data. The 256 bits of the hash
        // fill a 16x16 grid of 8-pixel modules inside a 2-module white border (20 modules = 160
        // pixels a side), so a scanner cannot recover the bind address from it.
        byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 160; x++) {
                int mx = x / 8 - 2, my = y / 8 - 2, bit = my * 16 + mx;
                boolean dark = mx >= 0 && mx < 16 && my >= 0 && my < 16 && (d[bit / 8] >> (bit % 8) & 1) == 1;
                img.setRGB(x, y, dark ? 0 : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Map<String, Object> code(String code, String remark) {
        return row("responseCode", row("Code", code, "remark", remark));
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> m : list) {
            if (str(m, key).equals(value)) return m;
        }
        return null;
    }

    private static Map<String, Object> query(String raw) throws Exception {
        Map<String, Object> q = new LinkedHashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** A map from key, value pairs. */
    public static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
