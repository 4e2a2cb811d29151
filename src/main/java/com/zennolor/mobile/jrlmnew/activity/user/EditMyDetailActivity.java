/*
 * Edits the signed-in user's nickname and avatar, reading the current values from the user info
 * kept in TodaysApplication. Tapping the avatar area asks for camera and storage permission; once
 * permissionAllowed runs, TakePhotoDialog shows and routes its choice to the camera or gallery
 * handler. A gallery pick is cropped, uploaded by uploadUserFace and stored in userIconPath, which
 * changeInfo then sends together with the nickname when Save is tapped. Each successful save
 * updates the shared UserInfo and sets a flag, and onBackPressed turns those flags into the result
 * code for MyFragment.
 */
package com.zennolor.mobile.jrlmnew.activity.user;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.base.AutoTextColorActivity;
import com.zennolor.mobile.jrlmnew.entity.UserInfo;
import com.zennolor.mobile.jrlmnew.fragment.index.MyFragment;
import com.zennolor.mobile.jrlmnew.listener.TakePhotoListener;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;
import com.zennolor.mobile.jrlmnew.pic.GlideEngine;
import com.zennolor.mobile.jrlmnew.pic.ImageFileCropEngine;
import com.zennolor.mobile.jrlmnew.pic.MeOnCameraInterceptListener;
import com.zennolor.mobile.jrlmnew.pic.UpPictureSelectorStyle;
import com.zennolor.mobile.jrlmnew.ui.SkinCompatCircleImageView;
import com.zennolor.mobile.jrlmnew.ui.TakePhotoDialog;
import com.zennolor.mobile.jrlmnew.util.GlideOption;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_image.app.ImageLoadUtil;

/**
 * 编辑个人中心
 */
public class EditMyDetailActivity extends AutoTextColorActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView text_right;
    private TextView title;
    private RelativeLayout head_area;
    private SkinCompatCircleImageView user_head;
    private ImageView vip;
    private TextView user_name;
    private View line;
    private EditText et_nick_name;
    private RelativeLayout rl_intrduce;
    private EditText et_intrduce;
    private TakePhotoDialog dialog;
    /**
     * Stays null until an avatar upload succeeds; after that it holds the URL the server returned,
     * and the next nickname save sends it along.
     */
    private String userIconPath;
    /**
     * Set only after a successful avatar upload; onBackPressed checks it before isEditInfo.
     */
    private boolean isEditPic;
    /**
     * Set only after the server accepts a nickname change.
     */
    private boolean isEditInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_detail);
        initView();
    }

    private void initView() {
        dialog = new TakePhotoDialog(this);
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        text_right = findViewById(R.id.text_right);
        text_right.setOnClickListener(this);
        text_right.setVisibility(View.VISIBLE);
        text_right.setText(getString(R.string.save));
        title = findViewById(R.id.title);
        title.setText(getString(R.string.my_data));
        head_area = findViewById(R.id.head_area);
        head_area.setOnClickListener(this);
        user_name = findViewById(R.id.user_name);
        // The header name and the edit box both start from the stored nickname, so Save without
        // edits resends the current name.
        user_name.setText(TodaysApplication.getInstance().getUserInfo().getFrontUserName());
        et_nick_name = findViewById(R.id.et_nick_name);
        et_nick_name.setText(TodaysApplication.getInstance().getUserInfo().getFrontUserName());
        et_intrduce = findViewById(R.id.et_intrduce);
        user_head = findViewById(R.id.user_head);
        // Loads the avatar only when a stored image URL exists; otherwise the view keeps whatever
        // its layout provides.
        if (!TextUtils.isEmpty(TodaysApplication.getInstance().getUserInfo().getFrontUserImage())) {
            ImageLoadUtil.getImageBitmap(this, TodaysApplication.getInstance().getUserInfo().getFrontUserImage(), GlideOption.getInstance().getOption(), new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    user_head.setImageBitmap(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });

        }
        rl_intrduce = findViewById(R.id.rl_intrduce);
        line = findViewById(R.id.line);
        // The introduction row and its divider are hidden here, so only the nickname can be edited
        // on this screen.
        rl_intrduce.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        dialog.setTakePhotoListener(new TakePhotoListener() {
            @Override
            public void onClick(int flag) {
                switch (flag) {
                    case TakePhotoDialog.TAKE_PHOTO:
                        chooseCamera();
                        break;
                    case TakePhotoDialog.CHOOSE_PHOTO:
                        choosePhoto();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            // The toolbar back button goes through onBackPressed so it reports the same result
            // code as the system back key.
            onBackPressed();
        } else if (id == R.id.text_right) {
            changeInfo();
        } else if (id == R.id.head_area) {
            // Request code 1; the dialog opens only once the base class calls permissionAllowed.
            askForPermission(1, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void changeInfo() {
        // The nickname is trimmed before both checks, so "  abc  " is sent as "abc" and a name of
        // only spaces counts as empty.
        String nickname = et_nick_name.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            showToast(getString(R.string.nickname_not_none));
            // On an empty name, the edit box is reset to the stored nickname so the user is not
            // left with a blank field.
            et_nick_name.setText(TodaysApplication.getInstance().getUserInfo().getFrontUserName());
            return;
        }
        // Limit is counted in chars after trimming: 20 passes, 21 is rejected and nothing is sent.
        if (nickname.length() > 20) {
            showToast(getString(R.string.user_length));
            return;
        }
        RequestCenter.modifyNickname(this, nickname, userIconPath, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                // A null response is ignored without a toast.
                if (responseObj != null) {
                    JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                    int code = jsonFromServer.code;
                    if (code == 200) {
                        showToast(getString(R.string.save_success));
                        UserInfo userInfo = TodaysApplication.getInstance().getUserInfo();
                        // The in-memory UserInfo is changed and then passed back to setUser so the
                        // application holds the new name; the header label is updated to match.
                        userInfo.setFrontUserName(nickname);
                        TodaysApplication.getInstance().setUser(userInfo);
                        user_name.setText(nickname);
                        isEditInfo = true;

                    } else {
                        // Non-200 replies show the server's own message.
                        showToast(jsonFromServer.msg);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast(getString(R.string.save_wrong));
            }
        });
    }

    @Override
    public void permissionAllowed() {
        // Guards against showing the dialog twice if permissionAllowed fires again while it is
        // already open.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void chooseCamera() {

    }

    private void choosePhoto() {
        // Makes sure the picture_cache folder under the external cache directory exists before the
        // selector opens.
        String cacheDir = getExternalCacheDir().getAbsolutePath() + "/picture_cache";
        File cacheDirFile = new File(cacheDir);
        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdirs();
        }
        // Opens the gallery for a single still image (GIFs excluded) with cropping;
        // isDirectReturnSingle returns as soon as one image is chosen.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new UpPictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCropEngine(new ImageFileCropEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isDirectReturnSingle(true)
                .setCameraInterceptListener(new MeOnCameraInterceptListener())
                .isGif(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Uses the crop output path of the first result; an empty path means no
                        // cropped file was produced, so nothing is uploaded.
                        String path = result.get(0).getCutPath();
                        if (TextUtils.isEmpty(path)) {
                            showToast(getString(R.string.wrong_img));
                        } else {
                            uploadUserFace(path);
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void uploadUserFace(String path) {
        File file = new File(path);
        // The file's existence is checked before the request so a missing crop output shows the
        // upload error without a network call.
        if (!file.exists()) {
            showToast(getString(R.string.upload_wrong));
        } else {
            RequestCenter.modifyUserFace(this, path, new DisposeDataListener() {
                @Override
                public void onSuccess(Headers headers, Object responseObj) {
                    JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                    if (jsonFromServer.code != 200) {
                        showToast(jsonFromServer.msg);
                    } else {
                        // The reply info is treated as the new image URL and is both kept in
                        // userIconPath for the next nickname save and written into UserInfo.
                        userIconPath = (String) jsonFromServer.info;
                        UserInfo userInfo = TodaysApplication.getInstance().getUserInfo();
                        userInfo.setFrontUserImage((String) jsonFromServer.info);
                        // The avatar is reloaded from the new URL rather than from the local file,
                        // so the view shows what the server stored.
                        ImageLoadUtil.getImageBitmap(EditMyDetailActivity.this, userInfo.getFrontUserImage(),
                                GlideOption.getInstance().getOption(), new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        user_head.setImageBitmap(resource);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                        // setUser is called after the image URL is changed so the application
                        // holds the new avatar.
                        TodaysApplication.getInstance().setUser(userInfo);
                        isEditPic = true;
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    showToast(getString(R.string.upload_wrong));
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // If both the picture and the name changed, only EDIT_PIC is returned; with neither flag
        // set no result is set, so the caller receives RESULT_CANCELED.
        if (isEditPic) {
            setResult(MyFragment.EDIT_PIC);
        } else if (isEditInfo) {
            setResult(MyFragment.EDIT_INFO);
        }
        super.onBackPressed();
    }
}
