/*
 * Replacement server standing in for the app's backend, which cannot be had.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Courses: categories, the course lists (by grade subject, guidance dictionary, classify, category,
 * school, teacher, keyword), course detail with prices and their validity windows, the catalogue
 * (table "courseChapters": recorded and live lessons, a chapter has no parentId; table
 * "courseSchedules": offline lesson dates), live state, comments ("courseComments"), study log
 * ("studyLogs") and course consults ("courseAdvices"), and the lessons' video files (HLS playlists,
 * encrypted segments and their keys, computed from a lesson's duration and file size). A course's
 * links: teacherIds, eduGradeIds (leaves of the guidance dictionary "eduGrades"), classifyIds
 * ("guidanceClassifies") and categoryIds ("courseCategories"). Whether a user bought a course comes
 * from the orders of {@link OrderApi}.
 */
public final class CourseApi {

    /** Courses linked as related on a detail page at most. */
    public static final int RELATES_LIMIT = 4;

    /**
     * First path segment of the video files (playlists, segments, keys), served by plain GET
     * outside api/v1.0. A lesson's url (and a replay's) is a path under it, made absolute on the
     * server's own address when sent.
     */
    public static final String VIDEO = "video";
    /** Length of a playlist segment in seconds (the last one takes the rest). */
    public static final int SEGMENT_SECONDS = 60;
    /** Size of an MPEG-TS packet: a segment's plain bytes are whole packets. */
    static final int TS_PACKET = 188;
    private static final String VIDEO_KEY_SECRET = "replacement-server-video-key";

    private CourseApi() {
    }

    public static void register(ReplacementServer s) {
        s.register("common/course-class", CourseApi::categories);
        s.register("common/get-edu-guidance-classify", CourseApi::guidanceClassifies);
        s.register("edu/add-course-advice", CourseApi::addAdvice);
        s.register("edu/course-price-list", CourseApi::priceList);
        s.register("edu/courses-class-list/v1.1", r -> coursePage(r, byClass(r.str("classId"))));
        s.register("edu/courses-detail-info", CourseApi::ownComment);
        s.register("edu/courses-detail/v1.1", CourseApi::detail);
        s.register("edu/courses-keyword-list/v1.1", CourseApi::keywordList);
        s.register("edu/courses-list", r -> coursePage(r, byGrade(r.store(), r.str("subject"))));
        s.register("edu/courses-list/v1.1", r -> coursePage(r, byGrade(r.store(), r.str("subject"))));
        s.register("edu/courses-teacher-list/v1.1", r -> coursePage(r, byLink("teacherIds", r.require("id"))));
        s.register("edu/courses-valid", CourseApi::valid);
        s.register("edu/get-chapter-live", CourseApi::chapterLive);
        s.register("edu/get-courses-comment", CourseApi::comments);
        s.register("edu/get-guidance-school-course", CourseApi::guidanceSchoolCourses);
        s.register("edu/get-school-course", r -> coursePage(r, bySchool(r.require("subject"))));
        s.register("edu/guidance-child-courses-list", r -> coursePage(r, byClass(r.require("id"))));
        s.register("edu/guidance-courses-list", r -> coursePage(r, byEduGrade(r.store(), r.require("id"))));
        s.register("edu/guidance-four-courses-list", r -> coursePage(r, byEduGrade(r.store(), r.require("id"))));
        s.register("edu/school-list/v1.1", r -> coursePage(r, bySchool(r.require("subject"))));
        s.register("student/add-course-study-log", CourseApi::addStudyLog);
        s.registerFile(VIDEO, CourseApi::videoFile);
    }

    // ---- shared with other areas ----

    /**
     * "yyyy-MM-dd HH:mm:ss" as epoch millis; null when empty or unreadable.
     */
    public static Long millis(String date) {
        if (date == null || date.trim().isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(Store.DATE_FORMAT).parse(date.trim()).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A money text as a 2-decimal amount; 0 when empty.
     */
    public static BigDecimal money(String text) {
        if (text == null || text.trim().isEmpty()) {
            return BigDecimal.ZERO.setScale(2);
        }
        return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
    }

    public static String moneyText(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A course on sale: status 1, and an offline course only before it starts.
     */
    public static boolean onSale(JsonObject course, long now) {
        if (course == null || Store.integer(course, "status") != 1) {
            return false;
        }
        if (Store.integer(course, "type") == 1) {
            Long start = millis(Store.str(course, "startTime"));
            return start == null || start > now;
        }
        return true;
    }

    /**
     * The course's price options in table order.
     */
    public static List<JsonObject> prices(Store store, final long courseId) {
        return store.filter("coursePrices", row -> Store.lng(row, "eduCourseId") == courseId);
    }

    /**
     * Whether the favourable price of an option applies now: its flag is set and now lies in
     * [beginTime, endTime) (an empty bound is open).
     */
    public static boolean favourableNow(JsonObject price, long now) {
        if (!Store.bool(price, "favourableFlag")) {
            return false;
        }
        Long begin = millis(Store.str(price, "beginTime"));
        Long end = millis(Store.str(price, "endTime"));
        return (begin == null || begin <= now) && (end == null || now < end);
    }

    /**
     * What one ticket of a price option costs now: 0 when free, the favourable price inside its
     * window, else the list price.
     */
    public static BigDecimal unitPrice(JsonObject price, long now) {
        if (Store.bool(price, "expenseFlag")) {
            return BigDecimal.ZERO.setScale(2);
        }
        if (favourableNow(price, now)) {
            return money(Store.str(price, "favourablePrice"));
        }
        return money(Store.str(price, "price"));
    }

    /**
     * Tickets of a price option still for sale: its vendibilityNum less the tickets of live orders
     * (unpaid or paid, not closed or refunded).
     */
    public static int remaining(Store store, JsonObject price) {
        final long priceId = Store.lng(price, "id");
        int sold = 0;
        for (JsonObject order : store.filter("orders", row -> OrderApi.holdsTickets(row))) {
            JsonElement items = order.get("items");
            if (items == null || !items.isJsonArray()) {
                continue;
            }
            for (JsonElement item : items.getAsJsonArray()) {
                if (Store.lng(item.getAsJsonObject(), "eduCoursePriceId") == priceId) {
                    sold += Store.integer(item.getAsJsonObject(), "num");
                }
            }
        }
        return Math.max(0, Store.integer(price, "vendibilityNum") - sold);
    }

    /**
     * The user's order through which the course counts as bought (paid, refund asked or refused),
     * newest first; null when not bought or no user.
     */
    public static JsonObject boughtOrder(Store store, JsonObject user, final long courseId) {
        if (user == null) {
            return null;
        }
        final long userId = Store.lng(user, "id");
        List<JsonObject> orders = store.filter("orders", row -> Store.lng(row, "userId") == userId
                && OrderApi.KIND_COURSE.equals(Store.str(row, "kind"))
                && Store.lng(row, "eduCourseId") == courseId
                && OrderApi.bought(row));
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    /**
     * Teacher names of a course joined by ",".
     */
    public static String teacherNames(Store store, JsonObject course) {
        StringBuilder names = new StringBuilder();
        for (JsonObject teacher : Views.linked(store, course, "teacherIds", "teachers")) {
            if (names.length() > 0) {
                names.append(",");
            }
            names.append(Store.str(teacher, "name"));
        }
        return names.toString();
    }

    /**
     * The first picture of a course, "" when it has none.
     */
    public static String picture(JsonObject course) {
        JsonElement pics = course.get("pics");
        if (pics != null && pics.isJsonArray() && pics.getAsJsonArray().size() > 0) {
            return pics.getAsJsonArray().get(0).getAsString();
        }
        return "";
    }

    /**
     * The course the request's "id" names; refused when there is none.
     */
    static JsonObject course(Request r, String key) {
        JsonObject course = r.store().find("courses", r.lng(key, -1));
        if (course == null) {
            throw new Refused("课程不存在");
        }
        return course;
    }

    // ---- list filters ----

    /**
     * The ids of a dictionary row and all its ancestors (parentId chain).
     */
    static Set<String> chain(Store store, String table, long id) {
        Set<String> ids = new HashSet<>();
        JsonObject row = store.find(table, id);
        while (row != null && ids.add(Store.str(row, "id"))) {
            row = store.find(table, Store.lng(row, "parentId"));
        }
        return ids;
    }

    /**
     * Courses whose grade or subject lies under the grade-dictionary node.
     */
    static Predicate<JsonObject> byGrade(final Store store, final String node) {
        return course -> {
            if (node == null) {
                return false;
            }
            return chain(store, "grades", Store.lng(course, "subjectId")).contains(node)
                    || chain(store, "grades", Store.lng(course, "gradeId")).contains(node);
        };
    }

    /**
     * Courses with a guidance-dictionary leaf under the node.
     */
    static Predicate<JsonObject> byEduGrade(final Store store, final String node) {
        return course -> {
            JsonElement ids = course.get("eduGradeIds");
            if (ids == null || !ids.isJsonArray()) {
                return false;
            }
            for (JsonElement id : ids.getAsJsonArray()) {
                if (chain(store, "eduGrades", id.getAsLong()).contains(node)) {
                    return true;
                }
            }
            return false;
        };
    }

    static Predicate<JsonObject> byLink(final String key, final String id) {
        return course -> Store.contains(course, key, id);
    }

    /**
     * Courses of a class: a course category (the course centre's strip, score analysis) or a
     * guidance classify (a guidance section's strip); the two tables' ids do not overlap.
     */
    static Predicate<JsonObject> byClass(final String id) {
        return course -> Store.contains(course, "categoryIds", id) || Store.contains(course, "classifyIds", id);
    }

    static Predicate<JsonObject> bySchool(final String schoolId) {
        return course -> schoolId.equals(Store.str(course, "schoolId"));
    }

    /**
     * One page of the courses on sale (status 1) that pass the test, in their order, under
     * eduCourseDtos (CourseResponseBean / SchoolCourseBean).
     */
    static JsonObject coursePage(Request r, Predicate<JsonObject> test) {
        Store store = r.store();
        List<JsonObject> rows = store.filter("courses", row -> Store.integer(row, "status") == 1 && test.test(row));
        rows.sort(HomeApi.BY_SORT);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            items.add(Views.course(store, row));
        }
        return Store.page(items, r.page(), r.size(), "eduCourseDtos");
    }

    // ---- endpoints ----

    /**
     * {userType}: the course categories meant for that app (CourseCategoryBean.object).
     */
    static Object categories(Request r) {
        String userType = r.str("userType");
        List<JsonObject> rows = r.store().filter("courseCategories",
                row -> userType == null || Store.contains(row, "userTypes", userType));
        rows.sort(HomeApi.BY_SORT);
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(Store.pick(row, "id", "name", "icon"));
        }
        return out;
    }

    /**
     * {id: guidance section}: the section's classifies with the number of questions asked under
     * each (rows of eduQuestions and careerQuestions with that classifyId) (CourseClassBean.object).
     */
    static Object guidanceClassifies(Request r) {
        final String section = r.require("id");
        Store store = r.store();
        List<JsonObject> rows = store.filter("guidanceClassifies", row -> section.equals(Store.str(row, "eduGuidanceId")));
        rows.sort(HomeApi.BY_SORT);
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            final String id = Store.str(row, "id");
            JsonObject item = Store.pick(row, "id", "name", "picture");
            item.addProperty("num", store.count("eduQuestions", q -> id.equals(Store.str(q, "classifyId")))
                    + store.count("careerQuestions", q -> id.equals(Store.str(q, "classifyId"))));
            out.add(item);
        }
        return out;
    }

    /**
     * {content, id, type}: a consult about a school or agency (type "1", id = school) or a course
     * (type "2", id = course), kept in courseAdvices.
     */
    static Object addAdvice(Request r) {
        JsonObject user = r.requireUser();
        String content = r.require("content");
        String type = r.require("type");
        long targetId = r.lng("id", -1);
        String table = "2".equals(type) ? "courses" : "schools";
        if (r.store().find(table, targetId) == null) {
            throw new Refused("2".equals(type) ? "课程不存在" : "学校不存在");
        }
        if (content.length() > 200) {
            throw new Refused("不能超过200个字");
        }
        JsonObject advice = new JsonObject();
        advice.addProperty("userId", Store.lng(user, "id"));
        advice.addProperty("userType", AccountApi.USER_TYPE_PARENT);
        advice.addProperty("type", type);
        advice.addProperty("targetId", targetId);
        advice.addProperty("content", content);
        advice.addProperty("createDate", Store.now());
        r.store().insert("courseAdvices", advice);
        return Reply.message("提交成功");
    }

    /**
     * {id: course}: its price options with the tickets still for sale (PriceListBean.object).
     */
    static Object priceList(Request r) {
        JsonObject course = course(r, "id");
        JsonArray out = new JsonArray();
        for (JsonObject price : prices(r.store(), Store.lng(course, "id"))) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.lng(price, "id"));
            item.addProperty("name", Store.str(price, "name"));
            item.addProperty("price", money(Store.str(price, "price")));
            item.addProperty("favourablePrice", money(Store.str(price, "favourablePrice")));
            item.addProperty("favourableFlag", Store.bool(price, "favourableFlag"));
            item.addProperty("expenseFlag", Store.bool(price, "expenseFlag"));
            item.addProperty("beginTime", Store.str(price, "beginTime"));
            item.addProperty("endTime", Store.str(price, "endTime"));
            item.addProperty("num", Store.integer(price, "num"));
            item.addProperty("vendibilityNum", remaining(r.store(), price));
            out.add(item);
        }
        return out;
    }

    /**
     * {id: course}: the user's bought orders of the course with their comment (CourseCommonBean).
     */
    static Object ownComment(Request r) {
        final JsonObject user = r.requireUser();
        final long courseId = Store.lng(course(r, "id"), "id");
        final long userId = Store.lng(user, "id");
        List<JsonObject> orders = r.store().filter("orders", row -> Store.lng(row, "userId") == userId
                && OrderApi.KIND_COURSE.equals(Store.str(row, "kind"))
                && Store.lng(row, "eduCourseId") == courseId
                && OrderApi.bought(row));
        JsonArray out = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("orderNumber", Store.str(order, "orderNumber"));
            item.addProperty("commentStatus", String.valueOf(Store.integer(order, "commentStatus")));
            item.addProperty("star", Store.dbl(order, "star"));
            item.addProperty("comment", Store.str(order, "comment"));
            out.add(item);
        }
        return out;
    }

    /**
     * {id}: the course as CourseDetailBean reads it: the list fields, content, price options with
     * their windows, teachers with phone, related courses of the same school, the catalogue (live
     * or recorded lessons with their live state and the user's study position; offline dates), and
     * for the caller (when logged in) whether it is bought, the order number, its reminder flag and
     * the study progress in percent.
     */
    static Object detail(Request r) {
        Store store = r.store();
        JsonObject course = course(r, "id");
        final long courseId = Store.lng(course, "id");
        JsonObject user = r.user();
        long now = System.currentTimeMillis();
        JsonObject out = Views.course(store, course);

        JsonArray relates = new JsonArray();
        final String schoolId = Store.str(course, "schoolId");
        List<JsonObject> others = store.filter("courses", row -> Store.lng(row, "id") != courseId
                && Store.integer(row, "status") == 1 && schoolId != null && schoolId.equals(Store.str(row, "schoolId")));
        others.sort(HomeApi.BY_SORT);
        for (JsonObject other : others.subList(0, Math.min(RELATES_LIMIT, others.size()))) {
            JsonObject item = Store.pick(other, "id", "name");
            item.addProperty("pictrue", picture(other));
            relates.add(item);
        }
        out.add("relates", relates);

        JsonObject order = boughtOrder(store, user, courseId);
        out.addProperty("whetherToBuy", order == null ? 0 : 1);
        if (order != null) {
            out.addProperty("orderNumber", Store.str(order, "orderNumber"));
            out.addProperty("alertFlag", Store.integer(order, "alertFlag"));
        } else {
            out.addProperty("alertFlag", 0);
        }

        List<JsonObject> chapters = store.filter("courseChapters", row -> Store.lng(row, "eduCourseId") == courseId);
        chapters.sort(HomeApi.BY_SORT);
        JsonArray lessons = new JsonArray();
        int lessonCount = 0;
        int studied = 0;
        for (JsonObject chapter : chapters) {
            JsonObject item = lesson(r.server(), chapter, now);
            if (chapter.has("parentId") && !chapter.get("parentId").isJsonNull()) {
                lessonCount++;
                Long position = studyPosition(store, user, Store.lng(chapter, "id"));
                if (position != null) {
                    studied++;
                    item.addProperty("studyDuration", position / 1000);
                }
            }
            lessons.add(item);
        }
        int type = Store.integer(course, "type");
        out.add("livedto", type == 3 ? lessons : new JsonArray());
        out.add("recorddto", type == 2 ? lessons : new JsonArray());
        if (order != null && lessonCount > 0) {
            out.addProperty("progress", studied * 100f / lessonCount);
        }

        List<JsonObject> schedules = store.filter("courseSchedules", row -> Store.lng(row, "eduCourseId") == courseId);
        schedules.sort(Comparator.comparing((JsonObject row) -> Store.str(row, "courseDate")));
        JsonArray offdto = new JsonArray();
        for (JsonObject schedule : schedules) {
            offdto.add(Store.pick(schedule, "courseDate", "userTeacherId"));
        }
        out.add("offdto", offdto);
        return out;
    }

    /**
     * A catalogue row as VideoSuperBean reads it; live lessons carry their state as eventType.
     * Video urls are made absolute on this server.
     */
    static JsonObject lesson(ReplacementServer server, JsonObject chapter, long now) {
        JsonObject item = Store.pick(chapter, "id", "parentId", "eduCourseId", "chapterName", "fileType",
                "fileSize", "duration", "classTime", "liveUrl");
        item.addProperty("url", videoUrl(server, Store.str(chapter, "url")));
        item.addProperty("studyDuration", 0);
        item.addProperty("eventType", liveFlag(chapter, now));
        JsonArray history = new JsonArray();
        JsonElement urls = chapter.get("historyLiveUrls");
        if (urls != null && urls.isJsonArray()) {
            for (JsonElement url : urls.getAsJsonArray()) {
                JsonObject replay = Store.pick(url.getAsJsonObject(), "fileSize", "duration");
                replay.addProperty("url", videoUrl(server, Store.str(url.getAsJsonObject(), "url")));
                history.add(replay);
            }
        }
        item.add("historyLiveUrlDTOList", history);
        return item;
    }

    /**
     * Live state of a lesson at now: 0 before classTime, 1 during classTime + duration, then 3 when
     * recordings exist else 2. A row without classTime (a recorded lesson or chapter) is 0.
     */
    static int liveFlag(JsonObject chapter, long now) {
        Long start = millis(Store.str(chapter, "classTime"));
        if (start == null || now < start) {
            return 0;
        }
        if (now < start + Store.lng(chapter, "duration") * 1000L) {
            return 1;
        }
        JsonElement urls = chapter.get("historyLiveUrls");
        return urls != null && urls.isJsonArray() && urls.getAsJsonArray().size() > 0 ? 3 : 2;
    }

    /**
     * The latest position the user logged for a lesson in milliseconds (the player's progress), null
     * when none; the catalogue sends it as studyDuration in seconds, the unit of the lessons'
     * durations and of the player's seek.
     */
    static Long studyPosition(Store store, JsonObject user, final long chapterId) {
        if (user == null) {
            return null;
        }
        final long userId = Store.lng(user, "id");
        List<JsonObject> logs = store.filter("studyLogs", row -> Store.lng(row, "userId") == userId
                && Store.lng(row, "chapterId") == chapterId);
        return logs.isEmpty() ? null : Store.lng(logs.get(logs.size() - 1), "logDate");
    }

    /**
     * {page, keyword}: courses on sale whose name, content, school or teacher names contain the
     * keyword.
     */
    static Object keywordList(Request r) {
        final String keyword = r.str("keyword", "").trim();
        final Store store = r.store();
        return coursePage(r, course -> {
            if (keyword.isEmpty()) {
                return false;
            }
            JsonObject school = store.find("schools", Store.lng(course, "schoolId"));
            return contains(Store.str(course, "name"), keyword)
                    || contains(Store.str(course, "content"), keyword)
                    || (school != null && contains(Store.str(school, "name"), keyword))
                    || contains(teacherNames(store, course), keyword);
        });
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword);
    }

    /**
     * {id}: refused when the course is off sale or, offline, already started.
     */
    static Object valid(Request r) {
        JsonObject course = course(r, "id");
        if (!onSale(course, System.currentTimeMillis())) {
            throw new Refused("该课程已过期");
        }
        return Reply.message("课程有效");
    }

    /**
     * {id: lesson}: its live state (CourseLiveBean.object.liveFlag).
     */
    static Object chapterLive(Request r) {
        JsonObject chapter = r.store().find("courseChapters", r.lng("id", -1));
        if (chapter == null) {
            throw new Refused("课程章节不存在");
        }
        JsonObject out = new JsonObject();
        out.addProperty("liveFlag", liveFlag(chapter, System.currentTimeMillis()));
        return out;
    }

    /**
     * {id: course, page}: its comments, newest first, with the commenter's current nickname and
     * avatar (CourseCommentBean.object).
     */
    static Object comments(Request r) {
        final long courseId = Store.lng(course(r, "id"), "id");
        Store store = r.store();
        List<JsonObject> rows = store.filter("courseComments", row -> Store.lng(row, "eduCourseId") == courseId);
        List<JsonObject> items = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject row = rows.get(i);
            JsonObject item = new JsonObject();
            JsonObject author = store.find("users", Store.lng(row, "userId"));
            item.addProperty("userId", Store.lng(row, "userId"));
            item.addProperty("userType", Store.integer(row, "userType"));
            item.addProperty("nickName", author == null ? "" : Store.str(author, "nickname"));
            item.addProperty("avatar", author == null ? "" : Store.str(author, "avatar"));
            item.addProperty("anonymousFlag", Store.integer(row, "anonymousFlag"));
            item.addProperty("comment", Store.str(row, "comment"));
            item.addProperty("star", Store.dbl(row, "star"));
            item.addProperty("createDate", Store.str(row, "createDate"));
            items.add(item);
        }
        return Store.page(items, r.page(), r.size(), "eduCourseDtos");
    }

    /**
     * {page, eduGuidanceId, eduGuidanceClassifyId}: courses of that classify, or of any classify
     * of the section when no classify is given.
     */
    static Object guidanceSchoolCourses(Request r) {
        final String section = r.str("eduGuidanceId");
        final String classify = r.str("eduGuidanceClassifyId");
        final Set<String> classifies = new LinkedHashSet<>();
        if (classify != null && !classify.isEmpty()) {
            classifies.add(classify);
        } else {
            for (JsonObject row : r.store().filter("guidanceClassifies", row -> section != null
                    && section.equals(Store.str(row, "eduGuidanceId")))) {
                classifies.add(Store.str(row, "id"));
            }
        }
        return coursePage(r, course -> {
            for (String id : classifies) {
                if (Store.contains(course, "classifyIds", id)) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * {type, eduCourseId, chapterId, logDate: play position in ms}: one study-log row of the user.
     */
    static Object addStudyLog(Request r) {
        JsonObject user = r.requireUser();
        JsonObject course = course(r, "eduCourseId");
        JsonObject log = new JsonObject();
        log.addProperty("userId", Store.lng(user, "id"));
        log.addProperty("userType", AccountApi.USER_TYPE_PARENT);
        log.addProperty("type", r.str("type", ""));
        log.addProperty("eduCourseId", Store.lng(course, "id"));
        log.addProperty("chapterId", r.lng("chapterId", 0));
        log.addProperty("logDate", r.lng("logDate", 0));
        log.addProperty("createDate", Store.now());
        r.store().insert("studyLogs", log);
        return Reply.message("操作成功");
    }

    // ---- video files ----

    /**
     * A stored video path as the app gets it: absolute on this server; "" stays "".
     */
    static String videoUrl(ReplacementServer server, String path) {
        if (path == null || path.isEmpty() || path.contains("://")) {
            return path == null ? "" : path;
        }
        return server.baseUrl() + path;
    }

    /**
     * GET video/...: a lesson's or replay's playlist (its stored path, also with the player's
     * "voddrm.token.&lt;app&gt;|&lt;mobile&gt;|&lt;course&gt;." before the file name), one of its
     * segments ("&lt;name&gt;_&lt;i&gt;.ts", AES-128 encrypted) or its key ("&lt;name&gt;.key", to
     * which the app appends "&amp;token=&lt;app&gt;|&lt;mobile&gt;|&lt;course&gt;."), which only a
     * user who bought the course gets (403 otherwise). The key's address has no query: the server's
     * HTTP parser refuses the token's bars there, while in the path the app's client encodes them.
     */
    static byte[] videoFile(ReplacementServer server, String path, String query) {
        Store store = server.store();
        int slash = path.lastIndexOf('/');
        String dir = path.substring(0, slash + 1);
        String name = path.substring(slash + 1);
        int keyMark = name.indexOf(".key");
        if (keyMark > 0) {
            String playlist = dir + name.substring(0, keyMark) + ".m3u8";
            JsonObject media = media(store, playlist);
            if (media == null) {
                return null;
            }
            int tokenMark = name.indexOf("token=");
            String[] token = tokenMark < 0 ? new String[0] : name.substring(tokenMark + "token=".length()).split("\\|");
            JsonObject user = token.length >= 3 ? store.findBy("users", "mobile", token[1]) : null;
            if (boughtOrder(store, user, Store.lng(media, "eduCourseId")) == null) {
                throw new Refused("未购买该课程");
            }
            return videoKey(playlist);
        }
        if (name.startsWith("voddrm.token.")) {
            int bar = name.lastIndexOf('|');
            int dot = bar < 0 ? -1 : name.indexOf('.', bar);
            if (dot < 0) {
                return null;
            }
            name = name.substring(dot + 1);
        }
        if (name.endsWith(".m3u8")) {
            JsonObject media = media(store, dir + name);
            return media == null ? null : playlist(server, dir + name, media).getBytes(StandardCharsets.UTF_8);
        }
        int mark = name.lastIndexOf('_');
        if (!name.endsWith(".ts") || mark < 0) {
            return null;
        }
        String playlist = dir + name.substring(0, mark) + ".m3u8";
        JsonObject media = media(store, playlist);
        int index;
        try {
            index = Integer.parseInt(name.substring(mark + 1, name.length() - 3));
        } catch (NumberFormatException e) {
            return null;
        }
        return media == null ? null : segment(playlist, media, index);
    }

    /**
     * The lesson or replay stored under a playlist path, as {eduCourseId, fileSize (KB), duration
     * (s)}; null when there is none.
     */
    static JsonObject media(Store store, String playlist) {
        if (playlist == null) {
            return null;
        }
        for (JsonObject chapter : store.table("courseChapters")) {
            if (playlist.equals(Store.str(chapter, "url"))) {
                return Store.pick(chapter, "eduCourseId", "fileSize", "duration");
            }
            JsonElement urls = chapter.get("historyLiveUrls");
            if (urls != null && urls.isJsonArray()) {
                for (JsonElement url : urls.getAsJsonArray()) {
                    if (playlist.equals(Store.str(url.getAsJsonObject(), "url"))) {
                        JsonObject media = Store.pick(url.getAsJsonObject(), "fileSize", "duration");
                        media.addProperty("eduCourseId", Store.lng(chapter, "eduCourseId"));
                        return media;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Seconds of each segment: SEGMENT_SECONDS each, the last one the rest of the duration.
     */
    static List<Integer> segmentSeconds(JsonObject media) {
        List<Integer> out = new ArrayList<>();
        int left = Math.max(1, Store.integer(media, "duration"));
        while (left > 0) {
            out.add(Math.min(SEGMENT_SECONDS, left));
            left -= SEGMENT_SECONDS;
        }
        return out;
    }

    /**
     * An HLS playlist of the media's segments, encrypted with the key at &lt;name&gt;.key (IV 0).
     */
    static String playlist(ReplacementServer server, String playlist, JsonObject media) {
        String name = playlist.substring(playlist.lastIndexOf('/') + 1, playlist.length() - ".m3u8".length());
        StringBuilder out = new StringBuilder();
        out.append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:").append(SEGMENT_SECONDS)
                .append("\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        out.append("#EXT-X-KEY:METHOD=AES-128,URI=\"").append(server.baseUrl())
                .append(playlist, 0, playlist.length() - ".m3u8".length())
                .append(".key\",IV=0x00000000000000000000000000000000\n");
        List<Integer> seconds = segmentSeconds(media);
        for (int i = 0; i < seconds.size(); i++) {
            out.append("#EXTINF:").append(seconds.get(i)).append(".0,\n").append(name).append('_').append(i).append(".ts\n");
        }
        out.append("#EXT-X-ENDLIST\n");
        return out.toString();
    }

    /**
     * Segment index of the media: whole TS packets making up its share of the stored file size,
     * encrypted with AES-128-CBC under the playlist's key; null past the last segment.
     */
    static byte[] segment(String playlist, JsonObject media, int index) {
        List<Integer> seconds = segmentSeconds(media);
        if (index < 0 || index >= seconds.size()) {
            return null;
        }
        long total = Store.lng(media, "fileSize") * 1024;
        long bytes = total * seconds.get(index) / Math.max(1, Store.integer(media, "duration"));
        byte[] plain = new byte[(int) Math.max(1, bytes / TS_PACKET) * TS_PACKET];
        for (int i = 0; i < plain.length; i++) {
            plain[i] = i % TS_PACKET == 0 ? (byte) 0x47 : (byte) (index * 31 + i);
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(videoKey(playlist), "AES"), new IvParameterSpec(new byte[16]));
            return cipher.doFinal(plain);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The 16-byte AES key of a playlist.
     */
    public static byte[] videoKey(String playlist) {
        try {
            return MessageDigest.getInstance("MD5").digest((VIDEO_KEY_SECRET + playlist).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
