/*
 * Replacement server standing in for the app's backend, which cannot be had.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The start and the home tab: the grade dictionaries APPInitService caches, the home page
 * (ads, icon menu, recommended courses, nearby and famous schools, hot articles, background), the
 * version check and the "Me" tab's own counters.
 */
public final class HomeApi {

    /** Schools within this many metres count as nearby; at most NEARBY_LIMIT are listed. */
    public static final int NEARBY_RADIUS = 30000;
    public static final int NEARBY_LIMIT = 10;
    public static final int HOT_ARTICLE_LIMIT = 5;

    private static final String[] LEVEL_KEYS = {"levelOneGrades", "levelTwoGrades", "levelThreeGrades", "levelFourGrades"};

    private HomeApi() {
    }

    public static void register(ReplacementServer s) {
        s.register("grade/info", r -> dictionary(r.store(), "grades"));
        s.register("grade/edu-info", r -> dictionary(r.store(), "eduGrades"));
        s.register("common/get-advertisement", HomeApi::advertisements);
        s.register("system/get-app-forum", HomeApi::appForums);
        s.register("edu/recommend-courses-list/v1.1", HomeApi::recommendedCourses);
        s.register("edu-school/get-nearby-school/v1.1", HomeApi::nearbySchools);
        s.register("edu-school/find-famous-historical-school", HomeApi::famousSchools);
        s.register("hot/articles", HomeApi::hotArticles);
        s.register("students-background", HomeApi::studentsBackground);
        s.register("app/get-version", HomeApi::version);
        s.register("common/get-current-user-info", HomeApi::selfInfo);
    }

    /**
     * Orders rows by their "sort" field, then by id.
     */
    public static final Comparator<JsonObject> BY_SORT = Comparator
            .comparingLong((JsonObject row) -> Store.lng(row, "sort"))
            .thenComparingLong(row -> Store.lng(row, "id"));

    /**
     * ClassInfoResponseBean.object: the dictionary's rows split by level 1–4.
     */
    static JsonObject dictionary(Store store, String table) {
        JsonObject out = new JsonObject();
        for (int level = 1; level <= LEVEL_KEYS.length; level++) {
            final int wanted = level;
            List<JsonObject> rows = store.filter(table, row -> Store.integer(row, "level") == wanted);
            rows.sort(BY_SORT);
            JsonArray items = new JsonArray();
            for (JsonObject row : rows) {
                items.add(Store.pick(row, "id", "name", "level", "parentId"));
            }
            out.add(LEVEL_KEYS[level - 1], items);
        }
        return out;
    }

    /**
     * {id: ad position}: the position's active ads in their order (AdvBean.object).
     */
    static Object advertisements(Request r) {
        String position = r.require("id");
        List<JsonObject> ads = r.store().filter("ads", row -> position.equals(Store.str(row, "position"))
                && Store.integer(row, "status") == 1);
        ads.sort(BY_SORT);
        JsonArray out = new JsonArray();
        for (JsonObject ad : ads) {
            out.add(Store.pick(ad, "id", "name", "sort", "advType", "fileType", "clickUrl", "logo", "remoteUrl", "insideFlag"));
        }
        return out;
    }

    /**
     * {type: app type}: the icon menu entries for that app (ForumBean.object).
     */
    static Object appForums(Request r) {
        String type = r.str("type");
        List<JsonObject> rows = r.store().filter("appForums", row -> type == null || Store.contains(row, "appTypes", type));
        rows.sort(BY_SORT);
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(Store.pick(row, "id", "name", "icon"));
        }
        return out;
    }

    /**
     * {page}: recommended courses on sale, paged under eduCourseDtos (CourseResponseBean.object).
     */
    static Object recommendedCourses(Request r) {
        Store store = r.store();
        List<JsonObject> rows = store.filter("courses", row -> Store.bool(row, "recommendFlag")
                && Store.integer(row, "status") == 1);
        rows.sort(BY_SORT);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            items.add(Views.course(store, row));
        }
        return Store.page(items, r.page(), r.size(), "eduCourseDtos");
    }

    /**
     * {userLongitude, userLatitude}: schools and agencies within NEARBY_RADIUS of that point,
     * nearest first, with their distance in metres (HomeSchoolList.object).
     */
    static Object nearbySchools(Request r) {
        final Double lat = r.dbl("userLatitude");
        final Double lng = r.dbl("userLongitude");
        if (lat == null || lng == null) {
            throw new Refused("缺少位置信息");
        }
        List<JsonObject> rows = r.store().filter("schools", row -> Views.distance(lat, lng, row) <= NEARBY_RADIUS);
        rows.sort(Comparator.comparingInt((JsonObject row) -> Views.distance(lat, lng, row)));
        JsonArray out = new JsonArray();
        for (JsonObject row : rows.subList(0, Math.min(NEARBY_LIMIT, rows.size()))) {
            JsonObject item = Store.pick(row, "id", "type", "name", "summary", "dicts");
            item.addProperty("pic", Store.str(row, "picture"));
            item.addProperty("distance", Views.distance(lat, lng, row));
            out.add(item);
        }
        return out;
    }

    /**
     * The famous historical schools (HistorySchoolBean.object).
     */
    static Object famousSchools(Request r) {
        List<JsonObject> rows = r.store().filter("schools", row -> Store.bool(row, "famousFlag"));
        rows.sort(BY_SORT);
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(Store.pick(row, "id", "name", "summary", "address", "logo"));
        }
        return out;
    }

    /**
     * {eduArticleClassifyId, userType}: the most-read published articles of that classify meant
     * for that user type (ArticleListBean.object.articleDTOS).
     */
    static Object hotArticles(Request r) {
        String classify = r.require("eduArticleClassifyId");
        String userType = r.str("userType");
        List<JsonObject> rows = r.store().filter("articles", row -> classify.equals(Store.str(row, "eduArticleClassifyId"))
                && Store.integer(row, "status") == 1
                && (userType == null || Store.contains(row, "userTypes", userType)));
        rows.sort(Comparator.comparingLong((JsonObject row) -> -Store.lng(row, "readTimes"))
                .thenComparingLong(row -> Store.lng(row, "id")));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows.subList(0, Math.min(HOT_ARTICLE_LIMIT, rows.size()))) {
            items.add(Store.pick(row, "id", "title", "userName", "author", "readTimes", "picture", "updateDate"));
        }
        JsonObject out = new JsonObject();
        out.add("articleDTOS", Store.array(items));
        return out;
    }

    /**
     * The students' background picture URL (SchoolBgBean.object).
     */
    static Object studentsBackground(Request r) {
        JsonObject row = r.store().findBy("settings", "key", "studentsBackground");
        return row == null ? null : Store.str(row, "value");
    }

    /**
     * {appType, osType}: the newest published version of that app (AppUpdateInfo.object), none
     * when nothing is published.
     */
    static Object version(Request r) {
        String appType = r.require("appType");
        String osType = r.require("osType");
        JsonObject newest = null;
        for (JsonObject row : r.store().filter("appVersions", row -> appType.equals(Store.str(row, "appType"))
                && osType.equals(Store.str(row, "osType")))) {
            if (newest == null || Store.lng(row, "versionValue") > Store.lng(newest, "versionValue")) {
                newest = row;
            }
        }
        return newest == null ? null
                : Store.pick(newest, "versionValue", "versionName", "url", "fileSize", "description", "forceFlag");
    }

    /**
     * The logged-in parent's card and counters (OtherUserInfoBean.object).
     */
    static Object selfInfo(Request r) {
        JsonObject user = r.requireUser();
        return userInfo(r.store(), user, AccountApi.USER_TYPE_PARENT);
    }

    /**
     * A user's public card with counters computed from the content tables: posts, fans (rows of
     * "follows" {userId, userType, targetUserId, targetUserType}), questions and answers of both
     * Q&A kinds — each row owned through userId + userType.
     */
    public static JsonObject userInfo(Store store, JsonObject user, String userType) {
        JsonObject out = Store.pick(user, "id", "nickname", "avatar", "autograph", "sex");
        out.addProperty("userType", userType);
        out.addProperty("grade", Store.str(user, "grade") == null ? "" : Store.str(user, "grade"));
        out.addProperty("count", owned(store, "posts", user, userType));
        out.addProperty("questionCount", owned(store, "eduQuestions", user, userType));
        out.addProperty("answerCount", owned(store, "eduAnswers", user, userType));
        out.addProperty("respectiveCareersCount", owned(store, "careerQuestions", user, userType));
        out.addProperty("respectiveCareersAnswerCount", owned(store, "careerAnswers", user, userType));
        final long id = Store.lng(user, "id");
        out.addProperty("fansCount", store.count("follows", row -> Store.lng(row, "targetUserId") == id
                && userType.equals(Store.str(row, "targetUserType"))));
        return out;
    }

    /**
     * How many rows of table belong to the user (userId + userType).
     */
    public static int owned(Store store, String table, JsonObject user, final String userType) {
        final long id = Store.lng(user, "id");
        return store.count(table, row -> Store.lng(row, "userId") == id && userType.equals(Store.str(row, "userType")));
    }
}
