/*
 * Renders MainActivity under Robolectric with native graphics and prints one line for each visible
 * leaf control that has an id. It then draws the window's decor view into a bitmap and writes that
 * bitmap as a PNG. start builds and sets up the activity before anything else, so the decor view
 * is laid out and has a size before print and createBitmap use it.
 */
package com.fenmebex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmebex.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app: opens MainActivity, prints each visible control and saves target/screen.png.
 * Run with mvn -q test -Dtest=AppLauncher; the normal test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's laid-out size, and createBitmap rejects a zero width
        // or height, so this step depends on setup having run layout.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }

    private static void print(View view) {
        // Only this view's own visibility flag is checked: a hidden group is skipped along with
        // all its children, but a visible group still checks each child.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        } else if (view.getId() != View.NO_ID) {
            String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + "\t"
                    + view.getClass().getSimpleName() + "\t" + text);
        }
    }
}
