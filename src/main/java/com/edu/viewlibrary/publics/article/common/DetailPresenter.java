/*
 * Holds the Android context and an optional listener shared by the article and comment presenters,
 * and sends like, unlike, follow and unfollow requests. On success, each request shows the server
 * message in a short Android toast and then calls the matching DetailCallBack method if a listener
 * is set. On failure, it shows the error message and does not call the listener. Subclasses narrow
 * the listener type through T, so their own callbacks are invoked on this same field.
 */
package com.edu.viewlibrary.publics.article.common;

import android.content.Context;
import android.widget.Toast;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.api.ArticleModel;
import com.edu.viewlibrary.api.BBSModel;

public class DetailPresenter<T extends DetailCallBack> {
    /**
     * Stays null until setListener is called. Every callback checks it, so a reply that arrives
     * with no listener set is dropped instead of throwing.
     */
    protected T listener;

    public void setListener(T listener) {
        this.listener = listener;
    }

    /**
     * Used both to issue requests and to build toasts inside the callbacks, so it must still be
     * usable when a reply arrives.
     */
    protected Context context;

    public DetailPresenter(Context context) {
        this.context = context;
    }

    /**
     * type and dataId are forwarded unchanged. isPriseChild is not sent; it is echoed to
     * onPriseSuccess so the listener can match the reply to its request.
     */
    public void submitThumb(String type, String dataId, final boolean isPriseChild) {
        ArticleModel.setArticleThumb(context, type, dataId, new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // A duration of 0 equals Toast.LENGTH_SHORT. The toast is shown before the
                // listener is called.
                Toast.makeText(context, baseBean.getMessage(), 0).show();
                if (listener != null) {
                    listener.onPriseSuccess(isPriseChild);
                }

            }

            @Override
            public void onErrorAndCode(int code, String message) {
                Toast.makeText(context, message, 0).show();
            }
        });

    }


    public void submitCancelThumb(String type, String articleId, final boolean isPriseChild) {
        // type + "" leaves a String unchanged except that null becomes "null". isPriseChild is
        // echoed to onCancelPriseSuccess.
        ArticleModel.setArticleCancelThumb(context, type + "", articleId, new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                Toast.makeText(context, baseBean.getMessage(), 0).show();
                if (listener != null)
                    listener.onCancelPriseSuccess(isPriseChild);
            }

            @Override
            public void onErrorAndCode(int code, String message) {
                Toast.makeText(context, message, 0).show();
            }
        });

    }

    public void addFollow(String followType, String articleUserId) {
        BBSModel.setFollow(context, followType, articleUserId, new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                Toast.makeText(context, baseBean.getMessage(), 0).show();
                if (listener != null)
                    listener.onAddFollowSuccess();
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                // Runs the base error handling before showing the toast, whereas the like
                // callbacks replace it entirely.
                super.onErrorAndCode(code, message);
                Toast.makeText(context, message, 0).show();
            }
        });
    }

    public void cancelFollow(String followType, String articleUserId) {
        // Same flow as addFollow, but it calls BBSModel.cancelFollow and ends in
        // onCancelFollowSuccess.
        BBSModel.cancelFollow(context, followType, articleUserId, new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                Toast.makeText(context, baseBean.getMessage(), 0).show();
                if (listener != null)
                    listener.onCancelFollowSuccess();
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                Toast.makeText(context, message, 0).show();
            }
        });
    }
}
