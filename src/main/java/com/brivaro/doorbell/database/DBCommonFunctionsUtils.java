/*
 * Answers yes/no questions about cloud storage, face features, device sharing and device presence
 * for a user name, either by forwarding to the database service singletons or by reading stored
 * rows and folding their fields into one boolean. The forwarding methods call
 * UserAllServiceInfoService or UserAllDetialsInfoService. The others query
 * MyFavoritesStatusService or BuddyInfoService and decide from has_favorite, status, face_status,
 * cloud_status or isShare. The class keeps no state beyond a log tag, so calls may come in any
 * order, and each result comes only from the queries made during that call.
 */
package com.brivaro.doorbell.database;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.database.bean.TabMyFavoriteStatusInfo;
import com.brivaro.doorbell.database.bean.TabUserAllDetialsInfo;
import com.brivaro.doorbell.database.service.BuddyInfoService;
import com.brivaro.doorbell.database.service.MyFavoritesStatusService;
import com.brivaro.doorbell.database.service.UserAllDetialsInfoService;
import com.brivaro.doorbell.database.service.UserAllServiceInfoService;
import com.brivaro.icvss.utils.ELog;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DBCommonFunctionsUtils {
    private static final String TAG = DBCommonFunctionsUtils.class.getSimpleName();

    /**
     * 云存储是否开通(在线状态)
     *
     * @param uName
     * @return
     */
    public static boolean cloudStorageIsEligible(String uName) {

        // Each cloud-storage helper here passes the fixed code 3 to its service, and each face
        // helper passes 2; keep these literals in step if either changes.
        return UserAllServiceInfoService.getInstance().cloudStorageIsEligible(uName, 3);
    }

    /**
     * 云存储菜单是否隐藏
     *
     * @param uName
     * @return
     */
    public static boolean cloudStorageIsHidden(String uName) {

        return UserAllServiceInfoService.getInstance().cloudStorageIsHidden(uName, 3);
    }

    /**
     * 云存储是否开通(在线状态)
     *
     * @param uName
     * @return
     */
    public static boolean cloudStorageIsOpen(String uName) {

        return UserAllServiceInfoService.getInstance().isOpenCloudStorage(uName, 3);
    }

    /**
     * 云存储是否开通(在订阅中障尚未过期，但可能未开通或不在线的状态)
     *
     * @param uName
     * @return
     */
    public static boolean checkOpenCloudStorageStatus(String uName, String bid) {

        // Unlike its neighbours, this one passes the caller's device id instead of a fixed code,
        // so its answer is per device rather than per user.
        return UserAllServiceInfoService.getInstance().checkOpenCloudStorageStatus(uName, bid);
    }

    /**
     * 云存储是否过期
     *
     * @param uName
     * @return
     */
    public static boolean cloudStorageIsExpired(String uName) {

        return UserAllDetialsInfoService.getInstance().cloudStorageIsExpired(uName, 3);
    }

    /**
     * 云菜单是否可见
     * @param uName
     * @param showOpenStatus
     * @return
     */
    public static boolean cloudStorageMenuIsVisible(String uName, boolean showOpenStatus) {
        // The result starts from has_favorite == 1, and a non-blank status overrides it only when
        // showOpenStatus is true: "open" forces true, "none" forces false, and any other text
        // keeps the has_favorite result. Example: has_favorite 0 and status "open" gives true with
        // showOpenStatus true, but false with showOpenStatus false.
        boolean isCloudStorageEligible;
        TabMyFavoriteStatusInfo user = MyFavoritesStatusService.getInstance().queryByUserName(uName);
        if (user != null) {
            int hasFavorite = user.getHas_favorite();
            String status = user.getStatus();
            isCloudStorageEligible = hasFavorite == 1;
            // The blank check also keeps a null status out of the String switch, which would
            // otherwise throw NullPointerException.
            if (showOpenStatus && StringUtils.isNotBlank(status)) {
                switch (status) {
                    case "open":
                        isCloudStorageEligible = true;
                        break;
                    case "none":
                        isCloudStorageEligible = false;
                        break;
                    default:
                        break;
                }
            }
        } else {
            // With no stored row for this user the menu is treated as hidden.
            isCloudStorageEligible = false;
        }
        return isCloudStorageEligible;
    }

    /**
     * 人脸库是否过期
     *
     * @param uName
     * @return
     */
    public static boolean faceIsExpired(String uName) {
        return UserAllDetialsInfoService.getInstance().faceIsExpired(uName, 2);
    }

    /**
     * 人脸按钮是否可见
     * 不根据数据库中该设备的开通情况进行判断
     * @param uName
     * @return
     */
    public static boolean faceButtonIsVisible(String uName, String bid) {
        boolean isfaceButtonEligible;

        // A null or blank user name or device id returns false before any query is made.
        if (!StringUtils.isNotBlank(uName) || !StringUtils.isNotBlank(bid)) {
            isfaceButtonEligible = false;
            ELog.i(TAG, " userName or deviceId is null... ");
            return isfaceButtonEligible;
        }

        // The device id is the first argument and the user name the second.
        TabBuddyInfo bInfo = BuddyInfoService.getInstance().queryByBid(bid, uName);
        if (bInfo != null) {
            // Any non-blank face_status counts, whatever its text, so even "none" here makes the
            // button visible.
            if(StringUtils.isNotBlank(bInfo.getFace_status())){
                isfaceButtonEligible = true;
            }else {
                isfaceButtonEligible = false;
            }
        } else {
            isfaceButtonEligible = false;
            ELog.i(TAG, " buddyInfo is null... ");
        }

        return isfaceButtonEligible;
    }

    /**
     * 人脸按钮是否可见
     * 根据数据库中该设备的开通情况进行判断
     * @param uName
     * @return
     */
    public static boolean faceButtonIsVisible(String uName) {
        // Visibility is an OR over two sources. Example: detail rows with statuses "none" and ""
        // give false from the first loop, and a single buddy whose face_status is "x" then turns
        // the result true.
        boolean isfaceButtonEligible = false;
        List<TabUserAllDetialsInfo> userAllDetials =  UserAllDetialsInfoService.getInstance().queryServiceByUame(uName, 2);
        if (userAllDetials != null && userAllDetials.size()>0) {
            for(TabUserAllDetialsInfo uAllDetials : userAllDetials){
                String status = uAllDetials.getStatus();
                // The loop does not stop at the first match; a later "none" row cannot reset an
                // earlier true.
                if (StringUtils.isNotBlank(status)) {
                    if(!status.equals("none")){
                        isfaceButtonEligible = true;
                    }
                }
            }
        } else {
                isfaceButtonEligible = false;
        }
        // This second pass always runs, whatever the first produced, and it can only raise false
        // to true.
        List<TabBuddyInfo> bInfos = BuddyInfoService.getInstance().queryBuddyByUame(uName);
        if (bInfos != null && bInfos.size() > 0) {
            for (TabBuddyInfo bInfo : bInfos) {
                if (StringUtils.isNotBlank(bInfo.getFace_status())) {
                    isfaceButtonEligible = true;
                }
            }
        }
        return isfaceButtonEligible;
    }

    /**
     * 人脸按钮是否可用
     * @param uName
     * @return
     */
    public static boolean faceIsEligible(String uName) {
        return UserAllServiceInfoService.getInstance().faceIsEligible(uName, 2);
    }

    /**
     *
     * @param uName
     * @param bId
     * @return true  强制不显示
     *         false 不做处理
     */
    public static boolean checkOpenFaceStatus(String uName, String bId) {
        return UserAllServiceInfoService.getInstance().checkOpenFaceStatus(uName, bId);
    }

    public static boolean openFaceMuneIsVisibility(String userName) {

      // The menu shows when checkOpenFaceStatus returns false (its doc says true means force
      // hiding) or when faceIsEligible is true. The literal "none" is passed in the device-id
      // position.
      return !DBCommonFunctionsUtils.checkOpenFaceStatus(userName, "none") || DBCommonFunctionsUtils.faceIsEligible(userName);
    }

    public static boolean isSharingDevice(String uName, String bId ){
        boolean isShareDev = false;

        // Only null is rejected here, not blank, so empty strings still reach the query.
        if (uName != null && bId != null) {
             TabBuddyInfo bInfo = BuddyInfoService.getInstance().queryByBid(bId, uName);
             // isShare must be exactly 1; any other value means not shared.
             if(bInfo != null && bInfo.getIsShare() == 1){
                 isShareDev = true;
             }
        }
        return isShareDev;
    }

	public static boolean isAllDevSharingDevice(String uName){
        // The result starts true, so a null user, a null list or an empty list all return true.
        // Only a row with isShare equal to 0 makes it false. Example: values 1 and 2 give true.
        boolean isShareDev = true;
        if (uName != null ) {
            List<TabBuddyInfo> bInfos = BuddyInfoService.getInstance().queryBuddyByUame(uName);
            if (bInfos != null && bInfos.size() > 0) {
                for (TabBuddyInfo bInfo : bInfos) {
                    if(bInfo.getIsShare() == 0){
                        isShareDev = false;
                    }
                }
            }
        }
        return isShareDev;

    }

    public static boolean isDevVisiableFavoritesBtn(String uName, String bid ){
        boolean isVisable = false;
        // This uses the same blank guard as faceButtonIsVisible(String, String), so a blank input
        // hides the button.
        if (!StringUtils.isNotBlank(uName) || !StringUtils.isNotBlank(bid)) {
            return isVisable;
        }

        TabBuddyInfo bInfo = BuddyInfoService.getInstance().queryByBid(bid, uName);
        if (bInfo != null) {
            // The whole row is logged at error level on every call that finds a device.
            ELog.e("test_service:"," isDevVisiableFavoritesBtn-->buddyInfo: ", bInfo.toString());
            // The button shows whenever cloud_status holds any non-blank text, whatever its value.
            if(StringUtils.isNotBlank(bInfo.getCloud_status())){
                isVisable = true;
            }else {
                isVisable = false;
            }
        }
        return isVisable;
    }


    public static boolean isHasDev(String uName){
        boolean isHasDev = false;
        // Only null is rejected. The result is true when at least one buddy row exists for the
        // user.
        if (uName == null ) {
            return isHasDev;
        }
        List<TabBuddyInfo> bInfos = BuddyInfoService.getInstance().queryBuddyByUame(uName);
        if (bInfos != null && bInfos.size() > 0) {
            isHasDev = true;
        }
        return isHasDev;
    }
}
