package com.torlavan.diyanet.ram;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.torlavan.diyanet.ram.data.model.LocationModel;
import com.torlavan.diyanet.ram.ui.activity.MainActivity;
import com.torlavan.diyanet.ram.util.DialogUtils;
import com.torlavan.diyanet.ram.util.PrefUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared test setup: the stand-in server (stubs/server) is running, the JVM reaches it through
 * -Dhttp.proxyPort, and the app's singletons start afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final LocationModel KADIKOY = new LocationModel(9542, "KADIKÖY", "KADIKOY", "İSTANBUL");

    protected Application app;

    @Before
    public void setUpApp() throws Exception {
        ensureStandInRunning();
        app = RuntimeEnvironment.getApplication();
        // DialogUtils keeps the first context it sees for good.
        resetStatic(DialogUtils.class, "dialogCreator", null);
        // ButterKnife drops clicks until a main-looper message re-enables them; a test may end before it runs.
        resetStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    private static void resetStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static final String PORT = System.getProperty("http.proxyPort");

    /** Points the app at a closed port, as if the services did not answer; undone after the test. */
    protected static void serverDown() {
        System.setProperty("http.proxyPort", "1");
    }

    @After
    public void serverUp() {
        System.setProperty("http.proxyPort", PORT);
    }

    /** Starts stubs/server/StandInServer.java on the proxy port unless something answers there. */
    static synchronized void ensureStandInRunning() throws Exception {
        int port = Integer.parseInt(PORT);
        if (answers(port))
            return;
        final Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/server/StandInServer.java", String.valueOf(port), "stubs/server")
                .redirectErrorStream(true).redirectOutput(new File("target/standin.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 300 && !answers(port); i++)
            Thread.sleep(100);
        assertTrue("stand-in server did not start, see target/standin.log", answers(port));
    }

    private static boolean answers(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Idles the main looper until the condition holds; loaders and calls finish on other threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(25);
        }
        throw new AssertionError("condition not met in time");
    }

    /** Lets the calls a step started come back before the next step. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            idleFor(50);
            Thread.sleep(25);
        }
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    protected void saveCounty(LocationModel county) {
        PrefUtils.with(app).saveCounty(county);
    }

    protected ActivityController<MainActivity> startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    protected static Fragment content(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.frame_content);
    }

    /** Lays the list out and clicks its row at that position. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
