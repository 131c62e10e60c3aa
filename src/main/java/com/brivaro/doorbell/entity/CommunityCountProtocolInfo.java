/*
 * Holds one user's record of an id, a user name, a reserved string and int, an agreement flag and
 * a count, with getters, setters and a full constructor.
 */
package com.brivaro.doorbell.entity;


public class CommunityCountProtocolInfo {
    /**
     * A boxed Long, so it can be null. The no-argument constructor leaves it null, while the other
     * fields start at 0, false or null.
     */
    private Long id;
    private String userName;
    private String reserveStr;
    private int reserveInt;
    private boolean isAgree;
    private int count;

    /**
     * userName and reserveStr are adjacent String parameters, so passing them in the wrong order
     * still compiles.
     */
    public CommunityCountProtocolInfo(Long id, String userName, String reserveStr, int reserveInt, boolean isAgree, int count) {
        this.id = id;
        this.userName = userName;
        this.reserveStr = reserveStr;
        this.reserveInt = reserveInt;
        this.isAgree = isAgree;
        this.count = count;
    }

    public CommunityCountProtocolInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getReserveStr() {
        return reserveStr;
    }

    public void setReserveStr(String reserveStr) {
        this.reserveStr = reserveStr;
    }

    public int getReserveInt() {
        return reserveInt;
    }

    public void setReserveInt(int reserveInt) {
        this.reserveInt = reserveInt;
    }

    /**
     * The flag is read through getIsAgree and written through setIsAgree, not through an isAgree()
     * method.
     */
    public boolean getIsAgree() {
        return isAgree;
    }

    public void setIsAgree(boolean agree) {
        isAgree = agree;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "CommunityCountProtocolInfo{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", reserveStr='" + reserveStr + '\'' +
                ", reserveInt=" + reserveInt +
                ", isAgree=" + isAgree +
                ", count=" + count +
                '}';
    }
}
