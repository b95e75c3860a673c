/*
 * Checks where BootloaderActivity leads, depending on stored consent, the first-login flag and the
 * saved session. A new user goes through the consent screen to a login that can be skipped. Home
 * opens once consent is given and either a user is restored or the first login has already been
 * offered. Each test launches the boot activity, waits for its first start, and follows it with
 * AppTestSupport.next.
 */
package com.garremex.apps.mobile.yihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.garremex.apps.mobile.yihua.activity.BootloaderActivity;
import com.garremex.apps.mobile.yihua.activity.HomeActivity;
import com.garremex.apps.mobile.yihua.activity.LoginActivity;
import com.garremex.apps.mobile.yihua.activity.PrivacyDialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config.AppPrefs;
import app.config.UserSession;

/** The start job: consent first, then login on the first launch, home afterwards. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Clears preferences and session, so each test sets up only the flags it relies on.
        AppTestSupport.reset();
    }

    @After
    public void tearDown() {
        AppTestSupport.finish();
    }

    @Test
    public void newUserConsentsAndGetsTheFirstLaunchLogin() {
        BootloaderActivity boot = Robolectric.buildActivity(BootloaderActivity.class).setup().get();
        AppTestSupport.waitUntil(() -> shadowOf(boot).peekNextStartedActivity() != null);
        PrivacyDialogActivity privacy = AppTestSupport.next(boot, PrivacyDialogActivity.class);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog on the consent screen is confirmed before the agree button is tapped.
        dialog.findViewById(R.id.tv_ok).performClick();
        privacy.findViewById(R.id.button_agree).performClick();

        assertTrue(AppPrefs.isAgreedAgreement());
        LoginActivity login = AppTestSupport.next(privacy, LoginActivity.class);
        // On the first launch, login offers skip and hides close.
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_skip_login).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.iv_login_close).getVisibility());
        // Reaching login sets the flag that stops it from being offered again.
        assertTrue(AppPrefs.isFirstLoginShown());
    }

    @Test
    public void signedInUserIsRestoredAndOpensHome() {
        AppPrefs.setAgreedAgreement(true);
        int id = AppTestSupport.signIn("13800000001").getUser().getId();
        // Dropping the in-memory session makes the boot activity restore the user from storage.
        UserSession.INSTANCE = null;
        BootloaderActivity boot = Robolectric.buildActivity(BootloaderActivity.class).setup().get();
        AppTestSupport.waitUntil(() -> shadowOf(boot).peekNextStartedActivity() != null);
        AppTestSupport.next(boot, HomeActivity.class);
        // The restored session holds the same user id as the sign-in.
        assertEquals(id, UserSession.getInstance().getUserId());
    }

    @Test
    public void consentGivenAndLoginOfferedOpensHome() {
        AppPrefs.setAgreedAgreement(true);
        // Consent and the first-login flag are set, but no user is signed in.
        AppPrefs.setFirstLoginShown(true);
        BootloaderActivity boot = Robolectric.buildActivity(BootloaderActivity.class).setup().get();
        AppTestSupport.waitUntil(() -> shadowOf(boot).peekNextStartedActivity() != null);
        AppTestSupport.next(boot, HomeActivity.class);
        // The boot activity finishes once it has opened Home.
        assertTrue(boot.isFinishing());
    }
}
