/*
 * Checks a stored bduss with a server and applies the answer to the login state. run posts the
 * bduss and its checksum as one JSON form field, then reads status, displayname, username and uid
 * from the XML reply. It branches on status: 0 saves the names and notifies a login, and 1 may
 * clear the login and post a LoginSuccessTask, which reads info and loginManager from this task.
 * The callback runs after that branching, either on the calling thread or through the manager's
 * handler.
 */
package com.baidu.searchbox.login;

import android.util.Xml;

import android.util.Log;
import com.baidu.android.common.net.ProxyHttpClient;
import com.baidu.searchbox.util.AppUtils;
import com.baidu.searchbox.util.ConfigStore;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

class BdussValidateTask implements Runnable {

    final LoginInfo info;

    /**
     * When true, a status of 1 clears the login state and posts the logout work; when false,
     * status 1 only logs.
     */
    final boolean logoutOnInvalid;

    /**
     * May be null; when set it runs after the status is handled, whatever the status was.
     */
    final Runnable callback;

    /**
     * True runs callback on the thread that ran this task; false posts it to the login manager's
     * handler.
     */
    final boolean runDirectly;

    final LoginManager loginManager;

    BdussValidateTask(LoginManager loginManager,
            LoginInfo info, boolean logoutOnInvalid, Runnable callback,
            boolean runDirectly) {
        this.loginManager = loginManager;
        this.info = info;
        this.logoutOnInvalid = logoutOnInvalid;
        this.callback = callback;
        this.runDirectly = runDirectly;
    }

    @Override
    public void run() {
        String userName = null;
        String displayName = null;
        String userId = null;
        // The value stays -1 if the request fails, the reply is not HTTP 200, or no status tag is
        // read; -1 matches no case below, so only the callback runs.
        int statusCode = -1;

        String test = "YOUR_BDUSS_SUM_SALT" + info.bduss;
        // bduss_sum is the MD5 of a fixed prefix followed by the bduss, in lower-case hex. It is
        // sent next to the bduss.
        String bdussSum = AppUtils.toMd5(test.getBytes(), false);
        String sum = new String(bdussSum);
        JSONObject data = new JSONObject();
        try {
            data.put("bduss", info.bduss);
            data.put("bduss_sum", sum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (LoginManager.DEBUG) Log.e(LoginManager.TAG,
            "json--" + data.names());

        // The client is closed in the finally block whether the request succeeds or throws.
        ProxyHttpClient client = AppUtils.createHttpClient(loginManager.context);
        try {
            // The endpoint is looked up in ConfigStore under VALIDATE_URL_KEY.
            String imeiUrl = ConfigStore.getInstance(this.loginManager.context).getUrl(
                LoginManager.VALIDATE_URL_KEY);
            HttpPost uploader = new HttpPost(imeiUrl);

            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            // The whole JSON object travels as one url-encoded field, e.g.
            // data={"bduss":...,"bduss_sum":...}.
            nvps.add(new BasicNameValuePair("data", data.toString()));
            uploader.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));

            HttpResponse response = client.executeSafely(uploader);
            HttpEntity entity;
            // A missing response or status line, any status other than 200, or a null entity skips
            // parsing and leaves all four values at their initial state.
            if (response != null
                    && response.getStatusLine() != null
                    && response.getStatusLine().getStatusCode() == HttpURLConnection.
                    HTTP_OK
                    && (entity = response.getEntity()) != null) {
                InputStream in = entity.getContent();
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                int event = parser.getEventType(); // 首先获取当前的事件类型
                String nodeName = null;
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                    case XmlPullParser.START_TAG :
                        nodeName = parser.getName();
                        // Tag names match case-insensitively, and a repeated tag keeps its last
                        // text. A non-numeric status makes parseInt throw into the catch below, so
                        // values read before it are kept and statusCode stays -1.
                        if ("status".equalsIgnoreCase(nodeName)) {
                            statusCode = Integer.parseInt(parser.nextText());
                        } else if ("displayname".equalsIgnoreCase(nodeName)) {
                            displayName = parser.nextText();
                        } else if ("username".equalsIgnoreCase(nodeName)) {
                            userName = parser.nextText();
                        } else if ("uid".equalsIgnoreCase(nodeName)) {
                            userId = parser.nextText();
                        }
                        break;
                    }
                    event = parser.next(); // 获取下一个解析事件
                }
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client.close();
        }
        if (LoginManager.DEBUG) {
            Log.e(LoginManager.TAG, "userx--" + "statusCode: " + statusCode
                    + "displayName: " + displayName);
        }

        // Any value other than 0, 1 and 2, including -1 from a failed request, falls through with
        // no action.
        switch (statusCode) {
        case 0 :
            // Values are passed exactly as read, so a reply without a uid tag passes null for
            // login_userid.
            loginManager.saveLoginValue("login_displayname", displayName);
            loginManager.saveLoginValue("login_username", userName);
            loginManager.saveLoginValue("login_userid", userId);
            loginManager.notifyLoginStatusChanged(true, true);
            break;
        case 1 :
            if (LoginManager.DEBUG) Log.i(LoginManager.TAG, "BDUSS数据非法/未登录");
            if (this.logoutOnInvalid) {
                // Clearing happens here on this thread. The posted LoginSuccessTask then clears
                // the store, ends the SDK session and notifies logout on the handler's thread.
                loginManager.clearLoginState();
                loginManager.getHandler().post(new LoginSuccessTask(this));
            }
            break;
        case 2 :
            if (LoginManager.DEBUG) Log.i(LoginManager.TAG, "其他错误");
            break;
        }

        // When runDirectly is false, the callback is posted after LoginSuccessTask to the same
        // handler, so on a status of 1 it is queued behind the logout work. When runDirectly is
        // true, it can run before that work.
        if (this.callback != null) {
            if (this.runDirectly) {
                this.callback.run();
            } else {
                loginManager.getHandler().post(this.callback);
            }
        }
    }
}
