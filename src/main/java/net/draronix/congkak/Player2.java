/*
 * Sows one side's turn on its own thread over Hole indices 0 to 13, reporting each step to handler
 * as a Bundle of strings. run() empties the start hole and drops one seed into each following
 * unburnt hole, sleeping speed milliseconds per drop; when the hand is empty, more than one seed
 * in the last hole outside this route's home are lifted and sown on, otherwise the turn ends. The
 * name "Computer" selects a route with home 6 that wraps from 13 to 0; any other name has home 13,
 * steps over 6 and wraps after 13. Hole counts are shared with the caller and, per the comments
 * below, with a side sowing at the same time.
 */
package net.draronix.congkak;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class Player2 implements Runnable {
    /**
     * stoppedNum is where the previous turn ended; it is sent as PrevHoleNum in the start, collect
     * and stop messages.
     */
    private int startNum,stoppedNum;
    private Thread thread;
    /**
     * True while no turn runs: start() launches a thread only then, and run() sets it again when
     * the turn ends.
     */
    private boolean stopped=true;
    /**
     * Reset at the start of each run and set once the sowing has gone past this route's home; sent
     * with an ordinary stop.
     */
    private boolean passHome=false;
    private int speed=200;
    private Handler handler;
    private Handler hndMessage;
    private Hole[] holes;
    private String name;

    public Player2(Handler handler,Handler hndMessage, Hole[] holes, Hole home, String name) {
        this.handler=handler;
        this.hndMessage=hndMessage;
        this.holes = holes;
        this.name = name;
    }

    public void setSpeed(int s){
     speed=s;
    }

    public void run() {
        passHome = false;

        int holdingSeed;
        boolean stopInHome;
        int holeNum = startNum;
        int prevHoleNum = 0;
        int stopHole;
        // An empty start hole ends the turn at once with no board message, though start() has
        // already posted its notice.
        int beginSeed = holes[startNum].getSeedCount();

        if (beginSeed == 0) {
            System.out.println( "beginSeed is 0" );
            stopped=true;
        } else {

            holes[startNum].setSeedCount(0);
            Message msg;
            Bundle b;
            msg = new Message();
            b = new Bundle();
            b.putString( "HoleNum", String.valueOf( holeNum ) );
            b.putString( "SeedCount", "" );
            b.putString( "PrevHoleNum", String.valueOf( stoppedNum ) );
            b.putString( "Status", "Start" );
            msg.setData( b );
            handler.sendMessage( msg );
            holdingSeed = beginSeed;

            // Each pass sows one handful; stopped is only checked between passes, so
            // setStopped(true) from outside takes effect after the current handful is sown.
            while (!stopped) {

                try {

                    while (holdingSeed > 0) {

                        // A seed is charged to the hole being left, and the advance below steps
                        // over burnt holes; e.g. 3 seeds from index 1 with index 3 burnt fill 2, 4
                        // and 5.
                        if (!holes[holeNum].isBurnt()){
                            holdingSeed--;
                        prevHoleNum = holeNum;
                        }

                        // The bound ends the scan at the first index past 12 without reading its
                        // burnt flag, leaving 13 and 14 to the route checks below.
                        while (++holeNum <= 12 && holes[holeNum].isBurnt())
                            ;

                        Thread.sleep(speed);

                        // Computer route: reaching 13 wraps to the first unburnt index from 0
                        // instead of filling 13.
                        if ("Computer".equals(this.name)) {
                            if (holeNum==13) //13 is Patik Besar,
                            {
                                holeNum=0;
                                while (holes[holeNum].isBurnt()) {
                                    holeNum++;
                                }
                                prevHoleNum=12; //Put previous hole number to hole 13 (game convention)
                            }
                            if (!passHome && holeNum > 6)
                                passHome = true;
                        } else {
                            // Other route: 13 is filled as home, and only the step after it, 14,
                            // wraps to 0 and marks passHome.
                            if (holeNum == 14) //14 is Rumah Besar
                            {
                                holeNum = 0;
                                if (!passHome)
                                    passHome = true; //Set passHome variable to true
                                while (holes[holeNum].isBurnt())
                                    holeNum++;
                                prevHoleNum=13;  //Put previous hole number to hole 14 (game convention)
                            } else if (holeNum == 6) //6 is Patik Besar and Patik Kecil for computer, need to get out..
                                    //Skip it..
                                {
                                    while (++holeNum <= 13 && holes[holeNum].isBurnt())
                                        ;
                                    prevHoleNum=5;
                                }
                            if (!passHome && holeNum == 0)
                                passHome = true;
                        }

                        int currentSeed = holes[holeNum].getSeedCount() + 1;
                        holes[holeNum].setSeedCount(currentSeed);
                        msg = new Message();
                        b = new Bundle();
                        b.putString( "HoleNum", String.valueOf( holeNum ) );
                        b.putString( "PrevHoleNum", String.valueOf( prevHoleNum ) );
                        b.putString( "Status", "Running" );
                        msg.setData( b );
                        handler.sendMessage( msg );

                    }

                    holdingSeed = holes[holeNum].getSeedCount();

                    //Check if there's only 1 bead in the Hole, then the turn ends there. None
                    //left means the other side, sowing at the same time, took them: it ends too.
                    if (holdingSeed <= 1)
                    {
                        stopped = true; //Player has stopped..
                        stoppedNum = holeNum;

                        if ("Computer".equals(this.name))
                            stopInHome = holeNum==6; //Stopped in home for computer
                        else
                            stopInHome = holeNum==13; //Stopped in home for player

                        Message msg0 = new Message();
                        Bundle b0 = new Bundle();
                        b0.putString( "HoleNum", String.valueOf( holeNum ) );
                        b0.putString( "SeedCount", "0" );
                        b0.putString( "PrevHoleNum", String.valueOf( stoppedNum ) );

                        // Number shown to the user, e.g. hole 9 gives 3 and hole 2 gives 3.
                        stopHole = (holeNum>6)?holeNum-6:holeNum+1;

                        // A home stop carries no passHome key; only a stop in an ordinary hole
                        // reports it.
                        if (stopInHome){
                            b0.putString( "Status", "Stopped In Home" );
                        } else {
                            b0.putString( "Status", "Stopped In " + stopHole ); //Stopped in an ordinary hole
                            b0.putString( "passHome", (passHome)? "yes" : "no" );
                        }
                        msg0.setData( b0 );
                        handler.sendMessage( msg0 );
                    } else { //Holding more than 1 seed

                        if ("Computer".equals(this.name))
                            stopInHome = holeNum==6; //Stopped in home for computer
                        else
                            stopInHome = holeNum==13; //Stopped in home for player


                        // A home holding several seeds ends the turn instead of being lifted.
                        if (!stopInHome) {
                            // holdingSeed already holds the count, so zeroing the hole is the
                            // pickup; e.g. landing on a hole that now has 4 lifts all 4 and sows
                            // them onward from there.
                            holes[holeNum].setSeedCount(0);
                            msg = new Message();
                            b = new Bundle();
                            b.putString( "HoleNum", String.valueOf( holeNum ) );
                            b.putString( "SeedCount", "0" );
                            b.putString( "PrevHoleNum", String.valueOf( stoppedNum ) );
                            b.putString( "Status", "Collect.." );
                            msg.setData( b );
                            handler.sendMessage( msg );
                        } else {
                            stopped = true; //Player has stopped..
                            stoppedNum = holeNum;

                            Message msg0 = new Message();
                            Bundle b0 = new Bundle();
                            b0.putString( "HoleNum", String.valueOf( holeNum ) );
                            b0.putString( "SeedCount", "0" );
                            b0.putString( "PrevHoleNum", String.valueOf( stoppedNum ) );
                            b0.putString( "Status", "Stopped In Home" );
                            msg0.setData( b0 );
                            handler.sendMessage( msg0 );
                        }
                    }
                } catch (InterruptedException e) {

                }
            }
        }
    }

    /**
     * Ignored while a turn is running. The notice shows per-side labels from 1: index 3 shows 4
     * and index 11 shows 5.
     */
    public void start(int num) {
        if (stopped) {
            startNum = num;

            Message msg0=new Message();
            Bundle b0=new Bundle();
            int startHole=(this.startNum>6)? this.startNum-6:this.startNum+1;
            b0.putString("Message",getName()+" start on number "+startHole);
            b0.putString("Status","Start");
            msg0.setData(b0);
            this.hndMessage.sendMessage(msg0);

            thread = new Thread(this);
            // Cleared before the thread starts so run() enters its loop and another start()
            // meanwhile is ignored.
            stopped = false;
            thread.setName( this.name );
            thread.start();
        }
    }
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPassHome() {
        return passHome;
    }

    public void setPassHome(boolean passHome) {
        this.passHome = passHome;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }
}
