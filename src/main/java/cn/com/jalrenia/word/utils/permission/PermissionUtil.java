/*
 * Routes a runtime permission result to one of two callbacks. A caller builds a
 * PermissionRequestObject with its request code and forwards every onRequestPermissionsResult to
 * it; results for other codes are ignored.
 */
package cn.com.jalrenia.word.utils.permission;

import android.content.pm.PackageManager;

public class PermissionUtil {

    public static class PermissionRequestObject {
        private final int requestCode;
        private final Runnable onGranted;
        private final Runnable onDenied;

        public PermissionRequestObject(int requestCode, Runnable onGranted, Runnable onDenied) {
            this.requestCode = requestCode;
            this.onGranted = onGranted;
            this.onDenied = onDenied;
        }

        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != this.requestCode) return;
            // A null or empty result array, which happens when the request is interrupted, counts
            // as denied.
            boolean granted = grantResults != null && grantResults.length > 0;
            if (granted) {
                for (int result : grantResults) {
                    // One refusal denies the whole request: [GRANTED, DENIED] runs onDenied.
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            Runnable next = granted ? onGranted : onDenied;
            // Either callback may be null, and then nothing runs for that outcome.
            if (next != null) next.run();
        }
    }
}
