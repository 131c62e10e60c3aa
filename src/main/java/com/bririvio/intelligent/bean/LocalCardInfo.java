/*
 * One card stored on the lock, with a selection flag for the card list; as Serializable it can be
 * passed in an Intent.
 */
package com.bririvio.intelligent.bean;

import java.io.Serializable;

/**
 * 门锁本地的一张门卡：cardStatus 1 已启用 / 2 同步中 / 3 删除中。
 */
public class LocalCardInfo implements Serializable {
    private String cardId;
    /**
     * Index as text; parse it before numeric use.
     */
    private String cardIndex;
    /**
     * Status code as text, so compare with "1", "2" or "3" using equals.
     */
    private String cardStatus;
    /**
     * Selection state for the list, not part of the card itself; not transient, so it travels with
     * the object when serialized.
     */
    private boolean isSelected;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardIndex() {
        return cardIndex;
    }

    public void setCardIndex(String cardIndex) {
        this.cardIndex = cardIndex;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
}
