package com.taltelio.BeautyfulGirlsWallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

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
        // A new process has no ADController yet; the last test's would keep that test's activity.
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
        RecyclerView grid = activity.mFirstFragment.getView().findViewById(R.id.recyclerview);
        waitFor(() -> grid.getAdapter().getItemCount() == 24);
        return activity;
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
