/*
 * Runs the first step of registration: the user enters a phone number, asks RegisterPresenter for
 * a verification code, then types the code and taps next. The presenter calls back
 * onObtainVerifyCodeSuccess to store the expected value and countDownTimer to lock the request
 * button for sixty seconds. nextStep hashes the typed code with the "b5cai_" prefix and compares
 * the result with the stored value. It also requires the phone field to still hold the number the
 * code was sent to, and only then adds RegisterFragment with that number. The agreement link opens
 * a separate activity that hosts a web view.
 */
package com.b5m.b5c.feature.account.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.b5m.b5c.R;
import com.b5m.b5c.entity.PreferenceEntity;
import com.b5m.b5c.feature.account.presenter.RegisterContract;
import com.b5m.b5c.feature.account.presenter.RegisterPresenter;
import com.b5m.b5c.feature.web.fragment.B5MWebViewFragment;
import com.b5m.b5c.network.api.Api;
import com.b5m.b5c.utils.EncryptUtil;
import com.b5m.b5c.utils.EventEntry;
import com.b5m.b5c.utils.EventType;
import com.b5m.b5c.utils.helper.StringHelper;
import com.b5m.b5c.views.dialog.SimpleProgressDialog;
import com.belverio.b5m.frameWork.activity.FWBaseAutoActivity;
import com.belverio.b5m.frameWork.fragment.FWBaseFragment;
import com.belverio.b5m.frameWork.other.helper.FWActivityHelper;

/**
 * 描述：获取验证码页面
 */

public class VerifyCodeFragment extends FWBaseFragment implements RegisterContract.View{

    /**
     * Null until onObtainVerifyCodeSuccess runs; nextStep then fails its comparison and shows the
     * error toast.
     */
    private String verifyCode;

    /** 验证码发往的手机号 */
    private String mCodePhoneNumber;

    /**
     * Only the last started timer is kept, and that is the one onDestroy cancels.
     */
    private CountDownTimer mCountDownTimer;

    private TextView mGetVerifyCodeTV;

    private EditText mPhoneNumET;

    private EditText mVerifyCodeET;

    /**
     * Attached in doInitViews and detached in onDestroy.
     */
    private RegisterContract.Presenter mPresenter;

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ib_back:
                    goBack();
                    break;
                case R.id.tv_get_verify_code:
                    getVerifyCode();
                    break;
                case R.id.tv_protocol:
                    checkAgreement();
                    break;
                case R.id.tv_next_step:
                    nextStep();
                    // The click event is sent after nextStep whether or not the code check passed.
                    EventEntry.send(EventType.EVENT_CLICK, "公共", "注册", "下一步", "下一步");
                    break;
            }
        }
    };

    @Override
    public int doGetContentViewId() {
        return R.layout.fragment_verifycode;
    }

    EventEntry eventEntry;

    @Override
    public void doInitViews(View view) {
        super.doInitViews(view);
        // Paired with eventEntry.finish in onDestroy.
        eventEntry = new EventEntry();
        EventEntry.send(EventType.EVENT_REVEAL, "公共", "注册", "注册1", "");

        mPresenter = new RegisterPresenter();
        // Attached before any listener is registered, so every click path has a live presenter.
        mPresenter.attachView(this);

        mPhoneNumET = (EditText)view.findViewById(R.id.et_phone_number);
        mVerifyCodeET = (EditText)view.findViewById(R.id.et_verify_code);

        mGetVerifyCodeTV = (TextView)view.findViewById(R.id.tv_get_verify_code);
        mGetVerifyCodeTV.setOnClickListener(mClickListener);

        view.findViewById(R.id.ib_back).setOnClickListener(mClickListener);
        view.findViewById(R.id.tv_next_step).setOnClickListener(mClickListener);
        view.findViewById(R.id.tv_protocol).setOnClickListener(mClickListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating views after the fragment is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Assumes doInitViews ran; otherwise mPresenter and eventEntry are null here.
        mPresenter.detachView();
        eventEntry.finish();
    }

    /**--*************************  private method  *********************--**/
    /**
     * 获取验证码
     */
    private void getVerifyCode(){
        // Requests are sent only for numbers that StringHelper.isMobileNO accepts; anything else
        // gets a toast instead.
        if(!StringHelper.isMobileNO(mPhoneNumET.getText().toString())){
            Toast.makeText(getActivity(), "请先填写正确的手机号",Toast.LENGTH_SHORT).show();
        }else{
            String phoneNumber = mPhoneNumET.getText().toString();
            mCodePhoneNumber = phoneNumber;
            mPresenter.getVerifyCode(phoneNumber);
        }
    }
    /**
     * 返回
     */
    private void goBack(){
        // Finishes the activity only if the UI manager does not handle the back key itself.
        if (mUIManager != null && !mUIManager.onKeyBack()) {
            mUIManager.getActivity().finish();
        }
    }

    /**
     * 进行下一步操作
     */
    private void nextStep(){
        // Uses the same literal prefix as ResetPasswordFragment.Codewithkey, written inline; input
        // 1234 yields the digest of "b5cai_1234".
        String md5VerifyCode = EncryptUtil.makeMd5Sum(("b5cai_"+mVerifyCodeET.getText().toString()).getBytes());
        // Both checks must pass, so a code requested for one number cannot be used after editing
        // the number field.
        if(md5VerifyCode.equalsIgnoreCase(verifyCode) && mPhoneNumET.getText().toString().equals(mCodePhoneNumber)){
            Bundle bundle = new Bundle();
            bundle.putString("phone", mPhoneNumET.getText().toString());
            // The verified number goes to RegisterFragment under the key "phone".
            mUIManager.addTab(bundle, new RegisterFragment());
        }else{
            Toast.makeText(getActivity(), "验证码有误", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 查看用户协议
     */
    private void checkAgreement() {
        String url = Api.URL_USER_AGREEMENT;

        B5MWebViewFragment nextFragment = new B5MWebViewFragment();
        // Builds an intent for FWBaseAutoActivity that hosts the web fragment, and sends the
        // bundle below with it.
        Intent intent = FWBaseAutoActivity.instance(getActivity(), nextFragment);

        Bundle bundle = new Bundle();
        bundle.putString("title", "品牌详情");
        bundle.putString("url", url);
        // Keys are passed exactly as spelled, so whatever reads them must use the same spelling.
        bundle.putBoolean("navagetionBarHide", true);
        bundle.putBoolean("needClose", true);

        FWActivityHelper.startActivity(this, intent, bundle);
    }
    /**--*************************  interface method  *********************--**/
    @Override
    public void showProgress() {
        SimpleProgressDialog.show(getFragmentManager());
    }

    @Override
    public void hideProgress() {
        SimpleProgressDialog.dismiss();
    }

    @Override
    public void onObtainVerifyCodeSuccess(String verifyCode) {
        // Replaces any earlier value, so only the latest requested code is accepted.
        this.verifyCode = verifyCode;
    }

    @Override
    public void onRegisterSuccess() {

    }

    @Override
    public void onObtainAllPreference(PreferenceEntity preferenceEntity) {

    }

    @Override
    public void showErrorMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void countDownTimer() {
        // Sixty seconds total with one tick per second.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
            @Override
            public void onFinish() {
                // Restores the button's style and re-enables it when the countdown ends.
                mGetVerifyCodeTV.setText("重新发送");
                mGetVerifyCodeTV.setBackgroundResource(R.drawable.shape_getcode);
                mGetVerifyCodeTV.setClickable(true);
                mGetVerifyCodeTV.setTextColor(getResources().getColor(R.color.home_bg));
            }
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabling on every tick keeps the button locked for the full countdown.
                mGetVerifyCodeTV.setClickable(false);
                mGetVerifyCodeTV.setBackgroundResource(R.drawable.shape_timeoutsty);
                mGetVerifyCodeTV.setTextColor(Color.WHITE);
                // Integer division shows whole seconds, e.g. 15900 ms shows as 15.
                mGetVerifyCodeTV.setText("(" + millisUntilFinished / 1000 + "秒)后重新获取");
            }
        };
        mCountDownTimer.start();
    }
}
