/*
 * Forum post detail presenter: each public method starts one network request through BBSModel or
 * ArticleModel and turns the OkHttpCallback result into a call on the ManagerListener held by
 * DetailPresenter, often alongside a short Toast. The context and listener fields come from the
 * base class, and each callback checks the listener for null before using it. The methods share no
 * state of their own, so the screen chooses their order, for example detail first, then the user's
 * collect and like state, then comments.
 */
package com.edu.viewlibrary.publics.forum.activity;

import android.content.Context;
import android.widget.Toast;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.XLog;
import com.edu.viewlibrary.api.ArticleModel;
import com.edu.viewlibrary.api.BBSModel;
import com.edu.viewlibrary.api.bean.ArticleUserBean;
import com.edu.viewlibrary.publics.article.bean.CommentListBean;
import com.edu.viewlibrary.publics.article.common.DetailCallBack;
import com.edu.viewlibrary.publics.article.common.DetailPresenter;
import com.edu.viewlibrary.publics.forum.bean.PostDetailBean;
import com.edu.viewlibrary.publics.forum.bean.TopicDetailBean;

import java.util.List;

/**
 * 帖子详情
 */
public class PostPresenter extends DetailPresenter<PostPresenter.ManagerListener> {
    public PostPresenter(Context context) {
        super(context);
    }

    /**
     * Callbacks the screen implements. Failures of the user-state, collect, cancel-collect, vote
     * and add-comment requests go only to a Toast or the log and never reach this interface.
     */
    public interface ManagerListener extends DetailCallBack {
        void onDetailSuccess(PostDetailBean objectBean);

        void onDetailError(int code, String errorMsg);

        void addCommentSuccess();

        void getCommentListSuccess(boolean fromAddComment, int listType, boolean isRefresh, CommentListBean list);

        void onUserSuccess(ArticleUserBean.ObjectBean objectBean);

        void onUserError(int code, String message);

        void onCollectBack();

        void onVoteSuccess();

        void onCancelCollectBack();
    }

    /**
     * 帖子详情
     */
    public void getDetail(int id,int type) {
        // The numeric id is sent as a string, and the presenter itself is passed as the first
        // argument, unlike the ArticleModel calls below, which pass the context.
        BBSModel.getPostDetail(this, id + "", type, new OkHttpCallback<TopicDetailBean>(TopicDetailBean.class) {

            @Override
            public void onSuccess(TopicDetailBean baseBean) {
                // A response without an object body triggers no listener call at all.
                if (listener != null && baseBean.getObject() != null) {
                    // Copies the response's date onto the detail bean, so the listener receives
                    // the content and that date together.
                    baseBean.getObject().setCurTime(baseBean.getDate());
                    listener.onDetailSuccess(baseBean.getObject());
                }
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                // The base error handling runs first, then the screen gets the code and message.
                super.onErrorAndCode(code, message);
                if (listener != null) {
                    listener.onDetailError(code, message);
                }
            }
        });
    }
    /**
     * 获取当前用户收藏、点赞状态
     */
    public void getArticleUserInfo(int bbsType, String articleId) {
        // bbsType travels as a string. The result tells the screen whether the current user has
        // collected or liked this article.
        ArticleModel.getArticleUserInfo(context, bbsType + "", articleId, new OkHttpCallback<ArticleUserBean>(ArticleUserBean.class) {

            @Override
            public void onSuccess(ArticleUserBean bean) {
                if (bean.getObject() != null) {
                    if (listener != null) {
                        listener.onUserSuccess(bean.getObject());
                    }
                }
            }

            @Override
            public void onErrorAndCode(int code, String message) {
                // Failure is only logged, and the listener is not called.
                XLog.e("Tag", "获取当前用户收藏、点赞状态失败！" + message);
            }
        });
    }

    public void submitCollect(int bbsType, String articleId) {
        // On success the server message is shown before onCollectBack. On failure only the error
        // message is shown.
        ArticleModel.setArticleCollcet(context, bbsType + "", articleId + "", new OkHttpCallback<BaseBean>(BaseBean.class) {

            @Override
            public void onSuccess(BaseBean baseBean) {
                Toast.makeText(context, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onCollectBack();
                }
            }

            @Override
            public void onErrorAndCode(int code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void submitCancelollect(int bbsType, String articleId) {
        // Mirror of submitCollect for removing the article from the collection, ending in
        // onCancelCollectBack.
        ArticleModel.setArticleCancelCollcet(context, bbsType + "", articleId + "", new OkHttpCallback<BaseBean>(BaseBean.class) {

            @Override
            public void onSuccess(BaseBean baseBean) {
                Toast.makeText(context, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onCancelCollectBack();
                }
            }

            @Override
            public void onErrorAndCode(int code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 提交投票
     *
     * @param voteId  帖子id
     * @param voteIds 选中的选项
     */
    public void submitVote(String voteId, List<Integer> voteIds) {
        // Sends the chosen option ids. Success shows the server message and then calls
        // onVoteSuccess.
        BBSModel.submitVote(this, voteId, voteIds, new OkHttpCallback<BaseBean>(BaseBean.class) {

            @Override
            public void onSuccess(BaseBean baseBean) {
                Toast.makeText(context, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onVoteSuccess();
                }
            }

            @Override
            public void onErrorAndCode(int code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取评论
     */
    public void getCommentList(final boolean isGetCount, final int listType, final boolean isAddComment, String forumId, String topicId, int type, int sort, int page) {
        // The three flags are not sent to the server. The callback captures them and hands them
        // back unchanged, so the screen can match each answer to its request.
        BBSModel.getTopicComment(context, listType, forumId, topicId, type, sort, page, new OkHttpCallback<CommentListBean>(CommentListBean.class) {

            @Override
            public void onSuccess(CommentListBean baseBean) {
                if (listener != null) {
                    listener.getCommentListSuccess(isGetCount, listType, isAddComment, baseBean);
                }
            }

            @Override
            public void onErrorAndCode(int code, String message) {
                // Errors reuse the success callback with a null list, so the listener must treat
                // null as no data.
                if (listener != null) {
                    listener.getCommentListSuccess(isGetCount, listType, isAddComment, null);
                }
            }

            @Override
            public void onFinished() {
                // After the request ends, the listener gets one more call with a null list, in
                // addition to the success or error call.
                super.onFinished();
                if (listener != null) {
                    listener.getCommentListSuccess(isGetCount, listType, isAddComment, null);
                }
            }
        });
    }

    /**
     * 添加评论
     */
    public void addComment(String forumId, String infoId, String content, String mainId, String eduArticleEvaluationId) {
        BBSModel.addTopicComment(context, forumId, infoId, content, mainId, eduArticleEvaluationId, new OkHttpCallback<BaseBean>(BaseBean.class) {

            @Override
            public void onSuccess(BaseBean baseBean) {
                // The listener is told before the Toast is shown. On failure only the error
                // message appears and no listener method runs.
                if (listener != null) {
                    listener.addCommentSuccess();
                }
                Toast.makeText(context, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onErrorAndCode(int code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
