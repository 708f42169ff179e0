/*
 * Drives activities for the tests as Android would: launch resolves the launcher activity, start
 * builds it and records its controller, and next and leave hand control to the screen an activity
 * started while pausing the old one. Touches go to the content frame's first child, and frames
 * waits on the Device.Screen shadow's posted count, so tap and frame need that shadow configured
 * and a thread posting frames. waitFor polls every 5 ms and fails with "timed out" past its limit.
 * field reads private fields by reflection for checks.
 */
package com.nornetor.strawberry;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

/** Android's part around the game in tests: starts screens, hands on intents, delivers touches. */
class Host {
	/**
	 * Static across tests, so each test class's tearDown must call leaveAll to empty it.
	 */
	private static final List<ActivityController<?>> running = new ArrayList<>();

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs(String name) {
		return context().getSharedPreferences(name, 0);
	}

	/** Starts the activity that the manifest names for MAIN / LAUNCHER, as a launcher does. */
	static Activity launch() throws Exception {
		// Device must be set up before the activity is built so its media and sensor lookups
		// succeed.
		Device.setUp(context());
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context().getPackageName());
		ActivityInfo info = context().getPackageManager().resolveActivity(intent, 0).activityInfo;
		return start(intent.setClassName(info.packageName, info.name));
	}

	private static Activity start(Intent intent) throws Exception {
		ActivityController<?> controller = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		running.add(controller);
		// setup drives the new activity through creation to resumed and visible before it is
		// returned.
		return (Activity) controller.setup().get();
	}

	/** Waits for the screen that the activity starts, pauses the activity and starts that screen. */
	static Activity next(Activity from) throws Exception {
		Intent intent = started(from);
		leave(from);
		return start(intent);
	}

	/** The next intent that the activity started, waited for. */
	static Intent started(Activity from) {
		Intent[] intent = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each started intent is handed
		// out once; the one-element array carries it out of the lambda.
		waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		return intent[0];
	}

	/** Pauses the activity, as Android does when it leaves the screen. */
	static void leave(Activity activity) {
		// Returning right after the remove keeps the for-each loop from iterating a list it has
		// just changed.
		for (ActivityController<?> c : running) {
			if (c.get() == activity) {
				c.pause();
				running.remove(c);
				return;
			}
		}
	}

	static void leaveAll() {
		for (ActivityController<?> c : running) c.pause();
		running.clear();
	}

	static void waitFor(BooleanSupplier condition) {
		// Sixty seconds unless a caller passes its own limit.
		waitFor(60000, condition);
	}

	static void waitFor(long millis, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			// The check sits inside the loop so an unmet condition fails the test rather than
			// spinning forever.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static View view(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void touch(Activity activity, int action, float x, float y) {
		// Down time, event time and meta state are all 0; only action and position matter to the
		// view.
		view(activity).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** A finger put down and lifted at one point; the up is acted on by the drawing thread. */
	static void tap(Activity activity, float x, float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		// The frames between down and up give the drawing thread time to act on the down before
		// the up arrives.
		frames(activity, 2);
		touch(activity, MotionEvent.ACTION_UP, x, y);
		frames(activity, 3);
	}

	/** Waits until the activity's thread has posted this many more frames. */
	static void frames(Activity activity, int count) {
		Device.Screen screen = Device.Screen.of(view(activity));
		// The target is taken from the count at call time, so frames posted before the call don't
		// count.
		int until = screen.posted() + count;
		waitFor(() -> screen.posted() >= until);
	}

	static Bitmap frame(Activity activity) {
		// Waiting for one fresh frame makes the copy reflect whatever the caller just did.
		frames(activity, 1);
		return Device.Screen.of(view(activity)).frame();
	}

	static Bitmap image(int id) {
		return BitmapFactory.decodeResource(context().getResources(), id);
	}

	static Object field(Object owner, String name) {
		try {
			// getDeclaredField searches only the owner's own class, not its superclasses; any
			// reflective failure surfaces as an AssertionError.
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The shadow of the SoundPool held in the named field of the named field of owner. */
	static ShadowSoundPool sounds(Object owner, String holder, String pool) {
		// For example sounds(player, "sc", "sp") reads player's field sc, then sc's field sp.
		return shadowOf((SoundPool) field(field(owner, holder), pool));
	}
}
