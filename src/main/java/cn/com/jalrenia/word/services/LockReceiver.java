/*
 * Turns system screen and unlock broadcasts into calls on a single Callback, and starts
 * LockScreenService after boot when overlays are allowed. listen stores the callback and registers
 * this receiver on the given Service for screen-on, screen-off and user-present broadcasts.
 * unListen unregisters it, and both methods print and swallow any exception, such as one from
 * unregistering a receiver that was never registered.
 */
package cn.com.jalrenia.word.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class LockReceiver extends BroadcastReceiver {
    private Callback callback;
    @Override
    public void onReceive(Context context, Intent intent) {
        LockReceiver.Callback callback = this.callback;
        // Appending an empty string turns a null action into the text null, which matches no
        // branch below and so falls through to the final else.
        String action = intent.getAction() + "";
        if (action.contains(Intent.ACTION_BOOT_COMPLETED)) {
               if(android.provider.Settings.canDrawOverlays(context)) {
                   context.startService(new Intent(context, LockScreenService.class));
               }
        }
        if (action.contains(Intent.ACTION_SCREEN_OFF)) {
            if (callback != null) callback.ScreenOFF();
        } else if (action.contains(Intent.ACTION_SCREEN_ON)) {
            if (callback != null) callback.ScreenON();
        } else if(action.equals(Intent.ACTION_USER_PRESENT)) {
            if (callback != null) callback.onDeviceUnlock();
        } else {
            // Any other action, including boot completed, is also reported as an unlock when a
            // callback is set.
            if (callback != null) callback.onDeviceUnlock();
        }
    }

    // 注册监听器
    public void    listen (Service service, LockReceiver.Callback callback) {
        this.callback = callback;
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            service.registerReceiver(this, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 解绑监听器
    public void unListen (Service service) {
        try {
            service.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface Callback {
        void onDeviceUnlock();
        void ScreenON();
        void ScreenOFF();
    }
}
