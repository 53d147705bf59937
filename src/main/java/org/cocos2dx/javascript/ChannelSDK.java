/*
 * Bridges JSON requests from the script layer to native login and ad code and sends results back.
 * callCommonPlatform parses each request on the UI thread and dispatches by its numeric action.
 * Answers go through callCommonPlatformCallback, which posts them to the GL thread for
 * JSAdapter.nativeChannelCallback under the name commonPlatformCallback. Login results return
 * through wxLoginCallback and qqLoginCallback as action 210100 objects. Ad results return through
 * adCallback, which adds status and content to the original request.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class ChannelSDK {

    /**
     * Default WeChat app id for login when a request carries no appid.
     */
    public static String wxAppID = "YOUR_WX_APP_ID"; // 平台方的申请的微信 appid
    /**
     * Read by QQEntryActivity when it creates the Tencent instance.
     */
    public static String qqAppID = "YOUR_QQ_APP_ID"; // 平台方的申请的QQ appid

    // 登录结果回调封装
    public static void wxLoginCallback(int ret, String code) {
        JSONObject sendback = new JSONObject();
        try {
            sendback.put("action", 210100);
            sendback.put("type", 1);
            sendback.put("code", code);
            sendback.put("ret", ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("wxLogin", "--- wx login cb ret: " + sendback.toString());
        callCommonPlatformCallback(sendback.toString());
    }

    /**
     * Same reply shape with type 2; QQEntryActivity passes ret 0 on success, 1 on error and 2 on
     * cancel.
     */
    public static void qqLoginCallback(int ret, String code) {
        JSONObject sendback = new JSONObject();
        try {
            sendback.put("action", 210100);
            sendback.put("type", 2);
            sendback.put("code", code);
            sendback.put("ret", ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("qqLogin", "--- qq login cb ret: " + sendback.toString());
        callCommonPlatformCallback(sendback.toString());
    }

    public static void startAuth(final String data) {
        MyLog.i(">>>>>> Java startAuth data: " + data);
        SysUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    new JSONObject(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Forwards the data unchanged to the script layer on the GL thread under the name
     * authCallback.
     */
    public static void authCallback(final String data) {
        SysUtil.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                MyLog.i(">>>>>>authCallback data:" + data);
                JSAdapter.nativeChannelCallback("authCallback", data);
            }
        });
    }

    public static void startPay(final String data) {
        MyLog.i(">>>>>>Java startPay data: " + data);
        SysUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    new JSONObject(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void payCallback(final String data) {
        SysUtil.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                MyLog.i(">>>>>>ChannelSDK payCallback data :" + data);
                JSAdapter.nativeChannelCallback("payCallback", data);
            }
        });
    }

    /**
     * Writes status and content into the caller's own object, so the reply keeps the request's
     * fields such as type. An empty msg is replaced by a fixed text, and a null obj or msg throws
     * into the empty catch, so nothing is sent.
     */
    public static void adCallback(final JSONObject obj, final int state, final String msg) {
        SysUtil.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    obj.put("status", state);
                    obj.put("content", msg.isEmpty() ? "show end and award." : msg);
                    callCommonPlatformCallback(obj.toString());
                } catch (Exception e) {
                }
            }
        });
    }

    public static void callCommonPlatform(final String data) {
        MyLog.i(">>>>>> callCommonPlatform:" + data);
        SysUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(data);
                    int action = obj.optInt("action");
                    switch (action) {
                    case 100000:
                        int status = obj.optInt("status");
                        break;

                    case 140100:
                        // Passes the whole request string so initSDK can read the network keys
                        // from it.
                        AdUtil.getInstance().initSDK(SysUtil.getActivity(), data);
                        break;
                    case 140200:
                        AdUtil.getInstance().showAd(obj);
                        break;

                        // 登录
                    case 210100: {
                        int typeCode = 0;
                        if (obj.has("type")) {
                            typeCode = obj.optInt("type");
                        }
                        // The request may override the WeChat app id; an empty id skips the login
                        // without a reply.
                        if (typeCode == 1) // 微信类型
                        {
                            String pApp = ChannelSDK.wxAppID;
                            if (obj.has("appid")) {
                                pApp = obj.optString("appid");
                            }
                            if (!pApp.isEmpty()) {
                                Log.i("wxlogin", pApp);
                                IWXAPI api = WXAPIFactory.createWXAPI(AppActivity.getContext(),
                                        pApp, true);
                                api.registerApp(pApp); // 将该app注册到微信
                                // When WeChat is not installed, no auth request is sent and no
                                // reply is made here.
                                if (api != null && api.isWXAppInstalled()) {
                                    SendAuth.Req req = new SendAuth.Req();
                                    req.scope = "snsapi_userinfo";
                                    req.state = "monsterwakeup_wechat_login";
                                    api.sendReq(req);
                                }
                            }
                        } else if (typeCode == 2) { // QQ类型
                            Intent intent = new Intent();
                            // The QQ flow runs inside QQEntryActivity, which answers through
                            // qqLoginCallback.
                            intent.setClass(SysUtil.getContext(), QQEntryActivity.class);
                            AppActivity.getContext().startActivity(intent);
                        } else {
                            // Unknown login types only get a memo in the request object and a log
                            // line.
                            obj.put("memo", "SDK_LOGIN error:undefind loginType");
                            MyLog.i("SDK_LOGIN error:undefind loginType");
                        }
                    }
                        break;
                    case 210200:
                        // Echoes the request back before clearing the stored wakeup info.
                        callCommonPlatformCallback(obj.toString());
                        SysUtil.clearWakeupInfo();
                        break;
                    case 220100:
                        // token/zid获取
                        String pid = obj.optString("pid");
                        String tokenurl = obj.optString("token_url");
                        String zid = obj.optString("zid");

                        break;
                    case 230100:
                        break;
                    default:
                        // Unknown actions are echoed back with a memo so the caller still gets an
                        // answer.
                        obj.put("memo", "SDKAction error!");
                        MyLog.i("SDKAction error!");
                        callCommonPlatformCallback(obj.toString());
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public static void callCommonPlatformCallback(final String config) {
        // Always posts to the GL thread, so replies can be sent from any thread.
        SysUtil.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                MyLog.i(">>>>>> callCommonPlatformCallback: \n" + config);
                JSAdapter.nativeChannelCallback("commonPlatformCallback", config);
            }
        });
    }

    /**
     * Synchronous variant that handles no action. A request that parses returns {"status":-1},
     * while an unparsable one throws before the put and returns {}.
     */
    public static String callCommonPlatformRet(final String data) {

        MyLog.i(">>>>>> callCommonPlatformRet:" + data);
        JSONObject ret = new JSONObject();
        try {
            new JSONObject(data).optInt("action");
            // 暂无支持同步返回的action
            MyLog.i(">>>>>>callCommonPlatformRet SDKAction error!");
            ret.put("status", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret.toString();
    }
}
