/*
 * Plays every test once on each board size from boards(), building a position through Play,
 * tapping as a player would and reading the result back from the views. Play.opening and
 * Play.position bring a menu-opened board back with the given seeds. Play.tap and Play.settle wait
 * for the "You" and "Computer" sowing threads to end, so each assertion sees a finished move.
 * GameConfig holds static state shared across tests: credits are reset before each test, and the
 * score totals are compared only with what they held before.
 */
package net.draronix.congkak;

import static net.draronix.congkak.Play.art;
import static net.draronix.congkak.Play.field;
import static net.draronix.congkak.Play.seeds;
import static net.draronix.congkak.Play.tap;
import static net.draronix.congkak.Play.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.widget.SeekBar;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;

import net.draronix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Each board played from the menu: turns, store stops, tembak, the round's end and the next round,
 * sound, music, speed, screenshot, exit and rotation.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class BoardTest {

	/**
	 * The "{0}" name uses Board.toString, so each run is labelled like "7 houses".
	 */
	@Parameters(name = "{0}")
	public static Collection<Object[]> boards() {
		// InfoTest reuses this list, so both classes cover the same three sizes.
		return Arrays.asList(new Object[][] { { new Board(7) }, { new Board(6) }, { new Board(8) } });
	}

	private final Board board;
	/**
	 * With n houses a side, indices 0 to n - 1 are the computer's houses, n its store, n + 1 to 2n
	 * the player's houses and 2n + 1 the player's store.
	 */
	private final int n;

	public BoardTest(Board board) {
		this.board = board;
		n = board.houses;
	}

	@Before
	public void credits() {
		// winPoints is static and kept between tests; starting at 10 makes sums such as 10 + n
		// exact.
		GameConfig.winPoints = 10;
	}

	@After
	public void letTheSowingEnd() throws InterruptedException {
		// Waiting here keeps a sowing thread set off late in one test from running into the next.
		Play.settle();
	}

	private int message() {
		return board.id("textMessage");
	}

	private int hole(int index) {
		return board.hole(index);
	}

	/**
	 * Before the simultaneous start: three seeds in the player's first house, one in its last, so
	 * that its side is never empty while it sows, and one in the computer's first.
	 */
	private Activity opening() throws Exception {
		int[] s = board.empty();
		s[board.player(0)] = 3;
		s[board.player(n - 1)] = 1;
		s[0] = 1;
		return Play.opening(board, s);
	}

	@Test
	public void simultaneousStartThenTurns() throws Exception {
		Activity game = opening();

		tap(game, hole(board.player(0)));
		// The computer stops first, after one seed; the player, stopping last, hands the turn on.
		assertEquals(1, seeds(game, board, 1));
		// The player's three seeds from house 0 land in houses 1, 2 and 3; house 3 was empty, so
		// the player stops there.
		assertEquals(1, seeds(game, board, board.player(3)));
		assertEquals("Computer Turn. Please Touch Here!", text(game, message()));

		tap(game, hole(board.player(1)));
		assertEquals("a house is refused on the computer's turn", 1, seeds(game, board, board.player(1)));

		// The computer's move sends index 1's one seed to index 2, whose button is hole3, hence
		// "hole number 3".
		tap(game, message());
		assertEquals(1, seeds(game, board, 2));
		assertEquals("It's Your Turn. Touch on a hole!", text(game, message()));
		assertEquals("Computer has stopped in hole number 3", text(game, board.id("footer")));

		// From player house 1 the last seed lands in house 2, which holds one: sowing goes on.
		tap(game, hole(board.player(1)));
		// House 2 then held two seeds, which go on to houses 3 and 4; house 4 was empty, so the
		// move stops there, and with at least six houses it is never the store.
		assertEquals(0, seeds(game, board, board.player(2)));
		assertEquals(2, seeds(game, board, board.player(3)));
		assertEquals(1, seeds(game, board, board.player(4)));
		assertEquals("Computer Turn. Please Touch Here!", text(game, message()));
		assertEquals("You stopped.", text(game, board.id("footer")));
	}

	@Test
	public void aStopInTheStoreGivesAnotherMoveAndSoundsWhenSoundIsOn() throws Exception {
		int[] s = board.empty();
		s[board.player(n - 1)] = 1;
		s[board.player(0)] = 1;
		s[n - 1] = 1;
		s[0] = 2;
		s[2] = 1;
		Activity game = Play.position(board, s, false);
		// soundPool is a static field of Sound, so it is read from the class.
		SoundPool pool = (SoundPool) field(Sound.class, "soundPool");
		assertEquals(R.drawable.sound_off, art(game, board.id("buttonSound")));

		tap(game, hole(board.player(n - 1)));
		// House n - 1's one seed lands in the store, which grants a second move instead of passing
		// the turn.
		assertEquals(1, seeds(game, board, board.playerStore()));
		assertEquals("Your Turn. Touch on a hole to continue.", text(game, message()));
		assertFalse("sound effects are off at start", shadowOf(pool).wasResourcePlayed(R.raw.bounce));

		tap(game, hole(board.player(0)));
		assertEquals("Computer Turn. Please Touch Here!", text(game, message()));

		tap(game, board.id("buttonSound"));
		assertEquals(R.drawable.sound_on, art(game, board.id("buttonSound")));
		int[] players = new int[1];
		// Counts MediaPlayer objects created from here on; with the last check it shows the
		// effects come from the pool, not from a new player per sound.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0]++);
		// The computer sows its last house into the store, moves again at once from house 0 and
		// collects from house 2 on the way.
		tap(game, message());
		assertEquals(1, seeds(game, board, board.computerStore()));
		// House 0's two seeds land in 1 and 2; house 2, now holding two, sends them to 3 and 4,
		// and empty house 4 ends the move.
		assertEquals(1, seeds(game, board, 4));
		assertEquals("It's Your Turn. Touch on a hole!", text(game, message()));
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.bounce));
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.whoosh));
		assertEquals("each sound plays once, through the pool", 0, players[0]);
	}

	@Test
	public void aStopInAnOwnEmptyHouseAfterPassingTheStoreIsATembak() throws Exception {
		// The player's last house sows round the board into its own empty house 1, facing the
		// computer's house n - 2.
		int[] s = board.empty();
		// n + 3 seeds go one to the player's store, n to the computer's houses with its store
		// skipped, and the last two to houses 0 and 1, so the move ends in empty house 1.
		s[board.player(n - 1)] = n + 3;
		s[n - 2] = 2;
		Activity game = Play.position(board, s, false);

		tap(game, hole(board.player(n - 1)));
		assertEquals("Tembak!!! Touch here to collect opponent's seeds.", text(game, message()));
		tap(game, message());
		// The store gets 1 from the pass, 3 from computer house n - 2 (its 2 plus the seed sown
		// there) and the seed that ended in house 1.
		assertEquals(1 + 3 + 1, seeds(game, board, board.playerStore()));
		assertEquals(0, seeds(game, board, board.player(1)));
		assertEquals(0, seeds(game, board, n - 2));
		assertEquals("Computer Turn. Please Touch Here!", text(game, message()));

		s = board.empty();
		// The mirror case: the computer's last house sows round, skipping the player's store, and
		// ends in its own empty house 1, facing player house n - 2.
		s[n - 1] = n + 3;
		s[board.player(n - 2)] = 2;
		game = Play.position(board, s, true);
		tap(game, message());
		assertEquals("Tembak!!! Touch here to collect seeds.", text(game, message()));
		tap(game, message());
		assertEquals(1 + 3 + 1, seeds(game, board, board.computerStore()));
		assertEquals(0, seeds(game, board, 1));
		assertEquals("It's Your Turn. Touch on a hole!", text(game, message()));
	}

	/** The player's last seed goes into the store and empties the player's side. */
	private Activity lastMove(int playerStore, int computerStore, int computerHouse0) throws Exception {
		int[] s = board.empty();
		s[board.player(n - 1)] = 1;
		s[board.playerStore()] = playerStore;
		s[board.computerStore()] = computerStore;
		s[0] = computerHouse0;
		Activity game = Play.position(board, s, false);
		// Only the store follows this house, so its one seed empties the player's side and ends
		// the round.
		tap(game, hole(board.player(n - 1)));
		return game;
	}

	@Test
	public void aWonRoundEndsWithCreditsAndTheNextRoundIsDealt() throws Exception {
		int playerTotal = GameConfig.playerTotalScores, computerTotal = GameConfig.computerTotalScores;
		// With stores 4n and 2n and n seeds left in computer house 0, the round ends at 4n + 1
		// against 3n, the computer's last seeds going to its own store.
		Activity game = lastMove(4 * n, 2 * n, n);

		assertEquals("You Win! - Continue Next Round.", text(game, message()));
		assertEquals(4 * n + 1, seeds(game, board, board.playerStore()));
		assertEquals(3 * n, seeds(game, board, board.computerStore()));
		assertEquals(0, seeds(game, board, 0));
		// For these counts the credits rise by n from the 10 set before the test.
		assertEquals(String.valueOf(10 + n), text(game, board.id("textPoints")));
		assertEquals(10 + n, GameConfig.winPoints);
		assertEquals(playerTotal + 4 * n + 1, GameConfig.playerTotalScores);
		assertEquals(computerTotal + 3 * n, GameConfig.computerTotalScores);

		tap(game, message());
		for (int j = 0; j < n; j++) {
			// Round 2 is dealt from each store in lots of n into the houses nearest it: 4n + 1
			// fills the player's last four and leaves 1, 3n fills the computer's last three and
			// leaves 0.
			boolean filled = j >= n - 4;
			assertEquals(filled ? n : 0, seeds(game, board, board.player(j)));
			// The n - 4 player houses that got no seeds show as burnt, and GameConfig.burntHouse
			// counts them.
			assertEquals(filled ? R.drawable.hole : R.drawable.burnt, art(game, hole(board.player(j))));
		}
		for (int i = 0; i < n; i++)
			assertEquals(i >= n - 3 ? n : 0, seeds(game, board, i));
		assertEquals(1, seeds(game, board, board.playerStore()));
		assertEquals(0, seeds(game, board, board.computerStore()));
		assertEquals(n - 4, GameConfig.burntHouse);
		assertTrue("the loser opens", text(game, message()).startsWith("Computer Turn. Please"));
		assertEquals("Round 2", text(game, board.id("textRoundNumber")));
		assertEquals(R.drawable.board3, art(game, board.id("boardMain")));
		assertEquals(R.drawable.background3, art(game, board.id("congkakMainLayout")));
	}

	@Test
	public void aLostOrDrawnRoundGivesTheOpening() throws Exception {
		// Stores of 2n against 3n after the last seed: the player loses and the credits stay at
		// 10.
		Activity game = lastMove(2 * n - 1, 3 * n, 0);
		assertEquals("You Lose! - Continue Next Round.", text(game, message()));
		assertEquals("10", text(game, board.id("textPoints")));
		tap(game, message());
		assertEquals("It's Your Turn. Touch on a hole!", text(game, message()));
		assertEquals(n, seeds(game, board, board.player(n - 1)));
		// performClick without settle catches the house while its sowing runs, when it shows the
		// clicked art.
		game.findViewById(hole(board.player(n - 1))).performClick();
		assertEquals(R.drawable.hole_clicked1, art(game, hole(board.player(n - 1))));

		// The computer, with no seeds left to sow, ends the round in a draw.
		int[] s = board.empty();
		s[board.computerStore()] = 2 * n;
		s[board.playerStore()] = n;
		s[board.player(0)] = n;
		game = Play.position(board, s, true);
		tap(game, message());
		// The player's n seeds still in house 0 plus its n in the store make 2n, equal to the
		// computer's store.
		assertEquals("Draw! - Continue Next Round.", text(game, message()));
		tap(game, message());
		// After a draw the next round opens with the simultaneous start instead of one side's
		// turn.
		assertTrue(text(game, message()).startsWith("Simultaneous Start."));
		game.findViewById(hole(board.player(n - 1))).performClick();
		assertEquals("Play Simultaneously", text(game, message()));
	}

	@Test
	public void theMusicStopsAndStartsAgain() throws Exception {
		Activity game = Play.board(board);
		// mPlayer is read from the field again at each check rather than kept.
		assertTrue(((MediaPlayer) field(game, "mPlayer")).isPlaying());
		tap(game, board.id("buttonMusic"));
		assertFalse(((MediaPlayer) field(game, "mPlayer")).isPlaying());
		assertEquals(R.drawable.music_off, art(game, board.id("buttonMusic")));
		tap(game, board.id("buttonMusic"));
		MediaPlayer tune = (MediaPlayer) field(game, "mPlayer");
		assertTrue(tune.isPlaying());
		assertTrue(tune.isLooping());
		assertEquals(R.drawable.music_on, art(game, board.id("buttonMusic")));

		Play.open(game, board.id("buttonInfo"));
		// comeBack runs the lifecycle steps the game screen goes through when the info screen
		// closes.
		Play.comeBack(game);
		assertTrue("the music plays again after the info screen", ((MediaPlayer) field(game, "mPlayer")).isPlaying());
	}

	@Test
	public void releasingTheSpeedBarSetsBothSidesPause() throws Exception {
		Activity game = Play.board(board);
		SeekBar bar = game.findViewById(board.id("speedControl"));
		bar.setProgress(80);
		assertEquals(200, field(field(game, "player"), "speed"));
		// Only releasing the bar applies it: progress 80 sets a pause of 140 on both sides, where
		// moving it left 200.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(140, field(field(game, "player"), "speed"));
		assertEquals(140, field(field(game, "computer"), "speed"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theScreenshotIsSavedAsAJpeg() throws Exception {
		Activity game = Play.board(board);
		File shot = new File(Environment.getExternalStorageDirectory(), "Congkak/CongkakScreenShot.jpeg");
		// Deleting an older shot first means a successful read proves this tap wrote the file.
		shot.delete();
		tap(game, board.id("buttonTakePic"));
		byte[] bytes = Files.readAllBytes(shot.toPath());
		BitmapFactory.Options jpeg = new BitmapFactory.Options();
		// Only the header is decoded, which is enough for the type and width.
		jpeg.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, jpeg);
		assertEquals("image/jpeg", jpeg.outMimeType);
		assertTrue(jpeg.outWidth > 0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Screen shot image was saved in "));
	}

	@Test
	public void exitAsksFirstThenStopsBothSidesAndReturnsToTheMenu() throws Exception {
		Activity game = opening();
		tap(game, board.id("buttonBack"));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Do You Want to Exit?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Play.settle();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());

		// A sowing is started without waiting so that the exit meets a running move.
		game.findViewById(hole(board.player(0))).performClick();
		game.findViewById(board.id("buttonBack")).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the dialog's handler finish the game and start the menu.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
		assertTrue((Boolean) field(field(game, "player"), "stopped"));
		assertTrue((Boolean) field(field(game, "computer"), "stopped"));
		assertEquals(SplashScreen.class.getName(), Play.next(game).getComponent().getClassName());
	}

	private int seedsOnTheBoard(Activity game) {
		int total = 0;
		for (int i = 0; i < 2 * n + 2; i++)
			total += seeds(game, board, i);
		return total;
	}

	@Test
	public void aBoardTurnedWhileTheComputerSowsPlaysOn() throws Exception {
		Activity game = lastMove(4 * n, 2 * n, n);
		tap(game, message());
		int total = seedsOnTheBoard(game);

		// The computer, having lost, opens round 2; its move is set off and the screen turned
		// while it may still run.
		game.findViewById(message()).performClick();
		game = Play.turn(game);
		Play.settle();
		assertEquals("no seed is lost", total, seedsOnTheBoard(game));
		assertEquals("It's Your Turn. Touch on a hole!", text(game, message()));
		// Player houses 0 to n - 5, the n - 4 burnt ones, keep their burnt art after the turn.
		for (int i = board.player(0); i < board.player(n - 4); i++)
			assertEquals(R.drawable.burnt, art(game, hole(i)));
		assertEquals("Round 2", text(game, board.id("textRoundNumber")));
		assertEquals(R.drawable.board3, art(game, board.id("boardMain")));
	}
}
