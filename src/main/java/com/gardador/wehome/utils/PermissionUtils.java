/*
 * Wraps RxPermissions for fragments and activities. Each method subscribes to a permission
 * request, reports the outcome through PermissionCallback and shows a toast on denial. The
 * returned boolean is read right after subscribing, so it reflects only a grant delivered before
 * subscribe returned; the callback carries the actual result.
 */
package com.gardador.wehome.utils;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 权限申请工具类
 */
public class PermissionUtils {


    /**
     * 回调接口 根据是否成功允许还是不允许，设置状态
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * 在fragment中请求单个权限，判断权限结果
     */
    @SuppressLint("CheckResult")
    public static boolean requestPermission(Fragment fragment, String permission, final PermissionCallback callback) {
        // A one-element array lets the anonymous consumer set a value the method returns, since
        // captured locals must be effectively final.
        final boolean[] result = {false};
        new RxPermissions(fragment).requestEach(permission).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {//权限已允许
                    result[0] = true;
                    callback.onGranted();
                } else if (permission.shouldShowRequestPermissionRationale) {//拒绝，但未勾选不再提示
                    ToastUtils.showToast("用户拒绝了该权限");
                    callback.onDenied();
                } else {//拒绝，且勾选不再提示
                    ToastUtils.showToast("权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用");
                    callback.onDenied();
                }
            }
        });
        return result[0];
    }

    /**
     * 在fragment中请求多个权限，判断权限结果
     */
    @SuppressLint("CheckResult")
    public static boolean requestPermissions(Fragment fragment, final PermissionCallback callback, String... permissions) {
        final boolean[] isGranted = {false};
        // request folds all permissions into one Boolean that is true only when every one is
        // granted, so the callback fires once for the whole set.
        new RxPermissions(fragment)
                .request(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean accept) throws Exception {
                        if (accept) {
                            isGranted[0] = true;
                            callback.onGranted();
                        } else {
                            ToastUtils.showToast("权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用");
                            callback.onDenied();
                        }
                    }
                });
        return isGranted[0];
    }

    /**
     * 请求单个权限，判断权限结果
     */
    @SuppressLint("CheckResult")
    public static boolean requestPermission(FragmentActivity activity, String permission, final PermissionCallback callback) {
        // Same flow as the Fragment overload, bound to the activity.
        final boolean[] result = {false};
        new RxPermissions(activity).requestEach(permission).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {//权限已允许
                    result[0] = true;
                    callback.onGranted();
                } else if (permission.shouldShowRequestPermissionRationale) {//拒绝，但未勾选不再提示
                    ToastUtils.showToast("用户拒绝了该权限");
                    callback.onDenied();
                } else {//拒绝，且勾选不再提示
                    ToastUtils.showToast("权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用");
                    callback.onDenied();
                }
            }
        });
        return result[0];
    }

    /**
     * 请求多个权限，判断权限结果
     */
    @SuppressLint("CheckResult")
    public static boolean requestPermissions(FragmentActivity activity, final PermissionCallback callback, String... permissions) {
        final boolean[] isGranted = {false};
        new RxPermissions(activity)
                .request(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean accept) throws Exception {
                        if (accept) {
                            isGranted[0] = true;
                            callback.onGranted();
                        } else {
                            // Unlike the Fragment overload, onDenied runs before the toast is
                            // shown.
                            callback.onDenied();
                            ToastUtils.showToast("权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用");
                        }
                    }
                });
        return isGranted[0];
    }


}
