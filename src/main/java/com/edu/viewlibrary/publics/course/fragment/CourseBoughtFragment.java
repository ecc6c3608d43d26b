/*
 * Shows a course the user has bought: it reads the course detail from the fragment arguments,
 * fills the player header and an expandable chapter menu, then, by course type, queues a recorded
 * video or a live stream. For recorded and live courses, initMenu builds the download records on
 * an io thread, starts a key fetch for each video that has a key URL, and sums their sizes into
 * totalLength. setData then gives the chapter map to the adapter and draws the total download
 * ring. The adapter reports deletes, finished downloads, progress and play requests back through
 * adapterListener, and a finished download is written out as a .key file plus a local m3u8
 * playlist. While the player runs, a timer reports the study position every 10 seconds, and the
 * lifecycle methods pause downloads and release subscriptions.
 */
package com.edu.viewlibrary.publics.course.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.DataCleanManager;
import com.edu.utilslibrary.HTTP;
import com.edu.utilslibrary.LoadingDialog;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.StorageUtil;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.userutils.UserUtils;
import com.edu.viewlibrary.EasyDiaLog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CourseModel;
import com.edu.viewlibrary.download.DownState;
import com.edu.viewlibrary.download.HttpDownM3Manager;
import com.edu.viewlibrary.download.bean.ItemM3U8Ts;
import com.edu.viewlibrary.download.bean.LiteM3U8DownInfo;
import com.edu.viewlibrary.download.util.LiteDbM3U8DownUtil;
import com.edu.viewlibrary.publics.bean.CourseCommonBean;
import com.edu.viewlibrary.publics.bean.CourseMenuVideoBean;
import com.edu.viewlibrary.publics.bean.VideoSuperBean;
import com.edu.viewlibrary.publics.course.CourseUtils;
import com.edu.viewlibrary.publics.course.adapter.CourseBoughtAdapter;
import com.edu.viewlibrary.publics.course.adapter.OnBoughtClickListener;
import com.edu.viewlibrary.publics.course.bean.CourseDetailBean;
import com.edu.viewlibrary.publics.course.bean.CourseLiveBean;
import com.edu.viewlibrary.publics.video.SmallJYCVideoPlayer;
import com.edu.viewlibrary.publics.video.VideoBean;
import com.edu.viewlibrary.utils.DialogUtils;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.utils.VideoUtils;
import com.edu.viewlibrary.widget.CourseTopBarView;
import com.edu.viewlibrary.widget.CustomListenerScrollView;
import com.edu.viewlibrary.widget.MaxExpandableListView;
import com.edu.viewlibrary.widget.RoundProgressBar;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Needs onActivityCreated to run before any click, adapter or EventBus callback, because every
 * view field and the loading dialog are assigned there.
 */
public class CourseBoughtFragment extends RxFragment implements View.OnClickListener {

    private CourseTopBarView topBarView;
    private CustomListenerScrollView scrollView;
    private MaxExpandableListView courseMenuListView;
    private TextView alertTxt;
    private ImageView alertIV;

    /**
     * Course detail taken from the arguments; it stays null when the argument is missing, and then
     * initData fills nothing but the timer.
     */
    private CourseDetailBean.ObjectBean courseBean;
    /**
     * First comment record returned for this course; openCommonDetail reads it to choose between
     * showing the stored rating and asking for a new one.
     */
    private CourseCommonBean.ObjectBean commonBean;
    /**
     * Added up inside the io-thread map step of initMenu from each video's pick length; it is the
     * ring maximum in setDownProgress.
     */
    private long totalLength;                   //课程的总大小
    /**
     * Chooses which chapter id and time sendRecord reports: true means the recorded chapter and
     * the player position, false means the live chapter with time "0".
     */
    private boolean isRecord;
    private SmallJYCVideoPlayer videoPlayer;
    private int currentProgress;      //播放进度
    private Timer timer;

    private long currRecordChapterId;    //当前正在播放章节ID
    /**
     * Chapter reported by sendRecord while isRecord is false; set from the last live entry in
     * initData or from a live item tapped in the menu.
     */
    private long currLiveChapterId;

    /**
     * Set to true once the initMenu pipeline ends, on success or error; until then the download
     * button only shows a loading dialog.
     */
    private boolean m3u8IsPrepare;
    private LinearLayout bottomBtnLayout;
    private RelativeLayout downLoadLayout;

    private String videoUrl = "http://img.example/sample.mp4";
    private String liveUrl = "rtmp://YOUR_APP_ID.liveplay.myqcloud.com/live/YOUR_STREAM_ID";

    /**
     * Group data of the chapter menu; it is passed to the adapter and refreshList walks it to know
     * how many groups to check.
     */
    private List<CourseMenuVideoBean> mVideoList = new ArrayList<>();
    /**
     * Course type copied from the arguments; it is given to the adapter and sent as a string by
     * sendRecord.
     */
    private int type;
    private String courseId;                                       //课程id
    private String commentStatus;
    private String orderNumber;                               //订单ID
    private int eduType;

    /**
     * Flat list of every video in every chapter, filled in the initMenu pipeline; the ring status,
     * the bulk pause and the bulk delete all act on it.
     */
    private List<LiteM3U8DownInfo> videoUrlList = new ArrayList<>();       //菜单列表by课程中章节视频、音频地址
    private CourseBoughtAdapter adapter;
    private String tempDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "m3u8temp" + File.separator;

    private RoundProgressBar studyProgressBar;
    private RoundProgressBar totalProgressBar;
    private TextView downInfoTv;

    private Dialog loadingDialog;
    private TextView titleTv;
    /**
     * True when the course alert flag is 0; it decides the alert label and icon and the value sent
     * when the alert button is pressed.
     */
    private boolean enableAlert;

    /**
     * Kept in a field so onDestroy can unsubscribe from a delete that is still running.
     */
    private Subscriber<LiteM3U8DownInfo> deleteSubscriber;
    LiteDbM3U8DownUtil mDbUtil;
    /**
     * Callbacks from the chapter adapter; onDestroy clears it from the adapter so later download
     * events no longer reach this fragment.
     */
    private OnBoughtClickListener  adapterListener = new OnBoughtClickListener() {

        @Override
        public void onVideoDelete(List<LiteM3U8DownInfo> info) {
            // Deletion always goes through the confirmation dialog, whether it is one item or a
            // list.
            showDeleteDialog(info);
        }

        @Override
        public void onVideoFinish(LiteM3U8DownInfo info,String fileName) {
            // A finished download is turned into a playable local copy by writing its key file and
            // its playlist.
            saveLocal(info,  fileName);
        }

        @Override
        public void onProgress(long increaseProgress) {
            // Only a positive increase redraws the ring, and it is drawn in the DOWN state because
            // bytes are arriving.
            if (increaseProgress > 0) {
                setDownProgress(DownState.DOWN);
            }
        }

        @Override
        public void onStatus(DownState status) {
            // A DOWN report sets the ring to DOWN directly; any other state is recomputed from the
            // whole list, so one item pausing does not mark the ring paused while others still
            // run.
            if (status == DownState.DOWN) {
                CourseBoughtFragment.this.setTotalProgressBarStatus(DownState.DOWN);
            }else {
                CourseBoughtFragment.this.setTotalProgressBarStatus(VideoUtils.getM3U8VideoStatus(videoUrlList));
            }
        }

        @Override
        public void refresh() {
            CourseBoughtFragment.this.refreshList();
        }



        @Override
        public void onChildRecordListener(long chapterId, List<VideoBean> videolist, long studyDuration) {
            // An empty or missing video list shows a toast and leaves the current playback as it
            // is.
            if (videolist == null || videolist.size() <= 0) {
                Toast.makeText(CourseBoughtFragment.this.getActivity(), "播放地址不合法2", Toast.LENGTH_SHORT);
                return;
            }

            // The chapter id and isRecord are set before playback so the next timed report names
            // this chapter; the player is stopped, given the new list starting at studyDuration,
            // and then started.
            currRecordChapterId = chapterId;
            isRecord = true;
            videoPlayer.onStop();
            videoPlayer.setPlayUrlWithVod(videolist, studyDuration, "课程详情");
            videoPlayer.onStart();
        }

        @Override
        public void onChildRecordListener(long chapterId, long courseId, String... urls) {

        }

        @Override
        public void onChildLiveRecordListener(long chapterId, List<VideoSuperBean.HistoryLiveUrlDTO> recordList) {

        }

        @Override
        public void onChildLiveListener(VideoSuperBean videoSuperBean) {

            // The live chapter id is stored before the status check, so reports use it even when
            // the stream turns out not to be live.
            currLiveChapterId = videoSuperBean.getId();
            getLiveStatus(videoSuperBean);

        }
    };

    public CourseBoughtFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registration is paired with the unregister in onDestroy; events arrive at
        // onShowMessageEvent.
        EventBus.getDefault().register(this);
        initVar();

        mDbUtil = LiteDbM3U8DownUtil.getInstance();

        initView();
        initListener();
        initData();


        // This dialog is kept for the delete flow, which hands it to the download manager and
        // cancels it when the delete completes or fails.
        loadingDialog = DialogUtils.showLoadingDialog(getActivity(), true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Reads "course_id", "eduType" and the serialized "course_bean"; when the bean or its object
     * is missing it only logs, and courseBean stays null.
     */
    private void initVar() {
        if (getArguments() != null) {
            courseId = getArguments().getString("course_id");
            eduType = getArguments().getInt("eduType");
            CourseDetailBean baseBean = (CourseDetailBean) getArguments().getSerializable("course_bean");
            if (baseBean != null && baseBean.getObject() != null) {
                courseBean = baseBean.getObject();
                type = baseBean.getObject().getType();
                // Only the first live entry's URL is copied here; initData later plays the last
                // entry instead.
                if (courseBean.getLivedto() != null && courseBean.getLivedto().size() > 0)
                    liveUrl = courseBean.getLivedto().get(0).getLiveUrl();
                orderNumber = courseBean.getOrderNumber();
                // An alert flag of 0 maps to true, so the button starts out labelled for
                // cancelling the reminder.
                enableAlert = courseBean.getAlertFlag() == 0;
            } else {
                XLog.e("Tag", "入参错误");
            }
        }
    }

    /**
     * Uses getView(), so it can only run after onCreateView has returned the inflated layout.
     */
    private void initView() {
        topBarView = (CourseTopBarView) getView().findViewById(R.id.topbar_course);

        scrollView = (CustomListenerScrollView) getView().findViewById(R.id.sv_course);
        courseMenuListView = (MaxExpandableListView) getView().findViewById(R.id.lv_course_menu);
        alertTxt = (TextView) getView().findViewById(R.id.tv_course_remind);
        alertIV = (ImageView) getView().findViewById(R.id.iv_course_remind);
        courseMenuListView.setGroupIndicator(null);
        courseMenuListView.setChildDivider(getResources().getDrawable(R.mipmap.list_divider_line));

        studyProgressBar = (RoundProgressBar) getView().findViewById(R.id.pb_download_study);
        totalProgressBar = (RoundProgressBar) getView().findViewById(R.id.pb_download_total);
        downInfoTv = (TextView) getView().findViewById(R.id.tv_all_download_txt);

        titleTv = (TextView) getView().findViewById(R.id.tv_item_course_title);
        bottomBtnLayout = (LinearLayout) getView().findViewById(R.id.ll_bottom_btn);
        bottomBtnLayout.setOnClickListener(this);

        downLoadLayout = (RelativeLayout) getView().findViewById(R.id.rl_download_layout);
        downLoadLayout.setOnClickListener(this);
        getView().findViewById(R.id.tv_download_exit).setOnClickListener(this);

        videoPlayer = (SmallJYCVideoPlayer) getView().findViewById(R.id.iv_course_player);
        videoPlayer.setNoBuy(false);

        videoPlayer.setEduType(eduType);

        // Runs after the views are found and after initVar has set enableAlert, so the first label
        // matches the server flag.
        updataAlertStatus();

    }

    private void initData() {
        if (courseBean != null) {
            titleTv.setText(courseBean.getName());
            if (courseBean.getPics() != null && courseBean.getPics().size() > 0)
                videoPlayer.setFirstImg(courseBean.getPics().get(0));

            videoPlayer.setNameTxt(courseBean.getGrade() + courseBean.getSubject());
            videoPlayer.setInfoTxt(courseBean.getName());

            studyProgressBar.setMax(100);
            if (courseBean.getProgress() != null) {
                // The progress goes through float into BigDecimal and is truncated to a long on a
                // 0–100 ring, so 37.8 shows as 37.
                BigDecimal progress = new BigDecimal(courseBean.getProgress().floatValue());
                studyProgressBar.setProgress(progress.longValue());
            }

            // Reset before initMenu starts adding video sizes, so the sum covers only this course.
            totalLength = 0;

            // Type 1 sets only a label; types 2 and 3 also load comment status and build the
            // download menu, and then queue recorded or live playback.
            switch (courseBean.getType()) {
                case 1: {
                    videoPlayer.setTypeTxt("线下");
                    break;
                }
                case 2: {
                    videoPlayer.setTypeTxt("录播");
                    initCommonStatus();
                    initMenu();


                    // Recorded playback is queued only when the first chapter has a first child
                    // with a non-empty URL; isPlay is false, so the player is loaded but not
                    // started.
                    if (mVideoList != null && mVideoList.size() > 0
                            && mVideoList.get(0).getChildBean() != null
                            && mVideoList.get(0).getChildBean().size() > 0
                            && !TextUtils.isEmpty(mVideoList.get(0).getChildBean().get(0).getUrl())) {
                        isRecord = true;
                        currRecordChapterId = mVideoList.get(0).getChildBean().get(0).getId();
                        // vod get url

                        VideoSuperBean videoSuperBean = mVideoList.get(0).getChildBean().get(0);
                        pickM3u8Url(false, videoSuperBean.getEduCourseId() + "", videoSuperBean.getStudyDuration(), videoSuperBean.getUrl());


                    }
                    break;
                }
                case 3: {
                    videoPlayer.setTypeTxt("直播");
                    initCommonStatus();
                    initMenu();

                    // The last live entry is played; its event type must be non-null because
                    // intValue is called on it.
                    if (courseBean.getLivedto() != null && courseBean.getLivedto().size() > 0) {
                        VideoSuperBean livedtoBean = courseBean.getLivedto().get(courseBean.getLivedto().size() - 1);
                        currLiveChapterId = livedtoBean.getId();
                        isRecord = false;
                        videoPlayer.setPlayUrlWithLive(livedtoBean.getLiveUrl(), livedtoBean.getChapterName(), livedtoBean.getEventType().intValue());

                    }


                    break;
                }

                default:
                    break;
            }
        }
        // Only creates an idle Timer; reports begin when the player calls startPlaying, which
        // replaces it.
        initTimer();
    }


    /**
     * Map from chapter key to that chapter's download records; it stays null until the pipeline
     * succeeds, and a null or empty map blocks download mode.
     */
    private Map<String, List<LiteM3U8DownInfo>> chapter;
    private Subscription pickM3u8Sub;

    /**
     * Builds the menu groups at once on the main thread and computes the download data in the
     * background; the adapter is created before the pipeline's result arrives.
     */
    private void initMenu() {
        mVideoList.clear();

        // A new list is used, and the background map step appends every chapter's records into it.
        videoUrlList = new ArrayList<>();

        mVideoList.addAll(CourseUtils.pickDownVideoM3U8dto(courseBean));

        // Emits the result of pickM3U8Data once and then completes; subscribeOn below makes this
        // and the map step run on the io scheduler.
        pickM3u8Sub = Observable.create(new Observable.OnSubscribe<Map<String, List<LiteM3U8DownInfo>>>() {
            @Override
            public void call(Subscriber<? super Map<String, List<LiteM3U8DownInfo>>> subscriber) {
                subscriber.onNext(CourseUtils.pickM3U8Data(courseBean));   //获取下载课程需要的数据
                subscriber.onCompleted();
            }
        }).map(new Func1<Map<String, List<LiteM3U8DownInfo>>, Map<String, List<LiteM3U8DownInfo>>>() {
            @Override
            public Map<String, List<LiteM3U8DownInfo>> call(Map<String, List<LiteM3U8DownInfo>> stringListMap) {
                // Chapters whose list is null are skipped; for the others, every record is added
                // to videoUrlList and its length to totalLength.
                for (String chapterKey : stringListMap.keySet()) {
                    if (stringListMap.get(chapterKey) != null) {
                        videoUrlList.addAll(stringListMap.get(chapterKey));
                        for (final LiteM3U8DownInfo info : stringListMap.get(chapterKey)) {
                            totalLength += info.getPickLength();

                        // Records without a key URL get no key fetch, so their dkCode stays null
                        // and saveLocal writes no key lines for them.
                        if (TextUtils.isEmpty(info.getDkUrl())) continue;

                        // fetch the decryption key bytes for this video
                        String url = VideoUtils.pieceLocalVideoUrl(info.getDkUrl(),
                                courseBean.getId() + "", 1);

                        // The key request is asynchronous and the map step does not wait for it;
                        // the bytes land on the record later, and an error leaves dkCode null.
                        CourseModel.getDkCode(url, new HTTP.HttpRequestByteCallBack() {
                            @Override
                            public void onError(int errCode, String message) {

                            }

                            @Override
                            public void onSuccessful(ResponseBody body) {
                                try {
                                    info.setDkCode(body.bytes());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }

                    }
                }
                return stringListMap;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map<String, List<LiteM3U8DownInfo>>>() {
                    @Override
                    public void call(Map<String, List<LiteM3U8DownInfo>> m3U8DownInfo) {
                        // Closes the loading dialog that the download button may have opened while
                        // waiting, then marks the data ready and draws it.
                        LoadingDialog.getInstance().closeLoading();
                        m3u8IsPrepare = true;
                        chapter = m3U8DownInfo;
                        setData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the data is still marked ready, but chapter stays null, so the
                        // download button then reports that there are no chapters to download.
                        throwable.printStackTrace();
                        LoadingDialog.getInstance().closeLoading();
                        m3u8IsPrepare = true;
                        XLog.e("Tagn-error", throwable.getMessage());
                    }
                });

        // The result is delivered through the main-thread scheduler after initMenu returns, so the
        // adapter exists by the time setData uses it.
        adapter = new CourseBoughtAdapter(getActivity(), mVideoList, type);
        courseMenuListView.setAdapter(adapter);
        adapter.setDownListener(adapterListener);
    }

    /**
     * Fills the download summary with three values: the chapter count ("0" when chapter is null),
     * the formatted totalLength, and the formatted total internal storage.
     */
    private void setData() {

        adapter.setM3U8Map(chapter);

        setDownProgress(VideoUtils.getM3U8VideoStatus(videoUrlList));

        String downInfoFormat = this.getActivity().getResources().getString(R.string.txt_course_down_info);
        String storage = DataCleanManager.getFormatSize(StorageUtil.getTotalInternalMemorySize());

        downInfoTv.setText(String.format(downInfoFormat, chapter == null ? "0" : String.valueOf(chapter.size()),
                DataCleanManager.getFormatSize(totalLength),storage));

        courseMenuListView.setFocusable(false);
    }

    /**
     * Wires the bottom buttons to onClick, the scroll position to the top bar, the player events
     * to the report timer, and the ring taps to bulk download actions.
     */
    private void initListener() {
        getView().findViewById(R.id.rl_course_bottom_download).setOnClickListener(this);
        getView().findViewById(R.id.rl_course_bottom_advisory).setOnClickListener(this);
        getView().findViewById(R.id.rl_course_bottom_appraise).setOnClickListener(this);
        getView().findViewById(R.id.rl_course_bottom_cancel_remind).setOnClickListener(this);

        /**
         * scrollView滑动
         */
        scrollView.setOnScrollListener(new CustomListenerScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                topBarView.setScrollY(scrollY);
            }
        });

        videoPlayer.setPlayerListener(new SmallJYCVideoPlayer.MKPlayerVideoListener() {
            @Override
            public void back() {

            }

            @Override
            public void fullScreenClick() {
                XLog.d("CourseBoughtFragment", "切换到全屏");
            }

            // Playing starts the 10-second report timer, and pause or stop cancels it, so reports
            // are sent only while the video plays.
            @Override
            public void startPlaying() {
                XLog.d("CourseBoughtFragment", "正在播放");
                startTimer();
            }

            @Override
            public void pause() {
                XLog.d("CourseBoughtFragment", "raw_pause");
                stopTimer();
            }

            @Override
            public void stop() {
                XLog.d("CourseBoughtFragment", "播放结束");
                stopTimer();
            }

            @Override
            public void progress(int progress) {
                XLog.e("CourseBoughtFragment", "progress" + progress);
                // The latest position is kept here and read by sendRecord on the timer thread.
                currentProgress = progress;
            }
        });


        totalProgressBar.setOnPasueListener(new RoundProgressBar.OnCheckListener() {
            @Override
            public void onClickStatus(DownState status) {
                // PAUSE or START marks every unfinished record DOWN and redraws the list; DOWN
                // pauses the whole list through the manager and shows PAUSE; FINISH asks to delete
                // every record.
                switch (status) {
                    case PAUSE:
                    case START: {
                        for (LiteM3U8DownInfo inforDown : videoUrlList) {
                            if (inforDown.getState() != DownState.FINISH)
                                inforDown.setState(DownState.DOWN);
                        }

                        adapter.notifyDataSetChanged();
                        break;
                    }
                    case DOWN: {
                        HttpDownM3Manager.getInstance().pause(videoUrlList);
                        adapter.notifyDataSetChanged();
                        CourseBoughtFragment.this.setTotalProgressBarStatus(DownState.PAUSE);

                        break;
                    }

                    case FINISH: {
                        showDeleteDialog(videoUrlList);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Collapsing and re-expanding each open group makes its child rows rebuild; groups that are
     * collapsed are left alone.
     */
    private void refreshList() {
        for (int i = 0; i < mVideoList.size(); i++) {
            if (courseMenuListView.isGroupExpanded(i)) {
                courseMenuListView.collapseGroup(i);
                courseMenuListView.expandGroup(i);
            }
        }
    }


    /**
     * The ring maximum is totalLength and its progress is the length computed from the list, so
     * both sides use the same units from the pick data.
     */
    private void setDownProgress(DownState state) {

        totalProgressBar.setMax((long) totalLength);

        long videoLengthForList = VideoUtils.getM3U8VideoLastLength(videoUrlList);

        XLog.e("Tag4", videoLengthForList + "=====" + totalLength + state);

        totalProgressBar.setProgress(videoLengthForList, state);

    }



    private void initTimer() {
        timer = new Timer();
    }

    /**
     * Any running timer is cancelled first so only one schedule exists; the first report comes 10
     * seconds after start and then every 10 seconds, on the Timer thread.
     */
    private void startTimer() {
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                sendRecord();
            }
        }, 10 * 1000, 10 * 1000);
    }

    /**
     * The field is set to null after cancelling because a cancelled Timer cannot be scheduled
     * again; startTimer always makes a new one.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    private Subscriber<VideoBean> objectSubscriber;

    /**
     * The courseId and currentProgress parameters hide the fields; initData passes the video's
     * eduCourseId and its study duration here.
     */
    private void pickM3u8Url(final boolean isPlay, final String courseId, final long currentProgress, String... urls) {

        final List<VideoBean> videoList = new ArrayList<>();

        // A lookup still running from an earlier call is dropped so its result cannot replace the
        // newer list.
        if (objectSubscriber != null && !objectSubscriber.isUnsubscribed())
            objectSubscriber.unsubscribe();

        objectSubscriber = new Subscriber<VideoBean>() {
            @Override
            public void onCompleted() {
                // Runs after every VideoBean has been collected, so the player gets the whole list
                // at once, starting at currentProgress.
                videoPlayer.setPlayUrlWithVod(videoList, currentProgress, "课程详情");
                if (isPlay) {
                    videoPlayer.onStart();
                }
            }

            @Override
            public void onError(Throwable e) {
                XLog.e("Tag", e.getMessage());
                Toast.makeText(getActivity(), "播放地址不合法", Toast.LENGTH_SHORT);
            }

            @Override
            public void onNext(VideoBean o) {
                // Each emitted URL is rewritten with pieceVideoUrl using the given course id and
                // mode 0 before it is added.
                o.setUrl(VideoUtils.pieceVideoUrl(o.getUrl(), courseId, 0));
                videoList.add(o);
            }
        };

        CourseUtils.pickM3u8TotalDuration(Arrays.asList(urls), objectSubscriber);

    }

    /**
     * Asks the server for the live state of one chapter and acts on liveFlag, then stores the flag
     * as the item's event type and redraws the menu so the row shows it.
     */
    private void getLiveStatus(final VideoSuperBean bean) {
        CourseModel.getLiveStatus(
                getActivity(),
                bean.getId() + "",
                new OkHttpCallback<CourseLiveBean>(CourseLiveBean.class) {
                    @Override
                    public void onSuccess(CourseLiveBean baseBean) {
                        // A response without an object changes nothing, and the stored event type
                        // keeps its old value.
                        if (baseBean.getObject() != null) {
                            int liveFlag = baseBean.getObject().getLiveFlag();

                            // Flag 1 plays the stream, flag 3 posts "course_pay_success" on
                            // EventBus, and flags 0 and 2 show "not started" and "ended, no
                            // replay" toasts.
                            if (1 == liveFlag && videoPlayer != null) {
                                videoPlayer.setPlayUrlWithLive(bean.getLiveUrl(), bean.getChapterName(),true);
                            }

                            if (3 == liveFlag){
                                EventBus.getDefault().post("course_pay_success");
                            }

                            if (liveFlag == 0)
                                Toast.makeText(getActivity(), "直播未开始", Toast.LENGTH_SHORT);

                            if (2 == liveFlag)
                                Toast.makeText(getActivity(), "直播已结束，不可回放", Toast.LENGTH_SHORT);

                            bean.setEventType(liveFlag);
                            adapter.notifyDataSetChanged();




                        }
                    }

                });
    }


    private void setTotalProgressBarStatus(DownState downInfos) {
        totalProgressBar.setStatus(downInfos);
    }


    @Override
    public void onClick(View v) {
        // Before the download data is ready this only shows the loading dialog, which the pipeline
        // later closes; once ready it either reports no chapters or switches the bottom bar to
        // download mode.
        if (v.getId() == R.id.rl_course_bottom_download) {
            if (!m3u8IsPrepare) {
                LoadingDialog.getInstance().show(getActivity());
            } else {
                if (chapter == null || chapter.size() <= 0) {
                    Toast.makeText(getActivity(), "没有可供下载的章节", Toast.LENGTH_SHORT);
                } else {
                    if (adapter != null) {
                        adapter.setShowDownIcon(true);
                        bottomBtnLayout.setVisibility(View.INVISIBLE);
                        downLoadLayout.setVisibility(View.VISIBLE);
                    }
                }

            }
        } else if (v.getId() == R.id.rl_course_bottom_advisory) {
            // Feedback needs a logged-in user; the call returns false and opens nothing when the
            // user is not logged in.
            if (UserUtils.checkLoginAndLogin(getActivity())) {
                UIHelper.startOpinionFeedbackActivity(4, getActivity(), courseId);
            }
        } else if (v.getId() == R.id.rl_course_bottom_appraise) {
            openCommonDetail();
        } else if (v.getId() == R.id.rl_course_bottom_cancel_remind) {

            // Sends 1 while the reminder is enabled and 0 otherwise; the local flag and label
            // change only after the server replies with success.
            CourseModel.setCourseAlert(getActivity(),
                    orderNumber,
                    enableAlert ? 1 : 0,
                    new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            enableAlert = !enableAlert;
                            updataAlertStatus();
                        }

                    });

        } else if (v.getId() == R.id.tv_download_exit) {
            // Leaves download mode by hiding the per-item download icons and bringing back the
            // normal bottom bar.
            adapter.setShowDownIcon(false);
            bottomBtnLayout.setVisibility(View.VISIBLE);
            downLoadLayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Shows the cancel label and icon while the reminder is on, and the add label and icon while
     * it is off.
     */
    private void updataAlertStatus() {
        if (enableAlert) {
            alertTxt.setText("取消提醒");
            alertIV.setImageResource(R.mipmap.ic_cancel_remind);
        } else {
            alertTxt.setText("添加提醒");
            alertIV.setImageResource(R.mipmap.ic_add_remind);
        }
    }


    private void openCommonDetail() {

        // A comment status of "1" opens the dialog with the stored star rating and text, empty ids
        // and the flag false; otherwise it opens an empty dialog with the flag true.
        if (commonBean != null && !TextUtils.isEmpty(commonBean.getCommentStatus()) &&
                TextUtils.equals(commonBean.getCommentStatus(), "1")) {
            DialogUtils.showCourseCommentDialog(getActivity(),
                    "",
                    "",
                    (float) commonBean.getStar(),
                    commonBean.getComment(),
                    false,
                    new DialogUtils.OnCreateCommonSuccessfulListener() {
                        @Override
                        public void onSuccessful() {

                        }
                    });

        } else {
            DialogUtils.showCourseCommentDialog(getActivity(),
                    commonBean != null ? commonBean.getOrderNumber() : orderNumber,
                    courseId,
                    0,
                    "",
                    true,
                    new DialogUtils.OnCreateCommonSuccessfulListener() {
                        @Override
                        public void onSuccessful() {
                            // After a successful submit the comment status is loaded again, so the
                            // next open takes the first branch if the server now reports status
                            // "1".
                            initCommonStatus();
                        }
                    });

        }
    }

    private void initCommonStatus() {

        CourseModel.getCourseCommonDetails(this,
                courseId,
                new OkHttpCallback<CourseCommonBean>(CourseCommonBean.class) {
                    @Override
                    public void onSuccess(CourseCommonBean baseBean) {
                        // Only the first record is kept; an empty response leaves any earlier
                        // commonBean in place.
                        if (baseBean.getObject() != null && baseBean.getObject().size() > 0) {
                            commonBean = baseBean.getObject().get(0);
                        }
                    }

                });

    }

    /**
     * Pausing the fragment pauses the player, every download and the report timer; onResume
     * resumes only the player, and the timer restarts when the player reports startPlaying.
     */
    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.onPause();
        HttpDownM3Manager.getInstance().pauseAll();
        stopTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onResume();
    }

    /**
     * 删除下载事件
     * */
    private void showDeleteDialog(final List<LiteM3U8DownInfo> infoList) {
        EasyDiaLog.getInstance(getActivity())
                .setTitle("确认删除？")
                .setRightBtnString("确认")
                .setLeftBtnString("取消")
                .setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                    @Override
                    public void onCancleBtnClick(View v) {

                    }

                    @Override
                    public void onOKBtnClick(View v) {
                        if (videoPlayer.isPlaying()) videoPlayer.onStop();
                        deleteDownInfo(infoList);
                    }
                }).show();
    }

    /**
     * The manager removes the records and drives the subscriber, using the shared loading dialog;
     * on completion the ring is recomputed from videoUrlList and the open groups are redrawn.
     */
    private void deleteDownInfo(List<LiteM3U8DownInfo> infoList) {
        deleteSubscriber = new Subscriber<LiteM3U8DownInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                loadingDialog.cancel();
                Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT);

                System.gc();
                setDownProgress(VideoUtils.getM3U8VideoStatus(videoUrlList));

                refreshList();

            }

            @Override
            public void onError(Throwable e) {
                // On error only the dialog is closed, so the ring and list keep their old state.
                XLog.e("Tag", e.getMessage());
                loadingDialog.cancel();
            }

            @Override
            public void onNext(LiteM3U8DownInfo o) {
            }
        };
        HttpDownM3Manager.getInstance().removeDownList(infoList, deleteSubscriber, loadingDialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes everything started while the fragment was alive: EventBus, player, timer, the
        // three subscriptions, the adapter callback and the running downloads.
        EventBus.getDefault().unregister(this);

        videoPlayer.onDestroy();
        stopTimer();
        if (pickM3u8Sub != null && !pickM3u8Sub.isUnsubscribed())
            pickM3u8Sub.unsubscribe();

        if (adapter != null)
            adapter.setDownListener(null);
        HttpDownM3Manager.getInstance().pauseAll();

        if (objectSubscriber != null && !objectSubscriber.isUnsubscribed())
            objectSubscriber.unsubscribe();

        if (deleteSubscriber != null && !deleteSubscriber.isUnsubscribed())
            deleteSubscriber.unsubscribe();
    }


    /**
     * Live chapters report time "0" and the live chapter id; recorded chapters report the stored
     * position, for example progress 125 on chapter 42 sends "125" and "42".
     */
    private void sendRecord() {
        String time = "0";
        long chapterId = currLiveChapterId;
        if (isRecord) {
            time = String.valueOf(currentProgress);
            chapterId = currRecordChapterId;
        }

        CourseModel.sendRecord(
                getActivity(),
                type + "",
                courseId,
                chapterId + "",
                time,
                new OkHttpCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {

                    }
                });
    }

    // writes the key file and a local m3u8 playlist that refers to it
    private void  saveLocal(LiteM3U8DownInfo info, String fileName){

        // Nothing is written without a record, a file name and a save path; the save path is
        // joined directly to the names, so it must end with a separator.
        if (info == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(info.getSavePath()))
            return;

        // With save path "/d/" and file name "c1", the key goes to "/d/c1.key" and the playlist to
        // "/d/c1".
        String keyfileName = fileName + ".key";
        String keyfilePath = info.getSavePath() + keyfileName;
        File keyfile = new File(keyfilePath);
        FileOutputStream keyOut = null;
        try {
            keyOut = new FileOutputStream(keyfile);

            // The key file is created even when no key bytes arrived; it is then left empty and
            // the playlist has no key lines.
            if (info.getDkCode() != null)
                keyOut.write(info.getDkCode());

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (keyOut != null)
                try {
                    keyOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        File file = new File(info.getSavePath() + fileName);
        FileOutputStream m3u8Out = null;
        try {
            // The key line points to the key by its bare file name, so the player resolves it next
            // to the playlist.
            String keyPath = "#EXT-X-KEY:METHOD=AES-128,URI=\"%s\",IV=0x00000000000000000000000000000000";
            keyPath = String.format(keyPath, keyfileName);

            m3u8Out = new FileOutputStream(file);
            // The playlist starts with the header text saved on the record, and then one entry is
            // added for each segment.
            StringBuilder buffer = new StringBuilder(info.getStartStr());

            // Each segment gets its duration line and its file name plus ".ts", and the key line
            // is repeated before every segment whenever a key is present.
            for (ItemM3U8Ts segment : info.getTsList()) {
                if (info.getDkCode() != null)
                    buffer.append(keyPath).append("\r\n");

                buffer.append("#EXTINF:");
                buffer.append(segment.getSeconds());
                buffer.append(",").append("\r\n");
                buffer.append(segment.getFileName()).append(".ts").append("\r\n");
            }
            // The end tag marks a complete playlist, so no further segments are expected.
            buffer.append("#EXT-X-ENDLIST");
            m3u8Out.write(buffer.toString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (m3u8Out != null)
                try {
                    m3u8Out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }


    }
    /**
     * Only the switch to a mobile network is handled: playback pauses and a dialog asks to go on,
     * and only the OK button resumes it. Other strings are ignored.
     */
    @Subscribe
    public void onShowMessageEvent(String msg) {
        switch (msg) {
            case "network_type_change_to_mobile":
                videoPlayer.onPause();
                EasyDiaLog.getInstance(getActivity())
                        .setTitle(getString(R.string.txt_alter_net))
                        .setMessage(getString(R.string.txt_alter_mobile_play))
                        .setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                            @Override
                            public void onCancleBtnClick(View v) {

                            }

                            @Override
                            public void onOKBtnClick(View v) {
                                videoPlayer.onResume();
                            }
                        })
                        .show();
                break;
        }
    }

}
