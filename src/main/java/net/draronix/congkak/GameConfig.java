/*
 * Static, mutable game settings, round state and scores that the screens read and write directly.
 */
package net.draronix.congkak;

public class GameConfig {
    public static int currentRound;
    public static int scorePoints;
    public static int numberOfRound=5;
    public static int levelOfDifficulty=1;
    public static int nextBoardType=0;
    public static int selectedBoardType=2;
    public static int nextRoundStartType=0;
    public static boolean nextRoundSimultaneous=false;
    public static int computerTotalScores=0;
    public static int playerTotalScores=0;
    /**
     * Credit balance that PlayerInfoActivity lowers by priceHint or priceBurntHouse on each
     * purchase.
     */
    public static int winPoints=10;
    public static boolean showHint=false;
    public static int priceHint=3;
    public static int burntHouse=0;
    public static int priceBurntHouse=3;
    public static boolean freeBurntHouse=false;
}
