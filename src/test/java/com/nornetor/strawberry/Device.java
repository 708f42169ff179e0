/*
 * Stand-ins for the parts of a phone that Robolectric lacks; the host's part, not the game's code.
 * - Screen: a SurfaceView shadow whose holder has a valid surface and hands out a canvas on a
 *   bitmap the size of the display, keeping the last posted frame.
 * - Media info for Robolectric's MediaPlayer, which otherwise knows no media and creates nothing.
 * - An accelerometer for Robolectric's SensorManager, and tilt sent to its listeners.
 */
package com.nornetor.strawberry;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

public class Device {

	/** Makes every media file known to MediaPlayer (one second long) and adds an accelerometer. */
	public static void setUp(Context context) {
		// Every source, whatever it names, gets a one-second duration and no preparation delay, so
		// players can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// tilt depends on this having run: getDefaultSensor finds only sensors added to the shadow
		// manager.
		shadowOf(sensors(context)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/** One accelerometer reading, sent to the listeners registered for it. */
	public static void tilt(Context context, float x, float y) {
		SensorManager manager = sensors(context);
		Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder
				.newBuilder(sensor, new float[] {x, y, 9.8f}).setTimestamp(System.nanoTime()).build());
	}

	private static SensorManager sensors(Context context) {
		return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	/** The screen under a SurfaceView: frames are drawn on one bitmap and posted to the other. */
	@Implements(SurfaceView.class)
	public static class Screen extends ShadowSurfaceView {
		/**
		 * isValid always answers true, whatever state the view is in.
		 */
		private final Surface surface = new Surface() {
			@Override
			public boolean isValid() {
				return true;
			}
		};
		/**
		 * lockCanvas draws on back and a post swaps it with front, which then holds the last
		 * posted frame; after the first post back is null again, so the second lock makes a second
		 * bitmap and from then on the two alternate.
		 */
		private Bitmap back, front;
		private int posted;

		private final SurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Surface getSurface() {
				return surface;
			}

			@Override
			public Canvas lockCanvas() {
				if (back == null) {
					// The bitmap takes the display's size from the view's resources, so frames
					// match the screen the activity measured.
					DisplayMetrics m = realView.getResources().getDisplayMetrics();
					back = Bitmap.createBitmap(m.widthPixels, m.heightPixels, Bitmap.Config.ARGB_8888);
				}
				return new Canvas(back);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				// The drawing thread posts here while the test thread calls frame() and posted();
				// locking on the Screen keeps the swap and the count seen together.
				synchronized (Screen.this) {
					Bitmap drawn = back;
					back = front;
					front = drawn;
					posted++;
				}
			}
		};

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}

		public static Screen of(View view) {
			return Shadow.extract(view);
		}

		/** A copy of the last posted frame, or null before the first. */
		public synchronized Bitmap frame() {
			// A copy, so later swaps and draws never change a frame the test already holds.
			return front == null ? null : front.copy(Bitmap.Config.ARGB_8888, false);
		}

		public synchronized int posted() {
			return posted;
		}
	}
}
