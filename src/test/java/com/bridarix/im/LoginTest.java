/*
 * Drives LogInActivity through asking for an SMS code, logging in with the right code, and a wrong
 * code. Each test gets the code from the backend, types phone and code into the screen, clicks,
 * and checks the backend's answer or the preferences the screen wrote.
 */
package com.bridarix.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.bridarix.activity.LogInActivity;
import com.bridarix.activity.R;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Login: the SMS code, logging in (and a wrong code). */
public class LoginTest extends ImTestBase {

    /**
     * Fills the phone field (editText1) and the code field (editText2); nothing is sent until a
     * button is clicked.
     */
    private static void type(LogInActivity login, String phone, String code) {
        ((EditText) login.findViewById(R.id.editText1)).setText(phone);
        ((EditText) login.findViewById(R.id.editText2)).setText(code);
    }

    @Test
    public void codeRequestAsksTheBackendForACodeForThePhone() throws Exception {
        LogInActivity login = open(LogInActivity.class);
        // The padded phone checks that the screen trims it, because the code it requests must
        // later log in "13911112222" with no spaces.
        type(login, " 13911112222 ", "");
        // The screen prints the reply; the stand-in puts the code it "texts" into it.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured only around the click and the toast wait; the finally restores
        // System.out even when the wait fails.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            login.findViewById(R.id.tv_code).performClick();
            waitForToast("获取验证码成功");
        } finally {
            System.setOut(out);
        }
        String code = null;
        // Only lines starting with "{" are parsed, and a later one overwrites an earlier one, so
        // the code comes from the last JSON reply printed.
        for (String line : printed.toString("UTF-8").split("\n")) {
            if (line.startsWith("{")) {
                code = new JsonParser().parse(line).getAsJsonObject().getAsJsonObject("data").get("code").getAsString();
            }
        }
        assertEquals("1000", call("action", "login", "phone", "13911112222", "code", code).get("state_code").getAsString());
    }

    @Test
    public void loginStoresTheSessionLogsIntoImAndCloses() {
        String phone = "13922223333";
        String code = call("action", "send_mobile_code", "mobile_num", phone, "type", "1")
                .getAsJsonObject("data").get("code").getAsString();
        LogInActivity login = open(LogInActivity.class);
        type(login, phone, code);
        login.findViewById(R.id.textView1).performClick();
        // The screen finishes only after a successful login, so waiting on that puts the
        // preference checks after its writes.
        waitUntil(login::isFinishing);

        // The session lands in three files: uid and app_token in songhuakeji, the phone in
        // loginInfos, and the IM account and token in nim_login.
        String uid = prefs("songhuakeji").getString("uid", "");
        String token = prefs("songhuakeji").getString("app_token", "");
        assertEquals("1000", call("action", "get_mine_user_info", "uid", uid, "app_token", token)
                .get("state_code").getAsString());
        assertEquals(phone, prefs("loginInfos").getString("telephoneNumber", ""));
        assertEquals(phone, prefs("nim_login").getString("account", ""));
        assertFalse(prefs("nim_login").getString("token", "").isEmpty());
    }

    @Test
    public void wrongCodeIsToldAndTheScreenStays() {
        String phone = "13933334444";
        call("action", "send_mobile_code", "mobile_num", phone, "type", "1");
        LogInActivity login = open(LogInActivity.class);
        // "abc" is not the code just sent to this phone.
        type(login, phone, "abc");
        login.findViewById(R.id.textView1).performClick();
        waitForToast("验证码输入错误，请重新输入");
        assertFalse(login.isFinishing());
        assertEquals("", prefs("songhuakeji").getString("uid", ""));
    }
}
