/*
 * Runs account sign-up by phone number or by email address, with the type field switching between
 * PHONE and EMAIL. findViews wires every widget, then loadData picks PHONE and setView shows the
 * matching input row and clears the form. Asking for a code checks the chosen contact, sends the
 * request through RequestCenter and starts a one-second Handler countdown that keeps the button
 * disabled until it ends. The register button runs register, which checks each field in turn and
 * passes the values to getRegister, whose callback closes the loading dialog and finishes the
 * screen on a 200 reply. The country picker returns its choice through an activity-result launcher
 * into the code view.
 */
package com.zennolor.mobile.jrlmnew.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.base.AutoTextColorActivity;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;
import com.zennolor.mobile.jrlmnew.ui.LoadingDialogNew;
import com.zennolor.mobile.jrlmnew.util.Utils;

import okhttp3.Headers;

import skin.support.content.res.SkinCompatResources;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.ft_requestcenter.network.HttpConstants;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_utils.TextDetailUtils;

public class RegisterActivity extends AutoTextColorActivity {

    private RelativeLayout rl_back;
    private TextView title;
    private TextView register_agreement;
    private SpannableStringBuilder builder;
    private RelativeLayout phone_register;
    private RelativeLayout email_register;
    private LinearLayout select_country;
    private ActivityResultLauncher<Intent> launcher;
    private View phone_bar;
    private View email_bar;
    private EditText phone;
    private EditText email;
    private EditText verification_code;
    private EditText user_name;
    private EditText input_password;
    private EditText confirm_password;
    private TextView receive_verification_code;
    /**
     * Countdown value shared by the code button's click handler and runnable; it falls from 60 to
     * 0 and is set back to 60 when the countdown ends, so each new countdown starts from 60.
     */
    private int seconds = 60;
    private CheckBox checkbox;
    private TextView register;
    /**
     * Holds the dialling code that is sent with phone code requests and phone registrations;
     * setView sets it to the _86 string and the picker result replaces it.
     */
    private TextView code;

    private LoadingDialogNew loadingDialog;
    private LinearLayout phone_area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        findViews();
        loadData();
    }

    private void findViews() {
        loadingDialog = new LoadingDialogNew(this);
        // The dialog cannot be dismissed by touching outside it, so it stays up until a
        // getRegister callback dismisses it.
        loadingDialog.setCanceledOnTouchOutside(false);
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title = findViewById(R.id.title);
        title.setText(getResources().getString(R.string.account_register));
        receive_verification_code = findViewById(R.id.receive_verification_code);
        receive_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before any toast appears or the countdown text changes.
                TextDetailUtils.closeKeybord(RegisterActivity.this);
                if (type == PHONE) {
                    String phoneString = phone.getText().toString();
                    if (TextUtils.isEmpty(phoneString)) {
                        showToast(getString(R.string.input_phone));
                        return;
                    }
                    // A phone number needs at least 5 characters; this is the same rule register
                    // applies.
                    if (phoneString.length() < 5) {
                        showToast(getString(R.string.phone_length));
                        return;
                    }
                    getPhoneVerificationCode();
                } else if (type == EMAIL) {
                    String emailString = email.getText().toString();
                    if (TextUtils.isEmpty(emailString)) {
                        showToast(getString(R.string.input_email));
                        return;
                    }
                    if (!Utils.isEmail(emailString)) {
                        showToast(getString(R.string.email_wrong));
                        return;
                    }
                    getMailVerificationCode();
                }
                //发送验证码,倒计时设置
                receive_verification_code.setText(seconds + getString(R.string.s));
                //设置控件不可点击
                receive_verification_code.setClickable(false);
                // The countdown is reached only when the checks above pass, because each failed
                // check returns first; it starts right away and does not wait for the send request
                // to succeed.
                handler.postDelayed(runnable, 1000);
            }
        });
        email = findViewById(R.id.email);
        verification_code = findViewById(R.id.verification_code);
        user_name = findViewById(R.id.user_name);
        input_password = findViewById(R.id.input_password);
        confirm_password = findViewById(R.id.confirm_password);
        checkbox = findViewById(R.id.checkbox);
        // The agreement box starts checked, so register's agreement check fails only if the user
        // unticks it.
        checkbox.setChecked(true);
        register = findViewById(R.id.register);
        register_agreement = findViewById(R.id.register_agreement);
        code = findViewById(R.id.code);

        // Applied to every text field except phone; the phone value is trimmed instead when it is
        // read.
        TextDetailUtils.setEditTextInhibitInputSpace(email);
        TextDetailUtils.setEditTextInhibitInputSpace(verification_code);
        TextDetailUtils.setEditTextInhibitInputSpace(user_name);
        TextDetailUtils.setEditTextInhibitInputSpace(input_password);
        TextDetailUtils.setEditTextInhibitInputSpace(confirm_password);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });

        builder = new SpannableStringBuilder(getString(R.string.register_agreement));
        // onClick is overridden without calling super, so the empty URL is never opened and a tap
        // only opens the agreement screen.
        ClickableSpan clickableSpan = new URLSpan("") {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setClass(RegisterActivity.this, RegisterAgreementActivity.class);
                intent.putExtra("title", getResources().getString(R.string.register_agreement_title));
                // RegisterAgreementActivity reads these title and url extras.
                intent.putExtra("url", HttpConstants.REG_AGREEMENT);
                startActivity(intent);
            }
        };
        // Both spans cover character offsets 7 to 15 of the register_agreement string, so only
        // that stretch is tappable and coloured; if the wording of the string changes, these
        // offsets must change with it.
        builder.setSpan(clickableSpan, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(SkinCompatResources.getColor(this, R.color.main_color)), 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        register_agreement.append(builder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        register_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        phone_bar = findViewById(R.id.phone_bar);
        email_bar = findViewById(R.id.email_bar);
        phone_register = findViewById(R.id.phone_register);
        email_register = findViewById(R.id.email_register);
        select_country = findViewById(R.id.select_country);
        select_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, ChoicePhoneCodeActivity.class);
                intent.putExtra("type", 3001);
                launcher.launch(intent);
            }
        });
        phone = findViewById(R.id.phone);
        phone_area = findViewById(R.id.phone_area);
        // The launcher is registered while onCreate is still running, as registerForActivityResult
        // requires. The select_country listener above reads the launcher field only when it is
        // clicked, which happens after this assignment.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only the CHOOSE_PHONE_COUNTRY result code updates the code view; any other
                // result, such as backing out, keeps the current code.
                if (result.getResultCode() == ChoicePhoneCodeActivity.CHOOSE_PHONE_COUNTRY) {
                    Intent intent = result.getData();
                    String countryId = intent.getStringExtra("countryId");
                    code.setText(countryId);
                }
            }
        });
    }


    /**
     * Selects the form mode; it holds PHONE or EMAIL and is read by the code button, setView and
     * register.
     */
    private int type;
    public final static int PHONE = 233;
    public final static int EMAIL = 322;

    private void loadData() {
        type = PHONE;
        setView();
    }

    /**
     * 设置布局页面
     */
    private void setView() {
        // 默认手机
        if (type == 0)
            type = PHONE;

        // 手机
        if (type == PHONE) {
            // Both branches clear the phone and email fields and reset the code to _86, so
            // switching modes throws away the entered contact and the chosen country.
            phone_bar.setVisibility(View.VISIBLE);
            email_bar.setVisibility(View.GONE);
            phone_area.setVisibility(View.VISIBLE);
            email.setVisibility(View.GONE);
            email.setText("");
            code.setText(getString(R.string._86));
            phone.setText("");
        }
        // 邮箱
        if (type == EMAIL) {
            phone_bar.setVisibility(View.GONE);
            email_bar.setVisibility(View.VISIBLE);
            phone_area.setVisibility(View.GONE);
            email.setVisibility(View.VISIBLE);
            email.setText("");
            code.setText(getString(R.string._86));
            phone.setText("");
        }
        // These listeners are set again on each setView call and replace the earlier ones; tapping
        // the tab that is already active does nothing.
        phone_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != PHONE) {
                    type = PHONE;
                    setView();
                }
            }
        });
        email_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != EMAIL) {
                    type = EMAIL;
                    setView();
                }
            }
        });
        //清空输入框
        verification_code.setText("");
        // The rest of the form is cleared too, so each mode switch starts from empty fields.
        user_name.setText("");
        input_password.setText("");
        confirm_password.setText("");
    }

    /**
     * 获取验证码
     */
    private void getMailVerificationCode() {
        // The address is trimmed before it is sent. The result only shows a toast and does not
        // affect the countdown, which is already running.
        RequestCenter.getMailVerificationCode(this, email.getText().toString().trim(), new DisposeDataListener() {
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

    /**
     * 获取验证码
     */
    private void getPhoneVerificationCode() {
        String phone_ = phone.getText().toString().trim();
        // The country code is sent as it appears in the view, and the number is trimmed.
        RequestCenter.getPhoneVerificationCode(this, code.getText().toString(), phone_, new DisposeDataListener() {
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

    /**
     * 注册
     */
    private void register() {
        // Contact and user name values are trimmed; the code and both passwords are read exactly
        // as typed.
        String phoneString = phone.getText().toString().trim();
        String email_ = email.getText().toString().trim();
        String verification_code_ = verification_code.getText().toString();
        String user_name_ = user_name.getText().toString().trim();
        String input_password_ = input_password.getText().toString();
        String confirm_password_ = confirm_password.getText().toString();
        String country_code_ = code.getText().toString().trim();
        // Only the contact field for the current mode is checked; the hidden field's value is
        // still passed on to getRegister.
        if (type == PHONE) {
            if (TextUtils.isEmpty(phoneString)) {
                showToast(getString(R.string.input_phone));
                return;
            }
            if (phoneString.length() < 5) {
                showToast(getString(R.string.phone_length));
                return;
            }
        } else if (type == EMAIL) {
            if (TextUtils.isEmpty(email_)) {
                showToast(getString(R.string.input_email));
                return;
            }
            if (!Utils.isEmail(email_)) {
                showToast(getString(R.string.email_wrong));
                return;
            }
        }

        if (TextUtils.isEmpty(verification_code_)) {
            showToast(getString(R.string.code_cant_null));
            return;
        }
        if (TextUtils.isEmpty(user_name_)) {
            showToast(getString(R.string.user_cant_null));
            return;
        }
        // The limit applies after trimming, so 20 characters pass and 21 are rejected.
        if (user_name_.length() > 20) {
            showToast(getString(R.string.user_length));
            return;
        }
        if (TextUtils.isEmpty(input_password_)) {
            showToast(getString(R.string.password_cant_null));
            return;
        }
        // Length must be from 6 to 18 inclusive; for example, 5 or 19 characters are rejected.
        if (input_password_.length() < 6 || input_password_.length() > 18) {
            showToast(getString(R.string.password_length));
            return;
        }
        if (!Utils.isLetterDigit(input_password_)) {
            showToast(getString(R.string.password_wrong));
            return;
        }
        if (TextUtils.isEmpty(confirm_password_)) {
            showToast(getString(R.string.password_again));
            return;
        }
        // Exact, case-sensitive comparison with the first password.
        if (!input_password_.equals(confirm_password_)) {
            showToast(getString(R.string.password_buyizhi));
            return;
        }
        if (!checkbox.isChecked()) {
            showToast(getString(R.string.agree));
            return;
        }
        // The dialog appears only after every check has passed; both callbacks in getRegister
        // dismiss it.
        if (!loadingDialog.isShowing())
            loadingDialog.show();
        if (type == PHONE) {
            getRegister(phoneString, email_, input_password_,
                    verification_code_, user_name_, country_code_);
        } else if (type == EMAIL) {
            // Email registration sends an empty country code in place of the code view's text.
            getRegister(phoneString, email_, input_password_,
                    verification_code_, user_name_, "");
        }
    }

    private void getRegister(String phone_, String email_, String password, String verification_code, String name, String country_code) {
        // RequestCenter.register receives email before phone, the reverse of this method's
        // parameter order.
        RequestCenter.register(this, email_, phone_, password,
                verification_code, name, country_code, "", new DisposeDataListener() {
                    @Override
                    public void onSuccess(Headers headers, Object responseObj) {
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        // A null response only closes the dialog, with no toast and no finish.
                        if (responseObj != null) {
                            JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                            // Code 200 means the account was created and the screen closes; any
                            // other code shows the server's msg text.
                            if (jsonFromServer.code == 200) {
                                showToast(getString(R.string.register_success));
                                finish();
                            } else {
                                showToast(jsonFromServer.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        showToast(getString(R.string.register_failure));
                    }
                });
    }

    /**
     * Created during construction on the activity's thread, so the runnable's view updates run on
     * that thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Example: with seconds at 1, a run shows 0 and posts once more; the next run finds 0,
            // restores the label, enables clicks and resets to 60, which is about 61 seconds after
            // the tap.
            if (seconds != 0) {
                //秒数自减
                seconds--;
                receive_verification_code.setText(String.valueOf(seconds) + getString(R.string.s));
                handler.postDelayed(this, 1000);
            } else {
                //设置控件可以点击
                receive_verification_code.setText(getString(R.string.receive_verification_code));
                receive_verification_code.setClickable(true);
                seconds = 60;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes any pending tick so the runnable stops updating the button after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
