/*
 * Tests of the profile editor for a new user cover nickname validation and saving, and choosing an
 * avatar through the picture selector library. The gallery tap is simulated in code. A small JPEG
 * is written into the selector activity's cache and handed to its PictureCommonFragment. Its
 * private result dispatch is then invoked by reflection. The test polls the application's user
 * info until the avatar path points at an upload, and then leaves to the main screen.
 */
package com.zennolor.mobile.jrlmnew.activity.user;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.entity.LocalMedia;
import com.zennolor.mobile.jrlmnew.AppDriver;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import static com.zennolor.mobile.jrlmnew.activity.user.Account.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditProfileTest {
    private AppDriver app;

    @After
    public void close() {
        app.close();
    }

    @Test
    public void nicknameRefusedWhenEmptyOrLongThenSaved() {
        app = newUser("13900000401").tap("user_head");
        // A single space counts as an empty nickname.
        on(app, EditMyDetailActivity.class).type("et_nick_name", " ").tap("text_right");
        // This nickname has 21 characters and is expected to be refused as too long, while the
        // three-character one is saved.
        toast(app, "昵称不能为空").type("et_nick_name", "一二三四五六七八九十一二三四五六七八九十一").tap("text_right");
        toast(app, "用户名长度不正确").type("et_nick_name", "新昵称").tap("text_right");
        toast(app, "保存成功").back();
        // After leaving, the "my" tab shows the saved nickname in click_login.
        assertEquals("新昵称", text(on(app, MainActivity.class), "click_login"));
    }

    @Test
    public void avatarFromGalleryIsCroppedUploadedAndShown() throws Exception {
        app = newUser("13900000402").tap("user_head");
        on(app, EditMyDetailActivity.class).tap("head_area").tap("choose_photo");
        // Whatever activity is on top after tapping choose_photo is taken as the selector.
        FragmentActivity selector = (FragmentActivity) app.top();
        File photo = new File(selector.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 80×40 image at JPEG quality 90 gives the crop and upload a real file to work on.
            Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the person taps the photo in the gallery (single choice, direct return)
        for (Fragment f : selector.getSupportFragmentManager().getFragments()) {
            if (f instanceof PictureCommonFragment) {
                ((PictureCommonFragment) f).confirmSelect(LocalMedia.generateLocalMedia(selector, photo.getPath()), false);
                // dispatchTransformResult is private, hence getDeclaredMethod and setAccessible.
                // It sends the chosen photo back to the editor as if the selector had finished.
                Method done = PictureCommonFragment.class.getDeclaredMethod("dispatchTransformResult");
                done.setAccessible(true);
                done.invoke(f);
            }
        }
        on(app, EditMyDetailActivity.class);
        // The upload answers asynchronously, so this polls up to 50 × 100 ms.
        for (int i = 0; i < 50 && !avatar().contains("/media/upload/"); i++) app.waitMs(100);
        assertTrue(avatar(), avatar().contains("/media/upload/"));
        on(app.back(), MainActivity.class);
    }

    /**
     * The avatar is read from the application-wide user info rather than from a view.
     */
    private static String avatar() {
        return TodaysApplication.getInstance().getUserInfo().getFrontUserImage();
    }
}
