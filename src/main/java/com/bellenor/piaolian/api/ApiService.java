/*
 * Declares the backend calls for a Retrofit client: users, registration, bottles, dynamics, gifts,
 * payments, withdrawals, friends and notices. Each method is a POST whose path is resolved against
 * the base URL of the Retrofit instance that implements this interface. Most send a form-encoded
 * body built from the caller's map, uploadFile sends multipart parts, and getChargeGive,
 * getUserInfo and logoff take no arguments. Every call returns an RxJava Observable, so the
 * request is made only when it is subscribed to. Payloads mostly come wrapped in BaseResult, often
 * around BaseListResult, and some come in PiaolianListData.
 */
package com.bellenor.piaolian.api;

import com.fennovo.baselibrary.base.entity.BaseListResult;
import com.fennovo.baselibrary.base.entity.BaseResult;
import com.fennovo.baselibrary.base.entity.NullObjectData;
import com.bellenor.piaolian.entity.BalanceData;
import com.bellenor.piaolian.entity.BottleData;
import com.bellenor.piaolian.entity.CashLogsData;
import com.bellenor.piaolian.entity.ChargeData;
import com.bellenor.piaolian.entity.ChatLaunchData;
import com.bellenor.piaolian.entity.CommentData;
import com.bellenor.piaolian.entity.ConfigsData;
import com.bellenor.piaolian.entity.DynamicData;
import com.bellenor.piaolian.entity.FriendListData;
import com.bellenor.piaolian.entity.GiftData;
import com.bellenor.piaolian.entity.HomeBottleData;
import com.bellenor.piaolian.entity.HomeNewestMsgData;
import com.bellenor.piaolian.entity.LoginData;
import com.bellenor.piaolian.entity.NoticeInfoData;
import com.bellenor.piaolian.entity.PayResultData;
import com.bellenor.piaolian.entity.PiaolianListData;
import com.bellenor.piaolian.entity.PingziInfoData;
import com.bellenor.piaolian.entity.PingziReplyData;
import com.bellenor.piaolian.entity.ProfitLogsData;
import com.bellenor.piaolian.entity.RongyunData;
import com.bellenor.piaolian.entity.SystemInfoData;
import com.bellenor.piaolian.entity.UnreadCountData;
import com.bellenor.piaolian.entity.UploadFileData;
import com.bellenor.piaolian.entity.UserAgreementData;
import com.bellenor.piaolian.entity.UserInfoData;
import com.bellenor.piaolian.entity.UserPageData;
import com.bellenor.piaolian.entity.WechatData;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface ApiService {

    //用户相关
    @FormUrlEncoded
    @POST("user/login")
    Observable<BaseResult<LoginData>> userLogin(@FieldMap Map<String, String> options);

    /**
     * Each entry of the map becomes one URL-encoded form field; Retrofit rejects a map with a null
     * key or value before sending. This path is the same one that authRegister posts to, and both
     * return LoginData.
     */
    @FormUrlEncoded
    @POST("v2/auth/register")
    Observable<BaseResult<LoginData>> userRegisterSteTwo(@FieldMap Map<String, String> options);

    /**
     * Despite the StepOne name, this posts to v2/auth/getRegisterKey, and the result still arrives
     * as LoginData.
     */
    @FormUrlEncoded
    @POST("v2/auth/getRegisterKey")
    Observable<BaseResult<LoginData>> userRegisterStepOne(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("user/registerStepThree")
    Observable<BaseResult<LoginData>> userRegisterSteThree(@FieldMap Map<String, String> options);

    /**
     * The Object payload leaves the response's data untyped, so callers get no typed fields beyond
     * the BaseResult wrapper; every BaseResult<Object> call here works the same way.
     */
    @FormUrlEncoded
    @POST("common/feedback")
    Observable<BaseResult<Object>> feedback(@FieldMap Map<String, String> options);

    /**
     * The list wrapper sits inside BaseResult, and its elements are the nested UserPageData.Gifts
     * type rather than GiftData.
     */
    @FormUrlEncoded
    @POST("user/gifts")
    Observable<BaseResult<BaseListResult<UserPageData.Gifts>>> getGiftsWall(@FieldMap Map<String, String> options);


    /**
     * Returns PiaolianListData directly instead of wrapping it in BaseResult, the same as
     * getDynamicList, getSystemInfoList, getChargeGive and getGiftList.
     */
    @FormUrlEncoded
    @POST("user/dynamics")
    Observable<PiaolianListData<DynamicData>> getUserDynamicList(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("user/message")
    Observable<BaseResult<SystemInfoData>> getSystemInfoDetail(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("user/messages")
    Observable<PiaolianListData<SystemInfoData>> getSystemInfoList(@FieldMap Map<String, String> options);

    /**
     * Takes no arguments and has no FormUrlEncoded annotation, so the request carries no form
     * fields.
     */
    @POST("common/recharge")
    Observable<PiaolianListData<ChargeData>> getChargeGive();

    @FormUrlEncoded
    @POST("user/rechargeLogs")
    Observable<BaseResult<BaseListResult<BalanceData>>> getRechargeLogs(@FieldMap Map<String, String> options);

    /**
     * Returns PayResultData from the user/recharge path; the top-up history comes separately from
     * getRechargeLogs.
     */
    @FormUrlEncoded
    @POST("user/recharge")
    Observable<BaseResult<PayResultData>> doPay(@FieldMap Map<String, String> options);

    /**
     * The only call whose result, WechatData, is not wrapped in BaseResult or PiaolianListData.
     */
    @FormUrlEncoded
    @POST("sns/oauth2/access_token")
    Observable<WechatData> getWechatAccessToken(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("bottle")
    Observable<BaseResult<HomeBottleData>> getBottle(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("bottle/release")
    Observable<BaseResult<Object>> sendBottle(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("gift/give")
    Observable<BaseResult<Object>> sendGift(@FieldMap Map<String, String> options);


    /**
     * Sends no fields; it is the only user lookup that needs no arguments, while getUserPageData
     * takes a map.
     */
    @POST("v2/user")
    Observable<BaseResult<UserInfoData>> getUserInfo();

    @FormUrlEncoded
    @POST("user/profile")
    Observable<BaseResult<Object>> modifyProfile(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("user/resetPwd")
    Observable<BaseResult<Object>> modifyPassword(@FieldMap Map<String, String> options);

    /**
     * This first password step posts to user/mobileLogin and yields LoginData; the second step,
     * modifyPasswordStepTwo, posts to user/setPwd.
     */
    @FormUrlEncoded
    @POST("user/mobileLogin")
    Observable<BaseResult<LoginData>> modifyPasswordStepOne(@FieldMap Map<String, String> options);

    /**
     * NullObjectData is the payload type here and in completePass, where the other write calls use
     * Object.
     */
    @FormUrlEncoded
    @POST("user/setPwd")
    Observable<BaseResult<NullObjectData>> modifyPasswordStepTwo(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("user/cash")
    Observable<BaseResult<Object>> withdraw(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("user/cashLogs")
    Observable<BaseResult<BaseListResult<CashLogsData>>> getCashLogs(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("user/profitLogs")
    Observable<BaseResult<BaseListResult<ProfitLogsData>>> getProfitLogs(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("chat/launch")
    Observable<BaseResult<ChatLaunchData>> chatLaunch(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("user/getRongCloudToken")
    Observable<BaseResult<RongyunData>> getRongyunToken(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("sms/send")
    Observable<BaseResult<Object>> getSMSCode(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("common/page")
    Observable<BaseResult<UserAgreementData>> userAgreement(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("v2/user/friends")
    Observable<BaseResult<BaseListResult<FriendListData>>> getFriends(@FieldMap Map<String, String> options);


    @FormUrlEncoded
    @POST("user/addFriend")
    Observable<BaseResult<Object>> addFriend(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("user/unreadCount")
    Observable<BaseResult<UnreadCountData>> getUnreadCount(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("dynamic")
    Observable<PiaolianListData<DynamicData>> getDynamicList(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("dynamic/release")
    Observable<BaseResult<Object>> sendDynamic(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("dynamic/detail")
    Observable<BaseResult<DynamicData>> getDynamicDetail(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("dynamic/comments")
    Observable<BaseResult<BaseListResult<CommentData>>> getCommentList(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("dynamic/comment")
    Observable<BaseResult<Object>> sendComment(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("dynamic/praise")
    Observable<BaseResult<Object>> praise(@FieldMap Map<String, String> options);

    /**
     * With PartMap, each map key becomes a part name and each RequestBody supplies that part's
     * content and media type; UploadFileData holds the server's reply.
     */
    @POST("common/upload")
    @Multipart
    Observable<BaseResult<UploadFileData>> uploadFile(@PartMap Map<String, RequestBody> params);

    @FormUrlEncoded
    @POST("dynamic/cancelPraise")
    Observable<BaseResult<Object>> cancelPraise(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("gift")
    Observable<PiaolianListData<GiftData>> getGiftList(@FieldMap Map<String, String> options);

    /**
     * getNoticeList and getNoticeDetail both return a list wrapper of NoticeInfoData, so a single
     * notice arrives as a list.
     */
    @FormUrlEncoded
    @POST("v2/notice/index")
    Observable<BaseResult<BaseListResult<NoticeInfoData>>> getNoticeList(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("v2/notice/detail")
    Observable<BaseResult<BaseListResult<NoticeInfoData>>> getNoticeDetail(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("v2/auth/login")
    Observable<BaseResult<LoginData>> authLogin(@FieldMap Map<String, String> options);

    /**
     * Same path and result type as userRegisterSteTwo, so either method reaches the same endpoint.
     */
    @FormUrlEncoded
    @POST("v2/auth/register")
    Observable<BaseResult<LoginData>> authRegister(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("v2/auth/check")
    Observable<BaseResult<Object>> authCheck(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("v2/common/configs")
    Observable<BaseResult<ConfigsData>> getCommonCOnfig(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("v2/bottle/detail")
    Observable<BaseResult<BottleData>> getBottleDetail(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("v2/bottle/reply")
    Observable<BaseResult<Object>> replyBottle(@FieldMap Map<String, String> options);

    /**
     * Bottle records come back as PingziInfoData items, and gerReplies lists PingziReplyData items
     * from v2/bottle/replies.
     */
    @FormUrlEncoded
    @POST("v2/bottle/records")
    Observable<BaseResult<BaseListResult<PingziInfoData>>> getPingziInfoList(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("v2/bottle/replies")
    Observable<BaseResult<BaseListResult<PingziReplyData>>> gerReplies(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("v2/user/home")
    Observable<BaseResult<UserPageData>> getUserPageData(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("v2/user/report")
    Observable<BaseResult<Object>> jubao(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("v2/blacklist/block")
    Observable<BaseResult<Object>> addBlackList(@FieldMap Map<String, String> options);


    @FormUrlEncoded
    @POST("v2/user/setPublicGift")
    Observable<BaseResult<Object>> setPublicGift(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("v2/user/setReadMessage")
    Observable<BaseResult<Object>> setReadMessage(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("v2/user/getNewestMessage")
    Observable<BaseResult<HomeNewestMsgData>> getNewestMessage(@FieldMap Map<String, String> options);


    @FormUrlEncoded
    @POST("v2/user/deleteMsg")
    Observable<BaseResult<Object>> delMsg(@FieldMap Map<String, String> options);


    @FormUrlEncoded
    @POST("v2/user/delProfitLogs")
    Observable<BaseResult<Object>> delProfitLogs(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("v2/friend/setRemark")
    Observable<BaseResult<Object>> setRemark(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("user/delFriend")
    Observable<BaseResult<Object>> delFriend(@FieldMap Map<String, String> options);


    /**
     * Takes no arguments and sends no form fields.
     */
    @POST("v2/user/logoff")
    Observable<BaseResult<Object>> logoff();

    /**
     * Posts to dynamic/delete, beside the dynamic release, detail and comment paths; the call that
     * undoes a praise is cancelPraise.
     */
    @FormUrlEncoded
    @POST("dynamic/delete")
    Observable<BaseResult<Object>> deletePraise(@FieldMap Map<String, String> options);


    /**
     * Posts under the other_login prefix, which no other call here uses.
     */
    @FormUrlEncoded
    @POST("other_login/completePass")
    Observable<BaseResult<NullObjectData>> completePass(@FieldMap Map<String, String> options);
}
