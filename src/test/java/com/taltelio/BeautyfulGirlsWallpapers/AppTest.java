package com.taltelio.BeautyfulGirlsWallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.sylelin.ad.ADController;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/** Starts the stub server for each test; each test starts the app afresh, as a new process would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // A new process has no ADController yet; the last test's would keep that test's application.
        Field instance = ADController.class.getDeclaredField("mSingleInstanceADController");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /** Starts the app, notifications allowed, and waits for the home tab's first page. */
    public MainActivity startApp() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView grid = page(activity, 0).getView().findViewById(R.id.recyclerview);
        waitFor(() -> grid.getAdapter().getItemCount() == 24);
        return activity;
    }

    /** The fragment the pager shows at position, or null: ViewPager2 tags a page "f" and its item id, here its position. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(MainActivity activity, int position) {
        return (T) activity.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    /**
     * Ends a pull to refresh as SwipeRefreshLayout does: the spinner shows, then the listener the app
     * set is called. Robolectric draws no frames to run the pull's animation, so the test makes that call.
     */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        layout.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Lets the app run until condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            runFor(20);
        }
    }

    /**
     * Lets the app run for about millis: the main looper, where network replies arrive, runs with
     * its clock moving on with the real one, so frames and delayed posts run too.
     */
    public static void runFor(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
