/*
 * Wraps each forum request of the app in a static method that fills a parameter map and hands it,
 * with a relative endpoint path and the caller's callback, to HTTP.getInstance().postJsonData. No
 * state is kept between calls. The first argument of each method is passed through unchanged as
 * the request instance, and results come back only through the callback. getBBSTopic,
 * getPostDetail and getTopicComment choose the endpoint from a type argument, while every other
 * method posts to one fixed path. Map value types follow each method's parameters, so ids go out
 * as strings, longs or lists depending on the method.
 */
package com.edu.viewlibrary.api;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.HTTP;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.api.bean.EvaluationBean;
import com.edu.viewlibrary.api.bean.TopicBean;
import com.edu.viewlibrary.publics.article.bean.CommentListBean;
import com.edu.viewlibrary.publics.forum.bean.PublishVoteBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBSModel {

    // region 院校论坛

    /**
     * 获取院校论坛系统讨论区
     */
    public static void getSystemForum(Object mRequestInstance, boolean showLoading, OkHttpCallback callBack) {
        // The map stays empty, so the request carries no fields and the fixed path alone decides
        // what comes back.
        Map<String, String> params = new HashMap<>();
        HTTP.getInstance().postJsonData(mRequestInstance, params, "api/v1.0/bbs/get-bbs-system-forum", showLoading, callBack);
    }

    /**
     * 获取指定院校论坛讨论区
     */
    public static void getSystemSchool(Object mRequestInstance, long schoolId, boolean showLoading, OkHttpCallback callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", schoolId);
        HTTP.getInstance().postJsonData(mRequestInstance, params, "api/v1.0/bbs/get-appoint-bbs-school-forum", showLoading, callBack);
    }
    /**
     * 获取院校论坛全部院校
     */
    public static void getSchoolForum(Object mRequestInstance, int page, int type, String keyWord, boolean showLoading, OkHttpCallback callBack) {
        // keyWord is put into the map even when it is null, because HashMap accepts null values;
        // how a null is serialised is left to HTTP.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("type", type);
        params.put("keyWord", keyWord);
        HTTP.getInstance().postJsonData(mRequestInstance, params, "api/v1.0/bbs/get-bbs-school-forum/v1.1", showLoading, callBack);
    }

    /**
     * 获取院校资讯标签
     */
    public static void getSchoolForumType(Object mRequestInstance, boolean showLoading, OkHttpCallback callBack) {
        Map<String, Object> params = new HashMap<>();
        HTTP.getInstance().postJsonData(mRequestInstance, params, "api/v1.0/system/get-school-type/v1.1", showLoading, callBack);
    }

    // endregion 院校论坛

    /**
     * 获取论坛广告图
     */
    public static void getAdvertisement(Object mRequestInstance, OkHttpCallback callBack) {
        Map<String, String> params = new HashMap<>();
        // The advertisement slot is chosen by a fixed id that is sent as the string "9", not as a
        // number.
        params.put("id", "9");
        // This overload of postJsonData takes no loading flag, unlike most calls in this class.
        HTTP.getInstance().postJsonData(mRequestInstance, params, "api/v1.0/common/get-advertisement-picture", callBack);
    }

    /**
     * 发帖子
     */
    public static void ReleaseComments(Object mRequestInstance, String id, String title, String content, List picture, OkHttpCallback callBack) {
        // picture is a raw List, so elements of any type are passed along as they are.
        // ReleaseComments and CreateQuestion build identical maps and differ only in the endpoint
        // path and in the true flag that CreateQuestion passes.
        Map<String, Object> params = new HashMap<>();
        params.put("bbsForumId", id);
        params.put("name", title);
        params.put("content", content);
        params.put("picture", picture);
        HTTP.getInstance().postJsonData(mRequestInstance, params, "api/v1.0/common/save-bbs-topic", callBack);
    }


    /**
     * 发提问帖子
     */
    public static void CreateQuestion(Object mRequestInstance, String id, String title, String content, List picture, OkHttpCallback callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("bbsForumId", id);
        params.put("name", title);
        params.put("content", content);
        params.put("picture", picture);
        HTTP.getInstance().postJsonData(mRequestInstance, params, "api/v1.0/common/save-bbs-question", true, callBack);
    }

    /**
     * 发投票帖子
     */
    public static void VotingOptions(Object mRequestInstance, PublishVoteBean publishVoteBean, OkHttpCallback callBack) {
        // The bean itself is the request body instead of a map, so its fields decide the JSON
        // keys.
        HTTP.getInstance().postJsonData(mRequestInstance, publishVoteBean, "api/v1.0/common/save-bbs-vote", true, callBack);
    }

    /**
     * @param type      1-测评 2-投票 3-帖子 4-提问 5-公告，其他按帖子处理
     * @param page      pageIndex
     * @param bbsForum  讨论区 ID，-1 时不传
     * @param schoolId  院校ID，-1 时不传
     * @param sort      排序方式
     * @param callBack  返回
     */
    @SuppressWarnings("all")
    public static void getBBSTopic(Object mRequestInstance, int type, int page, Long bbsForum, Long schoolId, int sort, OkHttpCallback<TopicBean> callBack) {
        Map<String, Object> params = new HashMap<>();
        // page is sent as an int here, while getPostAllComment and getPostAllPrise send it as a
        // string.
        params.put("page", page);

        // The -1L sentinel leaves a key out entirely. For example, schoolId=-1 with bbsForum=12
        // sends only page, bbsForumId=12 and sort. Neither argument may be null, because comparing
        // it with -1L unboxes it.
        if (schoolId != -1L)
            params.put("schoolId", schoolId);
        if (bbsForum != -1L)
            params.put("bbsForumId", bbsForum);

        params.put("sort", sort);

        String url;
        // Type 3 and the default branch share the topic endpoint, so any unlisted value, such as 0
        // or 6, lists ordinary posts.
        switch (type) {
            case 1://院校测评
                url = "api/v1.0/common/get-school-bbs-evaluation";
                break;
            case 2://投票
                url = "api/v1.0/common/get-bbs-vote";
                break;
            case 3://帖子
                url = "api/v1.0/common/get-bbs-topic";
                break;
            case 4://提问
                url = "api/v1.0/common/get-school-bbs-question";
                break;
            case 5://公告
                url = "api/v1.0/common/get-school-bbs-notice";
                break;
            default:
                url = "api/v1.0/common/get-bbs-topic";
                break;
        }

        // All five list types send the same params and differ only in the path.
        HTTP.getInstance().postJsonData(mRequestInstance, params, url, true, callBack);
    }


    /**
     * 发表院校测评，内容同时作为标题提交
     */
    public static void sendBBSEvaluation(Object mRefenser, Long id, String name, float score, List<String> picture, OkHttpCallback<BaseBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("bbsForumId", id);
        params.put("name", name);
        params.put("content", name);
        // score is boxed as a Float, so a fractional value such as 4.5f keeps its fraction.
        params.put("score", score);
        params.put("picture", picture);
        HTTP.getInstance().postJsonData(mRefenser, params, "api/v1.0/common/save-bbs-evaluation", true, callback);
    }

    /**
     * @param type 1-评测 2-投票 3-帖子(话题) 4-提问 5-公告
     */
    public static void getPostDetail(Object mRefenser, String id, int type, OkHttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);

        String url = "";
        // Unlike getBBSTopic, this switch has no default branch, so a type outside 1–5 leaves url
        // at its initial value when it is posted.
        switch (type) {
            case 1:
                url = "api/v1.0/common/get-bbs-evaluation-detail";
                break;
            case 2:
                url = "api/v1.0/common/get-bbs-vote-detail";
                break;
            case 3:
                url = "api/v1.0/common/get-bbs-topic-detail";
                break;
            case 4:
                url = "api/v1.0/common/get-bbs-question-detail";
                break;
            case 5:
                url = "api/v1.0/common/get-bbs-notice-detail";
                break;
        }
        HTTP.getInstance().postJsonData(mRefenser, params, url, callback);
    }

    /**
     * 获取用户的院校测评
     */
    public static void getUserBBSEvaluation(Object mRefenser, Long id, OkHttpCallback<EvaluationBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        HTTP.getInstance().postJsonData(mRefenser, params, "api/v1.0/common/get-user-bbs-evaluation", true, callback);
    }


    /**
     * 提交投票
     */
    public static void submitVote(Object mRefenser, String questionId, List<Integer> solutionIds, OkHttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("bbsVoteId", questionId);
        // solutionIds goes out as a list under bbsVoteReplyId, so one submission can carry several
        // reply ids; questionId is sent as bbsVoteId.
        params.put("bbsVoteReplyId", solutionIds);
        HTTP.getInstance().postJsonData(mRefenser, params, "api/v1.0/common/save-bbs-vote-record", callback);
    }

    //region 院校

    /**
     * 1、获取院校论坛分页列表
     */
    public static void getSchoolForumList(Object mRefenser, Long id, int page, OkHttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("page", page);
        HTTP.getInstance().postJsonData(mRefenser, params, "api/v1.0/bbs/get-all-school-bbs", true, callback);
    }

    /**
     * 3、获取院校论坛详情
     */
    public static void getSchoolForumDetails(Object mRefenser, Long schoolId, OkHttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", schoolId);
        HTTP.getInstance().postJsonData(mRefenser, params, "api/v1.0/bbs/getschool-bbs-info", true, callback);
    }

    //endregion 院校

    /**
     * 获取评论列表
     * @param listType 评论列表 1-置顶 2其他
     */
    public static void getTopicComment(Object mRefenser, int listType, String bbsForumId, String infoId, int type, int sort, int page, OkHttpCallback<CommentListBean> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("bbsForumId", bbsForumId);
        params.put("infoId", infoId);
        params.put("type", type);
        params.put("sort", sort);
        params.put("page", page);
        String url = "api/v1.0/common/get-bbs-comment";
        // Only listType 1 switches to the pinned-comments path; 2 or any other value keeps the
        // regular comment list.
        if (listType == 1) {
            url = "api/v1.0/common/get-bbs-comment-top";
        }
        HTTP.getInstance().postJsonData(mRefenser, params, url, callBack);
    }

    /**
     * 评论帖子接口
     */
    public static void addTopicComment(Object mRefenser, String bbsForumId, String infoId, String content, String mainId, String bbsEvaluationId, OkHttpCallback<BaseBean> callBack) {
        // This map holds only strings, and a null argument such as bbsEvaluationId is still put in
        // under its key.
        Map<String, String> params = new HashMap<>();
        params.put("bbsForumId", bbsForumId);
        params.put("infoId", infoId);
        params.put("bbsEvaluationId", bbsEvaluationId);
        params.put("content", content);
        params.put("mainId", mainId);
        HTTP.getInstance().postJsonData(mRefenser, params, "api/v1.0/common/bbs-add-comment", true, callBack);
    }

    /**
     * 获取所有回复
     */
    public static void getPostAllComment(Object mRefenser, String page, int type, String bbsForumId, String infoId, String bbsEvaluationId, OkHttpCallback callBack) {
        Map<String, Object> params = new HashMap<>();
        // page is passed as a string here, while getBBSTopic sends an int.
        params.put("page", page);
        params.put("type", type);
        params.put("bbsForumId", bbsForumId);
        params.put("infoId", infoId);
        // The evaluation id goes out under "evaluationId", not the "bbsEvaluationId" key that
        // addTopicComment uses.
        params.put("evaluationId", bbsEvaluationId);
        HTTP.getInstance().postJsonData(mRefenser, params, "api/v1.0/common/get-bbs-reply-comment", true, callBack);
    }

    /**
     * 获取所有点赞
     */
    public static void getPostAllPrise(Object mRefenser, String page, int type, String bbsForumId, String infoId, String bbsEvaluationId, OkHttpCallback callBack) {
        // Sends the same keys as getPostAllComment and differs only in the endpoint path.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("type", type);
        params.put("bbsForumId", bbsForumId);
        params.put("infoId", infoId);
        params.put("evaluationId", bbsEvaluationId);
        HTTP.getInstance().postJsonData(mRefenser, params, "api/v1.0/common/get-bbs-comment-prise-user", true, callBack);
    }

    /**
     * 关注用户
     */
    public static void setFollow(Object mRefenser, String type, String userId, OkHttpCallback callBack) {
        // setFollow and cancelFollow send identical userType and userId maps; only the path
        // decides whether the follow is added or deleted.
        Map<String, Object> params = new HashMap<>();
        params.put("userType", type);
        params.put("userId", userId);
        HTTP.getInstance().postJsonData(mRefenser, params, "api/v1.0/common/add-follow", true, callBack);
    }

    /**
     * 取消关注用户
     */
    public static void cancelFollow(Object mRefenser, String type, String userId, OkHttpCallback callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("userType", type);
        params.put("userId", userId);
        HTTP.getInstance().postJsonData(mRefenser, params, "api/v1.0/common/delete-follow", true, callBack);
    }

}
