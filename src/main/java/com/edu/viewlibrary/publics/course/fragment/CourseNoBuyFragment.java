/*
 * Shows the detail page of a course the user has not bought. The page has a header (title tags,
 * start time, price or discount countdown), a video player in no-buy mode, and three child pages
 * in a pager: introduction, catalogue or schedule, and reviews. onActivityCreated runs setup in a
 * fixed order: register with EventBus, read the arguments, bind views and hand the refresh layout,
 * pager and player to the host activity, wire listeners, then load data. The validate flag, set
 * asynchronously, gates the buy and add-to-cart buttons. currentFragment tracks the selected page
 * and receives every load-more request.
 */
package com.edu.viewlibrary.publics.course.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.MathUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.PhoneUtils;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.XLog;
import com.edu.utilslibrary.threadutils.ThreadPoolManager;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.CourseModel;
import com.edu.viewlibrary.base.AgencyBaseFragment;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.base.ScrollTabActivity;
import com.edu.viewlibrary.publics.course.adapter.IntroductionPagerAdapter;
import com.edu.viewlibrary.publics.course.bean.CourseDetailBean;
import com.edu.viewlibrary.publics.video.SmallJYCVideoPlayer;
import com.edu.viewlibrary.publics.video.VideoBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.utils.userutils.CheckLoginAndSignStateUtils;
import com.edu.viewlibrary.widget.CourseTopBarView;
import com.edu.viewlibrary.widget.CustomListenerScrollView;
import com.edu.viewlibrary.widget.TagTextView;
import com.edu.viewlibrary.widget.WrapChildFragmentHigthViewPager;
import com.edu.viewlibrary.widget.countdownview.CountdownView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CourseNoBuyFragment extends Fragment implements XTabLayout.OnTabSelectedListener {
    /**
     * Host activity, assigned only when the fragment is attached to a ScrollTabActivity; initView
     * dereferences it, so any other host fails there.
     */
    private ScrollTabActivity activity;
    private IntroductionPagerAdapter coursePagerAdapter;
    private TextView courseCount;
    private Button buyBnt, addCarBtn;
    private TextView priceTv, favourablePriceTV;
    private TextView enterNumTv;
    private CountdownView countView;
    private SmartRefreshLayout refreshLayout;
    private WrapChildFragmentHigthViewPager viewPager;
    private CustomListenerScrollView scrollView;
    private View playerLayout, courseInfoLayout;
    /**
     * Tab captions in pager order; initVar may replace the array before initView builds the tabs,
     * so initVar must run first.
     */
    private String titles[] = {"介绍", "目录", "评价"};
    /**
     * tablayout scrolls with the content; hideTabLayout is a copy with identical tabs that is made
     * visible once the scrolling strip reaches it, so the tabs stay reachable.
     */
    private XTabLayout tablayout, hideTabLayout;
    private SmallJYCVideoPlayer videoPlayer;
    /**
     * Guards onMeasureHeight so it runs only on the first pre-draw pass.
     */
    private boolean isMeasured;
    /**
     * Child pages whose indexes match the tab positions in both strips.
     */
    private List<AgencyBaseFragment> fragments;
    private CourseTopBarView topBarView;
    private String courseId;
    private LinearLayout commenBtn;
    private String videoUrl = "http://img.course-media.example/20171219/636cc4e6-ca3c-405d-93a7-3d10d58bf8a0.mp4";
    private String liveUrl = "http://pull-g.kktv8.com/livekktv/100987038.flv";
    private String url1 = "http://img.course-media.example/20171219/636cc4e6-ca3c-405d-93a7-3d10d58bf8a0.mp4";
    private String url3 = "http://wvideo.spriteapp.cn/video/2016/0328/56f8ec01d9bfe_wpd.mp4";
    /**
     * Course data from the arguments; when null, setHeaderView and initFragment never run and the
     * pager stays empty.
     */
    private CourseDetailBean.ObjectBean courseBean;
    private List<VideoBean> videoBeanList;


    /**
     * Page currently shown; load-more and refresh calls are forwarded to it, and its refresh
     * status decides whether load-more is enabled.
     */
    private AgencyBaseFragment currentFragment;
    private TextView startTimeTv;
    /**
     * Course type from the bean: 1, 2 and 3 select different start-time texts, and 1 also changes
     * the tab captions and price suffix.
     */
    private int courseType;
    private View tabLine;
    /**
     * Date string taken from the server response, used as the current time for the discount window
     * instead of the device clock.
     */
    private String nowTime;
    private TagTextView titleTv;

    /**
     * Stays false until the getCourseType request succeeds, so taps before the response arrive
     * take the expired branch.
     */
    private boolean validate;
    /**
     * 190 dp converted to pixels (density 3 gives 570 px); scrolling past it switches the status
     * bar text to black.
     */
    private int totalHeight = (int) (Resources.getSystem().getDisplayMetrics().density * 190);
    private boolean isLoading = false;
    /**
     * True when the course has more than one price entry; together with type 1 it adds the " 起"
     * suffix to the shown price.
     */
    private boolean isSignlePirce = false;
    private int eduType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null && context instanceof ScrollTabActivity) {
            activity = (ScrollTabActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_no_buy, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        // initVar must precede initView because it sets the titles that become tabs; videoBeanList
        // is created before initData.
        initVar();
        initView();
        initListener();
        videoBeanList = new ArrayList<>();
        initData();
    }

    /**
     * Reads the course id, edu type and serialized CourseDetailBean from the arguments; missing
     * arguments leave every field at its default.
     */
    private void initVar() {
        if (getArguments() != null) {
            courseId = getArguments().getString("course_id");
            eduType = getArguments().getInt("eduType");
            CourseDetailBean baseBean = (CourseDetailBean) getArguments().getSerializable("course_bean");
            if (baseBean != null && baseBean.getObject() != null) {
                nowTime = baseBean.getDate();
                courseBean = baseBean.getObject();
                courseType = baseBean.getObject().getType();
                // A type 1 course shows a schedule tab ("课程安排") in the middle slot; every other
                // type shows a catalogue tab ("目录").
                if (courseType == 1) {
                    titles = new String[]{"介绍", "课程安排", "评价"};
                } else {
                    titles = new String[]{"介绍", "目录", "评价"};
                }
                // Only the first live entry's URL is used, and only when the list is non-empty.
                if (courseBean.getLivedto() != null && courseBean.getLivedto().size() > 0)
                    liveUrl = courseBean.getLivedto().get(0).getLiveUrl();
            } else {
                XLog.e("Tag", "入参错误");
            }
        }
    }

    /**
     * Looks up all views in the inflated layout and registers the refresh layout, pager and player
     * with the host activity, which also uses them.
     */
    private void initView() {
        topBarView = getView().findViewById(R.id.topbar_course);
        titleTv = getView().findViewById(R.id.tv_course_detail_title);
        startTimeTv = getView().findViewById(R.id.tv_course_detail_start_time);
        courseCount = getView().findViewById(R.id.tv_course_detail_count);
        favourablePriceTV = getView().findViewById(R.id.iv_course_favourable_price);
        priceTv = getView().findViewById(R.id.tv_course_price);
        countView = getView().findViewById(R.id.countdown_course_detail);
        enterNumTv = getView().findViewById(R.id.tv_course_detail_enter_num);
        buyBnt = getView().findViewById(R.id.btn_buy_now);
        addCarBtn = getView().findViewById(R.id.btn_add_car);
        commenBtn = getView().findViewById(R.id.rl_school_bottom_advisory);
        playerLayout = getView().findViewById(R.id.fl_course_player);
        courseInfoLayout = getView().findViewById(R.id.rl_course_infor);

        refreshLayout = getView().findViewById(R.id.refresh_course);
        activity.setRefreshLayout(refreshLayout);

        hideTabLayout = getView().findViewById(R.id.xtl_course_hide);
        tabLine = getView().findViewById(R.id.tab_line);
        hideTabLayout.setOnTabSelectedListener(this);
        tablayout = getView().findViewById(R.id.xtl_course);

        // Both strips receive the same captions in the same order, so a position means the same
        // page in either strip.
        for (int i = 0; i < titles.length; i++) {
            String temp = titles[i];
            tablayout.addTab(tablayout.newTab().setText(temp));
            hideTabLayout.addTab(hideTabLayout.newTab().setText(temp));
        }

        tablayout.setOnTabSelectedListener(this);
        videoPlayer = getView().findViewById(R.id.iv_course_player);
        // Puts the player into its not-purchased mode and passes the edu type before the host
        // activity takes the player.
        videoPlayer.setNoBuy(true);
        scrollView = getView().findViewById(R.id.sv_course);
        viewPager = getView().findViewById(R.id.vp_course);
        // Page changes reach the pager through onTabSelected, which calls setCurrentItem.
        viewPager.setScrollble(false);
        activity.setViewPager(viewPager);
        videoPlayer.setEduType(eduType);
        activity.setPlayer(videoPlayer);
    }

    /**
     * Builds the three pages from the same arguments bundle, in tab order, and binds both tab
     * strips to the pager.
     */
    private void initFragment() {
        fragments = new ArrayList<>();
        fragments.add((AgencyBaseFragment) CourseDetailIntroFragment.instantiate(activity, CourseDetailIntroFragment.class.getName(), getArguments()));
        fragments.add((AgencyBaseFragment) CourseMenuFragment.instantiate(activity, CourseMenuFragment.class.getName(), getArguments()));
        fragments.add((AgencyBaseFragment) CourseCommentFragment.instantiate(activity, CourseCommentFragment.class.getName(), getArguments()));
        coursePagerAdapter = new IntroductionPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(coursePagerAdapter);
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs does not rebuild a page.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        // currentFragment must be set before setRefreshStatus, which otherwise does nothing.
        currentFragment = fragments.get(0);
        setRefreshStatus();
        // Binding both strips to one pager keeps their selection in step with the pager and with
        // each other.
        tablayout.setupWithViewPager(viewPager);
        hideTabLayout.setupWithViewPager(viewPager);
    }

    private void initListener() {
        // Pull-to-refresh is off and load-more is on by default; setRefreshStatus can turn
        // load-more off for the current page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(true);

        /**
         * 刷新负载控件
         */
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Forwarded to the visible page only; before initFragment runs, currentFragment is
                // null and the request is ignored.
                if (currentFragment != null) {
                    currentFragment.onLoading(refreshlayout);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (currentFragment != null) {
                    currentFragment.onRefresh(refreshlayout);
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // After 400 ms the pager resets its height for the newly selected position;
                // position is final so the Runnable can capture it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.resetHeight(position);
                    }
                }, 400);
                // The bounds check covers pager events that arrive before the fragments list
                // exists.
                if (fragments != null && position < fragments.size())
                    currentFragment = fragments.get(position);
                // Re-applies load-more availability for the newly selected page.
                setRefreshStatus();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        scrollView.setOnScrollListener(new CustomListenerScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The top bar follows the scroll offset; only crossing totalHeight also changes
                // the status bar text color.
                topBarView.setScrollY(scrollY);
                if (scrollY > totalHeight) {
                    ((BaseActivity) getActivity()).setStatusBarTextColorBlack();
                }
                int[] tabLocation = new int[2];
                int[] hideTabLocation = new int[2];
                int[] playerLocation = new int[2];
                tablayout.getLocationOnScreen(tabLocation);
                hideTabLayout.getLocationOnScreen(hideTabLocation);
                videoPlayer.getLocationOnScreen(playerLocation);
                // Requests full-screen layout once the player's top is no more than 10 px above
                // the screen top.
                if (playerLocation[1] + 10 >= 0) {
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
                // Screen y values compared: when the pinned copy sits at or below the scrolling
                // strip, the real strip has scrolled up to it, so the copy and its divider are
                // shown.
                if (hideTabLocation[1] >= tabLocation[1]) {
                    hideTabLayout.setVisibility(View.VISIBLE);
                    tabLine.setVisibility(View.VISIBLE);
                } else {
                    hideTabLayout.setVisibility(View.GONE);
                    tabLine.setVisibility(View.GONE);
                }
            }

        });

        //检测播放器状态
        videoPlayer.setPlayerListener(new SmallJYCVideoPlayer.MKPlayerVideoListener() {
            @Override
            public void back() {

            }

            @Override
            public void fullScreenClick() {

            }

            @Override
            public void startPlaying() {
                Log.d("CourseNoBuyFragment", "开始播放");
            }

            @Override
            public void pause() {
                Log.d("CourseNoBuyFragment", "raw_pause");
            }

            @Override
            public void stop() {
                Log.d("CourseNoBuyFragment", "播放结束");
            }

            @Override
            public void progress(int progress) {

            }
        });

        //立即购买
        buyBnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires a successful validity check first, then login and sign status through
                // authentication.
                if (validate) {
                    if (authentication()) {
                        // Joins teacher names with commas and drops the trailing one: names A and
                        // B build "A,B," and become "A,B".
                        StringBuffer teachers = new StringBuffer();
                        if (courseBean != null) {
                            for (CourseDetailBean.TeachersBean teachersBean : courseBean.getTeachers()) {
                                teachers.append(teachersBean.getName());
                                teachers.append(",");
                            }
                            String teacherStr;
                            if (teachers.length() > 1)
                                teacherStr = teachers.substring(0, teachers.length() - 1);
                            else if (teachers.length() > 0)
                                teacherStr = teachers.toString();
                            else teacherStr = "";
                            // Opens order confirmation with the course type, name, start time,
                            // course-type string, teacher list and id.
                            UIHelper.confirmCourseOrder(CourseNoBuyFragment.this.getActivity(), courseType, courseBean.getName(), courseBean.getStartTime(), courseBean.getCourseType() + "", teacherStr, courseId);
                        } else {
                            XLog.e("Tag", "课程数据为空");
                        }
                    }
                } else {
                    Toast.makeText(getContext(), "该课程已过期", Toast.LENGTH_SHORT);
                }
            }
        });
        //加入购物车
        addCarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate) {
                    if (authentication()) {
                        // Sends the course id, the type as a string and "1"; the server's message
                        // is shown on success and on error.
                        CommonApi.add2BuyCar(this, courseId, courseType + "", "1", new OkHttpCallback<BaseBean>(BaseBean.class) {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                Toast.makeText(getActivity(), baseBean.getMessage(), Toast.LENGTH_SHORT);
                            }

                            @Override
                            protected void onErrorAndCode(int code, String message) {
                                super.onErrorAndCode(code, message);
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                } else {
                    Toast.makeText(getContext(), "该课程已过期", Toast.LENGTH_SHORT);
                }
            }
        });

        //评论
        commenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the feedback screen with code 4 and the course id.
                UIHelper.startOpinionFeedbackActivity(4, CourseNoBuyFragment.this.getActivity(), courseId);
            }
        });
        // A pre-draw listener fires before every frame; isMeasured limits the height calculation
        // to the first one, and returning true lets drawing continue.
        ViewTreeObserver observer = refreshLayout.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!isMeasured) {
                    onMeasureHeight();
                    isMeasured = true;
                }
                return true;
            }
        });
    }

    /**
     * The validity request is asynchronous, so the header and pages are built at once without
     * waiting for it.
     */
    private void initData() {
        CourseModel.getCourseType(this, courseId, new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Any successful response marks the course as purchasable.
                validate = true;
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // Only error code 100 sets validate to false; other errors leave it unchanged,
                // which is false unless an earlier success set it.
                if (code == 100) {
                    validate = false;
                }
            }
        });
        if (courseBean != null) {
            isLoading = true;
            setHeaderView(courseBean);
            initFragment();
        }
    }

    /**
     * The title gets two green tags, the grade and the first character of the subject, followed by
     * the course name.
     */
    private void setHeaderView(CourseDetailBean.ObjectBean bean) {
        // The flag is the first character of the subject; a null or empty subject gives no flag.
        String flag = TextUtils.isEmpty(bean.getSubject()) ? "" : bean.getSubject().substring(0, 1);
        titleTv.builder()
                .addFlagText(bean.getGrade(), getActivity().getResources().getColor(R.color.green), false, 3)
                .addFlagText(flag, getActivity().getResources().getColor(R.color.green), true, 3)
                .setContentText(bean.getName(), 0).build();
        String startTime = getActivity().getResources().getString(R.string.txt_course_start_time);
        String anyTime = getActivity().getResources().getString(R.string.txt_any_time);
        String offlineStartTime = getActivity().getResources().getString(R.string.txt_course_offline_start_time);
        // Type 1 shows the offline start text with a formatted date, type 2 shows "any time", and
        // type 3 shows the start text with a date; other types leave the view untouched.
        if (courseBean.getType() == 1) {
            startTimeTv.setText(String.format("%s%s", offlineStartTime, DateUtils.getCourseDataFormat(courseBean.getStartTime())));
        } else if (courseBean.getType() == 2) {
            startTimeTv.setText(String.format("%s%s", startTime, anyTime));
        } else if (courseBean.getType() == 3) {
            startTimeTv.setText(String.format("%s%s", startTime, DateUtils.getCourseDataFormat(courseBean.getStartTime())));
        }
        courseCount.setText(String.format(getResources().getString(R.string.txt_course_num), bean.getNums() + ""));
        // The first price entry drives the discount window, so the prices list must hold at least
        // one entry.
        isSignlePirce = courseBean.getPrices().size() > 1 ? true : false;
        CourseDetailBean.PricesBean pricesBean = courseBean.getPrices().get(0);
        // Courses with the expense flag show a fixed text, "￥0 起" for type 1 and " 免费" otherwise,
        // with no countdown.
        if (courseBean.isExpenseFlag()) {
            priceTv.setVisibility(View.VISIBLE);
            enterNumTv.setVisibility(View.VISIBLE);
            favourablePriceTV.setText(courseBean.getType() == 1 ? "￥0 起" : " 免费");
            countView.setVisibility(View.GONE);
        } else {
            // All three times are converted with date2Millis, and nowTime comes from the server
            // date.
            long startTimesMillis = DateUtils.date2Millis(pricesBean.getBeginTime());
            long nowTimesMillis = DateUtils.date2Millis(nowTime);
            long endTimesMillis = DateUtils.date2Millis(pricesBean.getEndTime());


            // The discount applies only when flagged and when now lies strictly between the begin
            // and end times; otherwise the list price is shown.
            if (courseBean.isFavourableFlag() && endTimesMillis > nowTimesMillis && nowTimesMillis > startTimesMillis) {
                priceTv.setVisibility(View.VISIBLE);
                enterNumTv.setVisibility(View.GONE);
                // The original price is drawn with a strike-through next to the favourable price.
                priceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                //设置删除分割线
                priceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceTv.setText(String.format("￥%s", MathUtils.jsonPriceformat(courseBean.getPrice())));
                favourablePriceTV.setText(String.format("￥%s%s", MathUtils.jsonPriceformat(courseBean.getFavourablePrice()), courseBean.getType() == 1 && isSignlePirce ? " 起" : ""));
                countView.setVisibility(View.VISIBLE);
                // The countdown starts only when both the now and end values are non-zero.
                if ((nowTimesMillis != 0) && (endTimesMillis != 0)) {
                    // The difference is multiplied by 1000 and floored at zero: a difference of 60
                    // starts the countdown at 60000, and a negative one at 0.
                    countView.start((endTimesMillis - nowTimesMillis) * 1000 > 0 ? (endTimesMillis - nowTimesMillis) * 1000 : 0);
                }
            } else {
                priceTv.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);
                enterNumTv.setVisibility(View.VISIBLE);
                // Without a valid discount only the list price is shown, in the large price view,
                // with the same " 起" rule.
                favourablePriceTV.setText(String.format("￥%s%s", MathUtils.jsonPriceformat(courseBean.getPrice()), courseBean.getType() == 1 && isSignlePirce ? " 起" : ""));
            }
        }
        // Whatever text the branches set is re-styled here, so this must run after them.
        CharSequence text = favourablePriceTV.getText();

        if (!TextUtils.isEmpty(text) && text.length() > 0) {
            Spannable spannable = new SpannableString(text);
            // The enlarged size runs from index 1, skipping the currency sign or leading space, to
            // the end, or to one before the end when a suffix exists: for "￥99 起" (length 5) it
            // covers indexes 1 to 3.
            spannable.setSpan(new AbsoluteSizeSpan(getActivity().getResources().getDimensionPixelSize(R.dimen.x48)), 1, (courseBean.getType() == 1 && isSignlePirce) ?
                    text.length() - 1 : text.length(), 0);
            // Only the one-character suffix is turned gray.
            if (courseBean.getType() == 1 && isSignlePirce) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.gray_2));
                spannable.setSpan(colorSpan, text.length() - 1, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            favourablePriceTV.setText(spannable);
        }
        enterNumTv.setText(String.format(getResources().getString(R.string.txt_enter_num), bean.getEnterNums() + ""));
    }


    /**
     * Both strips share this listener, so a tap in either one moves the pager, and
     * setupWithViewPager then updates the other strip.
     */
    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        if (viewPager != null) {
            viewPager.setCurrentItem(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // The player follows the fragment's pause and resume so playback stops while the page is
        // hidden.
        videoPlayer.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onResume();
    }

    @Override
    public void onDestroy() {
        // Releases the player and unregisters from EventBus, matching the registration in
        // onActivityCreated.
        videoPlayer.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Height left for pager content once the player, info block and tab strip are removed: a 1920
     * px screen with 600, 500 and 120 px leaves 700, which goes to the host.
     */
    private void onMeasureHeight() {
        int measureHeight = Utils.getScreenHeight(getActivity()) - (playerLayout.getMeasuredHeight() + courseInfoLayout.getMeasuredHeight() + tablayout.getMeasuredHeight());
        activity.setMeasureHeight(measureHeight);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Status 0 disables load-more, and status 1 enables it and ends any pending load-more; other
     * values leave the layout unchanged.
     */
    private void setRefreshStatus() {
        if (currentFragment != null) {
            int refreshStatus = currentFragment.getRefreshStatus();
            if (refreshStatus == 0) {
                refreshLayout.setEnableLoadmore(false);
            } else if (refreshStatus == 1) {
                refreshLayout.setEnableLoadmore(true);
                refreshLayout.finishLoadmore();
            }
        }
    }

    /**
     * 返回是否已认证
     */
    private boolean authentication() {
        // Sign status is checked only after the login check passes; otherwise the result is false.
        if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(getContext())) {
            return CheckLoginAndSignStateUtils.checkSignStatus(getActivity());
        } else
            return false;
    }

    /**
     * EventBus delivers every String event here; only the two network messages below are handled
     * and all others are ignored.
     */
    @Subscribe
    public void onShowMessageEvent(String msg) {
        switch (msg) {
            case "network_type_change_to_mobile":
                // On a switch to mobile data, playback pauses and resumes only if the user enables
                // playback in the dialog.
                videoPlayer.onPause();
                UIHelper.enablePlayer(getActivity(), new UIHelper.OnSelectedListener() {
                    @Override
                    public void onSeected(boolean enable) {
                        if (enable) {
                            videoPlayer.onResume();
                        }
                    }
                });
                break;
            case "network_connection_failed":
                // Waits one second on a pool thread and reports a network error to the player only
                // if the network is still unavailable at that point.
                ThreadPoolManager.getInstance().addExecuteTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            if (!PhoneUtils.hasNetWork()) {
                                videoPlayer.netError();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }
    }
}
