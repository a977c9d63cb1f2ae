/*
 * Waits until both the shelf list and the library list have rows, since both fill asynchronously
 * from the server. Then it walks the decor view tree to print the visible text and renders the
 * decor view into an ARGB bitmap that is written out as a full-quality PNG.
 */
package org.norneto.reader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norneto.Ui;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test suite): launches the launcher activity under
 * Robolectric with the stub server, grants the permissions at the prompt, waits for the first pages
 * to load, prints the texts on screen and writes target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static void printTexts(View view) {
        // A hidden view, or one lying wholly off screen (getGlobalVisibleRect returns false), is
        // skipped together with all its children, so only text actually on screen is printed.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        MainActivity main = MainActivityTest.start(true);
        // Pages 0 and 1 of the main activity each hold a list with the id swipe_target, and both
        // are checked.
        RecyclerView shelf = ((Fragment) MainActivityTest.page(main, 0)).getView().findViewById(R.id.swipe_target);
        RecyclerView library = ((Fragment) MainActivityTest.page(main, 1)).getView().findViewById(R.id.swipe_target);
        Ui.waitFor(() -> shelf.getAdapter().getItemCount() > 0 && library.getAdapter().getItemCount() > 0);
        View window = main.getWindow().getDecorView();
        System.out.println("Texts on screen:");
        printTexts(window);
        // The bitmap takes the decor view's laid-out size, which the configured qualifiers fix to
        // a 360x640dp screen at xhdpi.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which is why the message names
        // app/target.
        try (FileOutputStream png = new FileOutputStream("target/main.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screenshot: app/target/main.png");
    }
}
