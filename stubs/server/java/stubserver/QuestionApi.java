/*
 * Replacement server standing in for the app's backend, which cannot be had.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Q&A area: education-consultation questions (kind 1) and career-planning questions (kind 2),
 * their answers, the comments on answers, follows, invitations, top/shield flags, thumb-downs and
 * the system conventions shown while asking.
 * <p>
 * Tables (each row owned through userId + userType, as HomeApi counts them):
 * <ul>
 * <li>eduQuestions / careerQuestions {userId, userType, title, content, pics[], classIds[] (ids of
 * the guidance classify table the app picks from), gradeIds[] (eduGrades tab ids), reviewStatus 0
 * pending / 1 approved / 2 rejected, shieldFlag 0/1, topFlag (platform pick), createDate;
 * classifyId = the first class, which the course area counts per classify}</li>
 * <li>eduAnswers / careerAnswers {questionId, userId, userType, content, pics[], replyAnonymous,
 * replyFlag (1 = comments closed), replyReproduce, topFlag, shieldFlag, createDate}</li>
 * <li>eduAnswerComments / careerAnswerComments {answerId, parentId (0 = comment on the answer,
 * else the first-level comment replied under), targetId (what is answered), userId, userType,
 * content, createDate}; answers and comments of one kind share one id space, because the app
 * thumbs both with the same infoType.</li>
 * <li>questionFollows {userId, userType, questionType, questionId}</li>
 * <li>invitations {userId, userType (who invites), inviteUserId, inviteUserType, infoType,
 * infoId, pushed (false = logged until the question passes review), createDate}</li>
 * <li>thumbDowns {userId, userType, infoType "13" edu answer / "14" career answer, infoId}</li>
 * <li>read here, written by the like/collect area: thumbUps {userId, userType, infoType, infoId}
 * (answers and comments, infoType 13/14) and collects {userId, userType, infoType 13/14, infoId}
 * (the app collects questions under 13 edu / 14 career).</li>
 * <li>catalogue: systemConventions {type 4 edu / 6 career, name, content}; class names come from
 * the guidance classify table and from eduGrades.</li>
 * </ul>
 * Answer sort codes the app sends: 0 time ascending, 1 time descending, 2 comment count
 * ascending, 3 comment count descending, 4 top answers first.
 */
public final class QuestionApi {

    public static final String FOLLOWS = "questionFollows";
    public static final String INVITATIONS = "invitations";
    public static final String THUMB_DOWNS = "thumbDowns";
    public static final String THUMB_UPS = "thumbUps";
    public static final String COLLECTS = "collects";
    public static final String CONVENTIONS = "systemConventions";
    /** The guidance classify catalogue {id, eduGuidanceId, name} that classIds point at. */
    public static final String CLASSIFY = "guidanceClassifies";
    public static final int HOT_LIMIT = 10;
    public static final int PROMOTE_LIMIT = 20;
    public static final int CHILD_PREVIEW = 3;

    /** One of the two question kinds. */
    static final class Kind {
        final int type;
        final String questions;
        final String answers;
        final String comments;
        /** infoType of its answers (thumbs, top) and of its questions (collects). */
        final String infoType;
        /** Guidance section id the app sends for this kind (hot list, search, conventions). */
        final int guidanceId;

        Kind(int type, String questions, String answers, String comments, String infoType, int guidanceId) {
            this.type = type;
            this.questions = questions;
            this.answers = answers;
            this.comments = comments;
            this.infoType = infoType;
            this.guidanceId = guidanceId;
        }
    }

    static final Kind EDU = new Kind(1, "eduQuestions", "eduAnswers", "eduAnswerComments", "13", 4);
    static final Kind CAREER = new Kind(2, "careerQuestions", "careerAnswers", "careerAnswerComments", "14", 6);

    private QuestionApi() {
    }

    public static void register(ReplacementServer s) {
        s.register("common/add-invite-log", r -> invite(r, false));
        s.register("common/push-token-invitation", r -> invite(r, true));
        s.register("common/update-top-answer", r -> top(r, true));
        s.register("common/cancel-top-answer", r -> top(r, false));
        s.register("common/create-user-thumbdown", r -> thumbDown(r, true));
        s.register("common/delete-user-thumbdown", r -> thumbDown(r, false));
        s.register("common/get-answer-reply-flag", QuestionApi::replyFlag);
        s.register("common/update-advice-shield", r -> shieldQuestion(r, EDU));
        s.register("common/update-career-shield", r -> shieldQuestion(r, CAREER));
        s.register("common/update-advice-shield-flag", r -> shieldAnswer(r, EDU));
        s.register("common/update-career-shield-flag", r -> shieldAnswer(r, CAREER));

        s.register("edu/add-edu-question", r -> ask(r, EDU));
        s.register("edu/add-careers-question", r -> ask(r, CAREER));
        s.register("edu/add-edu-question-follow", r -> follow(r, EDU, true));
        s.register("edu/delete-edu-question-follow", r -> follow(r, EDU, false));
        s.register("edu/add-edu-respective-follow", r -> follow(r, CAREER, true));
        s.register("edu/delete-edu-respective-follow", r -> follow(r, CAREER, false));
        s.register("edu/edu-question-add-answer", r -> answer(r, EDU));
        s.register("edu/edu-careers-question-add-answer", r -> answer(r, CAREER));

        s.register("edu/get-question-details", r -> details(r, EDU));
        s.register("edu/get-careers-question-details", r -> details(r, CAREER));
        s.register("edu/get-question-guidance-classify", r -> classify(r, EDU));
        s.register("edu/get-careers-guidance-classify", r -> classify(r, CAREER));
        s.register("edu/get-question-answer", r -> answers(r, EDU, false));
        s.register("edu/get-top-question-answer", r -> answers(r, EDU, true));
        s.register("edu/get-careers-question-answer", r -> answers(r, CAREER, false));
        s.register("edu/get-top-careers-question-answer", r -> answers(r, CAREER, true));
        s.register("edu/get-answer-comment-list", r -> comments(r, EDU));
        s.register("edu/get-careers-answer-comment-list", r -> comments(r, CAREER));

        s.register("edu/get-question-list-by-four-gradeid", r -> byGrade(r, EDU));
        s.register("edu/get-careers-question-list-by-four-gradeid", r -> byGrade(r, CAREER));
        s.register("edu/get-question-list-by-classid", r -> byClass(r, EDU));
        s.register("edu/get-careers-question-list-by-classid", r -> byClass(r, CAREER));
        s.register("edu/get-question-list-by-top-flag", r -> topQuestions(r, EDU));
        s.register("edu/get-respective-list-by-top-flag", r -> topQuestions(r, CAREER));
        s.register("edu/get-hot-question-list", QuestionApi::hotQuestions);
        s.register("edu/get-question-list", QuestionApi::searchQuestions);
        s.register("edu/get-my-collect-careers-answer-list", QuestionApi::collectedQuestions);

        s.register("edu/get-my-question-list", r -> myQuestions(r, EDU));
        s.register("edu/get-my-careers-question-list", r -> myQuestions(r, CAREER));
        s.register("edu/get-current-careers-question-list", QuestionApi::selfQuestions);
        s.register("edu/get-user-careers-question-list", QuestionApi::userQuestions);
        s.register("edu/get-my-answer-list", r -> myAnswers(r, EDU));
        s.register("edu/get-my-careers-answer-list", r -> myAnswers(r, CAREER));
        s.register("edu/get-user-answer-list", QuestionApi::userAnswers);

        s.register("edu/get-advice-system-promote-user", r -> promoteUsers(r, EDU, false));
        s.register("edu/get-advice-nickname-promote-user", r -> promoteUsers(r, EDU, true));
        s.register("edu/get-career-system-promote-user", r -> promoteUsers(r, CAREER, false));
        s.register("edu/get-career-nickname-promote-user", r -> promoteUsers(r, CAREER, true));

        s.register("edu/get-system-convention-by-keyword", QuestionApi::conventions);
        s.register("edu/get-system-convention-details", QuestionApi::conventionDetails);
    }

    // ---- people, shared with FriendApi ----

    /**
     * A user of any type named by id + userType: parents are rows of "users", teachers (type 4) and
     * students (type 1) may also be rows of their catalogues (see ForumApi.personRow).
     */
    public static final class Person {
        public final long id;
        public final String type;
        public final JsonObject row;

        Person(long id, String type, JsonObject row) {
            this.id = id;
            this.type = type;
            this.row = row;
        }

        /** The logged-in user (a row of "users"), or null. */
        public static Person of(JsonObject user) {
            return user == null ? null : new Person(Store.lng(user, "id"), userType(user), user);
        }

        /** Whether row's userId + userType is this person. */
        public boolean owns(JsonObject row) {
            return Store.lng(row, "userId") == id && type.equals(Store.str(row, "userType"));
        }

        public boolean is(long otherId, String otherType) {
            return id == otherId && type.equals(otherType);
        }

        public boolean same(Person other) {
            return other != null && is(other.id, other.type);
        }

        public String nickname() {
            return QuestionApi.nickname(row);
        }

        public String avatar() {
            return QuestionApi.avatar(row);
        }
    }

    /**
     * The person with this id and userType (a row of "users" of any type when type is empty), or
     * null.
     */
    public static Person person(Store store, long id, String type) {
        if (type == null || type.isEmpty()) {
            JsonObject row = store.find("users", id);
            return row == null ? null : new Person(id, userType(row), row);
        }
        JsonObject row = ForumApi.personRow(store, id, type);
        return row == null ? null : new Person(id, type, row);
    }

    /**
     * Everyone who can ask, answer or befriend: the users, the teachers and the students.
     */
    public static List<Person> people(Store store) {
        List<Person> out = new ArrayList<>();
        for (JsonObject row : store.table("users")) {
            out.add(new Person(Store.lng(row, "id"), userType(row), row));
        }
        for (JsonObject row : store.table("teachers")) {
            out.add(new Person(Store.lng(row, "id"), ForumApi.USER_TYPE_TEACHER, row));
        }
        for (JsonObject row : store.table("students")) {
            out.add(new Person(Store.lng(row, "id"), ForumApi.USER_TYPE_STUDENT, row));
        }
        return out;
    }

    /**
     * The row of the person with this id and userType, or null.
     */
    public static JsonObject user(Store store, long id, String type) {
        Person person = person(store, id, type);
        return person == null ? null : person.row;
    }

    public static String userType(JsonObject user) {
        String type = Store.str(user, "userType");
        return type == null ? AccountApi.USER_TYPE_PARENT : type;
    }

    /**
     * Whether row's userId + userType is this user (false for no user).
     */
    public static boolean owns(JsonObject row, JsonObject user) {
        return user != null && Store.lng(row, "userId") == Store.lng(user, "id")
                && userType(user).equals(Store.str(row, "userType"));
    }

    /**
     * Whether the user row is the user named by id + type.
     */
    public static boolean is(JsonObject user, long id, String type) {
        return user != null && Store.lng(user, "id") == id && userType(user).equals(type);
    }

    /**
     * nickname, else name (teachers), else userName (students); "" for none.
     */
    public static String nickname(JsonObject user) {
        if (user == null) {
            return "";
        }
        for (String key : new String[]{"nickname", "name", "userName"}) {
            String name = Store.str(user, key);
            if (name != null && !name.isEmpty()) {
                return name;
            }
        }
        return "";
    }

    public static String avatar(JsonObject user) {
        String avatar = user == null ? null : Store.str(user, "avatar");
        return avatar == null ? "" : avatar;
    }

    /**
     * The author of a row owned through userId + userType.
     */
    static JsonObject author(Store store, JsonObject row) {
        return user(store, Store.lng(row, "userId"), Store.str(row, "userType"));
    }

    /**
     * Rows of table that belong to the user and match the info type and id.
     */
    static JsonObject mark(Store store, String table, final JsonObject user, final String infoType, final long infoId) {
        if (user == null) {
            return null;
        }
        return store.first(table, row -> owns(row, user) && infoType.equals(Store.str(row, "infoType"))
                && Store.lng(row, "infoId") == infoId);
    }

    static int marks(Store store, String table, final String infoType, final long infoId) {
        return store.count(table, row -> infoType.equals(Store.str(row, "infoType")) && Store.lng(row, "infoId") == infoId);
    }

    static JsonArray copy(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    static boolean contains(String text, String keyword) {
        return keyword == null || keyword.isEmpty() || (text != null && text.contains(keyword));
    }

    static Kind kindOfInfoType(String infoType) {
        if (EDU.infoType.equals(infoType)) {
            return EDU;
        } else if (CAREER.infoType.equals(infoType)) {
            return CAREER;
        }
        throw new Refused("类型错误");
    }

    static Kind kindOfGuidance(Integer id) {
        if (id != null && id == CAREER.guidanceId) {
            return CAREER;
        }
        return EDU;
    }

    /** Newest first, then the higher id. */
    static final Comparator<JsonObject> NEWEST = Comparator
            .comparing((JsonObject row) -> String.valueOf(Store.str(row, "createDate"))).reversed()
            .thenComparing(Comparator.comparingLong((JsonObject row) -> Store.lng(row, "id")).reversed());

    static final Comparator<JsonObject> OLDEST = Comparator
            .comparing((JsonObject row) -> String.valueOf(Store.str(row, "createDate")))
            .thenComparingLong(row -> Store.lng(row, "id"));

    // ---- questions ----

    static JsonObject question(Store store, Kind k, long id) {
        JsonObject q = store.find(k.questions, id);
        if (q == null) {
            throw new Refused("问题不存在");
        }
        return q;
    }

    /**
     * Approved and not shielded, or the viewer's own.
     */
    static boolean listed(JsonObject q, JsonObject viewer) {
        if (owns(q, viewer)) {
            return true;
        }
        return Store.integer(q, "reviewStatus") == 1 && Store.integer(q, "shieldFlag") == 0;
    }

    static int answerCount(Store store, Kind k, final long questionId) {
        return store.count(k.answers, a -> Store.lng(a, "questionId") == questionId);
    }

    static int followCount(Store store, Kind k, final long questionId) {
        return store.count(FOLLOWS, f -> Store.integer(f, "questionType") == k.type && Store.lng(f, "questionId") == questionId);
    }

    static boolean following(Store store, Kind k, final long questionId, final JsonObject viewer) {
        return viewer != null && store.first(FOLLOWS, f -> owns(f, viewer) && Store.integer(f, "questionType") == k.type
                && Store.lng(f, "questionId") == questionId) != null;
    }

    /**
     * An item of EduListBean: the question, its asker, counts, the viewer's follow/collect state
     * (collect 0 = collected, 1 = not, as the app reads it) and a preview of its first answer.
     */
    static JsonObject listItem(Store store, Kind k, JsonObject q, JsonObject viewer) {
        long id = Store.lng(q, "id");
        JsonObject asker = author(store, q);
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("title", Store.str(q, "title"));
        out.addProperty("questionType", k.type);
        out.addProperty("userId", Store.lng(q, "userId"));
        out.addProperty("userType", Store.integer(q, "userType"));
        out.addProperty("userNickname", nickname(asker));
        out.addProperty("avatar", avatar(asker));
        out.addProperty("answerNum", answerCount(store, k, id));
        out.addProperty("follow", following(store, k, id, viewer) ? 1 : 0);
        out.addProperty("followNum", followCount(store, k, id));
        out.addProperty("collect", mark(store, COLLECTS, viewer, k.infoType, id) != null ? 0 : 1);
        out.addProperty("shieldFlag", Store.integer(q, "shieldFlag") == 1);
        out.addProperty("reviewStatus", Store.integer(q, "reviewStatus"));
        List<JsonObject> answers = visibleAnswers(store, k, q, viewer);
        if (!answers.isEmpty()) {
            answers.sort(sorter(store, k, 4));
            JsonObject first = answers.get(0);
            out.addProperty("answer", Store.str(first, "content"));
            out.addProperty("answerNickname", nickname(author(store, first)));
            out.addProperty("replyAnonymous", Store.integer(first, "replyAnonymous"));
            JsonArray pics = copy(first, "pics");
            if (pics.size() > 0) {
                out.add("answerPicture", pics);
            }
        }
        return out;
    }

    /**
     * An item of MyQuesetionBean.
     */
    static JsonObject myItem(Store store, Kind k, JsonObject q) {
        long id = Store.lng(q, "id");
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("title", Store.str(q, "title"));
        out.addProperty("content", Store.str(q, "content"));
        out.addProperty("questionType", k.type);
        out.addProperty("reviewStatus", Store.integer(q, "reviewStatus"));
        out.addProperty("answerNum", answerCount(store, k, id));
        out.addProperty("followNum", followCount(store, k, id));
        out.addProperty("createDate", Store.str(q, "createDate"));
        out.add("pics", copy(q, "pics"));
        return out;
    }

    static List<JsonObject> listItems(Store store, Kind k, List<JsonObject> questions, JsonObject viewer) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject q : questions) {
            items.add(listItem(store, k, q, viewer));
        }
        return items;
    }

    /**
     * {title, content, pics[], classIds[]}: a new question waiting for review; object = its id.
     */
    static Object ask(Request r, Kind k) {
        JsonObject user = r.requireUser();
        String title = r.require("title");
        JsonObject q = new JsonObject();
        q.addProperty("userId", Store.lng(user, "id"));
        q.addProperty("userType", userType(user));
        q.addProperty("title", title);
        q.addProperty("content", r.str("content", ""));
        q.add("pics", list(r.json(), "pics"));
        JsonArray classIds = list(r.json(), "classIds");
        q.add("classIds", classIds);
        if (classIds.size() > 0) {
            q.addProperty("classifyId", classIds.get(0).getAsLong());
        }
        q.add("gradeIds", new JsonArray());
        q.addProperty("reviewStatus", 0);
        q.addProperty("shieldFlag", 0);
        q.addProperty("topFlag", false);
        q.addProperty("createDate", Store.now());
        r.store().insert(k.questions, q);
        return Reply.of("发布成功，请等待审核", String.valueOf(Store.lng(q, "id")));
    }

    static JsonArray list(JsonObject body, String key) {
        JsonElement e = body.get(key);
        JsonArray out = new JsonArray();
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (!item.isJsonNull()) {
                    out.add(item.deepCopy());
                }
            }
        }
        return out;
    }

    /**
     * {id}: QuestionBean.object; a question under review or rejected is shown to its asker only.
     */
    static Object details(Request r, Kind k) {
        JsonObject viewer = r.user();
        JsonObject q = question(r.store(), k, r.lng("id", 0));
        if (Store.integer(q, "reviewStatus") != 1 && !owns(q, viewer)) {
            throw new Refused("问题未通过审核");
        }
        long id = Store.lng(q, "id");
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("title", Store.str(q, "title"));
        out.addProperty("content", Store.str(q, "content"));
        out.add("pics", copy(q, "pics"));
        out.addProperty("userId", Store.lng(q, "userId"));
        out.addProperty("userType", Store.integer(q, "userType"));
        out.addProperty("followNum", followCount(r.store(), k, id));
        out.addProperty("follow", following(r.store(), k, id, viewer) ? 1 : 0);
        out.addProperty("shieldFlag", Store.integer(q, "shieldFlag"));
        out.addProperty("reviewStatus", Store.integer(q, "reviewStatus"));
        out.addProperty("createDate", Store.str(q, "createDate"));
        return out;
    }

    /**
     * {id: question id}: the names of the question's classes (EduFlowBean.object).
     */
    static Object classify(Request r, Kind k) {
        Store store = r.store();
        JsonObject q = question(store, k, r.lng("id", 0));
        Set<String> names = new LinkedHashSet<>();
        for (JsonElement id : copy(q, "classIds")) {
            String name = className(store, id.getAsLong());
            if (name != null) {
                names.add(name);
            }
        }
        for (JsonElement id : copy(q, "gradeIds")) {
            JsonObject grade = store.find("eduGrades", id.getAsLong());
            if (grade != null) {
                names.add(Store.str(grade, "name"));
            }
        }
        JsonArray out = new JsonArray();
        for (String name : names) {
            JsonObject item = new JsonObject();
            item.addProperty("name", name);
            item.addProperty("shieldFlag", Store.integer(q, "shieldFlag"));
            item.addProperty("topFlag", Store.bool(q, "topFlag"));
            out.add(item);
        }
        return out;
    }

    static String className(Store store, long id) {
        JsonObject row = store.find(CLASSIFY, id);
        return row == null ? null : Store.str(row, "name");
    }

    /**
     * {id: tab id, page}: listed questions filed under that eduGrades tab (or class).
     */
    static Object byGrade(Request r, Kind k) {
        final String id = r.require("id");
        final JsonObject viewer = r.user();
        List<JsonObject> rows = r.store().filter(k.questions, q -> listed(q, viewer)
                && Store.integer(q, "reviewStatus") == 1
                && (Store.contains(q, "gradeIds", id) || Store.contains(q, "classIds", id)));
        rows.sort(NEWEST);
        return Store.page(listItems(r.store(), k, rows, viewer), r.page(), r.size(), "modelList");
    }

    /**
     * {id: class id, page}: listed questions of that class.
     */
    static Object byClass(Request r, Kind k) {
        final String id = r.require("id");
        final JsonObject viewer = r.user();
        List<JsonObject> rows = r.store().filter(k.questions, q -> listed(q, viewer)
                && Store.integer(q, "reviewStatus") == 1 && Store.contains(q, "classIds", id));
        rows.sort(NEWEST);
        return Store.page(listItems(r.store(), k, rows, viewer), r.page(), r.size(), "modelList");
    }

    /**
     * The platform's picked questions for the guidance home.
     */
    static Object topQuestions(Request r, Kind k) {
        final JsonObject viewer = r.user();
        List<JsonObject> rows = r.store().filter(k.questions, q -> Store.bool(q, "topFlag")
                && Store.integer(q, "reviewStatus") == 1 && Store.integer(q, "shieldFlag") == 0);
        rows.sort(NEWEST);
        List<JsonObject> items = listItems(r.store(), k, rows, viewer);
        return Store.page(items, 1, Math.max(1, items.size()), "modelList");
    }

    /**
     * {id: 4 edu / 6 career, keyword}: the most answered and followed approved questions whose
     * title holds the keyword (HotQuestionListBean.object).
     */
    static Object hotQuestions(Request r) {
        final Store store = r.store();
        final Kind k = kindOfGuidance(r.integer("id"));
        final String keyword = r.str("keyword", "").trim();
        List<JsonObject> rows = store.filter(k.questions, q -> Store.integer(q, "reviewStatus") == 1
                && Store.integer(q, "shieldFlag") == 0 && contains(Store.str(q, "title"), keyword));
        rows.sort(Comparator.comparingInt((JsonObject q) -> -answerCount(store, k, Store.lng(q, "id")))
                .thenComparingInt(q -> -followCount(store, k, Store.lng(q, "id")))
                .thenComparing(NEWEST));
        JsonArray out = new JsonArray();
        for (JsonObject q : rows.subList(0, Math.min(HOT_LIMIT, rows.size()))) {
            long id = Store.lng(q, "id");
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("title", Store.str(q, "title"));
            item.addProperty("answerNum", answerCount(store, k, id));
            item.addProperty("followNum", followCount(store, k, id));
            out.add(item);
        }
        return out;
    }

    /**
     * {id: 4 edu / 6 career, keyword, page}: approved questions whose title or content holds the
     * keyword, paged (MyQuesetionBean).
     */
    static Object searchQuestions(Request r) {
        final Kind k = kindOfGuidance(r.integer("id"));
        final String keyword = r.str("keyword", "").trim();
        List<JsonObject> rows = r.store().filter(k.questions, q -> Store.integer(q, "reviewStatus") == 1
                && Store.integer(q, "shieldFlag") == 0
                && (contains(Store.str(q, "title"), keyword) || contains(Store.str(q, "content"), keyword)));
        rows.sort(NEWEST);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject q : rows) {
            items.add(myItem(r.store(), k, q));
        }
        return Store.page(items, r.page(), r.size(), "modelList");
    }

    /**
     * {page}: the questions of both kinds the user collected, newest collect first (EduListBean).
     */
    static Object collectedQuestions(Request r) {
        final JsonObject user = r.requireUser();
        Store store = r.store();
        List<JsonObject> marks = store.filter(COLLECTS, c -> owns(c, user)
                && (EDU.infoType.equals(Store.str(c, "infoType")) || CAREER.infoType.equals(Store.str(c, "infoType"))));
        marks.sort(NEWEST);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : marks) {
            Kind k = kindOfInfoType(Store.str(c, "infoType"));
            JsonObject q = store.find(k.questions, Store.lng(c, "infoId"));
            if (q != null) {
                items.add(listItem(store, k, q, user));
            }
        }
        return Store.page(items, r.page(), r.size(), "modelList");
    }

    /**
     * {page}: the user's own questions of one kind, every review state.
     */
    static Object myQuestions(Request r, Kind k) {
        final JsonObject user = r.requireUser();
        List<JsonObject> rows = r.store().filter(k.questions, q -> owns(q, user));
        rows.sort(NEWEST);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject q : rows) {
            items.add(myItem(r.store(), k, q));
        }
        return Store.page(items, r.page(), r.size(), "modelList");
    }

    /**
     * Both kinds of a user's questions, newest first; others see only approved ones.
     */
    static List<JsonObject> questionsOf(Store store, final long userId, final String type, final boolean self) {
        List<JsonObject> items = new ArrayList<>();
        for (final Kind k : new Kind[]{EDU, CAREER}) {
            for (JsonObject q : store.filter(k.questions, q -> Store.lng(q, "userId") == userId
                    && type.equals(Store.str(q, "userType")) && (self || Store.integer(q, "reviewStatus") == 1))) {
                items.add(myItem(store, k, q));
            }
        }
        items.sort(Comparator.comparing((JsonObject row) -> String.valueOf(Store.str(row, "createDate"))).reversed());
        return items;
    }

    static Object selfQuestions(Request r) {
        JsonObject user = r.requireUser();
        return Store.page(questionsOf(r.store(), Store.lng(user, "id"), userType(user), true), r.page(), r.size(), "modelList");
    }

    /**
     * {userId, userType, page}
     */
    static Object userQuestions(Request r) {
        JsonObject viewer = r.user();
        long userId = r.lng("userId", 0);
        String type = r.require("userType");
        return Store.page(questionsOf(r.store(), userId, type, is(viewer, userId, type)), r.page(), r.size(), "modelList");
    }

    /**
     * {id: question id}: follow.
     */
    static Object follow(Request r, Kind k, boolean add) {
        final JsonObject user = r.requireUser();
        final JsonObject q = question(r.store(), k, r.lng("id", 0));
        final long id = Store.lng(q, "id");
        boolean has = following(r.store(), k, id, user);
        if (add) {
            if (has) {
                throw new Refused("您已关注该问题");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", Store.lng(user, "id"));
            row.addProperty("userType", userType(user));
            row.addProperty("questionType", k.type);
            row.addProperty("questionId", id);
            row.addProperty("createDate", Store.now());
            r.store().insert(FOLLOWS, row);
            return Reply.message("关注成功");
        }
        if (!has) {
            throw new Refused("您还没有关注该问题");
        }
        r.store().deleteWhere(FOLLOWS, f -> owns(f, user) && Store.integer(f, "questionType") == k.type
                && Store.lng(f, "questionId") == id);
        return Reply.message("已取消关注");
    }

    /**
     * {id: question id, shieldFlag}: the asker shields or unshields the question.
     */
    static Object shieldQuestion(Request r, Kind k) {
        JsonObject user = r.requireUser();
        JsonObject q = question(r.store(), k, r.lng("id", 0));
        if (!owns(q, user)) {
            throw new Refused("只有提问者可以屏蔽问题");
        }
        boolean shield = r.bool("shieldFlag");
        q.addProperty("shieldFlag", shield ? 1 : 0);
        return Reply.message(shield ? "屏蔽成功" : "已取消屏蔽");
    }

    // ---- answers ----

    static JsonObject answerRow(Store store, Kind k, long id) {
        JsonObject a = store.find(k.answers, id);
        if (a == null) {
            throw new Refused("回答不存在");
        }
        return a;
    }

    /**
     * The question's answers the viewer may see: a shielded answer only to the asker and the
     * answerer.
     */
    static List<JsonObject> visibleAnswers(Store store, Kind k, final JsonObject q, final JsonObject viewer) {
        final long questionId = Store.lng(q, "id");
        final boolean asker = owns(q, viewer);
        return store.filter(k.answers, a -> Store.lng(a, "questionId") == questionId
                && (Store.integer(a, "shieldFlag") == 0 || asker || owns(a, viewer)));
    }

    static int commentCount(Store store, Kind k, final long answerId) {
        return store.count(k.comments, c -> Store.lng(c, "answerId") == answerId);
    }

    /**
     * Orders answers by the app's sort code.
     */
    static Comparator<JsonObject> sorter(final Store store, final Kind k, int sort) {
        switch (sort) {
            case 0:
                return OLDEST;
            case 1:
                return NEWEST;
            case 2:
                return Comparator.comparingInt((JsonObject a) -> commentCount(store, k, Store.lng(a, "id"))).thenComparing(OLDEST);
            case 3:
                return Comparator.comparingInt((JsonObject a) -> -commentCount(store, k, Store.lng(a, "id"))).thenComparing(NEWEST);
            default:
                return Comparator.comparingInt((JsonObject a) -> Store.bool(a, "topFlag") ? 0 : 1).thenComparing(NEWEST);
        }
    }

    /**
     * An answer as QuestionDeatilBean / CareerQuestionBean / MyAnswerBean items read it.
     */
    static JsonObject answerItem(Store store, Kind k, JsonObject a, JsonObject viewer) {
        long id = Store.lng(a, "id");
        JsonObject answerer = author(store, a);
        JsonObject q = store.find(k.questions, Store.lng(a, "questionId"));
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("type", k.type);
        out.addProperty("mainId", 0);
        out.addProperty("parentId", 0);
        out.addProperty("infoId", Store.lng(a, "questionId"));
        out.addProperty("questionContent", q == null ? "" : Store.str(q, "title"));
        out.addProperty("content", Store.str(a, "content"));
        out.add("pics", copy(a, "pics"));
        out.addProperty("replyUserId", Store.lng(a, "userId"));
        out.addProperty("replyUserType", Store.integer(a, "userType"));
        out.addProperty("replyUserNickName", nickname(answerer));
        out.addProperty("replyUserAvatar", avatar(answerer));
        out.addProperty("replyAnonymous", Store.integer(a, "replyAnonymous"));
        out.addProperty("replyFlag", Store.integer(a, "replyFlag"));
        out.addProperty("replyReproduce", Store.integer(a, "replyReproduce"));
        out.addProperty("topFlag", Store.bool(a, "topFlag"));
        out.addProperty("shieldFlag", Store.integer(a, "shieldFlag"));
        out.addProperty("thumbTimes", marks(store, THUMB_UPS, k.infoType, id));
        out.addProperty("downTimes", marks(store, THUMB_DOWNS, k.infoType, id));
        out.addProperty("prise", mark(store, THUMB_UPS, viewer, k.infoType, id) != null ? 1 : 0);
        out.addProperty("nums", commentCount(store, k, id));
        out.addProperty("createTime", Store.str(a, "createDate"));
        return out;
    }

    /**
     * {infoId: question id, page, sort}: the question's answers, or only its top answers.
     */
    static Object answers(Request r, Kind k, boolean topOnly) {
        Store store = r.store();
        JsonObject viewer = r.user();
        JsonObject q = question(store, k, r.lng("infoId", 0));
        List<JsonObject> rows = visibleAnswers(store, k, q, viewer);
        if (topOnly) {
            rows.removeIf(a -> !Store.bool(a, "topFlag"));
        }
        rows.sort(sorter(store, k, r.integer("sort", 4)));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : rows) {
            items.add(answerItem(store, k, a, viewer));
        }
        return Store.page(items, r.page(), r.size(), "modelList");
    }

    /**
     * The next id of the kind's shared answer/comment id space.
     */
    static long nextId(Store store, Kind k) {
        long max = 0;
        for (String table : new String[]{k.answers, k.comments}) {
            for (JsonObject row : store.table(table)) {
                max = Math.max(max, Store.lng(row, "id"));
            }
        }
        return max + 1;
    }

    /**
     * AnswerBean {infoId: question id, mainId, bbsEvaluationId, content, replyAnonymous, replyFlag,
     * replyReproduce, pics}. mainId "0" answers the question; otherwise mainId is the answer or the
     * first-level comment the comment goes under and bbsEvaluationId what it replies to.
     */
    static Object answer(Request r, Kind k) {
        JsonObject user = r.requireUser();
        Store store = r.store();
        String content = r.require("content");
        long mainId = r.lng("mainId", 0);
        if (mainId == 0) {
            JsonObject q = question(store, k, r.lng("infoId", 0));
            if (Store.integer(q, "reviewStatus") != 1) {
                throw new Refused("问题未通过审核");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", nextId(store, k));
            a.addProperty("questionId", Store.lng(q, "id"));
            a.addProperty("userId", Store.lng(user, "id"));
            a.addProperty("userType", userType(user));
            a.addProperty("content", content);
            a.add("pics", list(r.json(), "pics"));
            a.addProperty("replyAnonymous", r.integer("replyAnonymous", 0));
            a.addProperty("replyFlag", r.integer("replyFlag", 0));
            a.addProperty("replyReproduce", r.integer("replyReproduce", 0));
            a.addProperty("topFlag", false);
            a.addProperty("shieldFlag", 0);
            a.addProperty("createDate", Store.now());
            store.insert(k.answers, a);
            return Reply.message("回答成功");
        }
        JsonObject answer = store.find(k.answers, mainId);
        long parentId = 0;
        if (answer == null) {
            JsonObject main = store.find(k.comments, mainId);
            if (main == null) {
                throw new Refused("回答不存在");
            }
            parentId = Store.lng(main, "parentId") == 0 ? mainId : Store.lng(main, "parentId");
            answer = answerRow(store, k, Store.lng(main, "answerId"));
        }
        if (Store.integer(answer, "replyFlag") == 1) {
            throw new Refused("当前回答已设置不允许评论");
        }
        long targetId = r.lng("bbsEvaluationId", mainId);
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId(store, k));
        c.addProperty("answerId", Store.lng(answer, "id"));
        c.addProperty("parentId", parentId);
        c.addProperty("targetId", targetId == 0 ? mainId : targetId);
        c.addProperty("userId", Store.lng(user, "id"));
        c.addProperty("userType", userType(user));
        c.addProperty("content", content);
        c.addProperty("createDate", Store.now());
        store.insert(k.comments, c);
        return Reply.message("评论成功");
    }

    /**
     * {id: answer id, type: 4 edu / 6 career}: status 0 when the answer takes comments, 1 when
     * its author closed them.
     */
    static Object replyFlag(Request r) {
        Kind k = "6".equals(r.str("type")) ? CAREER : EDU;
        JsonObject a = answerRow(r.store(), k, r.lng("id", 0));
        JsonObject out = new JsonObject();
        out.addProperty("status", Store.integer(a, "replyFlag") == 1 ? 1 : 0);
        return out;
    }

    /**
     * {id: answer id, type: 13 edu / 14 career}: the asker pins or unpins an answer.
     */
    static Object top(Request r, boolean pin) {
        JsonObject user = r.requireUser();
        Kind k = kindOfInfoType(r.str("type"));
        JsonObject a = answerRow(r.store(), k, r.lng("id", 0));
        JsonObject q = question(r.store(), k, Store.lng(a, "questionId"));
        if (!owns(q, user)) {
            throw new Refused("只有提问者可以置顶回答");
        }
        a.addProperty("topFlag", pin);
        return Reply.message(pin ? "置顶成功" : "已取消置顶");
    }

    /**
     * {id: answer id, shieldFlag}: the asker or the answerer shields an answer.
     */
    static Object shieldAnswer(Request r, Kind k) {
        JsonObject user = r.requireUser();
        JsonObject a = answerRow(r.store(), k, r.lng("id", 0));
        JsonObject q = question(r.store(), k, Store.lng(a, "questionId"));
        if (!owns(q, user) && !owns(a, user)) {
            throw new Refused("无权操作该回答");
        }
        boolean shield = r.bool("shieldFlag");
        a.addProperty("shieldFlag", shield ? 1 : 0);
        return Reply.message(shield ? "屏蔽成功" : "已取消屏蔽");
    }

    /**
     * {infoType: 13 / 14, infoId: answer id}: oppose an answer, or take it back.
     */
    static Object thumbDown(Request r, boolean add) {
        final JsonObject user = r.requireUser();
        Store store = r.store();
        final String infoType = r.require("infoType");
        Kind k = kindOfInfoType(infoType);
        final long infoId = r.lng("infoId", 0);
        if (store.find(k.answers, infoId) == null) {
            throw new Refused("回答不存在");
        }
        JsonObject has = mark(store, THUMB_DOWNS, user, infoType, infoId);
        if (add) {
            if (has != null) {
                throw new Refused("您已反对过该回答");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", Store.lng(user, "id"));
            row.addProperty("userType", userType(user));
            row.addProperty("infoType", infoType);
            row.addProperty("infoId", infoId);
            row.addProperty("createDate", Store.now());
            store.insert(THUMB_DOWNS, row);
            return Reply.message("反对成功");
        }
        if (has == null) {
            throw new Refused("您还没有反对该回答");
        }
        store.delete(THUMB_DOWNS, Store.lng(has, "id"));
        return Reply.message("已取消反对");
    }

    /**
     * MyAnswerBean items of one kind for the user; others do not see anonymous answers.
     */
    static List<JsonObject> answersOf(Store store, Kind k, final long userId, final String type, JsonObject viewer) {
        final boolean self = is(viewer, userId, type);
        List<JsonObject> rows = store.filter(k.answers, a -> Store.lng(a, "userId") == userId
                && type.equals(Store.str(a, "userType")) && (self || Store.integer(a, "replyAnonymous") == 0));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : rows) {
            items.add(answerItem(store, k, a, viewer));
        }
        return items;
    }

    static Comparator<JsonObject> newestItems() {
        return Comparator.comparing((JsonObject row) -> String.valueOf(Store.str(row, "createTime"))).reversed();
    }

    /**
     * {page}: the user's answers of one kind.
     */
    static Object myAnswers(Request r, Kind k) {
        JsonObject user = r.requireUser();
        List<JsonObject> items = answersOf(r.store(), k, Store.lng(user, "id"), userType(user), user);
        items.sort(newestItems());
        return Store.page(items, r.page(), r.size(), "modelList");
    }

    /**
     * {userId, userType, page}: a user's answers of both kinds.
     */
    static Object userAnswers(Request r) {
        JsonObject viewer = r.user();
        long userId = r.lng("userId", 0);
        String type = r.require("userType");
        List<JsonObject> items = answersOf(r.store(), EDU, userId, type, viewer);
        items.addAll(answersOf(r.store(), CAREER, userId, type, viewer));
        items.sort(newestItems());
        return Store.page(items, r.page(), r.size(), "modelList");
    }

    // ---- comments on answers ----

    /**
     * {page, infoId, mainId: answer id, sort}: the answer's first-level comments, each with its
     * reply count and first replies (EduAnswerBean.object).
     */
    static Object comments(Request r, Kind k) {
        final Store store = r.store();
        JsonObject viewer = r.user();
        final JsonObject answer = answerRow(store, k, r.lng("mainId", 0));
        final long answerId = Store.lng(answer, "id");
        List<JsonObject> rows = store.filter(k.comments, c -> Store.lng(c, "answerId") == answerId
                && Store.lng(c, "parentId") == 0);
        int sort = r.integer("sort", 1);
        Comparator<JsonObject> order;
        if (sort == 0) {
            order = OLDEST;
        } else if (sort == 2) {
            order = Comparator.comparingInt((JsonObject c) -> replies(store, k, c).size()).thenComparing(OLDEST);
        } else if (sort == 3) {
            order = Comparator.comparingInt((JsonObject c) -> -replies(store, k, c).size()).thenComparing(NEWEST);
        } else {
            order = NEWEST;
        }
        rows.sort(order);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : rows) {
            items.add(commentItem(store, k, c, viewer));
        }
        return Store.page(items, r.page(), r.size(), "modelList");
    }

    static List<JsonObject> replies(Store store, Kind k, JsonObject comment) {
        final long id = Store.lng(comment, "id");
        List<JsonObject> rows = store.filter(k.comments, c -> Store.lng(c, "parentId") == id);
        rows.sort(OLDEST);
        return rows;
    }

    static JsonObject commentItem(Store store, Kind k, JsonObject c, JsonObject viewer) {
        long id = Store.lng(c, "id");
        JsonObject writer = author(store, c);
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("content", Store.str(c, "content"));
        out.addProperty("createTime", Store.str(c, "createDate"));
        out.addProperty("replyUserId", Store.lng(c, "userId"));
        out.addProperty("replyUserType", Store.integer(c, "userType"));
        out.addProperty("replyUserNickName", nickname(writer));
        out.addProperty("replyUserAvatar", avatar(writer));
        out.addProperty("replyAnonymous", 0);
        out.addProperty("thumbTimes", marks(store, THUMB_UPS, k.infoType, id));
        out.addProperty("prise", mark(store, THUMB_UPS, viewer, k.infoType, id) != null);
        List<JsonObject> replies = replies(store, k, c);
        out.addProperty("nums", replies.size());
        JsonArray childs = new JsonArray();
        for (JsonObject reply : replies.subList(0, Math.min(CHILD_PREVIEW, replies.size()))) {
            JsonObject child = new JsonObject();
            child.addProperty("id", Store.lng(reply, "id"));
            child.addProperty("content", Store.str(reply, "content"));
            child.addProperty("replyUserNickName", nickname(author(store, reply)));
            long targetId = Store.lng(reply, "targetId");
            JsonObject target = targetId == id ? null : store.find(k.comments, targetId);
            child.addProperty("commentUserNickName", target == null ? "" : nickname(author(store, target)));
            childs.add(child);
        }
        out.add("childs", childs);
        return out;
    }

    // ---- invitations ----

    /**
     * {id: question id[, keyword]}: users who could answer, with how many answers they gave to
     * questions of the same classes (num) and whether the viewer invited them already (checked).
     * The system list holds users who answered questions of this kind; the keyword list matches
     * nicknames.
     */
    static Object promoteUsers(Request r, final Kind k, boolean byNickname) {
        final Store store = r.store();
        final JsonObject viewer = r.requireUser();
        final JsonObject q = question(store, k, r.lng("id", 0));
        final long questionId = Store.lng(q, "id");
        final String keyword = r.str("keyword", "").trim();
        final Set<String> classes = new LinkedHashSet<>();
        for (JsonElement id : copy(q, "classIds")) {
            classes.add(id.getAsString());
        }
        for (JsonElement id : copy(q, "gradeIds")) {
            classes.add(id.getAsString());
        }
        final Person me = Person.of(viewer);
        List<JsonObject> items = new ArrayList<>();
        for (final Person p : people(store)) {
            if (!("1".equals(p.type) || "2".equals(p.type) || "4".equals(p.type)) || p.owns(q) || p.same(me)) {
                continue;
            }
            List<JsonObject> given = store.filter(k.answers, p::owns);
            if (byNickname ? keyword.isEmpty() || !p.nickname().contains(keyword) : given.isEmpty()) {
                continue;
            }
            int num = 0;
            for (JsonObject a : given) {
                JsonObject answered = store.find(k.questions, Store.lng(a, "questionId"));
                if (answered != null && sharesClass(answered, classes)) {
                    num++;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("userId", p.id);
            item.addProperty("userType", Integer.parseInt(p.type));
            item.addProperty("userNickname", p.nickname());
            item.addProperty("avatar", p.avatar());
            item.addProperty("num", num);
            item.addProperty("checked", invitation(store, me, p, k, questionId) != null);
            items.add(item);
        }
        items.sort(Comparator.comparingInt((JsonObject item) -> -Store.integer(item, "num"))
                .thenComparingLong(item -> Store.lng(item, "userId")));
        return Store.array(items.subList(0, Math.min(PROMOTE_LIMIT, items.size())));
    }

    static boolean sharesClass(JsonObject q, Set<String> classes) {
        for (JsonElement id : copy(q, "classIds")) {
            if (classes.contains(id.getAsString())) {
                return true;
            }
        }
        for (JsonElement id : copy(q, "gradeIds")) {
            if (classes.contains(id.getAsString())) {
                return true;
            }
        }
        return false;
    }

    static JsonObject invitation(Store store, final Person inviter, final Person invitee, final Kind k, final long questionId) {
        return store.first(INVITATIONS, row -> inviter.owns(row)
                && invitee.is(Store.lng(row, "inviteUserId"), Store.str(row, "inviteUserType"))
                && Store.integer(row, "infoType") == k.type && Store.lng(row, "infoId") == questionId);
    }

    /**
     * push-token-invitation {userId, userType, infoType 1/2, infoId}: invites now;
     * add-invite-log {inviteUserId, inviteUserType, infoType, infoId}: logs an invitation made
     * right after asking, sent once the question passes review.
     */
    static Object invite(Request r, boolean push) {
        JsonObject user = r.requireUser();
        Store store = r.store();
        Kind k = r.integer("infoType", 1) == 2 ? CAREER : EDU;
        JsonObject q = question(store, k, r.lng("infoId", 0));
        long inviteeId = push ? r.lng("userId", 0) : r.lng("inviteUserId", 0);
        String inviteeType = push ? r.require("userType") : r.require("inviteUserType");
        Person me = Person.of(user);
        Person invitee = person(store, inviteeId, inviteeType);
        if (invitee == null) {
            throw new Refused("用户不存在");
        }
        if (invitee.same(me)) {
            throw new Refused("不能邀请自己");
        }
        if (push && Store.integer(q, "reviewStatus") != 1) {
            throw new Refused("问题未通过审核");
        }
        if (invitation(store, me, invitee, k, Store.lng(q, "id")) != null) {
            throw new Refused("已邀请过该用户");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", Store.lng(user, "id"));
        row.addProperty("userType", userType(user));
        row.addProperty("inviteUserId", inviteeId);
        row.addProperty("inviteUserType", inviteeType);
        row.addProperty("infoType", k.type);
        row.addProperty("infoId", Store.lng(q, "id"));
        row.addProperty("pushed", push);
        row.addProperty("createDate", Store.now());
        store.insert(INVITATIONS, row);
        return Reply.message("邀请成功");
    }

    // ---- system conventions ----

    /**
     * {type: 4 / 6, keyword, page}: conventions of that section whose name or content holds the
     * keyword (ReleaseAnswerBean.object).
     */
    static Object conventions(Request r) {
        final String type = String.valueOf(r.integer("type", EDU.guidanceId));
        final String keyword = r.str("keyword", "").trim();
        List<JsonObject> rows = r.store().filter(CONVENTIONS, row -> type.equals(Store.str(row, "type"))
                && (contains(Store.str(row, "name"), keyword) || contains(Store.str(row, "content"), keyword)));
        rows.sort(HomeApi.BY_SORT);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            items.add(Store.pick(row, "id", "name", "content"));
        }
        return Store.page(items, r.page(), r.size(), "modelList");
    }

    /**
     * {id}: SystemAnswerBean.object.
     */
    static Object conventionDetails(Request r) {
        JsonObject row = r.store().find(CONVENTIONS, r.lng("id", 0));
        if (row == null) {
            throw new Refused("内容不存在");
        }
        return Store.pick(row, "id", "name", "content");
    }
}
