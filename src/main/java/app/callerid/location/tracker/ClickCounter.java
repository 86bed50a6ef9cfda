package app.callerid.location.tracker;

/**
 * Home screen tile clicks, counted for the life of the process; MainActivity shows an
 * interstitial on the first click of each tile.
 */
public class ClickCounter {
    public static int blockContactsClicks;
    public static int callRecorderClicks;
    public static int compassClicks;
    public static int nearByClicks;
    public static int rechargeClicks;
    public static int searchClicks;
    public static int ussdClicks;
}
