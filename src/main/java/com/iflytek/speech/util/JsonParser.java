package com.iflytek.speech.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the text out of an iFlytek dictation result.
 */
public class JsonParser {

    /**
     * Joins the best candidate word of each entry of "ws":
     * {"ws":[{"cw":[{"w":"打开"}]},{"cw":[{"w":"灯"}]}]} gives "打开灯". A result that is not JSON
     * gives "".
     */
    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            // A result without "ws" or "cw" throws JSONException and so gives "".
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                // Only the first candidate is used. An empty "cw" array throws, and the whole
                // result becomes "".
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            // Words already read are dropped too.
            return "";
        }
        return text.toString();
    }
}
