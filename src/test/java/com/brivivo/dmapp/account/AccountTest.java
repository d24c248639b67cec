/*
 * Drives the login, registration, password reset, settings, version check and account deletion
 * screens with clicks and typed text, then checks the toasts, stored preferences, started
 * activities and dialogs that follow. Each test that needs an account adds one to the shared
 * StubServer under a number from phone(), so accounts made by earlier tests in the run do not
 * collide. Steps that depend on a server answer go through waitFor or toast, which run the main
 * looper until the answer has landed. Checks that follow a purely local action, such as confirming
 * a logout dialog, are made at once.
 */
package com.brivivo.dmapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivo.dmapp.AppTest;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.AgreementActivity;
import com.brivivo.dmapp.activity.ForgetPasswordActivity;
import com.brivivo.dmapp.activity.LoginActivity;
import com.brivivo.dmapp.activity.PrivacyActivity;
import com.brivivo.dmapp.activity.RegisterActivity;
import com.brivivo.dmapp.activity.WebViewActivity;
import com.brivivo.dmapp.application.DMApplication;
import com.brivivo.dmapp.dialogs.LoadingProgressDialog;
import com.brivivo.dmapp.dialogs.UpDataVersionDialog;
import com.brivivo.dmapp.entitys.DownloadCourseEntity;
import com.brivivo.dmapp.greendao.DownloadCourseEntityDao;
import com.brivivo.dmapp.my.AccountSafetyActivity;
import com.brivivo.dmapp.my.AwaitReviewActivity;
import com.brivivo.dmapp.my.SystemActivity;
import com.brivivo.dmapp.my.UnsubscribeAccountActivity;
import com.brivivo.dmapp.mydatabase.GreenDaoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.Accounts;

/**
 * Log in, register, reset password, log out, settings, version update and account deletion
 * (J05-J08, J38-J40), through the screens against the backend stand-in.
 */
public class AccountTest extends AppTest {

    @Test
    public void logInDropsTheDownloadsOfOtherCourses() {
        String phone = phone();
        String userId = server.addUser(phone, "secret11");
        // Only c-own is paid for by this user, so after login the download row for c-other is
        // expected to be gone and the c-own row kept.
        server.addPaidOrder(userId, "course", "c-own");
        DownloadCourseEntityDao dao = GreenDaoManager.getInstance().getNewSession().getDownloadCourseEntityDao();
        dao.insert(download("v-own", "c-own"));
        dao.insert(download("v-other", "c-other"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, phone, "secret11");
        // The login answer arrives asynchronously, so the toast, phone and finishing checks are
        // made only once userId holds the id that addUser returned.
        waitFor("login", () -> userId.equals(get("userId", "")));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, get("phone", ""));
        assertTrue(login.isFinishing());
        List<DownloadCourseEntity> left = dao.loadAll();
        assertEquals(1, left.size());
        assertEquals("c-own", left.get(0).getCourseId());
    }

    @Test
    public void logInRefusesAWrongPasswordAndAnUnknownPhone() {
        String phone = phone();
        server.addUser(phone, "secret11");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // First a known phone with a wrong password, then a fresh phone() that was never added to
        // the server; each expects its own toast, and neither may store a userId or close the
        // screen.
        logIn(login, phone, "secret12");
        toast("密码错误");
        logIn(login, phone(), "secret11");
        toast("该手机号未注册");
        assertEquals("", get("userId", ""));
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerWithTheSmsCodeThenLogInWithThatPassword() {
        String phone = phone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.register);
        // The click only records an intent; startedActivity pops it and builds the registration
        // screen itself.
        RegisterActivity register = startedActivity(RegisterActivity.class);
        type(register, R.id.mobile_edit, phone);
        click(register, R.id.get_verification_code);
        toast("验证码已发送");
        // Accounts.lastCode gives the code the server issued for this phone, so the real code is
        // typed without reading any message.
        type(register, R.id.code_edit, Accounts.lastCode(phone));
        type(register, R.id.password_edit, "pass1234");
        ((CheckBox) register.findViewById(R.id.agreement_cb)).setChecked(true);
        click(register, R.id.register);
        // Registration logs the user in directly, so a non-empty userId marks success; it also
        // finishes the login screen underneath.
        waitFor("registered", () -> !"".equals(get("userId", "")));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, get("phone", ""));
        assertTrue(register.isFinishing());
        assertTrue(login.isFinishing());

        // exitLogin must empty userId, otherwise the next wait would pass at once without proving
        // that the registered password logs in.
        DMApplication.getInstance().exitLogin();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(again, phone, "pass1234");
        waitFor("login with the registered password", () -> !"".equals(get("userId", "")));
    }

    @Test
    public void registerNeedsTheAgreementAFreePhoneAndTheSentCode() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // This fixed number is expected to be registered on the server already, so the code
        // request for it is refused; the register click before that fails first because the
        // agreement box is unchecked.
        type(register, R.id.mobile_edit, "13800000000");
        type(register, R.id.code_edit, "123456");
        type(register, R.id.password_edit, "pass1234");
        click(register, R.id.register);
        toast("请先阅读和同意用户协议和隐私政策");
        click(register, R.id.get_verification_code);
        toast("该手机号已注册");

        String phone = phone();
        type(register, R.id.mobile_edit, phone);
        ((CheckBox) register.findViewById(R.id.agreement_cb)).setChecked(true);
        // With the agreement checked but no code requested yet, registration is refused before any
        // code is compared.
        click(register, R.id.register);
        toast("请先获取验证码");
        click(register, R.id.get_verification_code);
        toast("验证码已发送");
        // Types a code that cannot match the sent one: if the server sent 000000 the test types
        // 111111, otherwise it types 000000.
        type(register, R.id.code_edit, "000000".equals(Accounts.lastCode(phone)) ? "111111" : "000000");
        click(register, R.id.register);
        toast("验证码错误");
        assertEquals("", get("userId", ""));
        assertFalse(register.isFinishing());
    }

    @Test
    public void resetThePasswordAndLogInFromTheFilledForm() {
        String phone = phone();
        String userId = server.addUser(phone, "oldpass1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forget_password);
        ForgetPasswordActivity forget = startedActivity(ForgetPasswordActivity.class);
        type(forget, R.id.mobile_edit, phone);
        click(forget, R.id.get_verification_code);
        toast("验证码已发送");
        type(forget, R.id.code_edit, Accounts.lastCode(phone));
        type(forget, R.id.password_edit, "newpass1");
        // The reset form uses the register button id for its submit button.
        click(forget, R.id.register);
        // Resetting does not log in, so success is judged by the reset screen finishing with
        // RESULT_OK rather than by a stored userId.
        waitFor("reset", forget::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());
        // Robolectric does not deliver the result to the login screen on its own, so the reset
        // screen's result intent is handed over by hand; the login form is then expected to hold
        // the phone and the new password.
        shadowOf(login).receiveResult(forget.getIntent(), Activity.RESULT_OK, shadowOf(forget).getResultIntent());
        assertEquals(phone, text(login, R.id.account_edit));
        assertEquals("newpass1", text(login, R.id.password_edit));
        click(login, R.id.login);
        // Logging in from the filled form shows that the server took the new password.
        waitFor("login with the new password", () -> userId.equals(get("userId", "")));
    }

    @Test
    public void logOutFromSettings() {
        String phone = phone();
        // Storing userId and phone directly gives a logged-in session without going through the
        // login screen.
        put("userId", server.addUser(phone, "secret11"));
        put("phone", phone);
        SystemActivity system = Robolectric.buildActivity(SystemActivity.class).setup().get();
        assertEquals(View.VISIBLE, system.findViewById(R.id.account_layout).getVisibility());
        click(system, R.id.exit_login);
        // attributeOne confirms the logout dialog; the checks right after it use no wait, so
        // clearing the preferences and finishing the screen must happen during the click.
        ShadowDialog.getLatestDialog().findViewById(R.id.attributeOne).performClick();
        assertEquals("", get("userId", ""));
        assertEquals("", get("phone", ""));
        assertTrue(system.isFinishing());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsIsLoggedOut() {
        // The server has no user u-unknown; the test waits for the app to clear userId, then
        // expects the screen finished and LoginActivity among the started activities.
        put("userId", "u-unknown");
        AwaitReviewActivity screen = Robolectric.buildActivity(AwaitReviewActivity.class).setup().get();
        waitFor("forced logout", () -> "".equals(get("userId", "")));
        assertTrue(screen.isFinishing());
        assertTrue(started().contains(LoginActivity.class.getName()));
    }

    @Test
    public void settingsWhenLoggedOut() throws IOException {
        // 4096 bytes in the cache directory make sure the cache size label is not empty before
        // clearing.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        // isNetWork starts true, so the checkbox opens checked and one click must store false.
        put("isNetWork", true);
        SystemActivity system = Robolectric.buildActivity(SystemActivity.class).setup().get();
        assertEquals(View.GONE, system.findViewById(R.id.exit_login).getVisibility());
        assertEquals(View.GONE, system.findViewById(R.id.account_layout).getVisibility());
        CheckBox network = system.findViewById(R.id.network_cb);
        assertTrue(network.isChecked());
        network.performClick();
        assertEquals(false, get("isNetWork", true));

        assertFalse(text(system, R.id.cache_size).isEmpty());
        click(system, R.id.clear_layout);
        // Confirming the clear dialog deletes the file and empties the size label; a second clear
        // with nothing cached only gives a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.attributeOne).performClick();
        assertFalse(cached.exists());
        assertEquals("", text(system, R.id.cache_size));
        click(system, R.id.clear_layout);
        toast("无缓存内容");

        click(system, R.id.about_layout);
        click(system, R.id.user_agreement_layout);
        click(system, R.id.user_privacy_layout);
        // started() lists newest first, so the three clicks come back reversed: the privacy page,
        // the agreement page, then WebViewActivity from the about row.
        List<String> started = started();
        assertEquals(PrivacyActivity.class.getName(), started.get(0));
        assertEquals(AgreementActivity.class.getName(), started.get(1));
        assertEquals(WebViewActivity.class.getName(), started.get(2));
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() {
        SystemActivity system = Robolectric.buildActivity(SystemActivity.class).setup().get();
        click(system, R.id.version_layout);
        // The version answer comes from the server, so the test waits until the latest dialog is
        // the update dialog.
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpDataVersionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListAdapter notes = ((ListView) dialog.findViewById(R.id.listView)).getAdapter();
        assertEquals(3, notes.getCount()); // the two served notes and the app store hint
        assertEquals("优化课程播放与下载", notes.getItem(1));
        assertFalse(shadowOf(dialog).isCancelable());
        // Neither the cancel button nor the update button closes a forced-update dialog.
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(dialog.isShowing());
        // The update button starts an ACTION_VIEW intent for an address under server.base and
        // leaves the dialog up.
        dialog.findViewById(R.id.updata).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.base + "web/app", view.getDataString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void noUpdateDialogWhenTheServedVersionIsNotNewer() {
        // Raising the installed versionCode to 2 makes the served version no newer than the app's.
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        installed.versionCode = 2;
        SystemActivity system = Robolectric.buildActivity(SystemActivity.class).setup().get();
        click(system, R.id.version_layout);
        // Passes only when the latest dialog is the loading dialog and it has closed; an update
        // dialog shown after it would become the latest dialog, and the wait would time out.
        waitFor("version answer", () -> ShadowDialog.getLatestDialog() instanceof LoadingProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deleteTheAccountFromAccountSafety() {
        String phone = phone();
        put("userId", server.addUser(phone, "secret11"));
        SystemActivity system = Robolectric.buildActivity(SystemActivity.class).setup().get();
        click(system, R.id.account_layout);
        AccountSafetyActivity safety = startedActivity(AccountSafetyActivity.class);
        click(safety, R.id.unsubscribeLayout);
        UnsubscribeAccountActivity off = startedActivity(UnsubscribeAccountActivity.class);
        // A confirm click before the notice checkbox is ticked is refused with a toast.
        click(off, R.id.confirmButton);
        toast("请先阅读并同意账号注销须知");
        ((CheckBox) off.findViewById(R.id.checkBox)).setChecked(true);
        click(off, R.id.confirmButton);
        // In this dialog attributeTwo confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.attributeTwo).performClick();
        waitFor("account deleted", () -> "".equals(get("userId", "")));
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        assertTrue(off.isFinishing());
        // Deletion finishes both the deletion screen and the settings screen beneath it, and
        // starts LoginActivity.
        assertTrue(system.isFinishing());
        LoginActivity login = startedActivity(LoginActivity.class);
        logIn(login, phone, "secret11");
        // Logging in with the deleted account's phone and old password gets the unregistered-phone
        // toast, showing that the server removed the user.
        toast("该手机号未注册");
    }

    /**
     * Counter added to the clock in phone(); it is static, so it keeps counting across all the
     * tests of a run.
     */
    private static int phones;

    /** A phone number no other test of the run uses. */
    private static String phone() {
        // The clock in microseconds plus the counter, cut to eight digits and zero padded: a value
        // of 1234 gives 13900001234. The counter keeps two calls made within the same microsecond
        // apart.
        return String.format("139%08d", (System.nanoTime() / 1000 + ++phones) % 100_000_000);
    }

    /**
     * Only vid and course id are set; the login test checks only the course id of the rows that
     * are left.
     */
    private static DownloadCourseEntity download(String vid, String courseId) {
        DownloadCourseEntity entity = new DownloadCourseEntity();
        entity.setVid(vid);
        entity.setCourseId(courseId);
        return entity;
    }

    /**
     * Fills both fields and clicks login without waiting; callers wait for the toast or for userId
     * themselves.
     */
    private static void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.account_edit, phone);
        type(login, R.id.password_edit, password);
        click(login, R.id.login);
    }

    /**
     * Sets the text directly, so no key events are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Compares only the latest toast, so two expected toasts in a row must differ in text; a
     * repeat would pass at once on the earlier toast.
     */
    private static void toast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The class names of the activities started since the last look, the latest first. */
    private static List<String> started() {
        List<String> names = new ArrayList<>();
        // Pops intents until the queue is empty, so a later startedActivity or started() sees only
        // newer starts.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }
}
