package com.ralrotix.staseraintv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralrotix.staseraintv.push.model.AskookUser;
import com.ralrotix.staseraintv.push.utility.prefs.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Not a test: the start of the app, run by the README's command and left out of `mvn test`
 * (surefire excludes). Starts the launcher activity and follows the screens as a user would:
 * with -Drun.email/-Drun.password it registers that account (if new) and logs in, else it enters
 * as a guest through the toolbar logo. At the main screen it prints the texts shown and saves
 * target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner extends AppTestSupport {

    /** The app logs every HTTP body; the run prints the screens instead. */
    private static final Logger HTTP_LOG = Logger.getLogger("okhttp3.OkHttpClient");

    @Test
    public void run() throws Exception {
        HTTP_LOG.setLevel(Level.WARNING);
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("Applicazione: " + context.getClass().getName());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity login = start(launch);
        String email = System.getProperty("run.email", ""), password = System.getProperty("run.password", "");

        Activity screen;
        if (email.isEmpty()) {
            login.findViewById(R.id.imageViewLogoToolbar).performClick();
            screen = follow(login);
        } else {
            login.findViewById(R.id.layoutGoToRegistration).performClick();
            Activity registration = follow(login);
            type(registration, R.id.editTextNickname, email.split("@")[0]);
            type(registration, R.id.editTextEmail, email);
            type(registration, R.id.editTextPassword, password);
            type(registration, R.id.editTextRepeatPassword, password);
            ((CheckBox) registration.findViewById(R.id.checkBoxTerminiCondizioni)).setChecked(true);
            registration.findViewById(R.id.layoutRegistrati).performClick();
            Intent[] next = new Intent[1];
            waitFor(() -> (next[0] = shadowOf(registration).getNextStartedActivity()) != null || refused() != null);
            if (next[0] != null) {
                screen = start(next[0]);
            } else {
                // The service refused the registration (the account exists): close, go back, log in.
                Dialog refused = refused();
                System.out.print("Registrazione rifiutata:\n" + texts(refused.getWindow().getDecorView(), new StringBuilder()));
                refused.dismiss();
                registration.finish();
                type(login, R.id.editTextEmail, email);
                type(login, R.id.editTextPassword, password);
                login.findViewById(R.id.layoutLogin).performClick();
                screen = follow(login);
            }
        }
        FragmentActivity main = (FragmentActivity) follow(screen);

        // The start page is the fragment in the container; then images and other calls settle.
        waitFor(() -> {
            Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.id_fragment_container);
            return page != null && page.isResumed() && page.getView() != null;
        });
        settle();

        AskookUser user = SharedPreferences.getAskookUser(main);
        System.out.println("Utente: " + (user != null && user.isUserLogged() ? user.getEmail() : "ospite"));
        View decor = main.getWindow().getDecorView();
        System.out.print("Schermata principale:\n" + texts(decor, new StringBuilder()));
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Schermata salvata in " + png);
    }

    /** Creates, starts and resumes the activity of the intent, as the system does, and lets it settle. */
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("-> " + type.getSimpleName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs the looper until the activity starts another one, then starts that. */
    private static Activity follow(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(next[0]);
    }

    /**
     * Runs the main looper, its clock following real time (Picasso's batches wait on it), until
     * no work has come to it from other threads for a second, or for 30 s at most.
     */
    private static void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long quiet = System.currentTimeMillis(), end = quiet + 30000;
        while (System.currentTimeMillis() - quiet < 1000 && System.currentTimeMillis() < end) {
            if (!main.isIdle()) quiet = System.currentTimeMillis();
            main.idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The dialog shown with the service's answer (not the progress one), if any. */
    private static Dialog refused() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The texts of the shown TextViews under the view, in order, one a line. */
    private static StringBuilder texts(View view, StringBuilder out) {
        if (!view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
