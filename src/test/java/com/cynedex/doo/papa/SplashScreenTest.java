package com.cynedex.doo.papa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void setUp() {
        SplashScreen.config = null;
    }

    // Runs the main looper until the activity starts another one, or ten seconds pass
    static Intent awaitStartedActivity(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        Intent started = null;
        while (started == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void withoutConfigServerOpensMainActivityWithItsSounds() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        Intent started = awaitStartedActivity(splash);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.listViewSounds);
        String[] names = main.getResources().getStringArray(R.array.array_sounds);
        assertEquals(names.length, grid.getAdapter().getCount());
        TextView row = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.textViewNameSound);
        assertEquals(names[1], row.getText().toString());
    }
}
