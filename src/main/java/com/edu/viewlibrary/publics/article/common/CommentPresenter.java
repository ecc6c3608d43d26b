/*
 * Loads paged lists of all comments and all likers, either for an article through ArticleModel or
 * for a forum post through BBSModel, and posts new comments to either. List results reach the
 * ManagerListener only from onSuccess. onFinished on each list request calls onLoadFinish, which
 * is how the view learns that a load has ended. Context, listener and the like and follow methods
 * are inherited from DetailPresenter.
 */
package com.edu.viewlibrary.publics.article.common;

import android.content.Context;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.XLog;
import com.edu.viewlibrary.api.ArticleModel;
import com.edu.viewlibrary.api.BBSModel;
import com.edu.viewlibrary.publics.article.bean.CommentListBean;
import com.edu.viewlibrary.publics.article.bean.PriseUserListBean;

public class CommentPresenter extends DetailPresenter<CommentPresenter.ManagerListener> {

    public CommentPresenter(Context context) {
        super(context);
    }

    /**
     * There is no error override here. A failed load never reaches onAllCommentSuccess, and the
     * listener hears only onLoadFinish.
     */
    public void getAllArticleComment(String page, String articleId, String articleCommentId) {
        ArticleModel.articleAllComment(context, page, articleId, articleCommentId, new OkHttpCallback<CommentListBean>(CommentListBean.class) {
            @Override
            public void onSuccess(CommentListBean baseBean) {
                if (listener != null)
                    listener.onAllCommentSuccess(baseBean);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (listener != null)
                    listener.onLoadFinish();
            }
        });
    }

    public void getAllPostComment(String page, int bbsType, String eduArticleId, String postId, String commentId) {
        // eduArticleId and postId are concatenated onto "", so a null becomes the text "null".
        // bbsType is passed as an int and commentId is passed unchanged.
        BBSModel.getPostAllComment(context, page, bbsType, "" + eduArticleId, "" + postId, commentId, new OkHttpCallback<CommentListBean>(CommentListBean.class) {
            @Override
            public void onSuccess(CommentListBean baseBean) {
                if (listener != null)
                    listener.onAllCommentSuccess(baseBean);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Called from onFinished, so it follows both successful and failed loads;
                // onAllCommentSuccess is never its replacement.
                if (listener != null)
                    listener.onLoadFinish();
            }
        });
    }

    /**
     * The int page is turned into text by concatenation; for example, page 3 is sent as "3".
     */
    public void getAllArticlePrise(int page, String articleId, String articleCommentId) {
        ArticleModel.articleAllThumb(context, page + "", articleId, articleCommentId, new OkHttpCallback<PriseUserListBean>(PriseUserListBean.class) {
            @Override
            public void onSuccess(PriseUserListBean baseBean) {
                if (listener != null)
                    listener.onAllPriseSuccess(baseBean);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (listener != null)
                    listener.onLoadFinish();
            }
        });
    }

    public void getAllPostPrise(int page, int bbsType, String eduArticleId, String postId, String commentId) {
        // Works like the article variant but goes through BBSModel with bbsType. Page 1 is sent as
        // "1", and the ids are passed unchanged.
        BBSModel.getPostAllPrise(context, page + "", bbsType, eduArticleId, postId, commentId, new OkHttpCallback<PriseUserListBean>(PriseUserListBean.class) {
            @Override
            public void onSuccess(PriseUserListBean baseBean) {
                if (listener != null)
                    listener.onAllPriseSuccess(baseBean);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (listener != null)
                    listener.onLoadFinish();
            }
        });
    }

    /**
     * Follows the same flow as ArticlePresenter.addComment. addCommentSuccess fires before the
     * message is passed to Toast.makeText. Errors are logged and passed to Toast.makeText without
     * notifying the listener.
     */
    public void addArticleComment(String eduArticleId, String information, String eduArticleEvaluationId, String parentEduArticleEvaluationId) {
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
     * parentId is passed first to BBSModel.addTopicComment, ahead of the same four values the
     * article variant sends. Unlike that variant, errors are only passed to Toast.makeText and are
     * not logged.
     */
    public void addPostComment(String parentId, String eduArticleId, String information, String eduArticleEvaluationId, String parentEduArticleEvaluationId) {
        BBSModel.addTopicComment(context, parentId, eduArticleId, information, eduArticleEvaluationId, parentEduArticleEvaluationId,
                new OkHttpCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        if (listener != null)
                            listener.addCommentSuccess();
                        Toast.makeText(context, baseBean.getMessage(), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onErrorAndCode(int code, String message) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT);
                    }
                });
    }


    /**
     * Adds the list and new-comment callbacks. Load-end, like and follow results arrive through
     * the inherited DetailCallBack methods.
     */
    public interface ManagerListener extends DetailCallBack {
        void onAllCommentSuccess(CommentListBean commentListBean);

        void onAllPriseSuccess(PriseUserListBean priseListBean);

        void addCommentSuccess();
    }
}
