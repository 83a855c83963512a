// Stand-in for the app API at https://api.backend.example (test only, not the real service): the MelkorInterface
// paths, one method each ("/" in a path is "__" in the name). A call that acts for a user needs a session bound to the
// login_user_id it sends (else status 1102). Orders are never paid unless a test calls /__test/mark_paid.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Server.Req;
import stubserver.Store.Channel;
import stubserver.Store.Course;
import stubserver.Store.Custom;
import stubserver.Store.Feed;
import stubserver.Store.Image;
import stubserver.Store.Order;
import stubserver.Store.User;

import static stubserver.Server.map;
import static stubserver.Server.require;
import static stubserver.Store.found;

class AppApi {
    static final long WEEK = 7 * 24 * 3600 * 1000L;
    static final String PRIVATE_COURSE = "Private tailored course";

    private final Store s;

    AppApi(Store s) {
        this.s = s;
    }

    private User mentor(int id) {
        User u = found(s.users.get(id));
        require(u.type == 1, 30708);
        return u;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    /** Adds key (since now) to a follow or mark map, or takes it out when the request says remove=1. */
    private static <K> void mark(Map<K, Long> marks, K key, Req r) {
        if (r.i("remove", 0) == 1) {
            marks.remove(key);
        } else if (!marks.containsKey(key)) {
            marks.put(key, now());
        }
    }

    /** One page (page_no from 1, page_size default 20) of a list, with the paging fields the list models read. */
    private static Map<String, Object> page(List<?> all, Req r) {
        int size = Math.max(1, r.i("page_size", 20));
        int pageNo = Math.max(1, r.i("page_no", 1));
        int from = Math.min(all.size(), (pageNo - 1) * size);
        return map("page_no", pageNo, "record_total_size", all.size(),
                "record_total_page", (all.size() + size - 1) / size,
                "list", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size))));
    }

    // ---- channels ----

    /** Followed channels (stuck ones first) and the others, and the banners. */
    public Object CHL(Req r) {
        User u = s.users.get(r.user);
        List<Integer> mine = new ArrayList<>();
        if (u != null) {
            mine.addAll(u.stuck);
            for (int id : u.channels.keySet()) {
                if (!mine.contains(id)) {
                    mine.add(id);
                }
            }
        }
        List<Object> followed = new ArrayList<>();
        for (int id : mine) {
            followed.add(s.channel(s.channels.get(id), r.user));
        }
        List<Object> other = new ArrayList<>();
        for (Channel c : s.channels.values()) {
            if (!mine.contains(c.id)) {
                other.add(s.channel(c, r.user));
            }
        }
        return map("followed", followed, "other", other, "banner", s.banners);
    }

    public Object CHI(Req r) {
        Channel c = found(s.channels.get(r.i("channel_id", 0)));
        Map<String, Object> info = s.channel(c, r.user);
        info.put("intro", c.intro);
        info.put("plugin_param", map("url", c.pluginUrl, "height", c.pluginHeight));
        return info;
    }

    public Object CHF(Req r) {
        User u = s.me(r);
        Channel c = found(s.channels.get(r.i("channel_id", 0)));
        if (!u.channels.containsKey(c.id)) {
            s.markSeen(u, "channel/" + c.id);
        }
        mark(u.channels, c.id, r);
        u.stuck.retainAll(u.channels.keySet());
        return map();
    }

    /** Sticks a followed channel on top of the followed list (remove=1 unsticks it). */
    public Object CHS(Req r) {
        User u = s.me(r);
        int id = r.i("channel_id", 0);
        require(u.channels.containsKey(id), 1001);
        u.stuck.remove(id);
        if (r.i("remove", 0) != 1) {
            u.stuck.add(id);
        }
        return map();
    }

    public Object PLI(Req r) {
        User u = s.me(r);
        return map("userId", u.id, "userName", u.name, "avatar", Store.url(u.avatar),
                "token", Store.md5(r.need("plugin") + r.p("session_id")));
    }

    /** Unseen feeds of others: in the inbox (last_id > 0 counts only newer ones) and per followed channel. */
    public Object BGN(Req r) {
        User u = s.me(r);
        Long seen = s.seen.get(u.id + "|user_inbox_new");
        s.seen.put(u.id + "|user_inbox_new", Math.max(seen == null ? 0 : seen, r.l("last_id", 0)));
        Map<String, Integer> channels = new LinkedHashMap<>();
        for (int c : u.channels.keySet()) {
            channels.put(String.valueOf(c), s.channelBadge(u, c));
        }
        return map("user_inbox_badge_number", s.unseen(u, "user_inbox_new", s.timeline("user_inbox_new", 0, u.id)),
                "channel_outbox_badge_number", channels);
    }

    // ---- feeds ----

    /**
     * A timeline page, newest first. Keys are feed ids: end=k gives the feeds newer than k (is_end_full=0 when more
     * than a page of them, so they do not join up with k), start=k the next page older than k, neither the newest
     * page. prev_start_key/next_start_key are the newest/oldest id of the page, 0 for an empty page.
     */
    public Object FTF(Req r) {
        String type = r.need("timeline_type");
        int channel = r.i("channel_id", 0);
        int limit = r.i("limit", 0) > 0 ? r.i("limit", 0) : 10;
        long start = r.l("start", 0);
        long end = r.l("end", 0);
        List<Feed> page = new ArrayList<>();
        for (Feed f : s.timeline(type, channel, "user_inbox_new".equals(type) ? r.user : r.i("user_id", 0))) {
            if (end > 0 ? f.id > end : start <= 0 || f.id < start) {
                page.add(f);
            }
        }
        boolean gap = end > 0 && page.size() > limit;
        page = page.subList(0, Math.min(limit, page.size()));
        User u = s.users.get(r.user);
        if (u != null && start <= 0 && (type.equals("user_inbox_new") || type.equals("channel_outbox_new"))) {
            s.markSeen(u, type.equals("user_inbox_new") ? type : "channel/" + channel);
        }
        List<Object> list = new ArrayList<>();
        for (Feed f : page) {
            list.add(s.feed(f, r.user, type));
        }
        return map("next_start_key", page.isEmpty() ? 0 : page.get(page.size() - 1).id,
                "prev_start_key", page.isEmpty() ? 0 : page.get(0).id, "is_end_full", gap ? 0 : 1, "list", list);
    }

    /** Posts a feed; feed_image lists (comma-separated) ids of pictures this user put in the image store. */
    public Object FEA(Req r) {
        User u = s.me(r);
        Channel c = found(s.channels.get(r.i("channel_id", 0)));
        List<String> images = new ArrayList<>();
        for (String id : r.p("feed_image", "").split(",")) {
            if (!id.trim().isEmpty()) {
                Image img = s.images.get(id.trim());
                require(img != null && img.owner == u.id, 1001);
                images.add(id.trim());
            }
        }
        String content = r.p("content", "");
        require(!content.trim().isEmpty() || !images.isEmpty(), 1001);
        Feed f = s.addFeed(c.id, u.id, content, r.i("feed_type", c.feedType), now());
        f.images = images;
        f.anonymous = r.i("is_anonymous", 0) == 1 ? 1 : 0;
        f.video = r.p("video_url", "");
        f.title = r.p("title", "");
        if (!images.isEmpty()) {
            int[] size = s.size(images.get(0));
            f.width = size[0];
            f.height = size[1];
        }
        return map("feed_id", f.id);
    }

    public Object FED(Req r) {
        User u = s.me(r);
        Feed f = found(s.feeds.get(r.l("feed_id", 0)));
        require(f.user == u.id, 1403);
        s.feeds.remove(f.id);
        for (User x : s.users.values()) {
            x.favs.remove(f.id);
        }
        return map("feed_id", f.id);
    }

    public Object FEI(Req r) {
        Feed f = found(s.feeds.get(r.l("feed_id", 0)));
        f.views++;
        return s.feed(f, r.user, "");
    }

    /** Like or favourite a feed (mark_type like|fav), remove=1 takes it back. */
    public Object UMM(Req r) {
        User u = s.me(r);
        String type = r.need("mark_type");
        Feed f = found(s.feeds.get(r.l("feed_id", 0)));
        require(type.equals("like") || type.equals("fav"), 1001);
        if (type.equals("like")) {
            mark(f.likes, u.id, r);
        } else {
            mark(u.favs, f.id, r);
        }
        return map("mark_type", type, "feed_id", f.id);
    }

    /** My favourites, newest first. */
    public Object UMF(Req r) {
        User u = s.me(r);
        List<Object> favs = new ArrayList<>();
        for (long id : u.favs.keySet()) {
            favs.add(0, s.feed(s.feeds.get(id), u.id, "user_fav"));
        }
        return page(favs, r);
    }

    /** Upload urls on the image store, one per picture (photo_num 1..9, photo_type user_profile_photo|feed_image). */
    public Object ULU(Req r) {
        User u = s.me(r);
        int n = r.i("photo_num", 0);
        String type = r.need("photo_type");
        require(n >= 1 && n <= 9 && (type.equals("user_profile_photo") || type.equals("feed_image")), 1001);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            String token = s.randomHex(20);
            s.uploadTokens.put(token, u.id);
            list.add(map("upload_url", Store.IMG_URL + "upload?token=" + token));
        }
        return map("list", list);
    }

    // ---- users ----

    public Object UPI(Req r) {
        int id = r.i("user_id", 0) > 0 ? r.i("user_id", 0) : s.me(r).id;
        User u = found(s.users.get(id));
        List<String> photos = new ArrayList<>();
        for (int p : u.photos) {
            photos.add(Store.url(String.valueOf(p)));
        }
        int feeds = 0;
        int likes = 0;
        for (Feed f : s.timeline("user_outbox_new", 0, id)) {
            feeds++;
            likes += f.likes.size();
        }
        Map<String, Object> info = s.user(u, r.user);
        info.putAll(map("photo_list", photos, "photo_id_list", u.photos, "feed_count", feeds,
                "fav_count", u.favs.size(), "follow_count", u.following.size(),
                "follower_count", followers(u, 0, Long.MAX_VALUE).size(), "like_count", likes,
                "in_use", 1, "weixin_id", u.weixin, "weibo_id", u.weibo, "phone", id == r.user ? u.phone : ""));
        return info;
    }

    public Object UPIS(Req r) {
        List<Object> list = new ArrayList<>();
        for (String id : r.need("user_id").split(",")) {
            require(id.trim().matches("\\d{1,9}"), 1001);
            User u = s.users.get(Integer.parseInt(id.trim()));
            if (u != null) {
                list.add(s.user(u, r.user));
            }
        }
        return map("list", list);
    }

    /** Sets the signature (user_sign, up to 40 characters) or the photo wall (photo_list_update: up to 6 ids). */
    public Object UPU(Req r) {
        User u = s.me(r);
        require(r.query.containsKey("user_sign") || r.query.containsKey("photo_list_update"), 1001);
        if (r.query.containsKey("user_sign")) {
            require(r.p("user_sign", "").length() <= 40, 1001);
            u.sign = r.p("user_sign", "");
            return map();
        }
        List<Integer> photos = new ArrayList<>();
        for (String id : r.p("photo_list_update", "").split(",")) {
            if (!id.trim().isEmpty()) {
                Image img = s.images.get(id.trim());
                require(img != null && img.owner == u.id && photos.size() < 6, 1001);
                photos.add(Integer.valueOf(id.trim()));
            }
        }
        u.photos = photos;
        return map();
    }

    public Object USF(Req r) {
        User u = s.me(r);
        User other = found(s.users.get(r.i("follow_id", 0)));
        require(other != u, 1001);
        mark(u.following, other.id, r);
        return map();
    }

    /** Users who started following u in [from, to] (ms), newest first. */
    private List<User> followers(User u, long from, long to) {
        List<User> list = new ArrayList<>();
        for (User x : s.users.values()) {
            Long when = x.following.get(u.id);
            if (when != null && when >= from && when <= to) {
                int i = 0;
                while (i < list.size() && list.get(i).following.get(u.id) >= when) {
                    i++;
                }
                list.add(i, x);
            }
        }
        return list;
    }

    /** My fans (list_follower=1) or the users I follow (0), newest first, as of page_time (ms, set by page 1). */
    public Object USL(Req r) {
        User u = s.me(r);
        long pageTime = r.l("page_time", now());
        List<Object> list = new ArrayList<>();
        if (r.i("list_follower", 0) == 1) {
            for (User x : followers(u, 0, pageTime)) {
                list.add(s.user(x, u.id));
            }
        } else {
            for (Map.Entry<Integer, Long> e : u.following.entrySet()) {
                if (e.getValue() <= pageTime) {
                    list.add(0, s.user(s.users.get(e.getKey()), u.id));
                }
            }
        }
        Map<String, Object> answer = page(list, r);
        answer.put("page_time", String.valueOf(pageTime));
        return answer;
    }

    /** Likes on my feeds and new followers in the last 7 days. */
    public Object UPR(Req r) {
        User u = s.me(r);
        int likes = 0;
        for (Feed f : s.timeline("user_outbox_new", 0, u.id)) {
            for (long when : f.likes.values()) {
                likes += when >= now() - WEEK ? 1 : 0;
            }
        }
        return map("like_count", likes, "follower_count", followers(u, now() - WEEK, Long.MAX_VALUE).size(),
                "stat_day", "Last 7 days");
    }

    /** UPR plus my 10 most liked feeds and those new followers. */
    public Object UPRD(Req r) {
        User u = s.me(r);
        @SuppressWarnings("unchecked")
        Map<String, Object> stat = (Map<String, Object>) UPR(r);
        List<Feed> top = new ArrayList<>();
        for (Feed f : s.timeline("user_outbox_new", 0, u.id)) {
            int i = 0;
            while (i < top.size() && top.get(i).likes.size() >= f.likes.size()) {
                i++;
            }
            top.add(i, f);
        }
        List<Object> feeds = new ArrayList<>();
        for (Feed f : top.subList(0, Math.min(10, top.size()))) {
            feeds.add(s.feed(f, u.id, "user_outbox_new"));
        }
        List<Object> fans = new ArrayList<>();
        for (User x : followers(u, now() - WEEK, Long.MAX_VALUE)) {
            fans.add(s.user(x, u.id));
        }
        stat.put("order_by_like_count_feed_list", feeds);
        stat.put("follower_list", fans);
        return stat;
    }

    // ---- courses, custom prices and orders ----

    /** The custom price the mentor offers the buyer for the course (0 = private course) now, or null. */
    private Custom custom(int mentor, int buyer, int course) {
        Custom found = null;
        for (Custom k : s.customs.values()) {
            if (k.mentor == mentor && k.buyer == buyer && k.course == course && !k.cancelled && k.until > now()) {
                found = k;
            }
        }
        return found;
    }

    private Map<String, Object> course(int id, String referType, int referId, String name, String price,
            String original) {
        return map("original_price", original, "course_id", id, "refer_type", referType, "refer_id", referId,
                "course_name", name, "course_price", price, "in_use", 1);
    }

    private Map<String, Object> course(Custom k) {
        Course c = s.courses.get(k.course);
        return course(k.course, "course_custom", k.id, c == null ? PRIVATE_COURSE : c.name, k.price,
                c == null ? "" : c.price);
    }

    /** A mentor's courses as a buyer sees them: a custom price replaces the course (or the private course). */
    public Object CRL(Req r) {
        User u = s.me(r);
        User m = mentor(r.i("promoter_user_id", 0));
        int buyer = r.i("buyer_user_id", u.id);
        List<Object> list = new ArrayList<>();
        for (Course c : s.courses.values()) {
            if (c.mentor == m.id) {
                Custom k = custom(m.id, buyer, c.id);
                list.add(k != null ? course(k) : course(c.id, "course", c.id, c.name, c.price, c.price));
            }
        }
        Custom k = custom(m.id, buyer, 0);
        list.add(k != null ? course(k) : course(0, "mentor_custom", 0, PRIVATE_COURSE, "", ""));
        return map("mentor", r.i("need_mentor", 0) == 1 ? s.user(m, u.id) : null, "promoter", s.user(m, u.id),
                "list", list);
    }

    public Object course_custom__mentor_private_course(Req r) {
        return map("mentor_course", mentor(r.i("promoter_user_id", 0)).privateCourse);
    }

    /** A custom price (refer_type course_custom, refer_id = its id) with the seconds it is still valid. */
    public Object CCI(Req r) {
        s.me(r);
        Custom k = found(s.customs.get(r.i("refer_id", 0)));
        require("course_custom".equals(r.p("refer_type")) && k.mentor == r.i("promoter_user_id", 0)
                && k.buyer == r.i("buyer_user_id", 0), 1404);
        Map<String, Object> m = s.user(s.users.get(k.mentor), r.user);
        return map("mentor", m, "lasttime", k.cancelled ? 0 : Math.max(0, (k.until - now()) / 1000),
                "course", course(k), "promoter", m, "remark", k.remark);
    }

    /** A mentor offers a buyer a price (up to 2 decimals) for valid_hour hours; it replaces an earlier offer. */
    public Object CCA(Req r) {
        User m = mentor(s.me(r).id);
        User buyer = found(s.users.get(r.i("buyer_user_id", 0)));
        Course c = s.courses.get(r.i("course_id", 0));
        require(buyer != m && (r.i("course_id", 0) == 0 || c != null && c.mentor == m.id), 1001);
        String price = r.need("price");
        require(price.matches("\\d+(\\.\\d{1,2})?") && Double.parseDouble(price) > 0 && r.i("valid_hour", 0) > 0,
                30701);
        Custom k = new Custom();
        k.course = c == null ? 0 : c.id;
        Custom old = custom(m.id, buyer.id, k.course);
        if (old != null) {
            old.cancelled = true;
        }
        k.id = s.nextCustom++;
        k.mentor = m.id;
        k.buyer = buyer.id;
        k.price = price;
        k.remark = r.p("remark", "");
        k.until = now() + r.i("valid_hour", 0) * 3600 * 1000L;
        s.customs.put(k.id, k);
        return map("course_id", k.course, "mentor_user_id", m.id, "promoter_user_id", m.id, "seq_id", k.id);
    }

    public Object course_custom__cancel_custom(Req r) {
        User m = s.me(r);
        Custom k = found(s.customs.get(r.i("refer_id", 0)));
        require(k.mentor == m.id, 1403);
        k.cancelled = true;
        return map("mentor", s.user(m, m.id), "course", course(k), "promoter", s.user(m, m.id));
    }

    /** What the buyer would buy: a course of the promoter, or a custom price offered to the buyer, still valid. */
    private Order item(Req r, User buyer) {
        User m = mentor(r.i("promoter_user_id", 0));
        Order o = new Order();
        o.referType = r.need("refer_type");
        o.referId = r.i("refer_id", 0);
        Course c = s.courses.get(o.referId);
        Custom k = s.customs.get(o.referId);
        if (o.referType.equals("course") && c != null && c.mentor == m.id) {
            o.name = c.name;
            o.price = c.price;
        } else {
            require(o.referType.equals("course_custom") && k != null && k == custom(m.id, buyer.id, k.course), 1001);
            o.name = (String) course(k).get("course_name");
            o.price = k.price;
        }
        o.buyer = buyer.id;
        o.promoter = m.id;
        return o;
    }

    public Object OPC(Req r) {
        User u = s.me(r);
        Order o = item(r, u);
        Map<String, Object> m = s.user(s.users.get(o.promoter), u.id);
        return map("phone_no", u.lastPhone.isEmpty() ? u.phone : u.lastPhone,
                "course", map("mentor", m, "course_name", o.name,
                        "price", (int) Math.round(Double.parseDouble(o.price)), "promoter", m),
                "pay_type", u.lastPayType.isEmpty() ? "wxpay" : u.lastPayType);
    }

    /** Creates an unpaid order and the parameters the pay SDK takes (pay_type wxpay or alipay). */
    public Object ORE(Req r) {
        User u = s.me(r);
        Order o = item(r, u);
        o.payType = r.need("pay_type");
        o.phone = r.need("phone_no");
        require(o.payType.equals("wxpay") || o.payType.equals("alipay"), 1001);
        o.sn = s.nextOrder++;
        o.created = Store.time(now());
        s.orders.put(o.sn, o);
        u.lastPhone = o.phone;
        u.lastPayType = o.payType;
        String sn = String.valueOf(o.sn);
        String sign = Store.md5(sn + o.name + o.price);
        if (o.payType.equals("alipay")) {
            return map("order_string", "out_trade_no=\"" + sn + "\"&subject=\"" + o.name + "\"&total_fee=\"" + o.price
                    + "\"&sign=\"" + sign + "\"&sign_type=\"RSA\"", "order_sn", sn, "pay_param", map());
        }
        return map("order_string", "", "order_sn", sn, "pay_param", map("appid", "YOUR_WEIXIN_APP_ID",
                "partnerid", "1900000109", "prepayid", "wx" + sn, "package", "Sign=WXPay", "noncestr", s.randomHex(16),
                "timestamp", String.valueOf(now() / 1000), "sign", sign.toUpperCase()));
    }

    private Order order(Req r, boolean buyerOnly) {
        User u = s.me(r);
        Order o = found(s.orders.get(r.l("order_sn", 0)));
        require(o.buyer == u.id || !buyerOnly && o.promoter == u.id, 1403);
        return o;
    }

    public Object OIO(Req r) {
        Order o = order(r, false);
        Map<String, Object> m = s.user(s.users.get(o.promoter), r.user);
        return map("order_info", map("mentor", m, "course_name", o.name, "order_price", Double.parseDouble(o.price),
                "promoter", m, "order_sn", String.valueOf(o.sn), "pay_time", o.paidAt));
    }

    /** Success only for a paid order (paid only through /__test/mark_paid); else 40101. */
    public Object OIS(Req r) {
        Order o = order(r, true);
        require(o.paid, 40101);
        Map<String, Object> m = s.user(s.users.get(o.promoter), r.user);
        return map("mentor", m, "refer_type", o.referType, "create_time", o.created, "refer_id", o.referId,
                "course_name", o.name, "admin_remark", "", "course_price", Double.parseDouble(o.price), "promoter", m,
                "order_id", (int) (o.sn - 2015000000L), "buyer", s.user(s.users.get(o.buyer), r.user));
    }

    public Object user_profile__info_as_mentor(Req r) {
        User m = mentor(r.i("user_id", 0) > 0 ? r.i("user_id", 0) : s.me(r).id);
        int count = 0;
        for (Course c : s.courses.values()) {
            count += c.mentor == m.id ? 1 : 0;
        }
        return map("course_count", count);
    }
}
