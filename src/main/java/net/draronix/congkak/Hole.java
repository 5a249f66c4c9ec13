/*
 * Ties one board Button to a seed count, a burnt flag and an index; the constructor writes the
 * count to the label, blank for zero, and setClicked and setNormal swap its background.
 */
package net.draronix.congkak;

import android.widget.Button;

import net.draronix.R;

public class Hole {
    private Button button;
    private int seedCount;
    /**
     * Sowing in the Player classes steps over a burnt hole.
     */
    private boolean burnt=false;
    int number;

    public Hole(Button button, int count, int num) {
        this.button = button;
        seedCount = count;
        number = num;
        this.button.setText(count == 0 ? "" : Integer.toString(count));
    }

    public void setClicked(){
        button.setBackgroundResource(R.drawable.hole_clicked1);
    }
    public void setNormal(){
         button.setBackgroundResource(R.drawable.hole);
    }

    public Button getButton() {
        return button;
    }

    public void setButton(Button button) {
        this.button = button;
    }

    public int getSeedCount() {
        return seedCount;
    }

    /**
     * Only the stored count changes; the button label is not updated here.
     */
    public void setSeedCount(int seedCount) {
        this.seedCount = seedCount;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isBurnt() {
        return burnt;
    }

    public void setBurnt(boolean burnt) {
        this.burnt = burnt;
    }
}
