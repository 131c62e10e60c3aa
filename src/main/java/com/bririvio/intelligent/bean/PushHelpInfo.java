/*
 * Mutable pair of strings that links a phone brand to its instruction text. Both values are stored
 * and returned unchanged with no validation.
 */
package com.bririvio.intelligent.bean;

public class PushHelpInfo {

    /**
     * phoneBrand : 手机品牌
     * instruction : 说明
     */

    private String phoneBrand;
    private String instruction;

    public String getPhoneBrand() {
        return phoneBrand;
    }

    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }
}
