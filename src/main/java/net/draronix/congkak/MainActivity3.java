/*
 * Runs one Congkak game screen on an 18-slot board: indices 0–7 are the computer's houses with its
 * store at 8, and 9–16 are the player's houses with the player's store at 17. Taps on the player's
 * houses or on the message bar start runs through two Player3 objects; each gets its own handler,
 * which decodes the Bundles it is sent to repaint counts and highlights. On a stop, those handlers
 * flip the shared turn flags (computerTurn, inPlay, firstStart, simultaneous) and may arm a
 * capture that the next message-bar tap settles. When a side runs dry, gameOver sweeps the seeds
 * into the stores and sets nextRound, and the next message-bar tap refills the houses from the
 * stores and advances the round and board. Board state goes into the saved-instance Bundle and is
 * read back in onCreate; GameConfig static fields carry the round, points, hint requests and
 * burnt-house counts between this screen and others.
 */
package net.draronix.congkak;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import net.draronix.R;

/**
 * Every listener and handler runs on the main thread and mutates the same fields, so a handler's
 * flag changes decide what the next tap can do.
 */
public class MainActivity3 extends Activity implements View.OnClickListener {
	final Context context = this;
	private static String tag = "Congkak";
	private View congkakBackground, congkakBoard;
	private TextView textMessage, textFooter, textRoundNumber, textPoints;
	private Button buttonSoundEffect, buttonMusic, buttonBack, buttonTakePic,
			buttonInfo;
	private boolean firstStart = true;
	private Player3 player, computer;
	/**
	 * Static, so it is shared by every instance of this class and replaced by each onCreate; the
	 * player's store is index 17 and the computer's is index 8, matching the Player3 constructors
	 * below.
	 */
	private static Hole[] holes;
	/**
	 * The first side to stop in the opening only clears firstStart; the second side to stop then
	 * clears this flag, so captures stay disabled until both opening runs have ended.
	 */
	private boolean simultaneous = true;
	private SeekBar speedControl = null;
	private boolean soundEffect = false;
	private Handler hndPlayer, hndComputer, hndMessage;
	/**
	 * True from the player's hole tap until a player stop message arrives; onClick ignores house
	 * taps while it is set.
	 */
	private boolean inPlay;
	private boolean musicPlay = true;
	private MediaPlayer mPlayer;
	/**
	 * Armed by a handler when a run stops in a house on its own side; cleared by the next
	 * message-bar tap. tembakNum and tembakOpponentNum hold 1-based hole numbers, so array access
	 * subtracts one.
	 */
	private boolean playerTembak = false, computerTembak = false;
	private int tembakNum, tembakOpponentNum;
	/**
	 * Scratch buffers filled by onSaveInstanceState and refilled from the restored Bundle.
	 */
	private int[] mHoles = new int[18];
	private int[] mHolesBurnt = new int[18];// 1 if the hole is burnt
	private int congkakBoardType = 1, changeBoardValue = 39;
	private int scorePoints;
	private boolean nextRound = false;
	private boolean computerTurn;
	private int roundNumber = 1;
	private int winPoints;
	private int thinkCounter;
	/**
	 * Read when the next round starts to decide who moves first.
	 */
	private int whoWin = 0; // 0=draw, 1=player won, 2=computer won

	{
		// Receives the computer's progress: HoleNum and PrevHoleNum are array indices sent as
		// strings, and Status selects the branch below. Each message moves the yellow highlight
		// from the previous slot to the current one.
		hndComputer = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				Bundle b = msg.getData();
				int holeNum = Integer.parseInt(b.getString("HoleNum"));
				int prevHoleNum = Integer.parseInt(b.getString("PrevHoleNum"));
				int c = holes[holeNum].getSeedCount();
				Button but = holes[holeNum].getButton();
				but.setText((c == 0 ? "" : String.valueOf(c)));
				but.setTextColor(Color.YELLOW);
				holes[prevHoleNum].getButton().setTextColor(Color.WHITE);
				String status = b.getString("Status");
				textMessage.setText(status);

				holes[prevHoleNum].getButton().setBackgroundResource(R.drawable.hole);
				holes[holeNum].getButton().setBackgroundResource(R.drawable.hole2_stopped);
				// 1-based hole number used for the footer text and for the capture arithmetic; for
				// example, index 2 gives hole 3.
				int userHoleNum = holeNum + 1;

				// The computer ended in its own store, so it chooses and starts another run at
				// once instead of passing the turn.
				if ("Stopped In Home".equals(status)) {
					// During the opening the store highlight is skipped.
					if (!firstStart) {
						holes[8].getButton().setBackgroundResource(R.drawable.home_stopped);
					}
					if (soundEffect) {
						Sound.playSound(getApplicationContext(), R.raw.bounce);
					}
					textMessage.setText("Computer Stopped In Store.");
					computerTurn = true;
					inPlay = false;
					computerTurnToRun();
					resetHoles();
				} else if (status.startsWith("Stopped")) {
					resetHoles();
					textMessage.setText("It's Your Turn. Touch on a hole!");
					textMessage.setBackgroundColor(Color.parseColor("#99F27BF2"));
					textFooter.setText("Computer has stopped in hole number "
							+ userHoleNum);

					if (simultaneous) {
						Log.d(tag, "COMPUTER STOPPED DURING SIMULTANEOUS PLAY AT "
								+ userHoleNum);
						holes[userHoleNum - 1].getButton().setBackgroundResource(R.drawable.hole2_stopped);
					} else {
						Log.d(tag, "COMPUTER STOPPED AT " + userHoleNum);
						holes[userHoleNum - 1].getButton().setBackgroundResource(R.drawable.hole2_stopped);
					}

					computerTurn = false;

					// Only stops on the computer's own side (indices 0–7) can capture. The
					// opposite hole is 18 - userHoleNum; for example, index 2 is hole 3, its
					// opposite is hole 15, and that is index 14, the mirror house.
					if (userHoleNum < 9) {
						String s = "no";
						// A missing passHome entry counts as "no".
						if (b.getString("passHome") != null)
							s = b.getString("passHome");
						int oppositeHoleNum = (18 - userHoleNum);
						// A capture needs a run that went past the store, play outside the
						// opening, and seeds in the opposite house.
						if ("yes".equals(s) && !simultaneous
								&& holes[oppositeHoleNum - 1].getSeedCount() > 0) {
							Log.d(tag, "COMPUTER TEMBAK: opposite count is "
									+ oppositeHoleNum);
							Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
							v.vibrate(200);
							textMessage.setText("Tembak!!! Touch here to collect seeds.");
							textMessage.setBackgroundColor(Color.parseColor("#99FCF407"));
							computerTembak = true;
							holes[oppositeHoleNum - 1].getButton().setBackgroundResource(R.drawable.hole2_stopped);
							tembakNum = userHoleNum;
							tembakOpponentNum = oppositeHoleNum;
							// Keeping computerTurn true blocks the player's house taps until the
							// message-bar tap settles the capture, and that tap then hands the
							// turn to the player.
							computerTurn = true;
						}
					}

					if (!firstStart) {
						simultaneous = false;
					}

					inPlay = false;
					firstStart = false;
					// The game ends here if the player has no seeds left at the start of their
					// turn.
					checkPlayerSeeds();
				} else if (status.equals("Collect..")) {
					if (soundEffect) {
						Sound.playSound(getApplicationContext(),
								R.raw.whoosh);
					}
					textMessage.setBackgroundColor(Color.TRANSPARENT);
					textMessage.setText(status);
					textFooter.setText("Computer collected from hole number "
							+ userHoleNum);
				} else if (status.startsWith("Start")) {
					textFooter.setText("Computer started at hole number "
							+ userHoleNum);
					resetHoles();
				} else {
					textMessage.setBackgroundColor(Color.TRANSPARENT);
					textMessage.setText(status);
				}
			}
		};
	}

	{
		// Mirror of the computer handler for the player's run: highlights in magenta and uses the
		// player-side stop images.
		hndPlayer = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle b = msg.getData();
				int holeNum = Integer.parseInt(b.getString("HoleNum"));
				int prevHoleNum = Integer.parseInt(b.getString("PrevHoleNum"));

				int c = holes[holeNum].getSeedCount();
				Button but = holes[holeNum].getButton();
				but.setText((c == 0 ? "" : String.valueOf(c)));
				but.setTextColor(Color.MAGENTA);

				holes[prevHoleNum].getButton().setTextColor(Color.WHITE);
				String status = b.getString("Status");
				holes[prevHoleNum].getButton().setBackgroundResource(R.drawable.hole);

				holes[holeNum].getButton().setBackgroundResource(R.drawable.hole1_stopped);
				int userHoleNum = holeNum + 1;
				// The player ended in their own store and moves again; checkPlayerSeeds ends the
				// game if that landing emptied the player's side.
				if ("Stopped In Home".equals(status)) {
					holes[holeNum].getButton().setBackgroundResource(R.drawable.home_stopped);
					if (soundEffect) {
						Sound.playSound(getApplicationContext(),
								R.raw.bounce);
					}
					textMessage.setText("Your Turn. Touch on a hole to continue.");
					textMessage.setBackgroundColor(Color.parseColor("#99F27BF2"));
					computerTurn = false;
					inPlay = false;
					resetHoles();
					checkPlayerSeeds();
				} else if (status.startsWith("Stopped")) {
					resetHoles();
					textMessage.setText("Computer Turn. Please Touch Here!");
					textMessage.setBackgroundColor(Color.parseColor("#99FCF407"));
					textFooter.setText("You stopped.");

					Log.d(tag, "simulatenous = " + simultaneous);
					Log.d(tag, "userHoleNum = " + userHoleNum);

					if (simultaneous) {
						holes[userHoleNum - 1].getButton().setBackgroundResource(R.drawable.hole1_stopped);
					} else {
						holes[userHoleNum - 1].getButton().setBackgroundResource(R.drawable.hole1_stopped);
					}

					// Only stops on the player's side (indices 9–16) can capture. userHoleNum -
					// 2*(userHoleNum - 9) works out to 18 - userHoleNum; for example, index 10 is
					// hole 11, its opposite is 11 - 4 = 7, and that is index 6, the mirror house.
					if (userHoleNum > 9) {
						String passHome = null;
						if (b.getString("passHome") != null) {
							passHome = b.getString("passHome");
						} else
							passHome = "no";
						Log.d(tag, "passHome = " + passHome);
						int oppositeHoleNum = (userHoleNum - ((userHoleNum - 9) * 2));

						if ("yes".equals(passHome) && !simultaneous
								&& holes[oppositeHoleNum - 1].getSeedCount() > 0) {
							Log.d(tag, "PLAYER TEMBAK: opposite count is "
									+ oppositeHoleNum);
							Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
							v.vibrate(200);
							textMessage.setText("Tembak!!! Touch here to collect opponent's seeds.");
							textMessage.setBackgroundColor(Color.parseColor("#99F27BF2"));
							playerTembak = true;
							holes[oppositeHoleNum - 1].getButton().setBackgroundResource(R.drawable.hole1_stopped);
							tembakNum = userHoleNum;
							tembakOpponentNum = oppositeHoleNum;
						}
					}

					if (!firstStart) {
						simultaneous = false;
					}

					// The computer does not start on its own: it waits for a message-bar tap,
					// which runs computerTurnToRun or, if a capture is armed, settles that first.
					computerTurn = true;
					inPlay = false;
					firstStart = false;
				} else if (status.equals("Collect..")) {
					if (soundEffect) {
						Sound.playSound(getApplicationContext(), R.raw.whoosh);
					}
					textMessage.setText(status);
					textMessage.setBackgroundColor(Color.TRANSPARENT);
				} else if (status.startsWith("Start")) {
					resetHoles();
				} else {
					textMessage.setText(status);
					textMessage.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		};
	}

	{
		// Shows the free-form text that either Player3 posts under the "Message" key.
		hndMessage = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle b = msg.getData();
				String message = b.getString("Message");
				textMessage.setText(message);
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main3);

		congkakBackground = findViewById(R.id.congkakMainLayout3);
		congkakBoard = findViewById(R.id.boardMain3);

		// Needed so that getScreen's getDrawingCache call returns a bitmap of this layout.
		congkakBackground.setDrawingCacheEnabled(true);

		// Houses are built with 8 and the two stores with 0 as the second argument; the third
		// argument matches each slot's array index.
		holes = new Hole[18];
		holes[0] = new Hole(getButton(R.id.hole31), 8, 0);
		holes[1] = new Hole(getButton(R.id.hole32), 8, 1);
		holes[2] = new Hole(getButton(R.id.hole33), 8, 2);
		holes[3] = new Hole(getButton(R.id.hole34), 8, 3);
		holes[4] = new Hole(getButton(R.id.hole35), 8, 4);
		holes[5] = new Hole(getButton(R.id.hole36), 8, 5);
		holes[6] = new Hole(getButton(R.id.hole37), 8, 6);
		holes[7] = new Hole(getButton(R.id.hole38), 8, 7);

		holes[9] = new Hole(getButton(R.id.hole39), 8, 9);
		holes[10] = new Hole(getButton(R.id.hole310), 8, 10);
		holes[11] = new Hole(getButton(R.id.hole311), 8, 11);
		holes[12] = new Hole(getButton(R.id.hole312), 8, 12);
		holes[13] = new Hole(getButton(R.id.hole313), 8, 13);
		holes[14] = new Hole(getButton(R.id.hole314), 8, 14);
		holes[15] = new Hole(getButton(R.id.hole315), 8, 15);
		holes[16] = new Hole(getButton(R.id.hole316), 8, 16);

		holes[8] = new Hole(getButton(R.id.home31), 0, 8);
		holes[17] = new Hole(getButton(R.id.home32), 0, 17);

		// All 18 buttons, stores included, share onClick; that method acts only on indices 9–16.
		for (Hole h : holes) {
			h.getButton().setOnClickListener(this);
		}

		// Both players work on the same holes array, so each one's moves change the board the
		// other reads.
		player = new Player3(hndPlayer, hndMessage, holes, holes[17],
				"You");
		computer = new Player3(hndComputer, hndMessage, holes,
				holes[8], "Computer");

		textMessage = (TextView) findViewById(R.id.textMessage3);
		textMessage.setText("Let's Start. Please Select A Hole.");
		textMessage.setOnClickListener(this);

		textFooter = (TextView) findViewById(R.id.footer3);
		textFooter.setText("Thank you for playing!");

		textRoundNumber = (TextView) findViewById(R.id.textRoundNumber3);

		textPoints = (TextView) findViewById(R.id.textPoints3);

		buttonBack = (Button) findViewById(R.id.buttonBack3);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						context);
				alertDialogBuilder.setTitle("Congkak");
				alertDialogBuilder
						.setMessage("Do You Want to Exit?")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// if this button is clicked, close
										// current activity
										player.setStopped(true);
										computer.setStopped(true);
										Intent i = new Intent(
												MainActivity3.this,
												SplashScreen.class);
										startActivity(i);
										MainActivity3.this.finish();
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// if this button is clicked, just close
										// the dialog box and do nothing
										dialog.cancel();
									}
								});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		});

		buttonSoundEffect = (Button) findViewById(R.id.buttonSound3);
		buttonSoundEffect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (soundEffect) {
					soundEffect = false;
					buttonSoundEffect.setBackgroundResource(R.drawable.sound_off);
				} else {
					soundEffect = true;
					buttonSoundEffect.setBackgroundResource(R.drawable.sound_on);
				}
			}
		});

		buttonMusic = (Button) findViewById(R.id.buttonMusic3);
		buttonMusic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A MediaPlayer that has been stopped cannot start again without being prepared,
				// so turning music back on releases it and creates a new one.
				if (musicPlay) {
					musicPlay = false;
					buttonMusic.setBackgroundResource(R.drawable.music_off);
					mPlayer.stop();
				} else {
					musicPlay = true;
					buttonMusic.setBackgroundResource(R.drawable.music_on);
					mPlayer.release();
					mPlayer = MediaPlayer.create(MainActivity3.this, R.raw.nongga);
					mPlayer.setLooping(true);
					mPlayer.start();
				}
			}
		});

		buttonTakePic = (Button) findViewById(R.id.buttonTakePic3);
		buttonTakePic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getScreen();
			}
		});

		Sound.initSounds(getApplicationContext());

		speedControl = (SeekBar) findViewById(R.id.speedControl3);
		speedControl.setMax(100);
		speedControl.setProgress(50);

		// The speed is applied only when the drag ends: speed = 300 - 2 × progress, so progress
		// 0–100 maps to 300–100; for example, 75 gives 150. The initial progress of 50 is never
		// pushed to the players.
		speedControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int progressChanged = 0;

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				progressChanged = progress;
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				int speed = 300 - (progressChanged * 2);
				computer.setSpeed(speed);
				player.setSpeed(speed);
			}
		});

		buttonInfo = (Button) findViewById(R.id.buttonInfo2);
		buttonInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				GameConfig.currentRound = roundNumber;
				Log.d(tag, "CURRENT ROUND = "+ roundNumber);
				Intent i = new Intent(MainActivity3.this,
						PlayerInfoActivity.class);
				startActivity(i);
			}
		});

		winPoints = GameConfig.winPoints;
		textPoints.setText(String.valueOf(winPoints));

		// Restores only when the seed array was saved; each hole's count, label and burnt flag
		// come back from the two parallel arrays.
		if (savedInstanceState != null) {
			if (savedInstanceState.getSerializable("mHoles") != null) {
				mHoles = (int[]) savedInstanceState.getSerializable("mHoles");
				mHolesBurnt = (int[]) savedInstanceState
						.getSerializable("mHolesBurnt");
				// Restore number of seeds in each hole
				for (int i = 0; i < 18; i++) {
					holes[i].setSeedCount(mHoles[i]);
					holes[i].getButton().setText(
							(mHoles[i] == 0 ? "" : Integer.toString(mHoles[i])));
					if (mHolesBurnt[i] == 1)
						holes[i].setBurnt(true);
					else
						holes[i].setBurnt(false);
				}
				String mTextMessage = (String) savedInstanceState
						.getSerializable("textMessage");
				String mTextFooter = (String) savedInstanceState
						.getSerializable("textFooter");
				textMessage.setText(mTextMessage);
				textFooter.setText(mTextFooter);
				inPlay = (Boolean) savedInstanceState.getSerializable("inPlay");
				musicPlay = (Boolean) savedInstanceState
						.getSerializable("musicPlay");
				computerTurn = (Boolean) savedInstanceState
						.getSerializable("computerTurn");
				firstStart = (Boolean) savedInstanceState
						.getSerializable("firstStart");
				simultaneous = (Boolean) savedInstanceState
						.getSerializable("simultaneous");
				nextRound = (Boolean) savedInstanceState
						.getSerializable("nextRound");
				roundNumber = (Integer) savedInstanceState
						.getSerializable("roundNumber");
				congkakBoardType = (Integer) savedInstanceState
						.getSerializable("congkakBoardType");

				// Restores the yellow bar that marks the computer's turn; the other bar colours
				// are not saved.
				if (computerTurn)
					textMessage.setBackgroundColor(Color.parseColor("#99FCF407"));
				
				// count number of player's houses that burnt
				int burnt = 0;
				// Counts burnt houses on the player's side only (indices 9–16) and publishes the
				// count through GameConfig.
				for(int i=9; i<17; i++){
					if(holes[i].isBurnt()){
						burnt++;
					}
				}
				Log.d(tag, "NUMBER OF PLAYER BURNT HOUSES = "+ burnt);
				GameConfig.burntHouse = burnt;
			}
		}
		// A new player is created on every onCreate, because onStop released the previous one.
		mPlayer = MediaPlayer.create(this, R.raw.nongga);
		mPlayer.setLooping(true);

		// set the board
		congkakBoardType = roundNumber;
		setCongkakBoard(congkakBoardType);

		textRoundNumber.setText("Round " + roundNumber);

		if (musicPlay)
			mPlayer.start();

		resetHoles();

		GameConfig.currentRound = roundNumber;
	}

	/**
	 * Empties every house, places the given totals in the computer store (total1) and the player
	 * store (total2), and sets nextRound so the next message-bar tap refills the houses from those
	 * stores.
	 */
	private void simulateNextRound(int total1, int total2) {
		for (int i = 0; i < 8; i++) {
			holes[i].setSeedCount(0);
			holes[i].getButton().setText("");
		}
		for (int i = 9; i < 17; i++) {
			holes[i].setSeedCount(0);
			holes[i].getButton().setText("");
		}
		holes[8].setSeedCount(total1);
		holes[17].setSeedCount(total2);
		holes[8].getButton().setText(String.valueOf(holes[8].getSeedCount()));
		holes[17]
				.getButton()
				.setText(
						String.valueOf(holes[17].getSeedCount()));
		nextRound = true;
	}

	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);

		// Store values in array
		for (int i = 0; i < 18; i++) {
			mHoles[i] = holes[i].getSeedCount();
			if (holes[i].isBurnt())
				mHolesBurnt[i] = 1;
			else
				mHolesBurnt[i] = 0;
		}

		// Add the values to state object
		state.putSerializable("mHoles", mHoles);
		state.putSerializable("mHolesBurnt", mHolesBurnt);
		state.putSerializable("textMessage", textMessage.getText().toString());
		state.putSerializable("textFooter", textFooter.getText().toString());
		state.putSerializable("inPlay", inPlay);
		state.putSerializable("musicPlay", musicPlay);
		state.putSerializable("computerTurn", computerTurn);
		state.putSerializable("firstStart", firstStart);
		state.putSerializable("simultaneous", simultaneous);
		state.putSerializable("nextRound", nextRound);
		state.putSerializable("roundNumber", roundNumber);
		state.putSerializable("congkakBoardType", congkakBoardType);

		// Refreshes winPoints from the points label, with an empty label giving 0; the Bundle
		// stores the label text, not the parsed number.
		String points = textPoints.getText().toString();
		winPoints = 0;
		if (!"".equals(points)) {
			winPoints = Integer.valueOf(points);
		}
		state.putSerializable("winPoints", textPoints.getText().toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(tag, "ON RESUME ...");

		// GameConfig flags are one-shot requests: each is cleared before it is handled, so it runs
		// once per resume.
		if (GameConfig.showHint) {
			GameConfig.showHint = false;
			Log.d(tag, "PLAYER REQUEST A HINT!");
			giveHint();
		}
		
		if (GameConfig.freeBurntHouse) {
			GameConfig.freeBurntHouse = false;
			Log.d(tag, "PLAYER REQUEST FREE A BURNT HOUSE!");
			freeBurntHouse();
		}
		
		// count number of player's houses that burnt
		int burnt = 0;
		// Recounted on each resume, so a house freed above is reflected in GameConfig.burntHouse.
		for(int i=9; i<17; i++){
			if(holes[i].isBurnt()){
				burnt++;
			}
		}
		Log.d(tag, "NUMBER OF PLAYER BURNT HOUSES = "+ burnt);
		GameConfig.burntHouse = burnt;

		textPoints.setText(String.valueOf(GameConfig.winPoints));
	}

	@Override
	protected void onStop() {
		super.onStop();

		// The music player is released here, and onRestart builds a new one.
		mPlayer.release();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onStop released the music, so it plays again from a new player.
		if (musicPlay) {
			mPlayer = MediaPlayer.create(this, R.raw.nongga);
			mPlayer.setLooping(true);
			mPlayer.start();
		}
	}

	/**
	 * Only the player's houses are checked; an empty computer side is handled in
	 * computerTurnToRun.
	 */
	protected void checkPlayerSeeds() {
		int totalSeeds = 0;
		for (int i = 9; i < 17; i++) {
			totalSeeds += holes[i].getSeedCount();
		}
		if (totalSeeds == 0)
			gameOver();
	}

	private Button getButton(int id) {
		return (Button) findViewById(id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Button extends TextView, so the Button test must come first or every house tap would fall
	 * into the message-bar branch.
	 */
	public void onClick(View v) {
		if (v instanceof Button) {
			Button button = (Button) v;
			for (int i = 0; i < 18; i++) {
				if (i >= 9 && i <= 16 && v == holes[i].getButton()) {
					// Clears the player-store highlight left from a previous landing.
					holes[17].getButton().setBackgroundResource(R.drawable.hole);
					// While firstStart holds, a house tap starts both sides at once, without the
					// inPlay, turn or seed-count checks used afterwards.
					if (firstStart) {
						// Play Simultaneously
						playSimultaneously(i);
					} else {
						if (!inPlay && !computerTurn) {
							if (holes[i].getSeedCount() > 0) {
								holes[i].getButton().setBackgroundResource(R.drawable.hole_clicked1);
								inPlay = true;
								player.start(i);
							}
						}
					}
				}
			}
		} else if (v instanceof TextView) {
			TextView tv = (TextView) v;
			// Message-bar taps are handled in priority order: the player's capture, then the
			// computer's capture, then the start of the next round, then a computer move.
			if (tv == textMessage) {
				if (playerTembak) {
					holes[tembakOpponentNum - 1].getButton().setBackgroundResource(R.drawable.hole);
					holes[tembakNum - 1].getButton().setBackgroundResource(R.drawable.hole);

					playerTembak = false;
					// The opposite house is emptied into the player store and the stopping house
					// is emptied and counted as one seed; for example, 5 opposite seeds add 6 to
					// the store.
					int collected = holes[tembakOpponentNum - 1].getSeedCount() + 1;
					int total = holes[17].getSeedCount() + collected;
					holes[17].setSeedCount(total);
					holes[tembakOpponentNum - 1].setSeedCount(0);
					holes[tembakNum - 1].setSeedCount(0);

					holes[tembakOpponentNum - 1].getButton().setText("");
					holes[tembakNum - 1].getButton().setText("");
					holes[17].getButton().setText(
							(total == 0 ? "" : String.valueOf(total)));
					textMessage.setText("Computer Turn. Please Touch Here!");
					textMessage.setBackgroundColor(Color.parseColor("#99FCF407"));
					computerTurn = true;
				} else if (computerTembak) {
					holes[tembakOpponentNum - 1].getButton().setBackgroundResource(R.drawable.hole);
					holes[tembakNum - 1].getButton().setBackgroundResource(R.drawable.hole);

					computerTembak = false;
					// Same settlement in the computer's favour, credited to store 8.
					int collected = holes[tembakOpponentNum - 1].getSeedCount() + 1;
					int total = holes[8].getSeedCount() + collected;
					holes[8].setSeedCount(total);
					holes[tembakOpponentNum - 1].setSeedCount(0);
					holes[tembakNum - 1].setSeedCount(0);

					holes[tembakOpponentNum - 1].getButton().setText("");
					holes[tembakNum - 1].getButton().setText("");
					holes[8].getButton()
							.setText((total == 0 ? "" : String.valueOf(total)));
					textMessage.setText("It's Your Turn. Touch on a hole!");
					textMessage.setBackgroundColor(Color.parseColor("#99F27BF2"));
					computerTurn = false;
				} else if (nextRound) {
					nextRound = false;

					resetHoles();
					holes[8].getButton().setBackgroundResource(R.drawable.hole);
					holes[17].getButton().setBackgroundResource(R.drawable.hole);

					Log.d(tag, "Distribute the seeds by 8");
					int totalCnt = holes[17].getSeedCount();
					Log.d(tag, "initial totalCnt at hole 17 = " + totalCnt);

					// reset holes that burnt
					for (int i = 16; i > 8; i--) {
						holes[i].setBurnt(false);
					}
					for (int i = 7; i > -1; i--) {
						holes[i].setBurnt(false);
					}

					// Fills the player's houses from 16 down to 9 with 8 seeds each while at least
					// 8 remain; each house that cannot get a full 8 is emptied and burnt. For
					// example, a store of 30 fills houses 16, 15 and 14, burns 13 through 9, and
					// leaves 6 in the store.
					for (int i = 16; i > 8; i--) {
						if (!holes[i].isBurnt()) {
							if (totalCnt >= 8) {
								totalCnt -= 8;
								holes[i].setSeedCount(8);
								holes[i].getButton().setText(
										String.valueOf(holes[i].getSeedCount()));
								holes[i].getButton().setBackgroundResource(R.drawable.hole);
								holes[i].setBurnt(false);
							} else {
								// totalCnt never goes below zero, so one of these two identical
								// branches always applies.
								if (totalCnt > 0) {
									holes[i].setSeedCount(0);
									holes[i].getButton().setText("");
									holes[i].getButton().setBackgroundResource(R.drawable.burnt);
									holes[i].setBurnt(true);
								} else if (totalCnt == 0) {
									holes[i].setSeedCount(0);
									holes[i].getButton().setText("");
									holes[i].getButton().setBackgroundResource(R.drawable.burnt);
									holes[i].setBurnt(true);
								}
							}
						}
					}

					holes[17].setSeedCount(totalCnt);
					holes[17]
							.getButton()
							.setText(
									(totalCnt == 0 ? ""
											: String.valueOf(totalCnt)));

					// Same refill for the computer's houses 7 down to 0 from store 8.
					totalCnt = holes[8].getSeedCount();
					for (int i = 7; i > -1; i--) {
						if (!holes[i].isBurnt()) {
							if (totalCnt >= 8) {
								totalCnt -= 8;
								holes[i].setSeedCount(8);
								holes[i].getButton().setText(
										String.valueOf(holes[i].getSeedCount()));
								holes[i].getButton().setBackgroundResource(R.drawable.hole);
								holes[i].setBurnt(false);
							} else {
								if (totalCnt > 0) {
									holes[i].setSeedCount(0);
									holes[i].getButton().setText("");
									holes[i].getButton().setBackgroundResource(R.drawable.burnt);
									holes[i].setBurnt(true);
								} else if (totalCnt == 0) {
									holes[i].setSeedCount(0);
									holes[i].getButton().setText("");
									holes[i].getButton().setBackgroundResource(R.drawable.burnt);
									holes[i].setBurnt(true);
								}
							}
						}
					}
					holes[8].setSeedCount(totalCnt);
					holes[8].getButton().setText(
							(totalCnt == 0 ? "" : String.valueOf(totalCnt)));

					nextRound = false;
					firstStart = false;
					simultaneous = false;

					// A draw restarts with a simultaneous opening; a player win gives the computer
					// the first move, and a computer win gives it to the player.
					if (whoWin == 0) {
						firstStart = true;
						simultaneous = true;
						computerTurn = false;
						textMessage.setText("Simultaneous Start. Select A Hole.");
						textMessage.setBackgroundColor(Color.parseColor("#99FFFFFF"));
						textFooter.setText("");
					} else if (whoWin == 1) {
						computerTurn = true;
						textMessage.setText("Computer Turn. Please Touch Here!");
						textMessage.setBackgroundColor(Color.parseColor("#99FCF407"));
						textFooter.setText("");
					} else if (whoWin == 2) {
						computerTurn = false;
						textMessage.setText("It's Your Turn. Touch on a hole!");
						textMessage.setBackgroundColor(Color.parseColor("#99F27BF2"));
						textFooter.setText("");
					}

					roundNumber++;
					textRoundNumber.setText("Round " + roundNumber);

					congkakBoardType = roundNumber;

					setCongkakBoard(congkakBoardType);
					
					GameConfig.currentRound = roundNumber;
					
					// count number of player's houses that burnt
					int burnt = 0;
					for(int i=9; i<17; i++){
						if(holes[i].isBurnt()){
							burnt++;
						}
					}
					Log.d(tag, "NUMBER OF PLAYER BURNT HOUSES = "+ burnt);
					GameConfig.burntHouse = burnt;

				} else if (computerTurn) {
					computerTurnToRun();
				}

			}
		}
	}

	/**
	 * In the opening the computer always starts from house 0, at the same time as the player's
	 * chosen house.
	 */
	private void playSimultaneously(int i) {
		int n = 0;

		textMessage.setText("Play Simultaneously");
		holes[i].getButton().setBackgroundResource(R.drawable.hole_clicked1);
		holes[n].getButton().setBackgroundResource(R.drawable.hole_clicked1);

		player.start(i);
		computer.start(n);
	}

	/**
	 * Picks the computer's house in two steps and starts it; if the chosen house is empty, the
	 * computer has no move and the game ends.
	 */
	private void computerTurnToRun() {
		int[] count = new int[8];

		int n = 0;
		textMessage.setText("I'm Thinking... ");
		textFooter.setText("Computer is making a move!");

		// Computer calculate which hole to run at this time
		// Step 1
		// find any hole whose seeds end exactly in home
		boolean foundSeedsIntoHome = false;
		// A house at index i with exactly 8 - i seeds, for example index 5 with 3, finishes in
		// store 8. Scanning from 7 downward prefers the house nearest the store.
		for (int i = 7; i >= 0; i--) {
			if (holes[i].getSeedCount() == (8 - i)) {
				n = i;
				foundSeedsIntoHome = true;
				break;
			}
		}
		if (!foundSeedsIntoHome) {
			// step 2
			// find hole with the highest number of seeds
			int k, highest = 0;
			for (k = 0; k < 8; k++) {
				count[k] = holes[k].getSeedCount();
				if (count[k] > highest) {
					highest = count[k];
				}
			}

			// Ties go to the lowest index. If every house is empty, highest stays 0, so n becomes
			// 0 and the empty-house branch below calls gameOver.
			for (k = 0; k < 8; k++) {
				if (count[k] == highest) {
					n = k;
					break;
				}
			}
		}

		holes[8].getButton().setBackgroundResource(R.drawable.hole);
		if (holes[n].getSeedCount() > 0) {
			holes[n].getButton().setBackgroundResource(R.drawable.hole_clicked1);
			computer.start(n);
		} else {
			textMessage.setText("No more seeds to run... ");
			gameOver();
		}
	}

	/**
	 * Runs the computer's choice rule on the player's side and only highlights the result; nothing
	 * is played.
	 */
	private void giveHint() {
		textPoints.setText(String.valueOf(GameConfig.winPoints));
		int[] count = new int[18];
		int n = 0;

		// Find which of the player's holes to suggest
		// Step 1
		// find any hole whose seeds end exactly in home
		boolean foundSeedsIntoHome = false;
		int k = 7;
		for (int i = 16; i >= 9; i--) {
			// As i runs 16 down to 9, v runs 1 up to 8, so v equals 17 - i: the count that ends
			// exactly in store 17. For example, house 14 with 3 seeds.
			int v = (8 - k);
			if (holes[i].getSeedCount() == v) {
				n = i;
				foundSeedsIntoHome = true;
				break;
			}
			k--;
		}
		if (!foundSeedsIntoHome) {
			// step 2
			// find hole with the highest number of seeds
			int highest = 0;
			for (k = 9; k < 17; k++) {
				count[k] = holes[k].getSeedCount();
				if (count[k] > highest) {
					highest = count[k];
				}
			}
			// Lowest index wins a tie; if every player house is empty, house 9 is highlighted.
			for (k = 9; k < 17; k++) {
				if (count[k] == highest) {
					n = k;
					break;
				}
			}
		}

		// highlight the suggested hole
		holes[n].getButton().setBackgroundResource(R.drawable.hole_clicked1);
	}

	private void freeBurntHouse() {
		// find the first burnt hole and free it
		for (int i = 16; i > 8; i--) {
			if (holes[i].isBurnt()) {
				holes[i].setBurnt(false);
				break;
			}
		}
		// Repaints so the freed house loses its burnt image.
		resetHoles();
	}

	private void gameOver() {
		resetHoles();

		// Each store plus the seeds left on its own side of the board gives that side's score; for
		// example, store 40 plus 5 in the houses gives 45 against a player's 43, so whoWin becomes
		// 2.
		int computerScore = holes[8].getSeedCount();
		int yourScore = holes[17].getSeedCount();

		for (int i = 0; i < 8; i++) {
			computerScore += holes[i].getSeedCount();
			holes[i].setSeedCount(0);
			holes[i].getButton().setText("");
		}

		for (int i = 9; i < 17; i++) {
			yourScore += holes[i].getSeedCount();
			holes[i].setSeedCount(0);
			holes[i].getButton().setText("");
		}

		holes[8].setSeedCount(computerScore);
		holes[17].setSeedCount(yourScore);
		holes[8].getButton()
				.setText(String.valueOf(computerScore));
		holes[17]
				.getButton()
				.setText(
						String.valueOf(yourScore));

		// Running totals across rounds are kept in GameConfig, not in this activity.
		GameConfig.computerTotalScores += computerScore;
		GameConfig.playerTotalScores += yourScore;

		String gameResult;
		if (yourScore > computerScore) {
			gameResult = "You Win!";
			whoWin = 1;
		} else if (yourScore < computerScore) {
			gameResult = "You Lose!";
			whoWin = 2;
		} else {
			gameResult = "Draw!";
			whoWin = 0;
		}

		resetHoles();
		textMessage.setText(gameResult);
		textFooter.setText("");
		computerTurn = false;
		computerTembak = false;
		playerTembak = false;
		// With the turn and capture flags cleared, the next message-bar tap reaches only the
		// next-round branch.
		nextRound = true;

		textMessage.setBackgroundColor(Color.WHITE);
		textMessage.setText(gameResult + " - Continue Next Round.");

		if (whoWin == 1) {
			Log.d(tag, "You WIN.. add 8 to winPoints");
			// Only a player win adds 8 points; a loss or a draw leaves the points unchanged.
			GameConfig.winPoints += 8;
			Log.d(tag, "Your rewards = " + GameConfig.winPoints);
		} else if (whoWin == 2) {
			Log.d(tag, "Your LOSE = " + GameConfig.winPoints);
		}

		winPoints = GameConfig.winPoints;
		textPoints.setText(String.valueOf(winPoints));
	}

	private void resetHoles() {
		// Covers indices 0 to 16 but the computer's store at 8; both stores keep their current
		// backgrounds.
		for (int i = 0; i < 17; i++) {
			if (i != 8 && i != 17) {
				// Removes stop and click highlights; burnt houses are repainted with the burnt
				// image so they stay marked.
				if (!holes[i].isBurnt()) {
					holes[i].getButton().setBackgroundResource(
							R.drawable.hole);
				} else {
					holes[i].getButton().setBackgroundResource(
							R.drawable.burnt);
				}
			}
		}
	}

	private void getScreen() {
		// get a reference to the root view
		View content = findViewById(R.id.congkakMainLayout3);

		// and get the drawing cache for this view
		// (make sure it has been enabled before otherwise the next call returns
		// null)
		Bitmap bitmap = content.getDrawingCache();

		// this will store the image in a file with a .jpeg extension
		File dir = new File(Environment.getExternalStorageDirectory()
				+ "/Congkak");
		// A failure to create the folder surfaces as an exception from the file calls below, which
		// the catch block handles.
		if (!dir.exists()) {
			dir.mkdir();
		}
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/Congkak/CongkakScreenShot.jpeg");
		try {
			// The file name is fixed, and FileOutputStream truncates an existing file, so each
			// screenshot replaces the previous one.
			file.createNewFile();
			FileOutputStream ostream = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
			} finally {
				ostream.close();
			}
			String message = "Screen shot image was saved in "
					+ Environment.getExternalStorageDirectory() + "/Congkak";
			Toast toast = Toast.makeText(getApplicationContext(), message,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 0);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setCongkakBoard(int i) {
		// map the round number onto one of the five boards
		if (i > 45)
			i -= 45;
		else if (i > 40)
			i -= 40;
		else if (i > 35)
			i -= 35;
		else if (i > 30)
			i -= 30;
		else if (i > 25)
			i -= 25;
		else if (i > 20)
			i -= 20;
		else if (i > 15)
			i -= 15;
		else if (i > 10)
			i -= 10;
		else if (i > 5)
			i -= 5;

		// For example, round 7 reduces to 2 (board3) and round 10 to 5 (board2). Rounds above 50
		// reduce to 6 or more and, like rounds below 1, fall to the default board.
		if (i == 1) {
			congkakBoard.setBackgroundResource(R.drawable.board);
			congkakBackground.setBackgroundResource(R.drawable.tikar1);
		} else if (i == 2) {
			congkakBoard.setBackgroundResource(R.drawable.board3);
			congkakBackground.setBackgroundResource(R.drawable.background3);
		} else if (i == 3) {
			congkakBoard.setBackgroundResource(R.drawable.board4);
			congkakBackground.setBackgroundResource(R.drawable.background4);
		} else if (i == 4) {
			congkakBoard.setBackgroundResource(R.drawable.board5);
			congkakBackground.setBackgroundResource(R.drawable.background5);
		} else if (i == 5) {
			congkakBoard.setBackgroundResource(R.drawable.board2);
			congkakBackground.setBackgroundResource(R.drawable.background2);
		} else {
			congkakBoard.setBackgroundResource(R.drawable.board);
			congkakBackground.setBackgroundResource(R.drawable.tikar1);
		}
	}

}
