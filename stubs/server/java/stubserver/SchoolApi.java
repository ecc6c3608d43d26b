/*
 * Replacement server standing in for the app's backend, which cannot be had.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Schools and training agencies (table "schools"; type 0 school, 1 agency — the two types
 * UIHelper.startAgencyDetailActivity opens): lists by filters, keyword and distance from the point
 * sent, the drop-down menus, detail, introduction, enrolment, notices ("schoolNotices"), teachers,
 * photo albums ("albums", "albumPhotos") and trial-lesson reservations ("reservations" {userId,
 * schoolId, name, mobile, gradeId, subjectId, datetime, createDate}).
 * A school's enrolment channel is open when its enterChannelOpen is set and, with enterTimerFlag,
 * the current time lies between timerBeginDate and timerEndDate.
 */
public final class SchoolApi {

    public static final int TYPE_SCHOOL = 0;
    public static final int TYPE_AGENCY = 1;
    /** pageType of the school search screen, the searchType of its history. */
    public static final String SEARCH_TYPE_SCHOOL = "3";
    public static final String USER_TYPE_TEACHER = "4";
    public static final int MEDIA_LIMIT = 10;

    private SchoolApi() {
    }

    public static void register(ReplacementServer s) {
        s.register("city/all-school", SchoolApi::citySchools);
        s.register("common/select-nearby-school-menu", SchoolApi::menu);
        s.register("edu-school/get-school-home", SchoolApi::screen);
        s.register("edu-school/get-excellent-training-institutions", SchoolApi::excellent);
        s.register("edu-school/get-nearby-campus/v1.1", SchoolApi::nearbyCampus);
        s.register("edu-school/get-campus", SchoolApi::searchCampus);
        s.register("get/eduHistorySchool-list", SchoolApi::historySchools);
        s.register("edu-school/find-educational-details", SchoolApi::detail);
        s.register("edu-school/find-recruitment-info", SchoolApi::recruitment);
        s.register("school/get-teacher-brief", SchoolApi::introduction);
        s.register("common/get-notice-list", SchoolApi::notices);
        s.register("common/update-notice", SchoolApi::readNotice);
        s.register("school/get-teacher-list", SchoolApi::teachers);
        s.register("teacher/details", SchoolApi::teacherDetail);
        s.register("common/get-classification-albums", SchoolApi::albums);
        s.register("common/get-album-photo", SchoolApi::albumPhotos);
        s.register("edu-school/student-enter", SchoolApi::reserve);
    }

    // ---- shared views ----

    static JsonObject school(Store store, String id) {
        JsonObject row = null;
        try {
            row = id == null ? null : store.find("schools", Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            row = null;
        }
        if (row == null) {
            throw new Refused("学校不存在");
        }
        return row;
    }

    static List<String> texts(JsonObject row, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = row.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(item.getAsString());
            }
        }
        return out;
    }

    /**
     * The tag text of list rows: the type name followed by the school's stages, comma separated
     * ("公立学校,初中,高中").
     */
    static String tags(JsonObject school) {
        StringBuilder out = new StringBuilder(Store.str(school, "typeName") == null ? "" : Store.str(school, "typeName"));
        for (String stage : texts(school, "dicts")) {
            out.append(',').append(stage);
        }
        return out.toString();
    }

    /**
     * The stages taught, space separated ("初中 高中").
     */
    static String className(JsonObject school) {
        return String.join(" ", texts(school, "dicts"));
    }

    static String areaName(Store store, JsonObject school) {
        return Views.name(store, "regions", Store.lng(school, "areaId"));
    }

    /**
     * The point sent as userLatitude/userLongitude, or null when not sent.
     */
    static double[] point(Request r) {
        Double lat = r.dbl("userLatitude");
        Double lng = r.dbl("userLongitude");
        return lat == null || lng == null ? null : new double[]{lat, lng};
    }

    /**
     * Metres from the point to the school, 0 without a point.
     */
    static int distance(double[] point, JsonObject school) {
        return point == null ? 0 : Views.distance(point[0], point[1], school);
    }

    /**
     * Whether the school takes sign-ups and reservations now.
     */
    static boolean enrolmentOpen(JsonObject school) {
        if (!Store.bool(school, "enterChannelOpen")) {
            return false;
        }
        if (!Store.bool(school, "enterTimerFlag")) {
            return true;
        }
        String now = Store.now();
        String begin = Store.str(school, "timerBeginDate");
        String end = Store.str(school, "timerEndDate");
        return (begin == null || begin.isEmpty() || now.compareTo(begin) >= 0)
                && (end == null || end.isEmpty() || now.compareTo(end) <= 0);
    }

    /**
     * A school as the campus rows of the search and map lists read it (SchoolListResponseBean).
     */
    static JsonObject campusItem(Store store, JsonObject school, double[] point) {
        JsonObject out = Store.pick(school, "type", "name", "address", "score", "latitude", "longitude");
        out.addProperty("schoolId", Store.lng(school, "id"));
        out.addProperty("typeName", tags(school));
        out.addProperty("className", className(school));
        out.addProperty("schooltel", Store.str(school, "tel"));
        out.addProperty("systemAreaArea", areaName(store, school));
        out.add("picture", Store.strings(Store.str(school, "picture")));
        out.addProperty("distance", distance(point, school));
        return out;
    }

    /**
     * A school as the screened lists read it (ScreenSchoolListResponseBean).
     */
    static JsonObject screenItem(Store store, JsonObject school, double[] point) {
        JsonObject out = Store.pick(school, "id", "type", "name", "picture", "score", "latitude", "longitude");
        out.addProperty("schoolId", Store.lng(school, "id"));
        out.addProperty("typeName", tags(school));
        out.addProperty("className", className(school));
        out.addProperty("systemAreaArea", areaName(store, school));
        out.addProperty("distance", distance(point, school));
        return out;
    }

    static boolean nameMatches(JsonObject school, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        String k = keyword.trim();
        String name = Store.str(school, "name");
        String address = Store.str(school, "address");
        return (name != null && name.contains(k)) || (address != null && address.contains(k));
    }

    static Comparator<JsonObject> byDistance(final double[] point) {
        return Comparator.comparingInt((JsonObject row) -> distance(point, row)).thenComparingLong(row -> Store.lng(row, "id"));
    }

    // ---- lists ----

    /**
     * {id: cityId}: the schools (not agencies) of that city for the school picker
     * (AreaSchoolResultBean.object.cityAllSchoolDTOS).
     */
    static Object citySchools(Request r) {
        final String cityId = r.require("id");
        List<JsonObject> rows = r.store().filter("schools", row -> cityId.equals(Store.str(row, "cityId"))
                && Store.integer(row, "type") == TYPE_SCHOOL);
        rows.sort(HomeApi.BY_SORT);
        JsonArray items = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject item = Store.pick(row, "name", "logo");
            item.addProperty("id", Store.str(row, "id"));
            items.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("cityAllSchoolDTOS", items);
        return out;
    }

    /**
     * {city: city name}: the three drop-down levels of the school lists (SelectorBean.object):
     * distance ranges (level 1), the school types found in that city under each range (level 2,
     * parentId = range id, 0 = all) and the orders (level 3, parentId = the ranges'
     * dictionaryId).
     */
    static Object menu(Request r) {
        Store store = r.store();
        final String city = r.str("city");
        JsonObject cityRow = store.first("regions", row -> Store.integer(row, "level") == 2 && city != null
                && city.equals(Store.str(row, "name")));
        final String cityId = cityRow == null ? null : Store.str(cityRow, "id");

        List<JsonObject> types = new ArrayList<>();
        for (JsonObject type : store.table("schoolTypes")) {
            final int t = Store.integer(type, "type");
            if (store.first("schools", row -> Store.integer(row, "type") == t
                    && (cityId == null || cityId.equals(Store.str(row, "cityId")))) != null) {
                types.add(type);
            }
        }
        types.sort(HomeApi.BY_SORT);

        JsonArray one = new JsonArray();
        JsonArray two = new JsonArray();
        for (JsonObject range : store.table("schoolMenuDistances")) {
            long rangeId = Store.lng(range, "id");
            one.add(menuItem(rangeId, Store.str(range, "name"), 0, MENU_SORT_PARENT));
            two.add(menuItem(0, "全部", rangeId, 0));
            for (JsonObject type : types) {
                two.add(menuItem(Store.lng(type, "id"), Store.str(type, "name"), rangeId, 0));
            }
        }
        JsonArray three = new JsonArray();
        for (JsonObject order : store.table("schoolMenuSorts")) {
            three.add(menuItem(Store.lng(order, "id"), Store.str(order, "name"), MENU_SORT_PARENT, 0));
        }
        JsonObject out = new JsonObject();
        out.addProperty("cityId", cityId == null ? "" : cityId);
        out.add("oneMenu", one);
        out.add("twoMenu", two);
        out.add("threeMenu", three);
        return out;
    }

    /** dictionaryId of the level-1 entries, parentId of the order entries. */
    static final long MENU_SORT_PARENT = 1;

    static JsonObject menuItem(long id, String name, long parentId, long dictionaryId) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("name", name);
        item.addProperty("parentId", parentId);
        item.addProperty("dictionaryId", dictionaryId);
        return item;
    }

    /**
     * {oneMenuId: distance range, twoMenuId: school type (0 all), threeMenuId: order, page,
     * userLatitude, userLongitude, recommendFlag}: schools and agencies within the range of the
     * point, optionally only recommended ones (ScreenSchoolListResponseBean.object).
     */
    static Object screen(Request r) {
        final Store store = r.store();
        final double[] point = point(r);
        JsonObject range = store.find("schoolMenuDistances", r.lng("oneMenuId", 0));
        final int radius = range == null ? HomeApi.NEARBY_RADIUS : Store.integer(range, "radius");
        JsonObject typeRow = store.find("schoolTypes", r.lng("twoMenuId", 0));
        final Integer type = typeRow == null ? null : Store.integer(typeRow, "type");
        final boolean recommended = r.bool("recommendFlag");
        List<JsonObject> rows = store.filter("schools", row -> (point == null || distance(point, row) <= radius)
                && (type == null || Store.integer(row, "type") == type)
                && (!recommended || Store.bool(row, "recommendFlag")));

        JsonObject order = store.find("schoolMenuSorts", r.lng("threeMenuId", 0));
        String orderBy = order == null ? "smart" : Store.str(order, "orderBy");
        Comparator<JsonObject> nearest = byDistance(point);
        if ("distance".equals(orderBy)) {
            rows.sort(nearest);
        } else if ("score".equals(orderBy)) {
            rows.sort(Comparator.comparingDouble((JsonObject row) -> -Store.dbl(row, "score")).thenComparing(nearest));
        } else if ("students".equals(orderBy)) {
            rows.sort(Comparator.comparingLong((JsonObject row) -> -Store.lng(row, "studentNumber")).thenComparing(nearest));
        } else {
            rows.sort(Comparator.comparingInt((JsonObject row) -> Store.bool(row, "recommendFlag") ? 0 : 1).thenComparing(nearest));
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            items.add(screenItem(store, row, point));
        }
        return Store.page(items, r.page(), r.size(), "modelList");
    }

    /**
     * {page, userLatitude, userLongitude}: the training agencies within HomeApi.NEARBY_RADIUS of
     * the point, best rated first, nearer first on equal ratings
     * (ExecllentListResponseBean.object.content).
     */
    static Object excellent(Request r) {
        Store store = r.store();
        final double[] point = point(r);
        List<JsonObject> rows = store.filter("schools", row -> Store.integer(row, "type") == TYPE_AGENCY
                && distance(point, row) <= HomeApi.NEARBY_RADIUS);
        rows.sort(Comparator.comparingDouble((JsonObject row) -> -Store.dbl(row, "score")).thenComparing(byDistance(point)));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject item = Store.pick(row, "id", "name", "logo", "score", "eduType");
            item.addProperty("systemAreaAreaName", areaName(store, row));
            item.addProperty("distance", String.valueOf(distance(point, row)));
            item.addProperty("latitude", Store.dbl(row, "latitude"));
            item.addProperty("longitude", Store.dbl(row, "longitude"));
            items.add(item);
        }
        return Store.page(items, r.page(), r.size(), "content");
    }

    /**
     * {campusName, page, userLatitude, userLongitude}: schools and agencies within
     * HomeApi.NEARBY_RADIUS of the point whose name or address holds campusName, nearest first
     * (SchoolListResponseBean.object).
     */
    static Object nearbyCampus(Request r) {
        final Store store = r.store();
        final double[] point = point(r);
        if (point == null) {
            throw new Refused("缺少位置信息");
        }
        final String keyword = r.str("campusName");
        List<JsonObject> rows = store.filter("schools", row -> distance(point, row) <= HomeApi.NEARBY_RADIUS
                && nameMatches(row, keyword));
        rows.sort(byDistance(point));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            items.add(campusItem(store, row, point));
        }
        return Store.page(items, r.page(), r.size(), "modelList");
    }

    /**
     * {campusName, page, userLatitude, userLongitude, deviceIdentification}: every school and
     * agency whose name or address holds campusName, nearest first; the keyword goes to the
     * search history of the school search (SchoolListResponseBean.object).
     */
    static Object searchCampus(Request r) {
        final Store store = r.store();
        final double[] point = point(r);
        final String keyword = r.str("campusName");
        if (r.page() == 1) {
            CommonApi.logSearch(r, SEARCH_TYPE_SCHOOL, keyword);
        }
        List<JsonObject> rows = store.filter("schools", row -> nameMatches(row, keyword));
        rows.sort(byDistance(point));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            items.add(campusItem(store, row, point));
        }
        return Store.page(items, r.page(), r.size(), "modelList");
    }

    /**
     * The famous historical schools with their history (GoodHistorySchoolBean.object).
     */
    static Object historySchools(Request r) {
        List<JsonObject> rows = r.store().filter("schools", row -> Store.bool(row, "famousFlag"));
        rows.sort(HomeApi.BY_SORT);
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject item = Store.pick(row, "name", "oldSchoolName", "alumnus", "videoUrl", "picture");
            item.addProperty("tEduSchoolId", Store.lng(row, "id"));
            String created = Store.str(row, "schoolCreateDate");
            item.addProperty("schoolCreateDate", created == null || created.length() < 4 ? "" : created.substring(0, 4));
            List<String> pictures = texts(row, "historyPictures");
            for (int i = 0; i < 3; i++) {
                item.addProperty("pictureUrl" + (i + 1), i < pictures.size() ? pictures.get(i) : "");
            }
            out.add(item);
        }
        return out;
    }

    // ---- one school ----

    /**
     * {id}: the school's or agency's header, labels, media and enrolment state
     * (AgencyDetailBean.object).
     */
    static Object detail(Request r) {
        JsonObject school = school(r.store(), r.require("id"));
        JsonObject out = Store.pick(school, "type", "code", "name", "summary", "logo", "authentication", "mechanismLevel",
                "score", "studentNumber", "enterlosecNotice", "enterTimerFlag", "timerBeginDate", "timerEndDate",
                "enterUrl", "recruitmentInfo");
        out.addProperty("id", Store.str(school, "id"));
        out.addProperty("enterChannelStatus", enrolmentOpen(school) ? 1 : 0);
        JsonArray labels = new JsonArray();
        for (String label : texts(school, "labelSets")) {
            JsonObject item = new JsonObject();
            item.addProperty("name", label);
            labels.add(item);
        }
        out.add("labelSets", labels);
        JsonElement photos = school.get("photoSets");
        out.add("photoSets", photos != null && photos.isJsonArray() ? photos.deepCopy() : new JsonArray());
        return out;
    }

    /**
     * {id}: the enrolment text (EnrollmentBean.object).
     */
    static Object recruitment(Request r) {
        JsonObject school = school(r.store(), r.require("id"));
        JsonObject out = new JsonObject();
        String info = Store.str(school, "recruitmentInfo");
        out.addProperty("recruitmentInfo", info == null ? "" : info);
        return out;
    }

    /**
     * {id}: description, teachers, album pictures and campus (AgencyIntroductionBean.object); the
     * school itself is its one campus.
     */
    static Object introduction(Request r) {
        Store store = r.store();
        JsonObject school = school(store, r.require("id"));
        final long id = Store.lng(school, "id");
        JsonObject out = Store.pick(school, "type", "score", "description");
        out.addProperty("typeName", tags(school));

        JsonArray teachers = new JsonArray();
        for (JsonObject teacher : store.where("teachers", "schoolId", String.valueOf(id))) {
            JsonObject item = Store.pick(teacher, "name", "avatar");
            item.addProperty("id", Store.str(teacher, "id"));
            teachers.add(item);
        }
        out.add("teacherList", teachers);

        JsonArray media = new JsonArray();
        for (JsonObject photo : schoolPhotos(store, id)) {
            if (media.size() >= MEDIA_LIMIT) {
                break;
            }
            JsonObject item = new JsonObject();
            item.addProperty("surfaceplot", Store.str(photo, "url"));
            media.add(item);
        }
        out.add("schoolMediaList", media);

        JsonObject campus = Store.pick(school, "id", "type", "address", "score", "latitude", "longitude");
        campus.addProperty("campusName", Store.str(school, "name"));
        campus.addProperty("typeName", tags(school));
        campus.addProperty("className", className(school));
        campus.addProperty("area", areaName(store, school));
        campus.addProperty("schooltel", Store.str(school, "tel"));
        campus.add("picture", Store.strings(Store.str(school, "picture")));
        JsonArray campuses = new JsonArray();
        campuses.add(campus);
        out.add("campusList", campuses);
        return out;
    }

    /**
     * The photos of all albums of a school, newest first.
     */
    static List<JsonObject> schoolPhotos(Store store, long schoolId) {
        List<JsonObject> photos = new ArrayList<>();
        for (JsonObject album : store.where("albums", "schoolId", String.valueOf(schoolId))) {
            photos.addAll(store.where("albumPhotos", "albumId", Store.str(album, "id")));
        }
        photos.sort(Comparator.comparing((JsonObject row) -> Store.str(row, "createTime")).reversed());
        return photos;
    }

    /**
     * {page, id: schoolId}: the school's published notices, newest first
     * (SchoolNoticeBean.object).
     */
    static Object notices(Request r) {
        final String schoolId = r.require("id");
        List<JsonObject> rows = r.store().filter("schoolNotices", row -> schoolId.equals(Store.str(row, "schoolId"))
                && Store.integer(row, "status") == 1);
        rows.sort(Comparator.comparing((JsonObject row) -> Store.str(row, "updateDate")).reversed());
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            items.add(Store.pick(row, "id", "title", "content", "picture", "avatar", "userName", "updateDate", "readTimes"));
        }
        return Store.page(items, r.page(), r.size(), "modelList");
    }

    /**
     * {id}: counts one reading of a notice.
     */
    static Object readNotice(Request r) {
        JsonObject notice = r.store().find("schoolNotices", r.lng("id", 0));
        if (notice == null) {
            throw new Refused("公告不存在");
        }
        notice.addProperty("readTimes", Store.lng(notice, "readTimes") + 1);
        return null;
    }

    // ---- teachers ----

    static String teacherTypeName(JsonObject teacher) {
        int type = Store.integer(teacher, "teacherType");
        return type == 1 ? "学校教师" : type == 2 ? "机构教师" : "";
    }

    static List<String> gradeNames(Store store, JsonObject teacher) {
        List<String> out = new ArrayList<>();
        for (JsonObject grade : Views.linked(store, teacher, "gradeIds", "grades")) {
            out.add(Store.str(grade, "name"));
        }
        return out;
    }

    /**
     * {id: schoolId, page}: the school's teachers (TeacherListBean.object.eduCourseDtos).
     */
    static Object teachers(Request r) {
        Store store = r.store();
        JsonObject school = school(store, r.require("id"));
        List<JsonObject> rows = store.where("teachers", "schoolId", Store.str(school, "id"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject teacher : rows) {
            JsonObject item = Store.pick(teacher, "id", "avatar", "summary");
            item.addProperty("userName", Store.str(teacher, "name"));
            item.addProperty("systemGradeId3", String.join("、", gradeNames(store, teacher)));
            item.addProperty("systemGradeId4", Views.name(store, "grades", Store.lng(teacher, "subjectId")));
            item.addProperty("teacherType", teacherTypeName(teacher));
            JsonArray credentials = new JsonArray();
            for (String name : texts(teacher, "credentials")) {
                JsonObject credential = new JsonObject();
                credential.addProperty("credentialsName", name);
                credentials.add(credential);
            }
            item.add("credentials", credentials);
            items.add(item);
        }
        return Store.page(items, r.page(), r.size(), "eduCourseDtos");
    }

    /**
     * {id}: one teacher's profile; follow is 1 when the caller follows the teacher
     * (TeacherDetailBean.object).
     */
    static Object teacherDetail(Request r) {
        Store store = r.store();
        JsonObject teacher = store.find("teachers", r.lng("id", 0));
        if (teacher == null) {
            throw new Refused("老师不存在");
        }
        JsonObject out = Store.pick(teacher, "avatar", "speciality", "authStatus", "summary");
        out.addProperty("userName", Store.str(teacher, "name"));
        out.addProperty("subject", Views.name(store, "grades", Store.lng(teacher, "subjectId")));
        JsonArray grades = new JsonArray();
        for (String name : gradeNames(store, teacher)) {
            grades.add(name);
        }
        out.add("responsibleGrade", grades);
        JsonArray schools = new JsonArray();
        JsonObject school = store.find("schools", Store.lng(teacher, "schoolId"));
        if (school != null) {
            schools.add(Store.str(school, "name"));
        }
        out.add("eduSchool", schools);
        out.addProperty("follow", ForumApi.follows(store, r.user(), Store.lng(teacher, "id"), USER_TYPE_TEACHER) ? 1 : 0);
        JsonArray credentials = new JsonArray();
        for (String name : texts(teacher, "credentials")) {
            JsonObject credential = new JsonObject();
            credential.addProperty("name", name);
            JsonObject item = new JsonObject();
            item.add("credentials", credential);
            credentials.add(item);
        }
        out.add("userCredential", credentials);
        return out;
    }

    // ---- albums ----

    /**
     * {id: schoolId}: the school's albums with their picture count; the cover is the album's own
     * picture, else its newest photo (PhotoClazzBean.object).
     */
    static Object albums(Request r) {
        Store store = r.store();
        final String schoolId = r.require("id");
        List<JsonObject> rows = store.where("albums", "schoolId", schoolId);
        rows.sort(HomeApi.BY_SORT);
        JsonArray out = new JsonArray();
        for (JsonObject album : rows) {
            List<JsonObject> photos = store.where("albumPhotos", "albumId", Store.str(album, "id"));
            photos.sort(Comparator.comparing((JsonObject row) -> Store.str(row, "createTime")).reversed());
            JsonObject item = Store.pick(album, "id", "name");
            item.addProperty("pictureNum", photos.size());
            String cover = Store.str(album, "url");
            if ((cover == null || cover.isEmpty()) && !photos.isEmpty()) {
                cover = Store.str(photos.get(0), "url");
            }
            item.addProperty("url", cover == null ? "" : cover);
            out.add(item);
        }
        return out;
    }

    /**
     * {id: albumId}: the album's photos, newest first (AlbumDetailsBean.object).
     */
    static Object albumPhotos(Request r) {
        List<JsonObject> photos = r.store().where("albumPhotos", "albumId", r.require("id"));
        photos.sort(Comparator.comparing((JsonObject row) -> Store.str(row, "createTime")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject photo : photos) {
            out.add(Store.pick(photo, "url", "createTime"));
        }
        return out;
    }

    // ---- reservation ----

    /**
     * {schoolid, name, mobile, grade, subject, datetime}: books a trial lesson or consultation
     * with a school or agency whose enrolment channel is open.
     */
    static Object reserve(Request r) {
        JsonObject user = r.requireUser();
        Store store = r.store();
        JsonObject school = school(store, r.require("schoolid"));
        if (!enrolmentOpen(school)) {
            String notice = Store.str(school, "enterlosecNotice");
            throw new Refused(notice == null || notice.isEmpty() ? "报名通道未开启" : notice);
        }
        String name = r.require("name");
        String mobile = r.require("mobile");
        long gradeId = r.lng("grade", 0);
        long subjectId = r.lng("subject", 0);
        JsonObject grade = store.find("grades", gradeId);
        JsonObject subject = store.find("grades", subjectId);
        if (grade == null || subject == null || Store.lng(subject, "parentId") != gradeId) {
            throw new Refused("请选择正确的年级和科目");
        }
        final String datetime = r.require("datetime");
        final long userId = Store.lng(user, "id");
        final long schoolId = Store.lng(school, "id");
        if (store.first("reservations", row -> Store.lng(row, "userId") == userId && Store.lng(row, "schoolId") == schoolId
                && datetime.equals(Store.str(row, "datetime"))) != null) {
            throw new Refused("您已预约过该时间");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("schoolId", schoolId);
        row.addProperty("name", name);
        row.addProperty("mobile", mobile);
        row.addProperty("gradeId", gradeId);
        row.addProperty("subjectId", subjectId);
        row.addProperty("datetime", datetime);
        row.addProperty("createDate", Store.now());
        store.insert("reservations", row);
        return Reply.message("预约成功，" + Store.str(school, "name") + "会尽快与您联系");
    }
}
