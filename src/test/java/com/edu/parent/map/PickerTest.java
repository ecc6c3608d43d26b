/*
 * Exercises the region and school pickers: the province step of the course filter, the
 * city-then-school picker with its not-listed form, and the step-by-step picker built from tagged
 * fragments. Pickers started through UIHelper report back through caller, which stores the
 * SchoolSelectResultBean in picked, so each test reads picked[0] after the last picker screen has
 * finished. SchoolSelectActivity is started for a result, which Robolectric records but does not
 * launch, so the test builds it from the recorded intent and passes its result back with
 * returnResult.
 */
package com.edu.parent.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.utilslibrary.UIBaseHelper;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.activity.CitySelectActivity;
import com.edu.viewlibrary.publics.activity.CommonSelectActivity;
import com.edu.viewlibrary.publics.activity.FastSelectClassActivity;
import com.edu.viewlibrary.publics.activity.SchoolNoFindActivity;
import com.edu.viewlibrary.publics.activity.SchoolSelectActivity;
import com.edu.viewlibrary.publics.activity.SetUserSchoolActivity;
import com.edu.viewlibrary.publics.bean.SchoolSelectResultBean;
import com.edu.viewlibrary.publics.course.fragment.DiscoveryCourseFragment;
import com.edu.viewlibrary.utils.UIHelper;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Province, city, county and school pickers. Only the province pick has a starter in the
 * app (the course filter); the school and county pickers open through their UIHelper launchers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PickerTest {

    /** What the picker handed back to the screen that opened it. */
    private final SchoolSelectResultBean[] picked = new SchoolSelectResultBean[1];
    /**
     * Passed to every UIHelper launcher below; each pick overwrites picked[0], so a test reads it
     * only after its own pick.
     */
    private final UIBaseHelper.IntentCallBack<Object> caller = new UIBaseHelper.IntentCallBack<Object>() {
        @Override
        public void onIntentCallBack(Object data) {
            // A result of any other type fails here with a ClassCastException rather than later in
            // an assertion.
            picked[0] = (SchoolSelectResultBean) data;
        }
    };

    /**
     * Runs once per class so every test's requests reach the same server.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Before
    public void newProcess() throws Exception {
        // A fresh process per test keeps a picker left open by one test out of the next.
        AppHost.freshProcess();
    }

    @Test
    public void provinceChosenForTheCourseFilter() throws Exception {
        MainActivity main = AppHost.startFromLauncher();
        // The fourth tab holds the course discovery screen; its add button lives in that
        // fragment's view, so the attached fragments are searched for it.
        Ui.press(main, com.edu.parent.R.id.ll_main_btn_tab4);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DiscoveryCourseFragment) {
                Ui.press(fragment.getView().findViewById(R.id.iv_home_tab_add));
            }
        }
        FastSelectClassActivity filter = AppHost.follow(main, FastSelectClassActivity.class);
        // 更多 opens the province list from the filter's area row.
        Ui.tap(filter, "更多");
        CitySelectActivity provinces = AppHost.follow(filter, CitySelectActivity.class);
        Ui.waitFor(provinces, "地区选择", "天津市", "北京市", "河北省");

        Ui.tap(provinces, "河北省");
        // In this mode the province pick closes the list at once, with no city step.
        assertTrue(provinces.isFinishing());
        AppHost.idleFor(100);
        assertTrue(Ui.texts(filter).containsAll(Arrays.asList("不限", "河北省")));
        // 不限 is tag 0, so selection {1} means the province tag added after it, 河北省, is the one
        // selected.
        assertEquals(Collections.singleton(1), ((TagFlowLayout) filter.findViewById(R.id.grid_area)).getSelectedList());
    }

    @Test
    public void schoolOfACityAfterProvinceAndCity() throws Exception {
        MainActivity main = AppHost.startFromLauncher();
        // TYPE_SCHOOL_SELECT opens the city picker with its 找不到学校 title button; the final pick
        // comes back through caller.
        UIHelper.schoolOrCountySelect(main, CitySelectActivity.TYPE.TYPE_SCHOOL_SELECT, UIHelper.HANDLER_MSG_CODE_1001, caller);
        CitySelectActivity city = AppHost.follow(main, CitySelectActivity.class);
        Ui.waitFor(city, "选择学校", "找不到学校", "河北省");

        // Back from a province's cities shows the provinces again.
        Ui.tap(city, "河北省");
        Ui.waitFor(city, "石家庄市", "保定市");
        // Back from a province's cities returns to the province list instead of closing the
        // screen.
        city.onBackPressed();
        Ui.waitFor(city, "天津市", "北京市");
        Ui.tap(city, "天津市");
        // The first 天津市 tap picks the province; once 河北省 is gone the list shows cities, and the
        // second tap on the same text picks the city.
        AppHost.waitUntil(() -> !Ui.texts(city).contains("河北省"));
        Ui.tap(city, "天津市");

        // The city's schools, no training agencies and none of other cities.
        ShadowActivity.IntentForResult request = shadowOf(city).getNextStartedActivityForResult();
        // Built from the recorded request intent so it gets the same extras the city picker sent.
        SchoolSelectActivity schools = Robolectric.buildActivity(SchoolSelectActivity.class, request.intent).setup().get();
        Ui.waitFor(schools, "海河实验中学", "河西第二中学", "南开路小学");
        List<String> shown = Ui.texts(schools);
        // Neither the training agency of the same city nor the school of another city appears.
        assertFalse(shown.contains("启航教育培训中心") || shown.contains("京华实验学校"));
        Ui.tap(schools, "南开路小学");
        // Hands the school screen's result back to the city picker, which then finishes with the
        // full pick.
        returnResult(schools, city, request);
        AppHost.idleFor(100);

        assertTrue(city.isFinishing());
        // Tianjin is both province and city, so its name appears twice.
        assertEquals(Arrays.asList("天津市", "天津市", "南开路小学"),
                Arrays.asList(picked[0].getProvinceName(), picked[0].getCityName(), picked[0].getSchoolName()));
    }

    @Test
    public void schoolNotListedIsTypedInTheCountyPicked() throws Exception {
        MainActivity main = AppHost.startFromLauncher();
        UIHelper.schoolOrCountySelect(main, CitySelectActivity.TYPE.TYPE_SCHOOL_SELECT, UIHelper.HANDLER_MSG_CODE_1001, caller);
        CitySelectActivity city = AppHost.follow(main, CitySelectActivity.class);
        Ui.waitFor(city, "找不到学校");
        // rl_base_title_right is the 找不到学校 title button, which opens the typed-in form.
        Ui.press(city, R.id.rl_base_title_right);
        SetUserSchoolActivity form = AppHost.follow(city, SetUserSchoolActivity.class);

        // No school name before a county, and no next step without a name.
        assertFalse(form.findViewById(R.id.tv_school_input_txt).isEnabled());
        assertFalse(form.findViewById(R.id.next_btn).isEnabled());

        Ui.tap(form, "所在地区");
        CitySelectActivity counties = AppHost.follow(form, CitySelectActivity.class);
        Ui.waitFor(counties, "北京市");
        Ui.tap(counties, "北京市");
        // Same double tap as for Tianjin: first 北京市 as province, then, once 天津市 is gone, 北京市 as
        // city.
        AppHost.waitUntil(() -> !Ui.texts(counties).contains("天津市"));
        Ui.tap(counties, "北京市");
        Ui.waitFor(counties, "东城区", "海淀区");
        Ui.tap(counties, "海淀区");
        // The region shows as province.city.county joined by dots.
        Ui.waitFor(form, "北京市.北京市.海淀区");
        EditText name = form.findViewById(R.id.tv_school_input_txt);
        // Picking a county is what enables the name field.
        assertTrue(name.isEnabled());
        name.setText("中关村第三小学");
        Ui.press(form, R.id.next_btn);
        AppHost.idleFor(100);

        assertTrue(form.isFinishing());
        // Unlike the listed path, this result also carries the county.
        assertEquals(Arrays.asList("北京市", "北京市", "海淀区", "中关村第三小学"), Arrays.asList(picked[0].getProvinceName(),
                picked[0].getCityName(), picked[0].getCountyName(), picked[0].getSchoolName()));
    }

    @Test
    public void stepByStepPickerAndItsNotListedForm() throws Exception {
        MainActivity main = AppHost.startFromLauncher();
        // The steps are fragments tagged ProvinceFragment, CityFragment and SchoolFragment inside
        // this one activity; the pick comes back through caller.
        UIHelper.startCommonSelectActivity(main, 0, caller);
        CommonSelectActivity select = AppHost.follow(main, CommonSelectActivity.class);
        Ui.tap(step(select, "ProvinceFragment", "天津市"), "天津市");
        Ui.tap(step(select, "CityFragment", "天津市"), "天津市");
        Ui.tap(step(select, "SchoolFragment", "海河实验中学"), "海河实验中学");
        AppHost.idleFor(100);
        assertTrue(select.isFinishing());
        assertEquals(Arrays.asList("天津市", "天津市", "海河实验中学"),
                Arrays.asList(picked[0].getProvinceName(), picked[0].getCityName(), picked[0].getSchoolName()));

        // Not listed: the region from the same picker, and the school's name typed.
        UIHelper.startCommonSelectActivity(main, 0, caller);
        // Reopened with the same caller; picked[0] still holds the first pick until a new one
        // arrives.
        select = AppHost.follow(main, CommonSelectActivity.class);
        Ui.waitFor(select, "找不到学校");
        Ui.press(select, R.id.rl_base_title_right);
        SchoolNoFindActivity form = AppHost.follow(select, SchoolNoFindActivity.class);
        // No next step before a region and a name are given.
        assertFalse(form.findViewById(R.id.next_btn).isEnabled());
        // The region's own text opens the picker, as the rest of its row does.
        Ui.press(form, R.id.set_user_school_txt);
        // The picker opened by the text is closed unused; the row's own tap then opens the one
        // that is used.
        AppHost.follow(form, CommonSelectActivity.class).finish();
        Ui.tap(form, "所在地区");
        CommonSelectActivity region = AppHost.follow(form, CommonSelectActivity.class);
        Ui.tap(step(region, "ProvinceFragment", "北京市"), "北京市");
        Ui.tap(step(region, "CityFragment", "北京市"), "北京市");
        // AreaFragment is the county step that follows the city in this mode.
        Ui.tap(step(region, "AreaFragment", "海淀区"), "海淀区");
        Ui.waitFor(form, "北京市.北京市.海淀区");
        ((EditText) form.findViewById(R.id.tv_school_input_txt)).setText("中关村第三小学");
        Ui.press(form, R.id.next_btn);
        AppHost.idleFor(100);
        assertTrue(form.isFinishing());
        // This form reports by toast: province, city and school name run together with no county
        // and no separator, as 北京市 + 北京市 + 中关村第三小学.
        assertEquals("北京市北京市中关村第三小学", ShadowToast.getTextOfLatestToast());
    }

    /** The view of one step of the step-by-step picker, once it shows the text. */
    private static View step(CommonSelectActivity select, String tag, String shown) throws Exception {
        // The idle lets the previous step's fragment commit before it is looked up by tag; a tag
        // not yet added gives a NullPointerException here.
        AppHost.idleFor(100);
        View view = select.getSupportFragmentManager().findFragmentByTag(tag).getView();
        Ui.waitFor(view, shown);
        return view;
    }

    /** Android hands the result the finished screen set to the screen that started it. */
    private static void returnResult(Activity from, Activity to, ShadowActivity.IntentForResult request) {
        // from must already be finishing so the result code and intent it set are final.
        assertTrue(from.isFinishing());
        // The recorded request intent is passed so the result is matched to the request that the
        // receiving screen made.
        shadowOf(to).receiveResult(request.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
