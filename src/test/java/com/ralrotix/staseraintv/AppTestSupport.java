package com.ralrotix.staseraintv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ralrotix.staseraintv.android.activity.MainActivity;
import com.ralrotix.staseraintv.android.activity.SplashActivity;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.push.general.AskookLibrary;
import com.ralrotix.staseraintv.push.model.AskookUser;
import com.ralrotix.staseraintv.push.model.SimpleCallbackResult;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import stubserver.SampleWeek;
import stubserver.StubServer;

/**
 * Starts the stub server (sample week and push/user service) once per JVM and points the JVM
 * proxy at it; askook.endpoint=LOCAL_API comes from the surefire configuration.
 */
public abstract class AppTestSupport {

    protected static File dataDir;
    protected static File outboxDir;

    @BeforeClass
    public static void startServer() throws Exception {
        if (dataDir != null) return;
        dataDir = Files.createTempDirectory("feed").toFile();
        outboxDir = new File(dataDir, "outbox");
        SampleWeek.write(dataDir, LocalDate.now());
        StubServer server = new StubServer(dataDir, outboxDir, 0).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Retrofit hands its callbacks to the main thread, as the app expects, only when it sees
        // Android's VM name: it reads the name once, when its Platform class is initialised.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vm);
    }

    /** Robolectric creates the manifest's providers only when asked: Picasso.get() needs its own. */
    @Before
    public void createPicassoProvider() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.ralrotix.staseraintv.com.squareup.picasso");
    }

    /** The library is a process-wide singleton: each test's application builds its own. */
    @After
    public void resetLibrary() throws Exception {
        Field instance = AskookLibrary.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Starts SplashActivity; once its import is done, the MainActivity that it starts. */
    protected static ActivityController<MainActivity> splashToMain() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** Registers an account through the library (autologin logs it in as well). */
    protected static AskookUser registra(Activity a, String email, String password, boolean autologin) throws Exception {
        AskookUser u = new AskookUser();
        u.setEmail(email);
        u.setPassword(password);
        u.setNickname("nick");
        u.setName("");
        SimpleCallbackResult[] r = {null};
        StaseraInTvApplication.askookLibrary.getUser().doOnUsersRegistration(a, x -> r[0] = x, "R", u, autologin);
        waitFor(() -> r[0] != null);
        assertTrue(r[0].isSuccess());
        return u;
    }

    /**
     * Runs the main looper until the condition holds, while background work goes on; the clock
     * moves on too, since Picasso's dispatcher hands results on after a delay.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
