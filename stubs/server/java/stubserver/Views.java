/*
 * Replacement server standing in for the app's backend, which cannot be had.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalogue rows turned into the shapes the app's beans read, shared by the areas.
 */
public final class Views {

    private Views() {
    }

    /**
     * The name of a row of a dictionary table (grades, eduGrades, regions), "" when absent.
     */
    public static String name(Store store, String table, long id) {
        JsonObject row = store.find(table, id);
        String name = row == null ? null : Store.str(row, "name");
        return name == null ? "" : name;
    }

    /**
     * The rows of table whose ids are listed in the array field key of row, in that order.
     */
    public static List<JsonObject> linked(Store store, JsonObject row, String key, String table) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement ids = row.get(key);
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject linked = store.find(table, id.getAsLong());
                if (linked != null) {
                    out.add(linked);
                }
            }
        }
        return out;
    }

    /**
     * A teacher as the course and teacher beans read it.
     */
    public static JsonObject teacher(JsonObject teacher) {
        JsonObject out = Store.pick(teacher, "id", "name", "avatar", "summary", "credentials", "tel", "authStatus",
                "teacherType", "schoolId");
        out.addProperty("type", Store.integer(teacher, "teacherType"));
        out.addProperty("userName", Store.str(teacher, "name"));
        return out;
    }

    /**
     * A course as CourseBean reads it: grade and subject names from the grade dictionary, the city
     * name from the regions, its teachers and price options from their tables, and the headline
     * price taken from the first price option.
     */
    public static JsonObject course(Store store, JsonObject course) {
        final long id = Store.lng(course, "id");
        JsonObject out = Store.pick(course, "id", "name", "type", "courseType", "pics", "startTime", "enterNums", "nums",
                "schoolId", "gradeId", "subjectId", "content");
        out.addProperty("grade", name(store, "grades", Store.lng(course, "gradeId")));
        out.addProperty("subject", name(store, "grades", Store.lng(course, "subjectId")));
        // A guidance course has no school grade: its first guidance leaf and that leaf's parent
        // stand in for subject and grade, which the course cards tag it with.
        List<JsonObject> leaves = linked(store, course, "eduGradeIds", "eduGrades");
        if (Store.lng(course, "subjectId") == 0 && !leaves.isEmpty()) {
            out.addProperty("grade", name(store, "eduGrades", Store.lng(leaves.get(0), "parentId")));
            out.addProperty("subject", Store.str(leaves.get(0), "name"));
        }
        out.addProperty("systemAreaCityName", name(store, "regions", Store.lng(course, "cityId")));
        JsonObject school = store.find("schools", Store.lng(course, "schoolId"));
        out.addProperty("schoolName", school == null ? "" : Store.str(school, "name"));

        JsonArray teachers = new JsonArray();
        for (JsonObject teacher : linked(store, course, "teacherIds", "teachers")) {
            teachers.add(teacher(teacher));
        }
        out.add("teachers", teachers);

        List<JsonObject> prices = store.filter("coursePrices", row -> Store.lng(row, "eduCourseId") == id);
        JsonArray priceArray = new JsonArray();
        for (JsonObject price : prices) {
            priceArray.add(price.deepCopy());
        }
        out.add("prices", priceArray);
        if (!prices.isEmpty()) {
            JsonObject first = prices.get(0);
            out.addProperty("price", Store.str(first, "price"));
            out.addProperty("favourablePrice", Store.str(first, "favourablePrice"));
            out.addProperty("favourableFlag", Store.bool(first, "favourableFlag"));
            out.addProperty("expenseFlag", Store.bool(first, "expenseFlag"));
            out.addProperty("preferentialPriceTime", Store.str(first, "endTime"));
        }
        return out;
    }

    /**
     * Great-circle distance in metres.
     */
    public static int distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * r * Math.asin(Math.min(1, Math.sqrt(a))));
    }

    /**
     * Distance from (lat, lng) to a row with latitude/longitude fields.
     */
    public static int distance(double lat, double lng, JsonObject row) {
        return distance(lat, lng, Store.dbl(row, "latitude"), Store.dbl(row, "longitude"));
    }
}
