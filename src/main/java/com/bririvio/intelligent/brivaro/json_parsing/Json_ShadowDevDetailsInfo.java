/*
 * Parses JSON device shadow reports into one TabR700DeviceDetailsInfo record per device id and
 * user name. setShadowDevDetailsInfo validates the input and dispatches by op to either the
 * settings parser or the status parser. Both parsers mark absent keys with a sentinel and look the
 * record up through the R700DeviceDetailsService singleton. If no record exists they insert a
 * complete one with defaults; otherwise they overwrite only the fields the JSON carried. The
 * status path then hands a battery level to updateDevLowBatteryData, which classifies it on a
 * background thread and passes the result to Json_DevLowBatteryInfo.
 */
package com.bririvio.intelligent.brivaro.json_parsing;

import com.brivaro.doorbell.database.bean.TabR700DeviceDetailsInfo;
import com.brivaro.doorbell.database.service.R700DeviceDetailsService;
import com.brivaro.doorbell.tools.ObjIsEmptyUtils;
import com.brivaro.doorbell.tools.StringHandler;
import com.brivaro.icvss.utils.ELog;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Holds only static methods and one constant, so calls share no instance state; all persistence
 * goes through the R700DeviceDetailsService singleton.
 */
public class Json_ShadowDevDetailsInfo {

	/**
	 * Log tag used by the static methods and by the background battery task;
	 * updateShadowStatusData declares its own local tag with the same value.
	 */
	private static final String TAG = Json_ShadowDevDetailsInfo.class.getSimpleName();
	/**
	 * Returns null when the JSON object, the user name or the device id is empty, before any
	 * parsing, so callers must treat null as nothing written; it then routes by op and forwards
	 * perf only on the op 1 path.
	 */
	public static TabR700DeviceDetailsInfo setShadowDevDetailsInfo (JSONObject json,String userName,String bid,int op,BrivaroPreference perf) { 
		
		if( ObjIsEmptyUtils.isEmpty(json) ) {
			ELog.i(TAG, " Json_ShadowDevDetailsInfo jsonObject is null... ");
			return null;
		}
		
		if( StringHandler.strIsEmpty(userName) || StringHandler.strIsEmpty(bid) ) {
			ELog.i(TAG," Json_ShadowDevDetailsInfo userName or devId is null... ");
			return null;
		}
		
		// op 0 carries settings fields and op 1 carries status fields; both write to the same
		// record keyed by bid and user name.
		if( op == 0 ) {
			return (updateShadowDetailsData(json,userName,bid));
		} else if(op == 1 ) {
			return  (updateShadowStatusData(json,userName,bid,perf));
		}
		
		// Any other op, such as 2 or -1, parses nothing and touches no stored data.
		return null;
	}

	/**
	 * Reads up to nineteen settings fields, each left at -2 when its key is absent, then either
	 * inserts a new record filled with defaults or patches the existing one, and returns the
	 * record that was written.
	 */
	public static TabR700DeviceDetailsInfo updateShadowDetailsData(JSONObject json,String userName,String bid) {

		// -2 marks a field that is absent from the JSON
		int pir_stat = -2,alm_dly = -2,alm_sens = -2,alm_mod = -2,alm_tone = -2;
		int alm_vol = -2,ring_tone = -2,ring_vol = -2,ring_led = -2,resol = -2;
		int alm_pic_num = -2,linger_alm_time = -2,lcd_lum = -2,lcd_timeout = -2;
		int wifi_save_power = -2,daynight_switch = -2;
		int lock_off_remind = -2;
		int camera_width = -2;  
		int camera_height = -2;
		
		// isNull is true both for a missing key and for an explicit JSON null, so either case
		// keeps the -2 marker; when it is false the key holds a value, optString returns that
		// value's text, and the default string is not what gets parsed. Text that is not an
		// integer, such as "1.5", makes Integer.parseInt throw NumberFormatException, which this
		// method does not catch, so nothing is stored. A device that really reports -2 looks the
		// same as an absent key.
		if(!json.isNull("pir_stat")) {
			pir_stat = Integer.parseInt(json.optString("pir_stat", "1"));
		}
		
		if(!json.isNull("alm_dly")) {
			alm_dly = Integer.parseInt(json.optString("alm_dly", "3"));
		}
		
		if(!json.isNull("alm_sens")) {
			alm_sens = Integer.parseInt(json.optString("alm_sens", "0"));
		}
		
		if(!json.isNull("alm_mod")) {
			alm_mod = Integer.parseInt(json.optString("alm_mod", "0"));
		}
		
		if(!json.isNull("alm_tone")) {
			alm_tone =Integer.parseInt(json.optString("alm_tone", "0"));
		}
		
		if(!json.isNull("alm_vol")) {
			alm_vol = Integer.parseInt(json.optString("alm_vol", "0"));
		}

		if(!json.isNull("ring_tone")) {
			ring_tone = Integer.parseInt(json.optString("ring_tone", "0"));
		}
		
		if(!json.isNull("ring_vol")) {
			ring_vol = Integer.parseInt(json.optString("ring_vol", "3"));
		}
		
		if(!json.isNull("ring_led")) {
			ring_led = Integer.parseInt(json.optString("ring_led", "1"));
		}
		
		if(!json.isNull("resol")) {
			resol = Integer.parseInt(json.optString("resol", "0"));
		}
		
		if(!json.isNull("alm_pic_num")) {
			alm_pic_num = Integer.parseInt(json.optString("alm_pic_num", "1"));
		}
		
		if(!json.isNull("linger_alm_time")) {
			linger_alm_time = Integer.parseInt(json.optString("linger_alm_time", "5"));
		}
		
		if(!json.isNull("lcd_lum")) {
			lcd_lum = Integer.parseInt(json.optString("lcd_lum", "1"));
		}
		
		if(!json.isNull("lcd_timeout")) {
			lcd_timeout = Integer.parseInt(json.optString("lcd_timeout", "10"));
		}
		
		if(!json.isNull("wifi_save_power")) {
			wifi_save_power = Integer.parseInt(json.optString("wifi_save_power", "-1"));
		}
		
		if(!json.isNull("daynight_switch")) {
			daynight_switch = Integer.parseInt(json.optString("daynight_switch","-1"));
		}
		
		if(!json.isNull("lock_off_remind")) {
			lock_off_remind = Integer.parseInt(json.optString("lock_off_remind","30"));
		}
		
		if(!json.isNull("camera_width")) {
			camera_width = Integer.parseInt(json.optString("camera_width","1280"));
		}
		
		if(!json.isNull("camera_height")) {
			camera_height = Integer.parseInt(json.optString("camera_height","960"));
		}
		

		// The lookup key is the pair of bid and user name, so one device bound to two users gets
		// two independent records.
		R700DeviceDetailsService r700DeviceDetailsService = R700DeviceDetailsService.getInstance();
		TabR700DeviceDetailsInfo deviceDetailsInfo = r700DeviceDetailsService.queryByBidUname(bid, userName);
		// No stored record yet: build a complete one so that no column is left unset, replacing
		// every -2 with a default.
		if(ObjIsEmptyUtils.isEmpty(deviceDetailsInfo)) {
			TabR700DeviceDetailsInfo deviceDetailsInfo_t = new TabR700DeviceDetailsInfo();
			deviceDetailsInfo_t.setUserName(userName);
			deviceDetailsInfo_t.setBid(bid);
			
			// Example: a JSON holding only ring_vol 5 yields a new record with ring_vol 5,
			// pir_stat 1, alm_dly 0, lcd_timeout 10, a camera size of 1280 by 960, and the
			// defaults below for the rest.
			pir_stat = (pir_stat == -2) ? 1 : pir_stat;
			pir_stat = (pir_stat == -2) ? 3 : pir_stat;
			alm_dly = (alm_dly == -2) ? 0 : alm_dly ;
			alm_sens = (alm_sens == -2) ? 0 : alm_sens;
			alm_mod = (alm_mod == -2) ? 0 : alm_mod;
			alm_tone =(alm_tone == -2) ? 0 : alm_tone ;
			alm_vol = (alm_vol == -2) ? 0 : alm_vol;
			ring_tone = (ring_tone == -2) ? 0 : ring_tone;
			ring_vol = (ring_vol == -2) ? 3 : ring_vol;
			ring_led = (ring_led == -2) ? 1 : ring_led;
			resol = (resol == -2) ? 0 : resol;
			alm_pic_num = (alm_pic_num == -2) ? 1 : alm_pic_num;
			linger_alm_time = (linger_alm_time == -2) ? 5 : linger_alm_time;
			lcd_lum = (lcd_lum == -2) ? 1 : lcd_lum;
			lcd_timeout = (lcd_timeout == -2) ? 10 : lcd_timeout;
			wifi_save_power = (wifi_save_power == -2) ? -1 : wifi_save_power;
			daynight_switch = (daynight_switch == -2) ? -1 : daynight_switch;
			lock_off_remind = (lock_off_remind == -2) ? 30 : lock_off_remind;
			camera_width = (camera_width == -2) ? 1280 : camera_width;
			camera_height = (camera_height == -2) ? 960 : camera_height;
			
			deviceDetailsInfo_t.setPir_stat(pir_stat);
			deviceDetailsInfo_t.setAlm_dly(alm_dly);
			deviceDetailsInfo_t.setAlm_sens(alm_sens);
			deviceDetailsInfo_t.setAlm_mod(alm_mod);
			deviceDetailsInfo_t.setAlm_tone(alm_tone);
			deviceDetailsInfo_t.setAlm_vol(alm_vol);
			deviceDetailsInfo_t.setRing_tone(ring_tone);
			deviceDetailsInfo_t.setRing_vol(ring_vol);
			deviceDetailsInfo_t.setRing_led(ring_led);
			deviceDetailsInfo_t.setResol(resol);
			deviceDetailsInfo_t.setAlm_pic_num(alm_pic_num);
			deviceDetailsInfo_t.setLinger_alm_time(linger_alm_time);
			deviceDetailsInfo_t.setLcd_lum(lcd_lum);
			deviceDetailsInfo_t.setLcd_timeout(lcd_timeout);
			deviceDetailsInfo_t.setWifi_save_power(wifi_save_power);
			deviceDetailsInfo_t.setDaynight_switch(daynight_switch);
			deviceDetailsInfo_t.setLock_off_remind(lock_off_remind);
			// Both the insert and the update path write 0 to this flag, whatever the JSON
			// contains.
			deviceDetailsInfo_t.setIsT1ZeroDev(0);
			
			deviceDetailsInfo_t.setCamera_width(camera_width);
			deviceDetailsInfo_t.setCamera_height(camera_height);
			
			ELog.d(TAG," 影子设备详情数据插入... ");
			r700DeviceDetailsService.insertDevDetails(deviceDetailsInfo_t);
			// The caller receives this in-memory object rather than a row read back from the
			// service.
			deviceDetailsInfo = deviceDetailsInfo_t;
		} else {
			// Existing record: bid is rewritten and each field is overwritten only when the JSON
			// carried it, so a partial report such as {"ring_led":0} changes ring_led alone and
			// keeps every other stored setting.
			deviceDetailsInfo.setId(deviceDetailsInfo.getId());
			deviceDetailsInfo.setBid(bid);
			if(pir_stat != -2) {
				ELog.e(TAG," updateShadowDetailsData() setPir_stat... ");
				deviceDetailsInfo.setPir_stat(pir_stat);
			}
			
			if(alm_dly != -2) {
				ELog.e(TAG," updateShadowDetailsData() setAlm_dly... ");
				deviceDetailsInfo.setAlm_dly(alm_dly);
			}
			
			if(alm_sens != -2) {
				ELog.e(TAG," updateShadowDetailsData() setAlm_sens... ");
				deviceDetailsInfo.setAlm_sens(alm_sens);
			}
			
			
			if(alm_mod != -2) {
				ELog.e(TAG," updateShadowDetailsData() setAlm_mod... ");
				deviceDetailsInfo.setAlm_mod(alm_mod);
			}
			
			if(alm_tone != -2) {
				ELog.e(TAG," updateShadowDetailsData() setAlm_tone... ");
				deviceDetailsInfo.setAlm_tone(alm_tone);
			}
			
			if(alm_vol != -2) {
				ELog.e(TAG," updateShadowDetailsData() setAlm_vol... ");
				deviceDetailsInfo.setAlm_vol(alm_vol);
			}
			
			if(ring_tone != -2) {
				ELog.e(TAG," updateShadowDetailsData() setRing_tone... ");
				deviceDetailsInfo.setRing_tone(ring_tone);
			}
			
			if(ring_vol != -2) {
				ELog.e(TAG," updateShadowDetailsData() setRing_vol... ");
				deviceDetailsInfo.setRing_vol(ring_vol);
			}
			
			if(ring_led != -2) {
				ELog.e(TAG," updateShadowDetailsData() setRing_led... ");
				deviceDetailsInfo.setRing_led(ring_led);
			}
			
			if(resol != -2) {
				ELog.e(TAG," updateShadowDetailsData() setResol... ");
				deviceDetailsInfo.setResol(resol);
			}
			
			if(alm_pic_num != -2) {
				ELog.e(TAG," updateShadowDetailsData() setAlm_pic_num... ");
				deviceDetailsInfo.setAlm_pic_num(alm_pic_num);
			}
			
			if(linger_alm_time != -2) {
				ELog.e(TAG," updateShadowDetailsData() setLinger_alm_time... ");
				deviceDetailsInfo.setLinger_alm_time(linger_alm_time);
			}
			
			if(lcd_lum != -2) {
				ELog.e(TAG," updateShadowDetailsData() setLcd_lum... ");
				deviceDetailsInfo.setLcd_lum(lcd_lum);
			}
			
			if(lcd_timeout != -2) {
				ELog.e(TAG," updateShadowDetailsData() setLcd_timeout... ");
				deviceDetailsInfo.setLcd_timeout(lcd_timeout);
			}
			
			if(wifi_save_power != -2) {
				ELog.e(TAG," updateShadowDetailsData() setWifi_save_power... ");
				deviceDetailsInfo.setWifi_save_power(wifi_save_power);
			}
			
			deviceDetailsInfo.setIsT1ZeroDev(0);
			
			if(daynight_switch != -2) {
				ELog.e(TAG," updateShadowDetailsData() setDaynight_switch... ");
				deviceDetailsInfo.setDaynight_switch(daynight_switch);
			}
			
			if(lock_off_remind != -2) {
				ELog.e(TAG," updateShadowDetailsData() setLock_off_remind... ");
				deviceDetailsInfo.setLock_off_remind(lock_off_remind);
			}
			
			if(camera_width != -2) {
				ELog.e(TAG," updateShadowDetailsData() setCamera_width... ");
				deviceDetailsInfo.setCamera_width(camera_width);
			}
			
			if(camera_height != -2) {
				ELog.e(TAG," updateShadowDetailsData() setCamera_height... ");
				deviceDetailsInfo.setCamera_height(camera_height);
			}
			
			ELog.d(TAG," 影子设备详情数据更新... ");
			// A single update call persists all patched fields together, after every check has
			// run.
			r700DeviceDetailsService.updateDevDetails(deviceDetailsInfo);
		}
		
		return deviceDetailsInfo;
	}
	

	/**
	 * Status counterpart of updateShadowDetailsData: it parses firmware and runtime fields and
	 * inserts or patches the same record, with devId used as the bid. Before returning, it always
	 * schedules a low-battery evaluation.
	 */
	public static TabR700DeviceDetailsInfo updateShadowStatusData(JSONObject jsonObject,
			String userName, String devId,BrivaroPreference preference) {
		
		// -2 marks a field that is absent from the JSON
		int framerate = -2,vnum = -2,bat_lvl = -2,chg_stat = -2,sig_lvl = -2;
		int sd_stat = -2,sd_total = -2,sd_rem = -2,lock_state = -2,main_bolt_state = -2,back_lock_state = -2;
		// pic_support and mp4_support start at -1 rather than -2 and are written unconditionally
		// on both paths, so a report without them stores -1; battery gets no default and is stored
		// as -2 on insert when absent.
		int battery = -2,pic_support = -1,mp4_support = -1;
		
		// rev is a string, so the text "V1.00.00" serves as its absent marker instead of -2.
		String rev = "V1.00.00";
		String TAG=Json_ShadowDevDetailsInfo.class.getSimpleName();
		
		ELog.e(TAG," updateShadowStatusData() start... ");
		
		if(!jsonObject.isNull("rev")) {
			rev =jsonObject.optString("rev","V1.00.00");
		}
		
		if(!jsonObject.isNull("framerate")) {
			framerate = Integer.parseInt(jsonObject.optString("framerate", "15"));
		}
		
		if(!jsonObject.isNull("vnum")) {
			// Dots are stripped before parsing, so a version such as "1.00.01" becomes "10001" and
			// then 10001; any other character that is not a digit still makes parseInt throw.
			vnum = Integer.parseInt(jsonObject.optString("vnum", "10001").replace(".", ""));
		}
		
		if(!jsonObject.isNull("bat_lvl")) {
			bat_lvl = Integer.parseInt(jsonObject.optString("bat_lvl", "3"));
		}
		
		if(!jsonObject.isNull("chg_stat")) {
			chg_stat = Integer.parseInt(jsonObject.optString("chg_stat", "1"));
		}
		
		if(!jsonObject.isNull("sig_lvl")) {
			sig_lvl = Integer.parseInt(jsonObject.optString("sig_lvl", "2"));
		}
		
		if(!jsonObject.isNull("sd_stat")) {
			sd_stat = Integer.parseInt(jsonObject.optString("sd_stat", "0"));
		}
		
		if(!jsonObject.isNull("sd_total")) {
			sd_total = Integer.parseInt(jsonObject.optString("sd_total", "0"));
		}
		
		if(!jsonObject.isNull("sd_rem")) {
			sd_rem = Integer.parseInt(jsonObject.optString("sd_rem", "0"));
		}
		
		if(!jsonObject.isNull("lock_state")) {
			lock_state = Integer.parseInt(jsonObject.optString("lock_state", "0"));
		}
		
		if(!jsonObject.isNull("main_bolt_state")) {
			main_bolt_state = Integer.parseInt(jsonObject.optString("main_bolt_state", "0"));
		}
		
		if(!jsonObject.isNull("back_lock_state")) {
			back_lock_state = Integer.parseInt(jsonObject.optString("back_lock_state", "0"));
		}

		if(!jsonObject.isNull("battery")) {
			battery = Integer.parseInt(jsonObject.optString("battery", "0"));
		}
		
		if(!jsonObject.isNull("pic_support")) {
			pic_support = Integer.parseInt(jsonObject.optString("pic_support", "-1"));
		}
		
		if(!jsonObject.isNull("mp4_support")) {
			mp4_support = Integer.parseInt(jsonObject.optString("mp4_support", "-1"));
		}
		
		
		R700DeviceDetailsService r700DeviceDetailsService = R700DeviceDetailsService.getInstance();
		// Same lookup key as the settings path, so status and settings fields share one record.
		TabR700DeviceDetailsInfo deviceDetailsInfo = r700DeviceDetailsService.queryByBidUname(devId, userName);
		
		if(ObjIsEmptyUtils.isEmpty(deviceDetailsInfo)) {
			TabR700DeviceDetailsInfo deviceDetailsInfo_t = new TabR700DeviceDetailsInfo();
			deviceDetailsInfo_t.setUserName(userName);
			deviceDetailsInfo_t.setBid(devId);
			
			rev = ("V1.00.00".equals(rev)) ? "V1.00.00" : rev;
			framerate = (framerate == -2 ) ? 15 : framerate;
			vnum = (vnum == -2)	? 10001 : vnum;	
			// A first report without bat_lvl but with chg_stat 0 ends with bat_lvl 0, and the
			// check below classes that as low battery because 0 is at most 15.
			bat_lvl = (bat_lvl == -2)? 0 : bat_lvl;
			chg_stat = (chg_stat == -2) ? 1 : chg_stat;
			sig_lvl = (sig_lvl == -2) ? 2 : sig_lvl;
			sd_stat = (sd_stat == -2) ? 0 : sd_stat;
			sd_total = (sd_total == -2) ? 0 : sd_total;
			sd_rem = (sd_rem == -2) ? 0 : sd_rem;
			lock_state = (lock_state == -2) ? 0 : lock_state;
			
			main_bolt_state = (main_bolt_state == -2) ? 0 : main_bolt_state;
			back_lock_state = (back_lock_state == -2) ? 0 : back_lock_state;
			
			
			deviceDetailsInfo_t.setRev(rev);
			deviceDetailsInfo_t.setFramerate(framerate);
			deviceDetailsInfo_t.setVnum(vnum);
			deviceDetailsInfo_t.setBat_lvl(bat_lvl);
			deviceDetailsInfo_t.setChg_stat(chg_stat);
			deviceDetailsInfo_t.setSig_lvl(sig_lvl);
			deviceDetailsInfo_t.setSd_stat(sd_stat);
			deviceDetailsInfo_t.setSd_total(sd_total);
			deviceDetailsInfo_t.setSd_rem(sd_rem);
			deviceDetailsInfo_t.setLock_state(lock_state);
			
			deviceDetailsInfo_t.setMain_bolt_state(main_bolt_state);
			deviceDetailsInfo_t.setBack_lock_state(back_lock_state);

			deviceDetailsInfo_t.setBattery(battery);
			deviceDetailsInfo_t.setPic_support(pic_support);
			deviceDetailsInfo_t.setMp4_support(mp4_support);
			
			ELog.e(TAG," 影子设备状态数据插入... ");
			r700DeviceDetailsService.insertDevDetails(deviceDetailsInfo_t);
			deviceDetailsInfo = deviceDetailsInfo_t;
		} else {
			// Existing record: user name and bid are reset from the arguments, and each status
			// field is patched only when it was present.
			deviceDetailsInfo.setId(deviceDetailsInfo.getId());
			deviceDetailsInfo.setUserName(userName);
			deviceDetailsInfo.setBid(devId);
			
			// rev is written only when it differs from "V1.00.00", so a device reporting exactly
			// that text leaves the stored revision unchanged.
			if(!rev.equals("V1.00.00")) {
				ELog.e(TAG," updateShadowDetailsData() setRev... ");
				deviceDetailsInfo.setRev(rev);
			}
			
			if(framerate != -2) {
				ELog.e(TAG," updateShadowDetailsData() setFramerate... ");
				deviceDetailsInfo.setFramerate(framerate);
			}
			
			if(vnum != -2) {
				ELog.e(TAG," updateShadowDetailsData() setVnum... ");
				deviceDetailsInfo.setVnum(vnum);
			}
			
			if(bat_lvl != -2) {
				ELog.e(TAG," updateShadowDetailsData() setBat_lvl... ");
				deviceDetailsInfo.setBat_lvl(bat_lvl);
			}else{	
			// When the report omits bat_lvl, the stored level is loaded into the local variable,
			// so the low-battery check below uses the last known value rather than -2.
			bat_lvl=deviceDetailsInfo.getBat_lvl();ELog.e(TAG," updateShadowDetailsData() bat_lvl... ",bat_lvl);
			}
			
			if(chg_stat != -2) {
				ELog.e(TAG," updateShadowDetailsData() setChg_stat... ");
				deviceDetailsInfo.setChg_stat(chg_stat);
			}
			
			if(sig_lvl != -2) {
				ELog.e(TAG," updateShadowDetailsData() setSig_lvl... ");
				deviceDetailsInfo.setSig_lvl(sig_lvl);
			}
			
			if(sd_stat != -2) {
				ELog.e(TAG," updateShadowDetailsData() setSd_stat... ");
				deviceDetailsInfo.setSd_stat(sd_stat);
			}
			
			if(sd_total != -2) {
				ELog.e(TAG," updateShadowDetailsData() setSd_total... ");
				deviceDetailsInfo.setSd_total(sd_total);
			}
			
			if(sd_rem != -2) {
				ELog.e(TAG," updateShadowDetailsData() setSd_rem... ");
				deviceDetailsInfo.setSd_rem(sd_rem);
			}
			
			if(lock_state != -2) {
				ELog.e(TAG," updateShadowDetailsData() setLock_state... ");
				deviceDetailsInfo.setLock_state(lock_state);
			}
			
			if(battery != -2) {
				ELog.e(TAG," updateShadowDetailsData() setBattery... ");
				deviceDetailsInfo.setBattery(battery);
			}
			
			if(main_bolt_state != -2) {
				ELog.e(TAG," updateShadowDetailsData() setMain_bolt_state... ");
				deviceDetailsInfo.setMain_bolt_state(main_bolt_state);
			}
			
			if(back_lock_state != -2) {
				ELog.e(TAG," updateShadowDetailsData() setBack_lock_state... ");
				deviceDetailsInfo.setBack_lock_state(back_lock_state);
			}
			
			deviceDetailsInfo.setPic_support(pic_support);
			deviceDetailsInfo.setMp4_support(mp4_support);
			
			ELog.e(TAG," 影子设备状态数据更新... ");
			r700DeviceDetailsService.updateDevDetails(deviceDetailsInfo);
		}
		// while charging the battery is treated as normal
		if(chg_stat==1)
			updateDevLowBatteryData(userName,devId,50);
		else
		{
			// Reached for any chg_stat other than 1, including -2 when an existing record is
			// patched without chg_stat; bat_lvl then holds the reported or the stored level.
			ELog.e(TAG," bat_lvl: ",bat_lvl);
			updateDevLowBatteryData(userName,devId,bat_lvl);
		}
		// The returned record reflects the database write, while the battery evaluation may still
		// be running on its own thread.
		return deviceDetailsInfo;
	}
	
	/**
	 * Classifies the given level and forwards it without blocking the caller. Each call creates a
	 * new single-thread executor and submits one task, so the method returns before the result is
	 * stored, and separate calls are not ordered against each other.
	 */
	public static void updateDevLowBatteryData(final String userName,final String devId,final int battery) {
		ExecutorService es = Executors.newSingleThreadExecutor();
		es.submit(new Runnable() {
			@Override
			public void run() {
				int isNormal = 1;
				// The threshold is inclusive: 15 gives isNormal 0 and 16 gives 1; the 50 sent
				// while charging always gives 1, and a level of 0 or -2 gives 0.
				if( battery <= 15 ) {
					isNormal = 0;
				}
				ELog.e(TAG," updateDevLowBatteryData() send battery notify...isLowBattery: ",isNormal);

				// Arguments are passed as device id, user name and flag, an order that differs
				// from this method's own parameters.
				Json_DevLowBatteryInfo.addOrUpdateDevLowBatteryInfo(devId,userName,isNormal);
			}
		});
	}
}
