package com.lordavia.gratitudelist;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavia.core.rate.RateHelper;
import com.lordavia.myreceivedgift.application.BaseApplication;
import com.lordavia.myreceivedgift.database.GiftDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): Robolectric, the host, creates BaseApplication, launches the
 * manifest's launcher activity and runs the main looper, starting each activity the app starts,
 * until an activity stays; then it prints that activity, the texts on its screen, and writes a
 * PNG of the screen to target/screen.png. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Forgets the database helper, the local broadcast receivers of an earlier test's screens and
     * whether its rate prompt was open (Robolectric keeps static fields between tests, but gives
     * each test new files).
     */
    public static void forgetEarlierTests() throws Exception {
        for (Field instance : new Field[]{GiftDatabaseHelper.class.getDeclaredField("instance"),
                LocalBroadcastManager.class.getDeclaredField("mInstance")}) {
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field shown = RateHelper.class.getDeclaredField("dialogShown");
        shown.setAccessible(true);
        shown.setBoolean(null, false);
    }

    /** How many receivers are registered for local broadcasts. */
    public static int receivers() throws Exception {
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        return ((Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()))).size();
    }

    /** Holds every thread of the app's pool until the returned gate opens, so loads wait. */
    public static CountDownLatch blockPool() {
        CountDownLatch gate = new CountDownLatch(1);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BaseApplication.getThreadPool();
        for (int i = 0; i < pool.getMaximumPoolSize(); i++) {
            pool.execute(() -> {
                try {
                    gate.await();
                } catch (InterruptedException e) {
                }
            });
        }
        return gate;
    }

    /** Lets the app's thread pool and the main looper finish what they have to do. */
    public static void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BaseApplication.getThreadPool();
        for (int i = 0; i < 3; i++) {
            while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                Thread.sleep(5);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** Launches the manifest's launcher and follows the started activities; returns the last. */
    public static Activity launch() throws Exception {
        forgetEarlierTests();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            activity = (Activity) Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            for (int i = 0; i < 10 && !activity.isFinishing() && shadowOf(app).peekNextStartedActivity() == null; i++) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        settle();
        return activity;
    }

    /** The texts of the visible TextViews (buttons included) under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        View decor = activity.getWindow().getDecorView();
        System.out.println("Resumed activity: " + activity.getClass().getName());
        System.out.println("Texts on screen: " + texts(decor));
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
