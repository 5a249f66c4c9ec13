/*
 * Shows a tabbed settings screen with an about-and-instruction tab and a credits tab, and fills
 * the instruction text views with fixed descriptions of the game's rules. onCreate inflates the
 * layout, prepares the TabHost, adds two tab specs and wires three close buttons. Every close
 * button starts SplashScreen and then finishes this activity, so pressing back from the splash
 * screen does not return here.
 */
package net.draronix.congkak;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import net.draronix.R;

/***********************************************************************************
 * This is the Setting Screen activity
 * 
 * Only the instruction and credit tabs are shown
 *  
 **********************************************************************************/
public class SettingScreen extends Activity 
{

   /**
    * Kept as a field after onCreate looks it up; within this class only onCreate reads or writes
    * it.
    */
   TabHost tabHost;
   
   @Override
   public void onCreate(Bundle savedInstanceState) 
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_settings);
      tabHost = (TabHost) this.findViewById(R.id.tabHost);
      // setup() must run before any addTab call, because this TabHost is taken from the layout by
      // id rather than supplied by a tab-hosting activity.
      tabHost.setup();
      
      // Option tab, built but not added to the tabHost
      TabHost.TabSpec spec1 = tabHost.newTabSpec("Options");
      spec1.setContent(R.id.tab1);
      spec1.setIndicator("Options");
      
      // Instruction Tab
      TabHost.TabSpec spec2 = tabHost.newTabSpec("Instruction");
      // setContent takes the id of a view that already exists in activity_settings, so each tab
      // shows a section of that layout rather than a newly created view.
      spec2.setContent(R.id.tab2);
      spec2.setIndicator("About & Instruction");
      
      // Credit Tab
      TabHost.TabSpec spec3 = tabHost.newTabSpec("Credits");
      spec3.setContent(R.id.tab3);
      spec3.setIndicator("Credits");
      
      // Adding tab to tabHost
      tabHost.addTab(spec2);
      tabHost.addTab(spec3);
      
      // Listener of  the buttonBack button
      Button buttonBack1 = (Button) findViewById(R.id.buttonCloseCredit);
      buttonBack1.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            // Starting SplashScreen and then calling finish() removes this activity from the back
            // stack instead of leaving it beneath the splash screen.
            Intent i = new Intent(SettingScreen.this, SplashScreen.class);
            startActivity(i);
            finish();
         }
      });

      // Listener of  the buttonBack button
      Button buttonBack2 = (Button) findViewById(R.id.buttonCloseInstruction);
      buttonBack2.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            Intent i = new Intent(SettingScreen.this, SplashScreen.class);
            startActivity(i);
            finish();
         }
      });

      // Listener of  the buttonBack button
      Button buttonBack3 = (Button) findViewById(R.id.buttonCloseOption);
      // This does the same as the two close buttons above: it opens SplashScreen and finishes this
      // activity.
      buttonBack3.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            Intent i = new Intent(SettingScreen.this, SplashScreen.class);
            startActivity(i);
            finish();
         }
      });

      // Here we set the introduction of congkak
      String txt1 = "Congkak is a board game which practiced the capability of \"mental calculation\" to win the game.  "+
            "A player with the efficient capability to calculates few steps in advance (in Malay this is called \"mencongak\") will have an advantage in collecting more points, "+
            "and to win the game. ";
      
      String txt2 = "The Congkak board has seven holes in each player's side, plus an additional bigger store-hole for each player.  "+
            "In the beginning, each holes has seven seeds, except the bigger holes are empty. "+
            "Each player controls holes on their side, and their score is the number of seeds in their store.";
      
      String txt3 = "Players take turns moving the seeds except in the first move which is performed simultaneously, "+
            "beginning with the hole closest to his/her own store. After this first simultaneous movement, "+
            "once the last seed falls into an empty hole, the players' first turn is over and the opponent of the player "+
            "who reached an empty hole first commences his/her turn after the other player has finished his opening move too. "+
            "On a turn, a player chooses one of the seven holes under their control. The player removes all seeds from this hole, "+
            "and distributes them in each hole  from this hole, in a process called sowing. "+
            "Sowing skips an opponent's store, but does not skip a player's own store.";

      // Output all the string to the instruction board
      TextView textInstruction1 = (TextView) findViewById(R.id.textInstruction1);
      // Each paragraph goes into its own text view, and the text is set here in code rather than
      // in the layout.
      textInstruction1.setText(txt1);
      
      TextView textInstruction2 = (TextView) findViewById(R.id.textInstruction2);
      textInstruction2.setText(txt2);
      
      TextView textInstruction3 = (TextView) findViewById(R.id.textInstruction3);
      textInstruction3.setText(txt3);
   }
}
