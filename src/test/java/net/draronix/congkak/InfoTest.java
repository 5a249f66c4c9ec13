/*
 * Opens the info screen from each board's info button and checks what credits buy there. The
 * screen shows GameConfig.winPoints; a hint or a burnt house's release is refused at 3 credits,
 * and at 10 it costs 3 and finishes the info screen. After each purchase Play.comeBack brings the
 * board forward, where the hinted or freed house is read from its art and seeds.
 */
package net.draronix.congkak;

import static net.draronix.congkak.Play.art;
import static net.draronix.congkak.Play.seeds;
import static net.draronix.congkak.Play.tap;
import static net.draronix.congkak.Play.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Collection;

import net.draronix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

/** The info screen from each board's info button: a hint and the release of a burnt house. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class InfoTest {

	@Parameters(name = "{0}")
	public static Collection<Object[]> boards() {
		return BoardTest.boards();
	}

	private final Board board;

	public InfoTest(Board board) {
		this.board = board;
	}

	@After
	public void letTheSowingEnd() throws InterruptedException {
		Play.settle();
	}

	private Activity info(Activity game, int credits) throws Exception {
		// Credits are set before opening, so the screen shows them from its start.
		GameConfig.winPoints = credits;
		Activity info = Play.open(game, board.id("buttonInfo"));
		assertEquals("Credits : " + credits, text(info, R.id.textInfo1));
		return info;
	}

	@Test
	public void aHintCostsThreeCreditsAndHighlightsTheSuggestedHouse() throws Exception {
		Activity game = Play.board(board);
		// With 3 credits the hint is refused: the screen stays and nothing is charged.
		Activity info = info(game, 3);
		assertEquals("You do not have enough credits for a hint.", text(info, R.id.textInfo2));
		tap(info, R.id.buttonInfoHint);
		assertFalse(info.isFinishing());
		assertEquals(3, GameConfig.winPoints);

		info = info(game, 10);
		assertEquals("Touch on Give Hint! 3 Credits will be deducted.", text(info, R.id.textInfo2));
		tap(info, R.id.buttonInfoHint);
		assertTrue(info.isFinishing());
		assertEquals(7, GameConfig.winPoints);
		Play.comeBack(game);
		// With a house's full count every sowing from the farthest house ends in the store.
		assertHint(game, 0);
		assertEquals("7", text(game, board.id("textPoints")));

		// No sowing ends in the store: the fullest house is suggested, here the one next to it.
		int[] s = board.empty();
		s[board.player(0)] = 1;
		s[board.player(board.houses - 1)] = 5;
		game = Play.position(board, s, false);
		tap(info(game, 10), R.id.buttonInfoHint);
		Play.comeBack(game);
		// House 0's one seed stops in house 1 and house n - 1's five pass the store, so neither
		// ends there and the five-seed house is chosen.
		assertHint(game, board.houses - 1);
	}

	private void assertHint(Activity game, int house) {
		// Only the suggested house shows the clicked art.
		for (int j = 0; j < board.houses; j++)
			assertEquals(j == house ? R.drawable.hole_clicked1 : R.drawable.hole, art(game, board.hole(board.player(j))));
	}

	@Test
	public void freeingABurntHouseCostsThreeCreditsAndSowingNoLongerSkipsIt() throws Exception {
		Activity game = Play.board(board);
		tap(info(game, 10), R.id.buttonInfoBurnt);
		// A fresh board has no burnt house, so the tap charges nothing.
		assertEquals("no burnt house, nothing bought", 10, GameConfig.winPoints);

		int[] s = board.empty();
		s[board.player(0)] = 1;
		s[board.player(3)] = 1;
		game = Play.position(board, s, false, board.player(1));
		Activity info = info(game, 3);
		assertEquals("You do not have enough credits to free a burnt house", text(info, R.id.textInfo3));
		tap(info, R.id.buttonInfoBurnt);
		assertFalse(info.isFinishing());
		tap(info, R.id.buttonInfoBack);
		Play.comeBack(game);
		tap(game, board.hole(board.player(0)));
		// The seed from house 0 passes burnt house 1 and lands in house 2.
		assertEquals("a burnt house is skipped", 0, seeds(game, board, board.player(1)));
		assertEquals(1, seeds(game, board, board.player(2)));

		game = Play.position(board, s, false, board.player(1));
		tap(info(game, 10), R.id.buttonInfoBurnt);
		assertEquals(7, GameConfig.winPoints);
		Play.comeBack(game);
		assertEquals(R.drawable.hole, art(game, board.hole(board.player(1))));
		assertEquals(0, GameConfig.burntHouse);
		tap(game, board.hole(board.player(0)));
		// Freed, house 1 now takes the seed.
		assertEquals(1, seeds(game, board, board.player(1)));
	}
}
