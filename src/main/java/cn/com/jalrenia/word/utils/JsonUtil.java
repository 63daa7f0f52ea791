/*
 * Reads an asset file whole, decodes it as UTF-8 and parses it into a JSONObject or a JSONArray;
 * any I/O or parse failure prints the stack trace and returns null, so callers must check for
 * null.
 */
package cn.com.jalrenia.word.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static JSONObject loadJsonFromAsset(Context context, String filename) {
        JSONObject json = null;
        try {
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open(filename);
            // The buffer is sized from available() and filled by a single read, so the text is
            // whatever that one call delivers.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String jsonString = new String(buffer, "UTF-8");
            json = new JSONObject(jsonString);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONArray loadJsonArrayFromAsset(Context context, String filename) {
        JSONArray json = null;
        try {
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open(filename);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String jsonString = new String(buffer, "UTF-8");
            // Text whose top level is an object rather than an array fails here and yields null.
            json = new JSONArray(jsonString);  // 解析为 JSONArray
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
