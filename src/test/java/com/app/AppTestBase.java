package com.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.standin.StandInServer;
import com.app.telreno.MainActivity;
import com.app.telreno.SplashScreenActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the app as its host would: the stand-in server on a free loopback port, app.server set to it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StandInServer server;
    private Thread.UncaughtExceptionHandler crashHandler;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("app.server", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("app.server");
    }

    /** SplashScreenActivity sets a crash handler that exits the JVM; each test gets the previous one back. */
    @Before
    public void saveCrashHandler() {
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    /** Lets the main looper run, in small steps of its clock and of real time, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the app started last, as Android would, and returns its controller. */
    @SuppressWarnings("unchecked")
    public static <T extends android.app.Activity> ActivityController<T> startNext(Class<T> type) {
        Intent[] next = new Intent[1];
        waitUntil(type.getSimpleName() + " to be started", () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            next[0] = intent;
            return intent != null;
        });
        return Robolectric.buildActivity(type, next[0]).setup();
    }

    /** Lays the list out on a 1080x1920 screen, scrolls the row into view and returns it. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the visible text views in the view, joined by spaces. */
    public static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(' ').append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString().trim().replaceAll(" +", " ");
    }

    /** Starts the app's launcher activity as Android would and returns it. */
    public static SplashScreenActivity startSplash() {
        // An installed package is signed on Android; Robolectric's has no signature.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.telreno").signatures = new Signature[]{new Signature("00")};
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    /** Launches the app from its launcher activity and returns MainActivity once it is shown. */
    public static MainActivity launch() {
        startSplash();
        return startNext(MainActivity.class).get();
    }

    /** Taps a drawer item of the main screen, as the user does. */
    public static void openDrawerItem(MainActivity main, int itemId) {
        ((com.google.android.material.navigation.NavigationView) main.findViewById(com.telreno.R.id.navigationDrawerView))
                .getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the window measure and lay the list view out, and returns its shown row at the position (null if not shown). */
    public static View row(android.widget.ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Dispatches touches of the actions, in turn, at the centre of the target (a view inside the parent) to the parent. */
    public static void touch(ViewGroup parent, View target, int... actions) {
        android.graphics.Rect rect = new android.graphics.Rect();
        target.getDrawingRect(rect);
        parent.offsetDescendantRectToMyCoords(target, rect);
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : actions) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, rect.exactCenterX(), rect.exactCenterY(), 0);
            parent.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
