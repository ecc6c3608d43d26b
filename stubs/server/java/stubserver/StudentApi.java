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
import java.util.List;
import java.util.Set;

/**
 * Parent–student binding, class groups, exams and the course timetable.
 * <p>
 * Students are the catalogue table "students" {id, userName, mobile, schoolId, gradeId, classIds};
 * a parent's bound students are rows of "parentStudents" {parentId, studentId, createDate}, made
 * and removed with an SMS code sent to the student's phone. Class groups are the catalogue table
 * "classes" {id, code, name, schoolId, teacherId}; a user's applications are rows of
 * "classMembers" {userId, userType, classId, reviewStatus 0 applying / 1 joined / 2 refused,
 * reason, createDate} (decided by the class's teacher, never by the server itself). Exams are
 * "questionExams" {id, name, subjectId} published to classes as "classExams" {id, classId,
 * questionExamId, teacherId, publishDate}; answers go to "examAnswers".
 */
public final class StudentApi {

    private StudentApi() {
    }

    public static void register(ReplacementServer s) {
        s.register("parent/get-student", StudentApi::students);
        s.register("parent/binding-student", StudentApi::bind);
        s.register("parent/unbinding-student", StudentApi::unbind);
        s.register("student/get-class", StudentApi::classList);
        s.register("student/create-class-student", StudentApi::joinClass);
        s.register("student/delete-class-student", StudentApi::leaveClass);
        s.register("exam/student-exam-list", StudentApi::examList);
        s.register("exam/student-submit-answer", StudentApi::submitAnswer);
        s.register("teacher/get-course-table", StudentApi::courseTable);
    }

    // ---- shared with other areas ----

    public static JsonObject studentByMobile(Store store, String mobile) {
        return store.findBy("students", "mobile", mobile);
    }

    public static boolean isBound(Store store, final long parentId, final long studentId) {
        return store.first("parentStudents", row -> Store.lng(row, "parentId") == parentId
                && Store.lng(row, "studentId") == studentId) != null;
    }

    /**
     * The students bound to a parent, in binding order.
     */
    public static List<JsonObject> boundStudents(Store store, final long parentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject link : store.filter("parentStudents", row -> Store.lng(row, "parentId") == parentId)) {
            JsonObject student = store.find("students", Store.lng(link, "studentId"));
            if (student != null) {
                out.add(student);
            }
        }
        return out;
    }

    /**
     * The ids of the classes a user sees exams of: the classes it joined (approved) and those of
     * its bound students.
     */
    static Set<Long> classIds(Store store, JsonObject user) {
        final long id = Store.lng(user, "id");
        Set<Long> ids = new HashSet<>();
        for (JsonObject member : store.filter("classMembers", row -> Store.lng(row, "userId") == id
                && Store.integer(row, "reviewStatus") == 1)) {
            ids.add(Store.lng(member, "classId"));
        }
        for (JsonObject student : boundStudents(store, id)) {
            JsonElement classes = student.get("classIds");
            if (classes != null && classes.isJsonArray()) {
                for (JsonElement classId : classes.getAsJsonArray()) {
                    ids.add(classId.getAsLong());
                }
            }
        }
        return ids;
    }

    private static String userType(JsonObject user) {
        String type = Store.str(user, "userType");
        return type == null ? AccountApi.USER_TYPE_PARENT : type;
    }

    // ---- binding ----

    /**
     * {mobile: the parent's own number}: StudentListBean.object, the bound students.
     */
    static Object students(Request r) {
        JsonObject user = r.requireUser();
        String mobile = r.str("mobile");
        if (mobile != null && !mobile.isEmpty() && !mobile.equals(Store.str(user, "mobile"))) {
            throw new Refused("只能查看自己绑定的学生");
        }
        Store store = r.store();
        JsonArray out = new JsonArray();
        for (JsonObject student : boundStudents(store, Store.lng(user, "id"))) {
            JsonObject item = Store.pick(student, "id", "userName", "mobile", "avatar", "sex");
            JsonObject school = store.find("schools", Store.lng(student, "schoolId"));
            item.addProperty("schoolName", school == null ? "" : Store.str(school, "name"));
            item.addProperty("gradeName", Views.name(store, "grades", Store.lng(student, "gradeId")));
            out.add(item);
        }
        return out;
    }

    private static JsonObject student(Request r) {
        JsonObject student = studentByMobile(r.store(), r.require("mobile"));
        if (student == null) {
            throw new Refused("该手机号未注册学生账号");
        }
        return student;
    }

    /**
     * {mobile: the student's number, validateCode, validateType "3"}.
     */
    static Object bind(Request r) {
        JsonObject user = r.requireUser();
        JsonObject student = student(r);
        long parentId = Store.lng(user, "id");
        long studentId = Store.lng(student, "id");
        if (isBound(r.store(), parentId, studentId)) {
            throw new Refused("您已绑定该学生");
        }
        Codes.use(r.store(), Store.str(student, "mobile"), r.str("validateType", ProfileApi.CODE_BIND_STUDENT),
                r.require("validateCode"));
        JsonObject row = new JsonObject();
        row.addProperty("parentId", parentId);
        row.addProperty("studentId", studentId);
        row.addProperty("createDate", Store.now());
        r.store().insert("parentStudents", row);
        return Reply.message("绑定成功");
    }

    /**
     * {mobile: the student's number, validateCode, validateType "4"}.
     */
    static Object unbind(Request r) {
        JsonObject user = r.requireUser();
        JsonObject student = student(r);
        final long parentId = Store.lng(user, "id");
        final long studentId = Store.lng(student, "id");
        if (!isBound(r.store(), parentId, studentId)) {
            throw new Refused("您未绑定该学生");
        }
        Codes.use(r.store(), Store.str(student, "mobile"), r.str("validateType", ProfileApi.CODE_UNBIND_STUDENT),
                r.require("validateCode"));
        r.store().deleteWhere("parentStudents", row -> Store.lng(row, "parentId") == parentId
                && Store.lng(row, "studentId") == studentId);
        return Reply.message("解绑成功");
    }

    // ---- class groups ----

    /**
     * {page}: ClassesListBean.object, the user's class applications, newest first.
     */
    static Object classList(Request r) {
        JsonObject user = r.requireUser();
        final long id = Store.lng(user, "id");
        Store store = r.store();
        List<JsonObject> rows = store.filter("classMembers", row -> Store.lng(row, "userId") == id);
        List<JsonObject> items = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject member = rows.get(i);
            JsonObject clazz = store.find("classes", Store.lng(member, "classId"));
            if (clazz == null) {
                continue;
            }
            JsonObject item = Store.pick(clazz, "code", "name");
            item.addProperty("id", Store.lng(member, "id"));
            item.addProperty("classId", Store.lng(clazz, "id"));
            JsonObject teacher = store.find("teachers", Store.lng(clazz, "teacherId"));
            item.addProperty("userName", teacher == null ? "" : Store.str(teacher, "name"));
            item.addProperty("reviewStatus", Store.integer(member, "reviewStatus"));
            item.addProperty("reason", Store.str(member, "reason") == null ? "" : Store.str(member, "reason"));
            item.addProperty("createDate", Store.str(member, "createDate"));
            items.add(item);
        }
        return Store.page(items, r.page(), r.size(), "modelList");
    }

    private static JsonObject classByCode(Request r) {
        JsonObject clazz = r.store().findBy("classes", "code", r.require("keyword"));
        if (clazz == null) {
            throw new Refused("班群不存在，请检查班群编号");
        }
        return clazz;
    }

    /**
     * {keyword: class code}: applies to join; a refused application may be made again.
     */
    static Object joinClass(Request r) {
        JsonObject user = r.requireUser();
        JsonObject clazz = classByCode(r);
        final long id = Store.lng(user, "id");
        final long classId = Store.lng(clazz, "id");
        JsonObject member = r.store().first("classMembers", row -> Store.lng(row, "userId") == id
                && Store.lng(row, "classId") == classId);
        if (member != null) {
            int status = Store.integer(member, "reviewStatus");
            if (status == 0) {
                throw new Refused("已申请加入该班群，请等待审核");
            }
            if (status == 1) {
                throw new Refused("您已加入该班群");
            }
            member.addProperty("reviewStatus", 0);
            member.addProperty("reason", "");
            member.addProperty("createDate", Store.now());
            return Reply.message("申请已提交，请等待审核");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", id);
        row.addProperty("userType", userType(user));
        row.addProperty("classId", classId);
        row.addProperty("reviewStatus", 0);
        row.addProperty("reason", "");
        row.addProperty("createDate", Store.now());
        r.store().insert("classMembers", row);
        return Reply.message("申请已提交，请等待审核");
    }

    /**
     * {keyword: class code}: leaves the class or withdraws the application.
     */
    static Object leaveClass(Request r) {
        JsonObject user = r.requireUser();
        JsonObject clazz = classByCode(r);
        final long id = Store.lng(user, "id");
        final long classId = Store.lng(clazz, "id");
        int removed = r.store().deleteWhere("classMembers", row -> Store.lng(row, "userId") == id
                && Store.lng(row, "classId") == classId);
        if (removed == 0) {
            throw new Refused("您不在该班群中");
        }
        return Reply.message("已退出班群");
    }

    // ---- exams ----

    /**
     * {page}: ExamListBean.object, the exams published to the user's classes, newest first; id is
     * the publication (cid), questionExam the paper.
     */
    static Object examList(Request r) {
        JsonObject user = r.requireUser();
        Store store = r.store();
        final Set<Long> classes = classIds(store, user);
        final long id = Store.lng(user, "id");
        List<JsonObject> rows = store.filter("classExams", row -> classes.contains(Store.lng(row, "classId")));
        rows.sort(Comparator.comparing((JsonObject row) -> Store.str(row, "publishDate")).reversed()
                .thenComparing(Comparator.comparingLong((JsonObject row) -> Store.lng(row, "id")).reversed()));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject paper = store.find("questionExams", Store.lng(row, "questionExamId"));
            if (paper == null) {
                continue;
            }
            final long cid = Store.lng(row, "id");
            JsonObject item = Store.pick(row, "id", "classId", "teacherId", "publishDate");
            JsonObject clazz = store.find("classes", Store.lng(row, "classId"));
            item.addProperty("className", clazz == null ? "" : Store.str(clazz, "name"));
            item.add("questionExam", Store.pick(paper, "id", "name", "subjectId"));
            item.addProperty("submitFlag", store.first("examAnswers", a -> Store.lng(a, "userId") == id
                    && Store.lng(a, "cid") == cid) != null);
            items.add(item);
        }
        return Store.page(items, r.page(), r.size(), "modelList");
    }

    /**
     * {questionExamId, answerList: [answers], cid, tid}: the user's answers to one published exam,
     * once.
     */
    static Object submitAnswer(Request r) {
        JsonObject user = r.requireUser();
        Store store = r.store();
        final long cid = r.lng("cid", 0);
        JsonObject published = store.find("classExams", cid);
        if (published == null || !classIds(store, user).contains(Store.lng(published, "classId"))) {
            throw new Refused("考试不存在");
        }
        if (Store.lng(published, "questionExamId") != r.lng("questionExamId", 0)) {
            throw new Refused("试卷与考试不符");
        }
        JsonElement answers = r.json().get("answerList");
        if (answers == null || !answers.isJsonArray() || answers.getAsJsonArray().size() == 0) {
            throw new Refused("答案不能为空");
        }
        final long id = Store.lng(user, "id");
        if (store.first("examAnswers", row -> Store.lng(row, "userId") == id && Store.lng(row, "cid") == cid) != null) {
            throw new Refused("您已提交过本次考试的答案");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", id);
        row.addProperty("userType", userType(user));
        row.addProperty("cid", cid);
        row.addProperty("questionExamId", Store.lng(published, "questionExamId"));
        row.addProperty("tid", r.str("tid", Store.str(published, "teacherId")));
        row.add("answerList", answers.deepCopy());
        row.addProperty("createDate", Store.now());
        store.insert("examAnswers", row);
        return Reply.message("提交成功");
    }

    // ---- timetable ----

    /**
     * {page}: CourseTableBean.object, the courses the user bought ({@link CourseApi#boughtOrder}),
     * by start time; type 0 offline / 1 recorded / 2 live, num the sign-ups, chapterName the
     * user's current lesson.
     */
    static Object courseTable(Request r) {
        final JsonObject user = r.requireUser();
        final Store store = r.store();
        List<JsonObject> courses = store.filter("courses", row -> CourseApi.boughtOrder(store, user,
                Store.lng(row, "id")) != null);
        courses.sort(Comparator.comparing((JsonObject row) -> String.valueOf(Store.str(row, "startTime")))
                .thenComparingLong(row -> Store.lng(row, "id")));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject course : courses) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.lng(course, "id"));
            item.addProperty("name", Store.str(course, "name"));
            item.addProperty("type", Store.integer(course, "type") - 1);
            item.addProperty("time", Store.str(course, "startTime"));
            item.addProperty("num", Store.integer(course, "enterNums"));
            item.addProperty("chapterName", currentLesson(store, user, Store.lng(course, "id")));
            items.add(item);
        }
        return Store.page(items, r.page(), r.size(), "modelList");
    }

    /**
     * The name of the user's current lesson of a course (rows of "courseChapters" with a parentId):
     * the first live lesson not yet over or recorded lesson not yet studied, else the last one; ""
     * when the course has no lessons.
     */
    static String currentLesson(Store store, JsonObject user, final long courseId) {
        List<JsonObject> lessons = store.filter("courseChapters", row -> Store.lng(row, "eduCourseId") == courseId
                && row.has("parentId") && !row.get("parentId").isJsonNull());
        if (lessons.isEmpty()) {
            return "";
        }
        lessons.sort(HomeApi.BY_SORT);
        long now = System.currentTimeMillis();
        for (JsonObject lesson : lessons) {
            boolean live = Store.str(lesson, "classTime") != null;
            if (live ? CourseApi.liveFlag(lesson, now) < 2
                    : CourseApi.studyPosition(store, user, Store.lng(lesson, "id")) == null) {
                return Store.str(lesson, "chapterName");
            }
        }
        return Store.str(lessons.get(lessons.size() - 1), "chapterName");
    }
}
