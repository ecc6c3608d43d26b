/*
 * Tests binding a student with a code sent to the student's phone, listing the bound students and
 * opening one's detail, unbinding with a code, and the checks the screen and the server make on a
 * bind. Students come from seed data and are looked up by phone number. Kid.bind links them on the
 * server directly for setup, while the app's own bind and unbind are checked with
 * StudentApi.isBound and the list rows. Codes are read from the stub server with awaitNewCode,
 * which waits for a code different from the one seen before the request, so a stale code is never
 * typed.
 */
package com.edu.parent.student;

import static com.edu.parent.student.Kid.awaitNewCode;
import static com.edu.parent.student.Kid.awaitText;
import static com.edu.parent.student.Kid.click;
import static com.edu.parent.student.Kid.clickItem;
import static com.edu.parent.student.Kid.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.edu.parent.R;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.parent.view.userinfo.activity.AccountSettingsActivity;
import com.edu.parent.view.userinfo.activity.BindStuListActivity;
import com.edu.parent.view.userinfo.activity.BindStudentActivity;
import com.edu.parent.view.userinfo.activity.StuDetailActivity;
import com.edu.parent.view.userinfo.activity.UnBindStudentActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StudentApi;
import stubserver.Store;

/** Binding a student, the bound students and a student's detail, unbinding. */
@RunWith(RobolectricTestRunner.class)
public class StudentsTest {

    @BeforeClass
    public static void startServer() {
        // Runs once per class so every test's app talks to the stub server.
        AppHost.pointAppAtServer();
    }

    @Before
    public void freshProcess() throws Exception {
        // A fresh process per test, so bindings made in one test's app session do not show in
        // another's.
        AppHost.freshProcess();
    }

    /** The student list, from the "绑定学生" row of the account settings. */
    private static BindStuListActivity studentList(JsonObject user) throws Exception {
        // Reaches the student list the way a user does: "Me" tab, then account settings, then the
        // bind row.
        MainActivity main = Kid.meTab(user);
        AccountSettingsActivity settings = Kid.accountSettings(main, user);
        click(settings, R.id.user_setting_bindparent_ll);
        return AppHost.follow(settings, BindStuListActivity.class);
    }

    @Test
    public void bindAStudentWithTheCodeSentToTheStudentsPhone() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        BindStuListActivity list = studentList(user);
        ListView rows = list.findViewById(R.id.stu_listView);
        // An empty list cannot be waited for by row count, so the test idles 500 ms to let the
        // load finish before checking for zero rows.
        AppHost.idleFor(500);
        assertEquals(0, rows.getAdapter().getCount());

        click(list, R.id.rl_base_title_right);
        BindStudentActivity bind = AppHost.follow(list, BindStudentActivity.class);
        // With no student bound the header reads 学生1; the validation test, with one student bound,
        // reads 学生2.
        assertEquals("学生1", Kid.text(bind, R.id.stu_name_tv));
        // The last code sent to this phone before the request; awaitNewCode waits for a code
        // different from it.
        String before = AppHost.SERVER.lastCode("13900000002");
        type(bind, R.id.bind_stu_number_et, "13900000002");
        click(bind, R.id.bind_stu_verification_tv);
        type(bind, R.id.bind_stu_verification_et, awaitNewCode("13900000002", before));
        click(bind, R.id.bind_stu_btn);
        // The bind screen finishes only after the server accepted the number and code.
        AppHost.waitUntil(bind::isFinishing);

        // The student with phone number 13900000002 has id 2 on the server.
        assertTrue(StudentApi.isBound(AppHost.SERVER.store(), Store.lng(user, "id"), 2));
        AppHost.waitUntil(() -> rows.getAdapter().getCount() == 1);
        // The list reloads after binding; a row's texts are the name, the school and the phone
        // number, in that order.
        assertEquals(Arrays.asList("林小川", "南开路小学", "13900000002"), Kid.rows(rows).get(0));
    }

    @Test
    public void seeTheBoundStudentsAndOnesDetail() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        Kid.bind(user, "13900000001");
        // Both students are bound on the server before the list first loads.
        Kid.bind(user, "13900000003");
        BindStuListActivity list = studentList(user);
        ListView rows = list.findViewById(R.id.stu_listView);
        AppHost.waitUntil(() -> rows.getAdapter().getCount() == 2);
        clickItem(rows, "周子涵");
        StuDetailActivity detail = AppHost.follow(list, StuDetailActivity.class);
        assertEquals("周子涵", Kid.text(detail, R.id.stu_detail_name_tv));
        assertEquals("13900000003", Kid.text(detail, R.id.stu_detail_number_tv));
        // The detail fields come from the bound student's seed record.
        assertEquals("河西第二中学", Kid.text(detail, R.id.stu_detail_school_tv));
    }

    @Test
    public void unbindAStudentWithTheCodeSentToTheStudentsPhone() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        // Bound on the server before the list loads; this student has id 4, which isBound checks
        // below.
        Kid.bind(user, "13900000004");
        BindStuListActivity list = studentList(user);
        ListView rows = list.findViewById(R.id.stu_listView);
        AppHost.waitUntil(() -> rows.getAdapter().getCount() == 1);
        clickItem(rows, "赵一鸣");
        StuDetailActivity detail = AppHost.follow(list, StuDetailActivity.class);
        click(detail, R.id.detail_stu_unbind_btn);
        UnBindStudentActivity unbind = AppHost.follow(detail, UnBindStudentActivity.class);
        assertEquals("赵一鸣", Kid.text(unbind, R.id.unbind_stu_name_tv));
        assertEquals("13900000004", Kid.text(unbind, R.id.unbind_stu_number_tv));

        // The last code before the request, so only the code sent for this unbind is typed.
        String before = AppHost.SERVER.lastCode("13900000004");
        click(unbind, R.id.unbind_stu_verification_tv);
        type(unbind, R.id.unbind_stu_verification_et, awaitNewCode("13900000004", before));
        click(unbind, R.id.unbind_stu_btn);
        AppHost.waitUntil(unbind::isFinishing);
        // A successful unbind also closes the detail screen, since its student is no longer bound.
        assertTrue(detail.isFinishing());
        assertFalse(StudentApi.isBound(AppHost.SERVER.store(), Store.lng(user, "id"), 4));
        // The list reloads and ends up empty.
        AppHost.waitUntil(() -> rows.getAdapter().getCount() == 0);
    }

    @Test
    public void bindingChecksTheNumberAndTheServerTheStudentAndTheCode() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        Kid.bind(user, "13900000001");
        BindStuListActivity list = studentList(user);
        AppHost.waitUntil(() -> ((ListView) list.findViewById(R.id.stu_listView)).getAdapter().getCount() == 1);
        click(list, R.id.rl_base_title_right);
        BindStudentActivity bind = AppHost.follow(list, BindStudentActivity.class);
        assertEquals("学生2", Kid.text(bind, R.id.stu_name_tv));
        // The bind button stays disabled until the fields are filled.
        assertFalse(bind.findViewById(R.id.bind_stu_btn).isEnabled());

        // A mistyped number is caught by the screen.
        type(bind, R.id.bind_stu_number_et, "1390000000");
        // A ten-digit number is rejected on the device when a code is requested.
        click(bind, R.id.bind_stu_verification_tv);
        assertTrue(ShadowToast.showedToast("请输入正确的手机号"));
        // No student has this number; the student bound already.
        type(bind, R.id.bind_stu_number_et, "13911112222");
        // An unregistered number reaches the server, which answers with no student for that phone.
        click(bind, R.id.bind_stu_verification_tv);
        AppHost.waitUntil(() -> ShadowToast.showedToast("该手机号未注册学生账号"));
        type(bind, R.id.bind_stu_number_et, "13900000001");
        // The already-bound student is refused by the server when a code is requested.
        click(bind, R.id.bind_stu_verification_tv);
        AppHost.waitUntil(() -> ShadowToast.showedToast("您已绑定该学生"));

        // A wrong code binds nothing and the screen stays.
        String before = AppHost.SERVER.lastCode("13900000005");
        type(bind, R.id.bind_stu_number_et, "13900000005");
        click(bind, R.id.bind_stu_verification_tv);
        String code = awaitNewCode("13900000005", before);
        // Types a six-digit code that is always wrong: 000000, or 111111 when the real code
        // happens to be 000000.
        type(bind, R.id.bind_stu_verification_et, "000000".equals(code) ? "111111" : "000000");
        // Counts bind calls before the tap, so the wait below covers this bind's answer before the
        // screen is checked.
        int tries = Kid.calls("parent/binding-student");
        click(bind, R.id.bind_stu_btn);
        Kid.awaitCalls("parent/binding-student", tries + 1);
        // A wrong code leaves the bind screen open and binds nothing on the server.
        assertFalse(bind.isFinishing());
        assertFalse(StudentApi.isBound(AppHost.SERVER.store(), Store.lng(user, "id"), 5));
    }
}
