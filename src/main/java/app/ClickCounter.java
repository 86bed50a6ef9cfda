package app;

/**
 * Operator clicks on the USSD screen, counted for the life of the process.
 */
public class ClickCounter {
    public static int clickCount;
}
