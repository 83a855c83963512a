// Stand-in for the app's backends (test only, not the real service): one small server on the JDK's
// com.sun.net.httpserver answering, on 127.0.0.1 port 80 (http) and 443 (https, certificate tls.jks), every host
// the app calls, told apart by path:
//  - the account API (https://api.service.example): each path /X is answered by the method X of AccountApi;
//  - the app API (https://api.backend.example): each path by the method of AppApi of that name ("/" written "__");
//  - the image store: POST /img/upload?token=.. (multipart field "file"), GET /img/<key>[-style suffix];
//  - WeChat (https://api.weixin.qq.com): /sns/oauth2/access_token and /sns/userinfo;
//  - Weibo (https://api.weibo.com): /2/users/show.json;
//  - test only: /__test/ping, /__test/last_code?phone_no=.., /__test/mark_paid?order_sn=..,
//    /__test/user_agent?path=/X (the User-Agent the last request to an API path came with)
// API answers are {"status": int, "data": {...}}; status 0 = success, other statuses have prompts in CONFIG_load.
// Run alone: java -cp <test classpath> stubserver.Server [stubs/server]   (as root, for ports 80 and 443)
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server implements HttpHandler {

    /** An answer with a status other than 0. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status) {
            super("status " + status);
            this.status = status;
        }
    }

    /** One request: its query parameters (first non-empty value wins), body and the user its session acts for. */
    static class Req {
        String path, contentType;
        Map<String, List<String>> query = new HashMap<>();
        byte[] body;
        int user;

        String p(String name) {
            List<String> values = query.get(name);
            if (values != null) {
                for (String v : values) {
                    if (!v.isEmpty()) {
                        return v;
                    }
                }
            }
            return null;
        }

        String p(String name, String dflt) {
            String v = p(name);
            return v == null ? dflt : v;
        }

        /** A required parameter: missing or empty answers 1001. */
        String need(String name) {
            String v = p(name);
            require(v != null, 1001);
            return v;
        }

        long l(String name, long dflt) {
            String v = p(name);
            try {
                return v == null ? dflt : Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(1001);
            }
        }

        int i(String name, int dflt) {
            return (int) l(name, dflt);
        }
    }

    /** Every status other than 0 that the stand-in answers, with the prompt CONFIG_load lists for it. */
    static final Object[][] PROMPTS = {
        {1001, "Something in the request is wrong"},
        {1102, "Your session has expired. Please log in again"},
        {1403, "You may not do that"},
        {1404, "Not found, or deleted"},
        {20101, "No account with this phone number"},
        {20102, "Wrong phone number or password"},
        {20103, "This phone number is already registered. Please log in"},
        {20104, "Wrong or expired verification code"},
        {20105, "This account is bound to another user"},
        {20106, "Sign-in expired. Please sign in again"},
        {30701, "Check the price and the valid time"},
        {30708, "You are not a coach yet"},
        {40101, "The order is not paid yet"},
    };

    static void require(boolean ok, int status) {
        if (!ok) {
            throw new Fail(status);
        }
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private final Store store;
    private final Map<String, Object[]> routes = new HashMap<>();   // path -> {api object, method}
    private final Map<String, String> userAgents = new HashMap<>();   // API path -> User-Agent of its last request

    Server(Store store, Object... apis) {
        this.store = store;
        for (Object api : apis) {
            for (Method m : api.getClass().getDeclaredMethods()) {
                if (Modifier.isPublic(m.getModifiers()) && m.getParameterTypes().length == 1
                        && m.getParameterTypes()[0] == Req.class) {
                    routes.put("/" + m.getName().replace("__", "/"), new Object[] {api, m});
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        File dir = new File(args.length > 0 ? args[0] : "stubs/server");
        Store store = new Store(dir);
        Server handler = new Server(store, new AccountApi(store), new AppApi(store));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(new File(dir, "tls.jks"))) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", handler);
            s.setExecutor(Executors.newFixedThreadPool(8));
            s.start();
        }
        System.out.println("stand-in server: http://127.0.0.1:80 and https://127.0.0.1:443, data from " + dir);
    }

    @Override
    public void handle(HttpExchange ex) {
        try {
            Req r = read(ex);
            synchronized (store) {
                r.user = store.sessionUser(r.p("session_id"), r.p("login_user_id"));
                if (r.path.startsWith("/img/")) {
                    image(ex, r);
                } else if (r.path.startsWith("/sns/") || r.path.equals("/2/users/show.json")) {
                    send(ex, 200, "application/json; charset=UTF-8",
                            store.json.writeValueAsBytes(r.path.startsWith("/sns/") ? weixin(r) : weibo(r)));
                } else if (r.path.startsWith("/__test/")) {
                    envelope(ex, 0, test(r));
                } else if (routes.containsKey(r.path)) {
                    userAgents.put(r.path, String.valueOf(ex.getRequestHeaders().getFirst("User-Agent")));
                    Object[] route = routes.get(r.path);
                    envelope(ex, 0, ((Method) route[1]).invoke(route[0], r));
                } else {
                    send(ex, 404, "text/plain", ("no stand-in for " + r.path).getBytes("UTF-8"));
                }
            }
        } catch (Throwable e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            try {
                if (cause instanceof Fail) {
                    envelope(ex, ((Fail) cause).status, null);
                } else {
                    cause.printStackTrace();
                    send(ex, 500, "text/plain", String.valueOf(cause).getBytes("UTF-8"));
                }
            } catch (Exception ignored) {
                ex.close();
            }
        }
    }

    private static Req read(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (!r.query.containsKey(k)) {
                    r.query.put(k, new ArrayList<String>());
                }
                r.query.get(k).add(v);
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        r.body = body.toByteArray();
        return r;
    }

    private void envelope(HttpExchange ex, int status, Object data) throws Exception {
        send(ex, 200, "application/json; charset=UTF-8",
                store.json.writeValueAsBytes(map("status", status, "data", data == null ? map() : data)));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    /** The bytes of the multipart part named "file", or null. */
    static byte[] filePart(Req r) throws Exception {
        int b = r.contentType == null ? -1 : r.contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String d = "--" + r.contentType.substring(b + 9).replace("\"", "").trim();
        String text = new String(r.body, "ISO-8859-1");
        for (int start = text.indexOf(d); start >= 0; ) {
            int end = text.indexOf(d, start + d.length());
            int head = text.indexOf("\r\n\r\n", start);
            if (end < 0 || head < 0 || head > end) {
                return null;
            }
            if (text.substring(start, head).matches("(?is).*content-disposition:[^\\r\\n]*name=\"file\".*")) {
                return text.substring(head + 4, end - 2).getBytes("ISO-8859-1");
            }
            start = end;
        }
        return null;
    }

    // ---- image store ----

    private void image(HttpExchange ex, Req r) throws Exception {
        if (r.path.equals("/img/upload")) {
            Integer owner = store.uploadTokens.remove(r.p("token", ""));
            byte[] file = filePart(r);
            require(owner != null, 1102);
            require(file != null && file.length > 0, 1001);
            int id = store.nextPhoto++;
            store.putImage(String.valueOf(id), file);
            store.images.get(String.valueOf(id)).owner = owner;
            envelope(ex, 0, map("id", id, "url", Store.url(String.valueOf(id))));
            return;
        }
        // A style suffix the app appends ("-thumb208", "-2thumb640", ...) serves the same picture.
        String key = r.path.substring(5);
        Store.Image img = store.images.get(key.contains("-") ? key.substring(0, key.indexOf('-')) : key);
        if (img == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, img.type, img.bytes);
        }
    }

    // ---- WeChat and Weibo: any code or uid stands for one test identity derived from it ----

    private Map<String, Object> weixin(Req r) {
        // Any code that is present is accepted here and turned into a fixed openid by hashing it,
        // and appid and secret are not read at all; WeChat itself checks appid and secret and
        // rejects a code it did not issue with errcode 40029.
        if (r.path.equals("/sns/oauth2/access_token")) {
            String code = r.p("code");
            if (code == null) {
                return map("errcode", 40029, "errmsg", "invalid code");
            }
            String openid = "o" + Store.md5("openid" + code).substring(0, 16);
            String access = store.randomHex(24);
            String refresh = store.randomHex(24);
            store.wxTokens.put(access, openid);
            store.wxTokens.put(refresh, openid);
            return map("access_token", access, "expires_in", 7200, "refresh_token", refresh, "openid", openid,
                    "scope", "snsapi_userinfo", "unionid", unionid(openid));
        }
        String openid = r.p("openid", "");
        // Only the pairing of access_token and openid is checked, and a stored token never lapses
        // even though expires_in says 7200; a refresh token from the call above also passes here,
        // which WeChat does not allow. The answer also leaves out fields WeChat sends, such as
        // sex, province, city, country and privilege.
        if (r.path.equals("/sns/userinfo") && openid.equals(store.wxTokens.get(r.p("access_token", "")))) {
            return map("openid", openid, "nickname", "WeChatUser" + openid.substring(1, 5),
                    "headimgurl", Store.url(store.image("wx_" + openid, 200, 200)), "unionid", unionid(openid));
        }
        return map("errcode", 40001, "errmsg", "invalid credential");
    }

    private static String unionid(String openid) {
        return "u" + Store.md5("unionid" + openid).substring(0, 16);
    }

    private Map<String, Object> weibo(Req r) {
        String uid = r.p("uid");
        // Only uid is read, and any access_token that is present passes; the Weibo API checks the
        // token itself and also accepts screen_name in place of uid, which this stub answers with
        // error 10008.
        if (uid == null || !uid.matches("\\d{1,18}") || r.p("access_token") == null) {
            return map("error_code", 10008, "error", "param error");
        }
        String name = "WeiboUser" + uid.substring(Math.max(0, uid.length() - 4));
        return map("id", Long.parseLong(uid), "idstr", uid, "screen_name", name, "name", name,
                "avatar_large", Store.url(store.image("wb_" + uid, 180, 180)));
    }

    // ---- test only ----

    private Object test(Req r) {
        if (r.path.equals("/__test/last_code")) {
            Store.Code c = Store.found(store.codes.get(r.need("phone_no")));
            return map("phone_no", r.p("phone_no"), "code", c.code, "mobile_code_next", c.purpose);
        } else if (r.path.equals("/__test/user_agent")) {
            return map("user_agent", userAgents.get(r.need("path")));
        } else if (r.path.equals("/__test/mark_paid")) {
            Store.Order o = Store.found(store.orders.get(r.l("order_sn", 0)));
            o.paid = true;
            o.paidAt = Store.time(System.currentTimeMillis());
        } else {
            require(r.path.equals("/__test/ping"), 1404);
        }
        return map();
    }
}
