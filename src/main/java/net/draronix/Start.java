package net.draronix;

/**
 * Empty class with no members; the game classes are in net.draronix.congkak.
 */
public class Start {
}
