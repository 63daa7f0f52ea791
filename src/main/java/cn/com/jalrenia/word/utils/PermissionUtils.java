/*
 * Checks storage and fine-location permissions and, when one is missing, shows an explanatory
 * MDDialog and returns false at once instead of waiting. The real request is only issued when the
 * user taps the positive button, so the outcome arrives later in the Activity's
 * onRequestPermissionsResult under request code 1 or 5. The two storage checks are skipped on API
 * 30 and later and report true, while the location check runs on every version. The context passed
 * in must be an Activity, because the positive button casts it before requesting.
 */
package cn.com.jalrenia.word.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.carbs.android.library.MDDialog;
import cn.com.jalrenia.word.R;

public class PermissionUtils {

    /**
     * Request code shared by both storage checks, so a result with code 1 does not by itself say
     * whether write access was asked for.
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Single entry used by checkStorageReadPermission, which tests index 0.
     */
    public static String[] PERMISSIONS_STORAGE_READ = {
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    /**
     * Index 0 is read and index 1 is write; checkStoragePermission tests both and requests both
     * together.
     */
    public static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    public static boolean checkStorageReadPermission(Context context){
        // SDK 30 is Android 11; from there on the check is bypassed and the method falls through
        // to return true.
        if(Build.VERSION.SDK_INT<30){
            //Android 6.0以上，11以下
            if (ActivityCompat.checkSelfPermission(context, PERMISSIONS_STORAGE_READ[0]) != PackageManager.PERMISSION_GRANTED) {
                // The dialog reuses the dialog_update layout, swapping in the read-permission
                // explanation; the user's choice is handled asynchronously by the listeners below.
                new MDDialog.Builder(context)
                        .setContentView(R.layout.dialog_update)
                        .setTitle(R.string.tips)
                        .setIcon(R.mipmap.tip)
                        .setContentViewOperator(new MDDialog.ContentViewOperator() {
                            @Override
                            public void operate(Dialog dialog, View contentViewGroup) { // 此根节点如果被调用，仅有dialog设置contentView后不为null时才会被调用
                                TextView textView = contentViewGroup.findViewById(R.id.dialog_update_txt);
                                textView.setText(R.string.permissions_stoage_read);
                            }
                        })
                        .setNegativeButton(R.string.cancel,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setPositiveButton(R.string.confirm,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View clickedView, View contentView) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View clickedView, View contentView) {
                                dialog.dismiss();
                                // Dismisses first, then requests; a context that is not an
                                // Activity makes this cast throw ClassCastException when the
                                // button is tapped.
                                ActivityCompat.requestPermissions((Activity) context, PERMISSIONS_STORAGE_READ, REQUEST_EXTERNAL_STORAGE);
                            }
                        })
                        .setPrimaryTextColor(0xff3ed2c4)
                        .setWidthMaxDp(600)
                        .setShowTitle(true)
                        .setShowButtons(true).create().show();
                // False only means the dialog is up; the caller has to retry or wait for the
                // permission result.
                return false;
            }else{
                Log.i("TAG1", "Android 6.0以上，11以下，当前已有权限");
            }
       }
       // Reached both when the permission is already held and on API 30 and above.
       return true;
    }

    /**
     * Same flow as the read check, but the dialog appears if either read or write is missing.
     */
    public static boolean checkStoragePermission(Context context){
        if(Build.VERSION.SDK_INT<30) {
            //Android 6.0以上，11以下
            if (ActivityCompat.checkSelfPermission(context, PERMISSIONS_STORAGE[0]) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, PERMISSIONS_STORAGE[1]) != PackageManager.PERMISSION_GRANTED) {
                new MDDialog.Builder(context)
                        .setContentView(R.layout.dialog_update)
                        .setTitle(R.string.tips)
                        .setIcon(R.mipmap.tip)
                        .setContentViewOperator(new MDDialog.ContentViewOperator() {
                            @Override
                            public void operate(Dialog dialog, View contentViewGroup) { // 此根节点如果被调用，仅有dialog设置contentView后不为null时才会被调用
                                TextView textView = contentViewGroup.findViewById(R.id.dialog_update_txt);
                                textView.setText(R.string.permissions_stoage_read_write);
                            }
                        })
                        .setNegativeButton(R.string.cancel,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setPositiveButton(R.string.confirm,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View clickedView, View contentView) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View clickedView, View contentView) {
                                dialog.dismiss();
                                // Asking for both in one request yields one result callback,
                                // carrying code 1, for the pair.
                                ActivityCompat.requestPermissions((Activity) context, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                            }
                        })
                        .setPrimaryTextColor(0xff3ed2c4)
                        .setWidthMaxDp(600)
                        .setShowTitle(true)
                        .setShowButtons(true).create().show();
                // Returns false while the dialog shows; the granted state must be re-checked after
                // the result arrives.
                return false;
            } else {
                Log.i("TAG1", "Android 6.0以上，11以下，当前已有权限");
            }
        }
        return true;
    }

    /**
     * Request code for the location dialog's positive button, distinct from the storage code 1.
     */
    public static final int REQUEST_ACCESS_FINE_LOCATION = 5;
    public static String[] PERMISSIONS_ACCESS_FINE_LOCATION = {
            "android.permission.ACCESS_FINE_LOCATION",
    };

    /**
     * No SDK-level gate here, unlike the storage checks, so the dialog can appear on any version
     * whenever ACCESS_FINE_LOCATION is not granted.
     */
    public static boolean checkFineLocationPermission(Context context){
        if ( ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Title, message and button labels here are literal strings rather than resources, so
            // they stay the same in every locale.
            new MDDialog.Builder(context)
                    .setContentView(R.layout.dialog_update)
                    .setTitle("提示")
                    .setIcon(R.mipmap.tip)
                    .setContentViewOperator(new MDDialog.ContentViewOperator() {
                        @Override
                        public void operate(Dialog dialog, View contentViewGroup) { // 此根节点如果被调用，仅有dialog设置contentView后不为null时才会被调用
                            TextView textView = contentViewGroup.findViewById(R.id.dialog_update_txt);
                            textView.setText("请开启位置访问权限，否则无法正常使用该功能！");
                        }
                    })
                    .setNegativeButton("取消",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setPositiveButton("确定",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View clickedView, View contentView) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View clickedView, View contentView) {
                            dialog.dismiss();
                            // Requested only after the user confirms; building the dialog requests
                            // nothing.
                            ActivityCompat.requestPermissions((Activity) context, PERMISSIONS_ACCESS_FINE_LOCATION, REQUEST_ACCESS_FINE_LOCATION);
                        }
                    })
                    .setPrimaryTextColor(0xff3ed2c4)
                    .setWidthMaxDp(600)
                    .setShowTitle(true)
                    .setShowButtons(true).create().show();
            return false;
        }else{
            Log.i("TAG1", "Android 6.0以上，11以下，当前已有权限");
        }
        // True only when ACCESS_FINE_LOCATION is already granted.
        return true;
    }
}
