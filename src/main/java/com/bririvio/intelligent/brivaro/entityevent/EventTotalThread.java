/*
 * Bundles a refresh code with optional payloads (strings, numbers, a flag, string lists and
 * device, user or buddy records) into a single mutable object that does nothing but hold them.
 * Each constructor sets refresh and one fixed subset of the payload fields, chosen by the argument
 * types at compile time; every field it skips keeps its Java default of null, 0 or false. Getters
 * and setters read and replace single fields with no checks, so a receiver has to know which
 * subset goes with a given refresh value.
 */
package com.bririvio.intelligent.brivaro.entityevent;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.entity.DeviceAlarmSettings;
import com.brivaro.doorbell.entity.ShareUserInfo;

import java.util.ArrayList;
import java.util.List;

public class EventTotalThread{

	/**
	 * Every constructor except the no-argument one takes this value first, so it is the field a
	 * receiver can branch on before reading the payload.
	 */
	private int refresh;

	private String stringMsg;

	private int intMsg;

	private boolean booleanMsg;

	/**
	 * The numbered string parameters are filled in order; the constructors set one, one and two,
	 * or one to three of them.
	 */
	private String stringMsgParam_one;

	private String stringMsgParam_two;

	private String stringMsgParam_three;

	/**
	 * No constructor sets this field; only its setter does, so it stays null otherwise.
	 */
	private String stringMsgParam_four;

	/**
	 * Declared as List rather than ArrayList, which decides which two-argument constructor a list
	 * argument selects.
	 */
	private List<String> snapCaptureList;

	private ShareUserInfo shareUserInfo;

	private DeviceAlarmSettings deviceAlarmSettings;

	private TabBuddyInfo tabBuddyInfo;

	/**
	 * The call code, session type and call id are likewise set only through setters, so a
	 * constructed instance starts with 0 and nulls here.
	 */
	private int openCall_code;

	private String openCall_SessionType;

	private String call_sid;

	/**
	 * Setters and constructors store the caller's list reference as given, so later changes the
	 * caller makes to the list show through the getters.
	 */
	private ArrayList<String> temPassOrOffRemindList;

	private ArrayList<String> temPassTagList;

	private ArrayList<String> temPassUseLimit;

	private int intOneMsg;

	public ArrayList<String> getTemPassOrOffRemindList() {
		return temPassOrOffRemindList;
	}

	public void setTemPassOrOffRemindList(ArrayList<String> temPassOrOffRemindList) {
		this.temPassOrOffRemindList = temPassOrOffRemindList;
	}

	public ArrayList<String> getTemPassTagList() {
		return temPassTagList;
	}

	public void setTemPassTagList(ArrayList<String> temPassTagList) {
		this.temPassTagList = temPassTagList;
	}

	public int getIntOneMsg() {
		return intOneMsg;
	}

	public void setIntOneMsg(int intOneMsg) {
		this.intOneMsg = intOneMsg;
	}

	public int getRefresh() {
		return refresh;
	}

	public void setRefresh(int refresh) {
		this.refresh = refresh;
	}

	public String getStringMsg() {
		return stringMsg;
	}

	public void setStringMsg(String stringMsg) {
		this.stringMsg = stringMsg;
	}

	public int getIntMsg() {
		return intMsg;
	}

	public void setIntMsg(int intMsg) {
		this.intMsg = intMsg;
	}

	public boolean isBooleanMsg() {
		return booleanMsg;
	}

	public void setBooleanMsg(boolean booleanMsg) {
		this.booleanMsg = booleanMsg;
	}

	public String getStringMsgParam_one() {
		return stringMsgParam_one;
	}

	public void setStringMsgParam_one(String stringMsgParam_one) {
		this.stringMsgParam_one = stringMsgParam_one;
	}

	public String getStringMsgParam_two() {
		return stringMsgParam_two;
	}

	public void setStringMsgParam_two(String stringMsgParam_two) {
		this.stringMsgParam_two = stringMsgParam_two;
	}

	public String getStringMsgParam_three() {
		return stringMsgParam_three;
	}

	public void setStringMsgParam_three(String stringMsgParam_three) {
		this.stringMsgParam_three = stringMsgParam_three;
	}

	public String getStringMsgParam_four() {
		return stringMsgParam_four;
	}

	public void setStringMsgParam_four(String stringMsgParam_four) {
		this.stringMsgParam_four = stringMsgParam_four;
	}

	public DeviceAlarmSettings getDeviceAlarmSettings() {
		return deviceAlarmSettings;
	}

	public void setDeviceAlarmSettings(DeviceAlarmSettings deviceAlarmSettings) {
		this.deviceAlarmSettings = deviceAlarmSettings;
	}

	public ShareUserInfo getShareUserInfo() {
		return shareUserInfo;
	}

	public void setShareUserInfo(ShareUserInfo shareUserInfo) {
		this.shareUserInfo = shareUserInfo;
	}

	public List<String> getSnapCaptureList() {
		return snapCaptureList;
	}

	public void setSnapCaptureList(List<String> snapCaptureList) {
		this.snapCaptureList = snapCaptureList;
	}

	public TabBuddyInfo getTabBuddyInfo() {
		return tabBuddyInfo;
	}

	public void setTabBuddyInfo(TabBuddyInfo tabBuddyInfo) {
		this.tabBuddyInfo = tabBuddyInfo;
	}

	public int getOpenCall_code() {
		return openCall_code;
	}

	public void setOpenCall_code(int openCall_code) {
		this.openCall_code = openCall_code;
	}

	public String getOpenCall_SessionType() {
		return openCall_SessionType;
	}

	public void setOpenCall_SessionType(String openCall_SessionType) {
		this.openCall_SessionType = openCall_SessionType;
	}

	public String getCall_sid() {
		return call_sid;
	}

	public void setCall_sid(String call_sid) {
		this.call_sid = call_sid;
	}

	public ArrayList<String> getTemPassUseLimit() {
		return temPassUseLimit;
	}

	public void setTemPassUseLimit(ArrayList<String> temPassUseLimit) {
		this.temPassUseLimit = temPassUseLimit;
	}

	/**
	 * Leaves refresh at 0 and every payload field at its default.
	 */
	public EventTotalThread(){
	}

	public EventTotalThread(int refresh){
		this.refresh = refresh;
	}

	/**
	 * Java picks the most specific overload, so new EventTotalThread(1, someArrayList) lands here
	 * and fills temPassOrOffRemindList, not snapCaptureList; a value whose static type is List
	 * reaches the snapCaptureList constructor instead.
	 */
	public EventTotalThread(int refresh,ArrayList<String> temPassOrOffRemindList){
		this.refresh = refresh;
		this.temPassOrOffRemindList = temPassOrOffRemindList;
	}

	public EventTotalThread(int refresh,ArrayList<String> temPassOrOffRemindList,ArrayList<String> temPassTagList,ArrayList<String> temPassUseLimit){
		this.refresh = refresh;
		this.temPassOrOffRemindList = temPassOrOffRemindList;
		this.temPassTagList = temPassTagList;
		this.temPassUseLimit = temPassUseLimit;
	}

	/**
	 * A bare null as the second argument matches several two-argument constructors and will not
	 * compile without a cast.
	 */
	public EventTotalThread(int refresh ,String stringMsg){
		this.refresh = refresh;
		this.stringMsg = stringMsg;
	}

	public EventTotalThread(int refresh ,String stringMsg,boolean booleanMsg){
		this.refresh = refresh;
		this.stringMsg = stringMsg;
		this.booleanMsg = booleanMsg;
	}

	public EventTotalThread(int refresh,  boolean booleanMsg){
		this.refresh = refresh;
		this.booleanMsg = booleanMsg;
	}

	/**
	 * Fills the same fields as the (int, int, String) constructor; only the argument order
	 * differs.
	 */
	public EventTotalThread(int refresh,String stringMsg,int intMsg){
		this.refresh = refresh;
		this.stringMsg = stringMsg;
		this.intMsg = intMsg;
	}

	public EventTotalThread(int refresh, int intMsg, boolean booleanMsg){
		this.refresh = refresh;
		this.intMsg = intMsg;
		this.booleanMsg = booleanMsg;
	}

	public EventTotalThread(int refresh, int intMsg){
		this.refresh = refresh;
		this.intMsg = intMsg;
	}

	public EventTotalThread(int refresh, int intMsg, String stringMsg){
		this.refresh = refresh;
		this.intMsg = intMsg;
		this.stringMsg = stringMsg;
	}

	/**
	 * Arguments arrive as intMsg then stringMsg, and the third string goes to stringMsgParam_one.
	 */
	public EventTotalThread(int refresh, int intMsg, String stringMsg, String stringMsgParam_one){
		this.refresh = refresh;
		this.stringMsg = stringMsg;
		this.stringMsgParam_one = stringMsgParam_one;
		this.intMsg = intMsg;
	}

	/**
	 * Two strings fill stringMsgParam_one and stringMsgParam_two; stringMsg stays null, unlike the
	 * single-string constructors.
	 */
	public EventTotalThread(int refresh,String stringMsgParam_one,String stringMsgParam_two){
		this.refresh = refresh;
		this.stringMsgParam_one = stringMsgParam_one;
		this.stringMsgParam_two = stringMsgParam_two;

	}

	public EventTotalThread(int refresh,TabBuddyInfo tabBuddyInfo){
		this.refresh = refresh;
		this.tabBuddyInfo = tabBuddyInfo;
	}

	/**
	 * The third int goes to intOneMsg, which only this constructor and the next one set.
	 */
	public EventTotalThread(int refresh, int intMsg, int intOneMsg){
		this.refresh = refresh;
		this.intMsg = intMsg;
		this.intOneMsg = intOneMsg;
	}

	public EventTotalThread(int refresh, int intMsg, int intOneMsg, String stringMsg){
		this.refresh = refresh;
		this.intMsg = intMsg;
		this.intOneMsg = intOneMsg;
		this.stringMsg = stringMsg;
	}

	/**
	 * The trailing int goes to intMsg, so (1, "a", "b", 7) gives param one "a", param two "b" and
	 * intMsg 7.
	 */
	public EventTotalThread(int refresh, String stringMsgParam_one, String stringMsgParam_two, int intMsg){
		this.refresh = refresh;
		this.stringMsgParam_one = stringMsgParam_one;
		this.stringMsgParam_two = stringMsgParam_two;
		this.intMsg = intMsg;

	}

	public EventTotalThread(int refresh, ShareUserInfo shareUserInfo){
		this.refresh = refresh;
		this.shareUserInfo = shareUserInfo;
	}

	/**
	 * Same two string parameters, with the trailing boolean going to booleanMsg instead of intMsg.
	 */
	public EventTotalThread(int refresh, String stringMsgParam_one, String stringMsgParam_two, boolean booleanMsg){
		this.refresh = refresh;
		this.stringMsgParam_one = stringMsgParam_one;
		this.stringMsgParam_two = stringMsgParam_two;
		this.booleanMsg = booleanMsg;
	}

	/**
	 * Reached when the argument's static type is List, not ArrayList, so it fills snapCaptureList.
	 */
	public EventTotalThread(int refresh, List<String> snapCaptureList){
		this.refresh = refresh;
		this.snapCaptureList = snapCaptureList;
	}

	/**
	 * Three strings fill params one to three in order; stringMsg stays null.
	 */
	public EventTotalThread(int refresh, String stringMsgParam_one, String stringMsgParam_two, String stringMsgParam_three){
		this.refresh = refresh;
		this.stringMsgParam_one = stringMsgParam_one;
		this.stringMsgParam_two = stringMsgParam_two;
		this.stringMsgParam_three = stringMsgParam_three;
	}

	/**
	 * A List as the fourth argument selects this constructor over the three-string one and stores
	 * it as snapCaptureList.
	 */
	public EventTotalThread(int refresh, String stringMsgParam_one, String stringMsgParam_two, List<String> snapCaptureList){
		this.refresh = refresh;
		this.stringMsgParam_one = stringMsgParam_one;
		this.stringMsgParam_two = stringMsgParam_two;
		this.snapCaptureList = snapCaptureList;
	}

	/**
	 * Stores the settings reference as given, with refresh the only other field set.
	 */
	public EventTotalThread(int refresh, DeviceAlarmSettings deviceAlarmSettings){
		this.refresh = refresh;
		this.deviceAlarmSettings = deviceAlarmSettings;
	}


}
