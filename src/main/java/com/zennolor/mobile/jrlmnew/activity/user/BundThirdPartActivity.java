/*
 * Runs the screen where a user who arrived through a third-party sign-in either registers a new
 * account or logs in to an existing one, then links that account to the third-party identity. The
 * identity (id, type, avatar and name) comes from the launching intent. The state field selects
 * which of three panels is visible, and inside the register and login panels newType picks phone
 * or email input. Both paths run the same chain: a register or login request stores the returned
 * UserInfo in the application, then bindingUser sends the binding request and finishes the
 * activity on success. A shared Handler and Runnable drive a one-second countdown on the
 * verification-code button.
 */
package com.zennolor.mobile.jrlmnew.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.base.AutoTextColorActivity;
import com.zennolor.mobile.jrlmnew.entity.UserInfo;
import com.zennolor.mobile.jrlmnew.entity.eventbus.MessageEvent;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;
import com.zennolor.mobile.jrlmnew.ui.LoadingDialogNew;
import com.zennolor.mobile.jrlmnew.util.GlideOption;
import com.zennolor.mobile.jrlmnew.util.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.ft_requestcenter.network.HttpConstants;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_image.app.ImageLoadUtil;
import spa.lyh.cn.lib_utils.TextDetailUtils;

/**
 * 绑定第三方登录
 */
public class BundThirdPartActivity extends AutoTextColorActivity {

    /**
     * Container that is hidden in the initial choice panel and shown in the register and link
     * panels; each of the three show methods sets its visibility.
     */
    private LinearLayout ll_commont;
    private RelativeLayout rl_back;
    private TextView title;
    private CircleImageView user_head;
    private TextView user_name;
    /**
     * Password input for logging in to an existing account. loginByPhone and loginByEmail read it,
     * while register reads input_password and confirm_password instead.
     */
    private EditText password;
    private TextView login;
    private LinearLayout state_init;
    private LinearLayout state_new_user;
    private LinearLayout state_has_user;
    private EditText confirm_password;
    private TextView receive_verification_code;
    private EditText phone;
    private TextView first_login;
    private TextView connect_user;
    private EditText input_password;
    private EditText verification_code;
    private CheckBox checkbox;
    private TextView register_agreement;
    /**
     * Holds the agreement text with a clickable, coloured range; it is appended to
     * register_agreement once in findViews.
     */
    private SpannableStringBuilder builder;
    /**
     * Email input shared by email registration, email login and the email verification-code
     * request. setView hides it in phone mode and clears it on every call.
     */
    private EditText new_email;

    /**
     * Third-party account type from the "userType" extra, or 1 when the extra is absent. It is
     * passed unchanged to the binding request.
     */
    private int type;

    private TextView register;

    /**
     * Seconds left on the verification-code countdown. runnable decrements it once per second and
     * sets it back to 60 after it reaches zero, so the next request starts a full count.
     */
    private int seconds = 60;

    /**
     * initData overwrites these from the launching intent, and getStringExtra yields null for a
     * missing extra. userIcon and userName also become the new account's photo and nickname during
     * registration, and all three values go to the binding request.
     */
    private String userIcon = "";
    private String userId = "";
    private String userName = "";

    /**
     * Values for state, which records the visible panel. The back button and rl_back return to
     * STATE_INIT from either other panel, and they close the activity only when STATE_INIT is
     * already showing.
     */
    private static final int STATE_INIT = 100;
    private static final int STATE_HAS_USER = 101;
    private static final int STATE_NEW_USER = 102;
    private int state;
    private LoadingDialogNew loadingDialog;
    private LinearLayout phone_area;
    private TextView code;
    private LinearLayout select_country;
    private View phone_bar;
    private View email_bar;
    private RelativeLayout phone_register;
    private RelativeLayout email_register;
    private TextView tv_phone;
    private TextView tv_email;
    /**
     * Values for newType, which selects phone or email input for registration, login and
     * verification codes. setView turns the field's initial 0 into PHONE.
     */
    public static final int PHONE = 233;
    public static final int EMAIL = 322;
    private int newType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before findViews, because findViews reads userIcon and userName to
        // load the avatar and fill the name label, and it also applies the initial panel.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bund_third_part_to_email);

        initData();
        findViews();

    }



    private void findViews() {
        // The loading dialog ignores taps outside it. Only register shows it, and both getRegister
        // callbacks dismiss it.
        loadingDialog = new LoadingDialogNew(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        ll_commont = findViewById(R.id.ll_commont);
        rl_back = findViewById(R.id.rl_back);
        title = findViewById(R.id.title);
        user_head = findViewById(R.id.user_head);
        user_name = findViewById(R.id.user_name);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);
        state_init = findViewById(R.id.state_init);
        state_new_user = findViewById(R.id.state_new_user);
        state_has_user = findViewById(R.id.state_has_user);
        confirm_password = findViewById(R.id.confirm_password);
        receive_verification_code = findViewById(R.id.receive_verification_code);
        phone = findViewById(R.id.phone);
        first_login = findViewById(R.id.first_login);
        connect_user = findViewById(R.id.connect_user);
        input_password = findViewById(R.id.input_password);
        verification_code = findViewById(R.id.verification_code);
        checkbox = findViewById(R.id.checkbox);
        // The agreement box starts ticked. register refuses to continue while it is unticked.
        checkbox.setChecked(true);
        register_agreement = findViewById(R.id.register_agreement);
        register = findViewById(R.id.register);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        phone_area = findViewById(R.id.phone_area);
        code = findViewById(R.id.code);
        select_country = findViewById(R.id.select_country);
        select_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the country picker for a result. onActivityResult checks only the result
                // code and then copies the returned "countryId" into the area-code label.
                Intent intent = new Intent(BundThirdPartActivity.this, ChoicePhoneCodeActivity.class);
                intent.putExtra("type", 3001);
                startActivityForResult(intent, 255);
            }
        });
        phone_bar = findViewById(R.id.phone_bar);
        email_bar = findViewById(R.id.email_bar);
        new_email = findViewById(R.id.new_email);

        phone_register = findViewById(R.id.phone_register);
        email_register = findViewById(R.id.email_register);

        tv_phone = findViewById(R.id.tv_phone);
        tv_email = findViewById(R.id.tv_email);



        builder = new SpannableStringBuilder(getString(R.string.register_agreement));
        // Characters from index 7 up to 15 of the agreement string become a link. onClick is
        // overridden, so a tap opens RegisterAgreementActivity with the agreement title and URL
        // instead of following the span's own URL. setSpan throws if the string is shorter than 15
        // characters.
        builder.setSpan(new URLSpan("") {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setClass(BundThirdPartActivity.this, RegisterAgreementActivity.class);
                intent.putExtra("title", getResources().getString(R.string.register_agreement_title));
                intent.putExtra("url", HttpConstants.REG_AGREEMENT);
                startActivity(intent);
            }
        }, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same index range is coloured with the skin's main colour, so the link follows the
        // active skin.
        builder.setSpan(new ForegroundColorSpan(SkinCompatResources.getColor(BundThirdPartActivity.this,R.color.main_color)), 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        register_agreement.append(builder);
        // Without LinkMovementMethod the TextView does not pass taps to the span's onClick.
        register_agreement.setMovementMethod(LinkMovementMethod.getInstance());

        // Loads the third-party avatar as a Bitmap and sets it on user_head once it is ready.
        // onLoadCleared does nothing, so the view is left as it was.
        ImageLoadUtil.getImageBitmap(this, userIcon, GlideOption.getInstance().getOption(), new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                user_head.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

        user_name.setText(userName);
        // Sets state, panel visibility and newType = PHONE. Through setView it also installs the
        // phone and email tab listeners.
        showInitState();
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // newType is set by the phone and email tabs. Any value other than PHONE goes to
                // email login.
                if (newType == PHONE) {
                    loginByPhone();
                } else {
                    loginByEmail();
                }
            }
        });
        first_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showNewUserState resets to phone mode and clears the inputs. The shared tabs are
                // then relabelled with registration wording.
                showNewUserState();
                tv_phone.setText(R.string.phone_register);
                tv_email.setText(R.string.email_register);
            }
        });
        connect_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showHasUserState does not call setView, so newType stays as the initial panel
                // left it (PHONE). Only the tab labels change to login wording.
                showHasUserState();
                tv_phone.setText(R.string.phone_login);
                tv_email.setText(R.string.email_login);
            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_INIT) {
                    finish();
                    return;
                }
                showInitState();
            }
        });
        receive_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed before validation, so the toast is not hidden behind it.
                TextDetailUtils.closeKeybord(BundThirdPartActivity.this);
                if (newType == PHONE) {
                    String phoneNumber = phone.getText().toString();
                    if (TextUtils.isEmpty(phoneNumber)) {
                        showToast(getString(R.string.input_phone));
                        return;
                    } else {
                        // A phone number shorter than five characters is rejected. For example,
                        // "1234" fails and "12345" passes.
                        if (phoneNumber.length() < 5) {
                            showToast(getString(R.string.phone_length));
                            return;
                        }
                    }
                    getPhoneVerificationCode();
                } else if (newType == EMAIL) {
                    String email = new_email.getText().toString();
                    if (TextUtils.isEmpty(email)) {
                        showToast(getString(R.string.input_email));
                        return;
                    } else {
                        if (!Utils.isEmail(email)) {
                            showToast(getString(R.string.email_wrong));
                            return;
                        }
                    }
                    getMailVerificationCode();
                }
                // The countdown starts only after the checks pass, and it runs whether or not the
                // request later succeeds. The label shows 60 at once, then 59 down to 0 once per
                // second, and runnable re-enables the button one tick after 0.
                receive_verification_code.setText(seconds + getString(R.string.s));
                receive_verification_code.setClickable(false);
                handler.postDelayed(runnable, 1000);
            }
        });

    }

    /**
     * 获取传过来的参数
     */
    private void initData() {

        // Reads the third-party identity. "appId" becomes userId, which the binding request uses
        // as the third-party id.
        Intent intent = getIntent();
        userIcon = intent.getStringExtra("faceUrl");
        userId = intent.getStringExtra("appId");
        userName = intent.getStringExtra("userName");
        type = intent.getIntExtra("userType", 1);
    }


    /**
     * 第一次进来的初始化
     */
    private void showInitState() {
        // Switching back to the choice panel resets newType to PHONE, and setView clears every
        // input, so any text typed in the other panels is discarded.
        state = STATE_INIT;
        state_init.setVisibility(View.VISIBLE);
        state_new_user.setVisibility(View.GONE);
        state_has_user.setVisibility(View.GONE);
        ll_commont.setVisibility(View.GONE);
        newType = PHONE;
        setView();
    }

    /**
     * 绑定已有用户
     */
    private void showHasUserState() {
        // Only the login password is cleared here. The tab inputs keep whatever setView last left
        // in them.
        state = STATE_HAS_USER;
        state_init.setVisibility(View.GONE);
        state_new_user.setVisibility(View.GONE);
        state_has_user.setVisibility(View.VISIBLE);
        ll_commont.setVisibility(View.VISIBLE);
        title.setText(R.string.has_user_login_title);
        password.setText("");
    }

    /**
     * 注册新用户
     */
    private void showNewUserState() {
        // Registration always starts in phone mode, with inputs cleared by setView.
        state = STATE_NEW_USER;
        state_init.setVisibility(View.GONE);
        state_new_user.setVisibility(View.VISIBLE);
        state_has_user.setVisibility(View.GONE);
        ll_commont.setVisibility(View.VISIBLE);
        title.setText(R.string.new_user_login_title);
        newType = PHONE;
        setView();
    }


    private void setView() {
        // 0 is the field's default value before any show method has run.
        if (newType == 0) {
            newType = PHONE;
        }
        if (newType == PHONE) {
            phone_bar.setVisibility(View.VISIBLE);
            email_bar.setVisibility(View.GONE);
            phone_area.setVisibility(View.VISIBLE);
            new_email.setVisibility(View.GONE);
            // Both branches clear the phone, email and login password fields and reset the area
            // code to the _86 string. Switching tabs therefore discards input and any country that
            // was picked.
            new_email.setText("");
            code.setText(getString(R.string._86));
            phone.setText("");
            password.setText("");
        }
        if (newType == EMAIL) {
            phone_bar.setVisibility(View.GONE);
            email_bar.setVisibility(View.VISIBLE);
            phone_area.setVisibility(View.GONE);
            new_email.setVisibility(View.VISIBLE);
            new_email.setText("");
            code.setText(getString(R.string._86));
            phone.setText("");
            password.setText("");
        }

        // These listeners are created again on each setView call. Each call replaces the earlier
        // listener, because a view holds one OnClickListener.
        phone_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newType = PHONE;
                setView();
            }
        });
        email_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newType = EMAIL;
                setView();
            }
        });

        // 清空上一次的内容
        verification_code.setText("");
        input_password.setText("");
        confirm_password.setText("");
    }

    private void getMailVerificationCode() {
        // Sends the typed email and only shows a toast for the outcome. The button countdown is
        // handled separately by the click listener.
        RequestCenter.getMailVerificationCode(this, new_email.getText().toString(), new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                showToast(getString(R.string.code_send));
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast(getString(R.string.code_no_send));
            }
        });
    }

    private void register() {
        // All fields are read up front and checked in order: contact, code, password,
        // confirmation, agreement. The first failure shows its toast and stops.
        String phoneNumber = phone.getText().toString();
        String email = new_email.getText().toString();
        String code_number = verification_code.getText().toString();
        String new_pass = input_password.getText().toString();
        String new_pass_again = confirm_password.getText().toString();
        String area_code = code.getText().toString();

        if (newType == PHONE) {
            if (TextUtils.isEmpty(phoneNumber)) {
                showToast(getString(R.string.input_phone));
                return;
            } else {
                if (phoneNumber.length() < 5) {
                    showToast(getString(R.string.phone_length));
                    return;
                }
            }
        } else if (newType == EMAIL) {
            if (TextUtils.isEmpty(email)) {
                showToast(getString(R.string.input_email));
                return;
            } else {
                if (!Utils.isEmail(email)) {
                    showToast(getString(R.string.email_wrong));
                    return;
                }
            }
        }
        // Only emptiness is checked here; whether the code is correct is left to the server's
        // response.
        if (TextUtils.isEmpty(code_number)) {
            showToast(getString(R.string.code_cant_null));
            return;
        }
        if (TextUtils.isEmpty(new_pass)) {
            showToast(getString(R.string.password_cant_null));
            return;
        } else {
            // The length must be between 6 and 11 characters inclusive. For example, "abc12345" (8
            // characters) passes, while "abc12" (5) and a 12-character password fail. The password
            // must then also pass Utils.isLetterDigit.
            if (new_pass.length() < 6 || new_pass.length() > 11) {
                showToast(getString(R.string.password_length));
                return;
            }
            if (!Utils.isLetterDigit(new_pass)) {
                showToast(getString(R.string.password_wrong));
                return;
            }
        }
        if (TextUtils.isEmpty(new_pass_again)) {
            showToast(getString(R.string.password_again));
            return;
        } else {
            // The confirmation must match exactly, using case-sensitive String.equals.
            if (!new_pass.equals(new_pass_again)) {
                showToast(getString(R.string.password_buyizhi));
                return;
            }
        }
        if (!checkbox.isChecked()) {
            showToast(getString(R.string.agree));
            return;
        }
        // The dialog appears only once every check has passed, so no path that returns early
        // leaves it showing.
        if (!loadingDialog.isShowing())
            loadingDialog.show();
        if (newType == PHONE) {
            // Both the phone and email strings are always sent. Email registration sends an empty
            // area code instead of the label text.
            getRegister(phoneNumber, email, new_pass, code_number, userName, area_code, userIcon);
        } else if (newType == EMAIL) {
            getRegister(phoneNumber, email, new_pass, code_number, userName, "", userIcon);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * runnable updates the button on that thread.
     */
    Handler handler = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // With seconds at 1 the label shows 0 and the runnable is posted again. On that last
            // run seconds is 0, so the text, clickability and the value 60 are restored and no
            // further post is made.
            if (seconds != 0) {
                seconds--;
                receive_verification_code.setText(seconds + getString(R.string.s));
                handler.postDelayed(this, 1000);
            } else {
                receive_verification_code.setText(getString(R.string.receive_verification_code));
                receive_verification_code.setClickable(true);
                seconds = 60;
            }
        }
    };

    private void getRegister(String phone, String email, String new_pass, String code_number, String nickname,
                             String area_code, String photo) {
        // The email is passed before the phone here, which is the reverse of getRegister's own
        // parameter order.
        RequestCenter.register(this, email, phone, new_pass, code_number, nickname, area_code, photo, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // With a null response the dialog is dismissed but no toast appears, and the user
                // stays on the form.
                if (responseObj != null) {
                    JsonFromServer json = (JsonFromServer) responseObj;
                    if (json.code == 200) {
                        showToast(getString(R.string.register_success));
                        UserInfo userinfo = (UserInfo) json.info;
                        TodaysApplication.getInstance().setUser(userinfo);
                        // Result 9999 is set for the caller only after the new user is stored in
                        // the application; the new account is then bound to the third-party id,
                        // whose success finishes the activity.
                        setResult(LoginActivity.LOGIN);
                        bindingUser(userinfo.getFrontUserId());
                    } else {
                        // Any code other than 200 shows the server's msg and skips storing the
                        // user and binding.
                        showToast(json.msg);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(getString(R.string.register_failure));
            }
        });
    }

    private void bindingUser(String uuid) {
        // Links the account identified by uuid to the third-party userId and type, sending the
        // third-party avatar and name as well.
        RequestCenter.bundThird(this, uuid, userId, type, userIcon, userName, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                if (responseObj != null) {
                    JsonFromServer json = (JsonFromServer) responseObj;
                    if (json.code == 200) {
                        // Binding success finishes with 9999 again. The user was already stored by
                        // the login or register callback.
                        setResult(LoginActivity.LOGIN);
                        finish();
                    } else {
                        showToast(json.msg);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // On failure only a toast appears and the activity stays open. By then the login
                // or register callback has already stored the user and set the result.
                showToast(getString(R.string.bind_failure));
            }
        });
    }


    /**
     * 已有用户，绑定第三方登录
     */
    private void loginByPhone() {
        // The area code is read from the label, so it is whatever setView or the country picker
        // last put there.
        String codeNumber = code.getText().toString();

        String phoneNumber = phone.getText().toString();

        String pwd = password.getText().toString();

        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(getString(R.string.input_phone));
            return;
        } else {
            // phone.length() is the EditText's text length, so it gives the same result as
            // phoneNumber.length().
            if (phone.length() < 5) {
                showToast(getString(R.string.phone_length));
                return;
            }
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast(getString(R.string.password_cant_null));
            return;
        }

        // The arguments are passed in the order password, phone number, area code.
        RequestCenter.loginByPhone(BundThirdPartActivity.this, pwd, phoneNumber, codeNumber, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                if (responseObj != null) {
                    JsonFromServer json = (JsonFromServer) responseObj;
                    if (json.code == 200) {
                        UserInfo userinfo = (UserInfo) json.info;
                        ((TodaysApplication) BundThirdPartActivity.this.getApplication()).setUser(userinfo);
                        setResult(LoginActivity.LOGIN);
                        // After the user is stored, a "vote" MessageEvent with privateMsg false is
                        // posted on the default EventBus before binding begins.
                        MessageEvent message = new MessageEvent();
                        message.privateMsg = false;
                        message.name = "vote";
                        EventBus.getDefault().post(message);
                        bindingUser(userinfo.getFrontUserId());
                    } else {
                        showToast(json.msg);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast(getString(R.string.login_failure));
            }
        });
    }

    private void loginByEmail() {
        // Email login checks the address the same way as registration and requires a non-empty
        // password, but it does not check the password's length.
        String email = new_email.getText().toString();
        String pwd = password.getText().toString();

        if (TextUtils.isEmpty(email)) {
            showToast(getString(R.string.input_email));
            return;
        } else {
            if (!Utils.isEmail(email)) {
                showToast(getString(R.string.email_wrong));
                return;
            }
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast(getString(R.string.password_cant_null));
            return;
        }

        RequestCenter.loginByEmail(BundThirdPartActivity.this, pwd, email, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                if (responseObj != null) {
                    JsonFromServer json = (JsonFromServer) responseObj;
                    if (json.code == 200) {
                        UserInfo userinfo = (UserInfo) json.info;
                        ((TodaysApplication) BundThirdPartActivity.this.getApplication()).setUser(userinfo);
                        setResult(LoginActivity.LOGIN);
                        // This matches the phone path: the user is stored, the result is set, the
                        // "vote" event is posted, and binding starts with the logged-in user's id.
                        MessageEvent message = new MessageEvent();
                        message.privateMsg = false;
                        message.name = "vote";
                        EventBus.getDefault().post(message);
                        bindingUser(userinfo.getFrontUserId());
                    } else {
                        showToast(json.msg);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast(getString(R.string.login_failure));
            }
        });
    }




    /**
     * 获取手机验证码
     */
    private void getPhoneVerificationCode() {
        // The current area-code label is sent together with the number, so the code goes to the
        // country picked at that moment.
        String phoneNumber = phone.getText().toString();
        String areaCode = code.getText().toString();
        RequestCenter.getPhoneVerificationCode(BundThirdPartActivity.this, areaCode, phoneNumber, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                showToast(getString(R.string.code_send));
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast(getString(R.string.code_no_send));
            }
        });
    }



    @Override
    public void onBackPressed() {
        // The system back action follows the same rule as rl_back: a non-initial panel returns to
        // the choice panel instead of closing.
        if (state == STATE_INIT) {
            super.onBackPressed();
            return;
        }
        showInitState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is used without a null check, so any result using this code must carry an intent
        // with "countryId".
        if (resultCode == ChoicePhoneCodeActivity.CHOOSE_PHONE_COUNTRY) {
            String countryCode = data.getStringExtra("countryId");
            code.setText(countryCode);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing pending callbacks stops runnable from updating the button after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
