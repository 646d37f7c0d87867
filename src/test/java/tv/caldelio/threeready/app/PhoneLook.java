package tv.caldelio.threeready.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.FileOutputStream;
import java.io.PrintWriter;

/** Exploration only: pictures and view dumps of each screen. */
final class PhoneLook {
    static final String DIR = System.getProperty("shots.dir", "/tmp/shots");

    private PhoneLook() {
    }

    static void shot(FragmentActivity activity, String name) {
        try {
            new java.io.File(DIR).mkdirs();
            View decor = activity.getWindow().getDecorView();
            Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            decor.draw(c);
            for (Fragment f : AppRun.shown(activity)) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    View d = ((DialogFragment) f).getDialog().getWindow().getDecorView();
                    int[] loc = new int[2];
                    d.getLocationOnScreen(loc);
                    c.save();
                    c.translate(loc[0], loc[1]);
                    d.draw(c);
                    c.restore();
                }
            }
            try (FileOutputStream fos = new FileOutputStream(DIR + "/" + name + ".png")) {
                b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            try (PrintWriter out = new PrintWriter(DIR + "/" + name + ".txt")) {
                out.println(AppRun.describe(activity));
                dump(decor, 0, out);
                for (Fragment f : AppRun.shown(activity)) {
                    if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                        View d = ((DialogFragment) f).getDialog().getWindow().getDecorView();
                        out.println("=== dialog " + f.getClass().getSimpleName());
                        dump(d, 0, out);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void save(View v, String file) throws Exception {
        if (v.getWidth() <= 0 || v.getHeight() <= 0) {
            return;
        }
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream fos = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }

    private static void dump(View v, int depth, PrintWriter out) {
        if (v.getVisibility() == View.GONE) {
            return;
        }
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        String id = "";
        try {
            id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (Exception ignored) {
        }
        out.println("  ".repeat(depth) + v.getClass().getSimpleName() + " " + id + " [" + loc[0] + "," + loc[1] + " "
                + v.getWidth() + "x" + v.getHeight() + "]" + (v.getVisibility() == View.INVISIBLE ? " INVIS" : "")
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "")
                + (v.hasOnClickListeners() ? " CLICK" : "")
                + ((v.getWidth() == 0 || v.getHeight() == 0) ? " ZERO" : "")
                + (loc[0] + v.getWidth() <= 0 || loc[1] + v.getHeight() <= 0 || loc[0] >= v.getRootView().getWidth()
                        || loc[1] >= v.getRootView().getHeight() ? " OFFSCREEN" : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), depth + 1, out);
            }
        }
    }
}
