/*
 * Checks two utilities without building Home. The first is PermissionUtils: the fine-location
 * check shows a dialog, and only confirming it leads to the runtime request, while the storage
 * checks pass outright on this SDK. The second is JsonUtil's asset loaders, which return null for
 * a missing asset or for JSON of the other shape. Dialog buttons are found by their text through a
 * depth-first search of the dialog's decor view.
 */
package cn.com.jalrenia.word;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.com.jalrenia.word.utils.JsonUtil;
import cn.com.jalrenia.word.utils.PermissionUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class HelpersTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fineLocationAsksFirstThenRequestsAndStorageNeedsNothingFromApi30() {
        // A plain Activity is enough to host the permission dialog and to record requests.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The first check returns false and shows a dialog. Cancelling it dismisses the dialog and
        // requests no permission.
        assertFalse(PermissionUtils.checkFineLocationPermission(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        button(dialog, "取消").performClick();
        assertFalse(dialog.isShowing());
        assertNull("cancel asks nothing", shadowOf(activity).getLastRequestedPermission());

        // Cancelling does not stop later checks from asking again: a new dialog shows.
        assertFalse(PermissionUtils.checkFineLocationPermission(activity));
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        button(dialog, "确定").performClick();
        assertFalse(dialog.isShowing());
        // Confirming requests exactly the fine-location permission, using
        // PermissionUtils.REQUEST_ACCESS_FINE_LOCATION as the request code.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);
        assertEquals(PermissionUtils.REQUEST_ACCESS_FINE_LOCATION, asked.requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Once the permission is granted, the check returns true.
        assertTrue(PermissionUtils.checkFineLocationPermission(activity));
        // storage is not a runtime question from API 30 on (this run is SDK 35)
        assertTrue(PermissionUtils.checkStoragePermission(activity));
        assertTrue(PermissionUtils.checkStorageReadPermission(activity));
        // The latest dialog is still the one confirmed above, so neither the granted location
        // check nor the storage checks showed another.
        assertSame("no dialog once granted", dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void jsonAssetsLoadOnlyAsTheirOwnShape() throws Exception {
        JSONArray words = JsonUtil.loadJsonArrayFromAsset(app, "words.json");
        // The asset holds 8 words; the first one has its spelling and a relative path to its sound
        // file.
        assertEquals(8, words.length());
        assertEquals("apple", words.getJSONObject(0).getString("spelling"));
        assertEquals("pron/apple.wav", words.getJSONObject(0).getString("pron_name"));
        // loadJsonFromAsset wants an object, so an array asset yields null rather than an
        // exception.
        assertNull("an array is not an object", JsonUtil.loadJsonFromAsset(app, "words.json"));
        assertNull(JsonUtil.loadJsonFromAsset(app, "missing.json"));
        assertNull(JsonUtil.loadJsonArrayFromAsset(app, "missing.json"));
    }

    private static View button(Dialog dialog, String text) {
        View found = find(dialog.getWindow().getDecorView(), text);
        // The assertion message names the text that was not found.
        assertTrue(text, found != null);
        return found;
    }

    /**
     * Depth-first and pre-order: a view is tested before its children, and the first match is
     * returned. contentEquals compares against any CharSequence, so styled button text still
     * matches. It returns null when nothing matches.
     */
    private static View find(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
