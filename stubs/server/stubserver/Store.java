// Stand-in for the app's backend (test only, not the real service): the in-memory state of the stand-in server
// (accounts, sessions, channels, feeds, follows, marks, courses, custom prices, orders, images), loaded from
// seed.json, plus the JSON views of users, channels and feeds that several endpoints share.
package stubserver;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import javax.imageio.ImageIO;

class Store {
    static final String IMG_URL = "https://api.backend.example/img/";
    /** The fixed salt the app puts in front of every password before hashing (PhoneLoginMode). */
    static final String APP_SALT = "($*ngr^@%";

    static class User {
        int id, type, gender;
        String name = "", phone = "", salt = "", hash = "", sign = "", avatar = "", weixin = "", weibo = "";
        String easemobSalt = "", privateCourse = "", lastPhone = "", lastPayType = "";
        List<Integer> photos = new ArrayList<>();
        Map<Integer, Long> following = new LinkedHashMap<>();   // followed user -> since (ms)
        Map<Integer, Long> channels = new LinkedHashMap<>();    // followed channel -> since (ms)
        Set<Integer> stuck = new LinkedHashSet<>();              // followed channels stuck on top
        Map<Long, Long> favs = new LinkedHashMap<>();            // favourite feed -> since (ms)
    }

    static class Channel {
        int id, feedType;
        String name = "", image = "", subtitle = "", intro = "", placeholder = "", url = "", plugin = "";
        String pluginUrl = "", pluginHeight = "";
    }

    static class Feed {
        long id;
        int channel, user, type, anonymous, views, width, height;
        String content = "", title = "", video = "", created = "";
        List<String> images = new ArrayList<>();                 // image keys, first is the main image
        Map<Integer, Long> likes = new LinkedHashMap<>();        // user -> when (ms)
    }

    static class Course {
        int id, mentor;
        String name = "", price = "";
    }

    /** A price a mentor offers one buyer for one course (course 0 = the mentor's private course). */
    static class Custom {
        int id, mentor, buyer, course;
        String price = "", remark = "";
        long until;
        boolean cancelled;
    }

    static class Order {
        long sn;
        int buyer, promoter, referId;
        String referType = "", name = "", price = "", payType = "", phone = "", created = "", paidAt = "";
        boolean paid;
    }

    static class Code {
        String code, salt, purpose;
        long until;
    }

    static class Image {
        String type;
        byte[] bytes;
        int owner;                                                // uploading user, 0 for generated ones
    }

    final ObjectMapper json = new ObjectMapper();
    /** Reads seed.json entries straight into the classes above, by field name. */
    private final ObjectMapper fields = new ObjectMapper().setVisibility(PropertyAccessor.FIELD, Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    final SecureRandom random = new SecureRandom();
    final JsonNode seed;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Channel> channels = new LinkedHashMap<>();
    final List<Map<String, Object>> banners = new ArrayList<>();
    final TreeMap<Long, Feed> feeds = new TreeMap<>();
    final Map<Integer, Course> courses = new LinkedHashMap<>();
    final Map<Integer, Custom> customs = new LinkedHashMap<>();
    final Map<Long, Order> orders = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();      // session id -> user (0 = none)
    final Map<String, String> checksums = new HashMap<>();      // login checksum -> phone
    final Map<String, Code> codes = new HashMap<>();            // phone -> last code sent
    final Map<Long, String[]> pendingOauth = new HashMap<>();   // seq id -> {identity, access token}
    final Map<String, String> wxTokens = new HashMap<>();       // WeChat access/refresh token -> openid
    final Map<String, Image> images = new HashMap<>();
    final Map<String, Integer> uploadTokens = new HashMap<>();  // upload token -> user
    final Map<String, Long> seen = new HashMap<>();             // user|timeline -> newest feed id seen
    int nextUser = 20001, nextPhoto = 1, nextCustom = 1;
    long nextFeed = 1, nextOrder = 2015000001L, nextSeq = 1;

    /** Loads seed.json from dir. */
    Store(File dir) throws IOException {
        seed = json.readTree(new File(dir, "seed.json"));
        long now = System.currentTimeMillis();
        for (JsonNode n : seed.path("users")) {
            User u = fields.treeToValue(n, User.class);
            u.avatar = image("avatar_" + u.id, 200, 200);
            u.hash = passwordHash(u.salt, n.path("password").asText());
            u.easemobSalt = randomHex(8);
            for (JsonNode c : n.path("channel_ids")) {
                u.channels.put(c.asInt(), now);
            }
            for (JsonNode f : n.path("following_ids")) {
                u.following.put(f.asInt(), now);
            }
            users.put(u.id, u);
        }
        for (JsonNode n : seed.path("channels")) {
            Channel c = fields.treeToValue(n, Channel.class);
            c.image = image("channel_" + c.id, 120, 120);
            channels.put(c.id, c);
        }
        for (JsonNode n : seed.path("banners")) {
            banners.add(Server.map("url", n.asText(), "photo", url(image("banner_" + banners.size(), 640, 260))));
        }
        for (JsonNode n : seed.path("courses")) {
            Course c = fields.treeToValue(n, Course.class);
            courses.put(c.id, c);
        }
        for (JsonNode n : seed.path("feeds")) {
            Feed f = fields.treeToValue(n, Feed.class);
            f.id = nextFeed++;
            f.type = f.images.isEmpty() ? 1 : 2;
            f.created = time(now - n.path("minutes_ago").asLong() * 60000L);
            for (String key : f.images) {
                image(key, 480, 360);
            }
            f.width = f.images.isEmpty() ? 0 : 480;
            f.height = f.width * 3 / 4;
            feeds.put(f.id, f);
        }
        for (User u : users.values()) {
            markSeen(u, "user_inbox_new");
            for (int c : u.channels.keySet()) {
                markSeen(u, "channel/" + c);
            }
        }
        image("splash", 360, 640);
        image("logo", 96, 96);
    }

    Feed addFeed(int channel, int user, String content, int type, long when) {
        Feed f = new Feed();
        f.id = nextFeed++;
        f.channel = channel;
        f.user = user;
        f.content = content;
        f.type = type;
        f.created = time(when);
        feeds.put(f.id, f);
        return f;
    }

    // ---- sessions and accounts ----

    /** The user the request acts for; status 1102 without one. */
    User me(Server.Req r) {
        User u = users.get(r.user);
        Server.require(u != null, 1102);
        return u;
    }

    static <T> T found(T t) {
        Server.require(t != null, 1404);
        return t;
    }

    String newSession(int user) {
        String id = randomHex(16);
        sessions.put(id, user);
        return id;
    }

    /** The user a request acts for: its session must be bound to the login_user_id it sends. */
    int sessionUser(String session, String loginUserId) {
        Integer user = session == null ? null : sessions.get(session);
        return user != null && user > 0 && String.valueOf(user).equals(loginUserId) ? user : 0;
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (!u.phone.isEmpty() && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** What the server keeps for a password: md5Hex(salt + md5Hex(APP_SALT + password)), as the app sends it. */
    static String passwordHash(String salt, String password) {
        return md5(salt + md5(APP_SALT + password));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String randomHex(int chars) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < chars) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    // ---- images ----

    User newUser(String name) {
        User u = new User();
        u.id = nextUser++;
        u.name = name;
        u.avatar = image("avatar_" + u.id, 200, 200);
        u.easemobSalt = randomHex(8);
        users.put(u.id, u);
        markSeen(u, "user_inbox_new");
        return u;
    }

    /** Registers a generated placeholder (one solid colour picked from the key) and returns its key. */
    String image(String key, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((key.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return putImage(key, out.toByteArray());
    }

    String putImage(String key, byte[] bytes) {
        Image i = new Image();
        i.bytes = bytes;
        i.type = bytes.length > 1 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8 ? "image/jpeg"
                : bytes.length > 0 && (bytes[0] & 0xff) == 0x89 ? "image/png" : "application/octet-stream";
        images.put(key, i);
        return key;
    }

    /** Width and height of a stored image, {0, 0} when it cannot be read. */
    int[] size(String key) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(images.get(key).bytes));
            return img == null ? new int[2] : new int[] {img.getWidth(), img.getHeight()};
        } catch (Exception e) {
            return new int[2];
        }
    }

    static String url(String key) {
        return key.isEmpty() ? "" : IMG_URL + key;
    }

    // ---- views shared by several answers ----

    /** A user as UserInfoBase and the user beans of the course models read it (user_sign included). */
    Map<String, Object> user(User u, int viewer) {
        return Server.map("user_id", u.id, "user_name", u.name, "avatar", url(u.avatar), "user_type", u.type,
                "gender", u.gender, "is_follow", viewer > 0 && users.get(viewer).following.containsKey(u.id) ? 1 : 0,
                "user_sign", u.sign);
    }

    Map<String, Object> channel(Channel c, int viewer) {
        User v = users.get(viewer);
        int count = 0;
        int followers = 0;
        for (Feed f : feeds.values()) {
            count += f.channel == c.id ? 1 : 0;
        }
        for (User u : users.values()) {
            followers += u.channels.containsKey(c.id) ? 1 : 0;
        }
        return Server.map("channel_id", c.id, "channel_name", c.name, "channel_image", url(c.image),
                "subtitle", c.subtitle, "badge_number", v == null ? 0 : channelBadge(v, c.id),
                "placeholder_text", c.placeholder, "feed_count", count, "feed_type", c.feedType,
                "channel_url", c.url, "in_use", 1, "is_hot_display", 0,
                "is_follow", v != null && v.channels.containsKey(c.id) ? 1 : 0, "follower_count", followers,
                "refresh_text", "", "is_digest", 0, "plugin", c.plugin, "is_pre_audit", 0);
    }

    Map<String, Object> feed(Feed f, int viewer, String timeline) {
        User v = users.get(viewer);
        List<String> more = new ArrayList<>();
        for (int i = 1; i < f.images.size(); i++) {
            more.add(url(f.images.get(i)));
        }
        Map<String, Object> author = f.anonymous == 1
                ? Server.map("user_id", 0, "user_name", "Anonymous", "avatar", "", "user_type", 0, "gender", 0,
                        "is_follow", 0)
                : user(users.get(f.user), viewer);
        int favs = 0;
        for (User u : users.values()) {
            favs += u.favs.containsKey(f.id) ? 1 : 0;
        }
        return Server.map("feed_id", f.id, "feed_type", f.type, "content", f.content,
                "feed_image", f.images.isEmpty() ? "" : url(f.images.get(0)),
                "is_like", f.likes.containsKey(viewer) ? 1 : 0, "title", f.title, "fav_count", favs,
                "like_count", f.likes.size(), "video_url", f.video, "is_anonymous", f.anonymous,
                "view_count", f.views, "is_fav", v != null && v.favs.containsKey(f.id) ? 1 : 0,
                "content_is_more", 0, "create_user", author, "channel", channel(channels.get(f.channel), viewer),
                "feed_timeline", Server.map("timeline_id", String.valueOf(f.id), "ts_type", timeline),
                "feed_image_more", more, "create_time", f.created, "image_width", f.width,
                "image_height", f.height, "feed_image_num", f.images.size(), "voice_url", "", "total_time", 0);
    }

    // ---- timelines (the ones the app asks for) list feeds newest first; logged out, the inbox is every channel ----

    List<Feed> timeline(String type, int channel, int user) {
        User u = users.get(user);
        List<Feed> list = new ArrayList<>();
        for (Feed f : feeds.descendingMap().values()) {
            if ("channel_outbox_new".equals(type) ? f.channel == channel
                    : "user_inbox_new".equals(type) ? u == null || u.channels.containsKey(f.channel)
                    : "user_outbox_new".equals(type) && f.user == user && f.anonymous == 0) {
                list.add(f);
            }
        }
        return list;
    }

    /** Marks every feed there is now as seen by the user on that timeline ("user_inbox_new" or "channel/<id>"). */
    void markSeen(User u, String timeline) {
        seen.put(u.id + "|" + timeline, feeds.isEmpty() ? 0L : feeds.lastKey());
    }

    /** Feeds of others on the list that are newer than what the user saw last on that timeline. */
    int unseen(User u, String timeline, List<Feed> list) {
        Long last = seen.get(u.id + "|" + timeline);
        int n = 0;
        for (Feed f : list) {
            n += f.id > (last == null ? 0L : last) && f.user != u.id ? 1 : 0;
        }
        return n;
    }

    int channelBadge(User u, int channel) {
        return u.channels.containsKey(channel)
                ? unseen(u, "channel/" + channel, timeline("channel_outbox_new", channel, 0)) : 0;
    }
}
