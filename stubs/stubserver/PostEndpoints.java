// Stand-in server's endpoints for posts (part of the backend stand-in): the square feed, the following feed, a post's
// detail and comments, likes, follows, shares, publishing and deleting posts, search, tags, a user's post page and the
// message centre. All of it is answered from the state kept here.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

public final class PostEndpoints {

    private static final String P = "/api/perspective/";
    /** Who may see a post: everyone, the author's followers, the author alone. */
    public static final String PUBLIC = "6009-001";
    public static final String FOLLOWERS = "6009-002";
    public static final String PRIVATE = "6009-003";

    /** A post (SquareList.RowsBean) as the server keeps it. */
    public static final class Post {
        public String id;
        public String userId;
        public String content = "";
        public String title = "";
        public String articleImg = "";
        /** An article's body (HTML), for invitationType 1. */
        public String articleContent = "";
        public String invitationSource = "";
        public String origin = "";
        public String limitsOfAuthority = PUBLIC;
        public String invitationLabelIds = "";
        public String invitationLabelNames = "";
        public int invitationType;
        public String picUrls = "[]";
        public String picShortUrls = "[]";
        public long createdAt;
        public final Set<String> likers = ConcurrentHashMap.newKeySet();
        public final List<Map<String, Object>> likes = new CopyOnWriteArrayList<>();
        public final List<Comment> comments = new CopyOnWriteArrayList<>();
        public int shares;
    }

    /** A comment on a post (CommentList.RowsBean). */
    public static final class Comment {
        public String id;
        public String invitationId;
        public String replyUserId;
        public String replyComment;
        public String beReplyUserId = "";
        public String beReplyName = "";
        public String beReplyImg = "";
        public String beReplyContent = "";
        public long time;
    }

    /** A user as the posts know them: name and head image (set by tests or by other parts' profile changes). */
    public static final class Author {
        public String nickName = "";
        public String headImg = "";
    }

    public static final Map<String, Post> POSTS = new ConcurrentHashMap<>();
    public static final Map<String, Author> AUTHORS = new ConcurrentHashMap<>();
    /** follower id -> ids of the users they follow */
    public static final Map<String, Set<String>> FOLLOWS = new ConcurrentHashMap<>();
    /** Shares: sharer, post and time. */
    public static final List<Map<String, Object>> SHARES = new CopyOnWriteArrayList<>();
    /** The tags a post may carry (label/allLabelInfo), as the back office sets them. */
    public static final List<Map<String, Object>> LABELS = new CopyOnWriteArrayList<>();
    /** What each user has not yet looked at in the message centre: comment, like, share. */
    private static final Map<String, Set<String>> UNSEEN = new ConcurrentHashMap<>();
    /** The assistant entries (GPTBean: title, remark, icon, url) each user may open, as the back office grants them. */
    public static final Map<String, List<Map<String, Object>>> ENTRANCES = new ConcurrentHashMap<>();
    /** Each group's menu (Menus: menuType, menuName, menuValue, menuIcon, remark), as its owner sets it. */
    public static final Map<String, List<Map<String, Object>>> GROUP_MENUS = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(500000);

    private PostEndpoints() {
    }

    /** Clears all posts, follows, shares and tags. */
    public static void reset() {
        POSTS.clear();
        AUTHORS.clear();
        FOLLOWS.clear();
        SHARES.clear();
        LABELS.clear();
        UNSEEN.clear();
        ENTRANCES.clear();
        GROUP_MENUS.clear();
    }

    /** Grants the user an assistant entry opening the page at url. */
    public static void grantEntrance(String userId, String title, String remark, String url) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("title", title);
        e.put("remark", remark);
        e.put("icon", "");
        e.put("url", url);
        ENTRANCES.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(e);
    }

    /** Adds a link entry (menuType 2) to the group's menu. */
    public static void addGroupMenu(String groupId, String name, String url) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("menuType", 2);
        m.put("menuName", name);
        m.put("menuValue", url);
        m.put("menuIcon", "");
        m.put("remark", "");
        GROUP_MENUS.computeIfAbsent(groupId, k -> new CopyOnWriteArrayList<>()).add(m);
    }

    public static Author author(String userId) {
        return AUTHORS.computeIfAbsent(userId, id -> {
            Author a = new Author();
            for (Store.User u : StubServer.STORE.usersByMobile.values()) {
                if (id.equals(u.userId)) {
                    a.nickName = u.nickName;
                }
            }
            if (a.nickName.isEmpty()) {
                a.nickName = "user" + id;
            }
            return a;
        });
    }

    /** Adds a post as its author would; returns it. */
    public static Post addPost(String userId, String content, String limits) {
        Post p = new Post();
        p.id = String.valueOf(IDS.incrementAndGet());
        p.userId = userId;
        p.content = content;
        p.limitsOfAuthority = limits == null || limits.isEmpty() ? PUBLIC : limits;
        p.createdAt = System.currentTimeMillis();
        POSTS.put(p.id, p);
        return p;
    }

    /** Adds a comment by userId on the post (no reply target); the caller tells whom it concerns. */
    public static Comment addComment(Post p, String userId, String text) {
        Comment c = new Comment();
        c.id = String.valueOf(IDS.incrementAndGet());
        c.invitationId = p.id;
        c.replyUserId = userId;
        c.replyComment = text;
        c.time = System.currentTimeMillis();
        p.comments.add(c);
        return c;
    }

    static void register() {
        route("/api/user/apply/entrance/permissions", r -> withUser(r, me -> ok(ENTRANCES.getOrDefault(me, Collections.emptyList()))));
        route("/api//contracts/api/group/menus", r -> withUser(r, me -> {
            ContactEndpoints.Group g = r.param("groupId") == null ? null : ContactEndpoints.GROUPS.get(r.param("groupId"));
            if (g != null && !g.members.contains(me)) {
                return fail("-1", "你不在该群中");
            }
            return ok(GROUP_MENUS.getOrDefault(String.valueOf(r.param("groupId")), Collections.emptyList()));
        }));
        route(P + "invitation/getInvitationListPage", r -> withUser(r, me -> {
            String of = r.param("userInfoId");
            List<Post> list = visible(me).stream().filter(p -> of == null || of.isEmpty() || of.equals(p.userId)).collect(Collectors.toList());
            return ok(page(me, list, intParam(r, "pageNumber", 1), intParam(r, "pageSize", 10)));
        }));
        route(P + "user/focusUserInfo", r -> withUser(r, me -> {
            Set<String> followed = FOLLOWS.getOrDefault(me, Collections.emptySet());
            List<Post> list = visible(me).stream().filter(p -> followed.contains(p.userId)).collect(Collectors.toList());
            return ok(page(me, list, intParam(r, "pageNum", 1), intParam(r, "pageSize", 10)));
        }));
        route(P + "invitation/fuzzyQueryInvitation", r -> withUser(r, me -> {
            String key = r.param("keyword") == null ? "" : r.param("keyword").toLowerCase(Locale.ROOT);
            List<Post> list = visible(me).stream().filter(p -> !key.isEmpty() && (p.content + " " + p.title).toLowerCase(Locale.ROOT).contains(key))
                    .collect(Collectors.toList());
            return ok(page(me, list, intParam(r, "pageNumber", 1), intParam(r, "pageSize", 10)));
        }));
        route(P + "invitation/getDetailContent", r -> withUser(r, me -> {
            Post p = POSTS.get(String.valueOf(r.param("id")));
            if (p == null || !canSee(me, p)) {
                return fail("-1", "帖子不存在或已删除");
            }
            return ok(Collections.singletonList(row(me, p)));
        }));
        route(P + "userLiked/userLiked", r -> withUser(r, me -> {
            Post p = POSTS.get(String.valueOf(r.param("invitationId")));
            if (p == null || !canSee(me, p)) {
                return fail("-1", "帖子不存在或已删除");
            }
            if (p.likers.remove(me)) {
                p.likes.removeIf(l -> me.equals(l.get("userId")));
                return ok(0);
            }
            p.likers.add(me);
            Map<String, Object> like = new LinkedHashMap<>();
            like.put("userId", me);
            like.put("time", System.currentTimeMillis());
            p.likes.add(like);
            notify(p.userId, me, "like");
            return ok(1);
        }));
        route(P + "user/focusUser", r -> withUser(r, me -> {
            String other = r.param("focusUserId");
            if (other == null || other.isEmpty() || other.equals(me)) {
                return fail("-1", "不能关注自己");
            }
            Set<String> mine = FOLLOWS.computeIfAbsent(me, k -> ConcurrentHashMap.newKeySet());
            if ("1".equals(r.param("focusStatus"))) {
                mine.add(other);
            } else {
                mine.remove(other);
            }
            return ok(mine.contains(other) ? 1 : 0);
        }));
        route(P + "user/focusCount", r -> withUser(r, me -> {
            String of = r.param("sysUserId") == null || r.param("sysUserId").isEmpty() ? me : r.param("sysUserId");
            Map<String, Object> count = new LinkedHashMap<>();
            count.put("attention", String.valueOf(FOLLOWS.getOrDefault(of, Collections.emptySet()).size()));
            count.put("beAttention", String.valueOf(FOLLOWS.values().stream().filter(s -> s.contains(of)).count()));
            count.put("invitationCount", String.valueOf(visible(me).stream().filter(p -> of.equals(p.userId)).count()));
            count.put("isFocus", FOLLOWS.getOrDefault(me, Collections.emptySet()).contains(of) ? 1 : 0);
            return ok(count);
        }));
        route(P + "share/shareInvitation", r -> withUser(r, me -> {
            Post p = POSTS.get(String.valueOf(r.param("invitationId")));
            if (p == null || !canSee(me, p)) {
                return fail("-1", "帖子不存在或已删除");
            }
            p.shares++;
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("userId", me);
            share.put("invitationId", p.id);
            share.put("time", System.currentTimeMillis());
            SHARES.add(share);
            notify(p.userId, me, "share");
            return ok(p.shares);
        }));
        route(P + "reply/getAllReply", r -> withUser(r, me -> {
            Post p = POSTS.get(String.valueOf(r.param("invitationId")));
            if (p == null || !canSee(me, p)) {
                return fail("-1", "帖子不存在或已删除");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Comment c : p.comments) {
                rows.add(comment(c, p));
            }
            Collections.reverse(rows);
            return ok(slice(rows, intParam(r, "pageNumber", 1), intParam(r, "pageSize", 10)));
        }));
        route(P + "reply/comment", r -> withUser(r, me -> {
            Post p = POSTS.get(String.valueOf(r.param("invitationId")));
            String text = r.param("replyComment");
            if (p == null || !canSee(me, p)) {
                return fail("-1", "帖子不存在或已删除");
            }
            if (text == null || text.trim().isEmpty()) {
                return fail("-1", "评论内容不能为空");
            }
            Comment c = addComment(p, me, text);
            c.beReplyUserId = nz(r.param("beReplyUserId"));
            c.beReplyName = nz(r.param("beReplyName"));
            c.beReplyImg = nz(r.param("beReplyImg"));
            c.beReplyContent = nz(r.param("beReplyContent"));
            notify(c.beReplyUserId.isEmpty() ? p.userId : c.beReplyUserId, me, "comment");
            return ok(c.id);
        }));
        route(P + "invitation/delInvitation", r -> withUser(r, me -> {
            Post p = POSTS.get(String.valueOf(r.param("invitationId")));
            if (p == null) {
                return fail("-1", "帖子不存在或已删除");
            }
            if (!me.equals(p.userId)) {
                return fail("-1", "只能删除自己的帖子");
            }
            POSTS.remove(p.id);
            return ok(p.id);
        }));
        route(P + "invitation/addInvitation", r -> withUser(r, me -> publish(r, me)));
        route(P + "invitation/addOrUpdateInvitation", r -> withUser(r, me -> publish(r, me)));
        route(P + "label/allLabelInfo", r -> ok(LABELS));
        route(P + "user/vagueSearch", r -> withUser(r, me -> {
            String key = nz(r.param("nickName")).toLowerCase(Locale.ROOT);
            Set<String> ids = new java.util.LinkedHashSet<>();
            for (Store.User u : StubServer.STORE.usersByMobile.values()) {
                ids.add(u.userId);
            }
            ids.addAll(AUTHORS.keySet());
            List<Map<String, Object>> users = new ArrayList<>();
            for (String id : ids) {
                Author a = author(id);
                if (!key.isEmpty() && a.nickName.toLowerCase(Locale.ROOT).contains(key)) {
                    Map<String, Object> u = new LinkedHashMap<>();
                    u.put("userId", id);
                    u.put("nickName", a.nickName);
                    u.put("headImg", a.headImg);
                    u.put("isAttention", FOLLOWS.getOrDefault(me, Collections.emptySet()).contains(id));
                    u.put("focusCount", FOLLOWS.getOrDefault(id, Collections.emptySet()).size());
                    u.put("focusedCount", FOLLOWS.values().stream().filter(f -> f.contains(id)).count());
                    users.add(u);
                }
            }
            int page = intParam(r, "pageNumber", 1);
            int size = intParam(r, "pageSize", 10);
            return ok(users.subList(Math.min(users.size(), (page - 1) * size), Math.min(users.size(), page * size)));
        }));
        route(P + "user/findNoticeFlag", r -> withUser(r, me -> {
            Set<String> unseen = UNSEEN.getOrDefault(me, Collections.emptySet());
            Map<String, Object> dots = new LinkedHashMap<>();
            // true: all seen (no dot); false: something new
            dots.put("isCommentFlag", !unseen.contains("comment"));
            dots.put("isPointFlag", !unseen.contains("like"));
            dots.put("isSharedFlag", !unseen.contains("share"));
            return ok(dots);
        }));
        route(P + "reply/getMyReply", r -> withUser(r, me -> {
            // replyType 1: comments I made; 2: comments made on my posts or to me; otherwise both
            String type = nz(r.param("replyType"));
            boolean mine = "1".equals(type);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Post p : sorted(POSTS.values())) {
                for (Comment c : p.comments) {
                    boolean byMe = me.equals(c.replyUserId);
                    boolean toMe = !byMe && (me.equals(c.beReplyUserId) || (c.beReplyUserId.isEmpty() && me.equals(p.userId)));
                    boolean match = mine ? byMe : "2".equals(type) ? toMe : byMe || toMe;
                    if (match) {
                        rows.add(comment(c, p));
                    }
                }
            }
            if (!mine) {
                seen(me, "comment");
            }
            return ok(slice(rows, intParam(r, "pageNumber", 1), intParam(r, "pageSize", 10)));
        }));
        route(P + "userLiked/pointMeList", r -> withUser(r, me -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Post p : sorted(POSTS.values())) {
                if (!me.equals(p.userId)) {
                    continue;
                }
                for (Map<String, Object> l : p.likes) {
                    String who = (String) l.get("userId");
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("pointUserId", who);
                    row.put("pointNickname", author(who).nickName);
                    row.put("pointHeadImg", author(who).headImg);
                    row.put("pointTime", ago((Long) l.get("time"))[0]);
                    row.put("pointTimeType", ago((Long) l.get("time"))[1]);
                    row.put("invitationId", p.id);
                    row.put("invitationContent", p.content);
                    row.put("sendInvUserId", p.userId);
                    row.put("sendInvUserNickname", author(p.userId).nickName);
                    row.put("sendInvUserHeadImg", author(p.userId).headImg);
                    rows.add(row);
                }
            }
            seen(me, "like");
            return ok(slice(rows, intParam(r, "pageNum", 1), intParam(r, "pageSize", 10)));
        }));
        route(P + "userLiked/myPointList", r -> withUser(r, me -> {
            List<Post> list = visible(me).stream().filter(p -> p.likers.contains(me)).collect(Collectors.toList());
            return ok(page(me, list, intParam(r, "pageNum", 1), intParam(r, "pageSize", 10)));
        }));
        route(P + "share/queryShareList", r -> withUser(r, me -> {
            // shareType 1: what I shared; otherwise shares of my posts by others
            boolean mine = "1".equals(r.param("shareType"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> s : SHARES) {
                Post p = POSTS.get((String) s.get("invitationId"));
                if (p == null) {
                    continue;
                }
                String who = (String) s.get("userId");
                if (mine ? me.equals(who) : me.equals(p.userId) && !me.equals(who)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("shareUserId", who);
                    row.put("shareNickname", author(who).nickName);
                    row.put("shareHeadImg", author(who).headImg);
                    String[] t = ago((Long) s.get("time"));
                    row.put("shareTime", t[0]);
                    row.put("shareTimeType", t[1]);
                    row.put("invitationId", p.id);
                    row.put("invitationContent", p.content);
                    row.put("sendInvUserId", p.userId);
                    row.put("sendInvUserNickname", author(p.userId).nickName);
                    row.put("sendInvUserHeadImg", author(p.userId).headImg);
                    rows.add(0, row);
                }
            }
            if (!mine) {
                seen(me, "share");
            }
            return ok(slice(rows, intParam(r, "pageNum", 1), intParam(r, "pageSize", 10)));
        }));
    }

    interface UserHandler {
        Object handle(String userId) throws Exception;
    }

    /** Runs the handler for the logged-in user, or answers "not logged in". */
    private static Object withUser(StubServer.Request r, UserHandler h) throws Exception {
        Store.User u = AccountEndpoints.user(r);
        if (u == null) {
            return AccountEndpoints.notLoggedIn();
        }
        return h.handle(u.userId);
    }

    private static Object publish(StubServer.Request r, String me) {
        Map<String, String> form = multipart(r);
        String content = nz(form.get("content"));
        String title = nz(form.get("title"));
        String pics = form.getOrDefault("picUrls", "[]");
        if (content.trim().isEmpty() && title.trim().isEmpty() && "[]".equals(pics.trim())) {
            return fail("-1", "内容不能为空");
        }
        Post p = addPost(me, content, form.get("limitsOfAuthority"));
        p.title = title;
        p.origin = nz(form.get("origin"));
        p.invitationSource = nz(form.get("invitationSource"));
        p.articleImg = nz(form.get("articleImg"));
        p.articleContent = nz(form.get("articleContent"));
        p.invitationLabelIds = nz(form.get("invitationLabelIds"));
        p.invitationLabelNames = nz(form.get("invitationLabelNames"));
        p.invitationType = "1".equals(form.get("invitationType")) ? 1 : 0;
        p.picUrls = pics;
        p.picShortUrls = form.getOrDefault("picShortUrls", pics);
        return ok(p.id);
    }

    /** The form fields of a multipart body (files are left out). */
    static Map<String, String> multipart(StubServer.Request r) {
        Map<String, String> out = new LinkedHashMap<>();
        String type = r.header("content-type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return out;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        String body = new String(r.body, StandardCharsets.UTF_8);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!m.find() || headers.contains("filename=")) {
                continue;
            }
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            out.put(m.group(1), value);
        }
        return out;
    }

    static boolean canSee(String me, Post p) {
        if (me.equals(p.userId) || PUBLIC.equals(p.limitsOfAuthority)) {
            return true;
        }
        return FOLLOWERS.equals(p.limitsOfAuthority) && FOLLOWS.getOrDefault(me, Collections.emptySet()).contains(p.userId);
    }

    private static List<Post> sorted(java.util.Collection<Post> posts) {
        List<Post> list = new ArrayList<>(posts);
        list.sort((a, c) -> a.createdAt != c.createdAt ? Long.compare(c.createdAt, a.createdAt) : Long.compare(Long.parseLong(c.id), Long.parseLong(a.id)));
        return list;
    }

    private static List<Post> visible(String me) {
        return sorted(POSTS.values()).stream().filter(p -> canSee(me, p)).collect(Collectors.toList());
    }

    private static Map<String, Object> page(String me, List<Post> posts, int page, int size) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Post p : posts) {
            rows.add(row(me, p));
        }
        return slice(rows, page, size);
    }

    private static Map<String, Object> slice(List<Map<String, Object>> rows, int page, int size) {
        Map<String, Object> out = new LinkedHashMap<>();
        int from = Math.min(rows.size(), Math.max(0, (page - 1) * size));
        out.put("pageNo", page);
        out.put("pageSize", size);
        out.put("totalRow", rows.size());
        out.put("totalPage", (rows.size() + size - 1) / size);
        out.put("rows", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
        return out;
    }

    /** A post as the viewer sees it (SquareList.RowsBean). */
    static Map<String, Object> row(String me, Post p) {
        Author a = author(p.userId);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", p.id);
        row.put("userId", p.userId);
        row.put("userNickName", a.nickName);
        row.put("userImg", a.headImg);
        row.put("content", p.content);
        row.put("title", p.title);
        row.put("articleImg", p.articleImg);
        row.put("invitationSource", p.invitationSource);
        row.put("origin", p.origin);
        row.put("limitsOfAuthority", p.limitsOfAuthority);
        row.put("invitationLabelIds", p.invitationLabelIds);
        row.put("invitationLabelNames", p.invitationLabelNames);
        row.put("invitationType", p.invitationType);
        row.put("picUrls", p.picUrls);
        row.put("picShortObjs", GSON.fromJson(p.picShortUrls, List.class));
        String[] t = ago(p.createdAt);
        row.put("postTime", t[0]);
        row.put("postTimeDecribe", t[1]);
        row.put("numberOfPoints", p.likers.size());
        row.put("likeStatus", p.likers.contains(me) ? 1 : 0);
        row.put("sharedTimes", p.shares);
        row.put("commentTimes", p.comments.size());
        row.put("isFocus", FOLLOWS.getOrDefault(me, Collections.emptySet()).contains(p.userId) ? 1 : 0);
        row.put("inviteCode", "");
        List<Map<String, Object>> replies = new ArrayList<>();
        for (int i = p.comments.size() - 1; i >= 0 && replies.size() < 2; i--) {
            replies.add(comment(p.comments.get(i), p));
        }
        row.put("replyList", replies);
        return row;
    }

    static Map<String, Object> comment(Comment c, Post p) {
        Author a = author(c.replyUserId);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", c.id);
        row.put("invitationId", c.invitationId);
        row.put("replyUserId", c.replyUserId);
        row.put("replyName", a.nickName);
        row.put("replyImg", a.headImg);
        row.put("replyInviteCode", "");
        row.put("replyComment", c.replyComment);
        String[] t = ago(c.time);
        row.put("replyTime", t[0]);
        row.put("replyTimeType", t[1]);
        row.put("beReplyUserId", c.beReplyUserId);
        row.put("beReplyName", c.beReplyName);
        row.put("beReplyImg", c.beReplyImg);
        row.put("beReplyContent", c.beReplyContent);
        row.put("invitationContent", p.content);
        row.put("invitationUserName", author(p.userId).nickName);
        row.put("invitationUserImg", author(p.userId).headImg);
        row.put("userId", p.userId);
        row.put("delete", false);
        return row;
    }

    /** How long ago, as the app shows it: a number and its unit (刚刚, 分钟, 小时), or the date and 天. */
    static String[] ago(long time) {
        long s = Math.max(0, (System.currentTimeMillis() - time) / 1000);
        if (s < 60) {
            return new String[]{"", "刚刚"};
        }
        if (s < 3600) {
            return new String[]{String.valueOf(s / 60), "分钟"};
        }
        if (s < 86400) {
            return new String[]{String.valueOf(s / 3600), "小时"};
        }
        // older than a day: the date itself, which the app shows as it is
        return new String[]{new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new java.util.Date(time)), "天"};
    }

    /** Marks something new (comment, like, share) for user "to" from user "from". */
    public static void notify(String to, String from, String kind) {
        if (to != null && !to.isEmpty() && !to.equals(from)) {
            UNSEEN.computeIfAbsent(to, k -> ConcurrentHashMap.newKeySet()).add(kind);
        }
    }

    private static void seen(String me, String kind) {
        UNSEEN.getOrDefault(me, Collections.emptySet()).remove(kind);
    }

    private static int intParam(StubServer.Request r, String name, int def) {
        try {
            return r.param(name) == null ? def : Integer.parseInt(r.param(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
