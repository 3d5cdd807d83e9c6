// The start command's launcher (README): runs the app from its launcher activity on the host
// stand-in, as a rider would, printing each screen and saving it under target/screens/.
// -Dphone=NUMBER signs in with that number through the app's screens, typing the code that the
// server texted to it; without it the run stops at the sign-in screen.
package gigo.rider.stubs;

import android.app.Activity;
import android.widget.EditText;

import gigo.rider.R;
import gigo.rider.activities.ActivityEmail;
import gigo.rider.activities.SplashScreen;

import me.philio.pinentry.PinEntryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launcher {
    private Host host;
    private int shots;

    private Activity show(Activity activity) throws Exception {
        host.run(3000);
        System.out.print(Host.text(activity));
        System.out.println("screenshot: " + Host.screenshot(activity, ++shots + "-" + activity.getClass().getSimpleName()));
        return activity;
    }

    @Test
    public void start() throws Exception {
        host = new Host();
        host.locate(13.0827, 80.2752);
        Activity screen = show(host.follow(host.launch(SplashScreen.class)));
        String phone = System.getProperty("phone", "");
        if (screen instanceof ActivityEmail && !phone.isEmpty()) {
            screen.findViewById(R.id.txtSignInPhone).performClick();
            Activity verify = host.follow(screen);
            ((EditText) verify.findViewById(R.id.edtPhoneNumber)).setText(phone);
            verify.findViewById(R.id.txtNext).performClick();
            show(verify);
            ((PinEntryView) verify.findViewById(R.id.pinView)).setText(host.server.textedCode("91" + phone));
            show(verify);
            verify.findViewById(R.id.txtContinue).performClick();
            host.returnResult(verify, screen);
            host.run(2000);
            screen = show(host.follow(screen));
            host.locate(13.0830, 80.2745);
            show(screen);
            System.out.println("-- started again, with the stored sign-in");
            show(host.follow(host.launch(SplashScreen.class)));
        }
        host.stop();
    }
}
