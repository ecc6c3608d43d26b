/*
 * Wraps the reply-list, add-reply, like and unlike requests behind one presenter: each public
 * method issues a CommonApi or ArticleModel call with an OkHttpCallback and forwards the outcome
 * to the one AnswerManagerListener stored by setListener. Every listener call is guarded by a null
 * check, so requests still run when no listener is set. Toasts are shown through the Context given
 * to the constructor. Results arrive asynchronously, so setListener should be called before a
 * request whose outcome the caller needs.
 */
package com.edu.viewlibrary.publics.answer;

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

public class AnswerPresenter {
    private Context context;
    /**
     * Single receiver of results; while it is null, outcomes are only shown as toasts or dropped.
     */
    private AnswerManagerListener listener;
    public AnswerPresenter(Context context){
        this.context = context;
    }

    public void setListener(AnswerManagerListener listener){
        this.listener = listener;
    }

    public interface AnswerManagerListener{
        void getCommentListSuccess(EduAnswerBean data);

        void addCommentSuccess();

        void onArticlePriseBack();

        void onCancelPriseBack();

        void onCollectBack();

        void onCancelCollectBack();
        void onUserSuccess(ArticleUserBean.ObjectBean userBean);
        void onUserError(int code, String msg);
        void onDetailSuccess(PostDetailBean baseBean);
        void onDetailError(int code, String msg);
    }


    /**
     * 功能描述：获取回复列表
     */
    public void getCommentList(int page , int infoId , int mainId , int sort) {
        // page, infoId, mainId and sort are passed through unchanged, and the callback parses the
        // response into EduAnswerBean through the class passed to it.
        CommonApi.getAnswerList(context,page,infoId,mainId,sort,new OkHttpCallback<EduAnswerBean>(EduAnswerBean.class) {
            @Override
            public void onSuccess(EduAnswerBean baseBean) {
                if(listener != null){
                    listener.getCommentListSuccess(baseBean);
                }
            }

            @Override
            public void onErrorAndCode(int code, String msg) {
                // A failure is reported through the same success callback with null, so the
                // listener must treat null as no data rather than as an empty list.
                if(listener != null){
                    listener.getCommentListSuccess(null);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if(listener != null){
                    listener.getCommentListSuccess(null);
                }
            }
        });
    }

    /**
     * 功能描述：添加回复
     */
    public void addComment(String id,String mainid,String bbsid,String content) {
        // Builds the request body from the three ids and the text; the reply, reproduce and
        // anonymous flags are fixed to "0" for every reply sent from here.
        AnswerBean answerBean = new AnswerBean();
        answerBean.setInfoId(id);
        answerBean.setMainId(mainid);
        answerBean.setBbsEvaluationId(bbsid);
        answerBean.setContent(content);
        answerBean.setReplyFlag("0");
        answerBean.setReplyReproduce("0");
        answerBean.setReplyAnonymous("0");
        CommonApi.setAnswer(context, answerBean, new OkHttpCallback<BaseBean>(BaseBean.class) {

            @Override
            public void onSuccess(BaseBean baseBean) {
                if(listener != null){
                    listener.addCommentSuccess();
                }
                // The server's own message is shown after the listener has been told, so the user
                // sees the response text on success.
                Toast.makeText(context, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onErrorAndCode(int code, String msg) {
                // On failure only the error text is shown; the listener gets no callback, so a
                // screen waiting on addCommentSuccess sees nothing.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 功能描述：提交点赞
     */
    public void submitThumb(String   bbsType,String  postId) {
        // bbsType and postId go straight to ArticleModel; on success the server message is toasted
        // and then the listener is told so it can update its like state.
        ArticleModel.setArticleThumb(context,bbsType,postId, new OkHttpCallback<BaseBean>(
                BaseBean.class) {

            @Override
            public void onSuccess(BaseBean bean) {
                Toast.makeText(context, bean.getMessage(), Toast.LENGTH_SHORT).show();
                if(listener != null){
                    listener.onArticlePriseBack();
                }
            }

            @Override
            public void onErrorAndCode(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 功能描述：取消点赞
     */
    public void submitCancelThumb(String   bbsType,String postId) {
        // Mirrors submitThumb for removing a like, ending in onCancelPriseBack instead.
        ArticleModel.setArticleCancelThumb(context,bbsType + "",postId, new OkHttpCallback<BaseBean>(
                BaseBean.class) {

            @Override
            public void onSuccess(BaseBean bean) {
                Toast.makeText(context, bean.getMessage(), Toast.LENGTH_SHORT).show();
                if(listener != null){
                    listener.onCancelPriseBack();
                }
            }

            @Override
            public void onErrorAndCode(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
