package app.network;

import app.data.model.BlockedNumbersResponse;
import app.data.model.ContactsResponse;
import app.data.model.ProfileResponse;

import l.n0.b_2;
import l.n0.d_2;
import l.n0.l_2;

/**
 * Paths resolve against RetrofitClient's base URL, which ends in a slash. The quoted names are the
 * keys the server receives.
 */
public interface WhoCallerApi {

    @d_2
    @l_2("whoCaller/user_blocklist.php")
    l.d_2<BlockedNumbersResponse> fetchBlocklist(@b_2("login_no") String phoneHash);

    @d_2
    @l_2("whoCaller/search_user.php")
    l.d_2<ContactsResponse> searchUser(@b_2("mobile_no") String phoneHash, @b_2("name") String name);

    @d_2
    @l_2("whoCaller/callerDetails.php")
    l.d_2<ProfileResponse> getCallerDetails(@b_2("number") String phoneNumber,@b_2("login_no") String loginNo);


    @d_2
    @l_2("whoCaller/block_number.php")
    l.d_2<BlockedNumbersResponse> blockNumber(@b_2("mobile_no") String mobileNo, @b_2("blocked_no") String callerNumber);

}
