/*
 * Replaces the picture selector's camera with a CameraX screen. The screen is configured here and
 * started from the given fragment, so the capture result returns to that fragment under the
 * supplied request code. Captured files go to a Sandbox folder inside the app's external files
 * directory.
 */
package com.zennolor.mobile.jrlmnew.pic;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.luck.lib.camerax.CameraImageEngine;
import com.luck.lib.camerax.SimpleCameraX;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;

import java.io.File;

public class MeOnCameraInterceptListener implements OnCameraInterceptListener {


    @Override
    public void openCamera(Fragment fragment, int cameraMode, int requestCode) {
        SimpleCameraX camera = SimpleCameraX.of();
        // 是否自动纠正旋转
        camera.isAutoRotation(true);
        // 设置相机模式
        camera.setCameraMode(cameraMode);
        // 设置录制视频帧率
        camera.setVideoFrameRate(25);
        // 设置录制视频比特率
        camera.setVideoBitRate(3 * 1024 * 1024);
        // 是否显示录制视频时间
        camera.isDisplayRecordChangeTime(true);
        // 是否开启手动对焦
        camera.isManualFocusCameraPreview(true);
        // 是否开启缩放
        camera.isZoomCameraPreview(true);
        camera.setOutputPathDir(getSandboxCameraOutputPath(fragment.getContext()));
        camera.setImageEngine(new CameraImageEngine() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                // Glide loads whatever image the camera screen asks for into its ImageView.
                Glide.with(context).load(url).into(imageView);
            }
        });
        camera.start(fragment.getActivity(), fragment, requestCode);
    }

    private String getSandboxCameraOutputPath(Context context) {
        File externalFilesDir = context.getExternalFilesDir("");
        File customFile = new File(externalFilesDir.getAbsolutePath(), "Sandbox");
        // mkdirs also creates any missing parent directories.
        if (!customFile.exists()) {
            customFile.mkdirs();
        }
        // The trailing separator makes the result usable as a directory prefix, e.g.
        // ".../files/Sandbox/".
        return customFile.getAbsolutePath() + File.separator;
    }

}
