/*
 * Drives a first start of the app: LaunchActivity shows the user agreement dialog, agreeing asks
 * for READ_PHONE_STATE, and granting it leads, after a timed wait, to the login screen.
 * AppTestSupport.shot saves each screen along the way, and the test checks the login form's fields
 * and buttons.
 */
package com.renrimex.salaryreport.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.activity.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The program's start, as the README's start command runs it: App from the manifest, then
 * LaunchActivity, the agreement dialog, the permission asked for, and the login screen; each screen
 * is saved as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchStartTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void reset() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void firstStartShowsAgreementThenLogin() throws Exception {
        // setup() runs the activity through create, start and resume, and the dialog appears
        // during that start.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        AppTestSupport.idle();
        AppTestSupport.shot(launch.getWindow().getDecorView(), "1-launch");
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof UserAgreementDialog && agreement.isShowing());
        AppTestSupport.shot(agreement.getWindow().getDecorView(), "2-agreement");
        // The agreement text must contain the user agreement's title.
        assertTrue(((TextView) agreement.findViewById(R.id.tv_agreement)).getText().toString().contains("《用户协议》"));

        agreement.findViewById(R.id.btn_agree).performClick();
        // Agreeing triggers the launch screen's permission request, read here from the shadow
        // activity.
        assertEquals("android.permission.READ_PHONE_STATE",
                shadowOf(launch).getLastRequestedPermission().requestedPermissions[0]);
        AppTestSupport.grantRequested(launch);
        // Advances the main looper by 1100 ms; afterwards the launch screen has started the login
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        LoginActivity login = AppTestSupport.next(LoginActivity.class);
        // The login screen asks for permissions too, and these are granted before its fields are
        // checked.
        AppTestSupport.grantRequested(login);
        AppTestSupport.idle();
        assertTrue(login.findViewById(R.id.edt_phone).isShown());
        assertTrue(login.findViewById(R.id.edt_pwd).isShown());
        assertTrue(login.findViewById(R.id.btn_login).isShown());
        assertTrue(login.findViewById(R.id.btn_register).isShown());
        AppTestSupport.shot(login.getWindow().getDecorView(), "3-login");
    }
}
