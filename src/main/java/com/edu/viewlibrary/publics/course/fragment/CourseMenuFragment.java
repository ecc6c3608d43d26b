/*
 * Shows a course's lesson menu in an expandable list and drives the host activity's shared video
 * player from it. initData reads the CourseDetailBean passed under "course_bean", then picks a
 * path by course type: 1 offline, 2 recorded, 3 live. Each path builds its adapter, labels the
 * player and preloads something to play. Adapter taps come back through liveChildListener, which
 * resolves recorded URLs through pickM3u8Url, checks live status through getLiveStatus, or plays
 * live-replay segments directly. objectSubscriber is the single pending URL resolution; a newer
 * request or onDestroy unsubscribes it.
 */
package com.edu.viewlibrary.publics.course.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.XLog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CourseModel;
import com.edu.viewlibrary.base.AgencyBaseFragment;
import com.edu.viewlibrary.publics.bean.CourseMenuVideoBean;
import com.edu.viewlibrary.publics.bean.VideoSuperBean;
import com.edu.viewlibrary.publics.course.CourseUtils;
import com.edu.viewlibrary.publics.course.adapter.CourseMenuLiveAdapter;
import com.edu.viewlibrary.publics.course.adapter.CourseMenuOffAdapter;
import com.edu.viewlibrary.publics.course.adapter.CourseMenuVideoAdapter;
import com.edu.viewlibrary.publics.course.adapter.OnChildOnClickListener;
import com.edu.viewlibrary.publics.course.bean.CourseDetailBean;
import com.edu.viewlibrary.publics.course.bean.CourseLiveBean;
import com.edu.viewlibrary.publics.course.bean.OffdtoBean;
import com.edu.viewlibrary.publics.course.bean.OffdtoTeachersBean;
import com.edu.viewlibrary.publics.video.SmallJYCVideoPlayer;
import com.edu.viewlibrary.publics.video.VideoBean;
import com.edu.viewlibrary.utils.VideoUtils;
import com.edu.viewlibrary.widget.MaxExpandableListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class CourseMenuFragment extends AgencyBaseFragment {

    private MaxExpandableListView listView;

    private CourseMenuOffAdapter offAdapter;
    private CourseMenuVideoAdapter videoAdapter;
    private CourseMenuLiveAdapter liveAdapter;

    private SmallJYCVideoPlayer videoPlayer;

    private CourseDetailBean.ObjectBean bean;
    private List<CourseDetailBean.TeachersBean> teachersList;

    private List<CourseMenuVideoBean> recordDTOList;
    private List<CourseMenuVideoBean> liveDTOList;

    /**
     * Server date taken from the detail bean and passed with the data to the recorded and live
     * adapters.
     */
    private String nowTime;
    /**
     * Holds at most one subscription at a time, so an older resolution can't overwrite the player
     * after a newer tap.
     */
    private Subscriber<VideoBean> objectSubscriber;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_record_list;
    }

    @Override
    public int getViewpagerPosition() {
        // Fixed value reported to AgencyBaseFragment; it is not computed from any pager state.
        return 1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData uses listView, so it depends on this lookup having already run.
        initView();
    }

    @Override
    public void initView() {
        listView = (MaxExpandableListView) getView().findViewById(R.id.record_list_view);
        listView.setChildDivider(getResources().getDrawable(R.mipmap.list_divider_line));
    }

    @Override
    public void initData() {
        // The player belongs to the host activity; this fragment only configures it.
        videoPlayer = activity.getPlayer();
        if (getArguments() != null) {
            try {
                // A failed read or cast is caught and printed, which leaves bean null so the whole
                // block below is skipped.
                CourseDetailBean baseBean = (CourseDetailBean) getArguments().getSerializable("course_bean");
                if (baseBean != null && baseBean.getObject() != null) {
                    nowTime = baseBean.getDate();
                    bean = baseBean.getObject();
                    teachersList = baseBean.getObject().getTeachers();
                    setLoad(true);
                } else {
                    XLog.e("Tag", "入参错误");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bean != null) {
            initVideoPlayer();
            videoPlayer.setNameTxt(this.bean.getGrade() + this.bean.getSubject());
            videoPlayer.setInfoTxt(this.bean.getName());

            // A type other than 1, 2 or 3 builds no adapter, but the cover image and list settings
            // below are still applied.
            switch (this.bean.getType()) {
                case 1:    //线下
                    videoPlayer.setTypeTxt("线下");
                    videoPlayer.setOffline(true);
                    // On a repeat call the existing adapter is only refreshed and its data is not
                    // rebuilt, so new argument data would not reach the list.
                    if (offAdapter == null) {
                        offAdapter = new CourseMenuOffAdapter(getActivity());
                        offAdapter.setmData(dealWithTeacherData(this.bean.getOffdto(), teachersList));
                        listView.setAdapter(offAdapter);
                    } else {
                        offAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:    //录播
                    if (videoAdapter == null) {
                        videoAdapter = new CourseMenuVideoAdapter(getActivity());
                        recordDTOList = CourseUtils.pickVideodto(bean.getRecorddto(), bean.getType());
                        videoAdapter.setmData(recordDTOList, nowTime);
                        listView.setAdapter(videoAdapter);
                    } else {
                        videoAdapter.notifyDataSetChanged();
                    }
                    // The listener is set on every call, including when the adapter is reused.
                    videoAdapter.setChildListener(liveChildListener);
                    videoPlayer.setTypeTxt("录播");
                    // Preloads the first lesson of the first group only if each level exists and
                    // its URL is non-empty. isPlay is false, so the player is loaded but not
                    // started.
                    if (recordDTOList != null && recordDTOList.size() > 0 &&
                            recordDTOList.get(0).getChildBean() != null &&
                            recordDTOList.get(0).getChildBean().size() > 0 &&
                            !TextUtils.isEmpty((recordDTOList.get(0).getChildBean().get(0).getUrl()))) {
                        VideoSuperBean videoSuperBean = recordDTOList.get(0).getChildBean().get(0);
                        // Concatenating with "" turns the numeric id into a String. The single URL
                        // becomes a one-element list through the varargs parameter.
                        pickM3u8Url(false, "" + videoSuperBean.getEduCourseId(), videoSuperBean.getUrl());
                    }
                    break;
                case 3:    //直播
                    videoPlayer.setTypeTxt("直播");
                    if (liveAdapter == null) {
                        liveAdapter = new CourseMenuLiveAdapter(getActivity());
                        liveDTOList = CourseUtils.pickVideodto(this.bean.getLivedto(), this.bean.getType());
                        liveAdapter.setmData(liveDTOList, nowTime);
                        listView.setAdapter(liveAdapter);
                    } else {
                        liveAdapter.notifyDataSetChanged();
                    }
                    liveAdapter.setChildListener(liveChildListener);
                    if (this.bean.getLivedto() != null && this.bean.getLivedto().size() > 0) {
                        // Takes the last entry of the raw livedto list, not the processed
                        // liveDTOList. With three entries it is index 2, and that entry's
                        // eventType goes to the player as its status.
                        VideoSuperBean livedtoBean = this.bean.getLivedto().get(this.bean.getLivedto().size() - 1);
                        if (videoPlayer != null) {
                            videoPlayer.setPlayUrlWithLive(livedtoBean.getLiveUrl(), livedtoBean.getChapterName(),
                                    livedtoBean.getEventType());
                        }
                    }
                    break;
            }

            if (this.bean.getPics() != null && this.bean.getPics().size() > 0) {
                videoPlayer.setFirstImg(this.bean.getPics().get(0));
            }
            // Passing null removes the default expand and collapse arrow from the groups.
            listView.setGroupIndicator(null);
            listView.setFocusable(false);

        }
    }


    //处理数据
    private List<OffdtoTeachersBean> dealWithTeacherData(List<OffdtoBean> offdto, List<CourseDetailBean.TeachersBean> teachersList) {
        // Works in two passes. The first pass writes a teacher's tel onto every session whose
        // userTeacherId matches; if several teachers match, the last one wins, and the OffdtoBean
        // objects are changed in place. The second pass groups sessions by courseDate in a
        // TreeMap, so groups come out in ascending key order while each group keeps input order.
        // For keys B, A, B the result is group A with the second session, then group B with the
        // first and third.
        List<OffdtoTeachersBean> result = new ArrayList<>();
        Map<String, List<OffdtoBean>> temp = new TreeMap<>();

        for (OffdtoBean obj : offdto) {
            if (teachersList != null && teachersList.size() > 0) {
                for (CourseDetailBean.TeachersBean teacher : teachersList) {
                    if (obj.getUserTeacherId() == teacher.getId() && !TextUtils.isEmpty(teacher.getTel())) {
                        obj.setMobile(teacher.getTel());
                    }
                }
            }
        }

        // 集合数据重新划分
        for (OffdtoBean obj : offdto) {
            if (temp.containsKey(obj.getCourseDate())) {
                temp.get(obj.getCourseDate()).add(obj);
            } else {
                List<OffdtoBean> list = new ArrayList<>();
                list.add(obj);
                temp.put(obj.getCourseDate(), list);
            }
        }
        Iterator<Map.Entry<String, List<OffdtoBean>>> iterator = temp.entrySet().iterator();

        // 解析数据按时间分组
        while (iterator.hasNext()) {
            Map.Entry<String, List<OffdtoBean>> entry = iterator.next();
            OffdtoTeachersBean bean = new OffdtoTeachersBean();
            bean.setCourseDate(entry.getKey());
            bean.setTeachers(entry.getValue());
            result.add(bean);
        }
        return result;
    }

    private void pickM3u8Url(final boolean isPlay, final String courseId, final String... urls) {
        // The list is local to each call, so items from a cancelled resolution never mix into a
        // newer one.
        final List<VideoBean> videoList = new ArrayList<>();
        if (objectSubscriber != null && !objectSubscriber.isUnsubscribed()) {
            objectSubscriber.unsubscribe();
        }
        objectSubscriber = new rx.Subscriber<VideoBean>() {
            @Override
            public void onCompleted() {
                // The whole collected list is handed over at once, starting at index 0, only after
                // every URL has been processed.
                videoPlayer.setPlayUrlWithVod(videoList, 0,"课程详情");
                if (isPlay) {
                    videoPlayer.onStart();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, and the player keeps whatever it had before.
                XLog.e("Tag", e.getMessage());
            }

            @Override
            public void onNext(VideoBean o) {
                // Each resolved URL is rewritten with the course id before it is stored.
                o.setUrl(VideoUtils.pieceVideoUrl(o.getUrl(), courseId, 0));
                videoList.add(o);
            }
        };
        CourseUtils.pickM3u8TotalDuration(Arrays.asList(urls), objectSubscriber);
    }

    private void initVideoPlayer() {
    }

    @Override
    public int getRefreshStatus() {
        return REFRESH_TYPE_NO;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending resolution so its callbacks don't touch the player after the fragment is
        // destroyed.
        if (objectSubscriber != null && !objectSubscriber.isUnsubscribed()) {
            objectSubscriber.unsubscribe();
        }
    }

    /**
     * Shared by the recorded and live adapters; each callback matches one kind of row tap.
     */
    private OnChildOnClickListener liveChildListener = new OnChildOnClickListener() {
        @Override
        public void onChildRecordListener(long chapterId, List<VideoBean> videolist, long studyDuration) {
        }

        @Override
        public void onChildRecordListener(long chapterId, long courseId, String... urls) {
            // A tapped recorded chapter starts playing as soon as its URLs resolve.
            pickM3u8Url(true, courseId + "", urls);
        }

        @Override
        public void onChildLiveListener(final VideoSuperBean bean) {
            getLiveStatus(bean);
        }

        @Override
        public void onChildLiveRecordListener(long courseId, List<VideoSuperBean.HistoryLiveUrlDTO> recordList) {
            // Replay segments are played directly without resolution. Each duration is multiplied
            // by 1000L, so 90 becomes 90000.
            if (recordList != null && recordList.size() > 0) {
                List<VideoBean> urls = new ArrayList<>();
                for (VideoSuperBean.HistoryLiveUrlDTO dto : recordList) {
                    urls.add(VideoUtils.prepareVideoData(dto.getUrl(), courseId + "", 0, dto.getDuration() * 1000L));
                }
                // The player is stopped before the new list is set, then restarted on the first
                // segment.
                videoPlayer.onStop();
                videoPlayer.setPlayUrlWithVod(urls, 0, "课程详情");
                videoPlayer.onStart();
            } else {

                // Covers both a null and an empty replay list.
                Toast.makeText(getActivity(), "播放地址不合法", Toast.LENGTH_SHORT);
            }
        }
    };


    /**
     * 先判断直播是否开始
     */
    private void getLiveStatus(final VideoSuperBean bean) {
        // The decision is made from a server status query, not from the row's stored eventType.
        CourseModel.getLiveStatus(getActivity(), bean.getId() + "", new OkHttpCallback<CourseLiveBean>(CourseLiveBean.class) {
            @Override
            public void onSuccess(CourseLiveBean baseBean) {
                // A response without an object changes nothing, not even the row's stored status.
                if (baseBean.getObject() != null) {
                    int liveFlag = baseBean.getObject().getLiveFlag();
                    if (1 == liveFlag) {
                        if (videoPlayer != null) {
                            // Flag 1 plays the stream, passing true as the live flag instead of
                            // the row's eventType.
                            videoPlayer.setPlayUrlWithLive(bean.getLiveUrl(), bean.getChapterName(), true);
                        }
                    }
                    if (3 == liveFlag) {
                        // Flag 3 only posts this string to the default EventBus; other subscribers
                        // decide what it means.
                        EventBus.getDefault().post("course_pay_success");
                    }
                    if (liveFlag == 0) {
                        Toast.makeText(getActivity(), "直播未开始", Toast.LENGTH_SHORT);
                    }
                    if (2 == liveFlag) {
                        Toast.makeText(getActivity(), "直播已结束，不可回放", Toast.LENGTH_SHORT);
                    }
                    // The fetched flag is stored on the row and the live adapter is refreshed, so
                    // the list shows the current status even when nothing plays.
                    bean.setEventType(liveFlag);
                    liveAdapter.notifyDataSetChanged();
                }
            }
        });
    }

}
