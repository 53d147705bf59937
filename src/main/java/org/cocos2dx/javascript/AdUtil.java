/*
 * Shows rewarded video ads from two ad networks for the script layer and answers each request
 * through ChannelSDK.adCallback. initSDK reads both networks' keys from one JSON string and sets
 * up each in turn. The TT network loads an ad once its init callback succeeds, while Topon
 * preloads at once. isVideoLoaded and showAd pick the network by a numeric type, where 2 is TT and
 * 4 is Topon. Each network keeps a play-status field that its listener sets while the ad plays. On
 * close that status decides between the award and close statuses, and a new ad is then loaded for
 * the next show.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.json.JSONObject;

public class AdUtil implements TTAdNative.RewardVideoAdListener {
    private static String TAG = "ADUtil";

    /**
     * These values go into the request object's status field through ChannelSDK.adCallback; no
     * code in this class sends 4.
     */
    public static final int AD_STATUS_AWARD = 0; // 领取
    public static final int AD_STATUS_CLOSE = 1; // 关闭
    public static final int AD_STATUS_PLAY = 2; // 播放开始
    public static final int AD_STATUS_ERROR = 3; // 播放错误
    public static final int AD_STATUS_LOADING = 5; // 加载中

    private boolean debug = false;
    /**
     * Created on the first getInstance call and never reset by this class, so ad state carries
     * over between script requests.
     */
    private static AdUtil _instance = null;
    private Activity _Activity = null;
    /**
     * Request from the latest showAd call; the Topon listener is built once in initToponAd, so it
     * reports play, close and award against this field rather than a captured request.
     */
    private JSONObject _sendbackObj = null;
    private String mUserId;

    // 穿山甲部分
    private boolean isInitTT = false;
    // 0: 未播放, 1: 播放中, 2: 播放完成/奖励已验证
    private int mttVideoStatus = 0;
    private TTAdManager mTTAdManager;
    private TTAdNative mTTAdNative;
    private String wmAppId;
    private String wmSlotId;
    /**
     * Set true only by a cache callback; together with a non-null mttRewardVideoAd it marks a TT
     * ad as ready to show.
     */
    private boolean mTTAdVideoLoaded;
    private TTRewardVideoAd mttRewardVideoAd;

    // Topon部分
    private boolean isInitToponAd = false;
    // 0: 未播放, 1: 播放中, 2: 播放完成/已奖励
    private int mToponVideoStatus = 0;
    private ATRewardVideoAd mToponRewardVideoAd;
    private String toponAppId;
    private String toponAppSec;
    private String toponPlacementId;
    /**
     * 1 while a showToponAd call waits for a load to finish, so the load callback shows the ad and
     * a failed load reports an error; 0 otherwise.
     */
    private int toponLoadedAutoPlay = 0;

    private AdUtil() {
    }

    /**
     * Lazy creation without locking; the callers in ChannelSDK reach it from a UI-thread runnable.
     */
    public static AdUtil getInstance() {
        if (_instance == null) {
            _instance = new AdUtil();
        }
        return _instance;
    }

    public void initSDK(Activity act, String actionJson) {
        _Activity = act;
        // The two networks are set up in separate try blocks, so a bad key or SDK failure in one
        // still lets the other initialize; missing keys become empty strings through optString.
        try {
            // 穿山甲参数获取
            JSONObject obj = new JSONObject(actionJson);
            mUserId = obj.optString("userId");
            wmAppId = obj.optString("wmAppId");
            wmSlotId = obj.optString("wmSlotId");
            Log.i(TAG, " --- TTAd ver:" + TTAdSdk.getAdManager().getSDKVersion());
            initTTAd();
        } catch (Exception e) {
            Log.i(TAG, " init TTAd error:" + e.getMessage());
            e.printStackTrace();
        }
        try {
            // Topon参数获取
            JSONObject obj = new JSONObject(actionJson);
            toponAppId = obj.optString("toponAppId");
            toponAppSec = obj.optString("toponAppSec");
            toponPlacementId = obj.optString("toponPlacementId");
            initToponAd();
        } catch (Exception e) {
            Log.i(TAG, " init Topon error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    // ---------穿山甲SDK------------//
    private void initTTAd() {
        Log.i(TAG, "--- initTTAD isInitTT=" + isInitTT);
        // isInitTT turns true only inside success(), and isTTAdLoaded calls back here while it is
        // false.
        if (!this.isInitTT) {
            final Context context = _Activity.getApplicationContext();
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(wmAppId) // 穿山甲appid
                    .appName("a")
                    .titleBarTheme(1)
                    .debug(debug)
                    .directDownloadNetworkType(new int[] { 4, 3 })
                    .supportMultiProcess(true).build(), new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            mTTAdManager = TTAdSdk.getAdManager();
                            mTTAdManager.requestPermissionIfNecessary(context);
                            mTTAdNative = mTTAdManager.createAdNative(_Activity);
                            isInitTT = true;
                            loadTTAd(); // 成功后直接加载一次广告
                        }

                        @Override
                        public void fail(int code, String msg) {
                            Log.e(TAG, "TTAdinit err: " + code + msg);
                        }
                    });

        }
    }

    /*
     * 公开供client调用
     */
    public int isVideoLoaded(int type) {
        // Returns 1 when the given type can be shown now. Example: type 2 with a cached TT ad
        // gives 1, but with none it gives 0 and starts a load through isTTAdLoaded; type 3 and
        // unknown types give 0.
        int state = 0;
        switch (type) {
        case 1:
            state = 1; // 始终可用
            break;
        case 2:
            state = isTTAdLoaded() ? 1 : 0; // 穿山甲广告
            break;
        case 3:
            state = 0;
            break;
        case 4:
            state = isToponAdLoaded() ? 1 : 0; // Topon广告
        default:
            break;
        }
        Log.i(TAG, "isVideoLoaded: " + state);
        return state;
    }

    /*
     * 公开供client调用
     */
    public void showAd(JSONObject obj) {
        int adtype = 0;
        try {
            // Kept for the Topon listener, which reports its results against the stored request.
            _sendbackObj = obj;
            // getInt throws when type is missing or not a number, which lands in the catch below
            // and reports AD_STATUS_ERROR.
            adtype = obj.getInt("type");
            switch (adtype) {
            // Types 1 and 3 send no reply here.
            case 1:
                break;
            case 2:
                showTTAd(obj);
                break;
            case 3:
                break;
            case 4:
                showToponAd(obj);
                break;
            default:
                ChannelSDK.adCallback(obj, AD_STATUS_ERROR, "rewardVideoAd no type:" + adtype);
                break;
            }
        } catch (Exception e) {
            MyLog.i(">>>>>> showAd err :" + e.getMessage());
            ChannelSDK.adCallback(obj, AD_STATUS_ERROR, "rewardVideoAd error param");
        }

    }
    // 穿山甲广告
    public boolean isTTAdLoaded() {
        // The manager and native loader are set only by the TT init success callback; until then
        // this retries init and reports not loaded.
        if (isInitTT && null != mTTAdManager && null != mTTAdNative) {
            // Needs both the ad object and the cached flag; otherwise a fresh load starts and this
            // returns false, so each not-ready check restarts loading.
            if (!mTTAdVideoLoaded || null == mttRewardVideoAd) {
                loadTTAd();
                return false;
            } else {
                return true;
            }
        } else {
            initTTAd();
        }
        return false;
    }

    public void showTTAd(final JSONObject obj) {
        // A not-ready check also starts a load, so the script can retry after the LOADING reply.
        if (!isTTAdLoaded()) {
            ChannelSDK.adCallback(obj, AD_STATUS_LOADING, "rewardVideoAd loading");
            return;
        }
        // Reset for each show so a previous ad's completion cannot grant an award on this close.
        mttVideoStatus = 0;
        mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                mttVideoStatus = 1;
                SDKTools.sdkLog("TT rewardVideoAd show");
                ChannelSDK.adCallback(obj, AD_STATUS_PLAY, "TT rewardVideoAd show");
            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdClose() {
                SDKTools.sdkLog("TT rewardVideoAd close:" + mttVideoStatus);
                // Status 2 is set by onVideoComplete or a verified reward; any other value on
                // close reports a plain close without reward.
                if (2 != mttVideoStatus) {
                    ChannelSDK.adCallback(obj, AD_STATUS_CLOSE, "rewardVideoAd close");
                } else {
                    // 关闭后，判断播放结束得播放状态，执行奖励逻辑
                    ChannelSDK.adCallback(obj, AD_STATUS_AWARD, "rewardVideoAd complete");
                }
                // Preloads the next ad so a later show can start at once.
                loadTTAd();
            }

            @Override
            public void onVideoComplete() {
                mttVideoStatus = 2;
                SDKTools.sdkLog("TT rewardVideoAd complete");
            }

            @Override
            public void onVideoError() {
                SDKTools.sdkLog("TT rewardVideoAd error");
                ChannelSDK.adCallback(obj, AD_STATUS_ERROR, "TT rewardVideoAd error");
                loadTTAd();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode,
                    String errorMsg) {
                if (rewardVerify) {
                    // A failed verification leaves the status unchanged, so a completed video
                    // still awards on close.
                    mttVideoStatus = 2;
                }
                SDKTools.sdkLog("TT rewardVideoAd onRewardVerify");
            }

            @Override
            public void onSkippedVideo() {
                SDKTools.sdkLog("TT rewardVideoAd skip");
                ChannelSDK.adCallback(obj, AD_STATUS_CLOSE, "TT rewardVideoAd skip");
                loadTTAd();
            }
        });
        mttRewardVideoAd.showRewardVideoAd(SysUtil.getActivity());
        // The shown ad is dropped so isTTAdLoaded reports not ready and reloads until the next
        // cache callback.
        mttRewardVideoAd = null;
    }

    public void loadTTAd() {
        Log.i(TAG, " loadTTAd: ");
        // Both ready markers are cleared first, so nothing reports ready until the new load's
        // callbacks set them again.
        mTTAdVideoLoaded = false;
        mttRewardVideoAd = null;

        // 请求广告
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(wmSlotId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(mUserId) // 用户id
                .setOrientation(1) // 期望视频的播放方向
                .setAdLoadType(TTAdLoadType.PRELOAD)// 设置广告拉取方式为预加载
                .build();
        // This object is the load listener; results arrive in onError, onRewardVideoAdLoad and the
        // two onRewardVideoCached overloads below.
        mTTAdNative.loadRewardVideoAd(adSlot, this);
    }

    @Override
    public void onError(int code, String message) {
        // Only logs; the ready markers stay cleared, so the next isTTAdLoaded call starts another
        // load.
        SDKTools.sdkLog("TT rewardVideoAd loadError:" + message);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        SDKTools.sdkLog("TT rewardVideoAd info loaded");
        // The ad object can arrive before its video is cached; readiness still needs
        // mTTAdVideoLoaded.
        mttRewardVideoAd = ad;
    }

    @Override
    public void onRewardVideoCached() {
        SDKTools.sdkLog("TT rewardVideoAd video cached");
        // Unlike the other overload this one stores no ad and relies on onRewardVideoAdLoad having
        // set it.
        mTTAdVideoLoaded = true;
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ad) {
        SDKTools.sdkLog("TT rewardVideoAd video cached");
        mttRewardVideoAd = ad;
        mTTAdVideoLoaded = true;
    }

    // ---------Topon------------//
    public void initToponAd() {
        // ATSDK.init runs on every call; only creating the ad object and its listener is guarded
        // by isInitToponAd.
        final Context cxt = _Activity.getApplicationContext();
        ATSDK.init(cxt, toponAppId, toponAppSec);
        ATSDK.setNetworkLogDebug(debug);
        ATSDK.integrationChecking(cxt);
        Log.i(TAG, "--- Topon init. isInitToponAd=" + isInitToponAd + " sdk ver:" + ATSDK.getSDKVersionName());
        if (isInitToponAd) {
            return;
        }
        // Also fetches the TT manager and requests permissions with the application context,
        // replacing mTTAdManager.
        mTTAdManager = TTAdSdk.getAdManager();
        mTTAdManager.requestPermissionIfNecessary(cxt);
        mToponRewardVideoAd = new ATRewardVideoAd(_Activity, toponPlacementId);
        mToponRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.i(TAG, "Topon onRewardedVideoAdLoaded autoplay:" + toponLoadedAutoPlay
                        + " isAdReady=" + mToponRewardVideoAd.isAdReady());
                // Only a show that found no ready ad sets this flag, so background preloads do not
                // play on their own.
                if (toponLoadedAutoPlay == 1) {
                    mToponRewardVideoAd.show(_Activity);
                }
            }
            @Override
            public void onRewardedVideoAdFailed(AdError errorCode) {
                Log.i(TAG, "Topon onRewardedVideoAdFailed error:" + errorCode.printStackTrace());
                // Only a load that a show waits on answers; a background preload fails silently.
                if (toponLoadedAutoPlay == 1) {
                    ChannelSDK.adCallback(_sendbackObj, AD_STATUS_ERROR, "Topon rewardVideoAd err");
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                Log.i(TAG, "Topon onRewardedVideoAdPlayStart:\n" + entity.toString());
                // Setting 1 at play start also clears a 2 left from the previous ad.
                mToponVideoStatus = 1;
                ChannelSDK.adCallback(_sendbackObj, AD_STATUS_PLAY, "Topon rewardVideoAd show");
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                Log.i(TAG, "Topon onRewardedVideoAdPlayEnd:\n" + entity.toString());
                mToponVideoStatus = 2;
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                Log.i(TAG, "Topon onRewardedVideoAdPlayFailed error:" + errorCode.printStackTrace());
                ChannelSDK.adCallback(_sendbackObj, AD_STATUS_ERROR, "Topon rewardVideoAd err");
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                Log.i(TAG, "Topon onRewardedVideoAdClosed:\n"+mToponVideoStatus+"\n" +  entity.toString());
                // Status 2 comes from onRewardedVideoAdPlayEnd or onReward; closing before either
                // reports a plain close.
                if (2 == mToponVideoStatus) {
                    ChannelSDK.adCallback(_sendbackObj, AD_STATUS_AWARD, "Topon rewardVideoAd complete");
                } else {
                    ChannelSDK.adCallback(_sendbackObj, AD_STATUS_CLOSE, "Topon rewardVideoAd close");
                }
                // The autoplay flag is cleared before the preload so the next loaded ad waits for
                // a show request.
                toponLoadedAutoPlay = 0;
                loadToponAd();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                Log.i(TAG, "Topon onRewardedVideoAdPlayClicked:\n" + entity.toString());
            }

            @Override
            public void onReward(ATAdInfo entity) {
                Log.i(TAG, "onReward:\n" + entity.toString());
                mToponVideoStatus = 2;
            }
        });
        // Initial preload with autoplay off; isInitToponAd is set last, and later calls return
        // early above.
        toponLoadedAutoPlay = 0;
        loadToponAd();
        isInitToponAd = true;
    }

    public void loadToponAd() {
        // Needs mToponRewardVideoAd, which only initToponAd creates.
        mToponRewardVideoAd.load();
    }

    public boolean isToponAdLoaded() {
        // Unlike isTTAdLoaded this check starts no load; loads happen at init, after a close and
        // in showToponAd.
        if (isInitToponAd && null != mToponRewardVideoAd) {
            if (mToponRewardVideoAd.isAdReady()) {
                return true;
            }
        }
        return false;
    }

    public void showToponAd(final JSONObject obj) {
        Log.i(TAG, "Topon show ad: isAdReady=" + mToponRewardVideoAd.isAdReady());
        // Example: once the init preload finishes, isAdReady is true and the ad shows at once; if
        // nothing is ready, it loads and the load callback shows it because the flag is then 1.
        if (mToponRewardVideoAd.isAdReady()) {
            mToponRewardVideoAd.show(_Activity);
            toponLoadedAutoPlay = 0;
        } else {
            // 未就绪时先加载，加载完成后自动播放
            loadToponAd();
            toponLoadedAutoPlay = 1;
        }
    }

    public void onResume() {
    }

}
