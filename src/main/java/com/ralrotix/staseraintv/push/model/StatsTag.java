/*
 * Extends Tag with two string-valued statistics, a subscription stats value and a count, both kept
 * exactly as supplied, with no parsing or checks.
 */
package com.ralrotix.staseraintv.push.model;

public class StatsTag extends Tag {

    private String isSubscribedStats;
    private String count;

    // costruttore
    public StatsTag(String id, String name, String description, boolean subscribed, String isSubscribedStats, String count) {

        // The first four arguments go to Tag; only the last two are stored in this subclass.
        super(id, name, description, subscribed);

        this.isSubscribedStats = isSubscribedStats;
        this.count = count;
    }

    // getters
    public String getIsSubscribedStats() {
        return isSubscribedStats;
    }

    @SuppressWarnings("unused")
    public String getCount() {
        return count;
    }

    // setters
    public void setIsSubscribedStats(String isSubscribedStats) {
        this.isSubscribedStats = isSubscribedStats;
    }

    @SuppressWarnings("unused")
    public void setCount(String count) {
        this.count = count;
    }
}
