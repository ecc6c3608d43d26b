/*
 * Replacement server standing in for the app's backend, which cannot be had.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Letters (the message centre) and the common services: regions, the dictionary, agreements, the
 * help centre, hot words and search history, reports, feedback and picture upload.
 * <p>
 * Letters are rows of "letters" {id, type 1 system / 2 message / 3 study, userId (0 = every
 * user), userTypes, title, content, infoType, infoId, createDate, updateDate}; a user's reads are
 * rows of "letterReads" {userId, letterId}. Searches are rows of "searchLogs" {owner, searchType,
 * keyword, createDate, cleared}, owner being the device identification or else the user; the
 * search endpoints of the other areas record them with {@link #logSearch}. Clearing history hides
 * rows from the owner's history but they still count for the hot words.
 */
public final class CommonApi {

    public static final int HISTORY_LIMIT = 10;
    public static final int HOT_WORD_LIMIT = 10;
    /** Dictionary parent whose children are the report reasons. */
    public static final long COMPLAINT_DICTIONARY = 30;
    /** find-area's root: its children are the provinces. */
    public static final String AREA_ROOT = "1";
    public static final int[] LETTER_TYPES = {1, 2, 3};

    private CommonApi() {
    }

    public static void register(ReplacementServer s) {
        s.register("common/get-letter-list", CommonApi::letters);
        s.register("common/get-letter-details", CommonApi::letterDetails);
        s.register("common/letter-read", CommonApi::readLetter);
        s.register("common/all-letter-read", CommonApi::readAllLetters);
        s.register("common/get-type-letter", CommonApi::letterTypes);

        s.register("common/all-province", r -> regions(r.store(), 1));
        s.register("common/all-city", r -> regions(r.store(), 2));
        s.register("common/find-area", CommonApi::findArea);
        s.register("common/find-dictionary", CommonApi::dictionary);
        s.register("system/get-user-agreement", CommonApi::agreement);
        s.register("common/help-center", CommonApi::helpCenter);
        s.register("search/help-center", CommonApi::searchHelp);
        s.register("common/hot-search-words-list", CommonApi::hotWords);
        s.register("get-search-history", CommonApi::searchHistory);
        s.register("delete/search-log", CommonApi::deleteSearch);
        s.register("delete-all/search-log", CommonApi::deleteAllSearches);
        s.register("system/get-complaint-type", CommonApi::complaintTypes);
        s.register("common/save-accusation", CommonApi::accusation);
        s.register("suggestion/create", CommonApi::suggestion);
        s.register("common/upload-picture", CommonApi::uploadPicture);
        s.register("test/upload-picture", CommonApi::uploadPicture);
        s.registerFile("files", (server, path, query) -> file(server.store(), path.substring(path.lastIndexOf('/') + 1)));
    }

    // ---- shared with other areas ----

    /**
     * Sends a letter to one user (userId 0: to every user). infoType "1"/"2" with infoId makes it
     * open that education/career question.
     */
    public static JsonObject sendLetter(Store store, long userId, int type, String title, String content,
                                        String infoType, String infoId) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("type", type);
        row.addProperty("title", title);
        row.addProperty("content", content);
        row.addProperty("infoType", infoType == null ? "" : infoType);
        row.addProperty("infoId", infoId == null ? "" : infoId);
        row.addProperty("createDate", Store.now());
        row.addProperty("updateDate", Store.now());
        return store.insert("letters", row);
    }

    /**
     * Records a search for the history of its search screen: searchType is the screen's pageType
     * (2 courses, 3 schools, 4 articles, 6/7 questions, 8 Chinese and 9 foreign universities,
     * 11 forum schools). The owner is the body's deviceIdentification, else the user.
     */
    public static void logSearch(Request r, String searchType, String keyword) {
        String owner = searchOwner(r);
        if (owner == null || keyword == null || keyword.trim().isEmpty()) {
            return;
        }
        JsonObject row = new JsonObject();
        row.addProperty("owner", owner);
        row.addProperty("searchType", searchType);
        row.addProperty("keyword", keyword.trim());
        row.addProperty("createDate", Store.now());
        r.store().insert("searchLogs", row);
    }

    /**
     * The bytes of an uploaded picture by its file name ("upload_3.jpg"), or null.
     */
    public static byte[] file(Store store, String name) {
        JsonObject row = store.findBy("uploads", "name", name);
        return row == null ? null : Base64.getDecoder().decode(Store.str(row, "data"));
    }

    // ---- letters ----

    private static boolean visible(JsonObject letter, JsonObject user) {
        long to = Store.lng(letter, "userId");
        if (to == 0) {
            String type = Store.str(user, "userType");
            return !letter.has("userTypes") || Store.contains(letter, "userTypes", type == null ? "2" : type);
        }
        return to == Store.lng(user, "id");
    }

    private static boolean isRead(Store store, final long userId, final long letterId) {
        return store.first("letterReads", row -> Store.lng(row, "userId") == userId
                && Store.lng(row, "letterId") == letterId) != null;
    }

    private static void markRead(Store store, long userId, long letterId) {
        if (!isRead(store, userId, letterId)) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            row.addProperty("letterId", letterId);
            row.addProperty("createDate", Store.now());
            store.insert("letterReads", row);
        }
    }

    /**
     * The user's letters of one type (all types when type is null or 0), newest first.
     */
    private static List<JsonObject> lettersOf(Store store, final JsonObject user, final Integer type) {
        List<JsonObject> rows = store.filter("letters", row -> visible(row, user)
                && (type == null || type == 0 || Store.integer(row, "type") == type));
        rows.sort(Comparator.comparing((JsonObject row) -> Store.str(row, "createDate")).reversed()
                .thenComparing(Comparator.comparingLong((JsonObject row) -> Store.lng(row, "id")).reversed()));
        return rows;
    }

    private static JsonObject letter(Request r, JsonObject user) {
        JsonObject letter = r.store().find("letters", r.lng("id", 0));
        if (letter == null || !visible(letter, user)) {
            throw new Refused("消息不存在");
        }
        return letter;
    }

    /**
     * {page, type}: MessageNotifyBean.object, one page under "content" with each letter's
     * readFlag.
     */
    static Object letters(Request r) {
        JsonObject user = r.requireUser();
        Store store = r.store();
        long userId = Store.lng(user, "id");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : lettersOf(store, user, r.integer("type"))) {
            JsonObject item = Store.pick(row, "id", "type", "title", "content", "infoType", "infoId", "createDate",
                    "updateDate");
            item.addProperty("readFlag", isRead(store, userId, Store.lng(row, "id")));
            items.add(item);
        }
        return Store.page(items, r.page(), r.size(), "content");
    }

    /**
     * {id}: MessageDetailBean.object.
     */
    static Object letterDetails(Request r) {
        JsonObject user = r.requireUser();
        JsonObject letter = letter(r, user);
        JsonObject out = Store.pick(letter, "id", "type", "title", "content", "createDate", "updateDate");
        out.addProperty("readFlag", isRead(r.store(), Store.lng(user, "id"), Store.lng(letter, "id")));
        return out;
    }

    /**
     * {id}: marks one letter read.
     */
    static Object readLetter(Request r) {
        JsonObject user = r.requireUser();
        JsonObject letter = letter(r, user);
        markRead(r.store(), Store.lng(user, "id"), Store.lng(letter, "id"));
        return Reply.message("已读");
    }

    /**
     * {type}: marks every letter of that type read (0: every letter).
     */
    static Object readAllLetters(Request r) {
        JsonObject user = r.requireUser();
        long userId = Store.lng(user, "id");
        Integer type = r.integer("type");
        if (type == null) {
            throw new Refused("缺少参数 type");
        }
        for (JsonObject row : lettersOf(r.store(), user, type)) {
            markRead(r.store(), userId, Store.lng(row, "id"));
        }
        return Reply.message("已全部标记为已读");
    }

    /**
     * SystemMsgBean.object: per letter type 1–3 in order, readFlag 1 when all are read, and the
     * unread count.
     */
    static Object letterTypes(Request r) {
        JsonObject user = r.requireUser();
        long userId = Store.lng(user, "id");
        JsonArray out = new JsonArray();
        for (int type : LETTER_TYPES) {
            int unread = 0;
            for (JsonObject row : lettersOf(r.store(), user, type)) {
                if (!isRead(r.store(), userId, Store.lng(row, "id"))) {
                    unread++;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("type", type);
            item.addProperty("readFlag", unread == 0 ? 1 : 0);
            item.addProperty("unreadCount", unread);
            out.add(item);
        }
        return out;
    }

    // ---- regions, dictionary, agreements ----

    /**
     * HomeCityListBean.object: the regions of one level (1 provinces, 2 cities).
     */
    static Object regions(Store store, final int level) {
        List<JsonObject> rows = store.filter("regions", row -> Store.integer(row, "level") == level);
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.str(row, "id"));
            item.addProperty("name", Store.str(row, "name"));
            item.addProperty("parentId", Store.integer(row, "parentId"));
            out.add(item);
        }
        return out;
    }

    /**
     * {id}: AreaResultBean.object, the children of a region ("1" the country) with the picker's
     * levels 2 province, 3 city, 4 county.
     */
    static Object findArea(Request r) {
        String id = r.require("id");
        final long parentId = AREA_ROOT.equals(id) ? 0 : r.lng("id", -1);
        JsonArray out = new JsonArray();
        for (JsonObject row : r.store().filter("regions", row -> Store.lng(row, "parentId") == parentId)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.str(row, "id"));
            item.addProperty("name", Store.str(row, "name"));
            item.addProperty("level", Store.integer(row, "level") + 1);
            item.addProperty("parentId", AREA_ROOT.equals(id) ? AREA_ROOT : Store.str(row, "parentId"));
            out.add(item);
        }
        return out;
    }

    private static List<JsonObject> dictionaryItems(Store store, final long parentId) {
        List<JsonObject> rows = store.filter("dictionary", row -> Store.lng(row, "parentId") == parentId);
        rows.sort(HomeApi.BY_SORT);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            out.add(Store.pick(row, "id", "name", "parentId"));
        }
        return out;
    }

    /**
     * {parentId}: DictionaryBean.object, the items under that dictionary entry.
     */
    static Object dictionary(Request r) {
        Long parentId = r.lng("parentId");
        if (parentId == null) {
            throw new Refused("缺少参数 parentId");
        }
        return Store.array(dictionaryItems(r.store(), parentId));
    }

    /**
     * {id}: AgreementBean.object {title, content}.
     */
    static Object agreement(Request r) {
        JsonObject row = r.store().find("agreements", r.lng("id", 0));
        if (row == null) {
            throw new Refused("协议不存在");
        }
        return Store.pick(row, "id", "title", "content");
    }

    // ---- help centre ----

    private static List<JsonObject> helpGroups(Store store, final String userType) {
        List<JsonObject> groups = store.filter("helpGroups", row -> userType == null
                || Store.contains(row, "userTypes", userType));
        groups.sort(HomeApi.BY_SORT);
        return groups;
    }

    private static List<JsonObject> helpItems(Store store, final long groupId) {
        List<JsonObject> items = store.filter("helpInfos", row -> Store.lng(row, "helpGroupId") == groupId);
        items.sort(HomeApi.BY_SORT);
        return items;
    }

    /**
     * {userType}: HelpCenterListBean.object, the groups for that app with their questions.
     */
    static Object helpCenter(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject group : helpGroups(r.store(), r.str("userType"))) {
            JsonObject item = Store.pick(group, "id", "name");
            JsonArray infos = new JsonArray();
            for (JsonObject info : helpItems(r.store(), Store.lng(group, "id"))) {
                infos.add(Store.pick(info, "id", "title", "content"));
            }
            item.add("helpInfo", infos);
            out.add(item);
        }
        return out;
    }

    /**
     * {userType, title}: HelpSearchResultBean.object, that app's help questions whose title or
     * text holds the words (every question while the box is still empty: the screen asks at once).
     */
    static Object searchHelp(Request r) {
        String words = r.str("title", "").trim();
        JsonArray out = new JsonArray();
        for (JsonObject group : helpGroups(r.store(), r.str("userType"))) {
            for (JsonObject info : helpItems(r.store(), Store.lng(group, "id"))) {
                String title = Store.str(info, "title");
                String content = Store.str(info, "content");
                if ((title != null && title.contains(words)) || (content != null && content.contains(words))) {
                    out.add(Store.pick(info, "id", "title", "content"));
                }
            }
        }
        return out;
    }

    // ---- hot words and search history ----

    private static String searchOwner(Request r) {
        String device = r.str("deviceIdentification");
        if (device != null && !device.trim().isEmpty()) {
            return "device:" + device.trim();
        }
        JsonObject user = r.user();
        return user == null ? null : "user:" + Store.lng(user, "id");
    }

    /**
     * {appType, pageType}: HotWordBean.object, the hot words of that search screen: the
     * catalogue's words first in their order, then the words searched most on that screen.
     */
    static Object hotWords(Request r) {
        final String appType = r.str("appType");
        final String pageType = r.require("pageType");
        List<JsonObject> rows = r.store().filter("hotWords", row -> pageType.equals(Store.str(row, "pageType"))
                && (appType == null || Store.contains(row, "appTypes", appType)));
        rows.sort(HomeApi.BY_SORT);
        Set<String> words = new LinkedHashSet<>();
        for (JsonObject row : rows) {
            words.add(Store.str(row, "keyword"));
        }
        final Map<String, Integer> counts = new HashMap<>();
        for (JsonObject log : r.store().where("searchLogs", "searchType", pageType)) {
            String keyword = Store.str(log, "keyword");
            counts.put(keyword, counts.containsKey(keyword) ? counts.get(keyword) + 1 : 1);
        }
        List<String> searched = new ArrayList<>(counts.keySet());
        searched.sort(Comparator.comparingInt((String w) -> -counts.get(w)).thenComparing(w -> w));
        words.addAll(searched);
        JsonArray out = new JsonArray();
        for (String word : words) {
            if (out.size() >= HOT_WORD_LIMIT) {
                break;
            }
            JsonObject item = new JsonObject();
            item.addProperty("keyword", word);
            out.add(item);
        }
        return out;
    }

    /**
     * {searchType, deviceIdentification}: HistoryBean.object, the latest distinct keywords.
     */
    static Object searchHistory(Request r) {
        final String owner = searchOwner(r);
        final String type = r.require("searchType");
        JsonArray out = new JsonArray();
        if (owner == null) {
            return out;
        }
        List<JsonObject> rows = r.store().filter("searchLogs", row -> owner.equals(Store.str(row, "owner"))
                && type.equals(Store.str(row, "searchType")) && !Store.bool(row, "cleared"));
        Set<String> seen = new LinkedHashSet<>();
        for (int i = rows.size() - 1; i >= 0 && seen.size() < HISTORY_LIMIT; i--) {
            seen.add(Store.str(rows.get(i), "keyword"));
        }
        for (String keyword : seen) {
            JsonObject item = new JsonObject();
            item.addProperty("keyword", keyword);
            out.add(item);
        }
        return out;
    }

    /**
     * {deviceIdentification, keyword, searchType}.
     */
    static Object deleteSearch(Request r) {
        final String owner = searchOwner(r);
        final String type = r.require("searchType");
        final String keyword = r.require("keyword");
        if (owner != null) {
            for (JsonObject row : r.store().filter("searchLogs", row -> owner.equals(Store.str(row, "owner"))
                    && type.equals(Store.str(row, "searchType")) && keyword.equals(Store.str(row, "keyword")))) {
                row.addProperty("cleared", true);
            }
        }
        return Reply.message("删除成功");
    }

    /**
     * {deviceIdentification, searchType}.
     */
    static Object deleteAllSearches(Request r) {
        final String owner = searchOwner(r);
        final String type = r.require("searchType");
        if (owner != null) {
            for (JsonObject row : r.store().filter("searchLogs", row -> owner.equals(Store.str(row, "owner"))
                    && type.equals(Store.str(row, "searchType")))) {
                row.addProperty("cleared", true);
            }
        }
        return Reply.message("已清空搜索记录");
    }

    // ---- reports, feedback, upload ----

    /**
     * ReportBean.object: the report reasons.
     */
    static Object complaintTypes(Request r) {
        return Store.array(dictionaryItems(r.store(), COMPLAINT_DICTIONARY));
    }

    /**
     * {systemDictionaryId: "id,id,", accusationType, targetUserType, targetUserId, targetInfoId,
     * content}: a report with chosen reasons or a written complaint.
     */
    static Object accusation(Request r) {
        JsonObject user = r.requireUser();
        Set<Long> reasons = new LinkedHashSet<>();
        for (String id : r.str("systemDictionaryId", "").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject reason = id.trim().matches("\\d{1,18}") ? r.store().find("dictionary", Long.parseLong(id.trim())) : null;
            if (reason == null || Store.lng(reason, "parentId") != COMPLAINT_DICTIONARY) {
                throw new Refused("举报类型不存在");
            }
            reasons.add(Store.lng(reason, "id"));
        }
        String content = r.str("content", "").trim();
        if (reasons.size() == 0 && content.isEmpty()) {
            throw new Refused("请选择举报类型或填写举报内容");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", Store.lng(user, "id"));
        row.addProperty("userType", Store.str(user, "userType"));
        JsonArray reasonIds = new JsonArray();
        for (Long id : reasons) {
            reasonIds.add(id);
        }
        row.add("systemDictionaryIds", reasonIds);
        row.addProperty("accusationType", r.str("accusationType", ""));
        row.addProperty("targetUserType", r.str("targetUserType", ""));
        row.addProperty("targetUserId", r.str("targetUserId", ""));
        row.addProperty("targetInfoId", r.str("targetInfoId", ""));
        row.addProperty("content", content);
        row.addProperty("createDate", Store.now());
        r.store().insert("accusations", row);
        return Reply.message("举报成功");
    }

    /**
     * {content, picture1…picture5}: the user's feedback with its non-empty pictures.
     */
    static Object suggestion(Request r) {
        JsonObject user = r.requireUser();
        String content = r.str("content", "").trim();
        if (content.isEmpty()) {
            throw new Refused("反馈内容不能为空");
        }
        JsonArray pictures = new JsonArray();
        for (int i = 1; i <= 5; i++) {
            String picture = r.str("picture" + i);
            if (picture != null && !picture.isEmpty()) {
                pictures.add(picture);
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", Store.lng(user, "id"));
        row.addProperty("userType", Store.str(user, "userType"));
        row.addProperty("content", content);
        row.add("pictures", pictures);
        row.addProperty("createDate", Store.now());
        r.store().insert("suggestions", row);
        return Reply.message("提交成功");
    }

    /**
     * {suffix ".jpg", img: base64}: stores the picture and answers its URL on this server
     * (UpLoadImageResponseBean.object).
     */
    static Object uploadPicture(Request r) {
        JsonObject user = r.requireUser();
        String suffix = r.str("suffix", ".jpg").trim();
        if (!suffix.matches("\\.?[A-Za-z0-9]{1,5}")) {
            throw new Refused("不支持的图片格式");
        }
        if (!suffix.startsWith(".")) {
            suffix = "." + suffix;
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(r.require("img"));
        } catch (IllegalArgumentException e) {
            throw new Refused("图片数据错误");
        }
        if (bytes.length == 0) {
            throw new Refused("图片数据错误");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", Store.lng(user, "id"));
        row.addProperty("suffix", suffix);
        row.addProperty("size", bytes.length);
        row.addProperty("data", Base64.getEncoder().encodeToString(bytes));
        row.addProperty("createDate", Store.now());
        r.store().insert("uploads", row);
        String name = "upload_" + Store.lng(row, "id") + suffix.toLowerCase();
        row.addProperty("name", name);
        return Reply.of("上传成功", r.server().baseUrl() + "files/" + name);
    }
}
