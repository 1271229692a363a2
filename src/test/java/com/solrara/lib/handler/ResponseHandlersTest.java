/*
 * Feeds JSON answers straight into the onSuccess and onFailure callbacks of
 * MyAsyncHttpResponseHandler and MBAsyncHttpResponseHandler. Whatever reaches the
 * OnJsonResultListener is recorded in got as an "S:value" or "F:code:message" string. The test
 * also checks BaseErrorCode's message lookup and toasts, and that login errors remove the stored
 * user from BaseDbHelper, with the static conflict flag affecting when a toast appears.
 */
package com.solrara.lib.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.solrara.lib.BaseDbHelper;
import com.solrara.lib.interfaces.OnJsonResultListener;
import com.solrara.lib.utils.BaseErrorCode;
import com.solrara.lib.vo.RegionVo;
import com.solrara.lib.vo.TokenVo;
import com.solrara.lib.vo.UserVo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The two response handlers' rules and BaseErrorCode's messages and logout. */
@RunWith(RobolectricTestRunner.class)
public class ResponseHandlersTest {

  /**
   * Shared by every listener from listener(). last() reads the newest entry, so each assertion
   * must directly follow the call it checks.
   */
  private final List<String> got = new ArrayList<>();

  private <T> OnJsonResultListener<T> listener() {
    return new OnJsonResultListener<T>() {
      @Override
      public void onSuccess(T vo, JSONObject response) {
        // For a list result only the first RegionVo's name is recorded. Other values are
        // concatenated into the string, so a null value is recorded as "S:null".
        got.add("S:" + (vo instanceof List ? ((List<RegionVo>) vo).get(0).name : vo));
      }

      @Override
      public void onFailure(int errorCode, String msg) {
        got.add("F:" + errorCode + ":" + msg);
      }
    };
  }

  private String last() {
    return got.get(got.size() - 1);
  }

  @Test
  public void myHandlerTakesStatusOneAsSuccessAndOtherwiseTheStatus() throws Exception {
    MyAsyncHttpResponseHandler<String> text = new MyAsyncHttpResponseHandler<>(listener(), String.class);
    // status 1 means success, and data is passed on as the value.
    text.onSuccess(200, null, new JSONObject("{status:1,data:'abc'}"));
    assertEquals("S:abc", last());
    // Any other status fails with that status as the code, and the message is taken from info
    // rather than message.
    text.onSuccess(200, null, new JSONObject("{status:-5,message:'m',info:'i',data:''}"));
    assertEquals("F:-5:i", last());
    // A status of 1 with no data fails with code -1, and so does a null response.
    text.onSuccess(200, null, new JSONObject("{status:1}"));
    assertTrue(last().startsWith("F:-1:"));
    text.onSuccess(200, null, null);
    assertTrue(last().startsWith("F:-1:"));
    // A user is stored first so that its removal by the handler built with true can be seen when
    // -101 comes back.
    BaseDbHelper.getInstance().saveVo(UserVo.class, new UserVo());
    new MyAsyncHttpResponseHandler<>(listener(), String.class, true)
        .onSuccess(200, null, new JSONObject("{status:-101,data:''}"));
    assertEquals("F:-101:", last());
    assertNull(BaseDbHelper.getInstance().getUserVo());
    // HTTP failures report the status code with an empty message, through either onFailure
    // overload.
    text.onFailure(404, null, "gone", new Exception());
    assertEquals("F:404:", last());
    text.onFailure(500, null, new Exception(), null);
    assertEquals("F:500:", last());

    OnJsonResultListener<RegionVo> region = new OnJsonResultListener<RegionVo>() {
      @Override
      public void onSuccess(RegionVo vo, JSONObject response) {
        got.add("S:" + vo.name);
      }

      @Override
      public void onFailure(int errorCode, String msg) {
      }
    };
    new MyAsyncHttpResponseHandler<>(region, RegionVo.class).onSuccess(200, null, new JSONObject("{status:1,data:{name:'x'}}"));
    assertEquals("S:x", last());
    // A null listener: the call only has to return without throwing.
    new MyAsyncHttpResponseHandler<>(null, String.class).onSuccess(200, null, new JSONObject("{status:1,data:''}"));
  }

  @Test
  public void mbHandlerWalksItsAnswerShapes() throws Exception {
    MBAsyncHttpResponseHandler<String> text = new MBAsyncHttpResponseHandler<>(listener(), String.class);
    // Each pair is an answer and its expected record. A token answer succeeds with an empty value
    // and is stored as a TokenVo. isSuccess true or '1' passes results on as JSON text, with an
    // empty array giving null. isSuccess false gives -1 with a message or -2 without one, a status
    // is passed through as the code, and returncode passes the whole answer. {} succeeds with
    // null, info alone fails with -1, and an unknown shape fails with -1 and no message.
    String[][] cases = {
        {"{access_token:'tk',expires_in:7200}", "S:"},
        {"{isSuccess:true,results:[{name:'a'}]}", "S:[{\"name\":\"a\"}]"},
        {"{isSuccess:'1',results:[]}", "S:null"},
        {"{isSuccess:false,message:'bad'}", "F:-1:bad"},
        {"{isSuccess:false}", "F:-2:"},
        {"{status:-103}", "F:-103:"},
        {"{returncode:'0'}", "S:{\"returncode\":\"0\"}"},
        {"{}", "S:null"},
        {"{info:'i'}", "F:-1:i"},
        {"{other:1}", "F:-1:"},
    };
    for (String[] c : cases) {
      text.onSuccess(200, null, new JSONObject(c[0]));
      // The answer is used as the assertion message, so a failure names its case.
      assertEquals(c[0], c[1], last());
    }
    // Read back after the loop to show that the first case stored its access_token.
    assertEquals("tk", ((TokenVo) BaseDbHelper.getInstance().getVo(TokenVo.class, TokenVo.class)).access_token);

    MBAsyncHttpResponseHandler<List<RegionVo>> list =
        new MBAsyncHttpResponseHandler<>(listener(), new TypeToken<List<RegionVo>>() {}.getType());
    list.onSuccess(200, null, new JSONObject("{isSuccess:true,results:[{name:'a'}]}"));
    assertEquals("S:a", last());
    list.onSuccess(200, null, new JSONObject("{isSuccess:true,results:[1]}"));
    assertTrue(last().startsWith("F:-1:"));
    list.onSuccess(200, null, null);
    assertTrue(last().startsWith("F:-1:"));

    // errcode 40004 in a 401 body maps to -103 with a login-timeout text. Any other failure maps
    // to -2 with no message.
    text.onFailure(401, null, "{\"errcode\":40004}", new Exception());
    assertEquals("F:-103:登录已超时，请稍后再重试!", last());
    text.onFailure(500, null, "oops", new Exception());
    assertEquals("F:-2:", last());
    text.onFailure(500, null, new Exception(), null);
    assertEquals("F:-2:", last());
  }

  @Test
  public void errorCodesToastAndLogoutIsSilentTheFirstTime() {
    // Known codes map to fixed texts, and an unknown code such as 77 gives a prefix followed by
    // the code.
    assertEquals("验证码验证错误!", BaseErrorCode.getCodeMsg(-102));
    assertEquals("未知错误:77", BaseErrorCode.getCodeMsg(77));

    Context context = RuntimeEnvironment.getApplication();
    // Both calls toast the code's own text: -2 with a null message, and -1 with the literal string
    // "null".
    BaseErrorCode.showErrorMsg(context, -2, null);
    assertEquals("网络错误，请稍后重试!", ShadowToast.getTextOfLatestToast());
    BaseErrorCode.showErrorMsg(context, -1, "null");
    assertEquals("解析数据失败，请重试!", ShadowToast.getTextOfLatestToast());
    assertEquals(2, ShadowToast.shownToastCount());

    // conflict is static and keeps its value between calls. After resetting it to false, -103
    // removes the user and shows one toast.
    BaseErrorCode.conflict = false;
    BaseDbHelper.getInstance().saveVo(UserVo.class, new UserVo());
    BaseErrorCode.showErrorMsg(context, -103, "请重新登录");
    assertNull(BaseDbHelper.getInstance().getUserVo());
    assertEquals(3, ShadowToast.shownToastCount());

    BaseDbHelper.getInstance().saveVo(UserVo.class, new UserVo());
    // Called again without a reset, -101 still removes the user and toasts the message it was
    // given.
    BaseErrorCode.showErrorMsg(context, -101, "again");
    assertNull(BaseDbHelper.getInstance().getUserVo());
    assertEquals(4, ShadowToast.shownToastCount());
    assertEquals("again", ShadowToast.getTextOfLatestToast());

    // After another reset, -101 with a null message removes the user but adds no toast. The next
    // call, with an empty message, adds one toast showing the default login-expired text.
    BaseErrorCode.conflict = false;
    BaseDbHelper.getInstance().saveVo(UserVo.class, new UserVo());
    BaseErrorCode.showErrorMsg(context, -101, null);
    assertNull(BaseDbHelper.getInstance().getUserVo());
    assertEquals(4, ShadowToast.shownToastCount());
    BaseErrorCode.showErrorMsg(context, -101, "");
    assertEquals(5, ShadowToast.shownToastCount());
    assertEquals("登录失效,请重新登录!", ShadowToast.getTextOfLatestToast());
  }
}
