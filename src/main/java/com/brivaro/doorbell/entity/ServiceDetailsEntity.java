/*
 * Plain holder for one service's details: two int limits or counts, a size and a unit kept as
 * text, a length number, a nickname and an expiry time kept as a string. Getters and setters
 * assign without checks, so ints start at 0 and strings at null until set, and toString lists all
 * seven values.
 */
package com.brivaro.doorbell.entity;

public class ServiceDetailsEntity {

    private int rollover_day;

    private int favorite_limit;

    private String favorite_size;

    /**
     * A bare number whose unit is given separately by length_unit; read the two together, e.g.
     * length 30 with its unit string.
     */
    private int length;

    private String length_unit;

    private String nick;

    /**
     * Kept as text and never parsed here, so any date comparison needs the caller to parse it
     * first.
     */
    private String expireTime;

    public int getRollover_day() {
        return rollover_day;
    }

    public void setRollover_day(int rollover_day) {
        this.rollover_day = rollover_day;
    }

    public int getFavorite_limit() {
        return favorite_limit;
    }

    public void setFavorite_limit(int favorite_limit) {
        this.favorite_limit = favorite_limit;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getLength_unit() {
        return length_unit;
    }

    public void setLength_unit(String length_unit) {
        this.length_unit = length_unit;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getFavorite_size() {
        return favorite_size;
    }

    public void setFavorite_size(String favorite_size) {
        this.favorite_size = favorite_size;
    }

    @Override
    public String toString() {
        return "ServiceDetailsEntity{" +
                "rollover_day=" + rollover_day +
                ", favorite_limit=" + favorite_limit +
                ", favorite_size='" + favorite_size + '\'' +
                ", length=" + length +
                ", length_unit='" + length_unit + '\'' +
                ", nick='" + nick + '\'' +
                ", expireTime='" + expireTime + '\'' +
                '}';
    }
}
