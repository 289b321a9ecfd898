/*
 * Runs the forgot-password screen: the user enters a phone number, asks the presenter for a
 * verification code, then submits the typed code with a new password. The presenter reports back
 * through the View methods: onObtainVerifyCodeSuccess stores the expected code value in
 * verifyCode, and countDownTimer locks the request button for sixty seconds. resetPassword checks
 * the typed code against verifyCode, and checks that the phone field still holds the number the
 * code was requested for. It then passes the phone number and the hashed password to the
 * presenter. A code must be requested before a submit can pass.
 */
package com.b5m.b5c.feature.account.ui.fragment;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.b5m.b5c.R;
import com.b5m.b5c.feature.account.presenter.ResetPasswordContract;
import com.b5m.b5c.feature.account.presenter.ResetPasswordPresenter;
import com.b5m.b5c.utils.EncryptUtil;
import com.b5m.b5c.utils.EventEntry;
import com.b5m.b5c.utils.EventType;
import com.b5m.b5c.utils.helper.StringHelper;
import com.b5m.b5c.views.dialog.SimpleProgressDialog;
import com.belverio.b5m.frameWork.fragment.FWBaseFragment;

/**
 * 描述：重置密码
 */

public class ResetPasswordFragment extends FWBaseFragment implements ResetPasswordContract.View{

    /**
     * The request-code button; its label, colours and clickability are also changed by the
     * countdown.
     */
    private TextView mObtainVerifyCodeTV;

    private EditText mPhoneNumET;

    private EditText mVerifyCodeET;

    private EditText mNewPasswordET;

    private TextView mResetPwdTV;
    /**
     * Created and attached in doInitViews and detached in onDestroy, so onDestroy relies on
     * doInitViews having run.
     */
    private ResetPasswordContract.Presenter mPresenter;

    /**
     * Expected code value from onObtainVerifyCodeSuccess; while it is null, equalsIgnoreCase
     * returns false and every submit shows the wrong-code toast.
     */
    private String verifyCode;

    /** 验证码发往的手机号 */
    private String mCodePhoneNumber;

    /**
     * Holds only the most recently started countdown, which is the one onDestroy cancels.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Prefix joined to the typed code before hashing, so the digest is taken over "b5cai_" plus
     * the input.
     */
    public static String Codewithkey = "b5cai_";
    public ResetPasswordFragment(){}

    /**--*************************  View.OnClickListener  *********************--**/
    // 点击按钮的监听
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ids not handled by a case are ignored.
            switch (v.getId()){
                case R.id.ib_back:
                    goBack();
                    break;
                case R.id.tv_get_verify_code:
                    getVerifyCode();
                    break;
                case R.id.tv_reset_submit:
                    resetPassword();
                    break;
            }
        }
    };

    @Override
    public int doGetContentViewId() {
        return R.layout.fragment_reset_password;
    }

    EventEntry eventEntry;

    @Override
    public void doInitViews(View view) {
        super.doInitViews(view);
        // Created here and finished in onDestroy.
        eventEntry = new EventEntry();
        EventEntry.send(EventType.EVENT_REVEAL, "公共", "忘记密码", "", "");

        mPresenter = new ResetPasswordPresenter();
        // Attached before the click listeners are set, so no click can reach the presenter before
        // it has a view.
        mPresenter.attachView(this);

        mVerifyCodeET = (EditText)view.findViewById(R.id.verificationcode);
        mPhoneNumET = (EditText)view.findViewById(R.id.set_name);
        mNewPasswordET = (EditText)view.findViewById(R.id.newpasswrod);

        mResetPwdTV = (TextView)view.findViewById(R.id.tv_reset_submit);
        mResetPwdTV.setOnClickListener(mClickListener);
        mObtainVerifyCodeTV = (TextView)view.findViewById(R.id.tv_get_verify_code);
        mObtainVerifyCodeTV.setOnClickListener(mClickListener);
        view.findViewById(R.id.ib_back).setOnClickListener(mClickListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they never touch views of a destroyed fragment.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mPresenter.detachView();
        eventEntry.finish();
    }

    /**--*************************  private method  *********************--**/

    /**
     * 返回
     */
    private void goBack() {
        // Finishes the hosting activity only when the UI manager does not consume the back key;
        // with no manager, nothing happens.
        if (mUIManager != null && !mUIManager.onKeyBack()) {
            mUIManager.getActivity().finish();
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        if(!StringHelper.isMobileNO(mPhoneNumET.getText().toString())){
            Toast.makeText(getActivity(), "请先填写正确的手机号",Toast.LENGTH_SHORT).show();
        } else {
            String mPhoneNumber = mPhoneNumET.getText().toString();
            // Remembered so resetPassword can reject a submit after the number field has been
            // edited.
            mCodePhoneNumber = mPhoneNumber;
            mPresenter.getVerifyCode(mPhoneNumber);
        }
    }

    /**
     * 重新设置密码
     */
    private void resetPassword() {
        // The verify-code field is not checked for emptiness here; an empty code is hashed and
        // compared like any other.
        if(TextUtils.isEmpty(""+mNewPasswordET.getText())||TextUtils.isEmpty(""+mPhoneNumET.getText())){
            Toast.makeText(getActivity(), "您的手机号或密码未填",Toast.LENGTH_SHORT).show();
            return;
        }
        // For typed input 1234, the digest of "b5cai_1234" is compared case-insensitively against
        // verifyCode.
        String md5VerifyCode = EncryptUtil.makeMd5Sum((Codewithkey+mVerifyCodeET.getText()).getBytes());
        if(!md5VerifyCode.equalsIgnoreCase(verifyCode) || !mPhoneNumET.getText().toString().equals(mCodePhoneNumber)){
            Toast.makeText(getActivity(), "请填写正确的验证码", Toast.LENGTH_SHORT).show();
        } else {
            String phoneNumber = mPhoneNumET.getText().toString();
            // The password is hashed and lower-cased before it reaches the presenter, so the plain
            // text is never passed on.
            String newPassword = EncryptUtil.makeMd5Sum(mNewPasswordET.getText().toString().getBytes()).toLowerCase();
            mPresenter.resetPassword(phoneNumber, newPassword);
        }
    }

    /**--*************************  interface method  *********************--**/

    /**
     * 显示加载进度条
     */
    @Override
    public void showProgress() {
        SimpleProgressDialog.show(getFragmentManager());
    }

    /**
     * 隐藏加载进度条
     */
    @Override
    public void hideProgress() {
        SimpleProgressDialog.dismiss();
    }

    /**
     * 开始倒计时
     */
    @Override
    public void countDownTimer() {
        // Runs for 60000 ms with a 1000 ms tick interval.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onFinish() {
                // Restores the button's style and makes it clickable again so a new code can be
                // requested.
                mObtainVerifyCodeTV.setText("重新发送");
                mObtainVerifyCodeTV.setBackgroundResource(R.drawable.shape_getcode);
                mObtainVerifyCodeTV.setClickable(true);
                mObtainVerifyCodeTV.setTextColor(getResources().getColor(R.color.home_bg));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Keeps the button unclickable on each tick so no repeat request can be made
                // during the countdown.
                mObtainVerifyCodeTV.setClickable(false);
                mObtainVerifyCodeTV.setBackgroundResource(R.drawable.shape_timeoutsty);
                mObtainVerifyCodeTV.setTextColor(Color.WHITE);
                // Whole seconds are shown by integer division, e.g. 42700 ms displays as 42.
                mObtainVerifyCodeTV.setText("(" + millisUntilFinished / 1000 + "秒)重新获取");
            }
        };
        mCountDownTimer.start();
    }

    /**
     * 重置密码成功
     */
    @Override
    public void onResetSuccess() {
        Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
        // Leaves the screen the same way goBack does.
        if (mUIManager != null && !mUIManager.onKeyBack()) {
            mUIManager.getActivity().finish();
        }
    }

    /**
     * 获取验证码成功
     */
    @Override
    public void onObtainVerifyCodeSuccess(String verifyCode) {
        // Overwrites any earlier value, so only the most recent code passes the check.
        this.verifyCode = verifyCode;
    }

    /**
     * 显示错误信息
     */
    @Override
    public void showErrorMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
