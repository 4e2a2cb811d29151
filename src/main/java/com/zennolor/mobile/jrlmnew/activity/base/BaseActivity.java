/*
 * Every screen extends this class. onCreate caches the application singleton and a log tag, and
 * view inflation goes through a skin-aware delegate. askForPermission either calls
 * permissionAllowed at once or asks the system and remembers the request code, so that
 * onRequestPermissionsResult can dispatch to permissionAllowed or permissionRejected, which
 * subclasses override. isLogin opens LoginActivity for a result when no user is stored, so callers
 * handle the outcome in onActivityResult.
 */
package com.zennolor.mobile.jrlmnew.activity.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.user.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有界面的基类：换肤代理、吐司、动态权限、登录判断。
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Assigned before super.onCreate, so subclass code reached from there already sees it.
     */
    protected TodaysApplication application;
    /**
     * The simple name of the concrete subclass, e.g. "LoginActivity", used as the log tag.
     */
    protected String TAG;
    /**
     * Request code of the latest system request; results with any other code are ignored.
     */
    private int permissionRequestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        application = TodaysApplication.getInstance();
        TAG = getClass().getSimpleName();
        super.onCreate(savedInstanceState);
    }

    /**
     * 换肤：控件由 skin-support 的代理创建，才能随皮肤刷新
     */
    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 申请权限：已全部授予（或 6.0 以下）直接 permissionAllowed，否则向系统申请
     */
    public void askForPermission(int requestCode, String... permissions) {
        List<String> need = new ArrayList<>();
        // Below API 23 nothing is checked, so the list stays empty and permissionAllowed runs at
        // once.
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    need.add(permission);
                }
            }
        }
        // An empty permissions argument also lands here, and the callback then fires before this
        // method returns.
        if (need.isEmpty()) {
            permissionAllowed();
        } else {
            // Only missing permissions are requested; e.g. asking for two with one already granted
            // sends just the other.
            permissionRequestCode = requestCode;
            ActivityCompat.requestPermissions(this, need.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != permissionRequestCode) {
            return;
        }
        // 请求被打断时 grantResults 为空，按拒绝处理
        boolean allowed = grantResults.length > 0;
        // A single denied entry makes the whole request count as rejected.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allowed = false;
            }
        }
        if (allowed) {
            permissionAllowed();
        } else {
            permissionRejected();
        }
    }

    /**
     * 权限全部获得
     */
    public void permissionAllowed() {
    }

    /**
     * 有权限被拒绝
     */
    public void permissionRejected() {
    }

    /**
     * Null fragments are skipped, so callers may pass fragments not yet created; the caller still
     * commits the transaction.
     */
    public void hideFragment(Fragment fragment, FragmentTransaction transaction) {
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    /**
     * 已登录返回 true；未登录则打开登录页（结果回到 onActivityResult）并返回 false
     */
    public boolean isLogin() {
        if (isLoginNoLogin()) {
            return true;
        }
        // On success LoginActivity sets result code LOGIN, which the caller's onActivityResult
        // receives.
        startActivityForResult(new Intent(this, LoginActivity.class), LoginActivity.LOGIN);
        return false;
    }

    /**
     * 只判断是否登录，不跳转
     */
    public boolean isLoginNoLogin() {
        return TodaysApplication.getInstance().getUserInfo() != null;
    }

    /**
     * 上报自定义错误（此处只写日志）
     */
    public void sendCustomERROE(String msg) {
        // Only logs at error level under TAG.
        Log.e(TAG, "custom error: " + msg);
    }
}
