package com.dalsaza.lite;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.vk.core.util.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    public static class Probe extends Fragment {
    }

    @Test
    public void launcherStartsAndSetsTheAppUp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.getWindow().getDecorView());
        assertSame(RuntimeEnvironment.getApplication(), AppContextHolder.context);
    }

    @Test
    public void hostShowsTheNamedFragmentWithItsArguments() {
        Bundle args = new Bundle();
        args.putInt("id", 7);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_FRAGMENT, Probe.class.getName()).putExtra(MainActivity.EXTRA_ARGS, args);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(shown instanceof Probe);
        assertTrue(shown.getArguments().getInt("id") == 7);
    }
}
