/*
 * Walks the app through its first screens in one Robolectric run. The guide's clickable pages are
 * clicked, and each started activity is followed by building it from its recorded intent. The main
 * screen's visible texts are then printed by a recursive walk of the view tree. Server answers
 * arrive through await, which pumps the main looper.
 */
package com.calvatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.calvatro.base.net.ServerTestSupport;
import com.calvatro.client.hairstyleshow.GuidActivity;
import com.mirodor.hairfamily.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the app on Robolectric against the stub server. Launches the
 * launcher activity, signs in as the seeded user and prints what the main screen shows.
 * Not a test: run it with {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends ServerTestSupport {

    private static Activity follow(Activity from) {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local. Waiting covers starts that happen only after a server answer.
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        System.out.println("-> " + next[0].getComponent().getShortClassName());
        // setup() takes the new activity through create, start and resume, so its views exist
        // before anything reads them.
        return Robolectric.buildActivity(classOf(next[0]), next[0]).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An unknown class name ends the run with an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof TabHost) {
            // Robolectric keeps tabs as specs, not indicator views: print the current tab's label.
            TabHost.TabSpec tab = shadowOf((TabHost) view).getCurrentTabSpec();
            System.out.println("   [tab] " + shadowOf(tab).getIndicatorLabel());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    @Test
    public void run() {
        GuidActivity guide = Robolectric.setupActivity(GuidActivity.class);
        System.out.println("== " + guide.getClass().getSimpleName());
        ViewGroup pager = guide.findViewById(R.id.guidpage);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only pages with a click listener are clicked. follow then waits for whichever
            // activity that click starts.
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        Activity login = follow(guide);
        ((EditText) login.findViewById(R.id.mobile)).setText("13800000000");
        ((EditText) login.findViewById(R.id.psw)).setText("123456");
        // follow(login) waits until the login answer from the stub server has made the activity
        // start its next screen.
        login.findViewById(R.id.login).performClick();
        Activity main = follow(login);
        System.out.println("== " + main.getClass().getSimpleName() + " shows:");
        printTexts(main.getWindow().getDecorView());
    }
}
