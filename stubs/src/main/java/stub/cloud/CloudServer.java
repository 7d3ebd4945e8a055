// Stands in for the maker's cloud server (accounts, devices, alarms, covers, cloud storage, app
// updates), which can't be had here. A small HTTP server on a free port of this machine that keeps
// its state in memory and answers each call the app makes from the request and that state.
package stub.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Reply codes as the app reads them: 2000 done, 3000 session expired (no or stale token), 5000
 * refused (wrong account, password or code; not the caller's device), 5001 taken by another
 * account, 5002 nothing on offer. Billing (cloud storage, 4G data, face quota) is always unpaid:
 * only a test may set a paid plan on the public fields.
 */
public class CloudServer {
    public static class Account {
        public String userId, username, password, email, phone, nickname, domain, token, pushToken, avatar = "";
        public int pushType, faceQuantity;
        public final List<String> deviceOrder = new java.util.concurrent.CopyOnWriteArrayList<>();
    }

    public static class Device {
        public String id, sn, name, owner, vn, iccid, logo, firmware = "1.0.0";
        public int type, logoType, cloudDays, dataPlanDays;
        public final List<String> sharedWith = new ArrayList<>();
        public final Map<Integer, String> covers = new HashMap<>();
        public final List<String> watchedBy = new ArrayList<>();
    }

    public static class Alarm {
        public String id, sn;
        public long time;
        public int status, alarmType, subAlarmType;
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Device> devices = new LinkedHashMap<>();
    public final Map<String, Alarm> alarms = new LinkedHashMap<>();
    /** verification codes sent out: by account name, or by e-mail / country code + phone */
    public final Map<String, String> codes = new HashMap<>();
    /** sign-ups waiting for their code: account name (e-mail or phone) -> where the code went */
    public final Map<String, String> signups = new HashMap<>();
    /** sensor id -> point id -> time -> value */
    public final Map<String, Map<String, TreeMap<Long, Double>>> sensors = new HashMap<>();
    /** usage reports (bind, register, video), each with its "path" */
    public final List<JSONObject> reports = new ArrayList<>();
    public final Map<String, byte[]> files = new HashMap<>();
    /** each request's path and query, as it arrived */
    public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
    public String domain = "us.pelrolix.com", appVersion = "2.3.0", latestFirmware = "1.1.0";
    /** the server areas by domain: {Chinese name, English name} */
    public final Map<String, String[]> areas = new HashMap<>();

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<JSONObject, JSONObject>> routes = new HashMap<>();
    private final HttpServer http;
    private String url;

    public static CloudServer start() throws IOException {
        return new CloudServer();
    }

    private CloudServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.start();
        url = "http://localhost:" + http.getAddress().getPort();
        files.put("pelrolix-" + appVersion + ".apk", apk());
        areas.put("us.pelrolix.com", new String[]{"美国", "United States"});
        areas.put("cn.pelrolix.com", new String[]{"中国", "China"});
        areas.put("eu.pelrolix.com", new String[]{"德国", "Germany"});
        areas.put("ap.pelrolix.com", new String[]{"日本", "Japan"});
        routes();
    }

    /** The base URL the app's server setting takes */
    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized Account addAccount(String username, String password) {
        Account a = new Account();
        a.userId = String.valueOf(100000 + accounts.size());
        a.username = a.nickname = username;
        a.password = password;
        a.email = username.contains("@") ? username : "";
        a.phone = username.contains("@") ? "" : username;
        a.domain = domain;
        accounts.put(username, a);
        return a;
    }

    public synchronized Device addDevice(Account owner, String sn) {
        Device d = devices.computeIfAbsent(sn, k -> new Device());
        d.id = d.id != null ? d.id : "dev" + devices.size();
        d.sn = d.name = sn;
        d.owner = owner.userId;
        if (!owner.deviceOrder.contains(sn)) owner.deviceOrder.add(sn);
        return d;
    }

    public synchronized Alarm addAlarm(String sn, long time, int status) {
        Alarm a = new Alarm();
        a.id = "alarm" + (alarms.size() + 1);
        a.sn = sn;
        a.time = time;
        a.status = status;
        alarms.put(a.id, a);
        return a;
    }

    public synchronized void addSensorValue(String sensorId, String pointId, long time, double value) {
        sensors.computeIfAbsent(sensorId, k -> new HashMap<>()).computeIfAbsent(pointId, k -> new TreeMap<>()).put(time, value);
    }

    private void routes() {
        routes.put("/api/v3/users/signin", in -> {
            Account a = accounts.get(in.getString("username"));
            if (a == null || !a.password.equals(in.getString("password"))) return reply(5000, "wrong account or password");
            a.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
            return ok().fluentPut("access_token", a.token).fluentPut("user_id", a.userId);
        });
        routes.put("/api/v3/users/domain", in -> {
            Account a = accounts.get(in.getString("username"));
            if (a == null) return reply(5000, "no such account");
            String[] area = areas.get(a.domain);
            return ok().fluentPut("last_domain_name", a.domain).fluentPut("area", area == null ? null
                    : new JSONObject().fluentPut("cn_name", area[0]).fluentPut("en_name", area[1]));
        });
        routes.put("/api/v3/users/push_token", signedIn((a, in) -> {
            String pushToken = in.getString("push_token");
            for (Account other : accounts.values()) {
                if (other != a && pushToken.equals(other.pushToken)) {
                    other.pushToken = null;
                    return reply(5001, "push token released from another account, send again");
                }
            }
            a.pushToken = pushToken;
            a.pushType = in.getIntValue("push_type");
            return ok();
        }));
        routes.put("/api/v3/users/info", signedIn((a, in) -> ok().fluentPut("user", new JSONObject()
                .fluentPut("avatar", a.avatar).fluentPut("nickname", a.nickname).fluentPut("email", a.email).fluentPut("phone", a.phone))));
        routes.put("/api/v3/users/face_quantity", signedIn((a, in) -> ok().fluentPut("usable_quantity", a.faceQuantity)));
        routes.put("/api/v3/users/passwd/change", signedIn((a, in) -> {
            if (!a.password.equals(in.getString("old_password"))) return reply(5000, "wrong password");
            a.password = in.getString("new_password");
            return ok();
        }));
        routes.put("/api/v3/users/signup/authcode", in -> {
            String email = in.getString("email");
            String target = email != null && !email.isEmpty() ? email : in.getString("country_code") + in.getString("phone");
            if (find(email, in.getString("phone")) != null) return reply(5001, "account already registered");
            // The code is only kept in the codes map and is never sent anywhere, so a test reads
            // it from there; the real service delivers it to the e-mail address or phone number
            // the app gives.
            codes.put(target, newCode());
            signups.put(email != null && !email.isEmpty() ? email : in.getString("phone"), target);
            return ok();
        });
        routes.put("/api/v3/users/signup/find_passwd", in -> {
            Account a = find(in.getString("email"), in.getString("phone"));
            if (a == null) return reply(5000, "no such account");
            codes.put(a.username, newCode());
            return ok();
        });
        // The reset with the code also ends a sign-up: the new account gets its first password
        routes.put("/api/v3/users/passwd/reset", in -> {
            String name = in.getString("username"), target = signups.get(name);
            // A name with no pending sign-up, or one that already has an account, goes to the
            // plain password reset, so a code from find_passwd works here as well.
            if (accounts.containsKey(name) || target == null) return resetPassword(accounts.get(name), in.getString("active_code"), in.getString("password"));
            if (!codes.get(target).equals(in.getString("active_code"))) return reply(5000, "wrong verification code");
            codes.remove(target);
            signups.remove(name);
            addAccount(name, in.getString("password"));
            return ok();
        });
        routes.put("/currency/verifyEmail", in -> resetPassword(find(in.getString("email"), null), in.getString("code"), in.getString("password")));
        routes.put("/currency/verifyReset", in -> resetPassword(find(in.getString("resContent"), in.getString("resContent")), in.getString("code"), in.getString("password")));
        routes.put("/api/v3/app/version", in -> ok().fluentPut("app", newer(appVersion, in.getString("app_version")) ? new JSONObject()
                .fluentPut("force_version", appVersion).fluentPut("desc", "Version " + appVersion)
                .fluentPut("url", url + "/files/pelrolix-" + appVersion + ".apk") : null));
        routes.put("/api/v3/devices/bind", signedIn((a, in) -> {
            String sn = in.getString("sn");
            Device d = devices.get(sn);
            if (d != null && d.owner != null && !d.owner.equals(a.userId)) return reply(5001, "device bound to another account");
            addDevice(a, sn).vn = in.getString("vn");
            return ok();
        }));
        routes.put("/api/v3/devices/order", signedIn((a, in) -> {
            List<String> sns = in.getJSONArray("sns").toJavaList(String.class);
            if (!a.deviceOrder.containsAll(sns)) return reply(5000, "not your device");
            a.deviceOrder.removeAll(sns);
            a.deviceOrder.addAll(0, sns);
            return ok();
        }));
        routes.put("/api/v3/devices/logo_type", owned("sn", (d, in) -> {
            d.logoType = in.getIntValue("logo_type");
            return ok();
        }));
        routes.put("/api/v3/devices/logo", owned("sn", (d, in) -> {
            String name = "logo-" + d.sn + "-" + in.getString("name");
            files.put(name, Base64.getDecoder().decode(in.getString("image")));
            d.logo = url + "/files/" + name;
            return ok().fluentPut("url", d.logo);
        }));
        routes.put("/api/v3/devices/cover", owned("sn", (d, in) -> {
            d.covers.put(in.getIntValue("channel"), in.getString("url"));
            return ok();
        }));
        routes.put("/api/v3/devices/share/watch_time", signedIn((a, in) -> {
            Device d = byId(in.getString("device_id"));
            if (d == null || !d.sharedWith.contains(a.userId)) return reply(5000, "device not shared with you");
            d.watchedBy.add(a.userId);
            return ok();
        }));
        routes.put("/api/v3/devices/4g", signedIn((a, in) -> {
            Device d = byId(in.getString("device_id"));
            if (d == null || !a.userId.equals(d.owner) || d.iccid == null) return reply(5000, "no 4G card");
            JSONObject card = new JSONObject().fluentPut("iccid", d.iccid).fluentPut("remain_day", d.dataPlanDays);
            return (d.dataPlanDays > 0 ? ok() : reply(5002, "no data plan")).fluentPut("data", card);
        }));
        routes.put("/api/v3/devices/4g/week_used", signedIn((a, in) -> {
            for (Device d : devices.values())
                if (a.userId.equals(d.owner) && in.getString("iccid").equals(d.iccid))
                    return ok().fluentPut("data", new JSONArray()).fluentPut("remain_day", d.dataPlanDays);
            return reply(5000, "unknown card");
        }));
        routes.put("/api/v3/devices/firmware", owned("sn", (d, in) -> newer(latestFirmware, d.firmware)
                ? ok().fluentPut("firmware", new JSONObject().fluentPut("version", latestFirmware).fluentPut("lang", in.getString("lang")))
                : reply(5002, "firmware up to date")));
        routes.put("/api/v3/cloud/order", signedIn((a, in) -> {
            Device d = byId(in.getString("device_id"));
            if (d == null || !a.userId.equals(d.owner)) return reply(5000, "not your device");
            JSONObject plan = new JSONObject().fluentPut("storage_received", d.cloudDays > 0 ? 1 : 0)
                    .fluentPut("remain_day", d.cloudDays).fluentPut("type", d.cloudDays > 0 ? 1 : 0)
                    .fluentPut("is_lifetime", 0).fluentPut("alarm_storage_days", d.cloudDays > 0 ? 7 : 0);
            return (d.cloudDays > 0 ? ok() : reply(5000, "no cloud storage plan")).fluentPut("data", plan);
        }));
        routes.put("/api/v3/cloud/authorize", signedIn((a, in) -> {
            JSONArray urls = new JSONArray();
            long expires = System.currentTimeMillis() / 1000 + 3600;
            for (String u : in.getJSONArray("urls").toJavaList(String.class))
                urls.add(new JSONObject().fluentPut("presignedurl", u + (u.contains("?") ? "&" : "?") + "expires=" + expires
                        + "&signature=" + Integer.toHexString((a.token + u + expires).hashCode()))
                        .fluentPut("file_size", u.startsWith(url + "/files/") && files.containsKey(u.substring(url.length() + 7))
                                ? files.get(u.substring(url.length() + 7)).length : 0));
            return ok().fluentPut("urls", urls);
        }));
        routes.put("/api/v3/alarms/exist", signedIn((a, in) -> {
            List<String> sns = in.getJSONArray("sns").toJavaList(String.class);
            int exist = 0;
            for (Alarm al : alarms.values())
                if (sns.contains(al.sn) && a.deviceOrder.contains(al.sn) && al.status == in.getIntValue("status")
                        && al.time >= in.getLongValue("start_time") && al.time <= in.getLongValue("end_time")) exist = 1;
            return ok().fluentPut("unreadAlarmExist", exist);
        }));
        routes.put("/api/v3/alarms/type", signedIn((a, in) -> {
            Alarm al = alarms.get(in.getString("alarmId"));
            if (al == null || !a.deviceOrder.contains(al.sn)) return reply(5000, "no such alarm");
            al.alarmType = in.getIntValue("alarmType");
            al.subAlarmType = in.getIntValue("subAlarmType");
            return ok();
        }));
        routes.put("/api/v3/sensors/history", signedIn((a, in) -> {
            Map<String, TreeMap<Long, Double>> points = sensors.getOrDefault(in.getString("sensor_id"), new HashMap<>());
            long start = in.getLongValue("start_time"), end = in.getLongValue("end_time"), gran = Math.max(1, in.getLongValue("time_gran"));
            JSONArray data = new JSONArray();
            for (String point : in.getJSONArray("point_ids").toJavaList(String.class)) {
                JSONArray values = new JSONArray();
                for (long t = start; t < end; t += gran) {
                    Map<Long, Double> slice = points.getOrDefault(point, new TreeMap<>()).subMap(t, Math.min(t + gran, end));
                    if (!slice.isEmpty())
                        values.add(new JSONObject().fluentPut("time", t).fluentPut("value",
                                slice.values().stream().mapToDouble(Double::doubleValue).average().getAsDouble()));
                }
                data.add(new JSONObject().fluentPut("point_id", point).fluentPut("values", values));
            }
            return ok().fluentPut("data", data);
        }));
        // The home screen's lists: the account's devices in its order (with their channel covers),
        // their alarms (newest first, "status" 0 unread, 1 read; -1 or absent for all) and marking
        // alarms read.
        routes.put("/api/v3/devices/list", signedIn((a, in) -> {
            JSONArray list = new JSONArray();
            for (String sn : a.deviceOrder) {
                Device d = devices.get(sn);
                if (d == null) continue;
                JSONArray covers = new JSONArray();
                d.covers.forEach((channel, cover) -> covers.add(new JSONObject().fluentPut("channel_no", channel).fluentPut("image_url", cover)));
                list.add(new JSONObject().fluentPut("id", d.id).fluentPut("sn", d.sn).fluentPut("dev_name", d.name).fluentPut("type", d.type)
                        .fluentPut("logo", d.logo).fluentPut("logo_type", d.logoType)
                        .fluentPut("storage_received", d.cloudDays > 0 ? 1 : 0).fluentPut("channel_images", covers));
            }
            return ok().fluentPut("devices", list);
        }));
        routes.put("/api/v3/alarms/list", signedIn((a, in) -> {
            int status = in.containsKey("status") ? in.getIntValue("status") : -1;
            List<Alarm> found = new ArrayList<>();
            for (Alarm al : alarms.values())
                if (a.deviceOrder.contains(al.sn) && (status < 0 || al.status == status)) found.add(al);
            found.sort((x, y) -> Long.compare(y.time, x.time));
            JSONArray list = new JSONArray();
            for (Alarm al : found)
                list.add(new JSONObject().fluentPut("alarmId", al.id).fluentPut("deviceSn", al.sn).fluentPut("alarmTime", al.time).fluentPut("status", al.status));
            return ok().fluentPut("alarms", list);
        }));
        routes.put("/api/v3/alarms/read", signedIn((a, in) -> {
            for (Alarm al : alarms.values())
                if (a.deviceOrder.contains(al.sn)) al.status = 1;
            return ok();
        }));
        for (String report : new String[]{"bind", "register", "video"}) {
            routes.put("/api/v3/points/" + report, in -> {
                reports.add(in.fluentPut("path", report));
                return ok();
            });
        }
    }

    private static final Pattern DEVICE_PATH = Pattern.compile("/api/v1/devices/([^/]+)/(modify|firmware)");

    private JSONObject route(String path, JSONObject in) {
        Matcher m = DEVICE_PATH.matcher(path);
        if (m.matches()) {
            in.put("sn", m.group(1));
            return owned("sn", (d, req) -> {
                if (m.group(2).equals("firmware"))
                    return ok().fluentPut("version", d.firmware).fluentPut("latest", latestFirmware);
                d.name = req.getString("dev_name");
                return ok();
            }).apply(in);
        }
        Function<JSONObject, JSONObject> route = routes.get(path);
        return route == null ? null : route.apply(in);
    }

    private interface Handler<T> {
        JSONObject handle(T who, JSONObject in);
    }

    /** A call that needs the session: the token (header, body or query) of a signed-in account */
    private Function<JSONObject, JSONObject> signedIn(Handler<Account> handler) {
        return in -> {
            String token = in.getString("access_token");
            for (Account a : accounts.values())
                if (a.token != null && a.token.equals(token)) return handler.handle(a, in);
            return reply(3000, "session expired");
        };
    }

    /** A call about one of the caller's own devices, named by its serial number in the field key */
    private Function<JSONObject, JSONObject> owned(String key, Handler<Device> handler) {
        return signedIn((a, in) -> {
            Device d = devices.get(in.getString(key));
            return d != null && a.userId.equals(d.owner) ? handler.handle(d, in) : reply(5000, "not your device");
        });
    }

    private JSONObject resetPassword(Account a, String code, String password) {
        if (a == null || code == null || !code.equals(codes.get(a.username))) return reply(5000, "wrong verification code");
        codes.remove(a.username);
        a.password = password;
        return ok();
    }

    private Account find(String email, String phone) {
        for (Account a : accounts.values())
            if (email != null && !email.isEmpty() && email.equals(a.email) || phone != null && !phone.isEmpty() && phone.equals(a.phone))
                return a;
        return null;
    }

    private Device byId(String id) {
        for (Device d : devices.values()) if (d.id.equals(id)) return d;
        return null;
    }

    private String newCode() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    /** true when version a is later than b (dotted numbers) */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    /**
     * The cloud-storage shop page the app's web screen shows (/h5/cloud: the device's plan and the
     * plans on offer: the free one to claim, or the paid ones) and its order step (/h5/cloud/pay).
     * Billing is unpaid: an order is never confirmed and the device's plan stays as it is.
     */
    private String shopPage(String path, JSONObject in) {
        if (!path.equals("/h5/cloud") && !path.equals("/h5/cloud/pay")) return null;
        Device d = byId(in.getString("device_id"));
        JSONObject status = signedIn((a, req) -> d != null && a.userId.equals(d.owner) ? ok() : reply(5000, "not your device")).apply(in);
        StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>");
        if (status.getIntValue("code") != 2000) {
            html.append("<p>").append(status.getString("msg")).append("</p>");
        } else if (path.equals("/h5/cloud/pay")) {
            html.append("<p>The payment was not completed: the plan of ").append(escape(d.name)).append(" is unchanged.</p>");
        } else {
            boolean receive = "1".equals(in.getString("receive"));
            html.append("<h3>").append(escape(d.name)).append("</h3><p>")
                    .append(d.cloudDays > 0 ? d.cloudDays + " days of cloud storage left" : "No cloud storage plan").append("</p>")
                    .append("<form method=\"post\" action=\"/h5/cloud/pay\">")
                    .append("<input type=\"hidden\" name=\"device_id\" value=\"").append(escape(d.id)).append("\">")
                    .append("<input type=\"hidden\" name=\"access_token\" value=\"").append(escape(in.getString("access_token"))).append("\">");
            if (receive) {
                html.append("<label><input type=\"radio\" name=\"plan\" value=\"free7\" checked> 7-day alarm storage, free for 30 days</label><br>");
                if ("1".equals(in.getString("support24")))
                    html.append("<label><input type=\"radio\" name=\"plan\" value=\"free24\"> 24-hour recording, free for 7 days</label><br>");
            } else {
                html.append("<label><input type=\"radio\" name=\"plan\" value=\"month\" checked> 7-day alarm storage, 30 days</label><br>")
                        .append("<label><input type=\"radio\" name=\"plan\" value=\"year\"> 7-day alarm storage, 365 days</label><br>");
            }
            html.append("<button type=\"submit\">").append(receive ? "Claim" : "Buy").append("</button></form>");
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JSONObject ok() {
        return reply(2000, "ok");
    }

    private static JSONObject reply(int code, String msg) {
        return new JSONObject(true).fluentPut("code", code).fluentPut("msg", msg);
    }

    /**
     * The update offered for download is a zip holding just a plain-text AndroidManifest.xml and
     * no signature. Android can't install it, unlike a real APK, which carries a compiled manifest
     * and must be signed; only the download and the version check can be exercised against it.
     */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.pelrolix.camera\" android:versionName=\"" + appVersion + "\"/>").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            requests.add(ex.getRequestURI().toString());
            byte[] out;
            String type = "application/json; charset=utf-8";
            synchronized (this) {
                if (path.startsWith("/files/")) {
                    out = files.get(path.substring(7));
                    type = "application/octet-stream";
                } else {
                    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    JSONObject in = body.trim().startsWith("{") ? JSON.parseObject(body) : new JSONObject();
                    String query = ex.getRequestURI().getRawQuery();
                    // a web form (the shop page) posts its fields as a query in the body
                    if (!body.trim().startsWith("{") && !body.isEmpty()) query = query == null ? body : query + "&" + body;
                    for (String pair : query == null ? new String[0] : query.split("&")) {
                        String[] kv = pair.split("=", 2);
                        in.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                    }
                    String token = ex.getRequestHeaders().getFirst("access_token");
                    if (token != null) in.put("access_token", token);
                    String page = path.startsWith("/h5/") ? shopPage(path, in) : null;
                    JSONObject reply = page != null ? null : route(path, in);
                    out = page != null ? page.getBytes(StandardCharsets.UTF_8)
                            : reply == null ? null : reply.toJSONString().getBytes(StandardCharsets.UTF_8);
                    if (page != null) type = "text/html; charset=utf-8";
                }
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
            if (out != null) try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            ex.sendResponseHeaders(400, -1);
        } finally {
            ex.close();
        }
    }
}
