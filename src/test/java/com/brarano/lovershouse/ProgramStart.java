/*
 * Walks the app's launch chain in a single Robolectric test. Each pass builds the activity named
 * by the previous pass's started intent. It then lets the main looper run through both simulated
 * and real time, and snapshots the decor view. Finally it takes the next started activity as the
 * following intent. The walk stops when no activity was started or after ten screens. The
 * controller of the previous screen is carried between passes so that screen can be stopped, and
 * destroyed if it finished, before the next one starts.
 */
package com.brarano.lovershouse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.server.ServerStandIn;

/**
 * The program's start, as the launcher does it on a phone: the server stand-in, then
 * WelcomeActivity from the launcher intent. Each activity the program starts is followed in turn;
 * every screen shown is printed and drawn to NN-Name.png under program-start/ in the build
 * directory (target/). It types nothing.
 * Run: mvn -B test -Dtest=ProgramStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

	@Test
	public void start() throws Exception {
		ServerStandIn.ensureStarted();
		// robolectric.properties lies in test-classes, whose parent is the build directory
		File dir = new File(new File(ClassLoader.getSystemResource("robolectric.properties").toURI()).getParentFile().getParentFile(), "program-start");
		dir.mkdirs();

		Intent intent = new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
		ActivityController<? extends Activity> controller = null;
		// The cap of ten screens ends a chain whose activities keep starting one another.
		for (int screen = 0; intent != null && screen < 10; screen++) {
			// The previous screen is paused and stopped, as when a new activity covers it. It is
			// destroyed only if it finished itself, so a screen still on the back stack stays
			// alive.
			if (controller != null) {
				controller.pause().stop();
				if (controller.get().isFinishing()) {
					controller.destroy();
				}
			}
			// The class is resolved from the intent's component name, so any activity the app
			// starts can be built without knowing it in advance.
			Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			controller = Robolectric.buildActivity(next, intent).setup();
			// The first layout pass, the program's own delays (the splash closes after 500 ms) and
			// its server replies.
			for (int i = 0; i < 10; i++) {
				// Ten rounds give 3 s of looper time and about 1 s of real time, which lets work
				// on other threads finish and post back.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
				Thread.sleep(100);
			}
			// Runs anything those threads posted after the last round that is already due.
			shadowOf(Looper.getMainLooper()).idle();

			Activity activity = controller.get();
			String name = String.format("%02d-%s", screen, next.getSimpleName());
			System.out.println("screen " + name + (activity.isFinishing() ? " (closed itself)" : ""));
			View decor = activity.getWindow().getDecorView();
			// A decor view that was never laid out has zero size, and Bitmap.createBitmap rejects
			// a zero width or height, so such a screen is printed but not drawn.
			if (decor.getWidth() > 0 && decor.getHeight() > 0) {
				Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
				decor.draw(new Canvas(bitmap));
				try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
			}
			// getNextStartedActivity removes the intent it returns, so each started activity is
			// seen once. A null result ends the loop.
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		// controller is never null here, because the launcher intent is non-null and the loop body
		// runs at least once.
		System.out.println("screen reached: " + controller.get().getClass().getSimpleName());
	}
}
