/*
 * Holds one member card's index as an int, with a plain getter and setter and no other logic.
 */
package com.bririvio.intelligent.bean;

/**
 * 成员的一张门卡：card_index 为门卡序号。
 */
public class CardInfo {
    private int card_index;

    public int getCard_index() {
        return card_index;
    }

    public void setCard_index(int card_index) {
        this.card_index = card_index;
    }
}
