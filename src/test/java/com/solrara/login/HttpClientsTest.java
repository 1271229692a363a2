/*
 * Checks that UserHttpClient.login and BusinessHttpClient.likeWish pass the server's data to an
 * OnJsonResultListener, which appends either the data or code:message to answers. Each call is
 * asynchronous, so the test waits for the list to grow by one before checking the new entry. Login
 * is tried with a good password, with a wrong one, and against a server that gives every call the
 * same reply, to see what the request address holds.
 */
package com.solrara.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solrara.business.BusinessHttpClient;
import com.solrara.lib.interfaces.OnJsonResultListener;
import com.solrara.support.TestServer;

import localserver.AppServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** UserHttpClient.login and BusinessHttpClient.likeWish hand the server's data to their listeners. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientsTest {

  private final List<Object> answers = new ArrayList<>();

  private OnJsonResultListener<String> listener() {
    return new OnJsonResultListener<String>() {
      @Override
      public void onSuccess(String vo, JSONObject response) {
        answers.add(vo);
      }

      @Override
      public void onFailure(int errorCode, String msg) {
        // A failure is recorded as the code and message joined by a colon, which the
        // wrong-password check matches by prefix.
        answers.add(errorCode + ":" + msg);
      }
    };
  }

  @Test
  public void loginAndLikeWishHandOnTheServersData() throws Exception {
    AppServer server = TestServer.start();
    server.addUser("13900000011", "secret1");

    UserHttpClient.login(RuntimeEnvironment.getApplication(), "13900000011", "secret1", "", "1.0.0", "", listener());
    TestServer.waitUntil(() -> answers.size() == 1);
    assertEquals("13900000011", new JSONObject((String) answers.get(0)).getString("login_account"));

    UserHttpClient.login(RuntimeEnvironment.getApplication(), "13900000011", "wrong", "", "1.0.0", "", listener());
    TestServer.waitUntil(() -> answers.size() == 2);
    // A wrong password is reported with error code 2.
    assertTrue(((String) answers.get(1)).startsWith("2:"));

    // the password travels in the body, not in the address
    Screens.answerAll("{\"status\":2,\"message\":\"\",\"data\":\"\"}");
    UserHttpClient.login(RuntimeEnvironment.getApplication(), "13900000011", "secret1", "", "1.0.0", "", listener());
    TestServer.waitUntil(() -> answers.size() == 3);
    // lastRequest holds only the path and query, so this shows the call name is in the address and
    // the password is not.
    assertTrue(Screens.lastRequest.contains("a=login"));
    assertFalse(Screens.lastRequest.contains("secret1"));
    // Restarts the test server so that likeWish is answered by it rather than by the fixed reply.
    TestServer.start();

    BusinessHttpClient.likeWish(RuntimeEnvironment.getApplication(), listener());
    TestServer.waitUntil(() -> answers.size() == 4);
    // The served wish list has six entries.
    assertEquals(6, new JSONArray((String) answers.get(3)).length());
  }
}
