/*
 * Starts the app from MainActivity and follows each screen it starts until none is pending. It
 * then prints the last screen's title and every text view under its content view, with the hint in
 * brackets where the text is empty. Extending PortalCase puts the local portal and the background
 * executor in place.
 */
package com.belrania.www.belrania;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The README's start: prints the screen that comes up. Not a test: run only with -Dtest=AppHost. */
public class AppHost extends PortalCase {

    @Test
    public void start() throws Exception {
        Activity screen = open(MainActivity.class);
        Intent next;
        // Building and setting up a started screen may start another one; the loop ends on the
        // screen that starts nothing.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getActionBar().getTitle() + " ==");
        print(screen.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(view.getClass().getSimpleName() + " " + text.getText() + (text.getText().length() == 0 ? "[" + text.getHint() + "]" : ""));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
