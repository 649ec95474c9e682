/*
 * Callbacks that Spam raises when the promo is loaded, shown, tapped, or closed with its exit
 * button.
 */
package net.ralnolin.spam;

public interface SpamActionListener {
    void onSpamLoaded(SpamInfo info);
    void onSpamShown(SpamInfo info);
    void onSpamUsed(SpamInfo info);
    void onSpamClosed(SpamInfo info);
}
