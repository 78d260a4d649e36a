/*
 * Builds the activity the way the tests do, then walks its window's view tree depth-first from the
 * decor view, printing texts in layout order. Running this single test dumps the visible screen to
 * standard output.
 */
package com.brirovel.plife;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts PLifeActivity under Robolectric and prints the texts shown on its screen, one a line. */
@RunWith(RobolectricTestRunner.class)
public class PLifeLauncher {
    @Test
    public void start() {
        PLifeActivity activity = Robolectric.buildActivity(PLifeActivity.class).setup().get();
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not shown ends the walk for its whole branch, since its children are
        // never visited.
        if (!view.isShown()) {
            return;
        }
        // A view with empty text is skipped, so blank labels print no empty lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
