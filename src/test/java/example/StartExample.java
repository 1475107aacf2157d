/*
 * Resolves the package's launcher activities through the package manager and filters them by
 * class-name suffix. Each match is driven through Robolectric's setup lifecycle, and its window's
 * decor view is passed to print. print walks that view tree depth first and writes one line for
 * each visible widget kind it knows. The same laid-out decor view is then drawn into a bitmap.
 */
package example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSeekBar;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.oboe.samples.jalraRo.EngineRunner;
import com.mivivik.hearmaxlite.DeviceEqualizer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches each launcher activity of the manifest (or the one named by
 * -Dstart) through its launcher intent, prints what its screen shows and saves a screenshot under target/.
 * The equalizer answers as a device's does (Robolectric's own has no presets and no band levels).
 */
@RunWith(EngineRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp", shadows = DeviceEqualizer.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            String name = info.activityInfo.name;
            // With no -Dstart property the suffix is empty and every name ends with it, so all
            // launcher activities run; -Dstart=MainActivity keeps only names ending in that text.
            if (!name.endsWith(System.getProperty("start", ""))) {
                continue;
            }
            // Copies the launcher action, category and package from the query intent and pins the
            // exact class, so the activity receives the intent it was resolved from.
            Intent intent = new Intent(launcher).setClassName(info.activityInfo.packageName, name);
            // setup() runs create, start, resume and makes the activity visible, so the decor view
            // is laid out and has a size before it is drawn below.
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            System.out.println("== " + name + " shows:");
            View root = activity.getWindow().getDecorView();
            print(root);
            // Width and height come from that layout; a zero size would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so target/ must already exist or
            // FileOutputStream throws.
            String file = "target/" + activity.getClass().getSimpleName() + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + file);
        }
    }

    private static void print(View view) {
        // isShown also checks every ancestor, and returning here skips the whole hidden subtree.
        if (!view.isShown()) {
            return;
        }
        String kind = view.getClass().getSimpleName();
        // CompoundButton is tested before TextView because it is a TextView subclass, so switches
        // and checkboxes print their on or off state and not only their text.
        if (view instanceof CompoundButton) {
            System.out.println(kind + " \"" + ((TextView) view).getText() + "\" " + (((CompoundButton) view).isChecked() ? "on" : "off"));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(kind + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof AbsSeekBar) {
            System.out.println(kind + " " + ((AbsSeekBar) view).getProgress() + " of " + ((AbsSeekBar) view).getMax());
        } else if (view instanceof Spinner) {
            System.out.println(kind + " \"" + ((Spinner) view).getSelectedItem() + "\"");
        } else if (view instanceof ImageView && view.isClickable()) {
            System.out.println(kind + " (button)");
        }
        // A Spinner's children are its rendered item views, and its selection is already printed
        // above, so it is not descended into.
        if (view instanceof ViewGroup && !(view instanceof Spinner)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
