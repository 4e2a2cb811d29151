/*
 * Implements PictureSelector's crop step without a crop screen. It cuts the largest centered
 * square from the source image, writes it as JPEG to the destination Uri, and reports back by
 * calling the fragment's onActivityResult as a finished crop activity would. onStartCrop schedules
 * the work and builds the result Intent. cropCenterSquare decodes, cuts and writes the image, and
 * isFile picks between direct file streams and the ContentResolver.
 */
package com.zennolor.mobile.jrlmnew.pic;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.Crop;
import com.luck.picture.lib.config.CustomIntentKey;
import com.luck.picture.lib.engine.CropFileEngine;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 头像裁剪引擎：取图片中心的正方形写入目标Uri，然后按PictureSelector的裁剪约定
 * （requestCode + RESULT_OK + 输出Uri）把结果交回选择器页面，LocalMedia.getCutPath()即为该文件。
 */
public class ImageFileCropEngine implements CropFileEngine {

    @Override
    public void onStartCrop(final Fragment fragment, final Uri srcUri, final Uri destinationUri, ArrayList<String> dataSource, final int requestCode) {
        // The whole crop, including decoding and JPEG encoding, runs in this posted Runnable on
        // the main thread, and the result is delivered there too.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The fragment may be removed before the Runnable runs. requireContext would then
                // throw, so the crop is dropped and no result is sent.
                if (!fragment.isAdded()) return;
                Intent data = new Intent();
                // Stays RESULT_CROP_ERROR unless every step of the try block finishes. Any
                // exception therefore yields an error result carrying that exception under
                // Crop.EXTRA_ERROR.
                int resultCode = Crop.RESULT_CROP_ERROR;
                try {
                    int size = cropCenterSquare(fragment.requireContext().getContentResolver(), srcUri, destinationUri);
                    data.putExtra(CustomIntentKey.EXTRA_OUTPUT_URI, destinationUri);
                    data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_WIDTH, size);
                    data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_HEIGHT, size);
                    data.putExtra(Crop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, 1f);
                    resultCode = Activity.RESULT_OK;
                } catch (Exception e) {
                    data.putExtra(Crop.EXTRA_ERROR, e);
                }
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    /**
     * 居中裁成正方形并以JPEG写入dest，返回边长
     */
    private static int cropCenterSquare(ContentResolver resolver, Uri src, Uri dest) throws Exception {
        Bitmap source;
        InputStream in = isFile(src) ? new FileInputStream(src.getPath()) : resolver.openInputStream(src);
        try {
            source = BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) in.close();
        }
        if (source == null) throw new IllegalArgumentException("cannot decode " + src);
        int size = Math.min(source.getWidth(), source.getHeight());
        // For a 1080x1920 image, size is 1080, so x starts at 0 and y at (1920 - 1080) / 2 = 420.
        // A square source is copied from 0,0.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        OutputStream out = isFile(dest) ? new FileOutputStream(dest.getPath()) : resolver.openOutputStream(dest);
        try {
            // JPEG at quality 90 is always written, whatever the source format, so transparency in
            // the source is not kept.
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            if (out != null) out.close();
        }
        return size;
    }

    /** 沙盒里的文件直接读写，不经ContentResolver */
    private static boolean isFile(Uri uri) {
        return "file".equals(uri.getScheme());
    }
}
