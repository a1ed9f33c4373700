/*
 * The start's host: runs the app as Android would, with Robolectric as the host. Starts the
 * servers' stand-ins on a free local port and points the settings at them, launches the manifest's
 * launcher activity, runs the main looper (following each activity the screen starts) through the
 * splash into HomeActivity, and prints what the screen shows.
 * Run it with: mvn -q test -Dtest=AppStart
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrivik.perception.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.FMDataRoutes;
import stubserver.ParkRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer()
                .route("/wisdom-park/", new ParkRoutes())
                .route("/fm/", new FMDataRoutes())
                .start();
        System.setProperty("park.baseUrl", server.url() + "/wisdom-park/");
        System.setProperty("fm.dataUrl", server.url() + "/fm");
        try {
            Application app = RuntimeEnvironment.getApplication();
            Activity screen = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            System.out.println("launched: " + screen.getClass().getName());
            // 5 s of the main looper's clock, 10 ms a step, as the tests run it.
            for (int i = 0; i < 500; i++) {
                Park.run(10);
                Thread.sleep(5);
                Intent next = shadowOf(app).getNextStartedActivity();
                // Only the app's own screens are followed (not the system's permission dialog).
                if (next != null && next.getComponent() != null) {
                    screen = launch(next);
                    System.out.println("started: " + screen.getClass().getName());
                }
            }
            System.out.println("activity: " + screen.getClass().getName());
            System.out.println("title: " + screen.getTitle());
            print(screen.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
