/*
 * Runs one launch of the whole app for inspection. It points the API at a local server, signs in,
 * and starts MainActivity with an optional fragment and argument bundle taken from system
 * properties. It lets the main looper run for about two seconds. Then it renders the decor view at
 * a fixed size into a PNG and writes an indented outline of the view tree. args turns the spec
 * into typed bundle entries, dialogExt fetches a dialog through the IM engine, and dump walks the
 * views recursively.
 */
package com.dalsaza.lite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.stubs.ApiServer;
import com.dalsaza.lite.im.ImEngineProvider;
import com.vk.api.base.ApiConfig;
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs;
import com.vk.im.engine.commands.dialogs.DialogsGetByIdExtCmd;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.dialogs.DialogExt;
import com.vk.im.engine.models.dialogs.DialogsExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

/**
 * The start command (see README): starts the API stand-in on stubs/data, signs in as -Duid (default 1), opens the
 * launcher under Robolectric, on the fragment named by -Dfragment with the
 * arguments of -Dargs ("key=value;..."; dialog_ext=<dialog id> passes that dialog as the engine fetches it), and writes target/start/screen.png and target/start/views.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        ApiServer api = new ApiServer(new File("stubs/data"));
        ApiConfig.setHost(api.host());
        VKAccountManager.setCurrent(Integer.getInteger("uid", 1), "start-token");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // An empty fragment property opens the launcher's default screen, and in that case -Dargs
        // is ignored.
        String fragment = System.getProperty("fragment", "");
        if (!fragment.isEmpty()) {
            intent.putExtra(MainActivity.EXTRA_FRAGMENT, fragment).putExtra(MainActivity.EXTRA_ARGS, args(System.getProperty("args", "")));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        // 100 rounds of a 20 ms sleep plus idling the main looper give background loads about two
        // seconds to post their results before the capture.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out by hand fixes the capture at 1080×1920, so the view tree always
        // fills the bitmap exactly.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder dump = new StringBuilder();
        dump(root, "", dump);
        try (FileWriter out = new FileWriter(new File(dir, "views.txt"))) {
            out.write(dump.toString());
        }
        System.out.println(dump);
    }

    private static Bundle args(String spec) {
        Bundle args = new Bundle();
        // For example, "n=5;flag=true;name=x;=y;z" gives the int n 5, the boolean flag true and
        // the string name x. "=y" and "z" are skipped because eq is 0 or -1.
        for (String pair : spec.split(";")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = pair.substring(0, eq), value = pair.substring(eq + 1);
            if (key.equals("dialog_ext")) {
                // A dialog_ext value that is not a number throws NumberFormatException and ends
                // the run.
                args.putParcelable(key, dialogExt(Integer.parseInt(value)));
                continue;
            }
            // Digits are stored as an int only when they fit in 32 bits, so 2147483648 fails the
            // cast check and stays a string. Any other value that is not exactly true or false is
            // stored as a string.
            if (value.matches("-?\\d{1,10}") && Long.parseLong(value) == (int) Long.parseLong(value)) args.putInt(key, Integer.parseInt(value));
            else if (value.equals("true") || value.equals("false")) args.putBoolean(key, Boolean.parseBoolean(value));
            else args.putString(key, value);
        }
        return args;
    }

    /** The dialog of this id with its profiles, as the engine fetches it. */
    private static DialogExt dialogExt(int id) {
        // This blocks on a network fetch through the IM engine, so the API host must be set first,
        // which start does before it builds the args.
        DialogsExt ext = ImEngineProvider.get().submitBlocking(null, new DialogsGetByIdExtCmd(new DialogsGetByIdArgs(id, Source.NETWORK)));
        return new DialogExt(ext.dialogs().findCached(id), ext.profiles().toSimpleInfo());
    }

    private static void dump(View view, String indent, StringBuilder out) {
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // An id with no resource entry name throws, and the view is then listed without a
                // name.
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
            }
        }
        if (view instanceof TextView) out.append(" \"").append(((TextView) view).getText()).append('"');
        if (view.getVisibility() != View.VISIBLE) out.append(" (hidden)");
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
        }
    }
}
