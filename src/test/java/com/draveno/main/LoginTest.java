/*
 * Robolectric tests of the login screen: password login from the user tab, resetting a forgotten
 * password, code login that creates an account, and the agreement, privacy and register links.
 * Helpers from the shared base class open the main screen, pick login pages and type into fields;
 * click idles the main looper before each tap. The results are checked against the app's stored
 * login, the server's users and the toasts shown.
 */
package com.draveno.main;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.HtmlConfig;
import com.draveno.common.activity.WebViewActivity;
import com.draveno.main.view.activity.ForgetPwdActivity;
import com.draveno.main.view.activity.LoginActivity;
import com.draveno.main.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends MainTest {

    /** Clicks after the looper ran, so ButterKnife takes a second click. */
    private static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    /**
     * Opens the login screen with the agreement box set as given; most tests pass true, so the
     * agreement check does not block login.
     */
    private static LoginActivity login(boolean agree) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.agree)).setChecked(agree);
        return login;
    }

    @Test
    public void fromTheUserCentreRefusedWithoutAgreementThenWrongPasswordThenSignedIn() throws Exception {
        ActivityController<MainActivity> c = main();
        tab(c.get(), 3).findViewById(R.id.btn_login).performClick();
        final LoginActivity login = open(LoginActivity.class);
        View pwd = page(login, 0);
        View go = pwd.findViewById(R.id.btn_login);
        type(pwd, R.id.et_phone, "13800000001");
        // The login button is enabled only once both phone and password are filled.
        assertFalse(go.isEnabled());
        type(pwd, R.id.et_pwd, "000000");
        assertTrue(go.isEnabled());
        click(go);
        // A valid form is still refused until the agreement box is ticked.
        assertEquals("请先勾选底下的用户协议和隐私政策！", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.agree)).setChecked(true);
        click(go);
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(pwd, R.id.et_pwd, "123456");
        click(go);
        waitFor(login::isFinishing);
        assertEquals("10001", CommonAppConfig.getUid());
        // The stored token must equal the one the server issued to the first user.
        assertEquals(server.state().getJSONArray("users").getJSONObject(0).getString("token"), CommonAppConfig.getToken());
        // Pausing and resuming the main screen makes the user tab show the signed-in name.
        c.pause().resume();
        assertEquals("学员小明", text(tab(c.get(), 3), R.id.tv_name));
    }

    @Test
    public void forgottenPasswordIsResetReturnedIntoTheFieldsAndSignsIn() throws Exception {
        final LoginActivity login = login(true);
        View pwd = page(login, 0);
        click(pwd.findViewById(R.id.btn_forget_psw));
        // The reset screen is started for a result; the test starts it from that intent and later
        // feeds its result back by hand.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        final ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class, request.intent).setup().get();
        View form = reset.getWindow().getDecorView();
        type(form, R.id.et_phone, "13800000001");
        reset.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> !reset.findViewById(R.id.btn_get_code).isEnabled());
        type(form, R.id.et_code, "000000");
        type(form, R.id.et_pwd, "654321");
        reset.findViewById(R.id.btn_commit).performClick();
        // Code 000000 is refused and the reset screen stays open; 123456 is accepted.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());
        type(form, R.id.et_code, "123456");
        reset.findViewById(R.id.btn_commit).performClick();
        waitFor(reset::isFinishing);
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(reset).getResultIntent());
        // The result from the reset screen fills the phone and new password into the login fields,
        // so login works without typing them again.
        assertEquals("13800000001", text(pwd, R.id.et_phone));
        assertEquals("654321", text(pwd, R.id.et_pwd));
        click(pwd.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);
        assertEquals("10001", CommonAppConfig.getUid());
    }

    @Test
    public void codeIsSentWithACountdownAndCodeLoginCreatesTheNewAccount() throws Exception {
        final LoginActivity login = login(true);
        View code = page(login, 1);
        final TextView get = code.findViewById(R.id.btn_get_code);
        EditText phone = code.findViewById(R.id.et_phone);
        phone.setText("1370000");
        assertFalse(get.isEnabled());
        click(get);
        // A seven-digit number is refused with an error on the phone field rather than a code
        // request.
        assertEquals(login.getString(R.string.login_phone_error), phone.getError().toString());
        phone.setText("13700000009");
        click(get);
        waitFor(() -> !get.isEnabled());
        assertEquals("验证码已发送，测试验证码为123456", ShadowToast.getTextOfLatestToast());
        // After 61 seconds the countdown is over: the button shows its normal text and is enabled
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(login.getString(R.string.login_get_code), get.getText().toString());
        assertTrue(get.isEnabled());
        type(code, R.id.et_code, "123456");
        click(code.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);
        // The new account's name is built from the last four digits of the phone number.
        assertEquals("用户0009", CommonAppConfig.getUserBean().getUserNiceName());
        // The new account is read at index 5 of the server's users, holding the number used to log
        // in.
        assertEquals("13700000009", server.state().getJSONArray("users").getJSONObject(5).getString("mobile"));
    }

    @Test
    public void agreementPrivacyAndRegisterLinks() {
        LoginActivity login = login(false);
        login.findViewById(R.id.btn_tip).performClick();
        assertEquals(HtmlConfig.User_Agreement, started(WebViewActivity.class).getStringExtra("url"));
        click(login.findViewById(R.id.btn_ysxy));
        assertEquals(HtmlConfig.Privacy_Policy, started(WebViewActivity.class).getStringExtra("url"));
        click(login.findViewById(R.id.btn_register));
        // Register does not open another screen; it moves the pager to the code login page at
        // index 1.
        assertEquals(1, ((ViewPager) login.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
