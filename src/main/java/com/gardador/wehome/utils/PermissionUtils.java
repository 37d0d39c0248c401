package com.gardador.wehome.utils;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.b.a.a_2;
import com.b.a.b_2;

import io.reactivex.d.f;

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
        final boolean[] result = {false};
        new b_2(fragment).d(permission).b(new f<a_2>() {
            @Override
            public void accept(a_2 permission) throws Exception {
                if (permission.b) {//权限已允许
                    result[0] = true;
                    callback.onGranted();
                } else if (permission.c) {//拒绝，但未勾选不再提示
                    ToastUtils.showToast((CharSequence) "用户拒绝了该权限");
                    callback.onDenied();
                } else {//拒绝，且勾选不再提示
                    ToastUtils.showToast((CharSequence) "权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用");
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
        new b_2(fragment)
                .c(permissions)
                .b(new f<Boolean>() {
                    @Override
                    public void accept(Boolean accept) throws Exception {
                        if (accept) {
                            isGranted[0] = true;
                            callback.onGranted();
                        } else {
                            ToastUtils.showToast((CharSequence) "权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用");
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
        final boolean[] result = {false};
        new b_2(activity).d(permission).b(new f<a_2>() {
            @Override
            public void accept(a_2 permission) throws Exception {
                if (permission.b) {//权限已允许
                    result[0] = true;
                    callback.onGranted();
                } else if (permission.c) {//拒绝，但未勾选不再提示
                    ToastUtils.showToast((CharSequence) "用户拒绝了该权限");
                    callback.onDenied();
                } else {//拒绝，且勾选不再提示
                    ToastUtils.showToast((CharSequence) "权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用");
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
        new b_2(activity)
                .c(permissions)
                .b(new f<Boolean>() {
                    @Override
                    public void accept(Boolean accept) throws Exception {
                        if (accept) {
                            isGranted[0] = true;
                            callback.onGranted();
                        } else {
                            callback.onDenied();
                            ToastUtils.showToast((CharSequence) "权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用");
                        }
                    }
                });
        return isGranted[0];
    }


}
