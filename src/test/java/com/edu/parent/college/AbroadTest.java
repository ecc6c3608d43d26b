/*
 * Robolectric tests that drive the study-abroad area as a user would: each test signs in a fresh
 * parent, opens the area from the home screen's icon, then taps texts and follows each screen the
 * tap starts. The class-level setup points the app at the local stub server once, and each test
 * begins in a new process. Results are checked in three ways: the texts on screen and the latest
 * toast; the URL an opened web screen loads; and the rows the stub server's store holds for the
 * signed-in user.
 */
package com.edu.parent.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.abroad.activity.AbroadActivity;
import com.edu.viewlibrary.publics.abroad.activity.AbroadSchoolIntroduceActivity;
import com.edu.viewlibrary.publics.activity.ForeignCountryActivity;
import com.edu.viewlibrary.publics.activity.SchoolTypeActivity;
import com.edu.viewlibrary.publics.activity.StudyAbroadActivity;
import com.edu.viewlibrary.webx5.X5WebView;
import com.edu.viewlibrary.webx5.activity.WebComActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/** Study abroad: foreign schools by country and filters, and the consultation request. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AbroadTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before all tests of the class; later assertions read AppHost.SERVER's store to
        // see what the app sent.
        AppHost.pointAppAtServer();
    }

    @Before
    public void newProcess() throws Exception {
        Screen.newProcess();
    }

    /**
     * Shared entry for every test: signs in the given user, taps the home icon, and returns the
     * study-abroad screen only once both the "全部" tab and the first school show, so callers can
     * read the list at once.
     */
    private static AbroadActivity abroad(JsonObject user) throws Exception {
        Users.signIn(user);
        MainActivity main = Screen.home();
        Screen.tapIcon(main, "出国咨询");
        AbroadActivity abroad = AppHost.follow(main, AbroadActivity.class);
        Screen.waitFor(abroad, "全部", "东岸理工大学");
        return abroad;
    }

    @Test
    public void foreignSchoolsByCountryOpenTheirSites() throws Exception {
        final AbroadActivity abroad = abroad(Users.newParent());
        List<String> texts = Screen.texts(abroad);
        assertTrue(texts.containsAll(Arrays.asList("美国", "英国", "澳大利亚", "加拿大", "枫叶国际高中")));
        // Before any country is chosen the list holds schools of all countries, with 东岸理工大学 above
        // 泰晤士大学.
        assertTrue(texts.indexOf("东岸理工大学") < texts.indexOf("泰晤士大学"));

        Screen.tap(abroad, "英国");
        // The list changes only after the tap takes effect, so the test polls on both conditions:
        // the other country's school must be gone and both British schools must show. Checking
        // only the new names could pass on a list that still holds every country.
        AppHost.waitUntil(() -> !Screen.texts(abroad).contains("东岸理工大学")
                && Screen.texts(abroad).containsAll(Arrays.asList("泰晤士大学", "曼城工学院")));
        Screen.tap(abroad, "泰晤士大学");
        WebComActivity site = AppHost.follow(abroad, WebComActivity.class);
        assertTrue(Screen.texts(site).contains("泰晤士大学"));
        // The tapped row decides which page the web screen loads, here foreign_3.html on the local
        // host.
        assertEquals("http://127.0.0.1/web/foreign_3.html", ((X5WebView) site.findViewById(R.id.web_com_web_view)).getUrl());
    }

    @Test
    public void schoolFiltersNarrowByCountryTypeAndCharacteristic() throws Exception {
        AbroadActivity abroad = abroad(Users.newParent());
        Screen.tap(abroad, "学校资讯");
        final AbroadSchoolIntroduceActivity list = AppHost.follow(abroad, AbroadSchoolIntroduceActivity.class);
        Screen.waitFor(list, "世界排行", "东岸理工大学");

        // Country menu (the first tab).
        Screen.tap(list, "全部");
        Screen.tap(list, "澳大利亚");
        AppHost.waitUntil(() -> !Screen.texts(list).contains("东岸理工大学")
                && Screen.texts(list).containsAll(Arrays.asList("悉尼港湾大学", "墨尔本文理学院")));

        // A school type narrows the characteristics to its own, the first of them chosen.
        Screen.tap(list, "全部");
        Screen.tap(list, "研究生");
        // Polls until 墨尔本文理学院 has dropped out while 悉尼港湾大学 stays, and both the chosen type and its
        // characteristic MBA show.
        AppHost.waitUntil(() -> !Screen.texts(list).contains("墨尔本文理学院")
                && Screen.texts(list).containsAll(Arrays.asList("研究生", "MBA", "悉尼港湾大学")));
    }

    @Test
    public void consultationRequestReachesTheServer() throws Exception {
        JsonObject user = Users.newParent();
        AbroadActivity abroad = abroad(user);
        Screen.tap(abroad, "申请留学");
        StudyAbroadActivity form = AppHost.follow(abroad, StudyAbroadActivity.class);

        // Without a name the form is not sent.
        Screen.tap(form, "确定");
        // With every field empty, the toast names only the first missing part, the name.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        Screen.tap(form, "申请学历");
        SchoolTypeActivity types = AppHost.follow(form, SchoolTypeActivity.class);
        Screen.waitFor(types, "本科", "研究生", "高中", "语言预科");
        // The picker reached from the form offers no "全部" entry, because an application needs one
        // real type.
        assertFalse(Screen.texts(types).contains("全部"));
        Screen.tap(types, "研究生");
        Screen.tap(form, "意向国家");
        ForeignCountryActivity countries = AppHost.follow(form, ForeignCountryActivity.class);
        Screen.waitFor(countries, "英国");
        Screen.tap(countries, "英国");
        ((EditText) form.findViewById(R.id.edit_reservation_name)).setText("王芳");
        ((EditText) form.findViewById(R.id.edit_reservation_mobile)).setText("13800001111");
        // Both picks must show on the form before the tap; otherwise the submit could still meet
        // an empty type or country and stop at a check.
        Screen.waitFor(form, "研究生", "英国");
        Screen.tap(form, "确定");

        // A successful submit closes the form, so waiting for isFinishing comes before the toast
        // and the store are read.
        AppHost.waitUntil(form::isFinishing);
        assertEquals("申请已提交，顾问会尽快与您联系", ShadowToast.getTextOfLatestToast());
        // Rows are found by the signed-in user's id; exactly one row means one tap stored one
        // request, and it holds 英国 as countryId 2 and 研究生 as schoolTypeId 2.
        List<JsonObject> applies = AppHost.SERVER.store().where("foreignApplies", "userId", Store.str(user, "id"));
        assertEquals(1, applies.size());
        assertEquals(2, Store.lng(applies.get(0), "countryId"));
        assertEquals(2, Store.lng(applies.get(0), "schoolTypeId"));
        assertEquals("王芳", Store.str(applies.get(0), "applyUsername"));
        assertEquals("13800001111", Store.str(applies.get(0), "applyMobile"));
    }

    @Test
    public void consultationFormAsksForEachPart() throws Exception {
        JsonObject user = Users.newParent();
        AbroadActivity abroad = abroad(user);
        Screen.tap(abroad, "申请留学");
        StudyAbroadActivity form = AppHost.follow(abroad, StudyAbroadActivity.class);
        ((EditText) form.findViewById(R.id.edit_reservation_name)).setText("王芳");
        Screen.tap(form, "确定");
        // The checks run in a fixed order: name, phone, school type, then country; each tap shows
        // only the first missing part's message.
        assertEquals("请输入电话", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edit_reservation_mobile)).setText("13800001111");
        Screen.tap(form, "确定");
        assertEquals("请选择学历", ShadowToast.getTextOfLatestToast());
        Screen.tap(form, "申请学历");
        SchoolTypeActivity types = AppHost.follow(form, SchoolTypeActivity.class);
        Screen.waitFor(types, "本科");
        Screen.tap(types, "本科");
        Screen.waitFor(form, "本科");
        Screen.tap(form, "确定");
        assertEquals("请选择国家", ShadowToast.getTextOfLatestToast());
        // No check passed, so nothing was stored for this user.
        assertTrue(AppHost.SERVER.store().where("foreignApplies", "userId", Store.str(user, "id")).isEmpty());
    }
}
