package com.jaldazo.data;

/**
 * One payment in the gambling log: "RECEIVED" for a win or a payment received, "SENT" for a loss
 * or a payment sent. Gson writes and reads the public fields as the keys of gambling.json.
 */
public class GamblingEntry {

    public String type;
    public String player;
    public double amount;
    public String timestamp;

    public GamblingEntry(String type, String player, double amount, String timestamp) {
        this.type = type;
        this.player = player;
        this.amount = amount;
        this.timestamp = timestamp;
    }

    /** An entry added by hand with the tab's +Win and -Loss buttons. */
    public static GamblingEntry manual(String type, String player, double amount, String timestamp) {
        return new GamblingEntry(type, player, amount, timestamp);
    }

    public boolean isReceived() { return "RECEIVED".equals(type); }
}
