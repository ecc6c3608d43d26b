/*
 * Opens the app's screens through static launcher methods that sit on top of UIBaseHelper. Each
 * method builds an Intent for one target screen and packs its arguments into named extras. It then
 * passes the Intent to the inherited startActivityDefault, or in some places calls startActivity
 * or startActivityForResult directly. Methods that expect data back take an IntentCallBack and
 * first store it in the inherited array under an int key, which is a constant declared here, a
 * constant of the target screen, or a literal; the screen is started only after that. The image
 * methods also set up the ImagePicker instance before launching. openAdDetails reports an
 * advertisement as read and then routes it to one of the other launchers according to its type.
 */
package com.edu.viewlibrary.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.edu.utilslibrary.ActivityUtils;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.PhoneUtils;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.UIBaseHelper;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.enums.EduGuidanceType;
import com.edu.utilslibrary.publicsbean.PublishActiveBean;
import com.edu.viewlibrary.EasyDiaLog;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.SchoolListResponseBean;
import com.edu.viewlibrary.api.db.bean.ClassinfoBean;
import com.edu.viewlibrary.pay.OrderConfirmActivity;
import com.edu.viewlibrary.pay.OrderTheOrderActivity;
import com.edu.viewlibrary.photopicker.ImagePicker;
import com.edu.viewlibrary.photopicker.bean.ImageItem;
import com.edu.viewlibrary.photopicker.loader.GlideLoader;
import com.edu.viewlibrary.photopicker.ui.ImageGridActivity;
import com.edu.viewlibrary.photopicker.ui.ImagePreviewDelActivity;
import com.edu.viewlibrary.photopicker.view.CropImageView;
import com.edu.viewlibrary.publicmodel.exam.activity.ExamManagerActivity;
import com.edu.viewlibrary.publics.activity.AchievementActivity;
import com.edu.viewlibrary.publics.activity.AchievementAnalysisActivity;
import com.edu.viewlibrary.publics.activity.AddClassificationActivity;
import com.edu.viewlibrary.publics.activity.AgreementActivity;
import com.edu.viewlibrary.publics.activity.AnswerActivity;
import com.edu.viewlibrary.publics.activity.ChooseGadeAndClassActivity;
import com.edu.viewlibrary.publics.activity.CitySelectActivity;
import com.edu.viewlibrary.publics.activity.CommonHTMLTextActivity;
import com.edu.viewlibrary.publics.activity.CommonSearchActivity;
import com.edu.viewlibrary.publics.activity.CommonSelectActivity;
import com.edu.viewlibrary.publics.activity.CommonSetStringInfoActivity;
import com.edu.viewlibrary.publics.activity.ClazzListActivity;
import com.edu.viewlibrary.publics.activity.EducationConsultationActivity;
import com.edu.viewlibrary.publics.activity.EmailIdentificationActivity;
import com.edu.viewlibrary.publics.activity.FastSelectClassActivity;
import com.edu.viewlibrary.publics.activity.ForeignCountryActivity;
import com.edu.viewlibrary.publics.activity.HobbyFlagActivity;
import com.edu.viewlibrary.publics.activity.IdentificationActivity;
import com.edu.viewlibrary.publics.activity.InvitationActivity;
import com.edu.viewlibrary.publics.activity.ManualCitySelectActivity;
import com.edu.viewlibrary.publics.activity.MapSearchActivity;
import com.edu.viewlibrary.publics.activity.MyAnswerActivity;
import com.edu.viewlibrary.publics.activity.MyQuestionListActivity;
import com.edu.viewlibrary.publics.activity.OpinionFeedbackActivity;
import com.edu.viewlibrary.publics.activity.PhotoActivity;
import com.edu.viewlibrary.publics.activity.PhotoDetailActivity;
import com.edu.viewlibrary.publics.activity.PhotoViewActivity;
import com.edu.viewlibrary.publics.activity.ProblemActivity;
import com.edu.viewlibrary.publics.activity.PsyTypeListActivity;
import com.edu.viewlibrary.publics.activity.PsychologicalActivity;
import com.edu.viewlibrary.publics.activity.PublicEmptyActivity;
import com.edu.viewlibrary.publics.activity.QRCodeActivity;
import com.edu.viewlibrary.publics.activity.ReleaseProblemActivity;
import com.edu.viewlibrary.publics.activity.ReservationActivity;
import com.edu.viewlibrary.publics.activity.ResultInquiryActivity;
import com.edu.viewlibrary.publics.activity.ResultModificationActivity;
import com.edu.viewlibrary.publics.activity.SchoolNoFindActivity;
import com.edu.viewlibrary.publics.activity.SchoolSelectActivity;
import com.edu.viewlibrary.publics.activity.SchoolTypeActivity;
import com.edu.viewlibrary.publics.activity.SearchSchoolResultActivity;
import com.edu.viewlibrary.publics.activity.SetUserAddressActivity;
import com.edu.viewlibrary.publics.activity.SetUserSchoolActivity;
import com.edu.viewlibrary.publics.activity.TeacherChooseGradeActivity;
import com.edu.viewlibrary.publics.activity.TeacherDetailActivity;
import com.edu.viewlibrary.publics.agency.activity.AgencyDetailActivity;
import com.edu.viewlibrary.publics.agency.activity.SchoolDetailActivity;
import com.edu.viewlibrary.publics.answer.AnswerDetailActivity;
import com.edu.viewlibrary.publics.article.activity.ArticleDetailActivity;
import com.edu.viewlibrary.publics.article.activity.ArticleListActivity;
import com.edu.viewlibrary.publics.article.activity.CommonTypeActivity;
import com.edu.viewlibrary.publics.bean.AdvBean;
import com.edu.viewlibrary.publics.bean.SchoolBean;
import com.edu.viewlibrary.publics.bean.SourceSelectResultBean;
import com.edu.viewlibrary.publics.career.activity.CareerAnswerActivity;
import com.edu.viewlibrary.publics.career.activity.CareerPlanningActivity;
import com.edu.viewlibrary.publics.career.activity.CareerQuestionActivity;
import com.edu.viewlibrary.publics.course.activity.CommonStringItemSelectActivity;
import com.edu.viewlibrary.publics.course.activity.CourseDetailActivity;
import com.edu.viewlibrary.publics.course.activity.CourseSearchResultActivity;
import com.edu.viewlibrary.publics.course.activity.CourseTableListActivity;
import com.edu.viewlibrary.publics.course.activity.GradeSelectActivity;
import com.edu.viewlibrary.publics.course.activity.SubjectSelectActivity;
import com.edu.viewlibrary.publics.course.fragment.DiscoveryCourseFragment;
import com.edu.viewlibrary.publics.forum.activity.ExchangeForumActivity;
import com.edu.viewlibrary.publics.forum.activity.ForumListActivity;
import com.edu.viewlibrary.publics.forum.activity.ForumSchoolListActivity;
import com.edu.viewlibrary.publics.forum.activity.PostDetailActivity;
import com.edu.viewlibrary.publics.forum.activity.PublishVoteActivity;
import com.edu.viewlibrary.publics.forum.activity.ReleaseCommentsActivity;
import com.edu.viewlibrary.publics.forum.activity.SchoolForumActivity;
import com.edu.viewlibrary.publics.forum.activity.SendForumCommentActivity;
import com.edu.viewlibrary.publics.forum.activity.VotingOptionsActivity;
import com.edu.viewlibrary.publics.forum.activity.VotingPropertyActivity;
import com.edu.viewlibrary.publics.forum.bean.PublishVoteBean;
import com.edu.viewlibrary.publics.fragment.EduGuideFragment;
import com.edu.viewlibrary.publics.friends.activity.BlackListActivity;
import com.edu.viewlibrary.publics.friends.activity.ConfirmDetailActivity;
import com.edu.viewlibrary.publics.friends.activity.EventDetailActivity;
import com.edu.viewlibrary.publics.friends.activity.EventRulesActivity;
import com.edu.viewlibrary.publics.friends.activity.EventsGalleryActivity;
import com.edu.viewlibrary.publics.friends.activity.FriendApplyActivity;
import com.edu.viewlibrary.publics.friends.activity.FriendDetailActivity;
import com.edu.viewlibrary.publics.friends.activity.FriendSearchActivity;
import com.edu.viewlibrary.publics.friends.activity.FriendSelectListActivity;
import com.edu.viewlibrary.publics.friends.activity.FriendsPermissionsActivity;
import com.edu.viewlibrary.publics.friends.activity.MyFriendActivity;
import com.edu.viewlibrary.publics.friends.activity.PublishEventActivity;
import com.edu.viewlibrary.publics.friends.activity.SendConfirmActivity;
import com.edu.viewlibrary.publics.friends.bean.FriendBean;
import com.edu.viewlibrary.publics.friends.bean.MomentsBean;
import com.edu.viewlibrary.publics.notification.activity.MsgDetailActivity;
import com.edu.viewlibrary.publics.notification.activity.MsgListActivity;
import com.edu.viewlibrary.publics.question.activity.QuestionDetailActivity;
import com.edu.viewlibrary.publics.question.activity.SystemAnswerDetailActivity;
import com.edu.viewlibrary.publics.school.activity.SearchChinaSchoolListActivity;
import com.edu.viewlibrary.publics.school.activity.SearchForeignSchoolListActivity;
import com.edu.viewlibrary.publics.school.activity.SingleSchoolMapActivity;
import com.edu.viewlibrary.publics.school.activity.VolunteerActivity;
import com.edu.viewlibrary.publics.school.activity.VolunteerSchoolDetailActivity;
import com.edu.viewlibrary.publics.school.activity.VolunteerSchoolIntroduceActivity;
import com.edu.viewlibrary.publics.userhome.activity.UserHomeNewActivity;
import com.edu.viewlibrary.publics.video.VideoPlayerActivity;
import com.edu.viewlibrary.publics.video.VideoPlayingBean;
import com.edu.viewlibrary.utils.userutils.CheckLoginAndSignStateUtils;
import com.edu.viewlibrary.webx5.activity.FullScreenActivity;
import com.edu.viewlibrary.webx5.activity.WebComActivity;
import com.edu.viewlibrary.webx5.bean.WebTypeBean;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Holds only static members and no fields of its own: every launcher combines the inherited array
 * and startActivityDefault with the Intent it builds. Where a key is shared by several launchers,
 * they all register into the same array slot.
 */
public class UIHelper extends UIBaseHelper {
    /**
     * The handler codes are hex values written in decimal: 4097 is 0x1001, which matches the
     * suffix in the name, and the same holds for 1002 through 1007 and for 2001.
     */
    public static final int HANDLER_MSG_CODE_1001 = 4097;

    /**
     * Used as the array key by startHobbyFlagActivity.
     */
    public static final int HANDLER_MSG_CODE_1002 = 4098;

    /**
     * Used as the array key by the four-argument startSetUserAddressActivity. The two-argument
     * overload registers nothing.
     */
    public static final int HANDLER_MSG_CODE_1003 = 4099;
    /**
     * 通用省市县选择
     */
    public static final int HANDLER_MSG_CODE_1004 = 4100;

    /**
     * Both startVideoPlayerActivity overloads register under this one key, so whichever of them
     * ran last owns the slot.
     */
    public static final int HANDLER_MSG_CODE_1005 = 4101;

    /**
     * Used as the array key by startLivePlayerActivity, which keeps the live callback apart from
     * the video callbacks stored under 1005.
     */
    public static final int HANDLER_MSG_CODE_1006 = 4102;

    /**
     * Used as the array key by startFriendSelectListActivity.
     */
    public static final int HANDLER_MSG_CODE_1007 = 4103;

    /**
     * 8193 is 0x2001.
     */
    public static final int HANDLER_MSG_CODE_2001 = 8193;

    /**
     * 0x112 is 274. RESULT_CODE_110 below is 0x111, which is 273, so the request code and the
     * result code hold different numbers.
     */
    public static final int REQUEST_CODE_110 = 0x112;
    /**
     * 0x1717 is 5911. startIdentificationEmailActivity registers its callback under this key.
     */
    public static final int REQUEST_CODE_INVALIDATE_EMAIL = 0x1717;
    /**
     * 0x1818 is 6168. startIdentificationActivity registers its callback under this key.
     */
    public static final int REQUEST_CODE_INVALIDATE_PHONE = 0x1818;

    public static final int RESULT_CODE_110 = 0x111;

    /**
     * 0x3001 is 12289.
     */
    public static final int REQUEST_CODE_SEARCH = 0x3001;

    /**
     * 0x117 is 279. SelectImageFromPhone and SelectImagesFromPhone both use it as their array key,
     * so single and multiple selection share one callback slot.
     */
    public static final int REQUEST_CODE_SELECT_IMAGE = 0x117;
    /**
     * Derived from the selection code: 0x117 + 2 = 0x119, which is 281. openImageFromPhone uses it
     * as its array key.
     */
    public static final int REQUEST_CODE_PREVIEW_IMAGE = REQUEST_CODE_SELECT_IMAGE + 2;

    /**
     * Narrows IntentCallBack to a list of ImageItem so that the three image launchers can take a
     * typed listener.
     */
    public interface OnImageSelectedListener extends IntentCallBack<List<ImageItem>> {
        /**
         * Redeclares the inherited callback with the concrete list type. An implementation
         * receives the images chosen or kept on the launched screen.
         */
        void onIntentCallBack(List<ImageItem> list);
    }

    /**
     * Reports whether a user token is present; it starts no screen of its own.
     */
    public static boolean checkLoginAndLogin(@NonNull Context context) {
        // Reads the token that SP keeps for the current user.
        String token = SP.getUserToken();
        // TextUtils.isEmpty counts both null and "" as empty. A missing or blank token therefore
        // returns false, and any other string returns true.
        return !TextUtils.isEmpty(token);
    }

    /**
     * 省或者市选择
     *
     * @param context
     * @param code
     */
    public static void schoolOrCountySelect(Activity context, int type, int code, IntentCallBack listener) {
        // get() runs right after wrapping, while the listener parameter still holds the object
        // strongly, so array receives the listener object itself. The same pattern recurs in every
        // launcher that registers a callback.
        SoftReference<IntentCallBack> rlistener = new SoftReference(listener);
        // The key comes from the caller here, unlike most launchers, which fix their key. Two
        // callers that pass the same code share one slot.
        array.put(code, rlistener.get());
        Intent intent = new Intent(context, CitySelectActivity.class);
        // type is sent as source_type and tells CitySelectActivity which kind of selection to
        // show.
        intent.putExtra("source_type", type);
        // NEW_TASK is set before the hand-off to startActivityDefault, so the flag travels with
        // the Intent to whatever that method does with it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityDefault(context, intent);
    }

    /**
     * 设置兴趣标签
     */
    public static void startHobbyFlagActivity(Activity context, IntentCallBack<List<String>> listener) {
        SoftReference<IntentCallBack> rlistener = new SoftReference(listener);
        // Fixed key HANDLER_MSG_CODE_1002: every hobby tag selection uses the same slot.
        array.put(HANDLER_MSG_CODE_1002, rlistener.get());
        Intent intent = new Intent(context, HobbyFlagActivity.class);
        startActivityDefault(context, intent);
    }

    /**
     * 选择科目 type : 0 , 首页课程模块选择 ， 1 : 课程搜索内部选择
     */

    public static void startChooseSubjectActivity(Activity context, int type, IntentCallBack<ChooseGadeAndClassActivity.ChooseResult> listener) {
        SoftReference<IntentCallBack> rlistener = new SoftReference(listener);
        // A literal key rather than a named constant, so code that reads this slot has to use the
        // same number.
        array.put(131088, rlistener.get());
        Intent intent = new Intent(context, ChooseGadeAndClassActivity.class);
        // type follows the Javadoc above: 0 for the home page course module, 1 for selection
        // inside course search.
        intent.putExtra("type", type);
        startActivityDefault(context, intent);
    }

    /**
     * 确认密码
     *
     * @param context
     * @param type      0 : 注册 ， 1 找回密码
     * @param veriCode  验证码
     * @param number    手机号
     */
    public static void startConfirmPassWordActivity(Activity context, String type, String veriCode, String number) {
        // The target is named by a ComponentName from ActivityUtils, so the confirmation screen
        // class is never referenced in this file.
        ComponentName componentName = ActivityUtils.getConfirmationPasswordActivityComponentName();
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.putExtra("type", type);
        // The extra keys differ from the parameter names: veriCode travels as verCode, and number
        // travels as phoneNumber.
        intent.putExtra("verCode", veriCode);
        intent.putExtra("phoneNumber", number);
        startActivityDefault(context, intent);
    }

    /**
     * 学校选区 目前需区县city_Id
     *
     * @param context
     * @param provinceId
     * @param requstCode
     */
    public static void startSchoolActivity(Activity context, String provinceId, String cityId, int requstCode) {
        // No callback is registered. The result path rests on requstCode, which goes to the
        // three-argument startActivityDefault.
        Intent intent = new Intent(context, SchoolSelectActivity.class);
        intent.putExtra("province_Id", provinceId);
        intent.putExtra("city_Id", cityId);
        // The province and city ids travel as province_Id and city_Id. Per the Javadoc, the
        // selection currently needs the district-level city id.
        startActivityDefault(context, intent, requstCode);
    }

    /**
     * 启动设置用户学校
     *
     * @param context
     */
    public static void startSetUserSchoolActivity(Activity context) {
        // Opens the same screen as choiceSchool, but with no callback registered.
        Intent intent = new Intent(context, SetUserSchoolActivity.class);
        // NEW_TASK is set here but not in choiceSchool, which launches the same screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityDefault(context, intent);
    }


    /**
     * 选区学校
     *
     * @param context
     * @param listener
     */
    public static void choiceSchool(Activity context, int code, IntentCallBack listener) {
        SoftReference<IntentCallBack> rlistener = new SoftReference(listener);
        // Keyed by the caller's code, which lets several school pickers keep separate callbacks
        // while all opening SetUserSchoolActivity.
        array.put(code, rlistener.get());
        Intent intent = new Intent(context, SetUserSchoolActivity.class);
        startActivityDefault(context, intent);
    }

    /**
     * 选择老师科目
     *
     * @param context
     * @param gradeId
     * @param listener
     */
    public static void selectTeacherSubject(Activity context, String gradeId, IntentCallBack<ClassinfoBean> listener) {
        SoftReference<IntentCallBack> rlistener = new SoftReference(listener);
        // The literal key 9 sits apart from the named constants, so code that reads this slot has
        // to use the same number.
        array.put(9, rlistener.get());
        Intent intent = new Intent(context, TeacherChooseGradeActivity.class);
        // gradeId is passed on so that TeacherChooseGradeActivity can show subjects for that
        // grade.
        intent.putExtra("gradeId", gradeId);
        startActivityDefault(context, intent);
    }

    /**
     * 手动选择城市
     *
     * @param context
     * @param enableSave
     */
    public static void startManualCtiyListActivity(Activity context, boolean enableSave) {
        // Opens the manual city list with no callback. enableSave is forwarded unchanged.
        Intent intent = new Intent(context, ManualCitySelectActivity.class);
        intent.putExtra("enableSave", enableSave);
        startActivityDefault(context, intent);

    }

    /**
     * 手动选择城市
     *
     * @param context
     * @param isProvince 市列表，点击市操作是否结束
     */
    public static void startCtiyListActivity(Activity context, boolean isProvince, IntentCallBack<SchoolBean> listener) {
        SoftReference<IntentCallBack> rlistener = new SoftReference(listener);
        // Registers under HANDLER_MSG_CODE_1004, the key the Javadoc on that constant marks as the
        // common province, city and county picker.
        array.put(HANDLER_MSG_CODE_1004, rlistener.get());

        Intent intent = new Intent(context, ManualCitySelectActivity.class);
        // enableSave is always false on this path, unlike startManualCtiyListActivity, where the
        // caller chooses it.
        intent.putExtra("enableSave", false);
        // Per the Javadoc, isProvince decides whether tapping a city in the list finishes the
        // selection.
        intent.putExtra("isProvince", isProvince);
        startActivityDefault(context, intent);

    }

    /**
     * 留言页面搜索
     *
     * @param context
     */
    public static void startCommentSearchActivity(Activity context, int pageType) {
        Intent intent = new Intent(context, CommonSearchActivity.class);
        // pageType is forwarded so that one search screen can serve several pages.
        intent.putExtra("pageType", pageType);
        startActivityDefault(context, intent);
    }

    /**
     * 拉起协议
     */
    public static void openAgreementActivity(Activity context, String type) {
        Intent intent = new Intent(context, AgreementActivity.class);
        // type selects which agreement AgreementActivity displays.
        intent.putExtra("type", type);
        startActivityDefault(context, intent);
    }

    /**
     * 启动科目选择页面
     * 0:全部科目
     * 1:已开通科目
     */
    public static void startClazzListActivity(Activity context, int type) {
        Intent intent = new Intent(context, ClazzListActivity.class);
        // Per the Javadoc, start_type 0 lists all subjects and 1 lists only the subjects already
        // opened.
        intent.putExtra("start_type", type);
        startActivityDefault(context, intent);
    }

    /**
     * 搜索学校结果
     *
     * @param context
     */
    public static void startSchoolListActivity(Activity context, String kewWord) {
        Intent intent = new Intent(context, SearchSchoolResultActivity.class);
        // The search text is put under keyWord.
        intent.putExtra("keyWord", kewWord);
        startActivityDefault(context, intent);
    }

    /**
     * 该页面最新显示文章
     */
    public static void startArticleListActivity(Activity context, int type, String title, @Nullable String keyWord, @Nullable String articleType) {
        // keyWord and articleType may be null. putExtra stores a null String as is, so the target
        // reads null rather than a missing key.
        Intent intent = new Intent(context, ArticleListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("keyWord", keyWord);
        intent.putExtra("articleType", articleType);
        intent.putExtra("title", title);
        startActivityDefault(context, intent);
    }

    /**
     * 地图搜索
     *
     * @param context
     */
    public static void startSearchForResultActivity(Activity context, int code, IntentCallBack listener) {
        SoftReference<IntentCallBack> rlistener = new SoftReference(listener);
        // The map search result is returned through the listener registered under the caller's
        // code, not through a request code.
        array.put(code, rlistener.get());
        Intent intent = new Intent(context, MapSearchActivity.class);
        startActivityDefault(context, intent);
    }

    /**
     * 启动web
     *
     * @param context
     * @param bean
     */
    public static void startWebComActivity(Context context, WebTypeBean bean) {
        Intent intent = new Intent(context, WebComActivity.class);
        // WebTypeBean goes in under source_bean; it can be put as an extra only because it is
        // Serializable or Parcelable.
        intent.putExtra("source_bean", bean);
        startActivityDefault(context, intent);
    }

    /**
     * 启动界面解析富文本
     */
    public static void startCommonHTMLTextActivity(Context context, final String type, final String title, final String content) {
        // The three strings go through unchanged; content is the rich text that
        // CommonHTMLTextActivity renders.
        Intent intent = new Intent(context, CommonHTMLTextActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        startActivityDefault(context, intent);
    }

    /**
     * 启动web
     *
     * @param context
     * @param bean
     * @param hideBar
     */
    public static void startWebComActivity(Context context, WebTypeBean bean, boolean hideBar) {
        // Same as the two-argument startWebComActivity, plus the hideBar extra. The shorter
        // overload omits hideBar entirely.
        Intent intent = new Intent(context, WebComActivity.class);
        intent.putExtra("source_bean", bean);
        intent.putExtra("hideBar", hideBar);
        startActivityDefault(context, intent);
    }

    /**
     * Starts FullScreenActivity with no extras.
     */
    public static void startFullScreenActivity(Activity context) {
        Intent intent = new Intent(context, FullScreenActivity.class);
        startActivityDefault(context, intent);
    }

    /**
     * 预览已选图片
     */
    public static void openImageFromPhone(Activity context, int position, ArrayList<ImageItem> images, OnImageSelectedListener listener) {
        SoftReference<IntentCallBack> rlistener = new SoftReference(listener);
        // Registered under REQUEST_CODE_PREVIEW_IMAGE. This key is separate from the selection
        // key, so a preview callback and a selection callback can both be stored at once.
        array.put(REQUEST_CODE_PREVIEW_IMAGE, rlistener.get());
        // Configures the object returned by ImagePicker.getInstance(). The setters change that
        // object's state rather than the Intent.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        // The focus box of 800 by 800 and the output of 1000 by 1000 are both square, so the
        // rectangle style yields square crops.
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
        // Single mode is set even though this path only previews the passed images.
        imagePicker.setMultiMode(false);
        Intent intentPreview = new Intent(context, ImagePreviewDelActivity.class);
        // The images are passed in full, with the position of the one to show first and
        // EXTRA_FROM_ITEMS set to true.
        intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, images);
        intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
        intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
        // Calls startActivityForResult directly, which is why this method takes an Activity. The
        // result reaches the caller's onActivityResult with request code 1003, while the listener
        // sits in array under 281.
        context.startActivityForResult(intentPreview, 1003);

    }

    /**
     * 从手机选择图片
     */
    public static void SelectImageFromPhone(Context context, boolean firstOpenCamera, boolean isCrop, OnImageSelectedListener listener) {
        SoftReference<IntentCallBack> rlistener = new SoftReference(listener);
        // Shares REQUEST_CODE_SELECT_IMAGE with SelectImagesFromPhone, so only the most recent of
        // the two calls has its listener in that slot.
        array.put(REQUEST_CODE_SELECT_IMAGE, rlistener.get());
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideLoader());
        imagePicker.setShowCamera(true);
        // isCrop switches cropping on or off. When it is on, the square focus and output sizes set
        // below apply.
        imagePicker.setCrop(isCrop);
        imagePicker.setSaveRectangle(true);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
        // Single mode is set, so the grid returns at most one image.
        imagePicker.setMultiMode(false);
        Intent intent = new Intent(context, ImageGridActivity.class);
        // firstOpenCamera travels as EXTRA_TAKE.
        intent.putExtra(ImagePicker.EXTRA_TAKE, firstOpenCamera);
        startActivityDefault(context, intent);
    }

    /**
     * 从手机选择图片
     */
    public static void SelectImagesFromPhone(Context context, boolean firstOpenCamera, int maxImgCount, ArrayList<ImageItem> images, OnImageSelectedListener listener) {
        SoftReference<IntentCallBack> rlistener = new SoftReference(listener);
        // Same key as SelectImageFromPhone.
        array.put(REQUEST_CODE_SELECT_IMAGE, rlistener.get());
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideLoader());
        imagePicker.setShowCamera(true);
        // maxImgCount caps the number of images that can be picked in multi mode.
        imagePicker.setSelectLimit(maxImgCount);
        // Only camera, limit, crop and mode are set on this path; the style, focus, output and
        // rectangle settings keep whatever values the picker object already holds.
        imagePicker.setCrop(false);
        imagePicker.setMultiMode(true);
        Intent intent = new Intent(context, ImageGridActivity.class);
        intent.putExtra(ImagePicker.EXTRA_TAKE, firstOpenCamera);
        // The images already chosen are passed as a Parcelable list, which ImageItem must support
        // for putParcelableArrayListExtra to accept them.
        intent.putParcelableArrayListExtra(ImagePicker.EXTRA_IMAGES, images);
        startActivityDefault(context, intent);
    }


    /**
     * 拉起文章详情界面
     */
    public static void openArticleDetail(Context context, int article_id) {
        // Only article_id is sent, so ArticleDetailActivity has to load the article itself.
        // Compare openPublicArticleDetailLayout below.
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("article_id", article_id);
        startActivityDefault(context, intent);
    }

    /**
     * Opens ArticleDetailActivity with the whole article supplied by the caller instead of an id.
     */
    public static void openPublicArticleDetailLayout(Context context, String title, String content, String userAvator, String userName, String createTime, String readTimes) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        // The type 1 extra distinguishes this content-carrying launch from the id-only launch in
        // openArticleDetail, which sends no type.
        intent.putExtra("type", 1);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("userAvator", userAvator);
        intent.putExtra("userName", userName);
        intent.putExtra("createTime", createTime);
        intent.putExtra("readTimes", readTimes);
        startActivityDefault(context, intent);
    }

    /**
     * 通用单选子项选择
     *
     * @param context
     * @param type
     * @param listener
     */
    public static void startCommonSelectActivity(Context context, int type, IntentCallBack listener) {
        SoftReference<IntentCallBack> rlistener = new SoftReference(listener);
        // The key comes from CommonSelectActivity.MSG_CODE, so launcher and screen refer to the
        // same constant.
        array.put(CommonSelectActivity.MSG_CODE, rlistener.get());
        Intent intent = new Intent(context, CommonSelectActivity.class);
        intent.putExtra("source_type", type);
        startActivityDefault(context, intent);
    }

    /**
     * 启动科目选择
     */
    public static void SelectSubject(Context context, int gradeId, IntentCallBack callBack) {
        SoftReference<IntentCallBack> rlistener = new SoftReference(callBack);
        // The key comes from SubjectSelectActivity.SELECT_SUBJECT.
        array.put(SubjectSelectActivity.SELECT_SUBJECT, rlistener.get());
        Intent intent = new Intent(context, SubjectSelectActivity.class);
        // gradeId is an int here and goes in under grade_id.
        intent.putExtra("grade_id", gradeId);
        startActivityDefault(context, intent);
    }

    /**
     * 打开二维码扫描
     *
     * @param context
     * @param type     扫描目标的类型
     * @param listener
     */
    public static void openQRCodeScanner(Context context, int type, IntentCallBack<QRCodeActivity.QRScanResultBean> listener) {
        SoftReference<IntentCallBack> rlistener = new SoftReference(listener);
        // The literal key 16 sits apart from the named constants, so code that reads this slot has
        // to use the same number.
        array.put(16, rlistener.get());
        Intent intent = new Intent(context, QRCodeActivity.class);
        // Per the Javadoc, scanType tells QRCodeActivity what kind of target is being scanned.
        intent.putExtra("scanType", type);
        startActivityDefault(context, intent);
    }

    /**
     * Starts SchoolNoFindActivity with no extras.
     */
    public static void startSchoolNoFindActivity(Activity context) {
        Intent intent = new Intent(context, SchoolNoFindActivity.class);
        startActivityDefault(context, intent);
    }

    public static void startPhotoActivity(Activity context, String id) {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("photo_id", id);
        startActivityDefault(context, intent);
    }

    /**
     * Sends the photo id along with the picture count and title, so the detail screen has its
     * header values before any data arrive.
     */
    public static void startPhotoDetailActivity(Activity context, String id, int picNumber, String title) {
        Intent intent = new Intent(context, PhotoDetailActivity.class);
        intent.putExtra("pic_number", picNumber);
        intent.putExtra("pic_title", title);
        intent.putExtra("photo_detail_id", id);
        startActivityDefault(context, intent);
    }


    public static void startCourseSearchResultActivity(Activity context, String keyword) {
        Intent intent = new Intent(context, CourseSearchResultActivity.class);
        intent.putExtra("keyword", keyword);
        startActivityDefault(context, intent);
    }

    /**
     * Wraps the id in a Bundle and copies it with putExtras; the result is the same course_id
     * String extra that putExtra would give.
     */
    public static void startCourseDetailActivity(Context context, String id) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("course_id", id);
        intent.putExtras(bundle);
        startActivityDefault(context, intent);
    }

    /**
     * 类型选择
     *
     * @param context
     * @param type
     * @param listener
     */
    public static void startCommentTypeActivity(Activity context, int type, IntentCallBack listener) {
        SoftReference<IntentCallBack> rlistener = new SoftReference(listener);
        // The key comes from CommonTypeActivity.REQUEST_CODE_COMMENT_TYPE.
        array.put(CommonTypeActivity.REQUEST_CODE_COMMENT_TYPE, rlistener.get());
        Intent intent = new Intent(context, CommonTypeActivity.class);
        // type tells CommonTypeActivity which category list to show.
        intent.putExtra("type", type);
        startActivityDefault(context, intent);
    }

    /**
     * 启动第三方应用
     *
     * @param context
     * @param pkg
     */
    public static void startThreeApp(Context context, String pkg) {
        // Starts another installed app by its package name. It checks twice: first whether the
        // package is installed, then whether it has a launch Intent.
        if (Utils.isPkgInstalled(context, pkg)) {
            PackageManager pm = context.getPackageManager();
            // getLaunchIntentForPackage returns null when the package has no launchable activity,
            // even if it is installed.
            Intent intent = pm.getLaunchIntentForPackage(pkg);
            if (intent == null) {
                // The same not-installed message is given for both failures, so the caller cannot
                // tell them apart.
                Toast.makeText(context, "未安装该三方应用", Toast.LENGTH_SHORT);
            } else {
                // Starts the app directly rather than through startActivityDefault.
                context.startActivity(intent);
            }
        } else {
            Toast.makeText(context, "未安装该三方应用", Toast.LENGTH_SHORT);
        }

    }

    public static void startMsgListActivity(Activity context, int msgType) {
        Intent intent = new Intent(context, MsgListActivity.class);
        intent.putExtra("msgType", msgType);
        startActivityDefault(context, intent);
    }

    public static void startMsgDetailActivity(Activity context, Long msgId) {
        Intent intent = new Intent(context, MsgDetailActivity.class);
        // A Long argument binds to putExtra(String, Serializable), because overload resolution
        // picks that overload before any unboxing, so a null msgId is stored as is.
        intent.putExtra("msgId", msgId);
        startActivityDefault(context, intent);
    }

    public static void startVideoPlayerActivity(Context context, VideoPlayingBean playingBean, String title, IntentCallBack callBack) {
        SoftReference<IntentCallBack> rlistener = new SoftReference(callBack);
        // The two video overloads register under 1005, and the live launcher below registers under
        // 1006.
        array.put(HANDLER_MSG_CODE_1005, rlistener.get());
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("playingBean", playingBean);
        // The value of live_type separates this path, 9, from startLivePlayerActivity, which sends
        // 8.
        intent.putExtra("live_type", 9);
        startActivityDefault(context, intent);
    }

    /**
     * Plays a plain URL instead of a VideoPlayingBean. progress is forwarded so that playback can
     * start from a saved position.
     */
    public static void startVideoPlayerActivity(Context context, String url, String title, int progress, IntentCallBack callBack) {
        SoftReference<IntentCallBack> rlistener = new SoftReference(callBack);
        array.put(HANDLER_MSG_CODE_1005, rlistener.get());
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("progress", progress);
        intent.putExtra("live_type", 9);
        startActivityDefault(context, intent);
    }


    public static void startLivePlayerActivity(Context context, VideoPlayingBean playingBean, String title, IntentCallBack callBack) {
        SoftReference<IntentCallBack> rlistener = new SoftReference(callBack);
        // Uses its own key, 1006, so a live session's callback does not overwrite a video
        // callback.
        array.put(HANDLER_MSG_CODE_1006, rlistener.get());
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("playingBean", playingBean);
        intent.putExtra("title", title);
        // live_type 8 marks this launch apart from the two video launches, which send 9.
        intent.putExtra("live_type", 8);
        startActivityDefault(context, intent);
    }

    public static void startPostDetailActivity(Context context, boolean replyFlag, boolean sponsorFlag, int postId, long bbsId, int type, long creatorId, ArrayList<String> imgs) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra("post_id", postId);
        // bbsId is a long parameter but goes in as its String form, while postId and creatorId
        // stay numeric.
        intent.putExtra("bbs_id", String.valueOf(bbsId));
        intent.putExtra("bbs_type", type);
        intent.putExtra("creator_id", creatorId);
        intent.putExtra("replyFlag", replyFlag);
        intent.putExtra("sponsorFlag", sponsorFlag);
        startActivityDefault(context, intent);
    }

    /**
     * Opens one forum list; the long flag list is passed straight into extras.
     */
    public static void startForumListActivity(Activity context, String title, int type, Long schoolId, Long bbsForumId, boolean publish, boolean sponsorFlag, boolean replyFlag,int voteNum) {
        Intent intent = new Intent(context, ForumListActivity.class);
        intent.putExtra("title", title);
        // The Long ids bind to the Serializable overload of putExtra, so null values are kept.
        intent.putExtra("bbsForumId", bbsForumId);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("type", type);
        // The flag is inverted: publish true sends publishFlag false, and publish false sends
        // publishFlag true.
        intent.putExtra("publishFlag", !publish);
        intent.putExtra("sponsorFlag", sponsorFlag);
        intent.putExtra("replyFlag", replyFlag);
        intent.putExtra("voteNum",voteNum);
        startActivityDefault(context, intent);
    }

    /**
     * The long schoolId goes in as a primitive long extra.
     */
    public static void SchoolForumActivity(Activity context, long schoolId) {
        Intent intent = new Intent(context, SchoolForumActivity.class);
        intent.putExtra("schoolId", schoolId);
        startActivityDefault(context, intent);
    }

    /**
     * @param context
     * @param bbsForumId
     * @param sendType   0 : 模块 1：课程学习
     */
    public static void startSendForumCommentActivity(Activity context, int sendType, Long bbsForumId) {
        // Per the Javadoc, sendType 0 means a forum module and 1 means course study; this overload
        // carries the forum id.
        Intent intent = new Intent(context, SendForumCommentActivity.class);
        intent.putExtra("sendType", sendType);
        intent.putExtra("bbsForumId", bbsForumId);
        startActivityDefault(context, intent);
    }

    /**
     * The overload for rated comments: it sends rating and content instead of a forum id, and the
     * target tells the two apart through sendType.
     */
    public static void startSendForumCommentActivity(Activity context, int sendType, float rating, String content) {
        Intent intent = new Intent(context, SendForumCommentActivity.class);
        intent.putExtra("sendType", sendType);
        intent.putExtra("rating", rating);
        intent.putExtra("content", content);
        startActivityDefault(context, intent);
    }


    /**
     * 发布评论
     *
     * @param id
     * @param context
     */
    public static void startReleaseCommentsActivity(String id, int type, Activity context) {
        // id and type name the object that the comment is released on.
        Intent intent = new Intent(context, ReleaseCommentsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        startActivityDefault(context, intent);
    }

    /**
     * Calls context.startActivity directly rather than startActivityDefault, as do the two voting
     * launchers below.
     */
    public static void startPublishVoteActivity(String forumId,int maxOptionsNum, Activity context) {
        Intent intent = new Intent(context, PublishVoteActivity.class);
        intent.putExtra("forumId",forumId);
        intent.putExtra("maxOptionsNum",maxOptionsNum);
        context.startActivity(intent);
    }

    /**
     * The vote draft goes in under bundle together with the option cap.
     */
    public static void startVotingOptionsActivity(PublishVoteBean bean,int maxOptionsNum, Activity context) {
        Intent intent = new Intent(context, VotingOptionsActivity.class);
        intent.putExtra("maxOptionsNum",maxOptionsNum);
        intent.putExtra("bundle",  bean);
        context.startActivity(intent);
    }

    /**
     * Passes the same bean under bundle to VotingPropertyActivity.
     */
    public static void startVotingPropertyActivity(PublishVoteBean bean, Activity context) {
        Intent intent = new Intent(context, VotingPropertyActivity.class);
        intent.putExtra("bundle",  bean);
        context.startActivity(intent);
    }

    /**
     * Here, and in startEduActivity, startAnswer and startMyAnswer below, title, id and type are
     * forwarded unchanged to their list screens.
     */
    public static void startPsyTypeActivity(Context context, String title, int id, int type) {
        Intent intent = new Intent(context, PsyTypeListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        startActivityDefault(context, intent);
    }

    public static void startEduActivity(Context context, String title, int id, int type) {
        Intent intent = new Intent(context, ProblemActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        startActivityDefault(context, intent);
    }

    public static void startAnswer(Context context, int id, int type) {
        Intent intent = new Intent(context, AnswerActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        startActivityDefault(context, intent);
    }

    public static void startMyAnswer(Context context, int type) {
        Intent intent = new Intent(context, MyAnswerActivity.class);
        intent.putExtra("type", type);
        startActivityDefault(context, intent);
    }

    /**
     * search_type 0 marks the plain list, and the overload below sends 1 together with the
     * keyword.
     */
    public static void startMyQuestionList(Context context, int type) {
        Intent intent = new Intent(context, MyQuestionListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("search_type", 0);
        startActivityDefault(context, intent);
    }

    /**
     * The search variant of startMyQuestionList; keyWord is sent only here.
     */
    public static void startMyQuestionList(Context context, int type, String keyWord) {
        Intent intent = new Intent(context, MyQuestionListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("search_type", 1);
        intent.putExtra("keyWord", keyWord);
        startActivityDefault(context, intent);
    }

    public static void startSearchResultChinaSchool(Context context, String keyWord) {
        Intent intent = new Intent(context, SearchChinaSchoolListActivity.class);
        intent.putExtra("keyWord", keyWord);
        startActivityDefault(context, intent);
    }

    /**
     * byPusher is forwarded so that InvitationActivity knows whether the launch came from a push.
     */
    public static void startInvitation(Context context, String id, int type, boolean byPusher) {
        Intent intent = new Intent(context, InvitationActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("byPusher", byPusher);
        startActivityDefault(context, intent);
    }

    public static void startReleaseProblem(Context context, int type) {
        Intent intent = new Intent(context, ReleaseProblemActivity.class);
        intent.putExtra("type", type);
        startActivityDefault(context, intent);
    }

    public static void startAchievementEntrance(Context context, int type) {
        Intent intent = new Intent(context, ResultInquiryActivity.class);
        intent.putExtra("type", type);
        startActivityDefault(context, intent);
    }

    public static void startAchievement(Context context, int type) {
        Intent intent = new Intent(context, AchievementActivity.class);
        intent.putExtra("type", type);
        startActivityDefault(context, intent);
    }

    /**
     * Sends only question_id. The overload below adds reviewStatus, and
     * afterQuestionDetailActivity adds byPusher as well.
     */
    public static void startQuestionDetailActivity(Context context, String questionId) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra("question_id", questionId);
        startActivityDefault(context, intent);
    }

    public static void startQuestionDetailActivity(Activity context, String questionId, int reviewStatus) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra("question_id", questionId);
        intent.putExtra("reviewStatus", reviewStatus);
        startActivityDefault(context, intent);
    }

    /**
     * Fixes byPusher to true and reviewStatus to 0 for a launch that follows a push.
     */
    public static void afterQuestionDetailActivity(Activity context, String questionId) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra("question_id", questionId);
        intent.putExtra("byPusher", true);
        intent.putExtra("reviewStatus", 0);
        startActivityDefault(context, intent);
    }

    /**
     * Mirrors startQuestionDetailActivity, but opens CareerQuestionActivity.
     */
    public static void startCareerQuestionActivity(Context context, String questionId) {
        Intent intent = new Intent(context, CareerQuestionActivity.class);
        intent.putExtra("question_id", questionId);
        startActivityDefault(context, intent);
    }

    public static void startCareerQuestionActivity(Activity context, String questionId, int reviewStatus) {
        Intent intent = new Intent(context, CareerQuestionActivity.class);
        intent.putExtra("question_id", questionId);
        intent.putExtra("reviewStatus", reviewStatus);
        startActivityDefault(context, intent);
    }

    /**
     * Like afterQuestionDetailActivity, with byPusher true and reviewStatus 0 for the career
     * question screen.
     */
    public static void afterCareerQuestionActivity(Activity context, String questionId) {
        Intent intent = new Intent(context, CareerQuestionActivity.class);
        intent.putExtra("question_id", questionId);
        intent.putExtra("byPusher", true);
        intent.putExtra("reviewStatus", 0);
        startActivityDefault(context, intent);
    }

    /**
     * Sends one answer and its counters to AnswerDetailActivity.
     */
    public static void startAnswerDetailActivity(Context context, int infoId, int id, String content, List<String> list, String questionId, int userType, int userId, int nums, int thumbTimes, int downTimes) {
        Intent intent = new Intent(context, AnswerDetailActivity.class);
        intent.putExtra("infoId", infoId);
        intent.putExtra("id", id);
        intent.putExtra("content", content);
        // list must be an ArrayList: the cast throws ClassCastException for any other List
        // implementation, while null passes.
        intent.putStringArrayListExtra("list", (ArrayList<String>) list);
        intent.putExtra("questionId", questionId);
        intent.putExtra("nums", nums);
        intent.putExtra("thumbTimes", thumbTimes);
        intent.putExtra("downTimes", downTimes);
        // userType and userId are ints but are sent as strings, so the target reads them with
        // getStringExtra; 7, for example, arrives as "7".
        intent.putExtra("userType", String.valueOf(userType));
        intent.putExtra("userId", String.valueOf(userId));
        startActivityDefault(context, intent);
    }

    /**
     * Same extras and casts as startAnswerDetailActivity, but the target is CareerAnswerActivity.
     */
    public static void startCareerAnswerActivity(Context context, int infoId, int id, String content, List<String> list, String questionId, int userType, int userId, int nums, int thumbTimes, int downTimes) {
        Intent intent = new Intent(context, CareerAnswerActivity.class);
        intent.putExtra("infoId", infoId);
        intent.putExtra("id", id);
        intent.putExtra("content", content);
        intent.putStringArrayListExtra("list", (ArrayList<String>) list);
        intent.putExtra("questionId", questionId);
        intent.putExtra("nums", nums);
        intent.putExtra("thumbTimes", thumbTimes);
        intent.putExtra("downTimes", downTimes);
        intent.putExtra("userType", String.valueOf(userType));
        intent.putExtra("userId", String.valueOf(userId));
        startActivityDefault(context, intent);
    }

    public static void startVolSchoolIntroduceActivity(Context context) {
        Intent intent = new Intent(context, VolunteerSchoolIntroduceActivity.class);
        startActivityDefault(context, intent);
    }

    /**
     * The volunteer school id goes in as an int under id.
     */
    public static void startVolSchoolDetailActivity(Context context, int id) {
        Intent intent = new Intent(context, VolunteerSchoolDetailActivity.class);
        intent.putExtra("id", id);
        startActivityDefault(context, intent);
    }

    public static void startPsyListActivity(Context context, EduGuidanceType eduGuidanceType) {
        Intent intent = new Intent(context, PsychologicalActivity.class);
        // The enum goes in through the Serializable overload of putExtra, since every Java enum is
        // Serializable.
        intent.putExtra("type", eduGuidanceType);
        startActivityDefault(context, intent);
    }

    /**
     * Calls context.startActivity directly. The pictures go in as a String ArrayList under pics.
     */
    public static void startAddClassificationActivity(String title, String content, ArrayList<String> pics, int type, Activity context) {
        Intent intent = new Intent(context, AddClassificationActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("type", type);
        intent.putStringArrayListExtra("pics", pics);
        context.startActivity(intent);
    }

    /**
     * 确认订单
     *
     * @param context
     * @param type            课程类型（0：公益课，1：升学课，2：培训课，3：辅导课）
     * @param courseName      课程名称,
     * @param courseBigenTime
     * @param isEduCourse     判断是否为教育课程
     * @param courseTeacher
     * @param courseId        课程id
     */
    public static void confirmCourseOrder(Activity context, @NonNull int type, @NonNull String courseName, @NonNull String courseBigenTime, @NonNull String isEduCourse, @NonNull String courseTeacher, @NonNull String courseId) {
        // Every extra is set before the switch, so each branch that launches sends the same data.
        Intent intent = new Intent();
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseType", type);
        intent.putExtra("isEduCourse", isEduCourse);
        intent.putExtra("courseName", courseName);
        intent.putExtra("courseBigenTime", courseBigenTime);
        intent.putExtra("courseTeacher", courseTeacher);
        // Per the Javadoc, type 1 goes to OrderTheOrderActivity, types 2 and 3 go to
        // OrderConfirmActivity, and 0 or any other value launches nothing.
        switch (type) {
            //升学课
            case 1:
                intent.setClass(context, OrderTheOrderActivity.class);
                startActivityDefault(context, intent);
                break;
            //培训课
            case 2:
                intent.setClass(context, OrderConfirmActivity.class);
                startActivityDefault(context, intent);
                break;
            //辅导课
            case 3:
                intent.setClass(context, OrderConfirmActivity.class);
                startActivityDefault(context, intent);
                break;
            // Type 0, described in the Javadoc as a free course, falls through to here and starts
            // no order screen.
            default:
                break;
        }
    }

    /**
     * 启动志愿者申请预约咨询
     *
     * @param context
     */
    public static void startReservationActivity(Activity context, String schoolId) {
        Intent intent = new Intent();
        // The school id goes in before setClass; the order does not matter, since both finish
        // before the launch.
        intent.putExtra("school_id", schoolId);
        intent.setClass(context, ReservationActivity.class);
        startActivityDefault(context, intent);
    }

    /**
     * Opens the detail page for a school or an agency. type 0 sends school_id, and type 1 sends
     * agency_id.
     */
    public static void startAgencyDetailActivity(Context context, int type, String agencyId) {
        Intent intent = new Intent();
        // The id is put under a different key for each target, so the two detail screens read
        // different extras.
        if (type == 0) {
            intent.setClass(context, SchoolDetailActivity.class);
            intent.putExtra("school_id", agencyId);
        } else if (type == 1) {
            intent.setClass(context, AgencyDetailActivity.class);
            intent.putExtra("agency_id", agencyId);
        }
        // For a type other than 0 or 1, the Intent reaches this call with neither a target class
        // nor an extra.
        startActivityDefault(context, intent);
    }

    /**
     * 是否 启用移动网络播放
     */
    public static void enablePlayer(Activity activity, OnSelectedListener listener) {
        // Decides whether video may play and reports the decision through listener.onSeected. On a
        // non-mobile network it answers true at once.
        if (PhoneUtils.isMobileNetwork()) {
            // The stored preference defaults to false, so without a saved choice the dialog branch
            // runs.
            if (SharedPreferencesUtil.getInstance().getPrefBoolean("enable_play_video_by_mobile_network", false)) {
                Toast.makeText(activity, "当前为移动网络，请注意您的流量消耗", Toast.LENGTH_LONG);
                // With the preference set, playback goes ahead at once, after the traffic warning.
                listener.onSeected(true);
            } else {
                // The answer arrives only when a dialog button is clicked, so this branch calls
                // the listener later and not during enablePlayer.
                EasyDiaLog.getInstance(activity).setTitle("请注意").setMessage("当前为移动网络，继续播放会消耗您的流量，是否继续播放?")
                        .setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                            @Override
                            public void onCancleBtnClick(View v) {
                                // Cancel answers false, so the caller should not play.
                                listener.onSeected(false);
                            }

                            @Override
                            public void onOKBtnClick(View v) {
                                // OK answers true for this one playback; the preference is not
                                // written here, so the dialog appears again next time.
                                listener.onSeected(true);
                            }
                        }).show();
            }
        } else {
            // Not a mobile network, so the listener is told true without any prompt.
            listener.onSeected(true);
        }
    }

    /**
     * 考试管理
     *
     * @param mContext
     */
    public static void openExamManager(Context mContext) {
        // Starts ExamManagerActivity with no extras; openParentExamManager adds a studentId.
        Intent intent = new Intent(mContext, ExamManagerActivity.class);
        UIHelper.startActivityDefault(mContext, intent);
    }

    /**
     * Reports an advertisement click and opens what the ad points to, chosen by bean.getAdvType().
     */
    public static void openAdDetails(Context mContext, AdvBean.ObjectBean bean) {
        // A null bean does nothing at all, not even the read report.
        if (bean != null) {
            // The read report is sent first, and its reply is ignored, since onSuccess is empty.
            // Navigation below does not wait for it.
            CommonApi.readAdDetails(mContext, bean.getId(), new OkHttpCallback<BaseBean>(BaseBean.class) {
                @Override
                public void onSuccess(BaseBean baseBean) {

                }
            });
            // mContext is still held by the parameter, so softReference.get() returns the same
            // context in every branch below.
            SoftReference<Context> softReference = new SoftReference<>(mContext);
            // For the types 0 to 10 the meaning of getClickUrl() changes with the case; any other
            // type opens nothing beyond the read report.
            switch (bean.getAdvType()) {
                // Type 0: clickUrl is treated as a package name and handed to startThreeApp.
                case 0:
                    startThreeApp(softReference.get(), bean.getClickUrl());
                    break;
                // Type 1: clickUrl is a web address. An empty or null one opens nothing.
                case 1:
                    if (!TextUtils.isEmpty(bean.getClickUrl())) {
                        WebTypeBean webTypeBean = new WebTypeBean();
                        webTypeBean.setUrl(bean.getClickUrl());
                        startWebComActivity(softReference.get(), webTypeBean);
                    }
                    break;
                // Type 2: after the login check, clickUrl must be numeric, and it is then opened
                // as a school detail through startAgencyDetailActivity with type 0.
                case 2:
                 if(CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(softReference.get())) {
                     String schoolId = bean.getClickUrl();
                     // isNumericAndToast guards each id branch, so a non-numeric id such as "abc"
                     // opens nothing.
                     if (Utils.isNumericAndToast(softReference.get(), schoolId)) {
                         UIHelper.startAgencyDetailActivity(softReference.get(), 0, schoolId);
                     }
                 }
                    break;
                // Type 3: clickUrl is a course id. It stays a String, but it must pass the numeric
                // check.
                case 3:
                    if(CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(softReference.get())) {
                        String subjectId = bean.getClickUrl();
                        if (Utils.isNumericAndToast(softReference.get(), subjectId)) {
                            startCourseDetailActivity(softReference.get(), subjectId);
                        }
                    }
                    break;
                // Type 4: clickUrl is an article id and is parsed to int for openArticleDetail.
                case 4:
                    if(CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(softReference.get())) {
                        String newsId = bean.getClickUrl();
                        if (Utils.isNumericAndToast(softReference.get(), newsId)) {
                            // parseInt runs only after the numeric check, so "42" opens article
                            // 42.
                            openArticleDetail(softReference.get(), Integer.parseInt(newsId));
                        }
                    }
                    break;
                // Types 5 to 10 need only the login check, because they open fixed screens and
                // ignore clickUrl.
                case 5:
                    if(CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(softReference.get())) {
                        startActivityDefault(softReference.get(), new Intent(softReference.get(), ExchangeForumActivity.class));
                    }
                    break;
                // Type 6 opens EduGuideFragment through PublicEmptyActivity.
                case 6:
                    if(CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(softReference.get())) {
                        startEduGuideActivity(softReference.get());
                    }
                    break;
                case 7:
                    if(CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(softReference.get())) {
                        startActivityDefault(softReference.get(), new Intent(softReference.get(), EducationConsultationActivity.class));
                    }
                    break;
                case 8:
                    if(CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(softReference.get())) {
                        startActivityDefault(softReference.get(), new Intent(softReference.get(), CareerPlanningActivity.class));
                    }
                    break;
                // Type 9 opens DiscoveryCourseFragment through PublicEmptyActivity.
                case 9:
                    if(CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(softReference.get())) {
                        startDiscoveryCourseActivity(softReference.get());
                    }
                    break;
                case 10:
                    if(CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(softReference.get())) {
                        startActivityDefault(softReference.get(), new Intent(softReference.get(), VolunteerActivity.class));
                    }
                    break;
            }
        }

    }

    /**
     * 家长考试管理
     *
     * @param mContext
     */
    public static void openParentExamManager(Context mContext, String studentId) {
        // Same screen as openExamManager, with studentId added.
        final Intent intent = new Intent(mContext, ExamManagerActivity.class);
        intent.putExtra("studentId", studentId);
        UIHelper.startActivityDefault(mContext, intent);
    }

    /**
     * 图片观察者
     *
     * @param mContext
     */
    public static void openPhotoViewer(Context mContext, ArrayList<String> data, int position) {
        // Opens the photo viewer at position within data; the list goes under pics and the index
        // under current.
        final Intent intent = new Intent(mContext, PhotoViewActivity.class);
       intent.putStringArrayListExtra("pics",data);
        intent.putExtra("current",position);
        UIHelper.startActivityDefault(mContext, intent);
    }

    /**
     * 启动用户主页
     * userHomeActivity
     */
    public static void startUserHomePageActivity(String id, int userType, Context context) {
        // && binds tighter than ||. The first operand is true only when id is "0" and userType is
        // 0, and it then skips both login and sign checks; for example, id "0" with userType 1
        // falls through to them.
        if (TextUtils.equals(id, String.valueOf(userType)) && TextUtils.equals(id, "0")
                || (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(context) && CheckLoginAndSignStateUtils.checkSignStatus(context))) {
            Intent intent = new Intent(context, UserHomeNewActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("userType", String.valueOf(userType));
            // Calls context.startActivity directly. userType goes in as a String, so 2 arrives as
            // "2".
            context.startActivity(intent);
        }
    }

    /**
     * 启动成绩修改
     */
    public static void startResultModificationActivity(int type, int gradeId, String gradeName, ResultModificationActivity.ModificationResult result, Activity context, IntentCallBack<ResultModificationActivity.ModificationResult> callBack) {
        SoftReference<IntentCallBack> rlistener = new SoftReference(callBack);
        // The literal key 2304 sits apart from the named constants, so code that reads this slot
        // has to use the same number.
        array.put(2304, rlistener.get());
        Intent intent = new Intent(context, ResultModificationActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("gradeId", gradeId);
        intent.putExtra("gradeName", gradeName);
        // The current result object goes in under result; ModificationResult must be Serializable
        // or Parcelable for putExtra to accept it.
        intent.putExtra("result", result);
        context.startActivity(intent);
    }
    /**
     * 跳转查询成绩页面
     *
     * @param type
     * @param subject
     * @param context
     */
    public static void startAchievementAnalysis(SourceSelectResultBean bean, int type, String subject, int subjectFlag, String cityId, String cityName, String provinceId, String gradeName, Activity context) {
        // The selection bean goes in under bundle, and the location and grade values go in as
        // separate extras.
        Intent intent = new Intent(context, AchievementAnalysisActivity.class);
        intent.putExtra("bundle", bean);
        intent.putExtra("type", type);
        intent.putExtra("subject", subject);
        intent.putExtra("cityName", cityName);
        intent.putExtra("cityId", cityId);
        intent.putExtra("provinceId", provinceId);
        intent.putExtra("gradeName", gradeName);
        intent.putExtra("subjectFlag", subjectFlag);
        context.startActivity(intent);
    }

    /**
     * Opens the same AchievementActivity as startAchievement, but with name, gradeid and modify as
     * well as type.
     */
    public static void startAchievementto(String name, int gradeid, boolean modify, int type, Activity context) {
        Intent intent = new Intent(context, AchievementActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("gradeid", gradeid);
        intent.putExtra("modify", modify);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 打开新朋友
     *
     * @param context
     */
    public static void startNewFriendActivity(Activity context) {
        Intent intent = new Intent(context, FriendApplyActivity.class);
        startActivityDefault(context, intent);
    }

    /**
     * The whole FriendBean goes in under friend_bean.
     */
    public static void startConfirmDetailActivity(Activity context, FriendBean bean) {
        Intent intent = new Intent(context, ConfirmDetailActivity.class);
        intent.putExtra("friend_bean", bean);
        startActivityDefault(context, intent);
    }

    /**
     * id and type are sent as friend_id and friend_type, the same keys the other friend launchers
     * use.
     */
    public static void startFriendConfirmActivity(Activity context, String id, String type) {
        Intent intent = new Intent(context, SendConfirmActivity.class);
        intent.putExtra("friend_id", id);
        intent.putExtra("friend_type", type);
        startActivityDefault(context, intent);
    }

    public static void startBlackListActivity(Activity context) {
        Intent intent = new Intent(context, BlackListActivity.class);
        startActivityDefault(context, intent);
    }

    /**
     * Opens no screen; a non-null context only receives the library Toast message.
     */
    public static void startMajorDetailActivity(int id, Context context) {
        if (context != null) {
            Toast.makeText(context, "敬请期待", Toast.LENGTH_SHORT);
        }
    }

    public static void startMyFriendActivity(Activity context, int type) {
        Intent intent = new Intent(context, MyFriendActivity.class);
        intent.putExtra("friend_type", type);
        startActivityDefault(context, intent);
    }

    public static void startFriendSearchActivity(Activity context) {
        Intent intent = new Intent(context, FriendSearchActivity.class);
        startActivityDefault(context, intent);
    }

    /**
     * Calls context.startActivity directly. info is forwarded together with type.
     */
    public static void startOpinionFeedbackActivity(int type, Activity context, String info) {
        Intent intent = new Intent(context, OpinionFeedbackActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    /**
     * Calls context.startActivity directly, with the teacher id under id.
     */
    public static void startTeacherDetailActivity(Activity context, String id) {
        Intent intent = new Intent(context, TeacherDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 选择班级
     *
     * @param context
     * @param callBack
     */
    public static void SelectClass(Context context, IntentCallBack<ClassinfoBean> callBack) {
        SoftReference<IntentCallBack> rlistener = new SoftReference(callBack);
        // The key is GradeSelectActivity.SELECT_GRADE, which both SelectClass overloads share.
        array.put(GradeSelectActivity.SELECT_GRADE, rlistener.get());
        Intent intent = new Intent(context, GradeSelectActivity.class);
        startActivityDefault(context, intent);
    }

    /**
     * Same slot and screen as the one-argument SelectClass, plus type and key extras.
     */
    public static void SelectClass(Context context, int type, String key, IntentCallBack<ClassinfoBean> callBack) {
        SoftReference<IntentCallBack> rlistener = new SoftReference(callBack);
        array.put(GradeSelectActivity.SELECT_GRADE, rlistener.get());
        Intent intent = new Intent(context, GradeSelectActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("key", key);
        startActivityDefault(context, intent);
    }

    /**
     *
     * @param context
     * @param dataList
     * @param callBack 返回所选项的位置
     */
    public static void selectStringItem(Context context, ArrayList<String> dataList, IntentCallBack<Integer> callBack) {
        // Per the Javadoc, the callback receives the position of the chosen item in dataList.
        SoftReference<IntentCallBack> rlistener = new SoftReference(callBack);
        array.put(CommonStringItemSelectActivity.SELECT_COMMON, rlistener.get());
        Intent intent = new Intent(context, CommonStringItemSelectActivity.class);
        // ArrayList<String> has no typed putExtra overload, so it goes through putExtra(String,
        // Serializable).
        intent.putExtra("dataList", dataList);
        startActivityDefault(context, intent);
    }

    /**
     * 启动支付方式选择页
     *
     * @param context
     */
    public static void startPayWaySelectedActivity(Context context, String OrderNumber, Double price) {
        Intent intent = new Intent();
        // The pay screen is named through ActivityUtils rather than by class.
        ComponentName componentName = ActivityUtils.getPayWaySelectActivityComponentName();
        intent.setComponent(componentName);
        intent.putExtra("OrderNumber", OrderNumber);
        // The Double price goes in through the Serializable overload, so a null price is kept as
        // null.
        intent.putExtra("price", price);
        startActivityDefault(context, intent);
    }

    /**
     * //用户信息校验
     *
     * @param context
     */
    public static void startIdentificationActivity(Activity context,String type, IntentCallBack<IdentificationActivity.InvalidateBean> callBack) {
        SoftReference<IntentCallBack> rlistener = new SoftReference(callBack);
        // Phone verification registers under REQUEST_CODE_INVALIDATE_PHONE, and the email version
        // below registers under its own key.
        array.put(REQUEST_CODE_INVALIDATE_PHONE, rlistener.get());
        Intent intent = new Intent(context, IdentificationActivity.class);
        intent.putExtra("type",type);
        startActivityDefault(context, intent);
    }

    /**
     * //用户信息校验
     *
     * @param context
     */
    public static void startIdentificationEmailActivity(Activity context, String type, IntentCallBack<IdentificationActivity.InvalidateBean> callBack) {
        SoftReference<IntentCallBack> rlistener = new SoftReference(callBack);
        // Separate key from the phone flow, so a pending email callback and a pending phone
        // callback do not overwrite each other.
        array.put(REQUEST_CODE_INVALIDATE_EMAIL, rlistener.get());
        Intent intent = new Intent(context, EmailIdentificationActivity.class);
        intent.putExtra("type", type);
        startActivityDefault(context, intent);
    }

    /**
     * //设置地址
     *
     * @param context
     */
    public static void startSetUserAddressActivity(Activity context, String type, String nowAddress, IntentCallBack listener) {
        SoftReference<IntentCallBack> rlistener = new SoftReference(listener);
        // Only this overload registers a callback, under HANDLER_MSG_CODE_1003.
        array.put(HANDLER_MSG_CODE_1003, rlistener.get());
        Intent intent = new Intent(context, SetUserAddressActivity.class);
        intent.putExtra("type", type);
        // nowAddress lets the address screen start from the current value.
        intent.putExtra("nowAddress", nowAddress);
        startActivityDefault(context, intent);
    }


    /**
     * Opens DiscoveryCourseFragment inside PublicEmptyActivity through openPublicEmptyActivity.
     */
    public static void startDiscoveryCourseActivity(Context context) {
        openPublicEmptyActivity(context, DiscoveryCourseFragment.class.getName());
    }

    /**
     * Opens EduGuideFragment inside PublicEmptyActivity through openPublicEmptyActivity.
     */
    public static void startEduGuideActivity(Context context) {
        openPublicEmptyActivity(context, EduGuideFragment.class.getName());
    }

    /**
     * 零碎页面
     *
     * @param context
     * @param fragmentPackageName
     */
    public static void openPublicEmptyActivity(Context context, String fragmentPackageName) {
        // Opens PublicEmptyActivity to show the fragment named by fragmentPackageName.
        Intent intent = new Intent(context, PublicEmptyActivity.class);
        // The callers pass Class.getName(), so the extra holds a fully qualified class name.
        intent.putExtra("fragmentPackageName", fragmentPackageName);
        // Calls context.startActivity directly rather than startActivityDefault.
        context.startActivity(intent);
    }

    /**
     * 启动课程列表
     *
     * @param context
     */
    public static void startCourseTableListActivity(Activity context) {
        Intent intent = new Intent(context, CourseTableListActivity.class);
        startActivityDefault(context, intent);
    }

    /**
     * 启动邀约画廊
     *
     * @param context
     */
    public static void startEventsGalleryActivity(Activity context) {
        Intent intent = new Intent(context, EventsGalleryActivity.class);
        startActivityDefault(context, intent);
    }

    /**
     * @param context
     */
    public static void startEventsGalleryActivity(Activity context, String friendId, String friendType, int type) {
        // source_type and the friend identity let the gallery show one friend's events; the
        // no-argument overload above sends none of them.
        Intent intent = new Intent(context, EventsGalleryActivity.class);
        intent.putExtra("source_type", type);
        intent.putExtra("friend_id", friendId);
        intent.putExtra("friend_type", friendType);
        startActivityDefault(context, intent);
    }

    /**
     * 启动实名认证
     *
     * @param context
     */
    public static void startAuthActivity(Activity context) {
        // The auth screen is named through ActivityUtils, like the confirm-password and payment
        // screens.
        ComponentName componentName = ActivityUtils.getAuthActivityComponentName();
        Intent intent = new Intent();
        intent.setComponent(componentName);
        startActivityDefault(context, intent);
    }

    /**
     * @param context
     * @param type        0 : 新建 ，  1 编辑
     * @param userList
     * @param requestCode
     */

    public static void startEventRulesActivity(Activity context, int type, ArrayList<PublishActiveBean.Friend> userList, int requestCode) {
        // Per the Javadoc, type 0 creates rules and 1 edits them. The result comes back through
        // requestCode instead of a callback.
        Intent intent = new Intent(context, EventRulesActivity.class);
        intent.putExtra("type", type);
        // The friend list goes in through the Serializable overload, so each Friend must be
        // serializable when the Intent is parceled.
        intent.putExtra("userList", userList);
        startActivityDefault(context, intent, requestCode);
    }

    public static void startPublishEventActivity(Activity conetxt) {
        Intent intent = new Intent(conetxt, PublishEventActivity.class);
        startActivityDefault(conetxt, intent);
    }

    /**
     * @param context
     * @param selectList
     * @param listener   启动好友列表
     */
    public static void startFriendSelectListActivity(Activity context, ArrayList<PublishActiveBean.Friend> selectList, IntentCallBack<ArrayList<PublishActiveBean.Friend>> listener) {
        // The Intent is built before the callback is stored; both happen before the launch, so the
        // order has no effect.
        SoftReference<IntentCallBack> rlistener = new SoftReference(listener);
        Intent intent = new Intent(context, FriendSelectListActivity.class);
        array.put(HANDLER_MSG_CODE_1007, rlistener.get());
        // The current selection is passed in so that the list can show it already checked.
        intent.putExtra("select_list", selectList);
        startActivityDefault(context, intent);
    }

    /**
     * 启动邀约详情
     *
     * @param context
     * @param momentsBean
     */
    public static void startEventDetailActivity(Activity context, MomentsBean momentsBean) {
        Intent intent = new Intent(context, EventDetailActivity.class);
        // The whole MomentsBean goes in under moments_bean.
        intent.putExtra("moments_bean", momentsBean);
        startActivityDefault(context, intent);
    }


    /**
     * 提问选择学校
     *
     * @param context
     */
    public static void setSchoolType(Context context, IntentCallBack<SchoolTypeActivity.ResultBean> callBack) {
        SoftReference<IntentCallBack> rlistener = new SoftReference(callBack);
        // The key is SchoolTypeActivity.SET_TYPE, and the callback receives its ResultBean.
        array.put(SchoolTypeActivity.SET_TYPE, rlistener.get());
        Intent intent = new Intent(context, SchoolTypeActivity.class);
        startActivityDefault(context, intent);
    }

    /**
     * 提问选择城市
     *
     * @param context
     */
    public static void getForeignCity(Context context, IntentCallBack<ForeignCountryActivity.ResultBean> callBack) {
        SoftReference<IntentCallBack> rlistener = new SoftReference(callBack);
        // The key is ForeignCountryActivity.SET_CITY.
        array.put(ForeignCountryActivity.SET_CITY, rlistener.get());
        Intent intent = new Intent(context, ForeignCountryActivity.class);
        startActivityDefault(context, intent);
    }


    /**
     * 启动好友详情
     *
     * @param friendId
     * @param friendType
     * @param context
     */
    public static void startFriendDetailActivity(String friendId, String friendType, Context context) {
        Intent intent = new Intent(context, FriendDetailActivity.class);
        intent.putExtra("friend_id", friendId);
        intent.putExtra("friend_type", friendType);
        startActivityDefault(context, intent);
    }

    /**
     * 启动好友权限
     *
     * @param friendId
     * @param isAllow  0 : 不允许 ， 1 : 允许
     * @param context
     */
    public static void startFriendsPermissionsActivity(String friendId, String friendType, int isAllow, Context context) {
        Intent intent = new Intent(context, FriendsPermissionsActivity.class);
        intent.putExtra("friend_id", friendId);
        intent.putExtra("friend_type", friendType);
        // Per the Javadoc, friend_allow is 0 for not allowed and 1 for allowed.
        intent.putExtra("friend_allow", isAllow);
        startActivityDefault(context, intent);
    }

    /**
     * Sends the keyword to the foreign school search list; startSearchResultChinaSchool does the
     * same for domestic schools.
     */
    public static void startSearchResultForeignSchool(Context context, String keyWord) {
        Intent intent = new Intent(context, SearchForeignSchoolListActivity.class);
        intent.putExtra("keyWord", keyWord);
        startActivityDefault(context, intent);
    }

    public static void startSearchResultForumSchoolList(Context context, String keyWord) {
        Intent intent = new Intent(context, ForumSchoolListActivity.class);
        intent.putExtra("keyWord", keyWord);
        startActivityDefault(context, intent);
    }

    /**
     * The review screen is resolved through ActivityUtils.
     */
    public static void startAuthExamine(Context context) {
        Intent intent = new Intent();
        ComponentName componentName = ActivityUtils.getAuthExamineComponentName();
        intent.setComponent(componentName);
        startActivityDefault(context, intent);
    }

    /**
     * Opens the same address screen as the four-argument overload, but with no callback and no
     * current address.
     */
    public static void startSetUserAddressActivity(Context context, String type) {
        Intent intent = new Intent(context, SetUserAddressActivity.class);
        intent.putExtra("type",type);
        startActivityDefault(context, intent);
    }

    /**
     * Sends one school row from the list response so that the map can show it without another
     * lookup.
     */
    public static void startSingleMapActivity(Context context, SchoolListResponseBean.ObjectBean.ModelListBean schoolDetailBean) {
        Intent intent = new Intent(context, SingleSchoolMapActivity.class);
        intent.putExtra("schoolDetailBean",schoolDetailBean);
        startActivityDefault(context,intent);
    }

    /**
     * currentGradeId is forwarded so that the quick selector can mark the current grade.
     */
    public static void startFastSelectClazzActivity(Context context, String currentGradeId){
        Intent intent = new Intent(context, FastSelectClassActivity.class);
        intent.putExtra("currentGradeId",currentGradeId);
        startActivityDefault(context,intent);
    }

    /**
     * 启动系统百科详情界面
     * @param context
     * @param id 问题id
     */
    public static void startSystemAnswerDetailActivity(Context context, String id) {
        // Per the Javadoc, id is the question id and goes in under id.
        Intent intent =new Intent(context,SystemAnswerDetailActivity.class);
        intent.putExtra("id",id);
        startActivityDefault(context,intent);
    }

    /**
     * 设置字符串信息   设置公共方法
     */
    public static void setStringInfo(Context context, String infoTitle, String oldStr,int maxCount,int minCount, IntentCallBack<String> callBack) {
        SoftReference<IntentCallBack> rlistener = new SoftReference(callBack);
        // CommonSetStringInfoActivity keeps its key in a Kotlin companion, so Java reads it
        // through Companion.getCOMMON_SET_STRING_INFO().
        array.put(CommonSetStringInfoActivity.Companion.getCOMMON_SET_STRING_INFO(), rlistener.get());
        Intent intent = new Intent(context, CommonSetStringInfoActivity.class);
        intent.putExtra("maxCount",maxCount);
        intent.putExtra("minCount",minCount);
        // The title goes in under infoType. The max and min counts are forwarded as the length
        // limits for the edited string.
        intent.putExtra("infoType", infoTitle);
        intent.putExtra("oldStr",oldStr);
        startActivityDefault(context, intent);
    }

    /**
     * Receives enablePlayer's decision: true means playback may go ahead, false means the user
     * cancelled.
     */
    public interface OnSelectedListener {
        /**
         * The method name is spelled onSeected, and implementations must use that exact name to
         * override it.
         */
        public abstract void onSeected(boolean flag);
    }
}
