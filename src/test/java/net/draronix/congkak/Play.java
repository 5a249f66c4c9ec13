package net.draronix.congkak;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app as a player would: starts it from the launcher entry, follows the screens it
 * starts, taps, and lets the sowing threads run while the main looper handles their messages.
 */
class Play {

	/** The activity that the manifest's launcher entry names, created and shown. */
	static Activity launch() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull("no launcher entry", intent);
		return start(intent);
	}

	/** The screen that the given one started last, created and shown. */
	static Activity follow(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", intent);
		return start(intent);
	}

	/** Taps a view on the menu and returns the screen that it opens. */
	static Activity open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		return follow(from);
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type =
				(Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps the view and waits until every sowing it set off has stopped. */
	static void tap(Activity activity, int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		settle();
	}

	/** Idles the main looper until no sowing thread runs and no message is left. */
	static void settle() throws InterruptedException {
		while (true) {
			boolean sowing = sowing();
			shadowOf(Looper.getMainLooper()).idle();
			if (!sowing && !sowing())
				return;
			Thread.sleep(10);
		}
	}

	private static boolean sowing() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.isAlive() && ("You".equals(t.getName()) || "Computer".equals(t.getName())))
				return true;
		return false;
	}
}
