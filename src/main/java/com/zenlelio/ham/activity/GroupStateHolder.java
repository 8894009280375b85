package com.zenlelio.ham.activity;

/**
 * Talk state of the main page's two stages. bandAActive and bandBActive are set while stage A or
 * stage B sends or receives and cleared when the page returns to idle; the stream statistics read
 * them to pick the stage whose signal is checked.
 */
public final class GroupStateHolder {
    public static volatile boolean bandAActive;
    public static volatile boolean bandBActive;
    /**
     * Cleared when a talk ends.
     */
    public static volatile boolean callActive;
    /**
     * Cleared when the account is logged out.
     */
    public static volatile boolean loggedInFlag;
}
