/*
 * Fetches an article's detail, the current user's collect and like state and paged comments, and
 * submits collects, uncollects and new comments through ArticleModel. Each request passes an
 * OkHttpCallback that parses the reply into a bean type. Results flow back to the view through the
 * inherited listener field, and every callback checks it for null first, so setListener must be
 * called before replies arrive for the view to hear of them. Like and follow actions come from
 * DetailPresenter, which shares the same context and listener.
 */
package com.edu.viewlibrary.publics.article.common;

import android.content.Context;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.XLog;
import com.edu.viewlibrary.api.ArticleModel;
import com.edu.viewlibrary.api.bean.ArticleDetailResponseBean;
import com.edu.viewlibrary.api.bean.ArticleUserBean;
import com.edu.viewlibrary.publics.article.bean.CommentListBean;

public class ArticlePresenter extends DetailPresenter<ArticlePresenter.ManagerListener> {

    public ArticlePresenter(Context context) {
        super(context);
    }

    /**
     * Requests the detail with the fixed false flag. Only a reply whose object is non-null reaches
     * onDetailSuccess, so a successful reply with no object produces no callback at all.
     */
    public void getArticleDetail(int eduArticleId) {
        ArticleModel.getArticleDetail(context, eduArticleId, false, new OkHttpCallback<ArticleDetailResponseBean>(ArticleDetailResponseBean.class) {

            @Override
            public void onSuccess(ArticleDetailResponseBean bean) {
                if (bean.getObject() != null && listener != null) {
                    listener.onDetailSuccess(bean.getObject());
                }
            }

            @Override
            public void onErrorAndCode(int code, String message) {
                // Runs the base callback's error handling first, then hands the code and message
                // to onDetailError so the view can react to a failed load.
                super.onErrorAndCode(code, message);
                if (listener != null)
                    listener.onDetailError(code, message);
            }
        });
    }

    public void getArticleUserInfo(String eduArticleId) {
        // Sends the fixed "6" argument with the id. Concatenating onto "" leaves a String id as it
        // is, but a null id becomes the text "null".
        ArticleModel.getArticleUserInfo(context, "6", "" + eduArticleId, new OkHttpCallback<ArticleUserBean>(ArticleUserBean.class) {
            @Override
            public void onSuccess(ArticleUserBean bean) {
                if (bean.getObject() != null && listener != null) {
                    listener.onUserSuccess(bean.getObject());
                }
            }

            @Override
            public void onErrorAndCode(int code, String message) {
                // Failures are only logged and the listener is not notified, so the view keeps
                // whatever collect and like state it showed before.
                XLog.e("Tag", "获取当前用户收藏、点赞状态失败！" + message);
            }
        });
    }

    public void submitCollect(String eduArticleId) {
        // On success the server message goes to Toast.makeText and onCollectBack lets the view
        // update its collect state. On error only the message is passed to Toast.makeText.
        ArticleModel.setArticleCollcet(context, "6", "" + eduArticleId, new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                Toast.makeText(context, baseBean.getMessage(), Toast.LENGTH_SHORT);
                if (listener != null)
                    listener.onCollectBack();
            }

            @Override
            public void onErrorAndCode(int code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT);
            }
        });
    }

    public void submitCancelollect(String eduArticleId) {
        // Same flow as submitCollect, but it ends in onCancelCollectBack.
        ArticleModel.setArticleCancelCollcet(context, "6", "" + eduArticleId, new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                Toast.makeText(context, baseBean.getMessage(), Toast.LENGTH_SHORT);
                if (listener != null)
                    listener.onCancelCollectBack();
            }

            @Override
            public void onErrorAndCode(int code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * isAddComment is not sent to the server. It is echoed unchanged to getCommentListSuccess so
     * the view can match each reply to the kind of request that made it.
     */
    public void getCommentList(final boolean isAddComment, String eduArticleId, String pageNum) {
        ArticleModel.getArticleComment(context, eduArticleId, pageNum, new OkHttpCallback<CommentListBean>(CommentListBean.class) {

            @Override
            public void onSuccess(CommentListBean baseBean) {
                if (listener != null)
                    listener.getCommentListSuccess(isAddComment, baseBean);
            }

            @Override
            public void onErrorAndCode(int code, String message) {
                // An error is reported as a null bean rather than through a separate error
                // callback, so getCommentListSuccess must handle null.
                if (listener != null)
                    listener.getCommentListSuccess(isAddComment, null);
            }

            @Override
            public void onFinished() {
                // onFinished also calls getCommentListSuccess with a null bean, on top of any call
                // from onSuccess or onErrorAndCode. A listener can therefore receive more than one
                // call per request and must treat null as no new data.
                super.onFinished();
                if (listener != null)
                    listener.getCommentListSuccess(isAddComment, null);
            }
        });
    }

    /**
     * Both evaluation ids are forwarded unchanged with the text. On success addCommentSuccess
     * fires before the message is passed to Toast.makeText. An error is logged and passed to
     * Toast.makeText without notifying the listener.
     */
    public void addComment(String eduArticleId, String information, String eduArticleEvaluationId, String parentEduArticleEvaluationId) {
        ArticleModel.addArticleComment(context, eduArticleId, information, eduArticleEvaluationId, parentEduArticleEvaluationId,
                new OkHttpCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        if (listener != null)
                            listener.addCommentSuccess();
                        Toast.makeText(context, baseBean.getMessage(), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onErrorAndCode(int code, String message) {
                        XLog.e("Tag", message);
                        Toast.makeText(context, message, Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Callbacks the article screen implements in addition to the like, follow and load-finished
     * ones inherited from DetailCallBack.
     */
    public interface ManagerListener extends DetailCallBack {
        void onDetailSuccess(ArticleDetailResponseBean.ObjectBean objectBean);

        void onDetailError(int code, String message);

        void onUserError(int code, String message);

        void onUserSuccess(ArticleUserBean.ObjectBean object);

        void onCollectBack();

        void onCancelCollectBack();

        /**
         * Receives the parsed list on success, and null both on error and from onFinished.
         */
        void getCommentListSuccess(boolean isAddComment, CommentListBean commentListBean);

        void addCommentSuccess();
    }
}
