/*
 * Drives the reward-video ads through the scripts' ChannelSDK calls and checks the status and
 * content that each show request answers.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class AdTest extends GameTest {
    /**
     * The fields of the 140100 request that sets up the ads; the first test sends them first
     * without a TT slot id, then with one.
     */
    private static final String KEYS = "\"action\":140100,\"wmAppId\":\"tt-app\",\"toponAppId\":\"a\",\"toponAppSec\":\"s\","
            + "\"toponPlacementId\":\"p\"";

    /** The statuses that the scripts get for one call, in order. */
    private static String statuses(String request, int answers) throws Exception {
        // scripts returns everything since the game started, so the count before the call marks
        // where this call's answers begin: with 2 before and 2 answers, it waits for 4 and reads
        // items 2 and 3.
        int before = scripts(0).size();
        ChannelSDK.callCommonPlatform(request);
        List<String> scripts = scripts(before + answers);
        StringBuilder statuses = new StringBuilder();
        for (String script : scripts.subList(before, scripts.size())) {
            JSONObject answer = answer(script);
            statuses.append(answer.getInt("status")).append(':').append(answer.getString("content")).append(';');
        }
        return statuses.toString();
    }

    @Test
    public void rewardVideosPlayToTheAwardOnceLoaded() throws Exception {
        // Without a TT slot id nothing loads, so a TT show answers "loading".
        statuses("{" + KEYS + "}", 0);
        assertEquals("5:rewardVideoAd loading;", statuses("{\"action\":140200,\"type\":2}", 1));

        statuses("{" + KEYS + ",\"wmSlotId\":\"slot\"}", 0);
        // The load is only posted: type 2 reads 0 until the main looper runs, then 1.
        assertEquals(0, AdUtil.getInstance().isVideoLoaded(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AdUtil.getInstance().isVideoLoaded(2));
        assertEquals("2:TT rewardVideoAd show;0:rewardVideoAd complete;", statuses("{\"action\":140200,\"type\":2}", 2));

        // The same setup request also loaded the Topon video, type 4.
        assertEquals(1, AdUtil.getInstance().isVideoLoaded(4));
        assertEquals("2:Topon rewardVideoAd show;0:Topon rewardVideoAd complete;",
                statuses("{\"action\":140200,\"type\":4}", 2));
    }

    @Test
    public void showAnswersErrorsForBadTypes() throws Exception {
        assertEquals(1, AdUtil.getInstance().isVideoLoaded(1));
        assertEquals(0, AdUtil.getInstance().isVideoLoaded(3));
        // A request without a type answers status 3 at once.
        assertEquals("3:rewardVideoAd error param;", statuses("{\"action\":140200}", 1));
        // Types 1 and 3 answer nothing: the next answer is type 9's.
        statuses("{\"action\":140200,\"type\":1}", 0);
        statuses("{\"action\":140200,\"type\":3}", 0);
        assertEquals("3:rewardVideoAd no type:9;", statuses("{\"action\":140200,\"type\":9}", 1));
    }
}
