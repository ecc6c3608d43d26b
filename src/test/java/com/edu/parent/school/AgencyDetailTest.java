/*
 * Tests an agency's detail screen, booking a trial lesson from it and consulting it, against the
 * stub server on a 360 by 2000 dp screen configuration. Screen lookups and presses come from
 * static helpers of EducationTabTest, and the certified parent comes from SchoolDetailTest.
 * openAgency waits for a detail to load, and chooseGradeAndSubject and chooseTime fill the booking
 * form through its two picker screens and its date and time dialogs. Each test checks the toast
 * the form shows, then the rows stored in the reservations and courseAdvices tables.
 */
package com.edu.parent.school;

import static com.edu.parent.school.EducationTabTest.press;
import static com.edu.parent.school.EducationTabTest.screen;
import static com.edu.parent.school.EducationTabTest.tap;
import static com.edu.parent.school.EducationTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.activity.OpinionFeedbackActivity;
import com.edu.viewlibrary.publics.activity.ReservationActivity;
import com.edu.viewlibrary.publics.agency.activity.AgencyDetailActivity;
import com.edu.viewlibrary.publics.course.activity.GradeSelectActivity;
import com.edu.viewlibrary.publics.course.activity.SubjectSelectActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/**
 * An agency's detail: intro, courses, reviews, Q&A, booking a trial lesson and consulting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AgencyDetailTest {

    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Before
    public void freshProcess() throws Exception {
        AppHost.freshProcess();
    }

    /**
     * Idles half a second, then waits until the detail shows more than 14 texts, which counts as
     * loaded. It returns the same activity, so it can wrap either AppHost.follow or a directly
     * built activity.
     */
    static AgencyDetailActivity openAgency(final AgencyDetailActivity detail) throws Exception {
        AppHost.idleFor(500);
        AppHost.waitUntil(() -> texts(screen(detail)).size() > 14);
        return detail;
    }

    @Test
    public void agencyDetailShowsTheAgencyAndBooksATrialLesson() throws Exception {
        // The parent is signed in before the launcher start, so the home screen opens as that
        // user.
        JsonObject user = SchoolDetailTest.certifiedParent();
        Users.signIn(user);
        MainActivity main = AppHost.startFromLauncher();
        final View tab = EducationTabTest.educationTab(main);
        // The tab counts as loaded once one agency name shows; a different agency in the training
        // list is then tapped.
        AppHost.waitUntil(() -> texts(tab).contains("海河艺术培训学校"));
        tap(tab.findViewById(R.id.lv_train_course), "启航教育培训中心");
        final AgencyDetailActivity detail = openAgency(AppHost.follow(main, AgencyDetailActivity.class));
        final View root = screen(detail);
        // Matching on the joined text list also finds these strings inside longer texts.
        AppHost.waitUntil(() -> texts(root).toString().contains("老师讲解细致")
                && texts(root).toString().contains("初二数学思维训练营")
                && texts(root).toString().contains("初二数学春季提高班适合什么基础的学生？"));
        // Intro with its teachers, the courses, the reviews and the questions.
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("启航教育培训中心", "张老师", "天津市和平区滨江道88号")));
        assertTrue(texts(root).toString().contains("初一语文阅读写作"));
        assertTrue(texts(root).toString().contains("考试焦虑的自我调节"));

        press(detail.findViewById(R.id.tv_sign_up));
        ReservationActivity booking = AppHost.follow(detail, ReservationActivity.class);
        ((EditText) booking.findViewById(R.id.edit_reservation_name)).setText("李明");
        ((EditText) booking.findViewById(R.id.edit_reservation_mobile)).setText("1380000");
        // A short phone number is refused on the screen.
        press(booking.findViewById(R.id.btn_confirm));
        // The name is filled, so the seven-digit number is the first field to fail, and the toast
        // names the phone.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) booking.findViewById(R.id.edit_reservation_mobile)).setText("13800001234");
        chooseGradeAndSubject(booking, "初二", "数学");
        // Month 6 is 0-based, so it becomes month 07 in the stored datetime string checked below.
        chooseTime(booking, 2030, 6, 15, 9, 30);
        press(booking.findViewById(R.id.btn_confirm));
        AppHost.waitUntil(() -> "预约成功，启航教育培训中心会尽快与您联系".equals(ShadowToast.getTextOfLatestToast()));
        // A successful booking finishes the form screen.
        assertTrue(booking.isFinishing());
        JsonObject row = AppHost.SERVER.store().findBy("reservations", "mobile", "13800001234");
        // The opened agency is school 4; choosing 初二 and 数学 stores gradeId 22 and subjectId 2202.
        assertEquals(4, Store.lng(row, "schoolId"));
        assertEquals(Store.lng(user, "id"), Store.lng(row, "userId"));
        assertEquals("李明", Store.str(row, "name"));
        assertEquals(22, Store.lng(row, "gradeId"));
        assertEquals(2202, Store.lng(row, "subjectId"));
        assertEquals("2030-07-15 09:30:00", Store.str(row, "datetime"));

        // Consult: the question reaches the agency.
        press(detail.findViewById(R.id.rl_school_bottom_advisory));
        OpinionFeedbackActivity consult = AppHost.follow(detail, OpinionFeedbackActivity.class);
        ((EditText) consult.findViewById(R.id.opinion_feedback_student_et)).setText("周末有初二数学班吗？");
        press(consult.findViewById(R.id.opinion_feedback_student_btn));
        AppHost.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The advice row's targetId is the same agency id 4 as the booking's schoolId.
        assertEquals(4, Store.lng(AppHost.SERVER.store().findBy("courseAdvices", "content", "周末有初二数学班吗？"), "targetId"));
    }

    @Test
    public void bookingFormChecksEachFieldInTurnAndAClosedAgencyTakesNoBooking() throws Exception {
        Users.signIn(SchoolDetailTest.certifiedParent());
        AppHost.runStartedServices();
        // Built with the school_id extra "5" as a string. Each press below comes after filling one
        // more field, so each toast names the next field still missing.
        ReservationActivity booking = Robolectric.buildActivity(ReservationActivity.class,
                new android.content.Intent().putExtra("school_id", "5")).setup().get();
        press(booking.findViewById(R.id.btn_confirm));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) booking.findViewById(R.id.edit_reservation_name)).setText("李明");
        press(booking.findViewById(R.id.btn_confirm));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) booking.findViewById(R.id.edit_reservation_mobile)).setText("13800001234");
        press(booking.findViewById(R.id.btn_confirm));
        assertEquals("请选择年级", ShadowToast.getTextOfLatestToast());
        press(booking.findViewById(R.id.rl_reservation_subject));
        // The subject picker is refused until a grade has been chosen.
        assertEquals("请先选择年级", ShadowToast.getTextOfLatestToast());
        chooseGradeAndSubject(booking, "高一", "英语");
        press(booking.findViewById(R.id.btn_confirm));
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        // None of the refused presses stored a reservation for school 5.
        assertTrue(AppHost.SERVER.store().table("reservations").stream().noneMatch(row -> Store.lng(row, "schoolId") == 5));

        // An agency whose channel is closed shows its own notice instead of the form.
        final AgencyDetailActivity closed = openAgency(Robolectric.buildActivity(AgencyDetailActivity.class,
                new android.content.Intent().putExtra("agency_id", "6")).setup().get());
        // For agency 6, the sign-up press shows the agency's own notice and starts no activity.
        AppHost.waitUntil(() -> texts(screen(closed)).contains("海河艺术培训学校"));
        press(closed.findViewById(R.id.tv_sign_up));
        assertEquals("暑期班已满员，暂停预约", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(closed).getNextStartedActivity());
    }

    /** Picks the grade, then one of its subjects, in the two picker screens. */
    static void chooseGradeAndSubject(ReservationActivity booking, String grade, final String subject) throws Exception {
        press(booking.findViewById(R.id.rl_reservation_grade));
        final GradeSelectActivity grades = AppHost.follow(booking, GradeSelectActivity.class);
        // Waits for 初二 whatever grade is asked for, as a sign that the grade list has loaded;
        // tapping a grade finishes the picker and writes the grade back to the form.
        AppHost.waitUntil(() -> texts(screen(grades)).contains("初二"));
        tap(screen(grades), grade);
        assertTrue(grades.isFinishing());
        assertEquals(grade, ((TextView) booking.findViewById(R.id.tv_reservation_grade)).getText().toString());
        // The subject picker opens only once a grade shows on the form, since the form refuses
        // subjects without one.
        press(booking.findViewById(R.id.rl_reservation_subject));
        final SubjectSelectActivity subjects = AppHost.follow(booking, SubjectSelectActivity.class);
        AppHost.waitUntil(() -> texts(screen(subjects)).contains(subject));
        tap(screen(subjects), subject);
        assertEquals(subject, ((TextView) booking.findViewById(R.id.tv_reservation_subject)).getText().toString());
    }

    /** Picks a day, then a time, in the two picker dialogs (month 0-based, as the picker's). */
    static void chooseTime(ReservationActivity booking, int year, int month, int day, int hour, int minute) {
        press(booking.findViewById(R.id.rl_reservation_time));
        // The time row opens a date dialog; confirming it opens a time dialog, which is the latest
        // dialog after the 100 ms idle.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        AppHost.tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        AppHost.idleFor(100);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        AppHost.tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
        AppHost.idleFor(100);
    }
}
