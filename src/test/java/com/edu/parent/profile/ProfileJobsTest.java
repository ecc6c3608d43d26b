/*
 * Drives the app's profile screens under Robolectric against a stub server, one user job per test,
 * and checks what the screens show and what the server's store holds afterwards. Each test seeds
 * users and rows through Users and the server store, then opens the "Me" tab. It walks from screen
 * to screen with the Me helpers and AppHost.follow, and uses AppHost.waitUntil wherever a result
 * arrives asynchronously. The class setup points the app at the server once, and a fresh process
 * is started before every test. Two private helpers read back the chosen hobby tags from the grid
 * and the saved tags from the store.
 */
package com.edu.parent.profile;

import static com.edu.parent.profile.Me.accountSettings;
import static com.edu.parent.profile.Me.awaitCode;
import static com.edu.parent.profile.Me.awaitStarted;
import static com.edu.parent.profile.Me.awaitText;
import static com.edu.parent.profile.Me.click;
import static com.edu.parent.profile.Me.clickItem;
import static com.edu.parent.profile.Me.meTab;
import static com.edu.parent.profile.Me.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.edu.parent.R;
import com.edu.parent.Gallery;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.parent.view.userinfo.activity.AccountSettingsActivity;
import com.edu.parent.view.userinfo.activity.ConfirmationPasswordActivity;
import com.edu.parent.view.userinfo.activity.ExamStudentListActivity;
import com.edu.parent.view.userinfo.activity.LoginActivity;
import com.edu.parent.view.userinfo.activity.ParentInformationActivity;
import com.edu.parent.view.userinfo.activity.RegisterActivity;
import com.edu.parent.view.userinfo.activity.SetUserSexActivity;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.viewlibrary.photopicker.ui.ImageGridActivity;
import com.edu.viewlibrary.publicmodel.wallet.activity.MoneyBagActivity;
import com.edu.viewlibrary.publics.activity.CommonSetStringInfoActivity;
import com.edu.viewlibrary.publics.activity.HobbyFlagActivity;
import com.edu.viewlibrary.publics.activity.SetUserAddressActivity;
import com.edu.viewlibrary.publics.userhome.activity.UserHomeNewActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.AccountApi;
import stubserver.Store;

/**
 * Area 3 jobs from the "Me" tab of the main screen: the profile summary and its grid, editing the
 * avatar, nickname, sex and signature, the home address, hobby tags, and completing the profile
 * right after registering.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Runs once, before any test of the class, so every request the app makes in these tests
     * reaches the stub server.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    /**
     * Runs before every test; each test then signs in or registers its own user.
     */
    @Before
    public void freshProcess() throws Exception {
        AppHost.freshProcess();
    }

    @Test
    public void meTabShowsTheProfileSummaryAndEveryGridEntry() throws Exception {
        // The user is certified because the exam and homework entries checked below need a
        // certification; ProfileRulesTest shows the exam entry blocked without one. Signature and
        // sex are set on the user before the tab opens, and the summary must then show the
        // signature.
        JsonObject user = Me.certifiedParent();
        user.addProperty("autograph", "爱读书的家长");
        user.addProperty("sex", 2);
        // A single follows row from account 99999 that targets this user gives a fan count of
        // exactly 1; no topics are seeded, so the topic count is 0.
        JsonObject fan = new JsonObject();
        fan.addProperty("userId", 99999L);
        fan.addProperty("userType", "2");
        fan.addProperty("targetUserId", Store.lng(user, "id"));
        fan.addProperty("targetUserType", "2");
        AppHost.SERVER.store().insert("follows", fan);

        MainActivity main = meTab();
        awaitText(main, Store.str(user, "nickname"));
        assertTrue(AppHost.visibleTexts(main).contains("爱读书的家长"));
        assertEquals("1", Me.text(main, R.id.tv_user_fans));
        assertEquals("0", Me.text(main, R.id.tv_user_topic));
        // The grid must list all eleven entries in exactly this order; rowTexts takes the first
        // text of each cell.
        GridView grid = main.findViewById(R.id.user_gridv);
        assertEquals(Arrays.asList("考试信息", "作业信息", "钱包", "订单管理", "购物车", "我的关注", "我的收藏",
                "活动展示", "交流论坛", "帮助中心", "系统通知"), Me.rowTexts(grid));

        // The forum info row opens the user home screen with an "id" extra of "0".
        click(main, R.id.ll_user_forum_info);
        assertEquals("0", AppHost.follow(main, UserHomeNewActivity.class).getIntent().getStringExtra("id"));
        clickItem(grid, "钱包");
        AppHost.follow(main, MoneyBagActivity.class);
        clickItem(grid, "考试信息");
        // These entries are checked through the next started intent rather than follow: both open
        // ExamStudentListActivity and differ only in the "type" extra, "exam" or "homeWork".
        Intent exam = shadowOf(main).getNextStartedActivity();
        assertEquals(ExamStudentListActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("exam", exam.getStringExtra("type"));
        clickItem(grid, "作业信息");
        assertEquals("homeWork", shadowOf(main).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void editAvatarNicknameSexAndSignature() throws Exception {
        // A plain, uncertified parent is enough for editing profile fields; Gallery.hasAPicture
        // seeds the picture the avatar picker lists later.
        JsonObject user = Users.newParent();
        Users.signIn(user);
        Gallery.hasAPicture("family.png");
        MainActivity main = meTab();
        AccountSettingsActivity settings = accountSettings(main, user);

        // Nickname: typed, then the keyboard's Done.
        EditText nick = settings.findViewById(R.id.user_setting_username_txt);
        nick.setText("小明妈妈");
        nick.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // There is no confirm button for the nickname; the wait ends once the stored user's
        // nickname reads the new value.
        AppHost.waitUntil(() -> "小明妈妈".equals(Store.str(user, "nickname")));

        // Sex is stored as a number: picking female must store 2, and the settings row must then
        // read "女". The registration test shows male stored as 1.
        click(settings, R.id.user_setting_sex_ll);
        SetUserSexActivity sex = AppHost.follow(settings, SetUserSexActivity.class);
        click(sex, R.id.sex_female_ll);
        AppHost.waitUntil(() -> Store.integer(user, "sex") == 2);
        awaitText(settings, "女");

        // Signature: an empty one is refused by the screen's own check.
        click(settings, R.id.user_setting_usersay_ll);
        CommonSetStringInfoActivity say = AppHost.follow(settings, CommonSetStringInfoActivity.class);
        // With the field still empty, the title-bar confirm only shows the toast and leaves the
        // screen open; once text is typed, the same tap finishes it.
        click(say, R.id.rl_base_title_right);
        assertEquals("签名至少1个字", ShadowToast.getTextOfLatestToast());
        type(say, R.id.set_string_info_et, "陪孩子一起成长");
        click(say, R.id.rl_base_title_right);
        assertTrue(say.isFinishing());
        AppHost.waitUntil(() -> "陪孩子一起成长".equals(Store.str(user, "autograph")));
        awaitText(settings, "陪孩子一起成长");

        // Avatar: from the gallery, cropped, uploaded.
        click(settings, R.id.iv_user_icon);
        // The avatar row opens a dialog, and the view tapped in that dialog leads to the image
        // picker.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.view_phone_popup));
        ImageGridActivity picker = AppHost.follow(settings, ImageGridActivity.class);
        GridView images = picker.findViewById(R.id.image_grid_view);
        // The grid must reach two cells before the tap, and index 1 is the second cell. The test
        // also idles 600 ms before tapping. After the tap the crop layout must be visible, and
        // confirming the crop finishes the picker.
        AppHost.waitUntil(() -> images.getAdapter().getCount() == 2);
        AppHost.idleFor(600);
        AppHost.tapRow(images, 1);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.image_grid_crop_layout).getVisibility());
        click(picker, R.id.image_grid_crop_ok_tv);
        assertTrue(picker.isFinishing());
        // The wait ends only when the stored avatar path contains "/files/upload_".
        AppHost.waitUntil(() -> Store.str(user, "avatar").contains("/files/upload_"));

        // The "Me" tab shows what was saved.
        settings.finish();
        awaitText(main, "小明妈妈");
        assertTrue(AppHost.visibleTexts(main).contains("陪孩子一起成长"));
    }

    @Test
    public void setTheHomeAddressFromTheMapSearch() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        MainActivity main = meTab();
        AccountSettingsActivity settings = accountSettings(main, user);
        click(settings, R.id.user_setting_familyAddress_ll);
        SetUserAddressActivity address = AppHost.follow(settings, SetUserAddressActivity.class);
        // A user without an address sees the current value as "当前：未设置".
        assertTrue(AppHost.visibleTexts(address).contains("当前：未设置"));

        click(address, R.id.ll_search_btn);
        type(address, R.id.edit_search, "和平路");
        // The map's places in the user's city that the typed words name.
        ListView found = address.findViewById(R.id.lv_family_address);
        // The result list fills in asynchronously, hence the wait.
        AppHost.waitUntil(() -> Me.rowTexts(found).equals(Arrays.asList("和平路")));
        // The row's first text is the short name "和平路", but the item is picked by its full
        // address. The pick must store that address with latitude 39.124 and longitude 117.196,
        // show it on the settings row, and SP.getFailmayAddress must return it too.
        clickItem(found, "天津市天津市和平区和平路");
        AppHost.waitUntil(address::isFinishing);
        assertEquals("天津市天津市和平区和平路", Store.str(user, "familyAddress"));
        assertEquals("39.124", Store.str(user, "latitude"));
        assertEquals("117.196", Store.str(user, "longitude"));
        awaitText(settings, "天津市天津市和平区和平路");
        assertEquals("天津市天津市和平区和平路", SP.getFailmayAddress());
    }

    @Test
    public void pickHobbyTags() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        // One stored hobby row for this user makes the settings row read "1个兴趣爱好" and opens the
        // grid with that tag already chosen.
        JsonObject reading = new JsonObject();
        reading.addProperty("userId", Store.lng(user, "id"));
        reading.addProperty("userType", "2");
        reading.addProperty("word", "阅读");
        AppHost.SERVER.store().insert("userHobbies", reading);
        MainActivity main = meTab();
        AccountSettingsActivity settings = accountSettings(main, user);
        awaitText(settings, "1个兴趣爱好");

        click(settings, R.id.user_setting_habby_ll);
        HobbyFlagActivity hobby = AppHost.follow(settings, HobbyFlagActivity.class);
        GridView tags = hobby.findViewById(R.id.hobby_flag_grid_view);
        AppHost.waitUntil(() -> chosen(tags).contains("阅读"));
        // The grid offers 12 tags, and a tap toggles one. Starting from [阅读], tapping 旅行 and 摄影
        // adds them, and tapping 阅读 again removes it, leaving [旅行, 摄影] in grid order.
        assertEquals(12, tags.getAdapter().getCount());
        clickItem(tags, "旅行");
        clickItem(tags, "摄影");
        clickItem(tags, "阅读");
        assertEquals(Arrays.asList("旅行", "摄影"), chosen(tags));
        // Saving must leave exactly these two tags in the store. It must also put the count 2 in
        // shared preferences under USER_HOBBY_COUNT and update the settings row to "2个兴趣爱好".
        click(hobby, R.id.rl_base_title_right);
        AppHost.waitUntil(hobby::isFinishing);
        assertEquals(Arrays.asList("旅行", "摄影"), hobbies(user));
        assertEquals(2, SharedPreferencesUtil.getInstance().getPrefInt(SP.USER_HOBBY_COUNT, 0));
        awaitText(settings, "2个兴趣爱好");
    }

    @Test
    public void completeTheProfileRightAfterRegistering() throws Exception {
        String mobile = "13912341101";
        // The test starts logged out: the tab's login button leads to login, whose title-left view
        // opens registration. The code typed is the one the server issued for this number, read by
        // awaitCode after the request.
        MainActivity main = meTab();
        click(main, R.id.login_login_btn);
        LoginActivity login = AppHost.follow(main, LoginActivity.class);
        click(login, R.id.ll_login_title_left);
        RegisterActivity register = AppHost.follow(login, RegisterActivity.class);
        type(register, R.id.register_number_et, mobile);
        click(register, R.id.register_verification_tv);
        type(register, R.id.register_verification_et, awaitCode(mobile));
        click(register, R.id.register_read_cb);
        click(register, R.id.register_next_step_btn);
        // Registration goes on to a password screen and then to the parent information form. The
        // new user is looked up by mobile only here, after the account exists.
        ConfirmationPasswordActivity confirm = awaitStarted(register, ConfirmationPasswordActivity.class);
        type(confirm, R.id.pass_bt, "abc123");
        type(confirm, R.id.pass_t_bt, "abc123");
        click(confirm, R.id.confirmation_passwordbtn);
        ParentInformationActivity info = awaitStarted(confirm, ParentInformationActivity.class);
        JsonObject user = AccountApi.userByMobile(AppHost.SERVER.store(), mobile);

        type(info, R.id.et_parent_infrrmation_name, "乐乐爸爸");
        click(info, R.id.setusersex_ll);
        click(AppHost.follow(info, SetUserSexActivity.class), R.id.sex_male_ll);
        assertEquals("男", Me.text(info, R.id.tv_parent_infrrmation_sex));
        // Without hobbies the form cannot be sent.
        assertFalse(((Button) info.findViewById(R.id.parent_register_next_btn)).isEnabled());

        click(info, R.id.setuseraddress_ll);
        SetUserAddressActivity address = AppHost.follow(info, SetUserAddressActivity.class);
        click(address, R.id.ll_search_btn);
        type(address, R.id.edit_search, "南京路");
        ListView found = address.findViewById(R.id.lv_family_address);
        // Searching "南京路" lists two places. Picking the first sets the form's address label to
        // just the city, "天津市", while the full address is what gets stored on submit.
        AppHost.waitUntil(() -> Me.rowTexts(found).equals(Arrays.asList("南京路", "海河实验中学")));
        clickItem(found, "南京路");
        AppHost.waitUntil(address::isFinishing);
        assertEquals("天津市", Me.text(info, R.id.tv_parent_infrrmation_address));

        click(info, R.id.setuserhobby_ll);
        HobbyFlagActivity hobby = AppHost.follow(info, HobbyFlagActivity.class);
        GridView tags = hobby.findViewById(R.id.hobby_flag_grid_view);
        AppHost.waitUntil(() -> tags.getAdapter().getCount() == 12);
        clickItem(tags, "运动");
        clickItem(tags, "音乐");
        click(hobby, R.id.rl_base_title_right);
        AppHost.waitUntil(hobby::isFinishing);
        // The chosen tags are shown comma-joined in tap order, as "运动,音乐".
        assertEquals("运动,音乐", Me.text(info, R.id.tv_parent_infrrmation_hobby));

        // With name, sex, address and hobbies set, the form can be sent. Submitting finishes it
        // and stores each field: sex 1 for male, the full address "天津市天津市和平区南京路" and both hobby
        // rows. The main screen then shows the new nickname.
        click(info, R.id.parent_register_next_btn);
        AppHost.waitUntil(info::isFinishing);
        assertEquals("乐乐爸爸", Store.str(user, "nickname"));
        assertEquals(1, Store.integer(user, "sex"));
        assertEquals("天津市天津市和平区南京路", Store.str(user, "familyAddress"));
        assertEquals(Arrays.asList("运动", "音乐"), hobbies(user));
        awaitText(main, "乐乐爸爸");
    }

    /** The tags the hobby grid shows as chosen, in grid order. */
    private static List<String> chosen(GridView tags) {
        // Each cell is inflated anew with getView, and the selected state of its tag text view is
        // read. The adapter's items must be Strings, or the cast throws ClassCastException; an
        // empty adapter gives an empty list.
        List<String> words = new ArrayList<>();
        for (int i = 0; i < tags.getAdapter().getCount(); i++) {
            View tag = tags.getAdapter().getView(i, null, tags).findViewById(R.id.item_hobby_flag_tv);
            if (tag.isSelected()) {
                words.add((String) tags.getAdapter().getItem(i));
            }
        }
        return words;
    }

    /** The user's hobby tags on the server. */
    private static List<String> hobbies(JsonObject user) {
        List<String> words = new ArrayList<>();
        // Matches rows on userId as the string from Store.str. The tags come back in the order the
        // store returns them, which the tests compare against tap order.
        for (JsonObject row : AppHost.SERVER.store().where("userHobbies", "userId", Store.str(user, "id"))) {
            words.add(Store.str(row, "word"));
        }
        return words;
    }
}
