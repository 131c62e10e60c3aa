/*
 * Declares Retrofit calls for device sharing against two styles of endpoint. Calls tagged
 * urlname:rsserver use relative paths ending in .rs, which resolve against the base URL path.
 * Their version, timestamp and signature go in the path and their data as query parameters. Calls
 * tagged urlname: jlinkserver use absolute /v3/deviceShare paths resolved from the host root, with
 * only timestamp and signature in the path and a HashMap sent as the body. That body is encoded by
 * the converter set on the Retrofit instance. Each method returns an unexecuted Call of raw
 * ResponseBody, so nothing is sent until execute or enqueue, and callers parse the reply
 * themselves.
 */
package com.manager.account.serverinteraction;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ShareManagerServerInteraction {

    /**
     * 从分享中添加设备
     */
    @Headers("urlname:rsserver")
    @POST("mdshareadd2/{version}/{timeMillis}/{secret}.rs")
    Call<ResponseBody> addDevFromShared(@Path(value = "version") String version, @Path(value = "timeMillis") String timeStamp, @Path(value = "secret") String sign,
                                        @Query("shareUuid") String devId,
                                        @Query("acceptId") String acceptId,
                                        @Query("powers") String devName,
                                        @Query("permissions") String deviceType);

    /**
     * 获取其他用户分享给自己的设备列表
     */
    @Headers("urlname:rsserver")
    @POST("mdsharelist/{version}/{timeMillis}/{secret}.rs")
    Call<ResponseBody> getOtherShareDevList(@Path(value = "version") String version, @Path(value = "timeMillis") String timeStamp, @Path(value = "secret") String sign);

    /**
     * 获取我分享的用户列表
     */
    @Headers("urlname:rsserver")
    @POST("mdsharemylist/{version}/{timeMillis}/{secret}.rs")
    Call<ResponseBody> getMyShareUserList(@Path(value = "version") String version, @Path(value = "timeMillis") String timeStamp, @Path(value = "secret") String sign, @Query("shareUuid") String devId);

    /**
     * 获取自己分享的设备信息
     */
    @Headers("urlname:rsserver")
    @POST("mdsharemylist/{version}/{timeMillis}/{secret}.rs")
    Call<ResponseBody> getMySharedDevList(@Path(value = "version") String version, @Path(value = "timeMillis") String timeStamp, @Path(value = "secret") String sign);

    /**
     * 搜索用户，设备分享时，想查看所列出用户的时候，可搜索用户
     */
    @Headers("urlname:rsserver")
    @POST("usersearch/{version}/{timeMillis}/{secret}.rs")
    Call<ResponseBody> userQuery(@Path(value = "version") String version,
                                 @Path(value = "timeMillis") String timeStamp,
                                 @Path(value = "secret") String sign,
                                 @Query("search") String search);

    /**
     * 接收或拒绝分享
     */
    @Headers("urlname: jlinkserver")
    @POST("/v3/deviceShare/acceptOrRefuse/{timeMillis}/{sign}")
    Call<ResponseBody> acceptOrRefuseShare(@Path(value = "timeMillis") String timeStamp, @Path(value = "sign") String sign, @Body HashMap<String, Object> map);

    /**
     * 通过分享码接受分享
     */
    @Headers("urlname: jlinkserver")
    @POST("/v3/deviceShare/acceptShareByCode/{timeMillis}/{sign}")
    Call<ResponseBody> acceptShareByCode(@Path(value = "timeMillis") String timeStamp, @Path(value = "sign") String sign, @Body HashMap<String, Object> map);

    /**
     * 接受共享设备
     */
    @Headers("urlname:rsserver")
    @POST("mdshareaccept/{version}/{timeMillis}/{secret}.rs")
    Call<ResponseBody> accpetShare(@Path(value = "version") String version, @Path(value = "timeMillis") String timeStamp, @Path(value = "secret") String sign, @Query("devId") String devId);

    /**
     * 拒绝共享设备
     */
    @Headers("urlname:rsserver")
    @POST("mdsharerefuse/{version}/{timeMillis}/{secret}.rs")
    Call<ResponseBody> rejectShare(@Path(value = "version") String version, @Path(value = "timeMillis") String timeStamp, @Path(value = "secret") String sign, @Query("devId") String devId);


    /**
     * 移除被添加到其他账号中的设备
     */
    @Headers("urlname: jlinkserver")
    @POST("/v3/deviceShare/delSharedDevice/{timeMillis}/{sign}")
    Call<ResponseBody> delSharedRecByAdmin(@Path(value = "timeMillis") String timeStamp, @Path(value = "sign") String sign, @Body HashMap<String, Object> map);

    /**
     * 查询设备的分享用户列表
     */
    @Headers("urlname: jlinkserver")
    @POST("/v3/deviceShare/recShareUserList/{timeMillis}/{sign}")
    Call<ResponseBody> queryDevShareList(@Path(value = "timeMillis") String timeStamp, @Path(value = "sign") String sign, @Body HashMap<String, Object> map);

    /**
     * 成员删除收到的分享设备
     */
    @Headers("urlname: jlinkserver")
    @POST("/v3/deviceShare/delRecDevice/{timeMillis}/{sign}")
    Call<ResponseBody> delSharedRecByMember(@Path(value = "timeMillis") String timeStamp, @Path(value = "sign") String sign, @Body HashMap<String, Object> map);

    /**
     * 分享设备
     */
    @Headers("urlname: jlinkserver")
    @POST("/v3/deviceShare/shareDevice/{timeMillis}/{sign}")
    Call<ResponseBody> shareDevice(@Path(value = "timeMillis") String timeStamp, @Path(value = "sign") String sign, @Body HashMap<String, Object> map);

    /**
     * 搜索可以被分享的权限
     */
    @Headers("urlname: jlinkserver")
    @POST("/v3/deviceShare/selPrivilege/{timeMillis}/{sign}")
    Call<ResponseBody> searchCanSharePrivileges(@Path(value = "timeMillis") String timeStamp, @Path(value = "sign") String sign, @Body HashMap<String, Object> map);

    /**
     * 搜索 分享码里的设备信息
     */
    @Headers("urlname: jlinkserver")
    @POST("/v3/deviceShare/decodeShareCode/{timeMillis}/{sign}")
    Call<ResponseBody> decodeDevShareCode(@Path(value = "timeMillis") String timeStamp, @Path(value = "sign") String sign, @Body HashMap<String, Object> map);

    /**
     * 生成分享二维码
     */
    @Headers("urlname: jlinkserver")
    @POST("/v3/deviceShare/getShareCode/{timeMillis}/{sign}")
    Call<ResponseBody> createDevShareCode(@Path(value = "timeMillis") String timeStamp, @Path(value = "sign") String sign, @Body HashMap<String, Object> map);

    /**
     * 搜索分享者设备列表
     */
    @Headers("urlname: jlinkserver")
    @POST("/v3/deviceShare/getSharedDeviceList/{timeMillis}/{sign}")
    Call<ResponseBody> getSharedDeviceList(@Path(value = "timeMillis") String timeStamp, @Path(value = "sign") String sign, @Body HashMap<String, Object> map);

    /**
     * 获取收到的分享信息
     */
    @Headers("urlname: jlinkserver")
    @POST("/v3/deviceShare/selRecShare/{timeMillis}/{sign}")
    Call<ResponseBody> getShareRecInfo(@Path(value = "timeMillis") String timeStamp, @Path(value = "sign") String sign);

    /**
     * 分享设备
     */
    @Headers("urlname:rsserver")
    @POST("mdshareadd/{version}/{timeMillis}/{secret}.rs")
    Call<ResponseBody> shareDev(@Path(value = "version") String version, @Path(value = "timeMillis") String timeStamp, @Path(value = "secret") String sign,
                                @Query("shareUuid") String mShareUuid,
                                @Query("acceptId") String acceptId,
                                @Query("powers") String devName,
                                @Query("permissions") String deviceType);

    /**
     * 设备权限转换
     */
    @Headers("urlname:rsserver")
    @POST("mdsharesetpermission/{version}/{timeMillis}/{secret}.rs")
    Call<ResponseBody> setSharePermission(@Path(value = "version") String version, @Path(value = "timeMillis") String timeStamp, @Path(value = "secret") String sign,
                                          @Query("shareId") String devId,
                                          @Query("permissions") String acceptId);

    /**
     * 取消分享
     */
    @Headers("urlname:rsserver")
    @POST("mdsharedel/{version}/{timeMillis}/{secret}.rs")
    Call<ResponseBody> cancelShare(@Path(value = "version") String version, @Path(value = "timeMillis") String timeStamp, @Path(value = "secret") String sign, @Query("devId") String devId);

}
