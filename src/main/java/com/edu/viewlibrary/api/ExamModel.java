/*
 * Sends exam requests through the HTTP singleton: one fetches a paged list of exams with results
 * typed as ExamListBean, and the other submits answers with a result typed as BaseBean.
 */
package com.edu.viewlibrary.api;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.HTTP;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.api.bean.AnswerSubmitBean;
import com.edu.viewlibrary.api.bean.ExamListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamModel {

    /**
     *  考试列表
     */
    public static void getExamList(Object requestRefre, int page, OkHttpCallback<ExamListBean> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        HTTP.getInstance().postJsonData(requestRefre, map, "api/v1.0/exam/student-exam-list", true, callback);
    }

    /**
     *  提交答案
     */
    public static void submitAnswer(Object requestRefre,String examId,String cid,String tid,List<AnswerSubmitBean> requestData, OkHttpCallback<BaseBean> callback) {
        // The answers go out as one list under answerList, examId is sent under the key
        // questionExamId, and cid and tid are passed through unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("questionExamId", examId);
        map.put("answerList", requestData);
        map.put("cid", cid);
        map.put("tid", tid);

        HTTP.getInstance().postJsonData(requestRefre, map, "api/v1.0/exam/student-submit-answer", true, callback);
    }
}
