/*
 * Opens the settings screen from the menu, checks its tabs and instruction texts, and presses one
 * close button per pass. Each close finishes the screen and starts the menu, so every pass
 * launches afresh.
 */
package net.draronix.congkak;

import static net.draronix.congkak.Play.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TabHost;

import net.draronix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void theSettingsShowTheInstructionsAndEachCloseButtonReturnsToTheMenu() throws Exception {
		for (int close : new int[] { R.id.buttonCloseInstruction, R.id.buttonCloseCredit, R.id.buttonCloseOption }) {
			Activity settings = Play.open(Play.launch(), R.id.buttonSettings);
			TabHost tabs = settings.findViewById(R.id.tabHost);
			assertEquals("Instruction", tabs.getCurrentTabTag());
			assertNotNull(shadowOf(tabs).getSpecByTag("Credits"));
			// Only the Instruction and Credits tabs are registered.
			assertNull("the options tab is not added", shadowOf(tabs).getSpecByTag("Options"));
			assertTrue(text(settings, R.id.textInstruction1).startsWith("Congkak is a board game"));
			assertTrue(text(settings, R.id.textInstruction2).startsWith("The Congkak board has seven holes"));
			assertTrue(text(settings, R.id.textInstruction3).startsWith("Players take turns"));
			tabs.setCurrentTabByTag("Credits");

			// Each close button is pressed with the Credits tab showing.
			settings.findViewById(close).performClick();
			assertTrue(settings.isFinishing());
			assertEquals(SplashScreen.class, Play.follow(settings).getClass());
		}
	}
}
