/*
 * Collects the registration details for a phone number passed in the fragment arguments, then
 * sends them to a RegisterPresenter. doInitViews must run before doBindData: it creates and
 * attaches the presenter and binds the views that doBindData and the listeners use. doBindData
 * asks the presenter for the preference lists. It also builds three grids of labels that the user
 * can toggle. The presenter's reply lands in onObtainAllPreference. A tap on register runs
 * getUserInfoAndChecked, which checks the form and maps the selected labels to codes, and passes
 * the resulting map to the presenter. onRegisterSuccess closes the host activity, and onDestroy
 * detaches the presenter.
 */
package com.b5m.b5c.feature.account.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.b5m.b5c.R;
import com.b5m.b5c.entity.PreferenceEntity;
import com.b5m.b5c.feature.account.presenter.RegisterContract;
import com.b5m.b5c.feature.account.presenter.RegisterPresenter;
import com.b5m.b5c.utils.EncryptUtil;
import com.b5m.b5c.utils.EventEntry;
import com.b5m.b5c.utils.EventType;
import com.b5m.b5c.utils.helper.StringHelper;
import com.b5m.b5c.views.dialog.SimpleProgressDialog;
import com.belverio.b5m.frameWork.fragment.FWBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterFragment extends FWBaseFragment implements
        View.OnClickListener, RegisterContract.View {
    /**
     * Argument key read in initBundle; its value is sent as the "account" parameter.
     */
    public static final String EXTRA_PHONE_NUMBER = "phone";
    private RegisterContract.Presenter mPresenter;
    private GridView mChannelGV;
    private GridView mThinkGV;
    private GridView mSaleGV;
    private GridViewAdapter mChannelAdapter;
    private GridViewAdapter mThinkAdapter;
    private GridViewAdapter mSaleAdapter;
    private EditText mNicknameET;
    private EditText mPasswordET;
    private EditText mEmailET;
    private EditText mTencentQQET;
    private EditText mTencentWXET;
    private EditText mTencentWX2ET;
    private LinearLayout mTencentWX2Ly;
    private TextView mLine2;
    private TextView mLine3;
    private EditText mTencentWX3ET;
    private LinearLayout mTencentWX3Ly;
    /**
     * Number of extra WeChat rows requested, kept between 0 and 2 by the add and remove handlers
     * in onClick.
     */
    private int clickNum = 0;

    /**
     * Stays null until the presenter calls onObtainAllPreference; getUserInfoAndChecked will not
     * build parameters while it is null.
     */
    private PreferenceEntity mPrefEntity;

    /**
     * One label list per grid, built from the arrays below; item clicks flip the flags and
     * getUserInfoAndChecked reads them at submit time.
     */
    private List<PreferenceLabel> mChannelLabels;
    private List<PreferenceLabel> mThinkLabels;
    private List<PreferenceLabel> mSaleLabels;

    /**
     * Display names for the channel grid; at submit each selected name is matched by contains()
     * against the entity's sale-channel lists, so the text must occur in the server data.
     */
    String[] channel = new String[]{
            "微商", "自营电商网站", "第三方平台", "线下渠道", "其他"
    };

    /**
     * The names in this array and in sale are both matched against the same six category lists
     * when building intentCat.
     */
    String[] think = new String[]{
            "美容彩妆", "服饰鞋包", "家居生活"
    };

    String[] sale = new String[]{
            "母婴专区", "环球美食", "营养保健"
    };
    private String phoneNum;

    @Override
    public int doGetContentViewId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        // If the key is absent phoneNum stays null and no "account" entry is added.
        phoneNum = bundle.getString(EXTRA_PHONE_NUMBER);
    }

    EventEntry eventEntry;

    @Override
    public void doInitViews(View v) {
        super.doInitViews(v);
        // The instance is kept only so onDestroy can call finish(); events themselves go through
        // the static send().
        eventEntry = new EventEntry();
        EventEntry.send(EventType.EVENT_REVEAL, "公共","注册","注册2","");

        // Attached here so callbacks such as onObtainAllPreference have a view to reach; the
        // matching detachView is in onDestroy.
        mPresenter = new RegisterPresenter();
        mPresenter.attachView(this);

        mChannelGV = (GridView) v.findViewById(R.id.gv_channel);
        mThinkGV = (GridView) v.findViewById(R.id.gv_think);
        mSaleGV = (GridView) v.findViewById(R.id.gv_sale);

        mNicknameET = (EditText) v.findViewById(R.id.et_nickname);
        mPasswordET = (EditText) v.findViewById(R.id.et_password);
        mEmailET = (EditText) v.findViewById(R.id.et_email);
        mTencentQQET = (EditText) v.findViewById(R.id.et_qq);
        mTencentWXET = (EditText) v.findViewById(R.id.et_wx);
        mTencentWX2Ly=(LinearLayout) v.findViewById(R.id.ly_wx2);
        mTencentWX2ET=(EditText) v.findViewById(R.id.et_wx2);
        mLine2= (TextView) v.findViewById(R.id.line2);
        mTencentWX3Ly=(LinearLayout) v.findViewById(R.id.ly_wx3);
        mTencentWX3ET=(EditText) v.findViewById(R.id.et_wx3);
        mLine3= (TextView) v.findViewById(R.id.line3);
        // 事件
        (v.findViewById(R.id.ib_back)).setOnClickListener(this);
        (v.findViewById(R.id.iv_add_wx)).setOnClickListener(this);
        (v.findViewById(R.id.iv_remove_wx2)).setOnClickListener(this);
        (v.findViewById(R.id.iv_remove_wx3)).setOnClickListener(this);
        (v.findViewById(R.id.tv_register)).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        eventEntry.finish();
    }

    @Override
    protected void doBindData() {
        super.doBindData();
        // The request is fired before the label lists exist; the reply only stores the entity, so
        // this order causes no conflict.
        mPresenter.getAllPreference();
        mChannelLabels = new ArrayList<PreferenceLabel>();
        for (int i = 0; i < channel.length; i++) {
            PreferenceLabel label = new PreferenceLabel();
            label.setSelected(false);
            label.setName(channel[i]);
            mChannelLabels.add(label);
        }

        mThinkLabels = new ArrayList<PreferenceLabel>();
        for (int i = 0; i < think.length; i++) {
            PreferenceLabel label = new PreferenceLabel();
            label.setSelected(false);
            label.setName(think[i]);
            mThinkLabels.add(label);
        }

        mSaleLabels = new ArrayList<PreferenceLabel>();
        for (int i = 0; i < sale.length; i++) {
            PreferenceLabel label = new PreferenceLabel();
            label.setSelected(false);
            label.setName(sale[i]);
            mSaleLabels.add(label);
        }

        // Each adapter holds the same list object the fragment mutates, so a toggled flag is
        // visible to the adapter immediately.
        mChannelAdapter = new GridViewAdapter(mChannelLabels, getActivity());
        mThinkAdapter = new GridViewAdapter(mThinkLabels, getActivity());
        mSaleAdapter = new GridViewAdapter(mSaleLabels, getActivity());

        mChannelGV.setAdapter(mChannelAdapter);
        mThinkGV.setAdapter(mThinkAdapter);
        mSaleGV.setAdapter(mSaleAdapter);
        initListener();
    }

    /**
     * Each grid flips the selection of the label at the clicked position; the position indexes the
     * fragment's list directly.
     */
    public void initListener() {
        mChannelGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mChannelLabels.get(position).setSelected(!mChannelLabels.get(position).isSelected());
                // Passes the same list back; the useful effect is notifyDataSetChanged redrawing
                // the grid.
                mChannelAdapter.setData(mChannelLabels);
            }
        });
        mThinkGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mThinkLabels.get(position).setSelected(!mThinkLabels.get(position).isSelected());
                mThinkAdapter.setData(mThinkLabels);
            }
        });
        mSaleGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSaleLabels.get(position).setSelected(!mSaleLabels.get(position).isSelected());
                mSaleAdapter.setData(mSaleLabels);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:
                doRegister();
                EventEntry.send(EventType.EVENT_CLICK,"公共","注册","注册点击","注册第二页的注册按钮");
                break;
            case R.id.ib_back:
                goBack();
                break;
            // Trace from clickNum 0 with both rows hidden: first tap makes it 1 and shows row 2;
            // second tap makes it 2 and, since row 2 is visible, shows row 3; later taps keep it
            // at 2 and change nothing.
            case R.id.iv_add_wx:
                if (clickNum < 2) {
                    clickNum++;
                }
                if (mTencentWX2Ly.getVisibility() != View.VISIBLE) {
                    mTencentWX2Ly.setVisibility(View.VISIBLE);
                    mLine2.setVisibility(View.VISIBLE);
                } else if(clickNum ==2){
                    mTencentWX3Ly.setVisibility(View.VISIBLE);
                    mLine3.setVisibility(View.VISIBLE);
                }
                break;
            // Hiding row 2 leaves its text in the field, but getUserInfoAndChecked skips hidden
            // rows. After removal from 2 to 1, the next add finds row 2 hidden, shows it and
            // returns the count to 2.
            case R.id.iv_remove_wx2:
                if (clickNum > 0) {
                    clickNum--;
                }
                mTencentWX2Ly.setVisibility(View.GONE);
                mLine2.setVisibility(View.GONE);
                break;
            case R.id.iv_remove_wx3:
                if (clickNum > 0) {
                    clickNum--;
                }
                mTencentWX3Ly.setVisibility(View.GONE);
                mLine3.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * A null map means a check failed and a toast has already been shown, or the preference lists
     * were not yet loaded.
     */
    private void doRegister() {
        Map<String, String> param = getUserInfoAndChecked();
        if (param != null) {
            mPresenter.register(param);
        }
    }

    /**
     * The UI manager gets the back event first; the activity is finished only when onKeyBack
     * reports it was not handled, and nothing happens when mUIManager is null.
     */
    private void goBack() {
        if (mUIManager != null) {
            if (!mUIManager.onKeyBack()) mUIManager.getActivity().finish();
        }

    }

    /**
     * Renders label names in a grid, switching text colour and background by the selected flag.
     */
    class GridViewAdapter extends BaseAdapter {
        private List<PreferenceLabel> mList;
        private Context mContext;

        public GridViewAdapter(List<PreferenceLabel> data, Context context) {
            this.mList = data;
            this.mContext = context;
        }

        public void setData(List<PreferenceLabel> data) {
            this.mList = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dismorestyle, null);
            TextView tex = (TextView) view.findViewById(R.id.tex);
            // Font size follows name length: "第三方平台" has 5 characters and gets 11, "自营电商网站" has 6
            // and gets 10, "微商" has 2 and gets 14.
            if(mList.get(position).getName().length()==5){
                tex.setTextSize(11);
            }else if(mList.get(position).getName().length()==6){
                tex.setTextSize(10);
            }else{
                tex.setTextSize(14);
            }
            tex.setText(mList.get(position).getName());
            if (!mList.get(position).isSelected()) {
                tex.setTextColor(mContext.getResources().getColor(R.color.color_black));
                tex.setBackgroundResource(R.drawable.shape_regsty);
            } else {
                tex.setTextColor(mContext.getResources().getColor(R.color.color_white));
                tex.setBackgroundResource(R.drawable.shape_regstysel);
            }
            return view;
        }
    }

    /**
     * Mutable pair of a display name and a selection flag; doBindData creates each one unselected.
     */
    class PreferenceLabel {
        private String name;
        private boolean isSelected;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }

    /**
     * Runs the checks in a fixed order: nickname, password, email, QQ, store/WeChat, preferences
     * loaded, channels, categories. It stops at the first failure, shows a toast and returns null.
     * Otherwise it returns the full parameter map.
     */
    private Map<String, String> getUserInfoAndChecked() {
        Map<String, String> param = new HashMap<String, String>();
        if (phoneNum != null) {
            param.put("account", phoneNum);
        }
        if (!TextUtils.isEmpty(mNicknameET.getText().toString())) {
            param.put("custNickNm", mNicknameET.getText().toString());
        } else {
            Toast.makeText(getActivity(), "请填写用户名", Toast.LENGTH_SHORT).show();
            return null;
        }
        // Accepted password length is 6 to 19. For example, 6 characters pass and 5 or 20 fail.
        // The text is converted with the platform default charset, passed to makeMd5Sum and
        // lower-cased before sending.
        if (TextUtils.isEmpty(mPasswordET.getText().toString()) || mPasswordET.getText().length() <= 5 || mPasswordET.getText().length() >= 20) {
            Toast.makeText(getActivity(), "密码设置有误", Toast.LENGTH_SHORT).show();
            return null;
        } else {
            param.put("pwd", EncryptUtil.makeMd5Sum(mPasswordET.getText().toString().getBytes()).toLowerCase());
        }
        if (TextUtils.isEmpty(mEmailET.getText().toString())
                || !StringHelper.isEmail(mEmailET.getText().toString())) {
            Toast.makeText(getActivity(), "邮箱设置有误", Toast.LENGTH_SHORT).show();
            return null;
        } else {
            param.put("custEml", mEmailET.getText().toString());
        }
        // Accepted QQ length is 5 to 10 characters; for example, 4 and 11 both fail.
        if (TextUtils.isEmpty(mTencentQQET.getText().toString())
                || mTencentQQET.getText().length() <= 4 || mTencentQQET.getText().length() >= 11) {
            Toast.makeText(getActivity(), "QQ填写有误", Toast.LENGTH_SHORT).show();
            return null;
        } else {
            param.put("qqNum", mTencentQQET.getText().toString());
        }
        // The first field is always included when non-empty; rows 2 and 3 count only when visible.
        // With "a", "b" visible and "c" hidden, storeName is "a,b".
        StringBuffer store = new StringBuffer();
        if (!TextUtils.isEmpty(mTencentWXET.getText().toString())) {
            store.append(mTencentWXET.getText().toString());
        }
        if (!TextUtils.isEmpty(mTencentWX2ET.getText().toString()) && mTencentWX2Ly.getVisibility() == View.VISIBLE) {
            store.append("," + mTencentWX2ET.getText());
        }
        if (!TextUtils.isEmpty(mTencentWX3ET.getText().toString()) && mTencentWX3Ly.getVisibility() == View.VISIBLE) {
            store.append("," + mTencentWX3ET.getText());
        }
        if (store.length() != 0) {
            param.put("storeName", store.toString());
        } else {
            Toast.makeText(getActivity(), "请输入店铺名或微信号", Toast.LENGTH_SHORT).show();
            return null;
        }
        // 标签的编码还没取到(请求未返回或失败): 再取一次, 不提交
        if (mPrefEntity == null) {
            // No toast is shown on this path, so the user has to tap register again once the reply
            // has arrived.
            mPresenter.getAllPreference();
            return null;
        }
        // Each selected channel maps to the first code whose list contains its name; a name found
        // in no list adds nothing. Codes keep grid order.
        List<String> distriChannel = new ArrayList<String>();
        for (int i = 0; i < mChannelLabels.size(); i++) {
            if (mChannelLabels.get(i).isSelected()) {
                String channel = mChannelLabels.get(i).getName();
                if (mPrefEntity.getSaleChannel().getN000730100().contains(channel)) {
                    distriChannel.add("N000730100");
                } else if (mPrefEntity.getSaleChannel().getN000730200().contains(channel)) {
                    distriChannel.add("N000730200");
                } else if (mPrefEntity.getSaleChannel().getN000730300().contains(channel)) {
                    distriChannel.add("N000730300");
                } else if (mPrefEntity.getSaleChannel().getN000730400().contains(channel)) {
                    distriChannel.add("N000730400");
                } else if (mPrefEntity.getSaleChannel().getN000730500().contains(channel)) {
                    distriChannel.add("N000730500");
                }
            }
        }
        // Comma-joins the codes, for example two matches give "N000730100,N000730300"; an empty
        // list rejects the form.
        if (distriChannel.size() != 0) {
            StringBuffer channels = new StringBuffer();
            for (int j = 0; j < distriChannel.size(); j++) {
                if (j != 0) channels.append(",");
                channels.append(distriChannel.get(j));
            }
            param.put("distriChannel", channels.toString());
        } else {
            Toast.makeText(getActivity(), "请选择销售渠道", Toast.LENGTH_SHORT).show();
            return null;
        }
        // Codes for the think and sale grids go into one list, each name checked against the six
        // category lists in order.
        List<String> preference = new ArrayList<String>();
        for (int i = 0; i < mThinkLabels.size(); i++) {
            if (mThinkLabels.get(i).isSelected()) {
                String think = mThinkLabels.get(i).getName();
                if (mPrefEntity.getCats().getC010000000().contains(think)) {
                    preference.add("C010000000");
                } else if (mPrefEntity.getCats().getC020000000().contains(think)) {
                    preference.add("C020000000");
                } else if (mPrefEntity.getCats().getC030000000().contains(think)) {
                    preference.add("C030000000");
                } else if (mPrefEntity.getCats().getC040000000().contains(think)) {
                    preference.add("C040000000");
                } else if (mPrefEntity.getCats().getC050000000().contains(think)) {
                    preference.add("C050000000");
                } else if (mPrefEntity.getCats().getC060000000().contains(think)) {
                    preference.add("C060000000");
                }
            }
        }

        // Sale codes are appended after think codes without removing repeats, so two names in the
        // same category list add that code twice.
        for (int i = 0; i < mSaleLabels.size(); i++) {
            if (mSaleLabels.get(i).isSelected()) {
                String sale = mSaleLabels.get(i).getName();
                if (mPrefEntity.getCats().getC010000000().contains(sale)) {
                    preference.add("C010000000");
                } else if (mPrefEntity.getCats().getC020000000().contains(sale)) {
                    preference.add("C020000000");
                } else if (mPrefEntity.getCats().getC030000000().contains(sale)) {
                    preference.add("C030000000");
                } else if (mPrefEntity.getCats().getC040000000().contains(sale)) {
                    preference.add("C040000000");
                } else if (mPrefEntity.getCats().getC050000000().contains(sale)) {
                    preference.add("C050000000");
                } else if (mPrefEntity.getCats().getC060000000().contains(sale)) {
                    preference.add("C060000000");
                }
            }
        }
        // userSource and platformId are fixed values that are added only on this success path, so
        // every returned map carries them.
        if (preference.size() != 0) {
            StringBuffer prefer = new StringBuffer();
            for (int j = 0; j < preference.size(); j++) {
                if (j != 0) prefer.append(",");
                prefer.append(preference.get(j));
            }
            param.put("intentCat", prefer.toString());
            param.put("userSource", "10591");
            param.put("platformId", "APP");
        } else {
            Toast.makeText(getActivity(), "请选择销售商品", Toast.LENGTH_SHORT).show();
            return null;
        }
        return param;
    }

    /**
     * Part of the view contract; this screen has no countdown, so the method is left empty.
     */
    @Override
    public void countDownTimer() {

    }

    /**
     * Part of the view contract; the verification code is not handled on this screen.
     */
    @Override
    public void onObtainVerifyCodeSuccess(String data) {

    }

    /**
     * Show and dismiss go through SimpleProgressDialog's static methods, so both refer to the same
     * dialog.
     */
    @Override
    public void showProgress() {
        SimpleProgressDialog.show(getFragmentManager());
    }

    @Override
    public void hideProgress() {
        SimpleProgressDialog.dismiss();
    }

    @Override
    public void onObtainAllPreference(PreferenceEntity entity) {
        // Only stores the entity for the next submit; the grids are not redrawn because their
        // labels come from the local arrays.
        mPrefEntity = entity;
    }

    @Override
    public void onRegisterSuccess() {
        // Closes the whole host activity after the toast, not just this fragment.
        Toast.makeText(getActivity(), "注册成功", Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    @Override
    public void showErrorMessage(String msg) {
        // Shows the presenter's message text unchanged.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

}
