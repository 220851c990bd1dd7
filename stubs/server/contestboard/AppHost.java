// The app's host here: Robolectric starts the manifest's launcher, MainActivity, against the
// contest-board stand-in serving the sample data in stubs/data, and prints what the screen shows.
// Start: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
package contestboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolix.rishabm.brandchamps.MainActivity;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void start() throws Exception {
        int port = ContestBoardServer.start(0, Paths.get("stubs/data")).getAddress().getPort();
        System.setProperty("contestboard.url", "http://127.0.0.1:" + port);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("MainActivity started, contest board on port " + port + ". On screen:");
        show(activity.getWindow().getDecorView());
    }

    private static void show(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
