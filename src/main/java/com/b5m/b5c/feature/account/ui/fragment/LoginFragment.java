/*
 * Drives the login form. It checks the username and password lengths and passes the username and a
 * hashed password to a LoginPresenter, which answers through the LoginContract.View callbacks for
 * progress, success and failure. The presenter is attached when the views are built and detached
 * in onDestroy. On success the token and username are stored through SharedPrefsHelper, two
 * refresh events are posted, and the host activity finishes. The reset-password and registration
 * screens are pushed as tabs through mUIManager.
 */
package com.b5m.b5c.feature.account.ui.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.b5m.b5c.R;
import com.b5m.b5c.event.OnRefreshHomeFragmentEvent;
import com.b5m.b5c.event.OnRefreshevent;
import com.b5m.b5c.feature.account.presenter.LoginContract;
import com.b5m.b5c.feature.account.presenter.LoginPresenter;
import com.b5m.b5c.utils.EncryptUtil;
import com.b5m.b5c.utils.EventEntry;
import com.b5m.b5c.utils.helper.SharedPrefsHelper;
import com.b5m.b5c.views.dialog.SimpleProgressDialog;
import com.belverio.b5m.frameWork.fragment.FWBaseFragment;

import org.greenrobot.eventbus.EventBus;

public class LoginFragment extends FWBaseFragment implements LoginContract.View
{
    private LoginContract.Presenter mPresenter;
    private EditText mUsernameET;
    private EditText mPasswordET;
    private TextView mLoginTV;
    private TextView mRegisterTV;
    EventEntry eventEntry;

    @Override
    public int doGetContentViewId()
    {
        return R.layout.fragment_login;
    }

    @Override
    public void doInitViews(View view)
    {
        super.doInitViews(view);
        eventEntry = new EventEntry();
        mPresenter = new LoginPresenter();
        mPresenter.attachView(this);

        mUsernameET = (EditText) view.findViewById(R.id.et_username);
        mPasswordET = (EditText) view.findViewById(R.id.bind_userpass_et);
        // A username saved by an earlier successful login is filled in, and focus moves straight
        // to the password field.
        String username = SharedPrefsHelper.get("username", "");
        if (!username.isEmpty())
        {
            mUsernameET.setText(username);
            mPasswordET.requestFocus();
        }
        mLoginTV = (TextView) view.findViewById(R.id.tv_login);
        mLoginTV.setOnClickListener(mClickListener);
        mRegisterTV = (TextView) view.findViewById(R.id.tv_register);
        mRegisterTV.setOnClickListener(mClickListener);
        view.findViewById(R.id.ib_goback).setOnClickListener(mClickListener);
        view.findViewById(R.id.tv_forget_password).setOnClickListener(mClickListener);

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the attachView call in doInitViews.
        mPresenter.detachView();
        eventEntry.finish();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.ib_goback:
                    goBack();
                    break;
                case R.id.tv_login:
                    doLogin();
                    break;
                case R.id.tv_forget_password:
                    mUIManager.addTab(new ResetPasswordFragment());
                    break;
                case R.id.tv_register:
                    mUIManager.addTab(new VerifyCodeFragment());
                    break;
            }
        }
    };

    private void goBack()
    {
        // Closes the screen only when mUIManager exists and its onKeyBack returns false; otherwise
        // nothing more happens here. Before finishing, it sends the same NOlogin broadcast as
        // LoginActivity when no token is stored.
        if (mUIManager != null && !mUIManager.onKeyBack())
        {
            String userToken = SharedPrefsHelper.get("userToken", "");
            if (userToken.isEmpty())
            {
                getActivity().sendBroadcast(new Intent("NOlogin"));
            }
            mUIManager.getActivity().finish();
        }
    }

    private void doLogin()
    {
        // Nothing is sent unless the username has at least 10 characters and the password at least
        // 6. When a check fails, only one toast shows, and the username check comes first. For
        // example, a 9-character username with a 4-character password reports the phone number,
        // while a 10-character username with a 4-character password reports the password.
        if (mUsernameET.getText().length() >= 10 && mPasswordET.getText().length() >= 6)
        {
            String username = mUsernameET.getText().toString();
            // The presenter receives the lowercased result of EncryptUtil.makeMd5Sum over the
            // password bytes in the platform default charset, not the typed text.
            String password = EncryptUtil.makeMd5Sum(mPasswordET.getText().toString().getBytes()).toLowerCase();

            mPresenter.login(username, password);
        }
        else if (mUsernameET.getText().length() < 10)
        {
            Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }
        else if (mPasswordET.getText().length() < 6)
        {
            Toast.makeText(getActivity(), "请设置超过6位数的密码", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean getTextLength()
    {
        // Uses the same 10- and 6-character thresholds as doLogin and returns true only when both
        // are met.
        if (!TextUtils.isEmpty(mUsernameET.getText()) && !TextUtils.isEmpty(mPasswordET.getText()) && mUsernameET.getText().length() >= 10 && mPasswordET.getText().length() >= 6)
        {
            return true;
        }
        return false;
    }

    /**
     * 显示进度条
     */
    @Override
    public void showProgress()
    {
        SimpleProgressDialog.show(getFragmentManager());
    }

    /**
     * 隐藏进度条
     */
    @Override
    public void hideProgress()
    {
        SimpleProgressDialog.dismiss();
    }

    /**
     * 登录成功，保存用户token，退出界面
     */
    @Override
    public void onLoginSuccess(@NonNull String userToken)
    {
        Toast.makeText(mUIManager.getActivity(), "登陆成功", Toast.LENGTH_SHORT).show();
        // The token is saved only when it is non-empty, so an empty one leaves any earlier value
        // in place. The username is always saved, for prefilling next time.
        if (!TextUtils.isEmpty(userToken))
        {
            SharedPrefsHelper.put("userToken", userToken);
        }
        SharedPrefsHelper.put("username", mUsernameET.getText().toString());
        // Two refresh events go out on the default EventBus, and then the host activity is
        // finished.
        EventBus.getDefault().post(new OnRefreshevent());
        EventBus.getDefault().post(new OnRefreshHomeFragmentEvent());
        mUIManager.getActivity().finish();
    }

    /**
     * 登录失败的错误提示框
     *
     * @param message
     */
    @Override
    public void onLoginFail(String message)
    {
        // The presenter's message is shown as-is in a short toast, and the form stays open for
        // another try.
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

}
