// Stand-in for the NestRefresh library (cn.appsdream.nestrefresh, not served at this API), written from the app's callers.
package cn.appsdream.nestrefresh.normalstyle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.appsdream.nestrefresh.base.AbsRefreshLayout;

/**
 * The refresh layout with plain text header and footer, used when the layout brings none.
 */
public class NestRefreshLayout extends AbsRefreshLayout {

    public NestRefreshLayout(Context context) {
        super(context);
    }

    public NestRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createDefaultHeader() {
        return new TextDecor(getContext(), new String[]{"下拉刷新", "松开刷新", "正在刷新", "", ""});
    }

    @Override
    protected View createDefaultFooter() {
        return new TextDecor(getContext(), new String[]{"加载更多", "松开加载更多", "加载中", "", "已经到底了"});
    }

    /**
     * One line of text per state code.
     */
    private static class TextDecor extends TextView implements LoaderDecor {
        private final String[] texts;

        TextDecor(Context context, String[] texts) {
            super(context);
            this.texts = texts;
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            setGravity(Gravity.CENTER);
            setText(texts[STATE_NORMAL]);
        }

        @Override
        public void scrollRate(int distance) {
        }

        @Override
        public void setState(int state) {
            setText(state >= 0 && state < texts.length ? texts[state] : "");
        }
    }
}
