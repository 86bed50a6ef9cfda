/*
 * Declares form-encoded POST endpoints, resolved against the base URL set in RetrofitClient. They
 * fetch and add blocked numbers, search users by number and name, and load caller details. Each
 * @Field name is the form key the server receives.
 */
package app.network;

import app.data.model.BlockedNumbersResponse;
import app.data.model.ContactsResponse;
import app.data.model.ProfileResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WhoCallerApi {

    @FormUrlEncoded
    @POST("whoCaller/user_blocklist.php")
    Call<BlockedNumbersResponse> fetchBlocklist(@Field("login_no") String loginNo);

    @FormUrlEncoded
    @POST("whoCaller/search_user.php")
    Call<ContactsResponse> searchUser(@Field("mobile_no") String mobileNo, @Field("name") String name);

    @FormUrlEncoded
    @POST("whoCaller/callerDetails.php")
    Call<ProfileResponse> getCallerDetails(@Field("number") String phoneNumber,@Field("login_no") String loginNo);


    @FormUrlEncoded
    @POST("whoCaller/block_number.php")
    Call<BlockedNumbersResponse> blockNumber(@Field("mobile_no") String mobileNo, @Field("blocked_no") String callerNumber);

}
