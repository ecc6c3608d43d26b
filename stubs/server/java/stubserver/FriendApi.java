/*
 * Replacement server standing in for the app's backend, which cannot be had.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.QuestionApi.Person;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Friends area: friend requests and friends, the blacklist, activity moments with their
 * visibility rules and comments, user home cards and fans.
 * <p>
 * Tables (users are named by id + userType everywhere):
 * <ul>
 * <li>friendRequests {userId, userType (sender), targetUserId, targetUserType, content, status
 * 0 pending / 3 accepted, read (seen by the target), createDate, updateDate}; a pending request
 * older than REQUEST_DAYS shows as expired (2)</li>
 * <li>friends {userId, userType, friendId, friendType, createDate}: one row per direction</li>
 * <li>blacklist {userId, userType, targetUserId, targetUserType, createDate}</li>
 * <li>activityBlacklist {userId, userType, friendId, friendType}: the friend may not see the
 * user's moments</li>
 * <li>moments {userId, userType, content, picture[], showStatus 1 all friends / 2 only me / 3 the
 * listed friends / 4 all friends but the listed, friends[{friendType, friendId}], createDate}</li>
 * <li>momentComments {infoId: moment, mainId: 0 or the first-level comment, evaluationId: the
 * comment answered or 0, userId, userType (writer), targetUserId, targetUserType, content,
 * createDate}</li>
 * <li>read here: follows {userId, userType, targetUserId, targetUserType} (written by the
 * follow endpoints of the forum area)</li>
 * </ul>
 */
public final class FriendApi {

    public static final String REQUESTS = "friendRequests";
    public static final String FRIENDS = "friends";
    public static final String BLACKLIST = "blacklist";
    public static final String MOMENT_BLACKLIST = "activityBlacklist";
    public static final String MOMENTS = "moments";
    public static final String MOMENT_COMMENTS = "momentComments";
    public static final String FOLLOWS = "follows";
    public static final int REQUEST_DAYS = 7;
    public static final int CHILD_PREVIEW = 3;

    private FriendApi() {
    }

    public static void register(ReplacementServer s) {
        s.register("common/add-bbs-friend", FriendApi::addFriend);
        s.register("common/agree-bbs-friend", FriendApi::agree);
        s.register("common/delete-bbs-friend", FriendApi::deleteFriend);
        s.register("common/get-bbs-friend-list", FriendApi::requests);
        s.register("common/get-bbs-friend-num", FriendApi::unreadRequests);
        s.register("common/get-friend-list", FriendApi::friendList);
        s.register("common/get-all-friend-by-nickname", FriendApi::searchUsers);

        s.register("common/add-blacklist", FriendApi::addBlacklist);
        s.register("common/delete-blacklist", FriendApi::deleteBlacklist);
        s.register("common/get-blacklist", FriendApi::blacklist);

        s.register("common/save-activity-blacklist", r -> momentBlacklist(r, true));
        s.register("common/delete-activity-blacklist", r -> momentBlacklist(r, false));
        s.register("common/save-bbs-activity", FriendApi::publish);
        s.register("common/get-activity", FriendApi::ownMoments);
        s.register("common/get-activity-by-follow", FriendApi::feed);
        s.register("common/get-activity-by-user", FriendApi::userMoments);
        s.register("common/get-activity-picture", FriendApi::friendDetail);
        s.register("common/add-article-evaluation", FriendApi::addComment);
        s.register("common/get-article-evaluation", FriendApi::comments);
        s.register("common/get-all-article-evaluation", FriendApi::replies);

        s.register("common/get-user-info", FriendApi::userInfo);
        s.register("common/get-user-fens-list", FriendApi::fans);
    }

    // ---- relations ----

    /**
     * A row pairing person with another (other's id and type under idKey / typeKey).
     */
    static Predicate<JsonObject> pair(final Person person, final String idKey, final String typeKey, final Person other) {
        return row -> person.owns(row) && other.is(Store.lng(row, idKey), Store.str(row, typeKey));
    }

    public static boolean friends(Store store, Person a, Person b) {
        return a != null && b != null && store.first(FRIENDS, pair(a, "friendId", "friendType", b)) != null;
    }

    public static boolean follows(Store store, Person user, Person target) {
        return user != null && target != null && store.first(FOLLOWS, pair(user, "targetUserId", "targetUserType", target)) != null;
    }

    static boolean blacklisted(Store store, Person user, Person target) {
        return store.first(BLACKLIST, pair(user, "targetUserId", "targetUserType", target)) != null;
    }

    static Person me(Request r) {
        return Person.of(r.requireUser());
    }

    /**
     * The person named by two body fields; refused when there is none.
     */
    static Person other(Request r, String idKey, String typeKey) {
        Person person = QuestionApi.person(r.store(), r.lng(idKey, 0), r.require(typeKey));
        if (person == null) {
            throw new Refused("用户不存在");
        }
        return person;
    }

    static Person author(Store store, JsonObject row) {
        return QuestionApi.person(store, Store.lng(row, "userId"), Store.str(row, "userType"));
    }

    static Person person(Store store, JsonObject row, String idKey, String typeKey) {
        return QuestionApi.person(store, Store.lng(row, idKey), Store.str(row, typeKey));
    }

    static JsonObject owned(Person person) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", person.id);
        row.addProperty("userType", person.type);
        return row;
    }

    // ---- friend requests and friends ----

    /**
     * {id, type: target user, content}: sends a friend request; sending again renews it.
     */
    static Object addFriend(Request r) {
        Person user = me(r);
        Store store = r.store();
        Person target = other(r, "id", "type");
        if (target.same(user)) {
            throw new Refused("不能添加自己为好友");
        }
        if (friends(store, user, target)) {
            throw new Refused("你们已经是好友了");
        }
        if (blacklisted(store, target, user)) {
            throw new Refused("对方拒绝接受你的好友申请");
        }
        JsonObject request = store.first(REQUESTS, pair(user, "targetUserId", "targetUserType", target)
                .and(row -> Store.integer(row, "status") == 0));
        String now = Store.now();
        if (request == null) {
            request = owned(user);
            request.addProperty("targetUserId", target.id);
            request.addProperty("targetUserType", target.type);
            request.addProperty("status", 0);
            store.insert(REQUESTS, request);
        }
        request.addProperty("content", r.str("content", ""));
        request.addProperty("read", false);
        request.addProperty("createDate", now);
        request.addProperty("updateDate", now);
        return Reply.message("好友申请已发送");
    }

    static boolean expired(JsonObject request) {
        String created = Store.str(request, "createDate");
        long limit = System.currentTimeMillis() - REQUEST_DAYS * 24L * 60 * 60 * 1000;
        return Store.integer(request, "status") == 0 && created != null && created.compareTo(Store.format(limit)) < 0;
    }

    static boolean addressedTo(JsonObject request, Person user) {
        return user.is(Store.lng(request, "targetUserId"), Store.str(request, "targetUserType"));
    }

    /**
     * {id: request id}: the target accepts a pending request; both become friends.
     */
    static Object agree(Request r) {
        Person user = me(r);
        Store store = r.store();
        JsonObject request = store.find(REQUESTS, r.lng("id", 0));
        if (request == null || !addressedTo(request, user)) {
            throw new Refused("好友申请不存在");
        }
        if (Store.integer(request, "status") != 0) {
            throw new Refused("已添加该好友");
        }
        if (expired(request)) {
            throw new Refused("该好友申请已过期");
        }
        Person sender = author(store, request);
        if (sender == null) {
            throw new Refused("用户不存在");
        }
        String now = Store.now();
        request.addProperty("status", 3);
        request.addProperty("updateDate", now);
        if (!friends(store, user, sender)) {
            link(store, user, sender, now);
            link(store, sender, user, now);
        }
        return Reply.message("已添加好友");
    }

    static void link(Store store, Person user, Person friend, String now) {
        JsonObject row = owned(user);
        row.addProperty("friendId", friend.id);
        row.addProperty("friendType", friend.type);
        row.addProperty("createDate", now);
        store.insert(FRIENDS, row);
    }

    /**
     * {id, type: the friend}: ends the friendship both ways.
     */
    static Object deleteFriend(Request r) {
        Person user = me(r);
        Store store = r.store();
        Person friend = other(r, "id", "type");
        if (!friends(store, user, friend)) {
            throw new Refused("对方不是你的好友");
        }
        store.deleteWhere(FRIENDS, pair(user, "friendId", "friendType", friend));
        store.deleteWhere(FRIENDS, pair(friend, "friendId", "friendType", user));
        return Reply.message("已删除好友");
    }

    /**
     * A person as FriendBean reads it.
     */
    static JsonObject friendBean(long id, Person person) {
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("userId", person.id);
        out.addProperty("userType", Integer.parseInt(person.type));
        out.addProperty("nickname", person.nickname());
        out.addProperty("avatar", person.avatar());
        return out;
    }

    /**
     * The requests the user sent or received, newest first, marking received ones read; status as
     * the user sees it: 0 waiting for the other, 1 to accept, 2 expired, 3 added.
     */
    static Object requests(Request r) {
        final Person user = me(r);
        Store store = r.store();
        List<JsonObject> rows = store.filter(REQUESTS, row -> user.owns(row) || addressedTo(row, user));
        rows.sort(Comparator.comparing((JsonObject row) -> String.valueOf(Store.str(row, "updateDate")))
                .thenComparingLong(row -> Store.lng(row, "id")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            boolean sent = user.owns(row);
            Person other = sent ? person(store, row, "targetUserId", "targetUserType") : author(store, row);
            if (other == null) {
                continue;
            }
            int status;
            if (Store.integer(row, "status") == 3) {
                status = 3;
            } else if (expired(row)) {
                status = 2;
            } else {
                status = sent ? 0 : 1;
            }
            JsonObject item = friendBean(Store.lng(row, "id"), other);
            item.addProperty("status", status);
            item.addProperty("content", Store.str(row, "content"));
            item.addProperty("updateDate", Store.str(row, "updateDate"));
            out.add(item);
            if (!sent) {
                row.addProperty("read", true);
            }
        }
        return out;
    }

    /**
     * FriendMsgCount.object: pending requests to the user not listed yet.
     */
    static Object unreadRequests(Request r) {
        final Person user = me(r);
        return r.store().count(REQUESTS, row -> addressedTo(row, user) && Store.integer(row, "status") == 0
                && !Store.bool(row, "read") && !expired(row));
    }

    /**
     * FriendListBean.object: the user's friends.
     */
    static Object friendList(Request r) {
        final Person user = me(r);
        Store store = r.store();
        JsonArray out = new JsonArray();
        for (JsonObject row : store.filter(FRIENDS, user::owns)) {
            Person friend = person(store, row, "friendId", "friendType");
            if (friend != null) {
                JsonObject item = friendBean(Store.lng(row, "id"), friend);
                item.addProperty("status", 3);
                item.addProperty("updateDate", Store.str(row, "createDate"));
                out.add(item);
            }
        }
        return out;
    }

    /**
     * {keyword}: other people whose nickname holds the keyword, to send a request to.
     */
    static Object searchUsers(Request r) {
        Person user = me(r);
        String keyword = r.str("keyword", "").trim();
        JsonArray out = new JsonArray();
        if (keyword.isEmpty()) {
            return out;
        }
        Store store = r.store();
        for (Person other : QuestionApi.people(store)) {
            if (!other.same(user) && other.nickname().contains(keyword)) {
                JsonObject item = friendBean(other.id, other);
                item.addProperty("status", friends(store, user, other) ? 3 : 0);
                out.add(item);
            }
        }
        return out;
    }

    // ---- blacklist ----

    /**
     * {userId, userType}
     */
    static Object addBlacklist(Request r) {
        Person user = me(r);
        Person target = other(r, "userId", "userType");
        if (target.same(user)) {
            throw new Refused("不能将自己加入黑名单");
        }
        if (blacklisted(r.store(), user, target)) {
            throw new Refused("该用户已在黑名单中");
        }
        JsonObject row = owned(user);
        row.addProperty("targetUserId", target.id);
        row.addProperty("targetUserType", target.type);
        row.addProperty("createDate", Store.now());
        r.store().insert(BLACKLIST, row);
        return Reply.message("已加入黑名单");
    }

    /**
     * {userId, userType}
     */
    static Object deleteBlacklist(Request r) {
        Person user = me(r);
        Person target = other(r, "userId", "userType");
        if (r.store().deleteWhere(BLACKLIST, pair(user, "targetUserId", "targetUserType", target)) == 0) {
            throw new Refused("该用户不在黑名单中");
        }
        return Reply.message("已移出黑名单");
    }

    /**
     * {page}: FollowListBean.object with FollowBean items, newest first.
     */
    static Object blacklist(Request r) {
        final Person user = me(r);
        Store store = r.store();
        List<JsonObject> rows = store.filter(BLACKLIST, user::owns);
        rows.sort(QuestionApi.NEWEST);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            Person target = person(store, row, "targetUserId", "targetUserType");
            if (target != null) {
                JsonObject item = new JsonObject();
                item.addProperty("quiltUserId", target.id);
                item.addProperty("quiltUserType", Integer.parseInt(target.type));
                item.addProperty("nickname", target.nickname());
                item.addProperty("avatar", target.avatar());
                items.add(item);
            }
        }
        return Store.page(items, r.page(), r.size(), "modelList");
    }

    // ---- moments ----

    /**
     * {friendType, friendId}: keep (save) the friend out of the user's moments, or let them see
     * the moments again (delete).
     */
    static Object momentBlacklist(Request r, boolean block) {
        Person user = me(r);
        Store store = r.store();
        Person friend = other(r, "friendId", "friendType");
        store.deleteWhere(MOMENT_BLACKLIST, pair(user, "friendId", "friendType", friend));
        if (block) {
            JsonObject row = owned(user);
            row.addProperty("friendId", friend.id);
            row.addProperty("friendType", friend.type);
            store.insert(MOMENT_BLACKLIST, row);
        }
        return Reply.message("设置成功");
    }

    static boolean momentBlocked(Store store, Person owner, Person viewer) {
        return store.first(MOMENT_BLACKLIST, pair(owner, "friendId", "friendType", viewer)) != null;
    }

    static boolean listed(JsonObject moment, Person viewer) {
        JsonElement friends = moment.get("friends");
        if (friends != null && friends.isJsonArray()) {
            for (JsonElement e : friends.getAsJsonArray()) {
                JsonObject f = e.getAsJsonObject();
                String type = Store.str(f, "friendType");
                if (Store.lng(f, "friendId") == viewer.id && (type == null || type.isEmpty() || viewer.type.equals(type))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The owner sees all their moments; a friend sees them by the moment's rule unless the owner
     * keeps the friend out of their moments; nobody else sees them.
     */
    public static boolean canSee(Store store, JsonObject moment, Person viewer) {
        if (viewer == null) {
            return false;
        }
        if (viewer.owns(moment)) {
            return true;
        }
        Person owner = author(store, moment);
        if (owner == null || !friends(store, owner, viewer) || momentBlocked(store, owner, viewer)) {
            return false;
        }
        switch (Store.integer(moment, "showStatus")) {
            case 2:
                return false;
            case 3:
                return listed(moment, viewer);
            case 4:
                return !listed(moment, viewer);
            default:
                return true;
        }
    }

    /**
     * PublishActiveBean {content, picture[], showStatus, userFriendVMList[{friendType, friendId}]}.
     */
    static Object publish(Request r) {
        Person user = me(r);
        String content = r.str("content", "").trim();
        JsonArray pictures = QuestionApi.list(r.json(), "picture");
        if (content.isEmpty() && pictures.size() == 0) {
            throw new Refused("请输入内容或选择图片");
        }
        int showStatus = r.integer("showStatus", 1);
        if (showStatus < 1 || showStatus > 4) {
            showStatus = 1;
        }
        JsonArray friends = new JsonArray();
        if (showStatus == 3 || showStatus == 4) {
            for (JsonElement e : QuestionApi.list(r.json(), "userFriendVMList")) {
                if (e.isJsonObject()) {
                    friends.add(Store.pick(e.getAsJsonObject(), "friendId", "friendType"));
                }
            }
        }
        JsonObject moment = owned(user);
        moment.addProperty("content", content);
        moment.add("picture", pictures);
        moment.addProperty("showStatus", showStatus);
        moment.add("friends", friends);
        moment.addProperty("createDate", Store.now());
        r.store().insert(MOMENTS, moment);
        return Reply.message("发布成功");
    }

    static JsonObject momentItem(Store store, JsonObject moment) {
        Person owner = author(store, moment);
        JsonObject out = new JsonObject();
        out.addProperty("id", Store.lng(moment, "id"));
        out.addProperty("userId", Store.lng(moment, "userId"));
        out.addProperty("userType", Store.str(moment, "userType"));
        out.addProperty("nickname", owner == null ? "" : owner.nickname());
        out.addProperty("avatar", owner == null ? "" : owner.avatar());
        out.addProperty("content", Store.str(moment, "content"));
        out.addProperty("time", Store.str(moment, "createDate"));
        out.add("picture", QuestionApi.copy(moment, "picture"));
        out.addProperty("showStatus", Store.integer(moment, "showStatus"));
        return out;
    }

    static Object momentPage(Request r, List<JsonObject> rows) {
        rows.sort(QuestionApi.NEWEST);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject moment : rows) {
            items.add(momentItem(r.store(), moment));
        }
        return Store.page(items, r.page(), r.size(), "modelList");
    }

    /**
     * {page}: the user's own moments.
     */
    static Object ownMoments(Request r) {
        final Person user = me(r);
        return momentPage(r, r.store().filter(MOMENTS, user::owns));
    }

    /**
     * {page}: the moments of the user and of friends that the user may see.
     */
    static Object feed(Request r) {
        final Person user = me(r);
        final Store store = r.store();
        return momentPage(r, store.filter(MOMENTS, m -> canSee(store, m, user)));
    }

    /**
     * {userId, userType, page}: one person's moments that the viewer may see.
     */
    static Object userMoments(Request r) {
        final Person viewer = me(r);
        final Store store = r.store();
        final Person owner = other(r, "userId", "userType");
        return momentPage(r, store.filter(MOMENTS, m -> owner.owns(m) && canSee(store, m, viewer)));
    }

    /**
     * {friendId, friendType}: FriendPictureBean.object — the friend's card, whether the friend
     * lets the user see their moments (friendStatus 1) with the pictures of the moments the user
     * may see, and whether the user lets the friend see their own moments (status 1) or not
     * (status 0, as the permissions screen and its launcher read it).
     */
    static Object friendDetail(Request r) {
        final Person user = me(r);
        final Store store = r.store();
        final Person friend = other(r, "friendId", "friendType");
        boolean open = friends(store, friend, user) && !momentBlocked(store, friend, user);
        JsonObject out = new JsonObject();
        out.addProperty("userId", friend.id);
        out.addProperty("userType", Integer.parseInt(friend.type));
        out.addProperty("nickname", friend.nickname());
        out.addProperty("avatar", friend.avatar());
        out.addProperty("friendStatus", open ? 1 : 0);
        out.addProperty("status", momentBlocked(store, user, friend) ? 0 : 1);
        JsonArray pictures = new JsonArray();
        if (open) {
            List<JsonObject> rows = store.filter(MOMENTS, m -> friend.owns(m) && canSee(store, m, user));
            rows.sort(QuestionApi.NEWEST);
            for (JsonObject moment : rows) {
                pictures.addAll(QuestionApi.copy(moment, "picture"));
            }
        }
        out.add("picture", pictures);
        return out;
    }

    // ---- moment comments ----

    static JsonObject visibleMoment(Request r, Person viewer) {
        JsonObject moment = r.store().find(MOMENTS, r.lng("infoId", 0));
        if (moment == null || !canSee(r.store(), moment, viewer)) {
            throw new Refused("该动态不存在或无权查看");
        }
        return moment;
    }

    /**
     * {infoId: moment, content, mainId: 0 or the first-level comment, evaluationId: the comment
     * answered or 0}
     */
    static Object addComment(Request r) {
        Person user = me(r);
        Store store = r.store();
        JsonObject moment = visibleMoment(r, user);
        String content = r.require("content");
        long mainId = r.lng("mainId", 0);
        long evaluationId = r.lng("evaluationId", 0);
        Person target = author(store, moment);
        if (mainId != 0) {
            JsonObject main = store.find(MOMENT_COMMENTS, mainId);
            if (main == null || Store.lng(main, "infoId") != Store.lng(moment, "id")) {
                throw new Refused("评论不存在");
            }
            if (Store.lng(main, "mainId") != 0) {
                mainId = Store.lng(main, "mainId");
            }
            JsonObject answered = evaluationId == 0 ? main : store.find(MOMENT_COMMENTS, evaluationId);
            if (answered == null) {
                throw new Refused("评论不存在");
            }
            target = author(store, answered);
        }
        JsonObject row = owned(user);
        row.addProperty("infoId", Store.lng(moment, "id"));
        row.addProperty("mainId", mainId);
        row.addProperty("evaluationId", evaluationId);
        row.addProperty("targetUserId", target == null ? 0 : target.id);
        row.addProperty("targetUserType", target == null ? "" : target.type);
        row.addProperty("content", content);
        row.addProperty("createDate", Store.now());
        store.insert(MOMENT_COMMENTS, row);
        return Reply.message("评论成功");
    }

    /**
     * A comment as CommentListBean.ArticleCommentDTOSBean reads it: replyUser* is the writer,
     * commentUserId/NickName the user answered; both avatars are the writer's, as the screens show
     * commentUserAvatar beside the writer's name.
     */
    static JsonObject commentItem(Store store, JsonObject c, Person viewer, boolean withChilds) {
        Person writer = author(store, c);
        Person target = person(store, c, "targetUserId", "targetUserType");
        JsonObject out = new JsonObject();
        out.addProperty("id", Store.lng(c, "id"));
        out.addProperty("infoId", Store.lng(c, "infoId"));
        out.addProperty("mainId", Store.lng(c, "mainId"));
        out.addProperty("parentId", Store.lng(c, "mainId"));
        out.addProperty("content", Store.str(c, "content"));
        out.addProperty("createTime", Store.str(c, "createDate"));
        out.addProperty("replyUserId", Store.lng(c, "userId"));
        out.addProperty("replyUserType", Store.integer(c, "userType"));
        out.addProperty("replyUserNickName", writer == null ? "" : writer.nickname());
        out.addProperty("replyUserAvatar", writer == null ? "" : writer.avatar());
        out.addProperty("commentUserAvatar", writer == null ? "" : writer.avatar());
        out.addProperty("commentUserId", target == null ? 0 : target.id);
        out.addProperty("commentUserType", target == null ? 0 : Integer.parseInt(target.type));
        out.addProperty("commentUserNickName", target == null ? "" : target.nickname());
        out.addProperty("follow", follows(store, viewer, writer));
        JsonArray childs = new JsonArray();
        if (withChilds) {
            List<JsonObject> replies = repliesOf(store, Store.lng(c, "id"));
            out.addProperty("nums", replies.size());
            for (JsonObject reply : replies.subList(0, Math.min(CHILD_PREVIEW, replies.size()))) {
                Person replyWriter = author(store, reply);
                Person replyTarget = person(store, reply, "targetUserId", "targetUserType");
                JsonObject child = new JsonObject();
                child.addProperty("id", Store.lng(reply, "id"));
                child.addProperty("content", Store.str(reply, "content"));
                child.addProperty("replyUserId", Store.lng(reply, "userId"));
                child.addProperty("replyUserNickName", replyWriter == null ? "" : replyWriter.nickname());
                child.addProperty("commentUserId", replyTarget == null ? 0 : replyTarget.id);
                child.addProperty("commentUserNickName", replyTarget == null ? "" : replyTarget.nickname());
                childs.add(child);
            }
        } else {
            out.addProperty("nums", 0);
        }
        out.add("childs", childs);
        return out;
    }

    static List<JsonObject> repliesOf(Store store, final long mainId) {
        List<JsonObject> rows = store.filter(MOMENT_COMMENTS, c -> Store.lng(c, "mainId") == mainId);
        rows.sort(QuestionApi.OLDEST);
        return rows;
    }

    /**
     * {page, infoId: moment, mainId "0"}: the moment's first-level comments, newest first, each
     * with its reply count and first replies.
     */
    static Object comments(Request r) {
        Person user = me(r);
        Store store = r.store();
        final JsonObject moment = visibleMoment(r, user);
        List<JsonObject> rows = store.filter(MOMENT_COMMENTS, c -> Store.lng(c, "infoId") == Store.lng(moment, "id")
                && Store.lng(c, "mainId") == 0);
        rows.sort(QuestionApi.NEWEST);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : rows) {
            items.add(commentItem(store, c, user, true));
        }
        return Store.page(items, r.page(), r.size(), "articleCommentDTOS");
    }

    /**
     * {infoId: moment, mainId: first-level comment, page}: its replies, oldest first.
     */
    static Object replies(Request r) {
        Person user = me(r);
        Store store = r.store();
        visibleMoment(r, user);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : repliesOf(store, r.lng("mainId", 0))) {
            items.add(commentItem(store, c, user, false));
        }
        return Store.page(items, r.page(), r.size(), "articleCommentDTOS");
    }

    // ---- user pages ----

    /**
     * {id, userType}: OtherUserInfoBean.object with whether the viewer follows the person and is
     * a friend.
     */
    static Object userInfo(Request r) {
        Person viewer = Person.of(r.user());
        Person user = other(r, "id", "userType");
        JsonObject out = HomeApi.userInfo(r.store(), user.row, user.type);
        out.addProperty("nickname", user.nickname());
        out.addProperty("avatar", user.avatar());
        out.addProperty("follow", follows(r.store(), viewer, user) ? 1 : 0);
        out.addProperty("friend", friends(r.store(), viewer, user) ? 1 : 0);
        return out;
    }

    /**
     * {page, userId, userType}: the person's followers, newest first, with whether the viewer
     * follows each (UserFansBean.object).
     */
    static Object fans(Request r) {
        Person viewer = Person.of(r.user());
        Store store = r.store();
        final Person user = other(r, "userId", "userType");
        List<JsonObject> rows = store.filter(FOLLOWS, f -> user.is(Store.lng(f, "targetUserId"), Store.str(f, "targetUserType")));
        rows.sort(QuestionApi.NEWEST);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject f : rows) {
            Person fan = author(store, f);
            if (fan != null) {
                JsonObject item = new JsonObject();
                item.addProperty("id", fan.id);
                item.addProperty("userType", fan.type);
                item.addProperty("nickname", fan.nickname());
                item.addProperty("avatar", fan.avatar());
                item.addProperty("follow", follows(store, viewer, fan) ? 1 : 0);
                items.add(item);
            }
        }
        return Store.page(items, r.page(), r.size(), "modelList");
    }
}
