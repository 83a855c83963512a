// Stand-in for the account API at https://api.service.example (test only, not the real service): the JohnInterface
// paths, one method each. Passwords follow the app's scheme: registration sends salt (4 chars) and
// H = md5Hex(salt + md5Hex("($*ngr^@%" + password)), which is kept; login gets a checksum starting with the salt and
// sends md5Hex(checksum + H). A phone code is checked by the app itself as md5Hex(salt + code) == mobile_code_checksum.
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import stubserver.Server.Req;
import stubserver.Store.Code;
import stubserver.Store.User;

import static stubserver.Server.map;
import static stubserver.Server.require;

class AccountApi {
    static final String REGISTER = "register_with_phone_no";
    static final String RESET = "reset_password";

    private final Store s;

    AccountApi(Store s) {
        this.s = s;
    }

    /** An AccountLoginResult; the request's session (or a new one) now acts for the user. */
    private Map<String, Object> login(Req r, User u) {
        String session = r.p("session_id");
        if (session == null || !s.sessions.containsKey(session)) {
            session = s.newSession(u.id);
        }
        s.sessions.put(session, u.id);
        return map("session_id", session, "user_id", u.id, "user_name", u.name, "easemob_app_salt", u.easemobSalt);
    }

    /** The code last sent to phone_no, if it is for this purpose, unused, in time, and sent with its salt. */
    private Code code(Req r, String purpose) {
        Code c = s.codes.get(r.need("phone_no"));
        require(c != null && c.purpose.equals(purpose) && c.until >= System.currentTimeMillis()
                && c.code.equals(r.need("mobile_code")) && c.salt.equals(r.need("user_salt")), 20104);
        return c;
    }

    private User byIdentity(boolean weibo, String identity) {
        for (User u : s.users.values()) {
            if (identity.equals(weibo ? u.weibo : u.weixin)) {
                return u;
            }
        }
        return null;
    }

    /** Config, prompts and splash; a new session each call, which keeps the login of the session it was sent with. */
    public Object CFL(Req r) {
        List<Object> config = new ArrayList<>();
        for (Iterator<Map.Entry<String, JsonNode>> it = s.seed.path("config").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            config.add(map("config_type", "BASE", "k", e.getKey(), "v", e.getValue().asText()));
        }
        List<Object> prompts = new ArrayList<>();
        for (Object[] p : Server.PROMPTS) {
            prompts.add(map("prompt_message", p[1], "prompt_type", 1, "prompt_btn1", "OK", "prompt_btn2", "",
                    "key", String.valueOf(p[0])));
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> splash = s.json.convertValue(s.seed.path("splash"), Map.class);
        splash.put("image", Store.url("splash"));
        splash.put("logo", Store.url("logo"));
        return map("session_id", s.newSession(r.user), "config_list", config, "prompt_list", prompts, "splash", splash);
    }

    public Object AGC(Req r) {
        User u = s.byPhone(r.need("account_name"));
        require(u != null, 20101);
        String checksum = u.salt + s.randomHex(28);
        s.checksums.put(checksum, u.phone);
        return map("checksum", checksum);
    }

    public Object ALI(Req r) {
        User u = s.byPhone(r.need("account_name"));
        String checksum = r.need("checksum");
        require(u != null && u.phone.equals(s.checksums.get(checksum)) && checksum.startsWith(u.salt)
                && Store.md5(checksum + u.hash).equals(r.need("user_password")), 20102);
        return login(r, u);
    }

    public Object ALO(Req r) {
        s.me(r);
        s.sessions.put(r.p("session_id"), 0);
        return map();
    }

    /** Sends a 6-digit code (the same one again while it is valid, 10 minutes) and the salt that goes with it. */
    public Object MSC(Req r) {
        String phone = r.need("phone_no");
        String purpose = r.need("mobile_code_next");
        require(phone.matches("\\d{11}") && (REGISTER.equals(purpose) || RESET.equals(purpose)), 1001);
        boolean known = s.byPhone(phone) != null;
        require(known != REGISTER.equals(purpose), known ? 20103 : 20101);
        long now = System.currentTimeMillis();
        Code c = s.codes.get(phone);
        if (c == null || !c.purpose.equals(purpose) || c.until < now) {
            c = new Code();
            c.code = String.format("%06d", s.random.nextInt(1000000));
            c.salt = s.randomHex(4);
            c.purpose = purpose;
            s.codes.put(phone, c);
        }
        c.until = now + 10 * 60 * 1000L;
        return map("phone_no", Long.parseLong(phone), "user_salt", c.salt,
                "mobile_code_checksum", Store.md5(c.salt + c.code));
    }

    public Object ARP(Req r) {
        Code c = code(r, REGISTER);
        String phone = r.p("phone_no");
        require(s.byPhone(phone) == null, 20103);
        User u = s.newUser(r.need("user_name"));
        u.phone = phone;
        u.salt = c.salt;
        u.hash = r.need("user_password");
        c.until = 0;
        return login(r, u);
    }

    /** Password reset: the account takes the new salt and hash; it is not logged in by this. */
    public Object MUC(Req r) {
        Code c = code(r, r.need("mobile_code_next"));
        User u = s.byPhone(r.p("phone_no"));
        require(RESET.equals(c.purpose) && u != null, 1001);
        u.salt = c.salt;
        u.hash = r.need("user_password");
        c.until = 0;
        s.checksums.values().removeAll(Collections.singleton(u.phone));
        return map("session_id", "", "user_id", u.id, "user_name", u.name, "easemob_app_salt", u.easemobSalt);
    }

    public Object ASN(Req r) {
        User u = s.me(r);
        String name = r.need("user_name").trim();
        require(!name.isEmpty() && name.length() <= 20, 1001);
        u.name = name;
        return map();
    }

    /**
     * Sign-in or binding with Weibo (state naming weibo; code = uid) or WeChat (code = openid, access_token = a token
     * the WeChat stand-in issued for it). An identity nobody has yet answers seq_id > 0 and the access token that
     * ACCOUNT_register_with_oauth (and WeChat's /sns/userinfo) then take.
     */
    public Object CCB(Req r) {
        boolean weibo = r.need("state").contains("weibo");
        String code = r.need("code");
        String token = r.need("access_token");
        require(weibo || code.equals(s.wxTokens.get(token)), 20106);
        String identity = weibo ? code : r.p("wechat_unionid", code);
        User owner = byIdentity(weibo, identity);
        if ("true".equals(r.p("bind"))) {
            User u = s.me(r);
            require(owner == null || owner == u, 20105);
            if (weibo) {
                u.weibo = identity;
            } else {
                u.weixin = identity;
            }
            owner = u;
        }
        if (owner != null) {
            Map<String, Object> answer = login(r, owner);
            answer.put("access_token", "");
            answer.put("seq_id", 0);
            return answer;
        }
        String access = token;
        if (!weibo) {
            access = s.randomHex(24);
            s.wxTokens.put(access, code);
        }
        long seq = s.nextSeq++;
        s.pendingOauth.put(seq, new String[] {(weibo ? "weibo:" : "weixin:") + identity, access});
        return map("session_id", "", "user_id", 0, "user_name", "", "easemob_app_salt", "", "access_token", access,
                "seq_id", seq);
    }

    public Object ARO(Req r) {
        long seq = r.l("seq_id", 0);
        String[] pending = s.pendingOauth.get(seq);
        require(pending != null && pending[1].equals(r.p("access_token")), 20106);
        s.pendingOauth.remove(seq);
        User u = s.newUser(r.need("user_name"));
        if (pending[0].startsWith("weibo:")) {
            u.weibo = pending[0].substring(6);
        } else {
            u.weixin = pending[0].substring(7);
        }
        return login(r, u);
    }

    public Object CUB(Req r) {
        User u = s.me(r);
        if (r.need("state").contains("weibo")) {
            u.weibo = "";
        } else {
            u.weixin = "";
        }
        return map();
    }

    public Object AIF(Req r) {
        User u = s.me(r);
        return map("phone", u.phone, "user_id", u.id, "avatar", Store.url(u.avatar), "in_use", 1, "gender", u.gender,
                "weibo_id", u.weibo, "user_name", u.name, "weixin_id", u.weixin);
    }

    public Object ARS(Req r) {
        User u = s.me(r);
        u.easemobSalt = s.randomHex(8);
        return map("easemob_salt", u.easemobSalt);
    }

    public Object EMP(Req r) {
        s.me(r);
        return map();
    }

    public Object EMR(Req r) {
        return map();
    }

    /** The avatar, multipart field "file": stored in the image store and made the user's avatar. */
    public Object UPA(Req r) throws Exception {
        User u = s.me(r);
        byte[] file = Server.filePart(r);
        require(file != null && file.length > 0, 1001);
        u.avatar = s.putImage(String.valueOf(s.nextPhoto++), file);
        s.images.get(u.avatar).owner = u.id;
        return map("url", Store.url(u.avatar));
    }
}
