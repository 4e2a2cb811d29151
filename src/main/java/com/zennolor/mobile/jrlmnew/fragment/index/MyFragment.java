/*
 * Shows the profile tab for whoever is logged in, reading that user from the TodaysApplication
 * singleton rather than from arguments. After the views are bound, either setNoUser or setUser
 * paints the header: the logged-out look with the pingbi overlay, or the user's name plus an
 * avatar that the image loader fetches in the background. Clicks open the profile, settings,
 * login, comment and collection screens. When those screens return, or when the tab is shown again
 * or the skin changes, the header is repainted from the application's current user.
 */
package com.zennolor.mobile.jrlmnew.fragment.index;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.user.EditMyDetailActivity;
import com.zennolor.mobile.jrlmnew.activity.user.LoginActivity;
import com.zennolor.mobile.jrlmnew.activity.user.SettingActivity;
import com.zennolor.mobile.jrlmnew.activity.user.lanmu.MyCollection;
import com.zennolor.mobile.jrlmnew.activity.user.lanmu.MyComment;
import com.zennolor.mobile.jrlmnew.entity.UserInfo;
import com.zennolor.mobile.jrlmnew.fragment.base.BaseFragment;
import com.zennolor.mobile.jrlmnew.ui.SkinCompatCircleImageView;
import com.zennolor.mobile.jrlmnew.util.GlideOption;

import skin.support.content.res.SkinCompatResources;

import spa.lyh.cn.lib_image.app.ImageLoadUtil;
import spa.lyh.cn.lib_utils.PixelUtils;
import spa.lyh.cn.lib_utils.translucent.BarUtils;
import spa.lyh.cn.lib_utils.translucent.statusbar.StatusBarFontColorControler;

/**
 * The fragment handles its own clicks through onClick, so every clickable view is registered with
 * this as its listener.
 */
public class MyFragment extends BaseFragment
    implements View.OnClickListener {
  /**
   * These codes are passed to startActivityForResult and are also compared against the result code
   * in onActivityResult, so a returning screen must send one of these values as its result.
   */
  public static final int EDIT_INFO = 7777;
  public static final int EDIT_PIC = 7778;
  public static final int LOGOUT = 8888;
  public static final int LOGIN = 9999;
  public static final int FOLLOWS = 5555;
  public static final int FANS = 6666;
  private long time = 0;
  /**
   * This overlay is visible only in the logged-out state; setUser and setSkinUser hide it again.
   */
  private RelativeLayout pingbi;
  private SkinCompatCircleImageView user_head;
  private ImageView badge_vip;
  private TextView introduce;
  private TextView click_login;
  private LinearLayout background;
  private RelativeLayout setting;
  private RelativeLayout click_pinglun;
  private RelativeLayout click_collect;
  private View red_point;
  private TextView login;
  /**
   * The user is captured when the view is created and each time the tab is shown, while the other
   * methods read the application instance directly.
   */
  private UserInfo user;
  private ImageView img_edit;



  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // Passing false for attachToRoot leaves attaching the inflated layout to the fragment manager.
    return inflater.inflate(R.layout.fragment_my, container, false);
  }


  @Override public void onViewCreated(@NonNull View view,
                                      @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    BarUtils.autoFitStatusBar(getActivity(),
        view.findViewById(R.id.status_bar));
    pingbi = view.findViewById(R.id.pingbi);
    user_head = view.findViewById(R.id.user_head);
    badge_vip = view.findViewById(R.id.badge_vip);
    img_edit = view.findViewById(R.id.img_edit);
    introduce = view.findViewById(R.id.introduce);
    click_login = view.findViewById(R.id.click_login);
    background = view.findViewById(R.id.background);
    setting = view.findViewById(R.id.setting);
    red_point = view.findViewById(R.id.red_point);
    login = view.findViewById(R.id.login);
    click_pinglun = view.findViewById(R.id.click_pinglun);
    click_pinglun.setOnClickListener(this);
    click_collect = view.findViewById(R.id.click_collect);
    click_collect.setOnClickListener(this);
    // This is the only place in the class that touches the dot, and it can only make it visible.
    if (TodaysApplication.getInstance().isHasNew()) {
      red_point.setVisibility(View.VISIBLE);
    }


    // The listeners must be set after all findViewById calls, because they dereference the fields
    // bound above.
    setListener();

    // The header state comes from whether the application currently holds a user, where null means
    // logged out.
    user = TodaysApplication.getInstance().getUserInfo();
    if (user == null) {
      setNoUser();
    } else {
      setUser();
    }

  }

  private void setListener() {
    user_head.setOnClickListener(this);
    setting.setOnClickListener(this);
    login.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      // A tap on the avatar does nothing when logged out. Logged-out users use the login view
      // instead.
      case R.id.user_head:
        UserInfo user = TodaysApplication.getInstance().getUserInfo();
        if (user != null) {
          Intent intent = new Intent();
          intent.setClass(getActivity(), EditMyDetailActivity.class);
          startActivityForResult(intent, EDIT_INFO);
        }
        break;
      case R.id.setting:
        Intent intent = new Intent();
        intent.setClass(getActivity(), SettingActivity.class);
        // Settings is launched with LOGOUT, and onActivityResult resets the header when Settings
        // returns that same code as its result.
        startActivityForResult(intent, LOGOUT);
        break;
      case R.id.login:
        Intent intent2 = new Intent();
        intent2.setClass(getActivity(), LoginActivity.class);
        startActivityForResult(intent2, LOGIN);
        break;
      case R.id.click_pinglun:
        Intent intent3 = new Intent();
        intent3.setClass(getActivity(), MyComment.class);
        // The comment and collection screens are opened without a request code, so their return
        // never reaches onActivityResult.
        startActivity(intent3);
        break;
      case R.id.click_collect:
        Intent intent4 = new Intent();
        intent4.setClass(getActivity(), MyCollection.class);
        startActivity(intent4);
        break;
      default:
        break;
    }
  }

  private void setUser() {
    UserInfo user = TodaysApplication.getInstance().getUserInfo();
    // The overlay is hidden even if the user turns out to be null, in which case the name and
    // avatar are left unchanged.
    pingbi.setVisibility(View.GONE);
    if (user != null) {
      click_login.setText(user.getFrontUserName());
      // The image load runs asynchronously. When the URL is empty, user_head keeps whatever it
      // showed before, which after setNoUser is an empty image.
      if (!TextUtils.isEmpty(user.getFrontUserImage())) {
        ImageLoadUtil.getImageBitmap(getActivity(),
            user.getFrontUserImage(),
            GlideOption.getInstance().getOption(),
            new CustomTarget<Bitmap>() {
              @Override public void onResourceReady(
                  @NonNull Bitmap resource,
                  @Nullable Transition<? super Bitmap> transition)
              {
                // This callback runs once the loader delivers the bitmap, which may be after the
                // header text is already set.
                user_head.setImageBitmap(resource);
              }

              @Override public void onLoadCleared(
                  @Nullable Drawable placeholder) {

              }
            });
      }
    }
  }

  private void setNoUser() {
    pingbi.setVisibility(View.VISIBLE);
    // The background comes through SkinCompatResources, so it follows the active skin rather than
    // the default resource.
    background.setBackground(SkinCompatResources.getDrawable(getActivity(),
        R.drawable.bg_personal_common));
    // The header height is the status bar height plus dip2px(107). For example, a 63 px status bar
    // and a dip2px result of 321 give a 384 px tall header.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        PixelUtils.getStatusBarHeight(getActivity()) + PixelUtils.dip2px(
            getActivity(), 107));
    background.setLayoutParams(params);
    // Resource id 0 clears the drawable, so a previous user's avatar does not remain after logout.
    user_head.setImageResource(0);
    img_edit.setVisibility(View.GONE);
    click_login.setText(
        getString(R.string.no_login));
    badge_vip.setVisibility(View.INVISIBLE);
    introduce.setVisibility(View.GONE);
  }

  private void setNormalUser() {
    background.setBackground(SkinCompatResources.getDrawable(getActivity(),
        R.drawable.bg_personal_common));
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        PixelUtils.getStatusBarHeight(getActivity()) + PixelUtils.dip2px(
            getActivity(), 107));
    background.setLayoutParams(params);
    img_edit.setVisibility(View.VISIBLE);
    badge_vip.setVisibility(View.INVISIBLE);
    introduce.setVisibility(View.GONE);
  }

  /**
   * This variant uses the taller 139-based height and the alternate background, and it shows
   * introduce where the normal variant hides it.
   */
  private void setVipUser(UserInfo user) {
    background.setBackground(SkinCompatResources.getDrawable(getActivity(),
        R.drawable.bg_personal_vip));
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        PixelUtils.getStatusBarHeight(getActivity()) + PixelUtils.dip2px(
            getActivity(), 139));
    background.setLayoutParams(params);
    img_edit.setVisibility(View.VISIBLE);
    introduce.setVisibility(View.VISIBLE);
  }

  /**
   * This does the same work as setUser and is the logged-in half of changeSkin.
   */
  private void setSkinUser() {
    UserInfo user = TodaysApplication.getInstance().getUserInfo();
    pingbi.setVisibility(View.GONE);
    if (user != null) {
      click_login.setText(user.getFrontUserName());
      if (!TextUtils.isEmpty(user.getFrontUserImage())) {
        ImageLoadUtil.getImageBitmap(getActivity(),
            user.getFrontUserImage(),
            GlideOption.getInstance().getOption(),
            new CustomTarget<Bitmap>() {
              @Override public void onResourceReady(
                  @NonNull Bitmap resource,
                  @Nullable Transition<? super Bitmap> transition)
              {
                user_head.setImageBitmap(resource);
              }

              @Override public void onLoadCleared(
                  @Nullable Drawable placeholder) {

              }
            });
      }
    }
  }

  @Override public void onResume() {
    super.onResume();
    // onResume also fires for hidden fragments in the same activity, so only the visible tab sets
    // the status bar font mode.
    if (!isHidden()) {
      StatusBarFontColorControler.setStatusBarMode(
          mActivity.getWindow(), false);
    }

  }

  @Override public void onActivityResult(int requestCode, int resultCode,
                                         @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    UserInfo user = TodaysApplication.getInstance().getUserInfo();
    // The branch is chosen by resultCode, not requestCode. For example, Settings returning 8888
    // maps to LOGOUT whatever code launched it.
    switch (resultCode) {
      case LOGOUT:
        setNoUser();
        break;
      case LOGIN:
        setUser();
        break;
      case EDIT_PIC:
        // The edit cases read user directly, so they presume the application still holds a
        // logged-in user when the editor returns.
        if (!TextUtils.isEmpty(user.getFrontUserImage())) {
          ImageLoadUtil.getImageBitmap(getActivity(),
              user.getFrontUserImage(),
              GlideOption.getInstance().getOption(),
              new CustomTarget<Bitmap>() {
                @Override public void onResourceReady(
                    @NonNull Bitmap resource,
                    @Nullable Transition<? super Bitmap> transition)
                {
                  user_head.setImageBitmap(resource);
                }

                @Override public void onLoadCleared(
                    @Nullable Drawable placeholder) {

                }
              });
        }
        // falls through: a new picture also refreshes the name
      case EDIT_INFO:
        click_login.setText(user.getFrontUserName());
        break;
    }
  }

  public void changeSkin() {

    // A logged-out user gets setNoUser, which reloads the skinned background. A logged-in user
    // gets the avatar and name refreshed.
    if (TodaysApplication.getInstance().getUserInfo() == null) {
      setNoUser();
    } else {
      if (!TextUtils.isEmpty(
          TodaysApplication.getInstance().getUserInfo().getFrontUserImage()))
      {
        ImageLoadUtil.getImageBitmap(getActivity(),
            TodaysApplication.getInstance()
                .getUserInfo()
                .getFrontUserImage(),
            GlideOption.getInstance().getOption(),
            new CustomTarget<Bitmap>() {
              @Override public void onResourceReady(
                  @NonNull Bitmap resource,
                  @Nullable Transition<? super Bitmap> transition)
              {
                user_head.setImageBitmap(resource);
              }

              @Override public void onLoadCleared(
                  @Nullable Drawable placeholder) {

              }
            });
      }
      // This runs right after the load above is started and starts a second load of the same
      // avatar URL alongside the name update.
      setSkinUser();

    }
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // The header is refreshed only when the tab becomes visible, so a login or logout made while
    // another tab was showing is picked up here.
    if (!hidden) {
      user = TodaysApplication.getInstance().getUserInfo();
      if (user == null) {
        setNoUser();
      } else {
        setUser();
      }
    }
  }

}
