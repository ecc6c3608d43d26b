/*
 * Keeps a local history of visited schools in the LiteOrm table for EducationServicesHistoryBean.
 * Saving adds one bean built from the arguments, reading returns every stored row in a new list,
 * and clearing deletes every row of that type.
 */
package com.edu.viewlibrary.api.db;

import com.edu.utilslibrary.DBUtils;
import com.edu.viewlibrary.publics.bean.EducationServicesHistoryBean;

import java.util.ArrayList;

public class DBUtilsEducationHistoryUtils {

    /**
     * 保存历史记录
     */
    public static void saveEducationHistory(int SchoolId, int type, String schoolName, String longitude, String latitude, String imageUrl) {
        // save() receives a one-element list holding the bean built below.
        ArrayList<EducationServicesHistoryBean> historyBeanList = new ArrayList<>();
        EducationServicesHistoryBean historyBean = new EducationServicesHistoryBean();
        historyBean.setSchoolId(SchoolId);
        historyBean.setSchoolName(schoolName);
        historyBean.setSchoolImage(imageUrl);
        historyBean.setLongitude(longitude);
        historyBean.setLatitude(latitude);
        historyBean.setType(type);
        historyBeanList.clear();
        historyBeanList.add(historyBean);
        //插入历史记录到数据库中
        DBUtils.getLiteOrm().save(historyBeanList);
    }

    /**
     * 获取历史记录
     */
    public static ArrayList<EducationServicesHistoryBean> getEducationHistory() {
        ArrayList<EducationServicesHistoryBean> historyBeans = new ArrayList<>();
        // Rows come back in the query's order and are copied into a new list that the caller can
        // change.
        ArrayList<EducationServicesHistoryBean> resultHistoryBeans = DBUtils.getLiteOrm().query(EducationServicesHistoryBean.class);
        historyBeans.clear();
        historyBeans.addAll(resultHistoryBeans);
        return historyBeans;
    }


    /**
     * 清空历史记录
     */
    public static void clearHistoryData() {
        DBUtils.getLiteOrm().delete(EducationServicesHistoryBean.class);
    }

}
