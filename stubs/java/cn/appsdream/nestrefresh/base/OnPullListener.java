// Stand-in for the NestRefresh library (cn.appsdream.nestrefresh, not served at this API), written from the app's callers.
package cn.appsdream.nestrefresh.base;

public interface OnPullListener {
    /**
     * The header was pulled down and released.
     */
    void onRefresh(AbsRefreshLayout listLoader);

    /**
     * The footer was pulled up and released.
     */
    void onLoading(AbsRefreshLayout listLoader);
}
