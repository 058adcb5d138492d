/*
 * Checks that the app's launch intent targets AuthenticationActivity and that, started with that
 * intent, it shows the email field, the password field and the login layout.
 */
package com.ralrotix.staseraintv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;


import com.ralrotix.staseraintv.android.activity.AuthenticationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends AppTestSupport {

    @Test
    public void launcherOpensTheLoginForm() {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager resolves this intent from the manifest's launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(AuthenticationActivity.class.getName(), launch.getComponent().getClassName());

        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class, launch).setup().get();
        assertNotNull(activity.findViewById(R.id.editTextEmail));
        assertNotNull(activity.findViewById(R.id.editTextPassword));
        assertNotNull(activity.findViewById(R.id.layoutLogin));
    }
}
