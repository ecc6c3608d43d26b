/*
 * Replacement server standing in for the app's backend, which cannot be had.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Articles and the reactions shared by every kind of content: categories, lists, search, detail,
 * comments with floors and replies, the users who liked a comment, and like / collect / their
 * status. A reaction is a row {userId, userType, infoType, infoId, createDate} of "thumbUps" or
 * "collects" (thumb-downs, written by the Q&A area, are read from "thumbDowns"). infoType: 1–5 a
 * forum post of that board type, 6 an article, 7 an article comment, 8–12 a comment on a post of
 * board type 1–5, 13 / 14 a consulting / career question or answer. Article comments live in
 * "articleComments" {eduArticleId, mainId (0 = top level), parentId, userId, userType, content,
 * createTime, floor}.
 */
public final class ArticleApi {

    public static final String INFO_ARTICLE = "6";
    public static final String INFO_ARTICLE_COMMENT = "7";
    /** A post comment's infoType is its post's board type plus this. */
    public static final int POST_COMMENT_OFFSET = 7;
    /** The search-history type of the article search screen. */
    public static final String SEARCH_TYPE_ARTICLE = "4";

    /** Newest first by a date field, then by id. */
    static Comparator<JsonObject> newest(final String dateKey) {
        return Comparator.comparing((JsonObject row) -> Store.str(row, dateKey) == null ? "" : Store.str(row, dateKey))
                .thenComparingLong(row -> Store.lng(row, "id")).reversed();
    }

    private ArticleApi() {
    }

    public static void register(ReplacementServer s) {
        s.register("article/classify/list", ArticleApi::classifies);
        s.register("article/list", ArticleApi::list);
        s.register("article/search", ArticleApi::search);
        s.register("article/detail", ArticleApi::detail);
        s.register("common/article-comment", ArticleApi::addComment);
        s.register("common/get-article-comment", ArticleApi::comments);
        s.register("common/get-article-reply-comment", ArticleApi::replies);
        s.register("common/get-article-comment-prise-user", ArticleApi::commentThumbUsers);
        s.register("common/get-collect-article", ArticleApi::collectedArticles);
        s.register("common/create-user-thumbup", r -> react(r, "thumbUps", true));
        s.register("common/delete-user-thumbup", r -> react(r, "thumbUps", false));
        s.register("common/create-collect", r -> react(r, "collects", true));
        s.register("common/delete-collect", r -> react(r, "collects", false));
        s.register("system/get-collect-thumbup", ArticleApi::reactionStatus);
        s.register("update/systemAdviertisement-click-count", ArticleApi::adClick);
    }

    // ---- users and reactions, shared with the forum ----

    /**
     * The user's type, "2" (parent) when the row has none.
     */
    public static String userType(JsonObject user) {
        String type = Store.str(user, "userType");
        return type == null ? AccountApi.USER_TYPE_PARENT : type;
    }

    /**
     * Whether a reaction row of table exists for the user on (infoType, infoId).
     */
    public static JsonObject reaction(Store store, String table, JsonObject user, final String infoType, final long infoId) {
        if (user == null) {
            return null;
        }
        final long userId = Store.lng(user, "id");
        final String type = userType(user);
        return store.first(table, row -> Store.lng(row, "userId") == userId && type.equals(Store.str(row, "userType"))
                && infoType.equals(Store.str(row, "infoType")) && Store.lng(row, "infoId") == infoId);
    }

    /**
     * How many reactions of table are on (infoType, infoId).
     */
    public static int reactions(Store store, String table, final String infoType, final long infoId) {
        return store.count(table, row -> infoType.equals(Store.str(row, "infoType")) && Store.lng(row, "infoId") == infoId);
    }

    /**
     * The thing an infoType/infoId pair names, for the kinds this area and the forum keep; for
     * other kinds (13, 14) a row is not looked for and an empty object stands in.
     */
    static JsonObject target(Store store, String infoType, long infoId) {
        int type;
        try {
            type = Integer.parseInt(infoType);
        } catch (NumberFormatException e) {
            throw new Refused("不支持的类型");
        }
        if (type >= 1 && type <= 5) {
            JsonObject post = store.find("posts", infoId);
            return post != null && Store.integer(post, "type") == type ? post : null;
        } else if (type == 6) {
            JsonObject article = store.find("articles", infoId);
            return article != null && Store.integer(article, "status") == 1 ? article : null;
        } else if (type == 7) {
            return store.find("articleComments", infoId);
        } else if (type >= 8 && type <= 12) {
            JsonObject comment = store.find("postComments", infoId);
            return comment != null && Store.integer(comment, "type") + POST_COMMENT_OFFSET == type ? comment : null;
        } else if (type == 13 || type == 14) {
            return new JsonObject();
        }
        throw new Refused("不支持的类型");
    }

    /**
     * {infoType, infoId}: adds (create) or removes the user's like or collect.
     */
    static Object react(Request r, String table, boolean create) {
        JsonObject user = r.requireUser();
        String infoType = r.require("infoType");
        Long infoId = r.lng("infoId");
        if (infoId == null) {
            throw new Refused("缺少参数 infoId");
        }
        boolean thumb = "thumbUps".equals(table);
        JsonObject existing = reaction(r.store(), table, user, infoType, infoId);
        if (create) {
            if (target(r.store(), infoType, infoId) == null) {
                throw new Refused("内容不存在或已删除");
            }
            if (existing != null) {
                throw new Refused(thumb ? "您已经点过赞了" : "您已经收藏过了");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", Store.lng(user, "id"));
            row.addProperty("userType", userType(user));
            row.addProperty("infoType", infoType);
            row.addProperty("infoId", infoId);
            row.addProperty("createDate", Store.now());
            r.store().insert(table, row);
            return Reply.message(thumb ? "点赞成功" : "收藏成功");
        }
        if (existing == null) {
            throw new Refused(thumb ? "您还没有点赞" : "您还没有收藏");
        }
        r.store().table(table).remove(existing);
        return Reply.message(thumb ? "已取消点赞" : "已取消收藏");
    }

    /**
     * {infoType, infoId}: ArticleUserBean.object, each status 0 when done and 1 when not.
     */
    static Object reactionStatus(Request r) {
        JsonObject user = r.requireUser();
        String infoType = r.require("infoType");
        long infoId = r.lng("infoId", 0);
        JsonObject out = new JsonObject();
        out.addProperty("collectStatus", reaction(r.store(), "collects", user, infoType, infoId) != null ? 0 : 1);
        out.addProperty("thumbupStatus", reaction(r.store(), "thumbUps", user, infoType, infoId) != null ? 0 : 1);
        out.addProperty("thumbdownStatus", reaction(r.store(), "thumbDowns", user, infoType, infoId) != null ? 0 : 1);
        return out;
    }

    /**
     * The user's collects of these infoTypes, newest first.
     */
    public static List<JsonObject> collected(Store store, JsonObject user, final List<String> infoTypes) {
        final long userId = Store.lng(user, "id");
        final String type = userType(user);
        List<JsonObject> rows = store.filter("collects", row -> Store.lng(row, "userId") == userId
                && type.equals(Store.str(row, "userType")) && infoTypes.contains(Store.str(row, "infoType")));
        rows.sort(newest("createDate"));
        return rows;
    }

    // ---- comments, shared with the forum ----

    /**
     * A comment as CommentListBean.ArticleCommentDTOSBean reads it: the author as replyUser*, the
     * user answered as commentUser* (the author again on a top-level comment), likes of thumbType,
     * and on a top-level comment its floor, reply count and replies (oldest first).
     */
    public static JsonObject commentView(Store store, String table, JsonObject comment, String thumbType, JsonObject viewer) {
        long id = Store.lng(comment, "id");
        JsonObject out = Store.pick(comment, "id", "eduArticleId", "infoId", "bbsForumId", "mainId", "parentId", "content",
                "createTime", "floor");
        JsonObject author = ForumApi.person(store, Store.lng(comment, "userId"), Store.str(comment, "userType"));
        out.addProperty("replyUserId", Store.lng(comment, "userId"));
        out.addProperty("replyUserType", Store.integer(comment, "userType"));
        out.addProperty("replyUserNickName", Store.str(author, "nickname"));
        out.addProperty("replyUserAvatar", Store.str(author, "avatar"));
        JsonObject answered = comment;
        if (Store.lng(comment, "mainId") != 0) {
            JsonObject parent = store.find(table, Store.lng(comment, "parentId"));
            answered = parent == null ? store.find(table, Store.lng(comment, "mainId")) : parent;
        }
        if (answered != null) {
            JsonObject person = answered == comment ? author
                    : ForumApi.person(store, Store.lng(answered, "userId"), Store.str(answered, "userType"));
            out.addProperty("commentUserId", Store.lng(answered, "userId"));
            out.addProperty("commentUserType", Store.integer(answered, "userType"));
            out.addProperty("commentUserNickName", Store.str(person, "nickname"));
            out.addProperty("commentUserAvatar", Store.str(person, "avatar"));
        }
        out.addProperty("priseNums", reactions(store, "thumbUps", thumbType, id));
        out.addProperty("prise", reaction(store, "thumbUps", viewer, thumbType, id) != null);
        out.addProperty("follow", ForumApi.follows(store, viewer, Store.lng(comment, "userId"), Store.str(comment, "userType")));
        if (Store.lng(comment, "mainId") == 0) {
            List<JsonObject> children = replies(store, table, id);
            out.addProperty("nums", children.size());
            JsonArray childs = new JsonArray();
            for (JsonObject child : children) {
                JsonObject view = commentView(store, table, child, thumbType, null);
                childs.add(Store.pick(view, "id", "commentUserId", "commentUserNickName", "replyUserId", "replyUserNickName",
                        "content"));
            }
            out.add("childs", childs);
        } else {
            out.addProperty("nums", 0);
            out.add("childs", new JsonArray());
        }
        return out;
    }

    /**
     * The replies under a top-level comment, oldest first.
     */
    public static List<JsonObject> replies(Store store, String table, final long mainId) {
        List<JsonObject> rows = store.filter(table, row -> Store.lng(row, "mainId") == mainId);
        rows.sort(Comparator.comparingLong((JsonObject row) -> Store.lng(row, "id")));
        return rows;
    }

    /**
     * Builds a comment row on a subject (subjectKey = subjectId) for the user: top level when
     * mainId is 0 or absent (taking the next floor), otherwise a reply in mainId's thread to
     * parentId (the main comment itself when 0 or absent).
     */
    public static JsonObject newComment(Store store, String table, final String subjectKey, final long subjectId,
                                        JsonObject user, String content, Long mainId, Long parentId) {
        if (content == null || content.trim().isEmpty()) {
            throw new Refused("评论内容不能为空");
        }
        JsonObject row = new JsonObject();
        row.addProperty(subjectKey, subjectId);
        long main = mainId == null ? 0 : mainId;
        long parent = parentId == null ? 0 : parentId;
        if (main == 0 && parent != 0) {
            main = parent;
        }
        if (main != 0) {
            JsonObject mainRow = store.find(table, main);
            if (mainRow == null || Store.lng(mainRow, subjectKey) != subjectId) {
                throw new Refused("回复的评论不存在");
            }
            if (Store.lng(mainRow, "mainId") != 0) {
                main = Store.lng(mainRow, "mainId");
            }
            JsonObject parentRow = parent == 0 ? null : store.find(table, parent);
            if (parentRow == null || Store.lng(parentRow, subjectKey) != subjectId) {
                parent = main;
            }
            row.addProperty("mainId", main);
            row.addProperty("parentId", parent);
        } else {
            int floor = 0;
            for (JsonObject top : store.filter(table, c -> Store.lng(c, subjectKey) == subjectId && Store.lng(c, "mainId") == 0)) {
                floor = Math.max(floor, Store.integer(top, "floor"));
            }
            row.addProperty("mainId", 0);
            row.addProperty("parentId", 0);
            row.addProperty("floor", floor + 1);
        }
        row.addProperty("userId", Store.lng(user, "id"));
        row.addProperty("userType", userType(user));
        row.addProperty("content", content.trim());
        row.addProperty("createTime", Store.now());
        return row;
    }

    /**
     * The users who liked (infoType, infoId), newest first, as PriseUserListBean items, paged
     * under articleCommentDTOS.
     */
    public static JsonObject thumbUsers(Request r, final String infoType, final long infoId) {
        Store store = r.store();
        List<JsonObject> rows = store.filter("thumbUps", row -> infoType.equals(Store.str(row, "infoType"))
                && Store.lng(row, "infoId") == infoId);
        rows.sort(newest("createDate"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject person = ForumApi.person(store, Store.lng(row, "userId"), Store.str(row, "userType"));
            JsonObject item = new JsonObject();
            item.addProperty("userId", Store.str(row, "userId"));
            item.addProperty("userType", Store.integer(row, "userType"));
            item.addProperty("firstName", Store.str(person, "nickname"));
            item.addProperty("imageUrl", Store.str(person, "avatar"));
            items.add(item);
        }
        return Store.page(items, r.page(), r.size(), "articleCommentDTOS");
    }

    // ---- articles ----

    /**
     * A published article by id, refused when there is none.
     */
    static JsonObject article(Store store, long id) {
        JsonObject article = store.find("articles", id);
        if (article == null || Store.integer(article, "status") != 1) {
            throw new Refused("文章不存在或已下架");
        }
        return article;
    }

    /**
     * An article as ArticleListResponseBean.ArticleDTOSBean reads it.
     */
    static JsonObject listItem(JsonObject article) {
        return Store.pick(article, "id", "title", "author", "userName", "picture", "readTimes", "updateDate");
    }

    /**
     * Published articles for the user type, newest first, paged under articleDTOS.
     */
    static JsonObject articlePage(Request r, final String classify, final String keyword) {
        final String userType = r.str("userType");
        List<JsonObject> rows = r.store().filter("articles", row -> Store.integer(row, "status") == 1
                && (userType == null || Store.contains(row, "userTypes", userType))
                && (classify == null || classify.isEmpty() || classify.equals(Store.str(row, "eduArticleClassifyId")))
                && (keyword == null || contains(row, "title", keyword) || contains(row, "author", keyword)));
        rows.sort(newest("updateDate"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            items.add(listItem(row));
        }
        return Store.page(items, r.page(), r.size(), "articleDTOS");
    }

    static boolean contains(JsonObject row, String key, String part) {
        String value = Store.str(row, key);
        return value != null && value.contains(part);
    }

    /**
     * {userType}: the article categories meant for that user type (ArticleTypeResponseBean.object).
     */
    static Object classifies(Request r) {
        final String userType = r.str("userType");
        List<JsonObject> rows = r.store().filter("articleClassifies", row -> userType == null
                || Store.contains(row, "userTypes", userType));
        rows.sort(HomeApi.BY_SORT);
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(Store.pick(row, "id", "name"));
        }
        return out;
    }

    /**
     * {eduArticleClassifyId, userType, page}: one category's articles.
     */
    static Object list(Request r) {
        return articlePage(r, r.str("eduArticleClassifyId"), null);
    }

    /**
     * {userType, title, page, deviceIdentification}: articles whose title or author holds the
     * words; the words go to the device's search history.
     */
    static Object search(Request r) {
        String title = r.str("title", "").trim();
        CommonApi.logSearch(r, SEARCH_TYPE_ARTICLE, title);
        return articlePage(r, null, title);
    }

    /**
     * {id}: the article (ArticleDetailResponseBean.object); each call counts one read. The author
     * card comes from the author's user when the article has one.
     */
    static Object detail(Request r) {
        Store store = r.store();
        JsonObject article = article(store, r.lng("id", 0));
        long id = Store.lng(article, "id");
        article.addProperty("readTimes", Store.lng(article, "readTimes") + 1);
        JsonObject out = Store.pick(article, "title", "content", "userName", "updateDate", "readTimes");
        out.addProperty("thumbTimes", Store.lng(article, "thumbTimes") + reactions(store, "thumbUps", INFO_ARTICLE, id));
        String avatar = Store.str(article, "avatar");
        if (article.has("userId")) {
            long userId = Store.lng(article, "userId");
            String userType = Store.str(article, "userType");
            JsonObject author = ForumApi.person(store, userId, userType);
            out.addProperty("userId", userId);
            out.addProperty("userType", Store.integer(article, "userType"));
            avatar = Store.str(author, "avatar");
            out.addProperty("follow", ForumApi.follows(store, r.user(), userId, userType));
        } else {
            out.addProperty("follow", false);
        }
        out.addProperty("avatar", avatar == null ? "" : avatar);
        return out;
    }

    /**
     * {eduArticleId, content, mainId, eduArticleEvaluationId}: a comment ("0"/"0" top level) or a
     * reply in mainId's thread to eduArticleEvaluationId.
     */
    static Object addComment(Request r) {
        JsonObject user = r.requireUser();
        JsonObject article = article(r.store(), r.lng("eduArticleId", 0));
        JsonObject row = newComment(r.store(), "articleComments", "eduArticleId", Store.lng(article, "id"), user,
                r.str("content"), r.lng("mainId"), r.lng("eduArticleEvaluationId"));
        r.store().insert("articleComments", row);
        return Reply.message("评论成功");
    }

    /**
     * {eduArticleId, page}: the top-level comments, newest first (CommentListBean).
     */
    static Object comments(Request r) {
        Store store = r.store();
        final long articleId = Store.lng(article(store, r.lng("eduArticleId", 0)), "id");
        List<JsonObject> rows = store.filter("articleComments", row -> Store.lng(row, "eduArticleId") == articleId
                && Store.lng(row, "mainId") == 0);
        Collections.reverse(rows);
        JsonObject viewer = r.user();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            items.add(commentView(store, "articleComments", row, INFO_ARTICLE_COMMENT, viewer));
        }
        return Store.page(items, r.page(), r.size(), "articleCommentDTOS");
    }

    /**
     * {page, eduArticleId, evaluationId}: the replies under a top-level comment, oldest first.
     */
    static Object replies(Request r) {
        Store store = r.store();
        JsonObject main = store.find("articleComments", r.lng("evaluationId", 0));
        if (main == null) {
            throw new Refused("评论不存在");
        }
        JsonObject viewer = r.user();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : replies(store, "articleComments", Store.lng(main, "id"))) {
            items.add(commentView(store, "articleComments", row, INFO_ARTICLE_COMMENT, viewer));
        }
        return Store.page(items, r.page(), r.size(), "articleCommentDTOS");
    }

    /**
     * {page, eduArticleId, evaluationId} (or {id}): who liked an article comment.
     */
    static Object commentThumbUsers(Request r) {
        Long id = r.lng("evaluationId");
        return thumbUsers(r, INFO_ARTICLE_COMMENT, id == null ? r.lng("id", 0) : id);
    }

    /**
     * {page}: the user's collected articles, latest collect first.
     */
    static Object collectedArticles(Request r) {
        JsonObject user = r.requireUser();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject collect : collected(r.store(), user, Collections.singletonList(INFO_ARTICLE))) {
            JsonObject article = r.store().find("articles", Store.lng(collect, "infoId"));
            if (article != null && Store.integer(article, "status") == 1) {
                items.add(listItem(article));
            }
        }
        return Store.page(items, r.page(), r.size(), "articleDTOS");
    }

    /**
     * {id}: counts one click on an ad.
     */
    static Object adClick(Request r) {
        JsonObject ad = r.store().find("ads", r.lng("id", 0));
        if (ad == null) {
            throw new Refused("广告不存在");
        }
        ad.addProperty("clickCount", Store.lng(ad, "clickCount") + 1);
        return Reply.message("操作成功");
    }

    static List<String> strings(JsonElement element) {
        List<String> out = new ArrayList<>();
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (!item.isJsonNull()) {
                    out.add(item.getAsString());
                }
            }
        }
        return out;
    }
}
