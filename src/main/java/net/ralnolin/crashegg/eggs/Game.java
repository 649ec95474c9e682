/*
 * Declares the three game modes: story, time and survive.
 */
package net.ralnolin.crashegg.eggs;

public class Game {
    public enum Mode {
        STORY,
        TIME,
        SURVIVE
    }
}
