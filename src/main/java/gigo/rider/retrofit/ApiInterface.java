/*
 * Declares the Retrofit calls that post a ride request to api/user/send/request as a form-encoded
 * body, with the X-Requested-With and Authorization headers given on each call. Both methods hit
 * the same endpoint and send the same fields, except that the card form adds card_id. Callers
 * therefore pick the method by payment mode. Each returns Call<ResponseBody>, the raw reply,
 * because the Retrofit built by RetrofitClient adds no converter, so the JSON must be parsed by
 * the caller. The parameter order is the contract with callers: swapping two String arguments
 * still compiles but sends each value under the other field name.
 */
package gigo.rider.retrofit;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The ride request, paid in cash or otherwise (the card form has card_id too).
 */
public interface ApiInterface {

    /**
     * Cash form: each argument is sent under the field named in its annotation. Retrofit leaves
     * out a field or header whose value is null, so a null schedule, promocode or someone value is
     * dropped from the body entirely, while an empty string is sent as an empty field.
     */
    @FormUrlEncoded
    @POST("api/user/send/request")
    Call<ResponseBody> sendCashRequestAPI(@Header("X-Requested-With") String requestedWith,
                                          @Header("Authorization") String authorization,
                                          @Field("s_latitude") String sourceLatitude,
                                          @Field("s_longitude") String sourceLongitude,
                                          @Field("d_latitude") String destinationLatitude,
                                          @Field("d_longitude") String destinationLongitude,
                                          @Field("s_address") String sourceAddress,
                                          @Field("d_address") String destinationAddress,
                                          @Field("service_type") String serviceType,
                                          @Field("distance") String distance,
                                          @Field("schedule_date") String scheduleDate,
                                          @Field("schedule_time") String scheduleTime,
                                          @Field("payment_mode") String paymentMode,
                                          @Field("use_wallet") String useWallet,
                                          @Field("seat") String seat,
                                          @Field("category") String category,
                                          @Field("rental_hours") String rentalHours,
                                          @Field("promocode_id") String promocodeId,
                                          @Field("someone_name") String someoneName,
                                          @Field("someone_mobile") String someoneMobile,
                                          @Field("someone_email") String someoneEmail);

    /**
     * Card form: the cash form's arguments with card_id inserted after useWallet, so every later
     * argument moves one place; a call written in the cash form's order does not fit this method.
     */
    @FormUrlEncoded
    @POST("api/user/send/request")
    Call<ResponseBody> sendCardRequestAPI(@Header("X-Requested-With") String requestedWith,
                                          @Header("Authorization") String authorization,
                                          @Field("s_latitude") String sourceLatitude,
                                          @Field("s_longitude") String sourceLongitude,
                                          @Field("d_latitude") String destinationLatitude,
                                          @Field("d_longitude") String destinationLongitude,
                                          @Field("s_address") String sourceAddress,
                                          @Field("d_address") String destinationAddress,
                                          @Field("service_type") String serviceType,
                                          @Field("distance") String distance,
                                          @Field("schedule_date") String scheduleDate,
                                          @Field("schedule_time") String scheduleTime,
                                          @Field("payment_mode") String paymentMode,
                                          @Field("use_wallet") String useWallet,
                                          @Field("card_id") String cardId,
                                          @Field("seat") String seat,
                                          @Field("category") String category,
                                          @Field("rental_hours") String rentalHours,
                                          @Field("promocode_id") String promocodeId,
                                          @Field("someone_name") String someoneName,
                                          @Field("someone_mobile") String someoneMobile,
                                          @Field("someone_email") String someoneEmail);
}
