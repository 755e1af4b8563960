package com.jaldazo.data;

import com.jaldazo.util.PriceParser;

/**
 * One buy/sell price note. Gson writes and reads the public fields as the keys of notes.json.
 */
public class Note {

    public String label;
    public String boughtFor;
    public String soldFor;
    public String timestamp;

    public Note(String label, String boughtFor, String soldFor, String timestamp) {
        this.label = label;
        this.boughtFor = boughtFor;
        this.soldFor = soldFor;
        this.timestamp = timestamp;
    }

    /**
     * Sold less bought. Throws when either price can't be read, so the caller shows no profit.
     */
    public double getProfitRaw() {
        double bought = PriceParser.parse(boughtFor), sold = PriceParser.parse(soldFor);
        if (bought < 0 || sold < 0) throw new IllegalStateException("Unreadable price");
        return sold - bought;
    }

    public static String formatPrice(double amount) { return PriceParser.format(amount); }
}
