/*
 * Runs one Android congkak game screen in which you sow from pits 7 to 12 into store 13 while a
 * simple computer opponent sows from pits 0 to 5 into store 6. Taps on your pits and on the
 * message line drive play: each move is handed to a Player2, which reports every step back through
 * hndPlayer or hndComputer. Those handlers redraw the board and decide what follows: another turn,
 * a capture (tembak) or the end of the game. The flags inPlay, computerTurn, firstStart,
 * simultaneous, the two tembak flags and nextRound are shared by the handlers and onClick, and
 * together they decide what each touch does. A finished game sweeps leftover seeds into the
 * stores; touching the message then refills the pits by sixes from each store, burns pits that
 * cannot be filled and advances the round and the board art.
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

public class MainActivity2 extends Activity implements View.OnClickListener {

	/**
	 * firstStart is true until the first sowing of a game has stopped; while it is true, a pit tap
	 * starts both sides at once through playSimultaneously.
	 */
	private boolean firstStart = true;
	/**
	 * simultaneous stays true until both sides of the opening double move have stopped, and
	 * captures are only offered once it is false.
	 */
	private boolean simultaneous = true;
	private Player2 player;
	private Player2 computer;
	private static String tag = "Congkak";
	final Context context = this;
	private Button buttonBack;
	private Button buttonTakePic;
	private Button buttonMusic;
	private Button buttonSoundEffect;
	private Button buttonInfo;		
	
	private TextView textMessage;
	private TextView textFooter;	
	private TextView textRoundNumber;
	private View congkakBackground;
	private View congkakBoard;

	private SeekBar speedControl = null;
	
	private MediaPlayer mPlayer;

	private boolean soundEffect = false;
	private boolean musicPlay = true;
	/**
	 * Set when you start a move and cleared when a handler sees a stop, so your pit taps are
	 * ignored while that sowing runs.
	 */
	private boolean inPlay;
	/**
	 * When true, your pit taps are ignored and touching the message line runs the computer's move.
	 */
	private boolean computerTurn;
	/**
	 * Set when a sowing ends on its own side with a capture available; the capture is applied only
	 * when the message line is touched.
	 */
	private boolean playerTembak = false;
	private boolean computerTembak = false;

	/**
	 * Board by index: 0 to 5 are the computer's pits, 6 its store, 7 to 12 your pits and 13 your
	 * store; pit i faces pit 12 - i.
	 */
	private static Hole holes[];
	/**
	 * Scratch arrays for saving and restoring seed counts and burnt flags (1 burnt, 0 not); only
	 * the first 14 entries are used.
	 */
	private int[] mHoles = new int[16];
	private int[] mHolesBurnt = new int[16];
	/**
	 * Both hold 1-based hole numbers (array index + 1): the pit a capture ended in and the pit
	 * facing it.
	 */
	private int tembakNum;
	private int tembakOpponentNum;
	private int congkakBoardType = 1;
	private TextView textPoints;
	private int winPoints;
	private int scorePoints;
	private int changeBoardValue = 39;
	private boolean nextRound = false;
	private int roundNumber = 1;
	private int thinkCounter;
	/**
	 * 0 after a draw, 1 after you win and 2 after you lose; it picks who opens the next round.
	 */
	private int whoWin = 0;

	/**
	 * Receives step reports from the computer's Player2 through the Bundle keys HoleNum,
	 * PrevHoleNum, Status and an optional passHome; it is created on the activity's thread, so it
	 * may update views.
	 */
	private Handler hndComputer = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {

			Bundle b = msg.getData();
			// Hole indexes arrive as strings; the previous hole is the one that the last step
			// highlighted.
			int holeNum = Integer.parseInt(b.getString("HoleNum"));
			int prevHoleNum = Integer.parseInt(b.getString("PrevHoleNum"));

			// get the holes here
			int c = holes[holeNum].getSeedCount();
			Button but = holes[holeNum].getButton();
			
			// Set the new value to display
			but.setText(c == 0 ? "" : String.valueOf(c));
			but.setTextColor(Color.YELLOW);
			// Turning the previous hole back to white leaves only the hole last sown into
			// highlighted.
			holes[prevHoleNum].getButton().setTextColor(Color.WHITE);
			
			String status = b.getString("Status");
			textMessage.setText(status);
			
			holes[prevHoleNum].getButton().setBackgroundResource(R.drawable.hole);
			holes[holeNum].getButton().setBackgroundResource(R.drawable.hole2_stopped);
			
			// Status text and captures use 1-based numbers, so index 0 is reported as hole 1.
			int userHoleNum = holeNum+1;
			
			// Ending in its own store gives the computer another move at once, with no touch
			// needed.
			if ("Stopped In Home".equals(status)) {
				
				// During the opening simultaneous move, the store is not highlighted.
				if (!firstStart) {
					holes[6].getButton().setBackgroundResource(R.drawable.home_stopped);
				}
				
				if (soundEffect) Sound.playSound(getApplicationContext(), R.raw.bounce);
				textMessage.setText("Computer Stopped In Store.");

				computerTurn = true;
				inPlay = false;
				computerTurnToRun();
				resetHoles();
				
			} else if (status.startsWith("Stopped")) {
				
				resetHoles();
				
				textMessage.setText("It's Your Turn. Touch on a hole!");
				textMessage.setBackgroundColor(Color.parseColor("#99F27BF2"));
				textFooter.setText("Computer has stopped in hole number " + userHoleNum);
								
				if (simultaneous) {
					holes[userHoleNum-1].getButton().setBackgroundResource(R.drawable.hole2_stopped);
				} else {
					holes[userHoleNum-1].getButton().setBackgroundResource(R.drawable.hole2_stopped);
				}

				computerTurn = false;
				
				// Only a stop on the computer's own side (indices 0 to 5) can capture.
				if (userHoleNum < 7) {
					
					String s = "no";
					if (b.getString("passHome") != null) {
						s = b.getString("passHome");
					}
					
					// For a 1-based hole h on the computer's side, the facing hole is 14 - h; e.g.
					// index 1 is hole 2, which gives hole 12, i.e. index 11.
					int oppositeHoleNum = 14 - userHoleNum;  //compute the opposite hole number
					
					// A capture needs passHome to be "yes", the opening double move to be over and
					// seeds in the facing hole; a missing passHome counts as "no".
					if ("yes".equals(s) && !simultaneous && holes[oppositeHoleNum - 1].getSeedCount() > 0) {

						Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						v.vibrate(200);
						
						textMessage.setText("Tembak!!! Touch here to collect seeds.");
						textMessage.setBackgroundColor(Color.parseColor("#99FCF407"));
						computerTembak = true;
						
						holes[oppositeHoleNum-1].getButton().setBackgroundResource(R.drawable.hole2_stopped);
						tembakNum = userHoleNum;
						tembakOpponentNum = oppositeHoleNum;

						// Keeping computerTurn set blocks your pit taps until the message is
						// touched and the capture is collected.
						computerTurn = true;
					}
				}
				
				// Order matters here: on the first stop of the opening, firstStart is still true,
				// so simultaneous survives; the second stop, from the other side, clears it.
				if (!firstStart) simultaneous = false;
				inPlay = false;
				firstStart = false;
				
				// The game ends here if you, whose turn it now is, have no seeds left.
				checkPlayerSeeds();
				
			} else if (status.equals("Collect..")) {
		
				if (soundEffect) Sound.playSound(getApplicationContext(), R.raw.whoosh);
				
				textMessage.setBackgroundColor(Color.TRANSPARENT);
				textMessage.setText(status);
				textFooter.setText("Computer collected from hole number " + userHoleNum);

			} else if (status.startsWith("Start")) {				
				
				textFooter.setText("Computer started at hole number " + userHoleNum);
				// A new computer move clears old highlights before sowing begins.
				resetHoles();

			} else {
				
				textMessage.setBackgroundColor(Color.TRANSPARENT);
				textMessage.setText(status);
			}
		}
	};

	/**
	 * Mirrors hndComputer for your moves, with magenta text and your highlight images; it never
	 * starts a computer move itself.
	 */
	private Handler hndPlayer = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {

			Bundle b = msg.getData();
			int holeNum = Integer.parseInt(b.getString("HoleNum"));
			int prevHoleNum = Integer.parseInt(b.getString("PrevHoleNum"));

			// get the holes here
			int c = holes[holeNum].getSeedCount();
			Button but = holes[holeNum].getButton();
			
			// Set the new value to display
			but.setText(c == 0 ? "" : String.valueOf(c));
			but.setTextColor(Color.MAGENTA);
			holes[prevHoleNum].getButton().setTextColor(Color.WHITE);
			
			String status = b.getString("Status");

			holes[prevHoleNum].getButton().setBackgroundResource(R.drawable.hole);
			holes[holeNum].getButton().setBackgroundResource(R.drawable.hole1_stopped);
			
			int userHoleNum = holeNum+1;

			// Ending in your store keeps the turn with you and checks whether you still have seeds
			// to play.
			if ("Stopped In Home".equals(status)) {

				holes[holeNum].getButton().setBackgroundResource(R.drawable.home_stopped);
				if (soundEffect) Sound.playSound(getApplicationContext(), R.raw.bounce);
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

				if (simultaneous) {
					holes[userHoleNum-1].getButton().setBackgroundResource(R.drawable.hole1_stopped);
				} else {
					holes[userHoleNum-1].getButton().setBackgroundResource(R.drawable.hole1_stopped);
				}
				
				// Only a stop on your side (indices 7 to 12) can capture.
				if (userHoleNum > 7) {
					
					String s = "no";
					if (b.getString("passHome") != null) {
						s = b.getString("passHome");
					}
					
					// The facing hole is h - 2(h - 7); e.g. hole 9 (index 8) gives 9 - 4 = 5, i.e.
					// index 4, and 8 + 4 = 12.
					int oppositeHoleNum = userHoleNum - ((userHoleNum - 7)*2);
					
					if ("yes".equals(s) && !simultaneous && holes[oppositeHoleNum - 1].getSeedCount() > 0) {

						Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						v.vibrate(200);
						
						textMessage.setText("Tembak!!! Touch here to collect opponent's seeds.");
						textMessage.setBackgroundColor(Color.parseColor("#99F27BF2"));
						
						playerTembak = true;
						
						holes[oppositeHoleNum-1].getButton().setBackgroundResource(R.drawable.hole1_stopped);
						tembakNum = userHoleNum;
						tembakOpponentNum = oppositeHoleNum;
					} 
				}
				
				if (!firstStart) simultaneous = false;
				// The turn passes to the computer, but its move runs only when the message line is
				// touched.
				computerTurn = true;
				inPlay = false;
				firstStart = false;
								
			} else if (status.equals("Collect..")) {
				if (soundEffect) Sound.playSound(getApplicationContext(), R.raw.whoosh);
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

	/**
	 * Shows free text that either Player2 sends under the key Message.
	 */
	private Handler hndMessage = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {

			Bundle b = msg.getData();
			String message = b.getString("Message");

			textMessage.setText(message);
		}
	};

	/**
	 * Builds the board and wires every control, then restores a saved game if there is one, before
	 * choosing the board art and starting the music.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		
		congkakBackground = findViewById(R.id.congkakMainLayout2);
		congkakBoard = findViewById(R.id.boardMain2);
		congkakBackground.setDrawingCacheEnabled(true);
		
		// The second argument is 6 for each of the twelve pits and 0 for the two stores; the third
		// is the hole's own index.
		holes = new Hole[14];
		
		// initialize the holes and the two stores
		holes[0] = new Hole(getButton(R.id.hole21), 6, 0);
		holes[1] = new Hole(getButton(R.id.hole22), 6, 1);
		holes[2] = new Hole(getButton(R.id.hole23), 6, 2);
		holes[3] = new Hole(getButton(R.id.hole24), 6, 3);
		holes[4] = new Hole(getButton(R.id.hole25), 6, 4);
		holes[5] = new Hole(getButton(R.id.hole26), 6, 5);
		holes[7] = new Hole(getButton(R.id.hole27), 6, 7);
		holes[8] = new Hole(getButton(R.id.hole28), 6, 8);
		holes[9] = new Hole(getButton(R.id.hole29), 6, 9);
		holes[10] = new Hole(getButton(R.id.hole210), 6, 10);
		holes[11] = new Hole(getButton(R.id.hole211), 6, 11);
		holes[12] = new Hole(getButton(R.id.hole212), 6, 12);
		holes[6] = new Hole(getButton(R.id.home21), 0, 6);
		holes[13] = new Hole(getButton(R.id.home22), 0, 13);

		// Every hole, stores included, reports taps to onClick, which acts only on indices 7 to
		// 12.
		for (Hole hole : holes) {
			hole.getButton().setOnClickListener(this);
		}
			
		// Each Player2 gets its own step handler, the shared message handler, the whole board and
		// its own store: 13 for you, 6 for the computer.
		player = new Player2(hndPlayer, hndMessage, holes, holes[13], "You");
		computer = new Player2(hndComputer, hndMessage, holes, holes[6], "Computer");
		
		textMessage = (TextView) findViewById(R.id.textMessage2);
		textMessage.setText("Let's Start. Please Select A Hole.");
		textMessage.setOnClickListener(this);

		textFooter = (TextView) findViewById(R.id.footer2);
		textFooter.setText("Thank you for playing!");	
				
		textRoundNumber = (TextView) findViewById(R.id.textRoundNumber2);
		textPoints = (TextView) findViewById(R.id.textPoints2);
		
		buttonBack = (Button) findViewById(R.id.buttonBack2);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
				 
				// set title
				alertDialogBuilder.setTitle("Congkak");
	 
				// set dialog message
				alertDialogBuilder
					.setMessage("Do You Want to Exit?")
					.setCancelable(false)
					.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							
							// Both players are told to stop before returning to SplashScreen and
							// finishing this activity.
							player.setStopped(true);
							computer.setStopped(true);
							
							Intent i = new Intent(MainActivity2.this, SplashScreen.class);
							startActivity(i);
							finish();
						}
					  })
					.setNegativeButton("No",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						}
					});
	 
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
	 
					// show it
					alertDialog.show();			
			}
		});
				
		buttonSoundEffect = (Button) findViewById(R.id.buttonSound2);
		buttonSoundEffect.setOnClickListener(new View.OnClickListener() {
			
			@Override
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
		
		buttonMusic = (Button) findViewById(R.id.buttonMusic2);
		buttonMusic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (musicPlay) {
					musicPlay = false;
					buttonMusic.setBackgroundResource(R.drawable.music_off);
					mPlayer.stop();
				} else {
					musicPlay = true;
					buttonMusic.setBackgroundResource(R.drawable.music_on);
					// A stopped MediaPlayer cannot start again without being prepared, so it is
					// released and a new one is created.
					mPlayer.release();
					mPlayer = MediaPlayer.create(MainActivity2.this, R.raw.nongga);
					mPlayer.setLooping(true);
					mPlayer.start();
				}
			}
		});
		
		buttonTakePic = (Button) findViewById(R.id.buttonTakePic2);
		buttonTakePic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				getScreen();
			}
		});
		
		
		Sound.initSounds(getApplicationContext());
		
		speedControl = (SeekBar) findViewById(R.id.speedControl2);
		speedControl.setMax(100);
		speedControl.setProgress(50);
		speedControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Holds the last value reported during a drag; the speed is applied only when the drag
			// ends.
			int progressChanged = 0;
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				progressChanged = progress;
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Progress 0 to 100 maps to 300 down to 100; e.g. 50 gives 300 - 100 = 200, and
				// both players get the same value.
				int speed = 300 - (progressChanged*2);
				computer.setSpeed(speed);
				player.setSpeed(speed);
			}
		});
		
		buttonInfo = (Button) findViewById(R.id.buttonInfo2);
		buttonInfo.setOnClickListener(new View.OnClickListener() {
													
			@Override
			public void onClick(View view) {

				// GameConfig.currentRound is refreshed right before PlayerInfoActivity starts.
				GameConfig.currentRound = roundNumber;
				Log.d(tag, "CURRENT ROUND = " + roundNumber);
				Intent i = new Intent(MainActivity2.this, PlayerInfoActivity.class);
				startActivity(i);
			}
		});		

		// Points come from GameConfig, not from the saved Bundle.
		winPoints = GameConfig.winPoints;		
		textPoints.setText(String.valueOf(winPoints));
		// Check is there any saved state is restore
		if (savedInstanceState != null && savedInstanceState.getSerializable("mHoles") != null) {
			
			Log.d(tag, "METHOD ONCREATE.. SAVED INSTANCE STATE");
			
			// Seed counts and burnt flags are restored by index for all 14 holes, and empty holes
			// show as blank buttons.
			mHoles = (int[]) savedInstanceState.getSerializable("mHoles");
			mHolesBurnt = (int[]) savedInstanceState.getSerializable("mHolesBurnt");

			for (int i=0; i<14; i++) {
				holes[i].setSeedCount(mHoles[i]);
				holes[i].getButton().setText(mHoles[i] == 0 ? "" : Integer.toString(mHoles[i]));
				
				if (mHolesBurnt[i] == 1) {
					holes[i].setBurnt(true);
				} else {
					holes[i].setBurnt(false);
				}
			}
			
			String mTextMessage = (String) savedInstanceState.getSerializable("textMessage");
			String mTextFooter= (String) savedInstanceState.getSerializable("textFooter");
			textMessage.setText(mTextMessage);
			textFooter.setText(mTextFooter);
			// The flags are unboxed straight from the Bundle, so every key written in
			// onSaveInstanceState must be present.
			inPlay = (Boolean) savedInstanceState.getSerializable("inPlay");
			musicPlay = (Boolean) savedInstanceState.getSerializable("musicPlay");
			computerTurn = (Boolean) savedInstanceState.getSerializable("computerTurn");
			firstStart = (Boolean) savedInstanceState.getSerializable("firstStart");
			simultaneous = (Boolean) savedInstanceState.getSerializable("simultaneous");
			nextRound = (Boolean) savedInstanceState.getSerializable("nextRound");
			roundNumber = (Integer) savedInstanceState.getSerializable("roundNumber");
			congkakBoardType = (Integer) savedInstanceState.getSerializable("congkakBoardType");

			// A yellow background marks a pending computer move, the same colour used elsewhere
			// when the turn passes to the computer.
			if (computerTurn) {
				textMessage.setBackgroundColor(Color.parseColor("#99FCF407"));
			}
			
			int burnt = 0;
			
			// Only your pits 7 to 12 are counted into GameConfig.burntHouse.
			for (int i=7; i<13; i++) {
				if (holes[i].isBurnt()) burnt++;
			}
			
			Log.d(tag, "NUMBER OF PLAYER BURNT HOUSES = " + burnt);
			
			GameConfig.burntHouse = burnt;
		}

		// The music player is created after the restore, so the restored musicPlay decides below
		// whether it starts.
		mPlayer = MediaPlayer.create(this, R.raw.nongga);
		mPlayer.setLooping(true);
		
		// The restored board type is overridden here: the board art always follows the round
		// number.
		congkakBoardType = roundNumber;		
		setCongkakBoard(congkakBoardType);

		textRoundNumber.setText("Round " + roundNumber);
		
		if (musicPlay) mPlayer.start();
		
		// Redraws the pit backgrounds so that restored burnt pits show as burnt.
		resetHoles();
		
		GameConfig.currentRound = roundNumber;
	}
	
	/**
	 * Empties all twelve pits, puts total1 into the computer's store and total2 into yours, and
	 * sets nextRound so the next touch on the message refills the board from those totals.
	 */
	private void simulateNextRound(int total1, int total2) {
		
		for (int i=0; i<6; i++) {
			holes[i].setSeedCount(0);
			holes[i].getButton().setText("");
		}
		
		for (int i=7; i<13; i++) {
			holes[i].setSeedCount(0);
			holes[i].getButton().setText("");
		}
		
		holes[6].setSeedCount(total1);
		holes[13].setSeedCount(total2);
		holes[6].getButton().setText(String.valueOf(holes[6].getSeedCount()));
		holes[13].getButton().setText(String.valueOf(holes[13].getSeedCount()));
		
		nextRound = true;
	}

	/**
	 * Copies the board into mHoles and mHolesBurnt and saves them with the flags, texts, round and
	 * board type; onCreate reads the same keys back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
			
		for (int i=0; i<14; i++) {
			mHoles[i] = holes[i].getSeedCount();
			
			if (holes[i].isBurnt()) {
				mHolesBurnt[i] = 1;
			} else {
				mHolesBurnt[i] = 0;
			}
		}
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
		
		// winPoints is parsed from the points label, with an empty label giving 0; the label text
		// itself is what gets saved.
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
				
		// Hint and free-pit requests are one-shot GameConfig flags, cleared before they are acted
		// on so that each request is handled once.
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
		
		int burnt = 0;
		
		// Counts burnt flags over indices 6 to 12 and publishes the count as
		// GameConfig.burntHouse.
		for (int i=6; i<13; i++)  {
			if (holes[i].isBurnt()) burnt++;
		}
		
		Log.d(tag, "NUMBER OF PLAYER BURNT HOUSES = " + burnt);
		
		GameConfig.burntHouse = burnt;
		
		textPoints.setText(String.valueOf(GameConfig.winPoints));
	}
	@Override
	protected void onStop() {
		super.onStop();
		// The music player is released on every stop; onRestart builds a new one if music is on.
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
	 * Ends the game when your pits 7 to 12 are all empty; the computer's side is checked in
	 * computerTurnToRun instead.
	 */
	protected void checkPlayerSeeds() {
		int totalSeeds = 0;

		for (int i=7; i<13; i++) {
			totalSeeds += holes[i].getSeedCount();
		}
		
		if (totalSeeds == 0) {
			gameOver();
		}
	}
	private Button getButton(int id) {

		return (Button) findViewById(id);
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}	
	
	/**
	 * Pit taps start your moves. A touch on the message line acts in this order: collect your
	 * capture, collect the computer's capture, set up the next round, or run the computer's move.
	 */
	@Override
	public void onClick(View v) {

		if (v instanceof Button) {
			
			Button button = (Button) v;			
			
			for (int i = 0; i < 14; i++) {
				// Only your six pits respond; the stores and the computer's pits are ignored.
				if (i >= 7 && i <= 12 && v == holes[i].getButton()) {
									
					holes[13].getButton().setBackgroundResource(R.drawable.hole);
					
					// The opening move skips the seed and turn checks and starts both sides at
					// once.
					if (firstStart) {
						playSimultaneously(i);
					} else if (!inPlay && !computerTurn && holes[i].getSeedCount() > 0) {
						// set player as start state				
						holes[i].getButton().setBackgroundResource(R.drawable.hole_clicked1);
						inPlay = true;
						player.start(i);
					}
				} 
			}
		} else if (v instanceof TextView){

			TextView tv = (TextView) v;
			
			if (tv == textMessage) {
	
				if (playerTembak) {
					
					holes[tembakOpponentNum - 1].getButton().setBackgroundResource(R.drawable.hole);
					holes[tembakNum - 1].getButton().setBackgroundResource(R.drawable.hole);
					
					playerTembak = false;		
					// A capture takes the facing pit's seeds plus one; e.g. 4 facing seeds and a
					// store of 10 give 15. Both pits are emptied, whatever the landing pit held.
					int collected = holes[tembakOpponentNum - 1].getSeedCount() + 1;
					int total = holes[13].getSeedCount() + collected;
					
					holes[13].setSeedCount(total);
					holes[tembakOpponentNum - 1].setSeedCount(0);
					holes[tembakNum - 1].setSeedCount(0);
					
					holes[tembakOpponentNum - 1].getButton().setText("");
					holes[tembakNum - 1].getButton().setText("");					
					holes[13].getButton().setText(total == 0 ? "" : String.valueOf(total));				
	
					textMessage.setText("Computer Turn. Please Touch Here!");
					textMessage.setBackgroundColor(Color.parseColor("#99FCF407"));
					// After your capture the turn goes to the computer, which waits for another
					// touch.
					computerTurn = true;
					
				} else if (computerTembak) {
					
					holes[tembakOpponentNum-1].getButton().setBackgroundResource(R.drawable.hole);
					holes[tembakNum-1].getButton().setBackgroundResource(R.drawable.hole);
					
					computerTembak = false;

					// The computer's capture follows the same rule and is credited to store 6.
					int collected = holes[tembakOpponentNum-1].getSeedCount() + 1;
					int total = holes[6].getSeedCount() + collected;
					
					holes[6].setSeedCount(total);
					holes[tembakOpponentNum-1].setSeedCount(0);
					holes[tembakNum-1].setSeedCount(0);
	
					holes[tembakOpponentNum-1].getButton().setText("");			
					holes[tembakNum-1].getButton().setText("");
					holes[6].getButton().setText(total == 0 ? "" : String.valueOf(total));
					
					textMessage.setText("It's Your Turn. Touch on a hole!");
					textMessage.setBackgroundColor(Color.parseColor("#99F27BF2"));
					computerTurn = false;
				
				} else if (nextRound) {				

					Log.d(tag, "This is next round");
					Log.d(tag, "Distribute the seeds by 6");
					
					nextRound = false;

					resetHoles();

					holes[6].getButton().setBackgroundResource(R.drawable.hole);
					holes[13].getButton().setBackgroundResource(R.drawable.hole);

					int totalCnt = holes[13].getSeedCount();

					// All burnt flags are cleared first, so every pit is considered when refilling
					// below.
					for (int i = 12; i > 6; i--) {
						holes[i].setBurnt(false);
					}
					
					for (int i = 5; i > -1; i--) {
						holes[i].setBurnt(false);
					}

					// Distribute to player hole
					for (int i = 12; i > 6; i--) {
						// Pits 12 down to 7 take 6 seeds each while the store has 6 to give, and
						// any pit that cannot get a full 6 is burnt and left empty; e.g. 20 seeds
						// fill 12, 11 and 10, burn 9, 8 and 7, and leave 2 in the store.
						if (!holes[i].isBurnt()) {					
							if (totalCnt >= 6) {
								totalCnt -= 6;
								holes[i].setSeedCount(6);
								holes[i].getButton().setText(String.valueOf(holes[i].getSeedCount()));
								holes[i].getButton().setBackgroundResource(R.drawable.hole);
								holes[i].setBurnt(false);
							} else if (totalCnt > 0) {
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

					// Seeds too few to fill a pit stay in your store.
					holes[13].setSeedCount(totalCnt);
					holes[13].getButton().setText(totalCnt == 0 ? "" : String.valueOf(totalCnt));

					// The computer's pits 5 down to 0 are filled from store 6 by the same rule.
					totalCnt = holes[6].getSeedCount();
					
					// Distribute to computer hole
					for (int i = 5; i > -1; i--) {
						if (!holes[i].isBurnt()) {	
							if (totalCnt >= 6) {
								totalCnt -= 6;
								holes[i].setSeedCount(6);
								holes[i].getButton().setText(String.valueOf(holes[i].getSeedCount()));
								holes[i].getButton().setBackgroundResource(R.drawable.hole);
								holes[i].setBurnt(false);
							} else if (totalCnt > 0) {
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

					holes[6].setSeedCount(totalCnt);
					holes[6].getButton().setText(totalCnt == 0 ? "" : String.valueOf(totalCnt));
					
					nextRound = false;
					firstStart = false;
					simultaneous = false;

					// A draw reopens with a simultaneous start; your win (1) gives the first move
					// to the computer, and your loss (2) gives it to you.
					if (whoWin == 0) {
						firstStart = true;
						simultaneous = true;
						computerTurn = false;
						textMessage.setText("Simultaneous Start. Select a hole to begin.");
						textMessage.setBackgroundColor(Color.parseColor("#99FFFFFF"));
						textFooter.setText("");
					} else if (whoWin == 1) {
						computerTurn = true;				
						textMessage.setText("Computer Turn. Please touch here!");
						textMessage.setBackgroundColor(Color.parseColor("#99FCF407"));
						textFooter.setText("");						
					} else if (whoWin == 2) {						
						computerTurn = false;
						textMessage.setText("It's Your Turn. Touch on a hole!");
						textMessage.setBackgroundColor(Color.parseColor("#99F27BF2"));
						textFooter.setText("");						
					}

					// The round advances only after the board is refilled, and the board art
					// follows the new round.
					roundNumber++;
					textRoundNumber.setText("Round " + roundNumber);
		
					congkakBoardType = roundNumber;
					setCongkakBoard(congkakBoardType);
					
					GameConfig.currentRound = roundNumber;
					
					int burnt = 0;
					
					for (int i=7; i<13; i++)  {
						if (holes[i].isBurnt()) burnt++;
					}
					
					Log.d(tag, "NUMBER OF PLAYER BURNT HOUSES = " + burnt);
					
					GameConfig.burntHouse = burnt;
				} else if (computerTurn) {
					computerTurnToRun();
				}
			}
		}
	}
	
	/**
	 * The computer always opens from index 0 alongside the pit you chose.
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
	 * Chooses the computer's pit: first a pit whose seed count ends exactly in store 6, otherwise
	 * the fullest pit, with the lowest index winning ties; if that pit is empty, the game ends.
	 */
	private void computerTurnToRun() {
		
		textMessage.setText("I'm Thinking... ");
		
		int count[] = new int[7];
		int highest = 0;
		int n = 0;
		
		textFooter.setText("Computer is making a move!");
		boolean foundSeedsIntoHome = false;
		
		// prefer a hole whose seeds end exactly in the store
		for (int i=5; i>=0; i--) {
			// Index 5 matches 1 seed and index 0 matches 6 seeds; scanning from 5 down takes the
			// match nearest store 6.
			if (holes[i].getSeedCount() == (6-i)) {
				n = i;
				foundSeedsIntoHome = true;
				break;
			}
		}
		
		if (!foundSeedsIntoHome) {
			for (int i=0; i<6; i++) {
				count[i] = holes[i].getSeedCount();
				if (count[i] > highest) {
					highest = count[i];
				}
			}
			// If every pit is empty, highest stays 0 and index 0 is chosen, so the empty check
			// below ends the game.
			for (int i=0; i<6; i++) {
				if (count[i] == highest) {
					n = i;
					break;
				}
			}
		}
		
		holes[7].getButton().setBackgroundResource(R.drawable.hole);
		
		if (holes[n].getSeedCount() > 0) {
			holes[n].getButton().setBackgroundResource(R.drawable.hole_clicked1);
			computer.start(n);
		} else {
			textMessage.setText("No more seeds to run... ");
			gameOver();
		}
	}
	
	/**
	 * Highlights a suggested pit for you without moving any seeds.
	 */
	private void giveHint() {
		
		int count[] = new int[14];
		int highest = 0;
		int n = 0;
		boolean foundSeedsIntoHome = false;
		
		// k runs from 5 down to 0 alongside i from 12 down to 7, so pit i matches when it holds 13
		// - i seeds; e.g. index 12 needs 1 seed and index 7 needs 6.
		int k = 5;
		for (int i=12; i>=7; i--) {
			if (holes[i].getSeedCount() == (6-k)) {
				n = i;
				foundSeedsIntoHome = true;
				break;
			}
			k--;
		}
		
		// Otherwise highlights the fullest of indices 7 to 12, with the lowest index winning ties.
		if (!foundSeedsIntoHome) {
			for (int i=7; i<13; i++) {
				count[i] = holes[i].getSeedCount();
				if (count[i] > highest) {
					highest = count[i];
				}
			}
			for (int i=7; i<13; i++) {
				if (count[i] == highest) {
					n = i;
					break;
				}
			}
		}
		
		// Only the background changes; the next resetHoles call removes the highlight.
		holes[n].getButton().setBackgroundResource(R.drawable.hole_clicked1);
	}
	/**
	 * Frees your burnt pit with the highest index, at most one per call, then redraws so it no
	 * longer shows as burnt.
	 */
	private void freeBurntHouse() {
		
		for (int i=12; i>6; i--) {
			if (holes[i].isBurnt()) {
				holes[i].setBurnt(false);
				break;
			}
		}
		resetHoles();
	}
	
	/**
	 * Sweeps every pit's seeds into its owner's store, adds both totals to GameConfig's running
	 * scores, decides the result and sets nextRound so the next touch on the message starts a new
	 * round.
	 */
	private void gameOver() {

		resetHoles();
		int computerScore = holes[6].getSeedCount();
		int yourScore = holes[13].getSeedCount();
		
		for (int i=0; i<6; i++) {
			computerScore += holes[i].getSeedCount();
			holes[i].setSeedCount(0);
			holes[i].getButton().setText("");
		}
		
		for (int i=7; i<13; i++) {
			yourScore += holes[i].getSeedCount();
			holes[i].setSeedCount(0);
			holes[i].getButton().setText("");
		}
						
		holes[6].setSeedCount(computerScore);
		holes[13].setSeedCount(yourScore);				
		holes[6].getButton().setText(String.valueOf(computerScore));
		holes[13].getButton().setText(String.valueOf(yourScore));

		GameConfig.computerTotalScores += computerScore;
		GameConfig.playerTotalScores += yourScore;
		
		String gameResult;

		// E.g. a computer store of 40 plus 2 seeds left in its pits gives 42; your total of 56
		// wins, sets whoWin to 1 and adds 6 to GameConfig.winPoints.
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
		// All turn and capture flags are cleared, so the next touch on the message goes straight
		// to the next-round branch in onClick.
		computerTurn = false;
		computerTembak = false;
		playerTembak = false;
		nextRound = true;
		textMessage.setBackgroundColor(Color.WHITE);
		textMessage.setText(gameResult + " - Continue Next Round.");
		
		if (whoWin == 1) {
			Log.d(tag, "You WIN.. add 6 to winPoints");
			GameConfig.winPoints += 6;
			Log.d(tag, "Your rewards = " + GameConfig.winPoints);
		} else if (whoWin == 2) {
			Log.d(tag, "Your LOSE = " + GameConfig.winPoints);
		}
		
		// winPoints and the label are synced from GameConfig, so a win shows at once.
		winPoints = GameConfig.winPoints;		
		textPoints.setText(String.valueOf(winPoints));
		
	}
	
	/**
	 * Redraws holes 0-12 but the computer's store as plain or burnt; both stores keep their
	 * backgrounds.
	 */
	private void resetHoles() {
		
		for (int i=0; i<13; i++){
			if (i!=6 && i!=13) {
				if (!holes[i].isBurnt()) {
					holes[i].getButton().setBackgroundResource(R.drawable.hole);
				} else {
					holes[i].getButton().setBackgroundResource(R.drawable.burnt);
				}
			}
		}		
	}

	/**
	 * Saves the main layout's drawing cache, enabled in onCreate, as a full-quality JPEG in a
	 * Congkak folder on external storage, replacing the previous shot each time; an error is only
	 * printed, with no toast.
	 */
	private void getScreen(){
		
		View  content = findViewById(R.id.congkakMainLayout2);
		Bitmap bitmap = content.getDrawingCache();
		
		File dir = new File(Environment.getExternalStorageDirectory() + "/Congkak");
		if (!dir.exists()) dir.mkdir();
		File file = new File(Environment.getExternalStorageDirectory() + "/Congkak/CongkakScreenShot.jpeg");
		
		try {
			file.createNewFile();
			FileOutputStream ostream = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
			} finally {
				ostream.close();
			}
			
			String message = "Screen shot image was saved in " 
					+ Environment.getExternalStorageDirectory() 
					+ "/Congkak";

			Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 0);
			toast.show();
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
	}
	
	/**
	 * Folds the round number into 1 to 5 by subtracting the largest multiple of 5 below it, for
	 * rounds up to 50; e.g. round 7 gives 2 (board3) and round 10 gives 5 (board2). Any other
	 * result falls back to the first board.
	 */
	private void setCongkakBoard(int i) {
		
		if (i>45) i = i-45;
		else if (i>40) i = i-40;
		else if (i>35) i = i-35;
		else if (i>30) i = i-30;
		else if (i>25) i = i-25;
		else if (i>20) i = i-20;
		else if (i>15) i = i-15;
		else if (i>10) i = i-10;
		else if (i>5) i = i-5;
		
		if (i ==1) {								
			congkakBoard.setBackgroundResource(R.drawable.board);
			congkakBackground.setBackgroundResource(R.drawable.tikar1);
		} else if (i ==2) {
			congkakBoard.setBackgroundResource(R.drawable.board3);
			congkakBackground.setBackgroundResource(R.drawable.background3);
		} else if (i ==3) {
			congkakBoard.setBackgroundResource(R.drawable.board4);
			congkakBackground.setBackgroundResource(R.drawable.background4);
		} else if (i ==4) {
			congkakBoard.setBackgroundResource(R.drawable.board5);
			congkakBackground.setBackgroundResource(R.drawable.background5);
		} else if (i ==5) {
			congkakBoard.setBackgroundResource(R.drawable.board2);
			congkakBackground.setBackgroundResource(R.drawable.background2);
		} else {
			congkakBoard.setBackgroundResource(R.drawable.board);
			congkakBackground.setBackgroundResource(R.drawable.tikar1);
		}
		
	}

}
