/*
 * Robolectric tests of the personal-information screen, the course page's device binding and the
 * region picker. open builds the screen and waits until the mobile number from the server shows.
 * pick drives the option-picker dialog a row click has just opened, then waits for the save toast.
 * Nickname edits go through UserInforChangeActivity, and its result is fed back by hand with
 * receiveResult. The avatar path runs album pick, crop and upload, with the test writing the
 * cropped JPEG itself and then downloading the stored copy. Each test reopens a screen or
 * downloads a file to check that the values reached the server, not just the views.
 */
package com.brivivo.dmapp.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brivivo.dmapp.AppTest;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.course.CourseDetailsNewActivity;
import com.brivivo.dmapp.my.PersonalInformationActivity;
import com.brivivo.dmapp.my.UserInforChangeActivity;
import com.brivivo.dmapp.utils.Address;
import com.easefun.polyvsdk.video.PolyvVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * J32 the profile and the avatar upload; the region picker's rule; the device binding (user/update/info).
 */
public class ProfileTest extends AppTest {

    private static PersonalInformationActivity open(String mobile) {
        PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        // The mobile number is filled only from the loaded profile, so its text shows that loading
        // has finished.
        waitFor("the profile", () -> mobile.equals(text(info, R.id.mobile)));
        return info;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Turns the open picker's columns to the positions, as a swipe does, and confirms; waits for the save. */
    private static void pick(int... positions) {
        // This must be called right after the row click, because it takes whatever dialog was
        // shown last.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> columns = new ArrayList<>();
        // Columns are collected depth first, in child order, so positions[0] turns the leftmost
        // column.
        find(picker, columns);
        // The toast count is taken before confirming, so the wait below needs a new toast and is
        // not satisfied by an earlier "修改成功".
        int toasts = ShadowToast.shownToastCount();
        for (int i = 0; i < positions.length; i++) {
            // NumberPicker's private setValueInternal with notify true fires the
            // OnValueChangedListener as a swipe does, which public setValue does not. With two
            // columns, turning the first one refills the second before the loop sets it.
            ReflectionHelpers.callInstanceMethod(columns.get(i), "setValueInternal",
                    ClassParameter.from(int.class, positions[i]), ClassParameter.from(boolean.class, true));
        }
        ArrayList<View> confirm = new ArrayList<>();
        // The confirm button is found by its text, not by an id, and the first match is clicked.
        picker.findViewsWithText(confirm, "Confirm", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        waitFor("the choice saved", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Recurses through every ViewGroup. A NumberPicker is added without looking inside it, so its
     * own children are never searched.
     */
    private static void find(View view, List<View> columns) {
        if (view instanceof NumberPicker) {
            columns.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), columns);
            }
        }
    }

    @Test
    public void profileIsEditedAndTheAvatarUploaded() throws Exception {
        MeTabTest.login("13912000011");
        PersonalInformationActivity info = open("13912000011");
        // Before any edit, the nickname field shows the mobile number.
        assertEquals("13912000011", text(info, R.id.nick_name));
        info.findViewById(R.id.nick_name_layout).performClick();
        // The editor is started for a result. The test builds it from that same intent so the
        // request extras match.
        Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
        UserInforChangeActivity change = Robolectric.buildActivity(UserInforChangeActivity.class, edit).setup().get();
        ((EditText) change.findViewById(R.id.content_edit)).setText("药学小白");
        change.findViewById(R.id.right_layout).performClick();
        // Saving ends with the editor finishing. Its result code and intent are then handed back
        // to the profile as the system would.
        waitFor("the nickname saved", change::isFinishing);
        shadowOf(info).receiveResult(edit, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("药学小白", text(info, R.id.nick_name));
        // The saved nickname is also stored under the preference key "nikeName", spelled as the
        // app reads it.
        assertEquals("药学小白", get("nikeName", ""));
        info.findViewById(R.id.education_layout).performClick();
        // Education column 4 saves "本科", and classify column 1 saves "执业助理医师", as the reopened
        // screen checks at 340.
        pick(4);
        info.findViewById(R.id.classify_layout).performClick();
        pick(1);

        // avatar: album, crop, voucher, upload to the stand-in's object store, user/update/info
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        info.findViewById(R.id.headImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album_text).performClick();
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The picked image is any content URI; the app only passes it on to the crop request.
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // No crop activity runs, so the test writes the crop output itself, at the file path the
        // app put in EXTRA_OUTPUT.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // A 350×350 solid-colour JPEG at quality 90; its exact bytes are compared after the
        // upload.
        Bitmap bitmap = Bitmap.createBitmap(350, 350, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 140, 220));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The output folder may not exist yet, and Files.write would fail without it.
        cropped.getParentFile().mkdirs();
        Files.write(cropped.toPath(), jpeg.toByteArray());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The stored avatar path changes once the upload has gone through, and the wait ends when
        // it no longer starts with "/avatar/".
        waitFor("the avatar saved", () -> !((String) get("avatar", "")).startsWith("/avatar/"));
        String avatar = (String) get("avatar", "");
        // The stored path is eight digits, then /user_img/, then 32 word characters and ".jpg".
        assertTrue(avatar, avatar.matches("/\\d{8}/user_img/\\w{32}\\.jpg"));
        try (InputStream in = new URL(Address.IMAGE_NET + avatar).openStream()) {
            // The downloaded bytes equal the JPEG written above, so the file is stored without
            // re-encoding.
            assertArrayEquals(jpeg.toByteArray(), in.readAllBytes());
        }

        // A fresh screen loads from the server, so these checks prove the three edits were saved
        // there.
        info = open("13912000011");
        assertEquals("药学小白", text(info, R.id.nick_name));
        assertEquals("本科", text(info, R.id.education_name));
        assertEquals("执业助理医师", text(info, R.id.classify_name));
    }

    @Test
    public void rowsOpenTheirEditorThoughTheProfileFailedToLoad() {
        MeTabTest.login("13912000014");
        // Every request fails while the server is unavailable. The finally block turns it back on
        // so later tests are not affected.
        server.setAvailable(false);
        try {
            PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
            waitFor("the failed profile", () -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
            info.findViewById(R.id.qq_layout).performClick();
            Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
            // The QQ row still opens its editor, with type 2 and an empty content, although no
            // profile was loaded.
            assertEquals(2, edit.getIntExtra("type", 0));
            assertEquals("", edit.getStringExtra("content"));
        } finally {
            server.setAvailable(true);
        }
    }

    /** The course page, once its details are shown. */
    static CourseDetailsNewActivity course(String courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsNewActivity.class).putExtra("courseId", courseId);
        CourseDetailsNewActivity page = Robolectric.buildActivity(CourseDetailsNewActivity.class, intent).setup().get();
        // The details are fetched asynchronously; a non-null details entity marks the page as
        // ready.
        waitFor("the course", () -> page.getCourseDetailsEntity() != null);
        return page;
    }

    private static void tapLesson(CourseDetailsNewActivity page, int chapter, int lesson) {
        ExpandableListView list = page.findViewById(R.id.expandableListView);
        // A child of a collapsed group has no flat list position, so the group must be expanded
        // before it is looked up.
        list.expandGroup(chapter);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(chapter, lesson)), 0);
    }

    @Test
    public void bindingMovesOwnedLessonsToThisDevice() {
        String userId = MeTabTest.login("13912000013");
        server.addPaidOrder(userId, "course", "101");
        // The stored network flag and the phone-state permission are both set before the page
        // opens.
        put("isNetWork", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        CourseDetailsNewActivity page = course("101");
        PolyvVideoView video = page.findViewById(R.id.polyv_video_view);
        tapLesson(page, 0, 2);
        // The duration tells the lessons apart: 360_000 ms is the 6-minute lesson 2 of chapter 0.
        waitFor("the lesson on the first phone", () -> video.isPlaying() && video.getDuration() == 360_000);
        // Changing ANDROID_ID makes the app see a second phone, so the next owned lesson asks to
        // bind.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "second-phone");
        tapLesson(page, 1, 0);
        waitFor("the binding question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.attributeOne) != null);
        // attributeOne is the dialog's confirming choice; the success toast then shows the binding
        // was saved.
        ShadowDialog.getLatestDialog().findViewById(R.id.attributeOne).performClick();
        waitFor("the binding", () -> "绑定成功,可以观看视频啦！".equals(ShadowToast.getTextOfLatestToast()));
        tapLesson(page, 1, 0);
        // After binding, lesson 0 of chapter 1 plays here, identified by its 420_000 ms (7-minute)
        // duration.
        waitFor("the lesson on this phone", () -> video.isPlaying() && video.getDuration() == 420_000);
    }

    @Test
    public void regionPickerSavesTheCityId() {
        MeTabTest.login("13912000012");
        PersonalInformationActivity info = open("13912000012");
        info.findViewById(R.id.region_layout).performClick();
        // Province column 3 and city column 1 give "深圳市". Reopening the screen shows the choice
        // was saved on the server.
        pick(3, 1);
        assertEquals("深圳市", text(info, R.id.region_name));
        assertEquals("深圳市", text(open("13912000012"), R.id.region_name));
    }
}
