/*
 * Carries the outcome of one share request to listeners: a success flag, the operation it answers,
 * the raw data string and, for recognised failures, an error kind. ShareManager builds one per
 * reply and listeners read it through the getters.
 */
package com.manager.account.share;

public class ShareInfo {
    private boolean isSuccess;
    private ShareManager.HTTP_ERROR httpError;
    private ShareManager.OPERATING operating;  //操作什么
    private String resultJson;

    /**
     * Used for plain success or failure; httpError stays null here, so getHttpError returns null
     * unless the other constructor built the object.
     */
    public ShareInfo(boolean isSuccess,String resultJson , ShareManager.OPERATING operating) {
        this.isSuccess = isSuccess;
        this.operating = operating;
        this.resultJson = resultJson;
    }


    /**
     * A typed error always means failure, so isSuccess is forced to false whatever the reply held.
     */
    public ShareInfo(ShareManager.HTTP_ERROR httpError,String resultJson , ShareManager.OPERATING operating) {
        this.isSuccess = false;
        this.httpError = httpError;
        this.operating = operating;
        this.resultJson = resultJson;
    }

    public ShareManager.OPERATING getOperating() {
        return operating;
    }

    public void setOperating(ShareManager.OPERATING operating) {
        this.operating = operating;
    }

    public String getResultJson() {
        return resultJson;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public ShareManager.HTTP_ERROR getHttpError() {
        return httpError;
    }

    public void setHttpError(ShareManager.HTTP_ERROR httpError) {
        this.httpError = httpError;
    }

    public static final int SHARE_NOT_YET_ACCEPT = 0;  //未接受
    public static final int SHARE_ACCEPT         = 1;  //已接受
    public static final int SHARE_REJECT         = 2;  //已拒绝
}
