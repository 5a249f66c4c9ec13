/*
 * Shows the credit balance and lets the user spend GameConfig credits on a hint or on freeing a
 * burnt house. Each purchase button checks the balance, subtracts the price, sets the matching
 * GameConfig flag (showHint or freeBurntHouse) and closes the screen; if the check fails the tap
 * does nothing and the screen stays open. The flags are only set here, for other screens to act
 * on.
 */
package net.draronix.congkak;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.draronix.R;

public class PlayerInfoActivity extends Activity {

    private Button buttonBack,buttonHint,buttonBurnt;
    private int winPoints,roundNumber,burntHouse;
    private TextView text1,text2,text3;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        buttonBack=(Button)findViewById(R.id.buttonInfoBack);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        buttonHint=(Button)findViewById(R.id.buttonInfoHint);
        buttonHint.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int mPoints=GameConfig.winPoints;
                // The balance must be strictly above the price: with 3 credits and priceHint 3 the
                // tap is ignored, with 4 it leaves 1.
                if (mPoints>GameConfig.priceHint) {
                    mPoints-=GameConfig.priceHint;
                    GameConfig.winPoints=mPoints;
                    GameConfig.showHint=true;
                    finish();
                }
            }
        });

        buttonBurnt=(Button)findViewById(R.id.buttonInfoBurnt);
        buttonBurnt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int mPoints=GameConfig.winPoints;
                int burntH=GameConfig.burntHouse;
                // Needs at least one burnt house as well as a balance above the price; burntHouse
                // itself is not lowered here.
                if (burntH>0 && mPoints>GameConfig.priceBurntHouse) {
                    mPoints-=GameConfig.priceBurntHouse;
                    GameConfig.winPoints=mPoints;
                    GameConfig.freeBurntHouse=true;
                    finish();
                }
            }
        });

        winPoints=GameConfig.winPoints;
        roundNumber=GameConfig.currentRound;
        burntHouse=GameConfig.burntHouse;

        text1=(TextView)findViewById(R.id.textInfo1);
        text2=(TextView)findViewById(R.id.textInfo2);
        text3=(TextView)findViewById(R.id.textInfo3);


        text1.setText("Credits : "+String.valueOf(winPoints));
        // Same strict comparison as the hint button, so the text matches whether a hint tap will
        // be accepted.
        if (winPoints>GameConfig.priceHint)
            text2.setText("Touch on Give Hint! 3 Credits will be deducted.");
        else
            text2.setText("You do not have enough credits for a hint.");

        if (winPoints>GameConfig.priceBurntHouse)
            text3.setText("Touch on Free a Burnt House! 3 Credits will be deducted.");
        else
            text3.setText("You do not have enough credits to free a burnt house");


    }

}
