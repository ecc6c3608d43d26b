/*
 * Tests joining a class group by its code, leaving it, seeing a refused application's reason, the
 * join screen's code checks, and backing out of the QR scanner. The class list is built directly
 * with Robolectric after a launcher start, because nothing in the app opens it. Each test compares
 * the list rows and the toasts with the stub server's classMembers table. The applications helper
 * counts the user's rows there in any review status.
 */
package com.edu.parent.student;

import static com.edu.parent.student.Kid.click;
import static com.edu.parent.student.Kid.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.parent.R;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.viewlibrary.publicmodel.classes.activity.ClassesListActivity;
import com.edu.viewlibrary.publicmodel.classes.activity.JoinClassesActivity;
import com.edu.viewlibrary.publics.activity.QRCodeActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.Store;

/**
 * Joining and leaving a class group, and the class QR scanner. Nothing in the app starts the
 * class list; it opens as its Intent (no extras) starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassesTest {

    @BeforeClass
    public static void startServer() {
        // Runs once for the class so the app in every test talks to the stub server.
        AppHost.pointAppAtServer();
    }

    @Before
    public void freshProcess() throws Exception {
        // A fresh process per test, so no state from an earlier join or refusal leaks into the
        // next test.
        AppHost.freshProcess();
    }

    /** The signed-in user's class list, after the app started. */
    private static ClassesListActivity classList() throws Exception {
        // Starting from the launcher first brings up the signed-in app before the list activity is
        // built outside it.
        AppHost.startFromLauncher();
        // Counts list calls before building, so the wait below covers the list's own first load.
        int loads = Kid.calls("student/get-class");
        ClassesListActivity classes = Robolectric.buildActivity(ClassesListActivity.class).setup().get();
        Kid.awaitCalls("student/get-class", loads + 1);
        return classes;
    }

    private static int applications(JsonObject user) {
        // Counts every classMembers row for this user, whatever its review status; zero means
        // every application was withdrawn.
        return AppHost.SERVER.store().count("classMembers", row -> Store.lng(row, "userId") == Store.lng(user, "id"));
    }

    @Test
    public void joinAClassByItsCodeAndLeaveIt() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        ClassesListActivity classes = classList();
        ListView rows = classes.findViewById(R.id.lv_classes_list);
        // With no application yet, the list shows its empty view.
        assertEquals(View.VISIBLE, classes.findViewById(R.id.view_empty).getVisibility());

        click(classes, R.id.rl_base_title_right);
        JoinClassesActivity join = AppHost.follow(classes, JoinClassesActivity.class);
        // The code 100003 belongs to the seeded class whose id, asserted below, is 3.
        type(join, R.id.et_input_classes_id, "100003");
        click(join, R.id.btn_join);
        AppHost.waitUntil(join::isFinishing);
        assertTrue(ShadowToast.showedToast("申请已提交，请等待审核"));
        JsonObject applied = AppHost.SERVER.store().first("classMembers", row -> Store.lng(row, "userId") == Store.lng(user, "id"));
        assertEquals(3, Store.lng(applied, "classId"));
        // A new application starts with reviewStatus 0, which the list shows as still applying.
        assertEquals(0, Store.integer(applied, "reviewStatus"));
        // After the join screen finishes, the list reloads by itself and shows the new
        // application.
        AppHost.waitUntil(() -> rows.getAdapter().getCount() == 1);
        assertTrue(Kid.rows(rows).get(0).containsAll(Arrays.asList("初二(5)班", "班群编号：100003", "申请中")));

        // The row's delete control withdraws the application; the server row goes first, then the
        // toast, then the row in the list.
        click(AppHost.row(rows, 0).findViewById(R.id.tv_classes_item_delete));
        AppHost.waitUntil(() -> applications(user) == 0);
        AppHost.waitUntil(() -> ShadowToast.showedToast("已退出班群"));
        assertEquals(0, rows.getAdapter().getCount());
    }

    @Test
    public void theScannerScansNothingAndTheUserGoesBack() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        ClassesListActivity classes = classList();
        click(classes, R.id.rl_base_title_right);
        JoinClassesActivity join = AppHost.follow(classes, JoinClassesActivity.class);
        click(join, R.id.rl_base_title_right);
        QRCodeActivity scanner = AppHost.follow(join, QRCodeActivity.class);
        // The scanner counts as open once its prompt text shows.
        Kid.awaitText(scanner, "请将班级二维码置入扫描框内");
        click(scanner.findViewById(R.id.iv_scan_back));
        assertTrue(scanner.isFinishing());
        // Nothing was scanned, so the code field on the join screen stays empty and the join
        // screen stays open.
        assertEquals("", Kid.text(join, R.id.et_input_classes_id));
        assertFalse(join.isFinishing());
    }

    @Test
    public void theCodeIsCheckedAndARefusalShowsItsReason() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        // Seeds a refused application (reviewStatus 2, with a reason) for class 4 before the list
        // loads, so the first load already contains it.
        JsonObject refused = new JsonObject();
        refused.addProperty("userId", Store.lng(user, "id"));
        refused.addProperty("userType", "2");
        refused.addProperty("classId", 4);
        refused.addProperty("reviewStatus", 2);
        refused.addProperty("reason", "请填写孩子的真实姓名");
        refused.addProperty("createDate", Store.now());
        AppHost.SERVER.store().insert("classMembers", refused);
        ClassesListActivity classes = classList();
        ListView rows = classes.findViewById(R.id.lv_classes_list);
        AppHost.waitUntil(() -> rows.getAdapter().getCount() == 1);
        View row = AppHost.row(rows, 0);
        // reviewStatus 2 is shown as refused.
        assertEquals("已拒绝", ((TextView) row.findViewById(R.id.tv_classes_status)).getText().toString());
        // The failure button opens a dialog whose texts include the stored reason.
        click(row.findViewById(R.id.ll_faild_btn));
        assertTrue(Kid.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请填写孩子的真实姓名"));
        // The dialog is dismissed so it does not cover the join flow that follows.
        ShadowDialog.getLatestDialog().dismiss();

        click(classes, R.id.rl_base_title_right);
        JoinClassesActivity join = AppHost.follow(classes, JoinClassesActivity.class);
        // An empty code is caught by the screen before any request.
        click(join, R.id.btn_join);
        assertTrue(ShadowToast.showedToast("班群编号不能为空"));
        type(join, R.id.et_input_classes_id, "999999");
        click(join, R.id.btn_join);
        // An unknown code reaches the server, which answers that the class does not exist; the
        // screen stays open for another try.
        AppHost.waitUntil(() -> ShadowToast.showedToast("班群不存在，请检查班群编号"));
        assertFalse(join.isFinishing());
        // A refused application may be made again.
        type(join, R.id.et_input_classes_id, "100004");
        // 100004 is the code of class 4, the class that refused the earlier application.
        click(join, R.id.btn_join);
        AppHost.waitUntil(join::isFinishing);
        // The seeded row itself goes back to reviewStatus 0, and the count stays at 1, so the
        // server reused the refused application and added no new row.
        assertEquals(0, Store.integer(refused, "reviewStatus"));
        assertEquals(1, applications(user));
    }
}
