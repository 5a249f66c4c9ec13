package net.draronix.congkak;

import net.draronix.R;

import org.robolectric.RuntimeEnvironment;

/**
 * What a test needs to know of one board: its menu button, its size and its view ids. Index
 * layout as in the activities: the computer's houses, its store, the player's houses, the
 * player's store.
 */
class Board {
	final int houses;
	final int menuButton;
	private final String suffix;

	Board(int houses) {
		this.houses = houses;
		suffix = houses == 7 ? "" : houses == 6 ? "2" : "3";
		menuButton = houses == 7 ? R.id.buttonBoard7 : houses == 6 ? R.id.buttonBoard6 : R.id.buttonBoard8;
	}

	@Override
	public String toString() {
		return houses + " houses";
	}

	int computerStore() {
		return houses;
	}

	int playerStore() {
		return 2 * houses + 1;
	}

	/** The index of the player's house j, counted from the one farthest from the store. */
	int player(int j) {
		return houses + 1 + j;
	}

	/** An empty board of this size: seeds by index. */
	int[] empty() {
		return new int[2 * houses + 2];
	}

	/** The id of a view that each board names with its own suffix, e.g. textMessage2. */
	int id(String name) {
		if (name.equals("buttonInfo") && houses == 8)
			return R.id.buttonInfo2;
		return idOf(name + suffix);
	}

	/** The id of the button at a board index. */
	int hole(int index) {
		if (index == computerStore())
			return idOf("home" + suffix + "1");
		if (index == playerStore())
			return idOf("home" + suffix + "2");
		return idOf("hole" + suffix + (index < houses ? index + 1 : index));
	}

	private static int idOf(String name) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "net.draronix");
	}
}
