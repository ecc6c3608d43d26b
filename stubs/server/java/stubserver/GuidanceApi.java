/*
 * Replacement server standing in for the app's backend, which cannot be had.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Guidance: Chinese universities ("universities" with their "universityTypes" and
 * "universityNatures", "majors", admission lines "admissionLines" {universityId, provinceId,
 * subjectType (dictionary 20 item), year, batch, enrollNum, minScore, avgScore} and major lines
 * "majorScores"), study abroad ("foreignCountries", "foreignCities", "foreignSchoolTypes",
 * "foreignCharacteristics", "foreignSchools"; applications "foreignApplies"), score analysis
 * ("scoreEntrances", "scoreSubjects", "scoreSuggestions", "fillingProcesses"; the logs sent are
 * rows of "scoreLogs") and the link grids ("systemLinks" by kind).
 */
public final class GuidanceApi {

    public static final String SEARCH_TYPE_CHINA = "8";
    public static final String SEARCH_TYPE_FOREIGN = "9";
    public static final String LINK_SCORE = "score";
    public static final String LINK_EVALUATION = "evaluation";
    /** Schools whose admission chance is below this are not suggested. */
    public static final int MIN_CHANCE = 5;

    private GuidanceApi() {
    }

    public static void register(ReplacementServer s) {
        s.register("common/get-all-provinces", r -> withAll(r.store().filter("regions", row -> Store.integer(row, "level") == 1), null));
        s.register("common/get-all-university-type", r -> withAll(r.store().table("universityTypes"), null));
        s.register("common/get-all-university-nature", r -> withAll(r.store().table("universityNatures"), null));
        s.register("common/get-all-school-type", r -> withAll(r.store().table("foreignSchoolTypes"), null));
        s.register("common/get-all-school-characteristic", GuidanceApi::characteristics);
        s.register("guidance/get-foreign-country-list", r -> list(r.store().table("foreignCountries"), null));
        s.register("guidance/get-foreign-city-list", r -> list(r.store().where("foreignCities", "countryId", r.require("id")), "countryId"));
        s.register("common/get-foreign-system-link", r -> links(r.store(), LINK_SCORE));
        s.register("common/get-system-link", r -> links(r.store(), LINK_EVALUATION));
        s.register("common/get-question-type", r -> list(r.store().table("questionTypes"), null));

        s.register("guidance/get-province-school-list", GuidanceApi::provinceUniversities);
        s.register("guidance/get-screen-university", GuidanceApi::screenUniversities);
        s.register("guidance/get-china-school-by-keyWord-list", GuidanceApi::searchUniversities);
        s.register("guidance/get-university-by-major", GuidanceApi::majorUniversities);
        s.register("guidance/get-china-school-detail", GuidanceApi::universityDetail);
        s.register("guidance/get-university-major", GuidanceApi::universityMajors);
        s.register("guidance/get-major-detail", GuidanceApi::majorDetail);
        s.register("guidance/get-university-major-enroll", GuidanceApi::universityLines);
        s.register("guidance/get-university-details", GuidanceApi::majorLines);

        s.register("guidance/get-foreign-school-list", GuidanceApi::countrySchools);
        s.register("guidance/get-screen-foreign-university", GuidanceApi::screenForeignSchools);
        s.register("guidance/get-keyword-foreign-school-list", GuidanceApi::searchForeignSchools);
        s.register("guidance/add-foreign-apply", GuidanceApi::foreignApply);

        s.register("guidance/get-score-analysis-entry-list", GuidanceApi::entrances);
        s.register("guidance/get-major-apply", GuidanceApi::fillingProcess);
        s.register("guidance/get-score-analysis-subject-list", GuidanceApi::scoreSubjects);
        s.register("guidance/get-score-promotion-suggestion", GuidanceApi::suggestion);
        s.register("get/admissions-chance", GuidanceApi::admissionChances);
        s.register("common/add-edu-score-log", GuidanceApi::scoreLog);
    }

    // ---- dictionaries (ProvinceBean.object: id, name, parentId) ----

    static final Comparator<JsonObject> BY_SORT_OR_ID = HomeApi.BY_SORT;

    static JsonObject entry(long id, String name, long parentId) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("name", name);
        item.addProperty("parentId", parentId);
        return item;
    }

    /**
     * The rows as id/name/parentId entries, parentId read from parentKey (0 when null).
     */
    static JsonArray list(List<JsonObject> rows, String parentKey) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(BY_SORT_OR_ID);
        JsonArray out = new JsonArray();
        for (JsonObject row : sorted) {
            out.add(entry(Store.lng(row, "id"), Store.str(row, "name"), parentKey == null ? 0 : Store.lng(row, parentKey)));
        }
        return out;
    }

    /**
     * Like {@link #list}, led by the entry {id 0, "全部"} that the filter menus start on.
     */
    static JsonArray withAll(List<JsonObject> rows, String parentKey) {
        JsonArray out = new JsonArray();
        out.add(entry(0, "全部", 0));
        out.addAll(list(rows, parentKey));
        return out;
    }

    /**
     * {id: [school type ids]}: the characteristics of those foreign school types, parentId = type.
     */
    static Object characteristics(Request r) {
        final Set<String> typeIds = new HashSet<>();
        JsonElement ids = r.json().get("id");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                typeIds.add(String.valueOf(id.getAsLong()));
            }
        } else if (ids != null && ids.isJsonPrimitive()) {
            typeIds.add(ids.getAsString());
        }
        return withAll(r.store().filter("foreignCharacteristics", row -> typeIds.contains(Store.str(row, "typeId"))), "typeId");
    }

    /**
     * The link grid of a kind (ResultInquiryBean / CheckPointBean .object).
     */
    static Object links(Store store, String kind) {
        List<JsonObject> rows = store.where("systemLinks", "kind", kind);
        rows.sort(BY_SORT_OR_ID);
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(Store.pick(row, "name", "icon", "colorhex", "link"));
        }
        return out;
    }

    // ---- Chinese universities ----

    static List<String> names(Store store, JsonObject row, String key, String table) {
        List<String> out = new ArrayList<>();
        for (JsonObject linked : Views.linked(store, row, key, table)) {
            out.add(Store.str(linked, "name"));
        }
        return out;
    }

    /**
     * The university's admission lines, newest year first.
     */
    static List<JsonObject> lines(Store store, final long universityId) {
        List<JsonObject> rows = store.filter("admissionLines", row -> Store.lng(row, "universityId") == universityId);
        rows.sort(Comparator.comparingInt((JsonObject row) -> -Store.integer(row, "year"))
                .thenComparingLong(row -> Store.lng(row, "id")));
        return rows;
    }

    /**
     * A university as the list rows read it (ChinaSchoolBean.object.modelList): year and minScore
     * are the lowest admission line of its newest year (0 without lines).
     */
    static JsonObject universityItem(Store store, JsonObject university) {
        JsonObject out = Store.pick(university, "id", "cname", "coverUrl", "universityType", "applyRanking");
        out.addProperty("universityCategory", Views.name(store, "universityTypes", Store.lng(university, "universityTypeId")));
        JsonArray typeClass = new JsonArray();
        for (String name : names(store, university, "natureIds", "universityNatures")) {
            typeClass.add(name);
        }
        out.add("typeClass", typeClass);
        int year = 0;
        int minScore = 0;
        for (JsonObject line : lines(store, Store.lng(university, "id"))) {
            int lineYear = Store.integer(line, "year");
            if (year != 0 && lineYear != year) {
                break;
            }
            year = lineYear;
            int score = Store.integer(line, "minScore");
            minScore = minScore == 0 ? score : Math.min(minScore, score);
        }
        out.addProperty("year", year);
        out.addProperty("minScore", minScore);
        return out;
    }

    static JsonObject universityPage(Request r, List<JsonObject> rows, Comparator<JsonObject> order) {
        rows.sort(order);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            items.add(universityItem(r.store(), row));
        }
        return Store.page(items, r.page(), r.size(), "modelList");
    }

    static final Comparator<JsonObject> BY_APPLY_RANKING = Comparator
            .comparingLong((JsonObject row) -> Store.lng(row, "applyRanking")).thenComparingLong(row -> Store.lng(row, "id"));

    /**
     * {id: province (0 all), page}: the universities of a province by popularity.
     */
    static Object provinceUniversities(Request r) {
        final long province = r.lng("id", 0);
        return universityPage(r, r.store().filter("universities", row -> province == 0
                || Store.lng(row, "provinceId") == province), BY_APPLY_RANKING);
    }

    /**
     * {page, areaId: province, universityCategory: university type, typeClass: nature,
     * rankingSort: 1 popularity / 2 major ranking}, 0 = any.
     */
    static Object screenUniversities(Request r) {
        final long province = r.lng("areaId", 0);
        final long type = r.lng("universityCategory", 0);
        final String nature = String.valueOf(r.lng("typeClass", 0));
        List<JsonObject> rows = r.store().filter("universities", row -> (province == 0 || Store.lng(row, "provinceId") == province)
                && (type == 0 || Store.lng(row, "universityTypeId") == type)
                && ("0".equals(nature) || Store.contains(row, "natureIds", nature)));
        Comparator<JsonObject> order = r.lng("rankingSort", 1) == 2
                ? Comparator.comparingLong((JsonObject row) -> Store.lng(row, "applyMajorRanking")).thenComparingLong(row -> Store.lng(row, "id"))
                : BY_APPLY_RANKING;
        return universityPage(r, rows, order);
    }

    /**
     * {keyword, page, deviceIdentification}: universities whose Chinese or English name holds
     * the keyword; the keyword goes to the university search history.
     */
    static Object searchUniversities(Request r) {
        final String keyword = r.str("keyword", "").trim();
        if (r.page() == 1) {
            CommonApi.logSearch(r, SEARCH_TYPE_CHINA, keyword);
        }
        return universityPage(r, r.store().filter("universities", row -> contains(row, keyword, "cname", "ename")), BY_APPLY_RANKING);
    }

    static boolean contains(JsonObject row, String keyword, String... keys) {
        if (keyword.isEmpty()) {
            return true;
        }
        for (String key : keys) {
            String value = Store.str(row, key);
            if (value != null && value.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /**
     * {id: major, page}: the universities offering that major.
     */
    static Object majorUniversities(Request r) {
        final String major = r.require("id");
        return universityPage(r, r.store().filter("universities", row -> Store.contains(row, "majorIds", major)), BY_APPLY_RANKING);
    }

    static JsonObject university(Store store, long id) {
        JsonObject row = store.find("universities", id);
        if (row == null) {
            throw new Refused("院校不存在");
        }
        return row;
    }

    /**
     * {id}: ChinaSchoolDetail.object.
     */
    static Object universityDetail(Request r) {
        Store store = r.store();
        JsonObject u = university(store, r.lng("id", 0));
        JsonObject out = Store.pick(u, "id", "cname", "ename", "website", "universityRanking", "colligateRanking",
                "applyRanking", "applyMajorRanking", "badgeUrl", "coverUrl", "qualifications", "buildDate",
                "universityDescription", "showFlag", "sort", "universityType", "areaCity");
        out.addProperty("areaProvince", Views.name(store, "regions", Store.lng(u, "provinceId")));
        out.addProperty("universityCategory", Views.name(store, "universityTypes", Store.lng(u, "universityTypeId")));
        out.addProperty("dictionary", Views.name(store, "regions", Store.lng(u, "provinceId")));
        out.addProperty("classification", Store.str(u, "universityType"));
        out.addProperty("deleteFlag", false);
        JsonArray typeClass = new JsonArray();
        for (String name : names(store, u, "natureIds", "universityNatures")) {
            typeClass.add(name);
        }
        out.add("typeClass", typeClass);
        return out;
    }

    /**
     * {id: university, page}: its majors (SchoolMajorBean.object).
     */
    static Object universityMajors(Request r) {
        Store store = r.store();
        JsonObject u = university(store, r.lng("id", 0));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject major : Views.linked(store, u, "majorIds", "majors")) {
            items.add(Store.pick(major, "id", "name"));
        }
        return Store.page(items, r.page(), r.size(), "modelList");
    }

    /**
     * {id}: MajorBean.object.
     */
    static Object majorDetail(Request r) {
        JsonObject major = r.store().find("majors", r.lng("id", 0));
        if (major == null) {
            throw new Refused("专业不存在");
        }
        return Store.pick(major, "id", "name", "code", "openFlag", "degree", "schoolSystem", "trainObjective",
                "trainRequirements", "applyRanking", "applyMajorRanking", "description", "employment");
    }

    /**
     * {id: university}: its admission lines summed per year and batch, newest first: enrolment
     * added up over provinces and subject types, the lowest minimum and the enrolment-weighted
     * average (MajorEnrollBean.object).
     */
    static Object universityLines(Request r) {
        Store store = r.store();
        JsonObject u = university(store, r.lng("id", 0));
        Map<String, int[]> groups = new LinkedHashMap<>();
        Map<String, String[]> keys = new LinkedHashMap<>();
        for (JsonObject line : lines(store, Store.lng(u, "id"))) {
            String year = Store.str(line, "year");
            String batch = Store.str(line, "batch");
            String key = year + "|" + batch;
            int[] sums = groups.get(key);
            if (sums == null) {
                sums = new int[]{0, Integer.MAX_VALUE, 0};
                groups.put(key, sums);
                keys.put(key, new String[]{year, batch});
            }
            int enroll = Store.integer(line, "enrollNum");
            sums[0] += enroll;
            sums[1] = Math.min(sums[1], Store.integer(line, "minScore"));
            sums[2] += enroll * Store.integer(line, "avgScore");
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, int[]> group : groups.entrySet()) {
            int[] sums = group.getValue();
            JsonObject item = new JsonObject();
            item.addProperty("year", keys.get(group.getKey())[0]);
            item.addProperty("batch", keys.get(group.getKey())[1]);
            item.addProperty("enrollNum", String.valueOf(sums[0]));
            item.addProperty("minScore", String.valueOf(sums[1]));
            item.addProperty("avgScore", String.valueOf(sums[0] == 0 ? 0 : Math.round((double) sums[2] / sums[0])));
            out.add(item);
        }
        return out;
    }

    /**
     * {id: university, page}: its lines per major, newest year first (UniversityDetailBean.object).
     */
    static Object majorLines(Request r) {
        Store store = r.store();
        final long id = Store.lng(university(store, r.lng("id", 0)), "id");
        List<JsonObject> rows = store.filter("majorScores", row -> Store.lng(row, "universityId") == id);
        rows.sort(Comparator.comparingInt((JsonObject row) -> -Store.integer(row, "year")).thenComparingLong(row -> Store.lng(row, "id")));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject item = new JsonObject();
            item.addProperty("year", Store.str(row, "year"));
            item.addProperty("name", Views.name(store, "majors", Store.lng(row, "majorId")));
            item.addProperty("enrollNum", Store.str(row, "enrollNum"));
            item.addProperty("minScore", Store.str(row, "minScore"));
            item.addProperty("avgScore", Store.str(row, "avgScore"));
            items.add(item);
        }
        return Store.page(items, r.page(), r.size(), "modelList");
    }

    // ---- study abroad ----

    static final Comparator<JsonObject> BY_RANKING = Comparator
            .comparingLong((JsonObject row) -> Store.lng(row, "ranking")).thenComparingLong(row -> Store.lng(row, "id"));

    /**
     * A foreign school as ForeignSchoolBean.object.modelList reads it; typeClass are its
     * characteristics.
     */
    static JsonObject foreignItem(Store store, JsonObject school) {
        JsonObject out = Store.pick(school, "id", "cname", "coverUrl", "website", "universityType", "universityCategory", "ranking");
        JsonArray tags = new JsonArray();
        for (String name : names(store, school, "characteristicIds", "foreignCharacteristics")) {
            tags.add(name);
        }
        out.add("typeClass", tags);
        return out;
    }

    static JsonObject foreignPage(Request r, List<JsonObject> rows) {
        rows.sort(BY_RANKING);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            items.add(foreignItem(r.store(), row));
        }
        return Store.page(items, r.page(), r.size(), "modelList");
    }

    /**
     * {id: country (0 all), page}.
     */
    static Object countrySchools(Request r) {
        final long country = r.lng("id", 0);
        return foreignPage(r, r.store().filter("foreignSchools", row -> country == 0 || Store.lng(row, "countryId") == country));
    }

    /**
     * {page, areaId: country, classification: school type, typeClass: characteristic}, 0 = any.
     */
    static Object screenForeignSchools(Request r) {
        final long country = r.lng("areaId", 0);
        final String type = String.valueOf(r.lng("classification", 0));
        final String characteristic = String.valueOf(r.lng("typeClass", 0));
        return foreignPage(r, r.store().filter("foreignSchools", row -> (country == 0 || Store.lng(row, "countryId") == country)
                && ("0".equals(type) || Store.contains(row, "typeIds", type))
                && ("0".equals(characteristic) || Store.contains(row, "characteristicIds", characteristic))));
    }

    /**
     * {keyword, page, deviceIdentification}: foreign schools whose Chinese or English name holds
     * the keyword; the keyword goes to the foreign school search history.
     */
    static Object searchForeignSchools(Request r) {
        final String keyword = r.str("keyword", "").trim();
        if (r.page() == 1) {
            CommonApi.logSearch(r, SEARCH_TYPE_FOREIGN, keyword);
        }
        return foreignPage(r, r.store().filter("foreignSchools", row -> contains(row, keyword, "cname", "ename")));
    }

    /**
     * {systemDictionaryId1: country, systemDictionaryId2: city (0 none), qualifications: school
     * type, applyNickname, applyUsername, applyMobile, remark}: stores a consultation request.
     */
    static Object foreignApply(Request r) {
        JsonObject user = r.requireUser();
        Store store = r.store();
        long countryId = r.lng("systemDictionaryId1", 0);
        long cityId = r.lng("systemDictionaryId2", 0);
        long typeId = r.lng("qualifications", 0);
        if (store.find("foreignCountries", countryId) == null) {
            throw new Refused("请选择国家");
        }
        JsonObject city = store.find("foreignCities", cityId);
        if (cityId != 0 && (city == null || Store.lng(city, "countryId") != countryId)) {
            throw new Refused("请选择正确的城市");
        }
        if (store.find("foreignSchoolTypes", typeId) == null) {
            throw new Refused("请选择学历");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", Store.lng(user, "id"));
        row.addProperty("countryId", countryId);
        row.addProperty("cityId", cityId);
        row.addProperty("schoolTypeId", typeId);
        row.addProperty("applyNickname", r.str("applyNickname", ""));
        row.addProperty("applyUsername", r.require("applyUsername"));
        row.addProperty("applyMobile", r.require("applyMobile"));
        row.addProperty("remark", r.str("remark", ""));
        row.addProperty("status", 0);
        row.addProperty("createDate", Store.now());
        store.insert("foreignApplies", row);
        return Reply.message("申请已提交，顾问会尽快与您联系");
    }

    // ---- score analysis ----

    /**
     * The exam entries (AchievementEntranceBean.object).
     */
    static Object entrances(Request r) {
        List<JsonObject> rows = new ArrayList<>(r.store().table("scoreEntrances"));
        rows.sort(BY_SORT_OR_ID);
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(Store.pick(row, "type", "icon", "backgroundColor"));
        }
        return out;
    }

    /**
     * The steps of the application process (FillingProcessbean.object).
     */
    static Object fillingProcess(Request r) {
        List<JsonObject> rows = new ArrayList<>(r.store().table("fillingProcesses"));
        rows.sort(BY_SORT_OR_ID);
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(Store.pick(row, "type", "icon", "backgroundColor", "content"));
        }
        return out;
    }

    /**
     * {id: grade, type: 1 中考 / 2 高考, subject: subject type (dictionary 20)}: the subjects of
     * that exam, the common ones and those of the subject type (AchievementBean.object).
     */
    static Object scoreSubjects(Request r) {
        final long exam = r.lng("type", 0);
        final long subjectType = r.lng("subject", 0);
        List<JsonObject> rows = r.store().filter("scoreSubjects", row -> Store.lng(row, "examType") == exam
                && (Store.lng(row, "subjectType") == 0 || Store.lng(row, "subjectType") == subjectType));
        rows.sort(BY_SORT_OR_ID);
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(Store.pick(row, "id", "name", "fullScore", "selectFlag", "selectScore"));
        }
        return out;
    }

    /**
     * {type, subjectId, score, systemDictionaryId}: one suggestion for the subject's score
     * (ProposalBean.object): the score rate against the subject's full score picks the level of
     * the seeded bands (the subject's own bands before the general ones), and the text names the
     * points missing to the next level.
     */
    static Object suggestion(Request r) {
        Store store = r.store();
        JsonObject subject = store.find("scoreSubjects", r.lng("subjectId", 0));
        if (subject == null) {
            throw new Refused("科目不存在");
        }
        int score = r.integer("score", 0);
        int full = Store.integer(subject, "fullScore");
        double rate = full <= 0 ? 0 : (double) score / full;
        final long subjectId = Store.lng(subject, "id");
        List<JsonObject> bands = store.filter("scoreSuggestions", row -> Store.lng(row, "scoreSubjectId") == 0);
        bands.sort(Comparator.comparingDouble(row -> Store.dbl(row, "minRate")));
        JsonObject level = null;
        JsonObject next = null;
        for (JsonObject band : bands) {
            if (Store.dbl(band, "minRate") <= rate) {
                level = band;
            } else if (next == null) {
                next = band;
            }
        }
        String advice = level == null ? "" : Store.str(level, "advice");
        for (JsonObject own : store.where("scoreSuggestions", "scoreSubjectId", String.valueOf(subjectId))) {
            if (level != null && Store.dbl(own, "minRate") == Store.dbl(level, "minRate")) {
                advice = Store.str(own, "advice");
            }
        }
        StringBuilder text = new StringBuilder();
        text.append(String.format(Locale.CHINA, "%s得分%d分（满分%d分，得分率%d%%），属于%s水平。", Store.str(subject, "name"),
                score, full, Math.round(rate * 100), level == null ? "" : Store.str(level, "level")));
        if (next != null) {
            int needed = (int) Math.ceil(Store.dbl(next, "minRate") * full) - score;
            text.append(String.format(Locale.CHINA, "距离%s水平还差%d分。", Store.str(next, "level"), Math.max(1, needed)));
        }
        text.append(advice);
        JsonObject item = new JsonObject();
        item.addProperty("content", text.toString());
        JsonArray out = new JsonArray();
        out.add(item);
        return out;
    }

    /**
     * {type: subject type (dictionary 20), score: total, provinceId}: the universities with a line
     * for that province and subject type, the newest line of each set against the score: the
     * chance grows by 2% a point around 50% at the minimum score (1–99%), schools below
     * MIN_CHANCE are left out, best chances first (AchievementResultBean.object).
     */
    static Object admissionChances(Request r) {
        Store store = r.store();
        final String subjectType = String.valueOf(r.lng("type", 0));
        final String province = r.require("provinceId");
        Double sent = r.dbl("score");
        double score = sent == null ? 0 : sent;
        Map<Long, JsonObject> newest = new LinkedHashMap<>();
        for (JsonObject line : store.filter("admissionLines", row -> province.equals(Store.str(row, "provinceId"))
                && subjectType.equals(Store.str(row, "subjectType")))) {
            long universityId = Store.lng(line, "universityId");
            JsonObject seen = newest.get(universityId);
            if (seen == null || Store.integer(line, "year") > Store.integer(seen, "year")) {
                newest.put(universityId, line);
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject line : newest.values()) {
            JsonObject u = store.find("universities", Store.lng(line, "universityId"));
            if (u == null) {
                continue;
            }
            long chance = Math.max(1, Math.min(99, Math.round(50 + (score - Store.dbl(line, "minScore")) * 2)));
            if (chance < MIN_CHANCE) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("name", Store.str(u, "cname"));
            item.addProperty("logo", Store.str(u, "badgeUrl"));
            item.addProperty("acceptanceRate", chance + "%");
            item.addProperty("minScore", Store.integer(line, "minScore"));
            item.addProperty("schoolYear", Store.integer(line, "year"));
            item.addProperty("peopleNum", Store.integer(line, "enrollNum"));
            item.addProperty("provinceYear", Store.integer(line, "year"));
            item.addProperty("chance", chance);
            items.add(item);
        }
        items.sort(Comparator.comparingLong((JsonObject item) -> -Store.lng(item, "chance"))
                .thenComparingLong(item -> -Store.lng(item, "minScore")));
        for (JsonObject item : items) {
            item.remove("chance");
        }
        return Store.array(items);
    }

    /**
     * {type: "中考"/"高考", flag: subject type, aggregate: total, subject: per-subject scores,
     * cityId}: keeps the caller's analysed scores.
     */
    static Object scoreLog(Request r) {
        JsonObject user = r.requireUser();
        JsonObject row = new JsonObject();
        row.addProperty("userId", Store.lng(user, "id"));
        row.addProperty("userType", Store.str(user, "userType"));
        row.addProperty("type", r.require("type"));
        row.addProperty("flag", r.integer("flag", 0));
        row.addProperty("aggregate", r.str("aggregate", ""));
        row.addProperty("subject", r.str("subject", ""));
        row.addProperty("cityId", r.str("cityId", ""));
        row.addProperty("createDate", Store.now());
        r.store().insert("scoreLogs", row);
        return null;
    }
}
