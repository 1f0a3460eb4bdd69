/*
 * Declares the app's server calls as a Retrofit interface with Gson converting each JSON reply
 * into its bean. Callers get the single instance from getInstance, build the full address
 * themselves, and then enqueue or execute the returned Call. Most calls are GETs whose whole
 * request sits in the URL. Login and password change send their encoded parameter as form field p.
 * Calls that send files post a MultipartBody built by the caller.
 */
package ttlq.juta.net.netjutattlqstudent.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;
import ttlq.juta.net.netjutattlqstudent.R;
import ttlq.juta.net.netjutattlqstudent.bean.AliPayBean;
import ttlq.juta.net.netjutattlqstudent.bean.EnterClassBean;
import ttlq.juta.net.netjutattlqstudent.bean.FbkcBean;
import ttlq.juta.net.netjutattlqstudent.bean.GetAddressBean;
import ttlq.juta.net.netjutattlqstudent.bean.GetAllKcLbWskBean;
import ttlq.juta.net.netjutattlqstudent.bean.GetMsgListBean;
import ttlq.juta.net.netjutattlqstudent.bean.GetPersonalXxBean;
import ttlq.juta.net.netjutattlqstudent.bean.GetPldBean;
import ttlq.juta.net.netjutattlqstudent.bean.GetSCLbtBean;
import ttlq.juta.net.netjutattlqstudent.bean.GetSpXxxxBean;
import ttlq.juta.net.netjutattlqstudent.bean.GetTjLsBean;
import ttlq.juta.net.netjutattlqstudent.bean.GetXfscCpflBean;
import ttlq.juta.net.netjutattlqstudent.bean.GetXfscListBean;
import ttlq.juta.net.netjutattlqstudent.bean.GkkBean;
import ttlq.juta.net.netjutattlqstudent.bean.GkkLbtBean;
import ttlq.juta.net.netjutattlqstudent.bean.HistoryTxBean;
import ttlq.juta.net.netjutattlqstudent.bean.InsertQuestionBean;
import ttlq.juta.net.netjutattlqstudent.bean.JgTeacherBean;
import ttlq.juta.net.netjutattlqstudent.bean.JqkcBean;
import ttlq.juta.net.netjutattlqstudent.bean.KctcBean;
import ttlq.juta.net.netjutattlqstudent.bean.KjqkBean;
import ttlq.juta.net.netjutattlqstudent.bean.KjqkBean2;
import ttlq.juta.net.netjutattlqstudent.bean.KsfszBean;
import ttlq.juta.net.netjutattlqstudent.bean.LbtBean;
import ttlq.juta.net.netjutattlqstudent.bean.LoginBean;
import ttlq.juta.net.netjutattlqstudent.bean.LxbsBean;
import ttlq.juta.net.netjutattlqstudent.bean.LxfwBean;
import ttlq.juta.net.netjutattlqstudent.bean.LxjzBean;
import ttlq.juta.net.netjutattlqstudent.bean.LxsxBean;
import ttlq.juta.net.netjutattlqstudent.bean.LxydBean;
import ttlq.juta.net.netjutattlqstudent.bean.ModifyPasswordBean;
import ttlq.juta.net.netjutattlqstudent.bean.MusicLibraryBean;
import ttlq.juta.net.netjutattlqstudent.bean.MsgBean;
import ttlq.juta.net.netjutattlqstudent.bean.OrderJBean;
import ttlq.juta.net.netjutattlqstudent.bean.OrgBean;
import ttlq.juta.net.netjutattlqstudent.bean.PersonalDetailsBean;
import ttlq.juta.net.netjutattlqstudent.bean.SaveKcBean;
import ttlq.juta.net.netjutattlqstudent.bean.SclbBean;
import ttlq.juta.net.netjutattlqstudent.bean.SendPhoneCodeBean;
import ttlq.juta.net.netjutattlqstudent.bean.SkypBean;
import ttlq.juta.net.netjutattlqstudent.bean.StuKclbBean;
import ttlq.juta.net.netjutattlqstudent.bean.StuOrderBean;
import ttlq.juta.net.netjutattlqstudent.bean.StuTeacBean;
import ttlq.juta.net.netjutattlqstudent.bean.WxPayBean;
import ttlq.juta.net.netjutattlqstudent.bean.WxPayGkkBean;
import ttlq.juta.net.netjutattlqstudent.bean.XfBean;
import ttlq.juta.net.netjutattlqstudent.bean.XxkcjlBean;
import ttlq.juta.net.netjutattlqstudent.bean.YhjBean;
import ttlq.juta.net.netjutattlqstudent.bean.YjfkBean;
import ttlq.juta.net.netjutattlqstudent.bean.ZkcBean;

/** The app's server calls; every method takes the full URL (SystemDatas.GetService_URL(key) + Base64 param [+ SystemDatas.data]);
 *  a call that carries a password sends its Base64 param as the form field p of a POST body instead. */
public interface HelloWordModel {
    /**
     * The first caller's context fixes the base address; contexts passed later are not used.
     */
    static HelloWordModel getInstance(Context context) {
        return Holder.get(context);
    }

    /**
     * Holds the lazily built proxy that every caller shares.
     */
    final class Holder {
        private static HelloWordModel instance;

        /**
         * synchronized, so two screens asking at once still build only one instance.
         */
        static synchronized HelloWordModel get(Context context) {
            if (instance == null) {
                // The application context is used, so the shared instance holds no screen.
                // Retrofit requires a base URL; an absolute @Url replaces it, and a relative one
                // would resolve against it.
                instance = new Retrofit.Builder()
                        .baseUrl(context.getApplicationContext().getString(R.string.server_url))
                        .addConverterFactory(GsonConverterFactory.create())
                        // the screens' callbacks touch views: answer on the main thread
                        .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                        .build().create(HelloWordModel.class);
            }
            return instance;
        }
    }

    @GET Call<FbkcBean> addAddress(@Url String url);
    /**
     * Many calls share FbkcBean; Gson fills the fields that bean declares and ignores any other
     * JSON fields.
     */
    @GET Call<FbkcBean> addPubclass(@Url String url);
    @GET Call<FbkcBean> addTjKcXX(@Url String url);
    /**
     * aliPay and aliPayGkk both return AliPayBean, and wxPay and wxPayGkk return WxPayBean and
     * WxPayGkkBean; each pair is reached through a different URL.
     */
    @GET Call<AliPayBean> aliPay(@Url String url);
    @GET Call<AliPayBean> aliPayGkk(@Url String url);
    @GET Call<FbkcBean> buyScWp(@Url String url);
    @GET Call<FbkcBean> deleteKc(@Url String url);
    @GET Call<FbkcBean> deleteSkyp(@Url String url);
    @GET Call<EnterClassBean> enterClass(@Url String url);
    @GET Call<GetAddressBean> getAddress(@Url String url);
    @GET Call<GetAllKcLbWskBean> getAllKcLbWsk(@Url String url);
    @GET Call<OrgBean> getAllOrg(@Url String url);
    @GET Call<GetPldBean> getCompanList(@Url String url);
    @GET Call<GkkBean> getGkkData(@Url String url);
    @GET Call<GkkLbtBean> getGkkLbtData(@Url String url);
    @GET Call<HistoryTxBean> getHistoryTx(@Url String url);
    @GET Call<JgTeacherBean> getJgTeacher(@Url String url);
    @GET Call<JqkcBean> getJqkcData(@Url String url);
    @GET Call<KctcBean> getKctc(@Url String url);
    @GET Call<KjqkBean> getKjqk(@Url String url);
    @GET Call<KjqkBean2> getKjqk2(@Url String url);
    @GET Call<KsfszBean> getKsfsz(@Url String url);
    @GET Call<LbtBean> getLbtData(@Url String url);
    @FormUrlEncoded @POST Call<LoginBean> getLoginData(@Url String url, @Field("p") String p);
    @GET Call<LxbsBean> getLxbs(@Url String url);
    @GET Call<LxfwBean> getLxfw(@Url String url);
    @GET Call<LxjzBean> getLxjz(@Url String url);
    @GET Call<LxsxBean> getLxsx(@Url String url);
    @GET Call<LxydBean> getLxyd(@Url String url);
    @GET Call<MsgBean> getMsg(@Url String url);
    @GET Call<MusicLibraryBean> getMusicLibrary(@Url String url);
    @GET Call<GetMsgListBean> getMsgList(@Url String url);
    @GET Call<OrderJBean> getOrderJ(@Url String url);
    @GET Call<PersonalDetailsBean> getPersonalDetailsData(@Url String url);
    @GET Call<GetPersonalXxBean> getPersonalXx(@Url String url);
    @GET Call<SendPhoneCodeBean> getPhoneCode_register(@Url String url);
    @GET Call<SclbBean> getSclb(@Url String url);
    @GET Call<GetSCLbtBean> getSCLbt(@Url String url);
    @GET Call<SkypBean> getSkyp(@Url String url);
    @GET Call<GetSpXxxxBean> getSpXxxx(@Url String url);
    @GET Call<StuKclbBean> getStuKclb(@Url String url);
    @GET Call<StuOrderBean> getStuOrder(@Url String url);
    @GET Call<StuTeacBean> getStuTeac(@Url String url);
    @GET Call<GetTjLsBean> getTjLs(@Url String url);
    @GET Call<XfBean> getXf(@Url String url);
    @GET Call<GetXfscCpflBean> getXfscCpfl(@Url String url);
    @GET Call<GetXfscListBean> getXfscList(@Url String url);
    @GET Call<XxkcjlBean> getXxkcjlData(@Url String url);
    @GET Call<YhjBean> getYhj(@Url String url);
    @GET Call<ZkcBean> getZkc(@Url String url);
    @POST Call<FbkcBean> insertgGrxx(@Url String url, @Body MultipartBody body);
    @GET Call<YjfkBean> insertKjqk(@Url String url);
    @GET Call<FbkcBean> insertMeetId(@Url String url);
    @GET Call<FbkcBean> insertQueEnd(@Url String url);
    @GET Call<InsertQuestionBean> insertQuestion(@Url String url);
    @GET Call<YjfkBean> insertXxph(@Url String url);
    @GET Call<YjfkBean> insertYjfk(@Url String url);
    /**
     * Works like getLoginData: the URL is the address, and the encoded parameter goes in field p.
     */
    @FormUrlEncoded @POST Call<ModifyPasswordBean> modifyPassword(@Url String url, @Field("p") String p);
    /**
     * saveCourserecord, saveOfflieJl and uploadSkyp share the multipart form of insertgGrxx and
     * each return FbkcBean.
     */
    @POST Call<FbkcBean> saveCourserecord(@Url String url, @Body MultipartBody body);
    @GET Call<SaveKcBean> saveKc(@Url String url);
    @POST Call<FbkcBean> saveOfflieJl(@Url String url, @Body MultipartBody body);
    @GET Call<FbkcBean> startKc(@Url String url);
    @GET Call<FbkcBean> stuYyTeachKc(@Url String url);
    @GET Call<FbkcBean> updateXsKc(@Url String url);
    @GET Call<FbkcBean> uploadKjqk(@Url String url);
    @POST Call<FbkcBean> uploadSkyp(@Url String url, @Body MultipartBody body);
    @GET Call<FbkcBean> uploadXxph(@Url String url);
    @GET Call<WxPayBean> wxPay(@Url String url);
    /**
     * A Call<T> fails in onFailure for network or conversion errors; an HTTP error code still
     * reaches onResponse with no body.
     */
    @GET Call<WxPayGkkBean> wxPayGkk(@Url String url);
}
