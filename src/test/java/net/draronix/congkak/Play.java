package net.draronix.congkak;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.IdentityHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app as a player would: starts it from the launcher entry, follows the screens it
 * starts, taps, and lets the sowing threads run while the main looper handles their messages.
 */
class Play {

	private static final Map<Activity, ActivityController<? extends Activity>> controllers = new IdentityHashMap<>();

	/** The activity that the manifest's launcher entry names, created and shown. */
	static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull("no launcher entry", intent);
		return start(intent, null);
	}

	/** The screen that the given one started last, created and shown. */
	static Activity follow(Activity from) throws Exception {
		return start(next(from), null);
	}

	/** Taps a view and returns the screen that it opens. */
	static Activity open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		return follow(from);
	}

	/** The board as the menu opens it. */
	static Activity board(Board board) throws Exception {
		return open(launch(), board.menuButton);
	}

	/**
	 * The board opened from the menu, turned and brought back with the given seeds (by index) and
	 * burnt houses, on the given side's turn.
	 */
	static Activity position(Board board, int[] seeds, boolean computerTurn, int... burnt) throws Exception {
		return restore(board, seeds, false, computerTurn, burnt);
	}

	/** As position, before the simultaneous start. */
	static Activity opening(Board board, int[] seeds) throws Exception {
		return restore(board, seeds, true, false);
	}

	private static Activity restore(Board board, int[] seeds, boolean opening, boolean computerTurn, int... burnt)
			throws Exception {
		Activity first = board(board);
		Bundle state = new Bundle();
		controllers.remove(first).saveInstanceState(state).pause().stop().destroy();
		int[] burntFlags = new int[seeds.length];
		for (int i : burnt)
			burntFlags[i] = 1;
		state.putSerializable("mHoles", seeds);
		state.putSerializable("mHolesBurnt", burntFlags);
		state.putSerializable("firstStart", opening);
		state.putSerializable("simultaneous", opening);
		state.putSerializable("computerTurn", computerTurn);
		return start(first.getIntent(), state);
	}

	/**
	 * Turns the screen. An activity that the manifest does not let take the turn itself is saved,
	 * destroyed and created again from its state.
	 */
	static Activity turn(Activity activity) {
		RuntimeEnvironment.setQualifiers("+land");
		ActivityController<? extends Activity> controller = controllers.remove(activity).configurationChange();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** Brings a screen back to the front after another one has covered it. */
	static void comeBack(Activity activity) {
		controllers.get(activity).pause().stop().restart().start().resume();
	}

	static Intent next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", intent);
		return intent;
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent, Bundle state) throws Exception {
		Class<? extends Activity> type =
				(Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		if (state == null)
			controller.setup();
		else
			controller.setup(state);
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** Taps the view and waits until every sowing it set off has stopped. */
	static void tap(Activity activity, int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		settle();
	}

	/** Idles the main looper until no sowing thread runs and no message is left. */
	static void settle() throws InterruptedException {
		long deadline = System.currentTimeMillis() + 180_000;
		while (true) {
			assertTrue("the sowing did not end", System.currentTimeMillis() < deadline);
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

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The seeds that a board's hole shows; an empty hole shows nothing. */
	static int seeds(Activity activity, Board board, int index) {
		String s = text(activity, board.hole(index));
		return s.isEmpty() ? 0 : Integer.parseInt(s);
	}

	/** The drawable resource that a view shows as its background. */
	static int art(Activity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** A private field of the app's own code, for what no view shows. */
	static Object field(Object owner, String name) throws Exception {
		Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner instanceof Class ? null : owner);
	}
}
