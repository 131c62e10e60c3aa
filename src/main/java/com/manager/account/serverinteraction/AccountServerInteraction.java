/*
 * Declares a Retrofit POST to /qr/authorize that authorizes a PC login. The uuid and appKey
 * headers, the version, timestamp and signature in the path, and userId and token as query
 * parameters make up the request.
 */
package com.manager.account.serverinteraction;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The appId argument is sent under the appKey header. The timeStamp and sign arguments fill the
 * timeMillis and secret path slots.
 */
public interface AccountServerInteraction {

    /**
     * 校验二维码以登录PC端
     */
    @POST("/qr/authorize/{version}/{timeMillis}/{secret}.rs")
    Call<ResponseBody> checkQrCodeForPcLogin(@Header(value = "uuid") String uuid, @Header(value = "appKey") String appId,
                                             @Path(value = "version") String version,
                                             @Path(value = "timeMillis") String timeStamp,
                                             @Path(value = "secret") String sign,
                                             @Query("userId") String userId,
                                             @Query("token") String token);
}
