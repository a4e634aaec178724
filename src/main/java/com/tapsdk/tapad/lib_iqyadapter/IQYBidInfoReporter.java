/*
 * Sends bidding outcomes to a fixed HTTP endpoint as JSON. reportWin and reportLoss build the
 * payload on a single background thread and translate internal bidder names into the names this
 * endpoint uses; post then sends it as a blocking POST. Both calls return before anything is sent.
 * Callers never see errors, because failures while building or sending are only logged.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 爱奇艺 bidding 结果上报
 */
class IQYBidInfoReporter {

    private static final String TAG = "IQYBidInfoReporter";

    private static final String BID_INFO_URL =
            "https://bidinfo-ssp.iqiyi.com/bid_info";

    private static final int BID_STATUS_WIN = 0;
    private static final int BID_STATUS_LOSS = 1;

    private static final int ACCESS_TYPE_SDK = 0;

    private static final int PRICE_TYPE_EXACT = 0;

    // lose_reason 默认值
    private static final int LOSE_REASON_DEFAULT = 1;

    /**
     * One worker thread runs the reports one at a time, in submission order, and keeps the
     * blocking network call off the caller's thread. Every report shares this thread, and nothing
     * here shuts it down.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * tapad 内部 dsp 名称 → 爱奇艺 dsp 名称
     */
    private static final Map<String, String> DSP_NAME_MAP = new HashMap<>();

    static {
        DSP_NAME_MAP.put("CSJ", "穿山甲");
        DSP_NAME_MAP.put("GDT", "广点通");
        DSP_NAME_MAP.put("TapADN", "taptap");
        DSP_NAME_MAP.put("IQY", "爱奇艺");
    }

    /**
     * 竞价胜出时上报，followerDsp 为第二名
     */
    static void reportWin(String requestId, String placementId,
                          int websiteId, long followerPriceCent, String followerDsp) {
        // The captured arguments are read when the task runs. A null requestId passed to
        // JSONObject.put removes the key, so the report goes out without impression_id.
        executor.execute(() -> {
            try {
                JSONObject param = new JSONObject();
                param.put("impression_id", requestId);
                param.put("ad_zone", placementId);
                param.put("access_type", ACCESS_TYPE_SDK);
                param.put("bid_status", BID_STATUS_WIN);
                param.put("website", websiteId);
                param.put("follower_dsp", mapDspName(followerDsp));
                param.put("follower_price", followerPriceCent);
                param.put("follower_price_type", PRICE_TYPE_EXACT);
                post(param);
            } catch (Exception e) {
                Log.w(TAG, "reportWin error", e);
            }
        });
    }

    /**
     * 竞价失败时上报，winnerDsp 为胜者
     * loseReason: 非正数时默认 1
     */
    static void reportLoss(String requestId, String placementId,
                           int websiteId, long winnerPriceCent, String winnerDsp,
                           int loseReason) {
        executor.execute(() -> {
            try {
                JSONObject param = new JSONObject();
                param.put("impression_id", requestId);
                param.put("ad_zone", placementId);
                param.put("access_type", ACCESS_TYPE_SDK);
                param.put("bid_status", BID_STATUS_LOSS);
                param.put("website", websiteId);
                param.put("winner_dsp", mapDspName(winnerDsp));
                param.put("winner_price", winnerPriceCent);
                param.put("winner_price_type", PRICE_TYPE_EXACT);
                // Only a positive reason passes through: 3 is sent as 3, while 0 or -2 is sent as
                // the default 1.
                param.put("lose_reason", loseReason > 0 ? loseReason : LOSE_REASON_DEFAULT);
                post(param);
            } catch (Exception e) {
                Log.w(TAG, "reportLoss error", e);
            }
        });
    }

    private static String mapDspName(String internal) {
        // A null or empty name becomes a fixed catch-all label. A known internal name is
        // translated through DSP_NAME_MAP, and any other name is sent unchanged, so "Other" stays
        // "Other".
        if (internal == null || internal.isEmpty()) return "其他";
        String mapped = DSP_NAME_MAP.get(internal);
        return mapped != null ? mapped : internal;
    }

    private static void post(JSONObject param) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(BID_INFO_URL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Connect and read are each limited to 5 seconds, so a stalled server cannot hold the
            // single worker thread and delay later reports for long.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);

            byte[] body = param.toString().getBytes("UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(body);
            os.flush();
            os.close();

            // getResponseCode completes the exchange. Only the status is checked: anything other
            // than 200 is logged, with no retry.
            int code = conn.getResponseCode();
            if (code != 200) {
                Log.w(TAG, "bid_info response code: " + code);
            }
        } catch (Exception e) {
            Log.w(TAG, "post error", e);
        } finally {
            // This runs on success and on failure so the connection is always released. conn is
            // null here only if opening the connection threw.
            if (conn != null) conn.disconnect();
        }
    }
}
