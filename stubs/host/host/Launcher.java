// The host's part of the README's start command: Robolectric stands in for the device. It starts
// the stand-in backend, launches the launcher activity as a home screen would, follows it to the
// screen it opens, prints what that screen shows and saves a picture of it as target/home.png.
package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import com.renlerel.videostatus.R;
import com.renlerel.videostatus.VideoListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Backend.start(Uri.parse(app.getString(R.string.base_url)).getPort());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        AppCompatActivity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(AppCompatActivity.class), next).setup().visible().get();

        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        RecyclerView list = null;
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page.getClass() == VideoListFragment.class) {
                list = (RecyclerView) page.getView().findViewById(R.id.list);
            }
        }
        for (int i = 0; i < 200 && (list.getChildCount() == 0 || ShadowDialog.getLatestDialog() == null); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        System.out.println("Toolbar: " + home.getSupportActionBar().getTitle());
        System.out.println("Tab: " + pager.getAdapter().getPageTitle(pager.getCurrentItem())
                + " (" + pager.getAdapter().getCount() + " tabs)");
        System.out.println("Latest list, " + list.getAdapter().getItemCount() + " rows, shown:");
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.title);
            System.out.println("  " + (title == null ? "(loading)" : title.getText()));
        }
        System.out.println("Dialog shown: " + (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));

        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: target/home.png");
        Backend.stop();
    }
}
