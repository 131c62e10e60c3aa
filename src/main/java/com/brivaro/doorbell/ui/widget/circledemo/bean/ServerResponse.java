/*
 * Carries a discussion id string and an int hint flag, with constructors that fill none, the id,
 * or both, plus getters, setters and toString.
 */
package com.brivaro.doorbell.ui.widget.circledemo.bean;

public class ServerResponse {
	
	private String newDiscussId;
	/**
	 * Stays 0 unless the two-argument constructor or setDelMsgHintFlag sets it.
	 */
	private int delMsgHintFlag = 0;
	
	public ServerResponse(){
		
	}
	
	public ServerResponse(String newDiscussId){
		this.newDiscussId = newDiscussId;
	}
	
	public ServerResponse(String newDiscussId, int delMsgHintFlag){
		this.newDiscussId = newDiscussId;
		this.delMsgHintFlag = delMsgHintFlag;
	}

	public String getNewDiscussId() {
		return newDiscussId;
	}

	public void setNewDiscussId(String newDiscussId) {
		this.newDiscussId = newDiscussId;
	}
	
	public int getDelMsgHintFlag() {
		return delMsgHintFlag;
	}

	public void setDelMsgHintFlag(int delMsgHintFlag) {
		this.delMsgHintFlag = delMsgHintFlag;
	}

	/**
	 * Quotes the id and prints the flag bare, for example ServerResponse{newDiscussId='a',
	 * delMsgHintFlag=0}.
	 */
	@Override
	public String toString() {
		return "ServerResponse{" +
				"newDiscussId='" + newDiscussId + '\'' +
				", delMsgHintFlag=" + delMsgHintFlag +
				'}';
	}
}
