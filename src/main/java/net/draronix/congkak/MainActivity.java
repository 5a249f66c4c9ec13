/*
 * Runs a congkak game between the user and the computer on a 16-entry board array: indices 0 to 6
 * are the computer's houses, 7 its store, 8 to 14 the user's houses and 15 the user's store. Taps
 * on the user's houses start sowing through one Player object, and the computer's holes are chosen
 * here and started on a second Player. Both report each step back through their own Handler, whose
 * status string drives turn changes, 'tembak' captures and the end-of-round check. Shared flags
 * (firstStart, simultaneous, inPlay, computerTurn, the two tembak flags and nextRound) decide
 * which tap is acted on next. The message TextView doubles as the control that advances the
 * computer's turn, collects a capture or starts the next round. Round, points and burnt-house
 * counts are published through static GameConfig fields, and board state is carried across
 * recreation in the saved-instance Bundle.
 */
package net.draronix.congkak;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import net.draronix.R;

public class MainActivity extends Activity implements OnClickListener {
	
	/**
	 * Kept so the exit dialog inside an anonymous listener can get the activity, where 'this'
	 * would be the listener.
	 */
	final Context context = this;
	/**
	 * Static, so the handlers and any instance share one board; onCreate replaces it with fresh
	 * Hole objects bound to the new layout's buttons.
	 */
	private static Hole[] holes;
	private View congkakBackground, congkakBoard;
	private TextView textMessage, textFooter, textRoundNumber, textPoints;
	private Player player, computer;
	private int winPoints;
	
	private static String tag = "Congkak";
	
	/**
	 * firstStart stays true until the first sowing stops, and simultaneous until a second stop
	 * follows it. inPlay blocks house taps while the user's sowing runs, and computerTurn makes a
	 * tap on the message start the computer's move.
	 */
	private boolean firstStart = true, simultaneous = true, inPlay, computerTurn, 
					soundEffect = false, musicPlay = true, 
					playerTembak = false, computerTembak = false;
	/**
	 * tembakNum and tembakOpponentNum are 1-based hole numbers (index plus one) of the capturing
	 * hole and the hole facing it. They are kept between the handler that detects a capture and
	 * the tap that collects it.
	 */
	private int tembakNum, 
					tembakOpponentNum, 
					scorePoints, 
					thinkCounter;
	/**
	 * Scratch arrays filled in onSaveInstanceState: the seed count per index, and the burnt flags
	 * stored as 1 or 0.
	 */
	private int[] mHoles = new int[16];
	private int[] mHolesBurnt = new int[16];
	/**
	 * Overwritten from roundNumber in onCreate and at each new round, so it always follows the
	 * round count.
	 */
	private int congkakBoardType = 1;
	private int changeBoardValue = 39;
	private Button buttonBack, buttonSoundEffect, buttonMusic, buttonTakePic, buttonInfo;
	private MediaPlayer mPlayer;
	private SeekBar speedControl = null;
	/**
	 * Set by gameOver; the next tap on the message then refills the houses from the stores.
	 */
	private boolean nextRound = false;
	private int roundNumber = 1;
	private int whoWin = 0; //0 - Draw, 1 - Player won (computer starts next round),
						    //2 - Computer won (player starts next round)
	
	private Handler hndComputer = new Handler() {
        // Handles each step the computer's Player reports. The Bundle carries HoleNum and
        // PrevHoleNum as decimal strings of array indices, a Status string and, on stops, an
        // optional passHome flag. The current hole is shown in yellow and the previous one reset
        // to white. The Handler is built without a Looper, so it runs on the thread that created
        // the activity and can touch views.
        @Override
        public void handleMessage(Message msg) {

        	Bundle b = msg.getData();
        	int holeNum = Integer.parseInt(b.getString("HoleNum"));
        	int prevHoleNum = Integer.parseInt(b.getString("PrevHoleNum"));

        	int c = holes[holeNum].getSeedCount();
        	Button but = holes[holeNum].getButton();
            but.setText(c == 0 ? "" : String.valueOf(c));
        	but.setTextColor(Color.YELLOW);
        	holes[prevHoleNum].getButton().setTextColor(Color.WHITE);
            
            String status = b.getString("Status");
        	textMessage.setText(status);
        	holes[prevHoleNum].getButton().setBackgroundResource(R.drawable.hole);
        	holes[holeNum].getButton().setBackgroundResource(R.drawable.hole2_stopped);
        	
        	// 1-based hole number, used in footer text and in the tembak arithmetic.
        	int userHoleNum = holeNum + 1;
        	
        	// A stop in the computer's store gives it another move at once: computerTurnToRun
        	// picks and starts the next hole, so no tap is needed. This equality test must come
        	// before the startsWith test below, or a store stop would be treated as a hand-over.
        	if ("Stopped In Home".equals(status)) {
        		// The store highlight is skipped during the opening simultaneous start.
        		if (!firstStart)
        			holes[7].getButton().setBackgroundResource(R.drawable.home_stopped);
    			if (soundEffect) Sound.playSound(getApplicationContext(), R.raw.bounce);
    			textMessage.setText("Computer Stopped In Store.");
    			computerTurn = true;
    			inPlay = false;
    			computerTurnToRun();
    			resetHoles();
    		} else if (status.startsWith("Stopped")) {
    			resetHoles();

    			textMessage.setText("It's Your Turn. Touch on a hole!");
    			// This pink tint marks the user's turn and the yellow #99FCF407 marks the
    			// computer's, used the same way throughout the class.
    			textMessage.setBackgroundColor(Color.parseColor("#99F27BF2"));
    			textFooter.setText("Computer has stopped in hole number " + userHoleNum);
    			
    			if (simultaneous) {
    				Log.d(tag, "COMPUTER STOPPED DURING SIMULTANEOUS PLAY AT " + userHoleNum);
    				holes[userHoleNum-1].getButton().setBackgroundResource(R.drawable.hole2_stopped);
    			} else {
    				Log.d(tag, "COMPUTER STOPPED AT " + userHoleNum);
    				holes[userHoleNum-1].getButton().setBackgroundResource(R.drawable.hole2_stopped);
    			}
    			
    			computerTurn = false;
    			
    			//check if computer 'Tembak'...
        		if (userHoleNum < 8) { //computer stopped on its own side
        			// passHome defaults to "no" when it is missing. A capture needs the sowing to
        			// have passed home, the opening simultaneous phase to be over, and seeds in
        			// the facing hole.
        			String s = b.getString("passHome") != null ? b.getString("passHome") : "no";
    				// Facing indices sum to 14, so the 1-based opposite is 16 minus userHoleNum.
    				// For example, stopping at index 2 (number 3) faces number 13, which is index
    				// 12.
    				int oppositeHoleNum = 16 - userHoleNum;
        			if ("yes".equals(s) && !simultaneous) {
        				if (holes[oppositeHoleNum-1].getSeedCount() > 0) { 
        						// make sure that there is seeds in opposite hole
        					Log.d(tag, "COMPUTER TEMBAK: opposite count is " + oppositeHoleNum);
        					((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
        					textMessage.setText("Tembak!!! Touch here to collect seeds.");
        					textMessage.setBackgroundColor(Color.parseColor("#99FCF407"));
        					computerTembak = true;
        					holes[oppositeHoleNum-1].getButton().setBackgroundResource(R.drawable.hole2_stopped);
        					tembakNum = userHoleNum;
        					tembakOpponentNum = oppositeHoleNum;
        					// Collection waits for a tap on the message. computerTurn is set so
        					// house taps are refused meanwhile, and onClick checks the tembak
        					// flags before computerTurn, so that tap collects instead of running
        					// the computer.
        					computerTurn = true;
        				}
        			}
        		}
    			
    			// The first stop of the opening start leaves simultaneous set, because firstStart
    			// is still true then. The next stop from either side clears it, ending the phase
    			// in which captures are ignored.
    			if (!firstStart)
    				simultaneous = false;
    			inPlay = false;
    			firstStart = false;
    		
    			// Ends the round if the user's houses 8 to 14 are all empty, since the user has to
    			// move next.
    			checkPlayerSeeds();
    		} else if (status.equals("Collect..")) {
    			if (soundEffect) Sound.playSound(getApplicationContext(), R.raw.whoosh);
    			textMessage.setBackgroundColor(Color.TRANSPARENT);
    			textMessage.setText(status);
    			textFooter.setText("Computer collected from hole number " + userHoleNum);
    		} else if (status.startsWith("Start")) {
    			textFooter.setText("Computer started at hole number " + userHoleNum);
    			resetHoles();
    		} else {
    			textMessage.setBackgroundColor(Color.TRANSPARENT);
    			textMessage.setText(status);
    		}
        }
    };
    
    private Handler hndPlayer = new Handler() {
        
         // Mirrors hndComputer for the user's Player and marks the current hole in magenta. A
         // store stop keeps the turn with the user. Any other stop passes the turn to the
         // computer, which then waits for a tap on the message.
         @Override
         public void handleMessage(Message msg) {

        	Bundle b = msg.getData();
         	int holeNum = Integer.parseInt(b.getString("HoleNum"));
         	int prevHoleNum = Integer.parseInt(b.getString("PrevHoleNum"));

         	int c = holes[holeNum].getSeedCount();
         	Button but = holes[holeNum].getButton();
            but.setText(c == 0 ? "" : String.valueOf(c));
         	but.setTextColor(Color.MAGENTA);
         	holes[prevHoleNum].getButton().setTextColor(Color.WHITE);

            String status = b.getString("Status");
         	holes[prevHoleNum].getButton().setBackgroundResource(R.drawable.hole);
         	holes[holeNum].getButton().setBackgroundResource(R.drawable.hole1_stopped);
         	
         	int userHoleNum = holeNum + 1;

         	// Store stop: the user moves again, so computerTurn is cleared, and the round ends
         	// here if the user has no seeds left.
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
        		
        		Log.d(tag, "simulatenous = " + simultaneous);
        		Log.d(tag, "userHoleNum = " + userHoleNum);
        		if (simultaneous) {
        			holes[userHoleNum-1].getButton().setBackgroundResource(R.drawable.hole1_stopped);
        		} else {
        			holes[userHoleNum-1].getButton().setBackgroundResource(R.drawable.hole1_stopped);
        		}
        		
        		// check if you 'TEMBAK'...
        		if (userHoleNum > 8) { //you are in your hole
        			String s = b.getString("passHome") != null ? b.getString("passHome") : "no";
        			Log.d(tag, "passHome = " + s); 
        			// Works out to 16 minus userHoleNum, as on the computer side. For example,
        			// stopping at index 10 (number 11) gives 11 - 6 = 5, which is index 4.
        			int oppositeHoleNum = userHoleNum - (userHoleNum - 8)*2;
        			if ("yes".equals(s) && !simultaneous) {
        				if (holes[oppositeHoleNum-1].getSeedCount() > 0) { 
        						//make sure that there is seeds on the opponent hole
        					Log.d(tag, "PLAYER TEMBAK: opposite count is " + oppositeHoleNum);
        					((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
        					textMessage.setText("Tembak!!! Touch here to collect opponent's seeds.");
        					textMessage.setBackgroundColor(Color.parseColor("#99F27BF2"));
        					playerTembak = true;
        					holes[oppositeHoleNum-1].getButton().setBackgroundResource(R.drawable.hole1_stopped);
        					
        					tembakNum = userHoleNum;
        					tembakOpponentNum = oppositeHoleNum;
        				}
        			}
        		}
   
        		if (!firstStart)
        			simultaneous = false;
        		// Set even when a capture is pending. onClick checks playerTembak first, and
        		// collecting leaves computerTurn true, so the following tap runs the computer.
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
    
    private Handler hndMessage = new Handler() {
        
        // Shows a plain text line that either Player sends under the key Message, without touching
        // any turn flag.
        @Override
        public void handleMessage(Message msg) {
        	Bundle b = msg.getData();
        	String msgStr = b.getString("Message");
        	textMessage.setText(msgStr);
        }
    };
	
	
	/**
	 * Builds the board and wires the controls, restores saved state if there is any, then starts
	 * music and applies the board theme for the current round.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		congkakBackground = findViewById(R.id.congkakMainLayout);
		congkakBoard = findViewById(R.id.boardMain);
		// getScreen reads this same layout's drawing cache, which is turned on here.
		congkakBackground.setDrawingCacheEnabled(true);
		
		holes = new Hole[16];
		
				// Houses start with seven seeds and stores with none. The third argument matches
				// the array index, so the stores sit at 7 and 15 even though their lines come
				// last.
				holes[0]   = new Hole(getButton(R.id.hole1),  7, 0);
		   holes[1]   = new Hole(getButton(R.id.hole2),  7, 1);
		   holes[2]   = new Hole(getButton(R.id.hole3),  7, 2);
		   holes[3]   = new Hole(getButton(R.id.hole4),  7, 3);
		   holes[4]   = new Hole(getButton(R.id.hole5),  7, 4);
		   holes[5]   = new Hole(getButton(R.id.hole6),  7, 5);
		   holes[6]   = new Hole(getButton(R.id.hole7),  7, 6);
		   holes[8]   = new Hole(getButton(R.id.hole8),  7, 8);
		   holes[9]   = new Hole(getButton(R.id.hole9),  7, 9);
		   holes[10]  = new Hole(getButton(R.id.hole10),  7, 10);
		   holes[11]  = new Hole(getButton(R.id.hole11),  7, 11);
		   holes[12]  = new Hole(getButton(R.id.hole12), 7, 12);
		   holes[13]  = new Hole(getButton(R.id.hole13), 7, 13);
		   holes[14]  = new Hole(getButton(R.id.hole14), 7, 14);
		   holes[7]   = new Hole(getButton(R.id.home1), 0, 7);
		   holes[15]  = new Hole(getButton(R.id.home2), 0, 15);
		   
		   // Every entry, stores included, routes clicks to onClick, which ignores all but indices
		   // 8 to 14.
		   for (Hole hole: holes) {
		   	hole.getButton().setOnClickListener(this);
		   }
		   
		   // Both Players share the one hole array but get their own step Handler and store: index
		   // 15 for the user, 7 for the computer.
		   player = new Player(hndPlayer, hndMessage, holes, holes[15], "You");		   
		   computer = new Player(hndComputer, hndMessage, holes, holes[7], "Computer");
			
		   textMessage = (TextView) findViewById(R.id.textMessage);
		   textMessage.setText("Let's Start. Please select a hole.");
		   // The message line is tappable, and onClick uses it to advance turns.
		   textMessage.setOnClickListener(this);
		   
		   textFooter = (TextView) findViewById(R.id.footer);
		   textFooter.setText("Thank you for playing!");
		   
		   textRoundNumber = (TextView) findViewById(R.id.textRoundNumber);
		   
		   textPoints = (TextView) findViewById(R.id.textPoints);
		   
		   buttonBack = (Button) findViewById(R.id.buttonBack);
		   buttonBack.setOnClickListener(new OnClickListener() {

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
								// Both Players are marked stopped before the activity returns to
								// the splash screen and finishes.
								player.setStopped(true);
								computer.setStopped(true);
								Intent i = new Intent(MainActivity.this, SplashScreen.class);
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
		   
		   buttonSoundEffect = (Button) findViewById(R.id.buttonSound);
		   buttonSoundEffect.setOnClickListener(new OnClickListener() {
				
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
		   
		   buttonMusic = (Button) findViewById(R.id.buttonMusic);
		   buttonMusic.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (musicPlay) {
						musicPlay = false;
						buttonMusic.setBackgroundResource(R.drawable.music_off);
						mPlayer.stop();
					} else {
						// A stopped MediaPlayer cannot be started again without being prepared, so
						// turning music back on releases it and creates a new one.
						musicPlay = true;
						buttonMusic.setBackgroundResource(R.drawable.music_on);
						mPlayer.release();
						mPlayer = MediaPlayer.create(MainActivity.this, R.raw.nongga);
			    		mPlayer.setLooping(true);
			    		mPlayer.start();
					}
				}
			});
		   
		   buttonTakePic = (Button) findViewById(R.id.buttonTakePic);
		   buttonTakePic.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getScreen();
				}
			});
		   
		   Sound.initSounds(getApplicationContext());
		   
		   speedControl = (SeekBar)findViewById(R.id.speedControl);
		   speedControl.setMax(100); // Seekbar start at 0 and ends at 100
		   speedControl.setProgress(50); // Seekbar first value is 50
		   
		   speedControl.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				// Last progress reported, read when tracking stops.
				int progressChanged = 0;

				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					//progress ranges from 0 to 100
					progressChanged = progress;
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				    // Maps progress 0 to 100 onto 300 down to 100, so the midpoint 50 gives 200.
				    // It is applied only when the thumb is released, and both Players get the same
				    // value.
				    int speed = 300 - (progressChanged * 2);
				    computer.setSpeed(speed);
				    player.setSpeed(speed);
				}
			});
		   
		   buttonInfo = (Button) findViewById(R.id.buttonInfo);
		   buttonInfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Publishes the round in GameConfig before opening PlayerInfoActivity.
				GameConfig.currentRound = roundNumber;
				Log.d(tag, "CURRENT ROUND = " + roundNumber);
				Intent i = new Intent(MainActivity.this, PlayerInfoActivity.class);
				startActivity(i);
			}
		   });
		   
		   // Points come from GameConfig, not from the saved Bundle.
		   winPoints = GameConfig.winPoints;
		   textPoints.setText(String.valueOf(winPoints));
		   
		   if (savedInstanceState != null) {
			   
			   // Restores only when board counts were saved. Every other key is read with a cast
			   // that expects onSaveInstanceState to have written it.
			   if (savedInstanceState.getSerializable("mHoles") != null) {
				   
				   mHoles = (int[])savedInstanceState.getSerializable("mHoles");
				   mHolesBurnt = (int[])savedInstanceState.getSerializable("mHolesBurnt");
				   for (int i = 0; i < 16; i++) {
					   holes[i].setSeedCount(mHoles[i]);
					   holes[i].getButton().setText(mHoles[i] == 0 ? "" : Integer.toString(mHoles[i]));
					   // Burnt flags arrive as 1 or 0 because they are saved in an int array.
					   if (mHolesBurnt[i] == 1)
						   holes[i].setBurnt(true);
					   else
						   holes[i].setBurnt(false);
				   }
				   
				   String mTextMessage = (String)savedInstanceState.getSerializable("textMessage");
				   String mTextFooter = (String)savedInstanceState.getSerializable("textFooter");
				   textMessage.setText(mTextMessage);
				   textFooter.setText(mTextFooter);
				   
				   inPlay = (Boolean)savedInstanceState.getSerializable("inPlay");
				   musicPlay = (Boolean)savedInstanceState.getSerializable("musicPlay");
				   computerTurn = (Boolean)savedInstanceState.getSerializable("computerTurn");
				   firstStart = (Boolean)savedInstanceState.getSerializable("firstStart");
				   simultaneous = (Boolean)savedInstanceState.getSerializable("simultaneous");
				   nextRound = (Boolean)savedInstanceState.getSerializable("nextRound");
				   roundNumber = (Integer)savedInstanceState.getSerializable("roundNumber");
				   congkakBoardType = (Integer)savedInstanceState.getSerializable("congkakBoardType");
				   
				   // The yellow background marks a computer turn still waiting for a tap.
				   if (computerTurn) {
					   textMessage.setBackgroundColor(Color.parseColor("#99FCF407"));
				   }
				   
					// Counts the user's burnt houses (indices 8 to 14) into GameConfig.burntHouse,
					// as onResume and the new-round step also do.
					int burnt = 0;
					for (int i = 8; i < 15; i++) {
						if (holes[i].isBurnt())
							burnt++;
					}
					Log.d(tag, "NUMBER OF PLAYER BURNT HOUSES = " + burnt);
					GameConfig.burntHouse = burnt;
			   }		   
	   }
		   
		   // Created after the restore, so the restored musicPlay decides whether it starts.
		   mPlayer = MediaPlayer.create(this, R.raw.nongga);
   		   mPlayer.setLooping(true);
   		  
   		   // The board theme always follows the round number, replacing any restored
   		   // congkakBoardType.
   		   congkakBoardType = roundNumber;
   		   setCongkakBoard(congkakBoardType);
   		   textRoundNumber.setText("Round " + roundNumber);
   		   
   		   if (musicPlay) mPlayer.start();
   		  
   		   
   		   resetHoles();
   		   
   		   GameConfig.currentRound = roundNumber;
	}
	
	/**
	 * Empties all fourteen houses and puts total1 in the computer's store and total2 in the
	 * user's. It then sets nextRound, so the next tap on the message redistributes those totals as
	 * a new round.
	 */
	private void simulateNextRound(int total1, int total2) {
		
		for (int i = 0; i < 7; i++) {
			holes[i].setSeedCount(0);
			holes[i].getButton().setText("");
		}
		
		for (int i = 8; i < 15; i++) {
			holes[i].setSeedCount(0);
			holes[i].getButton().setText("");
		}			
		
		holes[7].setSeedCount(total1);
		holes[15].setSeedCount(total2);
		holes[7].getButton().setText(String.valueOf(holes[7].getSeedCount()));
		holes[15].getButton().setText(String.valueOf(holes[15].getSeedCount()));
		
		nextRound = true;
	}
	
	/**
	 * Saves seed counts, burnt flags, both message texts and the turn flags under the keys
	 * onCreate reads back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		for (int i = 0; i < 16; i++) {
			mHoles[i] = holes[i].getSeedCount();
			
			if (holes[i].isBurnt())
				mHolesBurnt[i] = 1;
			else
				mHolesBurnt[i] = 0;
		}
		
		outState.putSerializable("mHoles", mHoles);
		outState.putSerializable("mHolesBurnt", mHolesBurnt);
		outState.putSerializable("textMessage", textMessage.getText().toString());
		outState.putSerializable("textFooter", textFooter.getText().toString());
		outState.putSerializable("inPlay", inPlay);
		outState.putSerializable("musicPlay", musicPlay);
		outState.putSerializable("computerTurn", computerTurn);
		outState.putSerializable("firstStart", firstStart);
		outState.putSerializable("simultaneous", simultaneous);
		outState.putSerializable("nextRound", nextRound);
		outState.putSerializable("roundNumber", roundNumber);
		outState.putSerializable("congkakBoardType", congkakBoardType);
		
		// An empty points label counts as 0.
		String points = textPoints.getText().toString();
		winPoints = 0;
		if (!"".equals(points))
			winPoints = Integer.valueOf(points);
		outState.putSerializable("winPoints", textPoints.getText().toString());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	} 
	
	/**
	 * Acts on hint and free-house requests left in GameConfig. Each flag is cleared before acting,
	 * so a request is served once. Burnt houses are recounted afterwards because freeBurntHouse
	 * may have cleared one.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		Log.d(tag, "ON RESUME ...");
		
		if (GameConfig.showHint) { // PLAYER ASK FOR A HINT
			GameConfig.showHint = false; // change to false
			Log.d(tag, "PLAYER REQUEST A HINT!");
			giveHint();
		}
		
		if (GameConfig.freeBurntHouse) { // PLAYER ASKING FOR FREE BURNT HOUSE
			GameConfig.freeBurntHouse = false; // change to false
			Log.d(tag, "PLAYER REQUEST FREE A BURNT HOUSE!");
			freeBurntHouse();
		}
		
		int burnt = 0;
		for (int i = 8; i < 15; i++) {
			if (holes[i].isBurnt())
				burnt++;
		}
		Log.d(tag, "NUMBER OF PLAYER BURNT HOUSES = " + burnt);
		GameConfig.burntHouse = burnt;
	
		// Shows GameConfig.winPoints, which gameOver increases on a user win.
		textPoints.setText(String.valueOf(GameConfig.winPoints));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Releasing here pairs with onRestart, which creates a new player.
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
	 * Only the user's houses are checked. An empty computer side is caught in computerTurnToRun
	 * when the chosen hole has no seeds.
	 */
	protected void checkPlayerSeeds() {
		int totalSeeds = 0;
		for (int i = 8; i < 15; i++) {
			totalSeeds = totalSeeds + holes[i].getSeedCount();
		}
		
		if (totalSeeds == 0) gameOver();
	}
	
	private Button getButton(int id) {
		return (Button)findViewById(id);
	}

	/**
	 * Returns true without adding any items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * Button taps are tested first. Because Button is a TextView, the second branch only ever sees
	 * the message line.
	 */
	@Override
	public void onClick(View v) {
		
		if (v instanceof Button) {
			
			Button button = (Button)v;
			
			for (int i = 0; i < 16; i++) {
				
				// Only indices 8 to 14, the user's houses, can be chosen; stores and the
				// computer's houses do nothing.
				if (i < 8 || i > 14) continue; //disable home and opponent hole
				
				if (v == holes[i].getButton()) {
					// Clears the user's store highlight left by a store stop.
					holes[15].getButton().setBackgroundResource(R.drawable.hole);
					// During the opening, a house tap starts both sides at once.
					if (firstStart) { //ask for the first hole
						playSimultaneously(i);
					} else {
						// Otherwise a move needs no sowing in progress, the user's turn and a
						// non-empty house. inPlay is set before starting, so further taps are
						// ignored until the stop handler clears it.
						if (!inPlay && !computerTurn && holes[i].getSeedCount() > 0) {
							button.setBackgroundResource(R.drawable.hole_clicked1);
							inPlay = true;
							player.start(i);
						}
					}
				}
			}
		} else if (v instanceof TextView) { //tembak, next round or computer turn...
			TextView tv = (TextView)v;
			if (tv == textMessage) {
				// The order matters: pending captures are collected before a new round or a
				// computer turn, since both capture cases leave computerTurn set.
				if (playerTembak) {
					holes[tembakOpponentNum-1].getButton().setBackgroundResource(R.drawable.hole);
					holes[tembakNum-1].getButton().setBackgroundResource(R.drawable.hole);
					playerTembak = false;
					
					// Takes the facing hole's seeds plus one for the seed in the stopping hole,
					// which is then emptied without its count being read. For example, 5 facing
					// seeds add 6 to the store.
					int collected = holes[tembakOpponentNum-1].getSeedCount()+1;
					int total = holes[15].getSeedCount() + collected;
					holes[15].setSeedCount(total);
					holes[tembakOpponentNum-1].setSeedCount(0);
					holes[tembakNum-1].setSeedCount(0);
					holes[tembakOpponentNum-1].getButton().setText("");
					holes[tembakNum-1].getButton().setText("");
					holes[15].getButton().setText(total == 0 ? "" : String.valueOf(total));
					
					// The computer moves next, after another tap.
					textMessage.setText("Computer Turn. Please Touch Here!");
		    		textMessage.setBackgroundColor(Color.parseColor("#99FCF407"));
		    		computerTurn = true;
				} else if (computerTembak) {
					holes[tembakOpponentNum-1].getButton().setBackgroundResource(R.drawable.hole);
					holes[tembakNum-1].getButton().setBackgroundResource(R.drawable.hole);
					computerTembak = false;
					
					int collected = holes[tembakOpponentNum-1].getSeedCount()+1;
					int total = holes[7].getSeedCount() + collected;
					holes[7].setSeedCount(total);
					holes[tembakOpponentNum-1].setSeedCount(0);
					holes[tembakNum-1].setSeedCount(0);
					holes[tembakOpponentNum-1].getButton().setText("");
					holes[tembakNum-1].getButton().setText("");
					holes[7].getButton().setText(total == 0 ? "" : String.valueOf(total));
					
					// After a computer capture, the user moves.
					textMessage.setText("It's Your Turn. Touch on a hole!");
	    			textMessage.setBackgroundColor(Color.parseColor("#99F27BF2"));
	    			computerTurn = false;
				} else if (nextRound) {
					Log.d(tag, "This is next round.");
					nextRound = false;
					resetHoles();
					holes[7].getButton().setBackgroundResource(R.drawable.hole);
					holes[15].getButton().setBackgroundResource(R.drawable.hole);
					int totalCnt = holes[15].getSeedCount();
					for (int i = 14; i > 7; i--) {
						holes[i].setBurnt(false);
					}
					for (int i = 6; i > -1; i--) {
						holes[i].setBurnt(false);
					}
					
					// For example, 45 seeds in the user's store fill indices 14 down to 9 (42
					// seeds). That leaves 3, so index 8 is burnt and the 3 stay in the store.
					for (int i = 14; i > 7; i--) {
						if (!holes[i].isBurnt()) {
							if (totalCnt >= 7) {
								totalCnt = totalCnt - 7;
								holes[i].setSeedCount(7);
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
					// Leftover seeds stay in the store.
					holes[15].setSeedCount(totalCnt);
					holes[15].getButton().setText(totalCnt == 0 ? "" : String.valueOf(totalCnt));
					
					// The computer's side is filled the same way, from index 6 down to 0, out of
					// store 7.
					totalCnt = holes[7].getSeedCount();
					for (int i = 6; i > -1; i--) {
						if (!holes[i].isBurnt()) {
							if (totalCnt >= 7) {
								totalCnt = totalCnt - 7;
								holes[i].setSeedCount(7);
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
					holes[7].setSeedCount(totalCnt);
					holes[7].getButton().setText(totalCnt == 0 ? "" : String.valueOf(totalCnt));
					
					nextRound = false;
					firstStart = false;
					simultaneous = false;
					// whoWin, set by gameOver, picks the opener. A draw restarts with the
					// simultaneous opening, a user win lets the computer start, and a loss lets
					// the user start.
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
					
					// The round count advances only here, and it drives the board theme and
					// GameConfig.currentRound.
					roundNumber = roundNumber + 1;
					textRoundNumber.setText("Round " + roundNumber);
					
					congkakBoardType = roundNumber;
					setCongkakBoard(congkakBoardType);
					
					GameConfig.currentRound = roundNumber;
						int burnt = 0;
						for (int i = 8; i < 15; i++) {
							if (holes[i].isBurnt())
								burnt++;
						}
						Log.d(tag, "NUMBER OF PLAYER BURNT HOUSES = " + burnt);
						GameConfig.burntHouse = burnt;
					
				} else if (computerTurn) { // means computer turn
					computerTurnToRun();
				} 
			}
		}
	}
	
	/**
	 * Starts both sides together; the computer always opens from index 0.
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
	 * Picks the computer's hole and starts it, or ends the round if the chosen hole is empty.
	 */
	private void computerTurnToRun() {
		
		int[] count = new int[7];
		int n = 0;
		
		textMessage.setText("I'm Thinking... ");
		textFooter.setText("Computer is making a move!");
		
		//check if there any hole that can stop into home. 
		//Start from the hole closest to home. 
		boolean foundSeedsIntoHome = false;
		// Scans from index 6 toward 0 for a hole whose count equals its distance to the store at
		// 7, so the last seed lands in the store; index 4 with 3 seeds matches. An empty hole
		// never matches, because the distance is at least 1.
		for (int i = 6; i >= 0; i--) {
			if (holes[i].getSeedCount() == (7 - i)) { //set to stop in home
				n = i;
				foundSeedsIntoHome = true;
				break;
			}
		}
		
		//default choose the highest number.
		if (!foundSeedsIntoHome) {
			int k = 0;
			for (int i = 0; i < 7; i++) {
				count[i] = holes[i].getSeedCount();
				if (count[i] > k) {
					k = count[i];
				}
			}
			for (int i = 0; i < 7; i++) {
				if (count[i] == k) {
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
	 * Applies the computer's choice rule to the user's houses and only highlights the pick,
	 * without starting a move.
	 */
	private void giveHint() {
		
		textPoints.setText(String.valueOf(GameConfig.winPoints));
		
		int[] count = new int[16];
		
		//check if there any hole that can stop into home. 
		//Start from the hole closest to home. 
		int n = 0;
		boolean foundSeedsIntoHome = false;
		int k = 6;
		for (int i = 14; i >= 8; i--) {
			// k runs from 6 down to 0, so v is the distance to the store at 15: index 14 needs 1
			// seed and index 8 needs 7.
			int v = 7 - k;
			if (holes[i].getSeedCount() == v) { //set to stop in home
				n = i;
				foundSeedsIntoHome = true;
				break;
			}
			k--;
		}
		
		//default choose the highest number.
		if (!foundSeedsIntoHome) {
			k = 0;
			for (int i = 8; i < 15; i++) {
				count[i] = holes[i].getSeedCount();
				if (count[i] > k) {
					k = count[i];
				}
			}
			for (int i = 8; i < 15; i++) {
				if (count[i] == k) {
					n = i;
					break;
				}
			}
		}
		
		holes[n].getButton().setBackgroundResource(R.drawable.hole_clicked1);
		
	}
	
	/**
	 * Only the flag changes, so the house stays empty, and resetHoles repaints it as a normal
	 * hole.
	 */
	private void freeBurntHouse() {
		//set free one burnt house on the player's side, starting next to the store
		for (int i = 14; i > 7; i--) {
			if (holes[i].isBurnt()) {
				holes[i].setBurnt(false);
				break;
			}
		}
		resetHoles();
	}
	
	/**
	 * Moves each side's remaining house seeds into its own store. The store totals then decide the
	 * round and are added to the running totals in GameConfig.
	 */
	private void gameOver() {
		
		resetHoles();
		
		int computerScore = holes[7].getSeedCount();
		int youScore = holes[15].getSeedCount();		
		
		for (int i = 0; i < 7; i++) {
			computerScore = computerScore + holes[i].getSeedCount();
			holes[i].setSeedCount(0);
			holes[i].getButton().setText("");
		}
		
		for (int i = 8; i < 15; i++) {
			youScore = youScore + holes[i].getSeedCount();
			holes[i].setSeedCount(0);
			holes[i].getButton().setText("");
		}			
		
		holes[7].setSeedCount(computerScore);
		holes[15].setSeedCount(youScore);
		
		holes[7].getButton().setText(String.valueOf(computerScore));
		holes[15].getButton().setText(String.valueOf(youScore));
		
		GameConfig.computerTotalScores += computerScore;
		GameConfig.playerTotalScores += youScore;
		
		String gameResult = "";
		// whoWin 1 (user won) and 2 (computer won) later decide who opens the next round.
		if (youScore > computerScore) {
			gameResult = "You Win!";
			whoWin = 1;
		} else if (youScore < computerScore) {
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
		 // The next tap on the message starts the new round.
		 nextRound = true;
		 textMessage.setBackgroundColor(Color.WHITE);
		 textMessage.setText(gameResult + " - Continue Next Round.");
		 
		 if (whoWin == 1) {
			 Log.d(tag, "You WIN.. add 7 to winPoints");
			 // A user win adds 7 points; losses and draws add none.
			 GameConfig.winPoints += 7;
			 Log.d(tag, "Your rewards = " + GameConfig.winPoints);
		 } else if (whoWin == 2) {
			 Log.d(tag, "Your LOSE = " + GameConfig.winPoints);
		 }
		 winPoints = GameConfig.winPoints;
		 textPoints.setText(String.valueOf(winPoints));
	}
	
	/**
	 * Repaints indices 0 to 14 but the computer's store, 7, by their burnt flag. Neither store is
	 * repainted here.
	 */
	private void resetHoles() {
		for (int i = 0; i < 15; i++) {
			if (i != 7 && i != 15) {
				if (!holes[i].isBurnt())
					holes[i].getButton().setBackgroundResource(R.drawable.hole);
				else
					holes[i].getButton().setBackgroundResource(R.drawable.burnt);
			}
		}
	}
	
	/**
	 * Writes the cached drawing of the main layout as a full-quality JPEG to a fixed file in a
	 * Congkak folder under external storage, replacing the previous file. It then shows a toast
	 * naming the folder; any failure is only printed.
	 */
	private void getScreen() {
        View content = findViewById(R.id.congkakMainLayout);
        Bitmap bitmap = content.getDrawingCache();
        File file;
        
        File dir = new File(Environment.getExternalStorageDirectory() + "/Congkak");
        if(!dir.exists())
        	dir.mkdir();

        // the File to save to
        file = new File(Environment.getExternalStorageDirectory() + "/Congkak/CongkakScreenShot.jpeg");

        try {
                file.createNewFile();
                FileOutputStream ostream = new FileOutputStream(file);
                try {
                    bitmap.compress(CompressFormat.JPEG, 100, ostream);
                } finally {
                    ostream.close();
                }
                String msg = "Screen shot image was saved in " + Environment.getExternalStorageDirectory()
                + "/Congkak";
                Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.show();
        } catch (Exception e) {
                e.printStackTrace();
        }
	}
	
	/**
	 * Reduces the round to 1..5 for rounds up to 50, so themes repeat every five rounds: round 12
	 * becomes 2, which is board3. Values above 50 or below 1 fall to the default board.
	 */
	private void setCongkakBoard(int i) {
		
		if (i > 45) i = i - 45;
		else if (i > 40) i = i - 40;
		else if (i > 35) i = i - 35;
		else if (i > 30) i = i - 30;
		else if (i > 25) i = i - 25;
		else if (i > 20) i = i - 20;
		else if (i > 15) i = i - 15;
		else if (i > 10) i = i - 10;
		else if (i > 5) i = i - 5;
		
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
