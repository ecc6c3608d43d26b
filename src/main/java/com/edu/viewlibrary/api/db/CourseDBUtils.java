/*
 * Caches the grade tree from a ClassInfoResponseBean in two LiteOrm tables, one of ClassinfoBean
 * rows and one of EduClassinfoBean rows, and answers lookups on them. Each save flattens the four
 * level lists into rows linked by parentId, deletes the whole table and then writes the new rows,
 * so a table holds only the last saved response. The readers query one table by level, parentId,
 * id or name, and some walk two steps down by querying the children of each child. Until a save
 * fills a table its reads find nothing, and getDefaultClass covers that with fallbacks.
 */
package com.edu.viewlibrary.api.db;

import android.text.TextUtils;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.DBUtils;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.viewlibrary.api.bean.ClassInfoResponseBean;
import com.edu.viewlibrary.api.db.bean.ClassinfoBean;
import com.edu.viewlibrary.api.db.bean.EduClassinfoBean;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class CourseDBUtils {

    /**
     * Flattens all four level lists into one list of rows with id, name, level and parentId, so
     * the tree can be rebuilt from parentId. A null bean or object skips everything, including the delete,
     * so existing rows stay. A null list for one level adds no rows.
     */
    public static void saveClassInfo(ClassInfoResponseBean bean) {
        List<ClassinfoBean> classinfoBeanList = new ArrayList<>();
        if (bean != null && bean.getObject() != null) {
            ClassInfoResponseBean.ObjectBean object = bean.getObject();
            List<ClassInfoResponseBean.ObjectBean.LevelOneGradesBean> levelOneGradesList = object.getLevelOneGrades();
            List<ClassInfoResponseBean.ObjectBean.LevelTwoGradesBean> levelTwoGradesList = object.getLevelTwoGrades();
            List<ClassInfoResponseBean.ObjectBean.LevelThreeGradesBean> levelThreeGradesList = object.getLevelThreeGrades();
            List<ClassInfoResponseBean.ObjectBean.LevelFourGradesBean> levelFourGradesList = object.getLevelFourGrades();
            // Rows are appended level by level, one to four, each keeping its list's own order.
            if (levelOneGradesList != null) {
                for (ClassInfoResponseBean.ObjectBean.LevelOneGradesBean oneGrades : levelOneGradesList) {
                    ClassinfoBean classinfoBean = new ClassinfoBean();
                    classinfoBean.setId(oneGrades.getId());
                    classinfoBean.setName(oneGrades.getName());
                    classinfoBean.setLevel(oneGrades.getLevel());
                    classinfoBean.setParentId(oneGrades.getParentId());
                    classinfoBeanList.add(classinfoBean);
                }
            }
            if (levelTwoGradesList != null) {
                for (ClassInfoResponseBean.ObjectBean.LevelTwoGradesBean twoGrades : levelTwoGradesList) {
                    ClassinfoBean classinfoBean = new ClassinfoBean();
                    classinfoBean.setId(twoGrades.getId());
                    classinfoBean.setName(twoGrades.getName());
                    classinfoBean.setLevel(twoGrades.getLevel());
                    classinfoBean.setParentId(twoGrades.getParentId());
                    classinfoBeanList.add(classinfoBean);
                }
            }
            if (levelThreeGradesList != null) {
                for (ClassInfoResponseBean.ObjectBean.LevelThreeGradesBean threeGrades : levelThreeGradesList) {
                    ClassinfoBean classinfoBean = new ClassinfoBean();
                    classinfoBean.setId(threeGrades.getId());
                    classinfoBean.setName(threeGrades.getName());
                    classinfoBean.setLevel(threeGrades.getLevel());
                    classinfoBean.setParentId(threeGrades.getParentId());
                    classinfoBeanList.add(classinfoBean);
                }
            }
            if (levelFourGradesList != null) {
                for (ClassInfoResponseBean.ObjectBean.LevelFourGradesBean fourGrades : levelFourGradesList) {
                    ClassinfoBean classinfoBean = new ClassinfoBean();
                    classinfoBean.setId(fourGrades.getId());
                    classinfoBean.setName(fourGrades.getName());
                    classinfoBean.setLevel(fourGrades.getLevel());
                    classinfoBean.setParentId(fourGrades.getParentId());
                    classinfoBeanList.add(classinfoBean);
                }
            }
            //插入之前删除之前的班级信息
            DBUtils.getLiteOrm().delete(ClassinfoBean.class);
            //插入新的班级信息到数据库
            int insertData = DBUtils.getLiteOrm().save(classinfoBeanList);
            XLog.d("CourseDBUtils", "年级信息插入：" + insertData);
        }
    }


    /**
     * Same flattening as saveClassInfo but into EduClassinfoBean rows, so it replaces only the edu
     * table and leaves ClassinfoBean rows alone; a null bean or object again skips the delete.
     */
    public static void saveEduClassInfo(ClassInfoResponseBean bean) {
        List<EduClassinfoBean> classinfoBeanList = new ArrayList<>();
        if (bean != null && bean.getObject() != null) {
            ClassInfoResponseBean.ObjectBean object = bean.getObject();
            List<ClassInfoResponseBean.ObjectBean.LevelOneGradesBean> levelOneGradesList = object.getLevelOneGrades();
            List<ClassInfoResponseBean.ObjectBean.LevelTwoGradesBean> levelTwoGradesList = object.getLevelTwoGrades();
            List<ClassInfoResponseBean.ObjectBean.LevelThreeGradesBean> levelThreeGradesList = object.getLevelThreeGrades();
            List<ClassInfoResponseBean.ObjectBean.LevelFourGradesBean> levelFourGradesList = object.getLevelFourGrades();
            if (levelOneGradesList != null) {
                for (ClassInfoResponseBean.ObjectBean.LevelOneGradesBean oneGrades : levelOneGradesList) {
                    EduClassinfoBean classinfoBean = new EduClassinfoBean();
                    classinfoBean.setId(oneGrades.getId());
                    classinfoBean.setName(oneGrades.getName());
                    classinfoBean.setLevel(oneGrades.getLevel());
                    classinfoBean.setParentId(oneGrades.getParentId());
                    classinfoBeanList.add(classinfoBean);
                }
            }
            if (levelTwoGradesList != null) {
                for (ClassInfoResponseBean.ObjectBean.LevelTwoGradesBean twoGrades : levelTwoGradesList) {
                    EduClassinfoBean classinfoBean = new EduClassinfoBean();
                    classinfoBean.setId(twoGrades.getId());
                    classinfoBean.setName(twoGrades.getName());
                    classinfoBean.setLevel(twoGrades.getLevel());
                    classinfoBean.setParentId(twoGrades.getParentId());
                    classinfoBeanList.add(classinfoBean);
                }
            }
            if (levelThreeGradesList != null) {
                for (ClassInfoResponseBean.ObjectBean.LevelThreeGradesBean threeGrades : levelThreeGradesList) {
                    EduClassinfoBean classinfoBean = new EduClassinfoBean();
                    classinfoBean.setId(threeGrades.getId());
                    classinfoBean.setName(threeGrades.getName());
                    classinfoBean.setLevel(threeGrades.getLevel());
                    classinfoBean.setParentId(threeGrades.getParentId());
                    classinfoBeanList.add(classinfoBean);
                }
            }
            if (levelFourGradesList != null) {
                for (ClassInfoResponseBean.ObjectBean.LevelFourGradesBean fourGrades : levelFourGradesList) {
                    EduClassinfoBean classinfoBean = new EduClassinfoBean();
                    classinfoBean.setId(fourGrades.getId());
                    classinfoBean.setName(fourGrades.getName());
                    classinfoBean.setLevel(fourGrades.getLevel());
                    classinfoBean.setParentId(fourGrades.getParentId());
                    classinfoBeanList.add(classinfoBean);
                }
            }
            //插入之前删除之前的班级信息
            DBUtils.getLiteOrm().delete(EduClassinfoBean.class);
            //插入新的班级信息到数据库
            int insertData = DBUtils.getLiteOrm().save(classinfoBeanList);

            XLog.d("CourseDBUtils", "教育指导插入：" + insertData);
        }

    }


    /**
     * Returns every ClassinfoBean row whose level equals the argument, copied into a new list;
     * getDefaultClass uses level 3 as its last database fallback.
     */
    public static List<ClassinfoBean> getClassInfosByLevel(int level) {
        List<ClassinfoBean> classList = new ArrayList<>();
        QueryBuilder<ClassinfoBean> where = new QueryBuilder<>(ClassinfoBean.class)
                .where("level = ?", new Integer[]{level});
        ArrayList<ClassinfoBean> queryList = DBUtils.getLiteOrm().query(where);
        XLog.d("CourseDBUtils", "" + queryList.size());
        classList.clear();
        classList.addAll(queryList);
        return classList;
    }

    /**
     * Walks two steps down from id 1: first the rows whose parentId is 1, then for each of them in
     * query order the rows whose parentId is that row's id, appended in turn. For example, if ids
     * 10 and 11 have parentId 1, rows 20 and 21 have parentId 10 and row 30 has parentId 11, the
     * result is 20, 21, 30; the rows under 1 themselves are not returned.
     */
    public static List<ClassinfoBean> getClassInfos() {
        List<ClassinfoBean> classInfosBeanList = new ArrayList<>();
        //等级2
        List<ClassinfoBean> oneClassList = getClassInfosByParentId(1);
        if (oneClassList != null) {
            for (ClassinfoBean classinfoBean : oneClassList) {
                //等级3
                List<ClassinfoBean> twoClassList = getClassInfosByParentId(classinfoBean.getId());
                classInfosBeanList.addAll(twoClassList);
            }
        }
        XLog.d("CourseDBUtils", "" + classInfosBeanList.size());
        return classInfosBeanList;
    }

    /**
     * Matches level 2 rows under parentId 1 whose name starts with keyWord, since the pattern is
     * keyWord followed by %, so a % or _ inside keyWord also acts as a LIKE wildcard. For each
     * match the same queryBuilder is given a parentId and level 3 condition and queried again, and
     * the results are appended in match order.
     */
    public static List<ClassinfoBean> getClassInfosByKeyWord(String keyWord) {
        List<ClassinfoBean> classList = new ArrayList<>();
        QueryBuilder<ClassinfoBean> queryBuilder = new QueryBuilder<>(ClassinfoBean.class);

        ArrayList<ClassinfoBean> queryList = DBUtils.getLiteOrm().query(queryBuilder.where("parentId = ?", new Integer[]{1}).whereAnd("level = ?", new Integer[]{2}).whereAnd("name like ?", new String[]{keyWord + "%"}));

        for (ClassinfoBean classinfoBean : queryList) {
            if (classinfoBean != null) {
                List<ClassinfoBean> childList = DBUtils.getLiteOrm().query(queryBuilder.where("parentId = ?", new Integer[]{classinfoBean.getId()}).whereAnd("level = ?", new Integer[]{3}));
                classList.addAll(childList);
            }
        }
        // The logged count is of the level 2 matches, not of the returned rows.
        XLog.d("CourseDBUtils", "" + queryList.size());
        return classList;
    }

    /**
     * Level query on the edu table, the counterpart of getClassInfosByLevel.
     */
    public static List<EduClassinfoBean> getEduClassInfosByLevel(int level) {
        List<EduClassinfoBean> classList = new ArrayList<>();
        QueryBuilder<EduClassinfoBean> where = new QueryBuilder<>(EduClassinfoBean.class)
                .where("level = ?", new Integer[]{level});
        ArrayList<EduClassinfoBean> queryList = DBUtils.getLiteOrm().query(where);
        XLog.d("CourseDBUtils", "" + queryList.size());
        classList.clear();
        classList.addAll(queryList);
        return classList;
    }


    /**
     * Returns the rows whose parentId equals the argument in a new list; getClassInfos calls it
     * once for id 1 and once for each row found there.
     */
    public static List<ClassinfoBean> getClassInfosByParentId(int parentId) {
        List<ClassinfoBean> classList = new ArrayList<>();

        QueryBuilder<ClassinfoBean> where = new QueryBuilder<>(ClassinfoBean.class)
                .where("parentId = ?", new Integer[]{parentId});
        ArrayList<ClassinfoBean> queryList = DBUtils.getLiteOrm().query(where);
        classList.clear();
        classList.addAll(queryList);
        return classList;
    }


    /**
     * Edu table counterpart of getClassInfosByParentId; getEduClassInfosByParentIdAndLevel calls
     * it for each direct child it finds.
     */
    public static List<EduClassinfoBean> getEduClassInfosByParentId(int parentId) {
        List<EduClassinfoBean> classList = new ArrayList<>();

        QueryBuilder<EduClassinfoBean> where = new QueryBuilder<>(EduClassinfoBean.class)
                .where("parentId = ?", new Integer[]{parentId});
        ArrayList<EduClassinfoBean> queryList = DBUtils.getLiteOrm().query(where);
        classList.clear();
        classList.addAll(queryList);
        return classList;
    }

    /**
     * Collects the grandchildren of parentId in the edu table: the rows whose parentId is parentId
     * are fetched first, then each one's children are appended in that row order, as getClassInfos
     * does from id 1.
     */
    public static List<EduClassinfoBean> getEduClassInfosByParentIdAndLevel(int parentId, int level) {
        List<EduClassinfoBean> classList = new ArrayList<>();
        String baseQuery = "select * from edu_class_info where parentId in (select * from edu_class_info where id = " + parentId + ") ";
        QueryBuilder<EduClassinfoBean> where = new QueryBuilder<>(EduClassinfoBean.class)
                .where("parentId = ?", new Integer[]{parentId});
        //等级2
        ArrayList<EduClassinfoBean> queryList = DBUtils.getLiteOrm().query(where);

        for (EduClassinfoBean classinfoBean : queryList) {
            //等级3
            List<EduClassinfoBean> twoClassList = getEduClassInfosByParentId(classinfoBean.getId());
            classList.addAll(twoClassList);
        }
        return classList;
    }

    /**
     * Returns the name of the first row whose id matches, or null when none does, so callers must
     * handle null.
     */
    public static String getClassNamesById(int id) {
        List<ClassinfoBean> classList = new ArrayList<>();

        QueryBuilder<ClassinfoBean> where = new QueryBuilder<>(ClassinfoBean.class)
                .where("id = ?", new Integer[]{id});
        ArrayList<ClassinfoBean> queryList = DBUtils.getLiteOrm().query(where);

        if (queryList != null && queryList.size() > 0) {
            return queryList.get(0).getName();
        }
        return null;
    }

    /**
     * Same lookup on the edu table, also null when the id is absent.
     */
    public static String getEduClassNamesById(int id) {
        List<EduClassinfoBean> classList = new ArrayList<>();

        QueryBuilder<EduClassinfoBean> where = new QueryBuilder<>(EduClassinfoBean.class)
                .where("id = ?", new Integer[]{id});
        ArrayList<EduClassinfoBean> queryList = DBUtils.getLiteOrm().query(where);

        if (queryList != null && queryList.size() > 0) {
            return queryList.get(0).getName();
        }
        return null;
    }


    /**
     * Exact name match, not a prefix; when several rows share the name the first one the query
     * returns wins, and null means no match.
     */
    public static ClassinfoBean getClassNamesByName(String name) {
        QueryBuilder<ClassinfoBean> where = new QueryBuilder<>(ClassinfoBean.class)
                .where("name = ? ", new String[]{name});
        ArrayList<ClassinfoBean> queryList = DBUtils.getLiteOrm().query(where);

        if (queryList != null && queryList.size() > 0) {
            return queryList.get(0);
        }
        return null;
    }

    public static EduClassinfoBean getEduClassNamesByName(String name) {
        QueryBuilder<EduClassinfoBean> where = new QueryBuilder<>(EduClassinfoBean.class)
                .where("name = ? ", new String[]{name});
        ArrayList<EduClassinfoBean> queryList = DBUtils.getLiteOrm().query(where);

        if (queryList != null && queryList.size() > 0) {
            return queryList.get(0);
        }
        return null;
    }

    /**
     * Picks the grade to show and never returns null. The order is: the grade name saved in
     * SharedPreferences under USER_GRADE_NAME, looked up only when non-empty; then the row named
     * by the fixed literal below; then the first level 3 row; last, a new bean with id 1 and a
     * placeholder name that is not written to the database. For example, with an empty preference
     * and an empty table the first three steps give null and the caller gets the id 1 bean.
     */
    public static ClassinfoBean getDefaultClass() {
        String user_grade_name = SharedPreferencesUtil.getInstance().getPrefString(SP.USER_GRADE_NAME, "");
        XLog.d(user_grade_name);
        ClassinfoBean defaultClassInfoBean = null;
        if (!TextUtils.isEmpty(user_grade_name)) {
            defaultClassInfoBean = CourseDBUtils.getClassNamesByName(user_grade_name);
        }
        if (defaultClassInfoBean == null) {
            defaultClassInfoBean = CourseDBUtils.getClassNamesByName("高三");
        }
        // The level 3 query runs twice, once to test the size and once to take the first row.
        if (defaultClassInfoBean == null && CourseDBUtils.getClassInfosByLevel(3).size() > 0) {
            defaultClassInfoBean = CourseDBUtils.getClassInfosByLevel(3).get(0);
        }
        if (defaultClassInfoBean == null) {
            defaultClassInfoBean = new ClassinfoBean();
            defaultClassInfoBean.setId(1);
            defaultClassInfoBean.setName("年级");
        }
        return defaultClassInfoBean;
    }


}
