/*
 * Launches the game through Host.launch, waits for the start menu's next posted frame and writes
 * it as a full-quality PNG to target/start.png, then pauses the activity; the target directory
 * must already exist.
 */
package com.nornetor.strawberry;

import android.app.Activity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the game as a phone's launcher does and writes the start menu's frame to
 * target/start.png: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Screen.class)
public class Start {

	@Test
	public void start() throws Exception {
		Activity menu = Host.launch();
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			Host.frame(menu).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		Host.leaveAll();
		System.out.println("start menu drawn to target/start.png");
	}
}
