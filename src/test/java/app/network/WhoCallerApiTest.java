/*
 * Runs the caller-lookup endpoints of StubServer through the app's Retrofit client and response
 * models, covering block toggling, caller details and search. Each test starts a fresh server and
 * then builds the API from RetrofitClient. Most calls run synchronously with execute(); one uses
 * enqueue and pumps the main looper so its callback can run. The user-number argument is null
 * throughout.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.data.model.BlockedNumber;
import app.data.model.BlockedNumbersResponse;
import app.data.model.ContactRecord;
import app.data.model.ContactsResponse;
import app.data.model.ProfileResponse;
import app.data.model.UserProfile;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubserver.StubServer;

/**
 * The whoCaller endpoints of the stand-in server, driven through the app's own Retrofit client
 * and models. The user's own number is null, as PrefsHelper.getPhone() returns it here.
 */
@RunWith(RobolectricTestRunner.class)
public class WhoCallerApiTest {

    private StubServer server;
    private WhoCallerApi api;

    @Before
    public void setUp() {
        // Started before each test and stopped after it in tearDown, so every test gets its own
        // running server.
        server = StubServer.start();
        api = RetrofitClient.getRetrofit().create(WhoCallerApi.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void blockingTogglesTheNumberInBlocklistAndCallerDetails() throws Exception {
        // Blocked in the +91 form; the fetched blocklist then holds the ten-digit form
        // "9876543210", and caller details for that form report block status "1".
        BlockedNumbersResponse blocked = api.blockNumber(null, "+919876543210").execute().body();
        assertEquals("1", blocked.getStatus());
        assertEquals("Blocked", blocked.getMessage());
        assertTrue(blockedNumbers().contains("9876543210"));
        UserProfile profile = api.getCallerDetails("9876543210", null).execute().body().getData().get(0);
        assertEquals("Asha Verma", profile.getName());
        assertEquals("1", profile.getBlockStatus());

        // The same call on an already blocked number toggles it back and answers "Unblocked". It
        // is sent here without the prefix and still matches the earlier entry.
        BlockedNumbersResponse unblocked = api.blockNumber(null, "9876543210").execute().body();
        assertEquals("1", unblocked.getStatus());
        assertEquals("Unblocked", unblocked.getMessage());
        // After unblocking, the number must be gone from the blocklist and caller details must
        // report block status "0".
        assertTrue(!blockedNumbers().contains("9876543210"));
        assertEquals("0", api.getCallerDetails("9876543210", null).execute().body().getData().get(0).getBlockStatus());
    }

    @Test
    public void unknownNumberIsRefusedOnTheMainThread() throws Exception {
        // One-element arrays let the anonymous callback hand its body and its looper back to the
        // test method.
        final ProfileResponse[] answer = new ProfileResponse[1];
        final Looper[] callbackLooper = new Looper[1];
        api.getCallerDetails("5550001111", null).enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                callbackLooper[0] = Looper.myLooper();
                answer[0] = response.body();
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                // A transport failure fails the test at once instead of leaving answer empty until
                // the polling loop runs out.
                throw new AssertionError(t);
            }
        });
        // Polls up to 500 rounds of 10 ms, about 5 seconds, idling the main looper each round so
        // the callback Retrofit posts there can run. It stops as soon as a body arrives.
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Proves the callback ran on the main looper and not on a network thread.
        assertSame(Looper.getMainLooper(), callbackLooper[0]);
        assertEquals("0", answer[0].getStatus());
        assertEquals("Number not registered", answer[0].getMessage());
        // An unregistered number comes back with status "0", a message and a null data list.
        assertNull(answer[0].getData());
    }

    @Test
    public void searchMatchesNameOrNumber() throws Exception {
        // A name fragment finds exactly one record, and that record also carries the image file
        // name.
        List<ContactRecord> byName = api.searchUser(null, "meera").execute().body().getData();
        assertEquals(1, byName.size());
        assertEquals("9988776655", byName.get(0).getMobileNumber());
        assertEquals("meera.png", byName.get(0).getProfileImage());

        // A partial number also matches exactly one record.
        List<ContactRecord> byNumber = api.searchUser(null, "9123456").execute().body().getData();
        assertEquals(1, byNumber.size());
        assertEquals("Ravi Kumar", byNumber.get(0).getName());

        // No match gives status "0" with a message rather than a success with an empty list.
        ContactsResponse none = api.searchUser(null, "nobody").execute().body();
        assertEquals("0", none.getStatus());
        assertNotNull(none.getMessage());
    }

    /**
     * Returns the blocked numbers from the blocklist endpoint, asserting along the way that every
     * entry carries block status "1".
     */
    private List<String> blockedNumbers() throws Exception {
        List<String> numbers = new ArrayList<>();
        for (BlockedNumber b : api.fetchBlocklist(null).execute().body().getData()) {
            assertEquals("1", b.getBlockStatus());
            numbers.add(b.getBlockedNo());
        }
        return numbers;
    }
}
