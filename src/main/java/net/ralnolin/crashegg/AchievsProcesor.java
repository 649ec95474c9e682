/*
 * Achievement reporting contract, implemented by CrashEgg: unlock outright or advance by steps.
 */
package net.ralnolin.crashegg;

public interface AchievsProcesor {
    public void unlockAchiev(String achievName);
    public void upAchiev(String achievName, int steps);
}
