/*
 * Wraps article endpoints as static calls that fill a parameter map and post it as JSON through
 * the shared HTTP singleton: categories, lists, detail, search, likes, favourites and comments.
 * Results reach the caller only through the given OkHttpCallback. The category and list calls skip
 * the auth token; every other call sends it. The like, favourite and status calls all identify
 * their target with the same infoType and infoId pair.
 */
package com.edu.viewlibrary.api;

import com.edu.utilslibrary.HTTP;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.api.bean.ArticleListResponseBean;

import java.util.HashMap;
import java.util.Map;

public class ArticleModel {

    /**
     * 获取文章分类列表
     * @param requestInstance 网络请求实例
     * @param callBack 回调监听
     */
    public static void getArticleTypeList(Object requestInstance, boolean showLoading, OkHttpCallback callBack){
        Map<String,String> map = new HashMap<>();
        // userType ties the category list to the app type reported by Utils.getAppType().
        map.put("userType",Utils.getAppType());
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance,map,"api/v1.0/article/classify/list",showLoading,callBack);
    }

    /**
     * 获取文章列表
     * @param requestInstance 网络请求实例
     * @param type 文章分类 eduArticleClassifyId
     * @param callBack 回调监听
     */
    public static void getArticleList(Object requestInstance, String type,Integer page,boolean showLoading, OkHttpCallback callBack){
        Map<String,Object> map = new HashMap<>();
        // The category id goes under eduArticleClassifyId, and page is stored as the Integer
        // given, null included.
        map.put("eduArticleClassifyId",type);
        map.put("userType",Utils.getAppType());
        map.put("page",page);
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance,map,"api/v1.0/article/list",showLoading,callBack);
    }

    /**
     * 获取文章详情
     * @param requestInstance 网络请求实例
     * @param id 文章id
     * @param callBack 回调监听
     */
    public static void getArticleDetail(Object requestInstance, int id,boolean showLoading, OkHttpCallback callBack){
        Map<String,Object> map = new HashMap<>();
        map.put("id",id);
        // Unlike the category and list calls, the detail request carries the token.
        HTTP.getInstance().postJsonData(requestInstance,map,"api/v1.0/article/detail",showLoading,callBack);
    }

    /**
     * 点赞
     * @param requestInstance 网络请求实例
     * @param resourceId 信息id
     * @param type 信息类型
     * @param callBack 回调监听
     */
    public static void setArticleThumb(Object requestInstance,String type, String resourceId , OkHttpCallback callBack){
        Map<String,Object> map = new HashMap<>();
        // infoType plus infoId name the liked item; the cancel-like, favourite, cancel-favourite
        // and status calls use the same two keys, so callers pass one pair to each.
        map.put("infoType",type);
        map.put("infoId",resourceId);
        HTTP.getInstance().postJsonData(requestInstance,map,"api/v1.0/common/create-user-thumbup", true, callBack);
    }

    public static void setPriseThumb(Object requestInstance,String id, OkHttpCallback callBack){
        Map<String,Object> map = new HashMap<>();
        map.put("id",id);
        // Posts to the same endpoint as articleAllThumb, but with only an id and no page or
        // article keys.
        HTTP.getInstance().postJsonData(requestInstance,map,"api/v1.0/common/get-article-comment-prise-user", true, callBack);
    }

    /**
     * 取消点赞
     * @param requestInstance 网络请求实例
     * @param resourceId 信息id
     * @param type 信息类型
     * @param callBack 回调监听
     */
    public static void setArticleCancelThumb(Object requestInstance,String type, String resourceId , OkHttpCallback callBack){
        Map<String,Object> map = new HashMap<>();
        map.put("infoType",type);
        map.put("infoId",resourceId);
        // Mirrors setArticleThumb with the same keys; only the endpoint differs.
        HTTP.getInstance().postJsonData(requestInstance,map,"api/v1.0/common/delete-user-thumbup", true, callBack);
    }

    /**
     * 收藏
     * @param requestInstance 网络请求实例
     * @param resourceId 信息id
     * @param type 信息类型
     * @param callBack 回调监听
     */
    public static void setArticleCollcet(Object requestInstance,String type, String resourceId , OkHttpCallback callBack){
        Map<String,Object> map = new HashMap<>();
        map.put("infoType",type);
        map.put("infoId",resourceId);
        HTTP.getInstance().postJsonData(requestInstance,map,"api/v1.0/common/create-collect", true, callBack);
    }

    /**
     * 取消收藏
     * @param requestInstance 网络请求实例
     * @param resourceId 信息id
     * @param type 信息类型
     * @param callBack 回调监听
     */
    public static void setArticleCancelCollcet(Object requestInstance,String type, String resourceId , OkHttpCallback callBack){
        Map<String,Object> map = new HashMap<>();
        map.put("infoType",type);
        map.put("infoId",resourceId);
        HTTP.getInstance().postJsonData(requestInstance,map,"api/v1.0/common/delete-collect", true, callBack);
    }

    /**
     * 获取文章是否收藏，点赞状态
     * @param requestInstance 请求实例
     * @param infoType 文章类型
     * @param infoId 文章id
     * @param callBack 回调接口
     */
    public static void getArticleUserInfo(Object requestInstance,String infoType,String infoId,OkHttpCallback callBack){
        Map<String,Object> map = new HashMap<>();
        map.put("infoType",infoType);
        map.put("infoId",infoId);
        // Reads favourite and like state in one request, with the loading flag false so no
        // indicator shows.
        HTTP.getInstance().postJsonData(requestInstance,map,"api/v1.0/system/get-collect-thumbup", false, callBack);
    }

    /**
     * 根据文字查询文章
     * @param requestInstance 请求实例
     * @param title 搜索文字
     * @param page 页码
     * @param callback 回调接口
     */
    public static void searchArticleResult(Object requestInstance,String title, int page, OkHttpCallback<ArticleListResponseBean> callback) {
        // A raw HashMap, since the values mix strings and an int.
        HashMap map = new HashMap();
        map.put("userType", Utils.getAppType());
        map.put("title", title);
        map.put("page", page);
        // The device token is sent as a parameter as well as whatever token HTTP attaches.
        map.put("deviceIdentification", Utils.getDeviceToken());
        HTTP.getInstance().postJsonData(requestInstance,map,"api/v1.0/article/search",true, callback);
    }

    public static void getArticleComment(Object requestInstance,String articleId,String page,OkHttpCallback callBack){
        Map<String,Object> params = new HashMap<>();
        params.put("eduArticleId",articleId);
        params.put("page",page);
        // page is a String here, while searchArticleResult takes an int.
        HTTP.getInstance().postJsonData(requestInstance,params,"api/v1.0/common/get-article-comment", true, callBack);
    }

    public static void addArticleComment(Object requestInstance,String articleId,String content,String mainId,String eduArticleEvaluationId,OkHttpCallback callBack){
        Map<String,String> params = new HashMap<>();
        params.put("eduArticleId",articleId);
        params.put("content",content);
        params.put("mainId",mainId);
        // All four values are put as given; HashMap keeps null values, so absent ids still appear
        // as keys.
        params.put("eduArticleEvaluationId",eduArticleEvaluationId);
        HTTP.getInstance().postJsonData(requestInstance,params,"api/v1.0/common/article-comment", true, callBack);
    }

    public static void articleAllComment(Object requestInstance, String page, String articleId, String evaluationId, OkHttpCallback callBack){
        Map<String ,String > params = new HashMap<>();
        params.put("page",page);
        params.put("eduArticleId",articleId);
        // Same three keys as articleAllThumb; only the endpoint differs.
        params.put("evaluationId",evaluationId);
        HTTP.getInstance().postJsonData(requestInstance,params,"api/v1.0/common/get-article-reply-comment", true, callBack);
    }

    public static void articleAllThumb(Object requestInstance,String page,String articleId,String evaluationId, OkHttpCallback callBack){
        Map<String ,String > params = new HashMap<>();
        params.put("page",page);
        params.put("eduArticleId",articleId);
        params.put("evaluationId",evaluationId);
        HTTP.getInstance().postJsonData(requestInstance,params,"api/v1.0/common/get-article-comment-prise-user", true, callBack);
    }
}
