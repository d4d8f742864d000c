/*
 * An immutable pair of strings fixed in the constructor; amount stays text, so any numeric parsing
 * is left to whoever reads it.
 */
package com.tradplus.ads.kuaishou;

/**
 * The reward of a placement as the server extras gave it: currency name and amount (text).
 */
public class KuaishouPidReward {
    private final String currency;
    private final String amount;

    public KuaishouPidReward(String currency, String amount) {
        this.currency = currency;
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAmount() {
        return amount;
    }
}
