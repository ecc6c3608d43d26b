/*
 * Wraps the career question-and-answer network calls for one screen. Each method builds a request
 * through CommonApi or ArticleModel and reports the result through an optional
 * AnswerManagerListener, showing server messages as toasts. Callers create it with a Context,
 * which it keeps for every toast. They should call setListener before issuing requests, because a
 * response that arrives while the listener is null is either only toasted or dropped.
 */
package com.edu.viewlibrary.publics.career.activity;

import android.content.Context;
import android.widget.Toast;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.api.ArticleModel;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.ArticleUserBean;
import com.edu.viewlibrary.publics.bean.AnswerBean;
import com.edu.viewlibrary.publics.bean.EduAnswerBean;
import com.edu.viewlibrary.publics.forum.bean.PostDetailBean;

public class CareerAnswerPresenter {
    private Context context;
    /**
     * Optional receiver of results. Every callback site checks it for null, so it may be set or
     * cleared at any time.
     */
    private AnswerManagerListener listener;

    public CareerAnswerPresenter(Context context) {
        this.context = context;
    }

    public void setListener(CareerAnswerPresenter.AnswerManagerListener listener) {
        this.listener = listener;
    }

    /**
     * Requests one page of answers for the given problem in the given sort order and forwards the
     * parsed EduAnswerBean to getCommentListSuccess. The listener must accept a null body, because
     * the error path reports failure by passing null to this same callback rather than to a
     * separate error method.
     */
    public void getCommentList(Object tag, int page, int pageSize, int problemId, int sort) {
        CommonApi.getCareerAnswerList(tag, page, pageSize, problemId, sort, new OkHttpCallback<EduAnswerBean>(EduAnswerBean.class) {
            @Override
            public void onSuccess(EduAnswerBean response) {
                if (listener != null) {
                    listener.getCommentListSuccess(response);
                }
            }

            @Override
            public void onErrorAndCode(int code, String message) {
                if (listener != null) {
                    listener.getCommentListSuccess(null);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (listener != null) {
                    listener.getCommentListSuccess(null);
                }
            }
        });
    }

    /**
     * Posts a new answer. The caller supplies infoId, mainId, the evaluation id and the content,
     * while the three reply fields are always sent as "0". The listener hears only about success;
     * a failure just shows the server's message.
     */
    public void addComment(Object tag, String infoId, String mainId, String bbsComment, String content) {
        AnswerBean bean = new AnswerBean();
        bean.setInfoId(infoId);
        bean.setMainId(mainId);
        bean.setBbsEvaluationId(bbsComment);
        bean.setContent(content);
        bean.setReplyFlag("0");
        bean.setReplyReproduce("0");
        bean.setReplyAnonymous("0");
        CommonApi.setCareerAnswer(tag, bean, new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean response) {
                if (listener != null) {
                    listener.addCommentSuccess();
                }
                Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onErrorAndCode(int code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Likes the item identified by bbsType and id. On success the server message is toasted before
     * onArticlePriseBack fires, so the listener can then refresh its like state.
     */
    public void submitThumb(String bbsType, String id) {
        ArticleModel.setArticleThumb(context, bbsType, id, new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean response) {
                Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onArticlePriseBack();
                }
            }
            @Override
            public void onErrorAndCode(int code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Mirror of submitThumb that removes a like and ends in onCancelPriseBack. The bbsType + ""
     * concatenation passes the same string through unchanged.
     */
    public void submitCancelThumb(String bbsType, String id) {
        ArticleModel.setArticleCancelThumb(context, bbsType + "", id, new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean response) {
                Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onCancelPriseBack();

                }
            }
            @Override
            public void onErrorAndCode(int code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public interface AnswerManagerListener {

        void onArticlePriseBack();

        void onCancelPriseBack();

        void onDetailSuccess(PostDetailBean response);

        void onDetailError(int code, String message);

        //用户中心信息
        void onUserSuccess(ArticleUserBean.ObjectBean response);

        void onUserError(int code, String message);

        //收藏回调
        void onCollectBack();

        //取消收藏回调
        void onCancelCollectBack();

        void getCommentListSuccess(EduAnswerBean body);

        void addCommentSuccess();
    }
}
