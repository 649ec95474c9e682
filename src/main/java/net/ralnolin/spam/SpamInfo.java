/*
 * Mutable bean for one promotional item: a preference key base, a display cycle (length and due
 * position), an active flag, a link and two image URLs.
 */
package net.ralnolin.spam;

@SuppressWarnings("unused")
public class SpamInfo {

    /**
     * Base key; the used flag and the counter are stored under it plus a suffix.
     */
    private String prefName;
    /**
     * SpamUtil takes the counter modulo this, so zero makes that call throw.
     */
    private int cycleLen;
    /**
     * Counter value, from 0 to cycleLen - 1, at which the item is due.
     */
    private int cycleIndex;
    private boolean active;

    private String spamUrl;

    private String ruImageUrl;
    private String enImageUrl;


    public String getSpamUrl() {
        return spamUrl;
    }

    public void setSpamUrl(String spamUrl) {
        this.spamUrl = spamUrl;
    }

    public String getRuImageUrl() {
        return ruImageUrl;
    }

    public void setRuImageUrl(String ruImageUrl) {
        this.ruImageUrl = ruImageUrl;
    }

    public String getEnImageUrl() {
        return enImageUrl;
    }

    public void setEnImageUrl(String enImageUrl) {
        this.enImageUrl = enImageUrl;
    }

    public String getPrefName() {
        return prefName;
    }

    public String getUsedPrefName() { return prefName + "_used"; }

    public String getCounterPrefName() {
        return prefName + "_counter";
    }

    public void setPrefName(String prefName) {
        this.prefName = prefName;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getCycleLen() {
        return cycleLen;
    }

    public void setCycleLen(int cycleLen) {
        this.cycleLen = cycleLen;
    }

    public int getCycleIndex() {
        return cycleIndex;
    }

    public void setCycleIndex(int cycleIndex) {
        this.cycleIndex = cycleIndex;
    }
}
