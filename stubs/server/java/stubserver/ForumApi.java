/*
 * Replacement server standing in for the app's backend, which cannot be had.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The forum (BBS). Boards are catalogue rows of "bbsForums" {name, logo, color, tBbsFunctionId
 * (1 evaluation, 2 vote, 3 topic, 4 question, 5 notice), replyFlag (0 = replies allowed),
 * voteNum (most options of a poll), publishFlag (true = closed to users' posts: the app shows its
 * publish button for false), sponsorFlag (voting allowed), schoolId (0 = a
 * system board)}; the school tabs are the school area's "schoolTypes" {name, type: the schools'
 * type}. Posts are rows of
 * "posts" {type, bbsForumId, userId, userType, name, content, pictureList, score, createDate,
 * readTimes, reviewStatus ("0" pending, "1" passed, "2" rejected: hidden from others),
 * bbsLogDTOList, chooseSchema, endTime}; poll options "voteReplies" {bbsVoteId, content}, ballots
 * "voteRecords" {bbsVoteId, bbsVoteReplyId, userId, userType}, comments "postComments" {infoId,
 * bbsForumId, type, mainId, parentId, userId, userType, content, createTime, floor, topFlag}, and
 * follows "follows" {userId, userType, targetUserId, targetUserType, createDate}. Reading needs no
 * user; every write does.
 */
public final class ForumApi {

    public static final String USER_TYPE_STUDENT = "1";
    public static final String USER_TYPE_TEACHER = "4";
    public static final int TYPE_EVALUATION = 1;
    public static final int TYPE_VOTE = 2;
    public static final int TYPE_TOPIC = 3;
    public static final int TYPE_QUESTION = 4;
    public static final int TYPE_NOTICE = 5;
    /** The search-history type of the forum school search. */
    public static final String SEARCH_TYPE_FORUM_SCHOOL = "11";
    private static final List<String> POST_INFO_TYPES = Arrays.asList("1", "2", "3", "4", "5");

    private ForumApi() {
    }

    public static void register(ReplacementServer s) {
        s.register("bbs/get-bbs-system-forum", ForumApi::systemBoards);
        s.register("bbs/get-appoint-bbs-school-forum", ForumApi::schoolBoards);
        s.register("system/get-school-type/v1.1", ForumApi::schoolTypes);
        s.register("bbs/get-bbs-school-forum/v1.1", ForumApi::forumSchools);
        s.register("bbs/getschool-bbs-info", ForumApi::schoolInfo);
        s.register("bbs/get-all-school-bbs", ForumApi::schoolPosts);
        s.register("common/get-school-bbs-evaluation", r -> boardPosts(r, TYPE_EVALUATION));
        s.register("common/get-bbs-vote", r -> boardPosts(r, TYPE_VOTE));
        s.register("common/get-bbs-topic", r -> boardPosts(r, TYPE_TOPIC));
        s.register("common/get-school-bbs-question", r -> boardPosts(r, TYPE_QUESTION));
        s.register("common/get-school-bbs-notice", r -> boardPosts(r, TYPE_NOTICE));
        s.register("common/get-bbs-evaluation-detail", r -> postDetail(r, TYPE_EVALUATION));
        s.register("common/get-bbs-vote-detail", r -> postDetail(r, TYPE_VOTE));
        s.register("common/get-bbs-topic-detail", r -> postDetail(r, TYPE_TOPIC));
        s.register("common/get-bbs-question-detail", r -> postDetail(r, TYPE_QUESTION));
        s.register("common/get-bbs-notice-detail", r -> postDetail(r, TYPE_NOTICE));
        s.register("common/get-bbs-comment", r -> comments(r, false));
        s.register("common/get-bbs-comment-top", r -> comments(r, true));
        s.register("common/get-bbs-reply-comment", ForumApi::replies);
        s.register("common/get-bbs-comment-prise-user", ForumApi::commentThumbUsers);
        s.register("common/bbs-add-comment", ForumApi::addComment);
        s.register("common/save-bbs-topic", r -> publish(r, TYPE_TOPIC));
        s.register("common/save-bbs-question", r -> publish(r, TYPE_QUESTION));
        s.register("common/save-bbs-evaluation", ForumApi::publishEvaluation);
        s.register("common/save-bbs-vote", ForumApi::publishVote);
        s.register("common/save-bbs-vote-record", ForumApi::vote);
        s.register("common/get-user-bbs-evaluation", ForumApi::ownEvaluation);
        s.register("bbs/get-all-current-user-bbs", ForumApi::ownPosts);
        s.register("bbs/get-all-user-bbs", ForumApi::userPosts);
        s.register("common/get-collect-note", ForumApi::collectedPosts);
        s.register("common/add-follow", ForumApi::follow);
        s.register("common/delete-follow", ForumApi::unfollow);
        s.register("common/get-follow", ForumApi::followList);
    }

    // ---- people, shared with the articles ----

    /**
     * The row of a user of any type: "users" (matching userType), else the teacher or student
     * catalogue; null when there is none.
     */
    public static JsonObject personRow(Store store, final long id, final String userType) {
        if (userType == null) {
            return null;
        }
        JsonObject user = store.first("users", row -> Store.lng(row, "id") == id
                && userType.equals(ArticleApi.userType(row)));
        if (user != null) {
            return user;
        } else if (USER_TYPE_TEACHER.equals(userType)) {
            return store.find("teachers", id);
        } else if (USER_TYPE_STUDENT.equals(userType)) {
            return store.find("students", id);
        }
        return null;
    }

    /**
     * {nickname, avatar, grade} of a user of any type, empty texts when unknown.
     */
    public static JsonObject person(Store store, long id, String userType) {
        JsonObject row = personRow(store, id, userType);
        String nickname = row == null ? null : Store.str(row, "nickname");
        for (String key : new String[]{"name", "userName"}) {
            if ((nickname == null || nickname.isEmpty()) && row != null) {
                nickname = Store.str(row, key);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("nickname", nickname == null ? "" : nickname);
        String avatar = row == null ? null : Store.str(row, "avatar");
        out.addProperty("avatar", avatar == null ? "" : avatar);
        String grade = row == null ? null : Store.str(row, "grade");
        out.addProperty("grade", grade == null ? "" : grade);
        return out;
    }

    /**
     * The viewer's follow row of that user, or null (also without a viewer).
     */
    static JsonObject followRow(Store store, JsonObject viewer, final long targetId, final String targetType) {
        if (viewer == null || targetType == null) {
            return null;
        }
        final long userId = Store.lng(viewer, "id");
        final String userType = ArticleApi.userType(viewer);
        return store.first("follows", row -> Store.lng(row, "userId") == userId && userType.equals(Store.str(row, "userType"))
                && Store.lng(row, "targetUserId") == targetId && targetType.equals(Store.str(row, "targetUserType")));
    }

    public static boolean follows(Store store, JsonObject viewer, long targetId, String targetType) {
        return followRow(store, viewer, targetId, targetType) != null;
    }

    // ---- boards and schools ----

    static JsonObject boardView(JsonObject board) {
        return Store.pick(board, "id", "name", "logo", "color", "tBbsFunctionId", "replyFlag", "voteNum", "publishFlag",
                "sponsorFlag");
    }

    static JsonArray boards(Store store, final long schoolId) {
        List<JsonObject> rows = store.filter("bbsForums", row -> Store.lng(row, "schoolId") == schoolId);
        rows.sort(HomeApi.BY_SORT);
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(boardView(row));
        }
        return out;
    }

    /**
     * The boards of no school (SystemBean.object).
     */
    static Object systemBoards(Request r) {
        return boards(r.store(), 0);
    }

    /**
     * {id: schoolId}: the school's boards (SchoolForumBean.object), empty when it has none.
     */
    static Object schoolBoards(Request r) {
        return boards(r.store(), r.lng("id", 0));
    }

    /**
     * The school tabs of the forum home (ForumSchoolTypeBean.object).
     */
    static Object schoolTypes(Request r) {
        List<JsonObject> rows = new ArrayList<>(r.store().table("schoolTypes"));
        rows.sort(HomeApi.BY_SORT);
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(Store.pick(row, "id", "name"));
        }
        return out;
    }

    static JsonObject school(Store store, long id) {
        JsonObject school = store.find("schools", id);
        if (school == null) {
            throw new Refused("学校不存在");
        }
        return school;
    }

    static boolean hasBoards(Store store, final long schoolId) {
        return schoolId != 0 && store.first("bbsForums", row -> Store.lng(row, "schoolId") == schoolId) != null;
    }

    /**
     * {page, type: school tab id (0 = all), keyWord}: the schools that have boards, of that tab and
     * with the words in their name (ExchangeSchoolListBean.object).
     */
    static Object forumSchools(Request r) {
        final Store store = r.store();
        int type = r.integer("type", 0);
        final JsonObject tab = type == 0 ? null : store.find("schoolTypes", type);
        if (type != 0 && tab == null) {
            throw new Refused("学校类型不存在");
        }
        final String keyWord = r.str("keyWord", "").trim();
        CommonApi.logSearch(r, SEARCH_TYPE_FORUM_SCHOOL, keyWord);
        List<JsonObject> rows = store.filter("schools", row -> hasBoards(store, Store.lng(row, "id"))
                && (tab == null || Store.integer(row, "type") == Store.integer(tab, "type"))
                && (keyWord.isEmpty() || ArticleApi.contains(row, "name", keyWord)));
        rows.sort(HomeApi.BY_SORT);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject item = new JsonObject();
            item.addProperty("eduSchoolId", Store.lng(row, "id"));
            item.addProperty("schoolName", Store.str(row, "name"));
            item.addProperty("schoolPicture", Store.str(row, "picture"));
            items.add(item);
        }
        return Store.page(items, r.page(), r.size(), "modelList");
    }

    /**
     * The visible posts on a school's boards.
     */
    static List<JsonObject> schoolPostRows(final Store store, final long schoolId) {
        return store.filter("posts", row -> visible(row) && schoolOf(store, row) == schoolId);
    }

    /**
     * {id: schoolId}: the school's forum card: its posts and the users who posted or commented
     * there (SchoolForunDetailsBean.object).
     */
    static Object schoolInfo(Request r) {
        Store store = r.store();
        JsonObject school = school(store, r.lng("id", 0));
        List<JsonObject> posts = schoolPostRows(store, Store.lng(school, "id"));
        Set<String> users = new HashSet<>();
        for (JsonObject post : posts) {
            users.add(Store.str(post, "userType") + ":" + Store.lng(post, "userId"));
            for (JsonObject comment : store.where("postComments", "infoId", Store.str(post, "id"))) {
                users.add(Store.str(comment, "userType") + ":" + Store.lng(comment, "userId"));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("eduSchoolId", Store.lng(school, "id"));
        out.addProperty("schoolName", Store.str(school, "name"));
        out.addProperty("schoolPicture", Store.str(school, "picture"));
        out.addProperty("forumCount", posts.size());
        out.addProperty("userCount", users.size());
        return out;
    }

    /**
     * {id: schoolId, page}: every visible post on the school's boards, newest first.
     */
    static Object schoolPosts(Request r) {
        Store store = r.store();
        List<JsonObject> rows = schoolPostRows(store, Store.lng(school(store, r.lng("id", 0)), "id"));
        rows.sort(ArticleApi.newest("createDate"));
        return postPage(r, rows);
    }

    // ---- posts ----

    static boolean visible(JsonObject post) {
        return !"2".equals(Store.str(post, "reviewStatus"));
    }

    static long schoolOf(Store store, JsonObject post) {
        JsonObject board = store.find("bbsForums", Store.lng(post, "bbsForumId"));
        return board == null ? 0 : Store.lng(board, "schoolId");
    }

    static int commentCount(Store store, final long postId) {
        return store.count("postComments", row -> Store.lng(row, "infoId") == postId);
    }

    static long praiseCount(Store store, JsonObject post) {
        return Store.lng(post, "praiseTimes")
                + ArticleApi.reactions(store, "thumbUps", Store.str(post, "type"), Store.lng(post, "id"));
    }

    static JsonArray copyArray(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray().deepCopy() : new JsonArray();
    }

    /**
     * A post as TopicBean.ObjectBean.ModelListBean reads it, with its board's reply and vote flags.
     */
    static JsonObject postItem(Store store, JsonObject post) {
        long id = Store.lng(post, "id");
        JsonObject board = store.find("bbsForums", Store.lng(post, "bbsForumId"));
        JsonObject author = person(store, Store.lng(post, "userId"), Store.str(post, "userType"));
        JsonObject out = Store.pick(post, "id", "bbsForumId", "name", "userId", "createDate");
        out.addProperty("tBbsFunctionId", Store.integer(post, "type"));
        out.addProperty("userType", Store.integer(post, "userType"));
        out.addProperty("nickname", Store.str(author, "nickname"));
        out.addProperty("avatar", Store.str(author, "avatar"));
        out.add("pictureList", copyArray(post, "pictureList"));
        out.addProperty("commentTimes", String.valueOf(commentCount(store, id)));
        out.addProperty("praiseTimes", String.valueOf(praiseCount(store, post)));
        out.addProperty("readTimes", String.valueOf(Store.lng(post, "readTimes")));
        out.addProperty("score", (float) Store.dbl(post, "score"));
        out.addProperty("replyFlag", board == null ? 0 : Store.integer(board, "replyFlag"));
        out.addProperty("sponsorFlag", board != null && Store.bool(board, "sponsorFlag"));
        out.addProperty("reviewStatus", Store.str(post, "reviewStatus") == null ? "1" : Store.str(post, "reviewStatus"));
        out.add("bbsLogDTOList", copyArray(post, "bbsLogDTOList"));
        return out;
    }

    static JsonObject postPage(Request r, List<JsonObject> rows) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            items.add(postItem(r.store(), row));
        }
        return Store.page(items, r.page(), r.size(), "modelList");
    }

    /**
     * {page, [schoolId], [bbsForumId], sort (0 newest, 1 most comments)}: the visible posts of one
     * board type on that board or on that school's boards (TopicBean.object).
     */
    static Object boardPosts(Request r, final int type) {
        final Store store = r.store();
        final Long forumId = r.lng("bbsForumId");
        final Long schoolId = r.lng("schoolId");
        List<JsonObject> rows = store.filter("posts", row -> Store.integer(row, "type") == type && visible(row)
                && (forumId == null || Store.lng(row, "bbsForumId") == forumId)
                && (schoolId == null || schoolOf(store, row) == schoolId));
        rows.sort(ArticleApi.newest("createDate"));
        if (r.integer("sort", 0) == 1) {
            rows.sort(Comparator.comparingInt((JsonObject row) -> -commentCount(store, Store.lng(row, "id"))));
        }
        return postPage(r, rows);
    }

    /**
     * A post of that type that the viewer may see (rejected posts only by their author).
     */
    static JsonObject post(Store store, long id, int type, JsonObject viewer) {
        JsonObject post = store.find("posts", id);
        if (post == null || (type != 0 && Store.integer(post, "type") != type)
                || (!visible(post) && !owns(viewer, post))) {
            throw new Refused("帖子不存在或已删除");
        }
        return post;
    }

    static boolean owns(JsonObject user, JsonObject row) {
        return user != null && Store.lng(user, "id") == Store.lng(row, "userId")
                && ArticleApi.userType(user).equals(Store.str(row, "userType"));
    }

    static List<JsonObject> ballots(Store store, final long voteId) {
        return store.filter("voteRecords", row -> Store.lng(row, "bbsVoteId") == voteId);
    }

    /**
     * {id}: one post (TopicDetailBean.object = PostDetailBean); each call counts one read. A poll
     * also carries its options with their counts, the number of voters and the viewer's choice.
     */
    static Object postDetail(Request r, int type) {
        Store store = r.store();
        JsonObject viewer = r.user();
        JsonObject post = post(store, r.lng("id", 0), type, viewer);
        long id = Store.lng(post, "id");
        post.addProperty("readTimes", Store.lng(post, "readTimes") + 1);
        JsonObject board = store.find("bbsForums", Store.lng(post, "bbsForumId"));
        long userId = Store.lng(post, "userId");
        String userType = Store.str(post, "userType");
        JsonObject author = person(store, userId, userType);
        JsonObject out = Store.pick(post, "name", "content", "createDate", "readTimes");
        out.addProperty("userId", userId);
        out.addProperty("userType", Store.integer(post, "userType"));
        out.addProperty("nickname", Store.str(author, "nickname"));
        out.addProperty("avatar", Store.str(author, "avatar"));
        out.addProperty("grade", Store.str(author, "grade"));
        if (type == TYPE_EVALUATION) {
            out.addProperty("score", (float) Store.dbl(post, "score"));
        }
        out.addProperty("praiseTimes", praiseCount(store, post));
        out.addProperty("follow", follows(store, viewer, userId, userType) ? 1 : 0);
        out.addProperty("replyFlag", board == null ? 0 : Store.integer(board, "replyFlag"));
        out.add("pictureList", copyArray(post, "pictureList"));
        out.add("bbsLogDTOList", copyArray(post, "bbsLogDTOList"));
        if (type == TYPE_VOTE) {
            List<JsonObject> ballots = ballots(store, id);
            Set<String> voters = new HashSet<>();
            Set<Long> mine = new HashSet<>();
            for (JsonObject ballot : ballots) {
                voters.add(Store.str(ballot, "userType") + ":" + Store.lng(ballot, "userId"));
                if (owns(viewer, ballot)) {
                    mine.add(Store.lng(ballot, "bbsVoteReplyId"));
                }
            }
            out.addProperty("chooseSchema", Store.integer(post, "chooseSchema"));
            out.addProperty("chooseCount", voters.size());
            out.addProperty("userVoteFlag", mine.isEmpty() ? 0 : 1);
            out.addProperty("endTime", Store.str(post, "endTime"));
            JsonArray options = new JsonArray();
            for (JsonObject option : options(store, id)) {
                final long optionId = Store.lng(option, "id");
                JsonObject item = Store.pick(option, "id", "content");
                item.addProperty("chooseTimes", store.count("voteRecords", row -> Store.lng(row, "bbsVoteReplyId") == optionId));
                item.addProperty("userVoteFlag", mine.contains(optionId) ? 1 : 0);
                options.add(item);
            }
            out.add("saveBbsVoteReplyDTOList", options);
        }
        return out;
    }

    static List<JsonObject> options(Store store, final long voteId) {
        List<JsonObject> rows = store.filter("voteReplies", row -> Store.lng(row, "bbsVoteId") == voteId);
        rows.sort(Comparator.comparingLong((JsonObject row) -> Store.lng(row, "id")));
        return rows;
    }

    // ---- comments ----

    static String commentThumbType(JsonObject post) {
        return String.valueOf(Store.integer(post, "type") + ArticleApi.POST_COMMENT_OFFSET);
    }

    /**
     * The time of a top-level comment's latest reply, or its own.
     */
    static String lastActivity(Store store, JsonObject comment) {
        String last = Store.str(comment, "createTime");
        for (JsonObject reply : ArticleApi.replies(store, "postComments", Store.lng(comment, "id"))) {
            String time = Store.str(reply, "createTime");
            if (time != null && (last == null || time.compareTo(last) > 0)) {
                last = time;
            }
        }
        return last == null ? "" : last;
    }

    /**
     * {bbsForumId, infoId: post id, type, sort, page}: a post's top-level comments (only the
     * featured ones for the top list). sort % 4: 0 floor, 1 floor descending, 2 latest reply
     * oldest first, 3 latest reply newest first (CommentListBean).
     */
    static Object comments(Request r, boolean top) {
        final Store store = r.store();
        JsonObject viewer = r.user();
        JsonObject post = post(store, r.lng("infoId", 0), 0, viewer);
        final long postId = Store.lng(post, "id");
        List<JsonObject> rows = store.filter("postComments", row -> Store.lng(row, "infoId") == postId
                && Store.lng(row, "mainId") == 0 && (!top || Store.bool(row, "topFlag")));
        int sort = Math.abs(r.integer("sort", 0)) % 4;
        Comparator<JsonObject> byFloor = Comparator.comparingInt((JsonObject row) -> Store.integer(row, "floor"));
        Comparator<JsonObject> byActivity = Comparator.comparing((JsonObject row) -> lastActivity(store, row));
        if (sort == 1) {
            rows.sort(byFloor.reversed());
        } else if (sort == 2) {
            rows.sort(byActivity.thenComparing(byFloor));
        } else if (sort == 3) {
            rows.sort(byActivity.thenComparing(byFloor).reversed());
        } else {
            rows.sort(byFloor);
        }
        String thumbType = commentThumbType(post);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            items.add(ArticleApi.commentView(store, "postComments", row, thumbType, viewer));
        }
        return Store.page(items, r.page(), r.size(), "articleCommentDTOS");
    }

    static JsonObject comment(Store store, long id) {
        JsonObject comment = store.find("postComments", id);
        if (comment == null) {
            throw new Refused("评论不存在");
        }
        return comment;
    }

    /**
     * {page, type, bbsForumId, infoId, evaluationId}: the replies under a top-level comment,
     * oldest first.
     */
    static Object replies(Request r) {
        Store store = r.store();
        JsonObject main = comment(store, r.lng("evaluationId", 0));
        JsonObject post = post(store, Store.lng(main, "infoId"), 0, r.user());
        JsonObject viewer = r.user();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : ArticleApi.replies(store, "postComments", Store.lng(main, "id"))) {
            items.add(ArticleApi.commentView(store, "postComments", row, commentThumbType(post), viewer));
        }
        return Store.page(items, r.page(), r.size(), "articleCommentDTOS");
    }

    /**
     * {page, type, bbsForumId, infoId, evaluationId}: who liked a post comment.
     */
    static Object commentThumbUsers(Request r) {
        JsonObject comment = comment(r.store(), r.lng("evaluationId", 0));
        return ArticleApi.thumbUsers(r, String.valueOf(Store.integer(comment, "type") + ArticleApi.POST_COMMENT_OFFSET),
                Store.lng(comment, "id"));
    }

    /**
     * {bbsForumId, infoId: post id, content, mainId, bbsEvaluationId}: a comment ("0"/"0" top
     * level, taking the next floor) or a reply; refused on a board closed to replies.
     */
    static Object addComment(Request r) {
        JsonObject user = r.requireUser();
        Store store = r.store();
        JsonObject post = post(store, r.lng("infoId", 0), 0, user);
        JsonObject board = store.find("bbsForums", Store.lng(post, "bbsForumId"));
        if (board != null && Store.integer(board, "replyFlag") != 0) {
            throw new Refused("当前主题已设置为不允许回复");
        }
        JsonObject row = ArticleApi.newComment(store, "postComments", "infoId", Store.lng(post, "id"), user,
                r.str("content"), r.lng("mainId"), r.lng("bbsEvaluationId"));
        row.addProperty("bbsForumId", Store.lng(post, "bbsForumId"));
        row.addProperty("type", Store.integer(post, "type"));
        row.addProperty("topFlag", false);
        store.insert("postComments", row);
        return Reply.message("评论成功");
    }

    // ---- publishing ----

    /**
     * The board to publish a post of that type on, refused when it is missing, of another type or
     * closed to users' posts.
     */
    static JsonObject publishBoard(Store store, Long id, int type) {
        JsonObject board = id == null ? null : store.find("bbsForums", id);
        if (board == null) {
            throw new Refused("讨论区不存在");
        }
        if (Store.integer(board, "tBbsFunctionId") != type) {
            throw new Refused("该讨论区不能发布此类内容");
        }
        if (Store.bool(board, "publishFlag")) {
            throw new Refused("该讨论区暂不开放发布");
        }
        return board;
    }

    static String requireText(String value, String message) {
        if (value == null || value.trim().isEmpty()) {
            throw new Refused(message);
        }
        return value.trim();
    }

    /**
     * A new post row, pending review, with the pictures of the body's "picture" list.
     */
    static JsonObject newPost(JsonObject user, JsonObject board, int type, String name, String content, JsonElement pictures) {
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        row.addProperty("bbsForumId", Store.lng(board, "id"));
        row.addProperty("userId", Store.lng(user, "id"));
        row.addProperty("userType", ArticleApi.userType(user));
        row.addProperty("name", name);
        row.addProperty("content", content);
        JsonArray pictureList = new JsonArray();
        for (String picture : ArticleApi.strings(pictures)) {
            pictureList.add(picture);
        }
        row.add("pictureList", pictureList);
        row.addProperty("createDate", Store.now());
        row.addProperty("readTimes", 0);
        row.addProperty("reviewStatus", "0");
        row.add("bbsLogDTOList", new JsonArray());
        return row;
    }

    /**
     * {bbsForumId, name, content, picture}: a topic or a question.
     */
    static Object publish(Request r, int type) {
        JsonObject user = r.requireUser();
        JsonObject board = publishBoard(r.store(), r.lng("bbsForumId"), type);
        String name = requireText(r.str("name"), "请输入标题");
        String content = requireText(r.str("content"), "请输入内容");
        r.store().insert("posts", newPost(user, board, type, name, content, r.json().get("picture")));
        return Reply.message("发布成功");
    }

    /**
     * The user's evaluation on a board, or null.
     */
    static JsonObject evaluationOf(Store store, final JsonObject user, final long boardId) {
        return store.first("posts", row -> Store.integer(row, "type") == TYPE_EVALUATION
                && Store.lng(row, "bbsForumId") == boardId && owns(user, row));
    }

    /**
     * {bbsForumId, name, content, score (0–5), picture}: the user's one evaluation of a board.
     */
    static Object publishEvaluation(Request r) {
        JsonObject user = r.requireUser();
        JsonObject board = publishBoard(r.store(), r.lng("bbsForumId"), TYPE_EVALUATION);
        if (evaluationOf(r.store(), user, Store.lng(board, "id")) != null) {
            throw new Refused("您已经评价过了");
        }
        String content = requireText(r.str("content"), "请输入评价内容");
        Double score = r.dbl("score");
        if (score == null || score < 0 || score > 5) {
            throw new Refused("请选择评分");
        }
        JsonObject row = newPost(user, board, TYPE_EVALUATION, r.str("name", content), content, r.json().get("picture"));
        row.addProperty("score", score);
        r.store().insert("posts", row);
        return Reply.message("评价成功");
    }

    /**
     * {id: bbsForumId}: the user's evaluation of a board (EvaluationBean.object), none when there
     * is none.
     */
    static Object ownEvaluation(Request r) {
        JsonObject user = r.requireUser();
        JsonObject row = evaluationOf(r.store(), user, r.lng("id", 0));
        if (row == null) {
            return null;
        }
        JsonObject out = Store.pick(row, "content");
        out.addProperty("score", (float) Store.dbl(row, "score"));
        return out;
    }

    /**
     * PublishVoteBean {bbsForumId, name, content, picture, chooseSchema "0" single / "1" multiple,
     * day, saveBbsVoteReplyVM [{content}]}: a poll open for that many days, with at most the
     * board's voteNum options.
     */
    static Object publishVote(Request r) {
        JsonObject user = r.requireUser();
        Store store = r.store();
        JsonObject board = publishBoard(store, r.lng("bbsForumId"), TYPE_VOTE);
        String name = requireText(r.str("name"), "请输入标题");
        String content = requireText(r.str("content"), "请输入内容");
        String schema = r.str("chooseSchema", "0");
        if (!"0".equals(schema) && !"1".equals(schema)) {
            throw new Refused("请选择投票方式");
        }
        Integer day = r.integer("day");
        if (day == null || day <= 0) {
            throw new Refused("请选择投票期限");
        }
        List<String> options = new ArrayList<>();
        JsonElement list = r.json().get("saveBbsVoteReplyVM");
        if (list != null && list.isJsonArray()) {
            for (JsonElement item : list.getAsJsonArray()) {
                String option = item.isJsonObject() ? Store.str(item.getAsJsonObject(), "content") : null;
                if (option != null && !option.trim().isEmpty()) {
                    options.add(option.trim());
                }
            }
        }
        if (options.isEmpty()) {
            throw new Refused("投票项不能为空");
        }
        int max = Store.integer(board, "voteNum");
        if (max > 0 && options.size() > max) {
            throw new Refused("投票项最多" + max + "个");
        }
        JsonObject row = newPost(user, board, TYPE_VOTE, name, content, r.json().get("picture"));
        row.addProperty("chooseSchema", Integer.parseInt(schema));
        row.addProperty("endTime", Store.format(System.currentTimeMillis() + day * 24L * 60 * 60 * 1000));
        store.insert("posts", row);
        for (String option : options) {
            JsonObject reply = new JsonObject();
            reply.addProperty("bbsVoteId", Store.lng(row, "id"));
            reply.addProperty("content", option);
            store.insert("voteReplies", reply);
        }
        return Reply.message("发布成功");
    }

    /**
     * {bbsVoteId, bbsVoteReplyId: [option ids]}: the user's one ballot on an open poll (one
     * option unless it is multiple choice).
     */
    static Object vote(Request r) {
        JsonObject user = r.requireUser();
        Store store = r.store();
        JsonObject post = post(store, r.lng("bbsVoteId", 0), TYPE_VOTE, user);
        long voteId = Store.lng(post, "id");
        JsonObject board = store.find("bbsForums", Store.lng(post, "bbsForumId"));
        if (board != null && (!Store.bool(board, "sponsorFlag") || Store.integer(board, "replyFlag") != 0)) {
            throw new Refused("当前投票不允许参与");
        }
        String endTime = Store.str(post, "endTime");
        if (endTime != null && endTime.compareTo(Store.now()) < 0) {
            throw new Refused("投票已结束");
        }
        for (JsonObject ballot : ballots(store, voteId)) {
            if (owns(user, ballot)) {
                throw new Refused("您已经投过票了");
            }
        }
        Set<Long> chosen = new HashSet<>();
        for (String id : ArticleApi.strings(r.json().get("bbsVoteReplyId"))) {
            JsonObject option;
            try {
                option = store.find("voteReplies", (long) Double.parseDouble(id));
            } catch (NumberFormatException e) {
                option = null;
            }
            if (option == null || Store.lng(option, "bbsVoteId") != voteId) {
                throw new Refused("投票选项不存在");
            }
            chosen.add(Store.lng(option, "id"));
        }
        if (chosen.isEmpty()) {
            throw new Refused("您未选择任何选项");
        }
        if (Store.integer(post, "chooseSchema") == 0 && chosen.size() > 1) {
            throw new Refused("该投票为单选");
        }
        for (Long optionId : chosen) {
            JsonObject ballot = new JsonObject();
            ballot.addProperty("bbsVoteId", voteId);
            ballot.addProperty("bbsVoteReplyId", optionId);
            ballot.addProperty("userId", Store.lng(user, "id"));
            ballot.addProperty("userType", ArticleApi.userType(user));
            ballot.addProperty("createDate", Store.now());
            store.insert("voteRecords", ballot);
        }
        return Reply.message("投票成功");
    }

    // ---- a user's posts and collects ----

    /**
     * {page}: the user's own posts, newest first, whatever their review status.
     */
    static Object ownPosts(Request r) {
        final JsonObject user = r.requireUser();
        List<JsonObject> rows = r.store().filter("posts", row -> owns(user, row));
        rows.sort(ArticleApi.newest("createDate"));
        return postPage(r, rows);
    }

    /**
     * {userId, userType, page}: another user's visible posts, newest first.
     */
    static Object userPosts(Request r) {
        final long userId = r.lng("userId", 0);
        final String userType = r.require("userType");
        List<JsonObject> rows = r.store().filter("posts", row -> visible(row) && Store.lng(row, "userId") == userId
                && userType.equals(Store.str(row, "userType")));
        rows.sort(ArticleApi.newest("createDate"));
        return postPage(r, rows);
    }

    /**
     * {page}: the posts the user collected, latest collect first.
     */
    static Object collectedPosts(Request r) {
        JsonObject user = r.requireUser();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject collect : ArticleApi.collected(r.store(), user, POST_INFO_TYPES)) {
            JsonObject post = r.store().find("posts", Store.lng(collect, "infoId"));
            if (post != null && visible(post) && Store.str(post, "type").equals(Store.str(collect, "infoType"))) {
                rows.add(post);
            }
        }
        return postPage(r, rows);
    }

    // ---- follows ----

    /**
     * {userType, userId}: follows that user.
     */
    static Object follow(Request r) {
        JsonObject user = r.requireUser();
        long targetId = r.lng("userId", 0);
        String targetType = r.require("userType");
        if (personRow(r.store(), targetId, targetType) == null) {
            throw new Refused("用户不存在");
        }
        if (Store.lng(user, "id") == targetId && ArticleApi.userType(user).equals(targetType)) {
            throw new Refused("不能关注自己");
        }
        if (follows(r.store(), user, targetId, targetType)) {
            throw new Refused("您已经关注过了");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", Store.lng(user, "id"));
        row.addProperty("userType", ArticleApi.userType(user));
        row.addProperty("targetUserId", targetId);
        row.addProperty("targetUserType", targetType);
        row.addProperty("createDate", Store.now());
        r.store().insert("follows", row);
        return Reply.message("关注成功");
    }

    /**
     * {userType, userId}: stops following that user.
     */
    static Object unfollow(Request r) {
        JsonObject user = r.requireUser();
        JsonObject row = followRow(r.store(), user, r.lng("userId", 0), r.require("userType"));
        if (row == null) {
            throw new Refused("您还没有关注该用户");
        }
        r.store().table("follows").remove(row);
        return Reply.message("已取消关注");
    }

    /**
     * {page}: the users the user follows, latest first (FollowListBean.object).
     */
    static Object followList(Request r) {
        JsonObject user = r.requireUser();
        final long userId = Store.lng(user, "id");
        final String userType = ArticleApi.userType(user);
        Store store = r.store();
        List<JsonObject> rows = store.filter("follows", row -> Store.lng(row, "userId") == userId
                && userType.equals(Store.str(row, "userType")));
        rows.sort(ArticleApi.newest("createDate"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            long targetId = Store.lng(row, "targetUserId");
            String targetType = Store.str(row, "targetUserType");
            JsonObject person = person(store, targetId, targetType);
            JsonObject item = new JsonObject();
            item.addProperty("quiltUserId", targetId);
            item.addProperty("quiltUserType", Store.integer(row, "targetUserType"));
            item.addProperty("nickname", Store.str(person, "nickname"));
            item.addProperty("avatar", Store.str(person, "avatar"));
            item.addProperty("pinyin", indexLetter(Store.str(person, "nickname")));
            items.add(item);
        }
        return Store.page(items, r.page(), r.size(), "modelList");
    }

    /**
     * The list index letter of a name: its first Latin letter upper-cased, else "#".
     */
    static String indexLetter(String name) {
        if (name != null && !name.isEmpty()) {
            char c = Character.toUpperCase(name.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }
}
