/*
 * Drives the rider app's start and sign-in screens under Robolectric through the Host stub, which
 * launches activities, follows the intents they start, hands back results and runs the looper
 * forward by a number of milliseconds. Sign-in state lives in SharedHelper keys "loggedIn",
 * "mobile" and "access_token", which tests either set directly or read back after a flow. The
 * phone flow goes from ActivityEmail to the verification screen, which gets a code texted by
 * host.server, and back to ActivityEmail with a result that decides whether MainActivity opens.
 */
package gigo.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import gigo.rider.R;
import gigo.rider.helper.SharedHelper;
import gigo.rider.stubs.Host;

import me.philio.pinentry.PinEntryView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void startRoutesBySignInState() {
        // With no "loggedIn" key, the splash screen forwards to ActivityEmail; follow returns
        // whatever activity the given one started.
        Activity signedOut = host.follow(host.launch(SplashScreen.class));
        assertTrue(signedOut instanceof ActivityEmail);

        // The key alone, with no token stored, is enough for the splash screen to route to
        // MainActivity.
        SharedHelper.putKey(host.app, "loggedIn", "true");
        Activity signedIn = host.follow(host.launch(SplashScreen.class));
        assertTrue(signedIn instanceof MainActivity);
    }

    /** Opens the phone screen from the sign-in screen and asks for a code for the number. */
    private Activity verify(ActivityEmail email, String phone) {
        email.findViewById(R.id.txtSignInPhone).performClick();
        // The click starts the phone screen, and follow hands back that new activity.
        Activity verify = host.follow(email);
        ((EditText) verify.findViewById(R.id.edtPhoneNumber)).setText(phone);
        verify.findViewById(R.id.txtNext).performClick();
        // 1.5 s lets the code request and any validation settle before the caller checks the
        // screen.
        host.run(1500);
        return verify;
    }

    /**
     * Types the code and confirms; the verification screen must already be finishing, because
     * returnResult passes its result back to ActivityEmail, which signs in or shows an error.
     */
    private void enter(Activity verify, ActivityEmail email, String code) {
        ((PinEntryView) verify.findViewById(R.id.pinView)).setText(code);
        verify.findViewById(R.id.txtContinue).performClick();
        assertTrue(verify.isFinishing());
        host.returnResult(verify, email);
        host.run(1500);
    }

    @Test
    public void signInByPhone() {
        ActivityEmail email = host.launch(ActivityEmail.class);
        Activity verify = verify(email, "");
        assertEquals("Please enter valid mobile number", ((EditText) verify.findViewById(R.id.edtPhoneNumber)).getError().toString());

        ((EditText) verify.findViewById(R.id.edtPhoneNumber)).setText("  ");
        // Blank spaces get past the field check, but no code is requested: the number entry stays
        // up and the progress row stays hidden.
        verify.findViewById(R.id.txtNext).performClick();
        host.run(1500);
        assertEquals(View.VISIBLE, verify.findViewById(R.id.linearReadPhoneNumber).getVisibility());
        assertEquals(View.GONE, verify.findViewById(R.id.linearProgress).getVisibility());

        verify = verify(email, "9876543210");
        // Texted codes are kept under the country code "91" followed by the ten digits.
        String otp = host.server.textedCode("919876543210");
        assertEquals(4, otp.length());
        assertEquals("", ((PinEntryView) verify.findViewById(R.id.pinView)).getText().toString());
        // Chooses a code sure to differ from the texted one: "1111" when the real code is "0000",
        // otherwise "0000".
        enter(verify, email, otp.equals("0000") ? "1111" : "0000");
        assertEquals("Invalid OTP", ((TextView) email.findViewById(R.id.txtError)).getText().toString());
        // A refused code leaves "loggedIn" empty, not "false".
        assertEquals("", SharedHelper.getKey(host.app, "loggedIn"));

        enter(verify(email, "9876543210"), email, host.server.textedCode("919876543210"));
        assertTrue(host.follow(email) instanceof MainActivity);
        assertEquals("true", SharedHelper.getKey(host.app, "loggedIn"));
        assertEquals("9876543210", SharedHelper.getKey(host.app, "mobile"));
        assertEquals(40, SharedHelper.getKey(host.app, "access_token").length());
    }

    @Test
    public void signInRefusedForAnUnverifiedPhoneShowsTheServersMessage() {
        ActivityEmail email = host.launch(ActivityEmail.class);
        email.findViewById(R.id.txtSignInPhone).performClick();
        // Skips the phone screen by giving ActivityEmail the result it would send, for a number
        // the server refuses as unverified.
        Intent result = new Intent().putExtra("ccp", "91").putExtra("mobile", "9000000000");
        shadowOf(email).receiveResult(new Intent(email, PhoneVerificationActivity.class), Activity.RESULT_OK, result);
        host.run(1500);

        assertEquals("This phone number is not verified.", ((TextView) email.findViewById(R.id.txtError)).getText().toString());
        assertEquals("", SharedHelper.getKey(host.app, "loggedIn"));
    }

    @Test
    public void backTwiceExits() {
        SharedHelper.putKey(host.app, "loggedIn", "true");
        MainActivity main = host.launch(MainActivity.class);
        // The first back press only warns with a toast and keeps MainActivity open.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());

        SecurityManager previous = System.getSecurityManager();
        // checkExit throws, so the System.exit(0) on the second press surfaces as an exception;
        // the empty checkPermission lets this manager be installed and later replaced.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            main.onBackPressed();
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Puts the earlier manager back whether or not the press exited.
            System.setSecurityManager(previous);
        }
        assertTrue(main.isFinishing());
    }
}
