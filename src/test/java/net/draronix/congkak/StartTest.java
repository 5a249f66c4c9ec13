/*
 * Launches the menu afresh for each button, since opening any screen finishes it; buttons and
 * screens pair up by index.
 */
package net.draronix.congkak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import net.draronix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void theLauncherMenuOpensEachBoardAndTheSettings() throws Exception {
		int[] buttons = { R.id.buttonBoard7, R.id.buttonBoard6, R.id.buttonBoard8, R.id.buttonSettings };
		Class<?>[] screens = { MainActivity.class, MainActivity2.class, MainActivity3.class, SettingScreen.class };
		for (int i = 0; i < buttons.length; i++) {
			Activity menu = Play.launch();
			assertEquals(SplashScreen.class, menu.getClass());
			Activity screen = Play.open(menu, buttons[i]);
			assertEquals(screens[i], screen.getClass());
			// The menu finishes once it has started the chosen screen.
			assertTrue(menu.isFinishing());
		}
	}
}
