/*
 * Server endpoint paths are grouped as string constants in nested interfaces by feature area:
 * home, device, timers, sharing, scenes and door lock. Most paths end in {timeMillis}/{sign}, so a
 * Retrofit method using one must declare @Path parameters with exactly those names, or Retrofit
 * rejects it. unReadMessage has no placeholders and takes no path arguments. Every path starts
 * with a slash, so Retrofit resolves it from the host root rather than from any path in the base
 * URL. Interface fields are implicitly public static final compile-time constants, which lets them
 * be used inside annotations such as @POST.
 */
package com.manager.account.serverinteraction;

/**
 * This interface only holds constants. Any code using a constant such as ApiUrl.Share.shareDevice
 * gets the string inlined at compile time, so a changed value reaches that code only once it is
 * recompiled.
 */
public interface ApiUrl {

    /**
     * 首页
     */
    interface Home {
        /**
         * 获取首页设备列表
         */
        String getUserDeviceListAll = "/v3//device/getUserDeviceListByPage/{timeMillis}/{sign}";
        /**
         * 删除当前账号
         */
        String delCurrentUser = "/v3//user/delCurrentUser/{timeMillis}/{sign}";
        /**
         * 移除用户
         */
        String removeUser = "/v3/user/delUser/{timeMillis}/{sign}";
        /**
         * 查询全部设备状态
         */
        String getDeviceAllStatus = "/v3//status/listDeviceStatus/{timeMillis}/{sign}";
        /**
         * 分页查询家庭列表
         */
        String getUserGroupListByPage = "/v3/userGroup/getUserGroupListByPage/{timeMillis}/{sign}";
        /**
         * 判断设备是否存在
         */
        String deviceExistence = "/v3/device/deviceExistence/{timeMillis}/{sign}";
        /**
         * 获取全部区域
         */
        String getAllArea = "/v3/userGroup/getAllArea/{timeMillis}/{sign}";
        /**
         * 获取全部地区
         */
        String getAllRegion = "/v3/userGroup/getAllRegion/{timeMillis}/{sign}";
        /**
         * 删除房间
         */
        String deleteGroupById = "/v3//room/delRoom/{timeMillis}/{sign}";
        /**
         * 分页查询房间列表
         */
        String queryRoomByGroupId = "/v3//room/getRoomListByPage/{timeMillis}/{sign}";
        /**
         * 添加房间
         */
        String addGroupWithRoomName = "/v3//room/addRoom/{timeMillis}/{sign}";

        /**
         * 获取区域版本
         */
        String getAreaVersion = "/v3/userGroup/getAreaVersion/{timeMillis}/{sign}";

        /**
         * 根据operation返回执行转换的类型和相应的数据
         */
        String jsonParseFromServerWithTransType = "/v3/protocol/jsonToDataWithTransType/{timeMillis}/{sign}";

        /**
         * 获取未读消息条数
         */
        String unReadMessage = "/v3/api/open/problem/customer/customerUnRead.do";

        /**
         * 更新房间名称
         */
        String updateRoom = "/v3//room/updateRoom/{timeMillis}/{sign}";
        /**
         * 更新用户信息
         */
        String updateUser = "/v3//user/updateUser/{timeMillis}/{sign}";

        /**
         * Posts to /v3//deviceChannel/getList. The // after /v3 is part of the path that is sent,
         * like several other Home entries, so keep it exactly as written when editing.
         */
        String getChannelNameList = "/v3//deviceChannel/getList/{timeMillis}/{sign}";

        /**
         * 获取设备动画数据
         */
        String getListForApp = "/v3/deviceOptGif/getListForApp/{timeMillis}/{sign}";

    }

    /**
     * 设备
     */
    interface Device {
        /**
         * 修改设备信息
         */
        String updateDevice = "/v3/device/updateDevice/{timeMillis}/{sign}";

        /**
         * 删除设备
         */
        String deleteDevice = "/v3/device/delDevice/{timeMillis}/{sign}";

        /**
         * 推荐名称
         */
        String recommendName = "/v3/adviceName/getAdviceNameListForApp/{timeMillis}/{sign}";

        /**
         * 查询注册秘钥 根据设备编号,ID为String类型
         */
        String getDeviceToken = "/v3/device/getDeviceToken/{timeMillis}/{sign}";

        /**
         * 查询注册秘钥 根据设备编号,ID为String类型
         */
        String getDeviceTokenByTCS = "/v3/device/getDeviceTokenByTCS/{timeMillis}/{sign}";

        /**
         * 激活码验证接口
         */
        String checkActiveCode = "/v3/device/activeDevice/{timeMillis}/{sign}";

        /**
         * 添加用户,邀请用户
         */
        String addUserInGroupByUserCode = "/v3/user/addUser/{timeMillis}/{sign}";

        /**
         * 查询设备的控制面板
         */
        String queryDeviceTypePropList = "/v3//deviceTypeProp/getDeviceTypePropListByPageForApp/{timeMillis}/{sign}";

        /**
         * 根据家庭id查询设备列表
         */
        String queryDeviceByGroupId = "/v3/device/getDeviceListByPage/{timeMillis}/{sign}";

        /**
         * 向服务端发送子设备属性值，获取子设备模式状态
         */
        String getDevicePropStatus = "/v3/status/getDevicePropStatus/{timeMillis}/{sign}";

        /**
         * 获取设备的子类型 根据产品头Id
         */
        String getParentPid = "/v3/deviceType/getParentPid/{timeMillis}/{sign}";

        /**
         * 将设备从房间移除
         */
        String removeDeviceFromRoom = "/v3//device/delDeviceFromRoom/{timeMillis}/{sign}";

    }

    /**
     * 定时/进度
     */
    interface PET {
        /**
         * 分页查询预约定时
         */
        String getTimerTaskList = "/v3/deviceTimer/selectTimerByPage/{timeMillis}/{sign}";

        /**
         * 修改预约定时
         */
        String editTimerTask = "/v3/deviceTimer/updateTimer/{timeMillis}/{sign}";

        /**
         * 定时转换为控制数据
         */
        String timerToData = "/v3/deviceTimer/timerToData/{timeMillis}/{sign}";

        /**
         * 传入本地定时获取设备执行的指令
         */
        String dataParseToJson = "/v3/protocol/dataToJson/{timeMillis}/{sign}";

        /**
         * 根据用户定时转换为控制数据
         */
        String timerToDataByUser = "/v3/deviceTimer/timerToDataByUser/{timeMillis}/{sign}";

        /**
         * 查询最近的定时任务
         */
        String selectLatestTask = "/v3/deviceTimer/selectNearestTimer/{timeMillis}/{sign}";

        /**
         * 发送指令 解析指令成字段
         */
        String jsonParseFromServer = "/v3/protocol/jsonToData/{timeMillis}/{sign}";

        /**
         * 删除定时
         */
        String deleteTimerTask = "/v3/deviceTimer/deleteTimer/{timeMillis}/{sign}";

        /**
         * 新增预约定时
         */
        String addTimerTask = "/v3/deviceTimer/addTimer/{timeMillis}/{sign}";

        /**
         * 分页查询属性状态记录
         */
        String getPropStatusRecordByPage = "/v3/status/getPropStatusRecordByPage/{timeMillis}/{sign}";

        /**
         * 更新设备定时
         */
        String updateAllTimer = "/v3/deviceTimer/updateAllTimer/{timeMillis}/{sign}";

        /**
         * This path belongs to the deviceTypePic service even though it sits under PET. The nested
         * interfaces only group names and have no effect on the request.
         */
        String getDeviceTypePic = "/v3/deviceTypePic/getList/{timeMillis}/{sign}";
    }

    /**
     * 分享
     */
    interface Share {
        /**
         * This is the same path as the literal in ShareManagerServerInteraction.shareDevice. That
         * interface writes its paths out instead of referencing these constants, so an edit here
         * does not reach it.
         */
        String shareDevice = "/v3/deviceShare/shareDevice/{timeMillis}/{sign}";

        /**
         * Matches the literal used by ShareManagerServerInteraction.acceptOrRefuseShare. One
         * endpoint handles both accepting and refusing, so the choice must travel in the request
         * data.
         */
        String acceptOrRefuseShare = "/v3/deviceShare/acceptOrRefuse/{timeMillis}/{sign}";

        /**
         * Matches ShareManagerServerInteraction.acceptShareByCode, which sends the share code in
         * its body map.
         */
        String acceptShareByCode = "/v3/deviceShare/acceptShareByCode/{timeMillis}/{sign}";

        /**
         * ShareManagerServerInteraction.delSharedRecByAdmin posts to this path to remove a device
         * from another account.
         */
        String delSharedDevice = "/v3/deviceShare/delSharedDevice/{timeMillis}/{sign}";

        /**
         * The constant is named createDevShareCode, but the server action in the path is
         * getShareCode.
         */
        String createDevShareCode = "/v3/deviceShare/getShareCode/{timeMillis}/{sign}";

        /**
         * ShareManagerServerInteraction.decodeDevShareCode posts here to turn a share code back
         * into device information.
         */
        String decodeDevShareCode = "/v3/deviceShare/decodeShareCode/{timeMillis}/{sign}";

        /**
         * Matches ShareManagerServerInteraction.getSharedDeviceList.
         */
        String getSharedDeviceList = "/v3/deviceShare/getSharedDeviceList/{timeMillis}/{sign}";

        /**
         * Points to selPrivilege. ShareManagerServerInteraction.searchCanSharePrivileges uses the
         * same path.
         */
        String searchCanSharePrivileges = "/v3/deviceShare/selPrivilege/{timeMillis}/{sign}";

        /**
         * ShareManagerServerInteraction.delSharedRecByMember posts here, as opposed to
         * delSharedDevice used from the sharing side.
         */
        String delRecDevice = "/v3/deviceShare/delRecDevice/{timeMillis}/{sign}";

        /**
         * Points to selRecShare. ShareManagerServerInteraction.getShareRecInfo calls this path
         * with no request body.
         */
        String queryRecShareList = "/v3/deviceShare/selRecShare/{timeMillis}/{sign}";

        /**
         * The constant is named queryDevShareList, but the path is recShareUserList.
         * ShareManagerServerInteraction.queryDevShareList uses the same literal.
         */
        String queryDevShareList = "/v3/deviceShare/recShareUserList/{timeMillis}/{sign}";

    }

    /**
     * 场景
     */
    interface Sense {
        /**
         * The scene entries from here through stopAllScene share the /v3/viot/scenario/scene
         * prefix. Entries without that prefix in this group point at other services.
         */
        String createScene = "/v3/viot/scenario/scene/createScene/{timeMillis}/{sign}";

        /**
         * Lists scenes through the getSceneList action.
         */
        String getSenseList = "/v3/viot/scenario/scene/getSceneList/{timeMillis}/{sign}";

        /**
         * 一键场景设备列表
         */
        String getObjectListForApp = "/v3//object/getObjectListForApp/{timeMillis}/{sign}";

        /**
         * Reads a single scene through getScene, unlike getSenseList, which lists them.
         */
        String queryScene = "/v3/viot/scenario/scene/getScene/{timeMillis}/{sign}";

        /**
         * Runs a one-click scene through the oneClick action, separate from startScene below.
         */
        String startOneClickScene = "/v3/viot/scenario/scene/oneClick/{timeMillis}/{sign}";

        /**
         * Saves changes to an existing scene. Creating one goes through createScene.
         */
        String updateScene = "/v3/viot/scenario/scene/updateScene/{timeMillis}/{sign}";

        /**
         * Together with stopScene it forms a start and stop pair on the same service prefix.
         */
        String startScene = "/v3/viot/scenario/scene/startScene/{timeMillis}/{sign}";

        /**
         * Stops one scene. stopAllScene stops every scene of a group through stopGroupScenes.
         */
        String stopScene = "/v3/viot/scenario/scene/stopScene/{timeMillis}/{sign}";

        /**
         * This path is under /v3/device, not the scene service. Together with addDeviceToRoom here
         * and Device.removeDeviceFromRoom, it covers device and room membership.
         */
        String moveDeviceToRoom = "/v3/device/moveDeviceToRoom/{timeMillis}/{sign}";

        /**
         * 生成设备编号
         */
        String getDeviceNo = "/v3/virtual/device/genDeviceNo/{timeMillis}/{sign}";

        /**
         * 生成用于添加的秘钥
         */
        String getInviteKey = "/v3/user/getKey/{timeMillis}/{sign}";

        /**
         * 添加家庭
         */
        String addUserGroup = "/v3/userGroup/addUserGroup/{timeMillis}/{sign}";

        /**
         * 删除家庭
         */
        String deleteUserGroup = "/v3/userGroup/delUserGroup/{timeMillis}/{sign}";

        /**
         * 获取设备产品Id json
         */
        String getDeviceType = "/v3/deviceType/getDeviceType/{timeMillis}/{sign}";
        /**
         * 获取图标
         */
        String getIconAndColor = "/v3/sceneIcon/getIconList/{timeMillis}/{sign}";

        /**
         * The constant is named updateSceneOrder, but it posts to setDefaultSceneOrder.
         */
        String updateSceneOrder = "/v3/viot/scenario/scene/setDefaultSceneOrder/{timeMillis}/{sign}";

        /**
         * Deletes a scene on the same prefix as createScene and updateScene.
         */
        String deleteScene = "/v3/viot/scenario/scene/deleteScene/{timeMillis}/{sign}";

        /**
         * 设置默认一键场景
         */
        String switchDefaultScene = "/v3/viot/scenario/scene/switchDefaultScene/{timeMillis}/{sign}";
        /**
         * 通用添加设备接口
         */
        String addDevice = "/v3/device/addDevice/{timeMillis}/{sign}";
        /**
         * 将设备添加到房间
         */
        String addDeviceToRoom = "/v3/device/addDeviceToRoom/{timeMillis}/{sign}";
        /**
         * 解析邀请秘钥
         */
        String decodeInviteKey = "/v3/user/decodeKey/{timeMillis}/{sign}";
        /**
         * 分页获取用户列表
         */
        String getUserListByPage = "/v3/user/getUserListByPage/{timeMillis}/{sign}";
        /**
         * 更新家庭
         */
        String updateUserGroup = "/v3/userGroup/updateUserGroup/{timeMillis}/{sign}";
        /**
         * 停止家庭下的全部场景
         */
        String stopAllScene = "/v3/viot/scenario/scene/stopGroupScenes/{timeMillis}/{sign}";

        /**
         * 分页获取设备类型列表
         */
        String getDeviceTypeListByPageForApp = "/v3/deviceType/getDeviceTypeListByPageForApp/{timeMillis}/{sign}";

    }

    /**
     * 门锁
     */
    interface DoorLock {
        /**
         * 新增或更新门锁信息
         */
        String updateOrInsertDoorLockInfo = "/v3/doorLockInfo/insertOrUpdateDoorLockInfo/{timeMillis}/{sign}";

        /**
         * Unlock methods are managed through the unlockInfo service. This entry inserts a new one,
         * while the following entries update, delete, sync, generate and page them.
         */
        String addBleDoorLockUnlockWay = "/v3/unlockInfo/insertUnlockInfo/{timeMillis}/{sign}";

        /**
         * Changes an existing unlock entry. Adding one goes through addBleDoorLockUnlockWay.
         */
        String updateBleDoorLockUnlockWay = "/v3/unlockInfo/updateUnlockInfo/{timeMillis}/{sign}";

        /**
         * Removes an unlock entry through deleteUnlockInfo.
         */
        String deleteBleDoorLockUnlockWay = "/v3/unlockInfo/deleteUnlockInfo/{timeMillis}/{sign}";

        /**
         * Posts to syncUnlockInfo on the same service as the add, update and delete entries.
         */
        String syncBleDoorLockUnlockWay = "/v3/unlockInfo/syncUnlockInfo/{timeMillis}/{sign}";

        /**
         * Asks the server to generate an unlock password through generateUnlockPwd.
         */
        String createUnlockPwd = "/v3/unlockInfo/generateUnlockPwd/{timeMillis}/{sign}";

        /**
         * Pages through unlock entries with getListByPage, so the caller supplies paging data in
         * the request.
         */
        String getBleDoorLockUnlockWayByPage = "/v3/unlockInfo/getListByPage/{timeMillis}/{sign}";

        /**
         * A single path covers both adding and updating the admin password, so callers do not pick
         * between two endpoints.
         */
        String addOrUpdateAdminPwd = "/v3/unlockInfo/addOrUpdateAdminPwd/{timeMillis}/{sign}";

        /**
         * This is the read counterpart of addOrUpdateAdminPwd.
         */
        String getAdminPwd = "/v3/unlockInfo/getAdminPwd/{timeMillis}/{sign}";

        /**
         * 获取或更新设备固件版本信息
         */
        String getOrUpdateDevVersion = "/v3/device/getOrUpdateFirmwareVersion/{timeMillis}/{sign}";

        /**
         * 获取门锁信息
         */
        String getDoorLockInfo = "/v3/doorLockInfo/selOne/{timeMillis}/{sign}";

        /**
         * 获取钥匙组（蓝牙门锁）
         */
        String getKeyGroupFromServer = "/v3/unlockInfo/getKeyPair/{timeMillis}/{sign}";

        /**
         * 保存蓝牙锁操作日志
         */
        String saveDoorLockLogLists = "/v3/deviceOpnLog/saveDoorLockLog/{timeMillis}/{sign}";

        /**
         * Lists door lock logs through listDoorLockLog. This is the read side of
         * saveDoorLockLogLists.
         */
        String getDoorLockLogLists = "/v3/deviceOpnLog/listDoorLockLog/{timeMillis}/{sign}";

        /**
         * Deletes door lock logs through delDoorLockLog on the same deviceOpnLog service.
         */
        String deleteDoorLockLogLists = "/v3/deviceOpnLog/delDoorLockLog/{timeMillis}/{sign}";

        /**
         * Posts to the deviceYear service, which inserts or updates in one call. It is not under
         * doorLockInfo or unlockInfo.
         */
        String updateDeviceBaseYear = "/v3/deviceYear/addOrUpdateDeviceYear/{timeMillis}/{sign}";
    }
}
