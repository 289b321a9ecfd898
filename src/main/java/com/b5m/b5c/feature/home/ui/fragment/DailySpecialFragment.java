/*
 * Builds the daily-special home tab: a RecyclerView whose header view holds a banner pager, hot
 * and new brand grids and category links, followed by a two-column list of goods grouped into
 * titled floors. doInit wires the views, EventBus, a broadcast receiver and a
 * DailySpecialPresenter, and the loaded data is rendered through the perform...UI methods of
 * DailySpecialContract.View, which fill the banner, both brand grids and the first floor. Later
 * floors are appended one per load-more request from mClassifyGoodsMap, with currSpecialIndex
 * naming the last floor shown. Taps open a URL in a B5MWebViewFragment hosted by
 * FWBaseAutoActivity and send a click event through eventEntry. The collected flags on goods rows
 * are flipped by a broadcast and cleared on a LoginoutEvent, and onDestroy undoes the
 * registrations made in doInit.
 */
package com.b5m.b5c.feature.home.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.b5m.b5c.R;
import com.b5m.b5c.entity.ClassifyGoodsInfo;
import com.b5m.b5c.entity.ClassifyGoodsItem;
import com.b5m.b5c.entity.DailySpecialBannerEntity;
import com.b5m.b5c.entity.DailySpecialDataEntity;
import com.b5m.b5c.entity.DailySpecialHotBrandEntity;
import com.b5m.b5c.entity.DailySpecialNewBrandEntity;
import com.b5m.b5c.event.LoginoutEvent;
import com.b5m.b5c.event.OnRefreshHomeFragmentEvent;
import com.b5m.b5c.event.OnSelectedBrandEvent;
import com.b5m.b5c.feature.base.BaseFragment;
import com.b5m.b5c.feature.home.presenter.DailySpecialContract;
import com.b5m.b5c.feature.home.presenter.DailySpecialPresenter;
import com.b5m.b5c.feature.home.ui.adapter.BannerPagerAdapter;
import com.b5m.b5c.feature.home.ui.adapter.HotBrandAdapter;
import com.b5m.b5c.feature.home.ui.adapter.NewBrandAdapter;
import com.b5m.b5c.feature.web.fragment.B5MWebViewFragment;
import com.b5m.b5c.network.api.Api;
import com.b5m.b5c.utils.EventEntry;
import com.b5m.b5c.utils.EventType;
import com.b5m.b5c.utils.helper.SharedPrefsHelper;
import com.b5m.b5c.views.AutoScrollViewPager;
import com.b5m.b5c.views.ClassifyTabIndicator;
import com.b5m.b5c.views.recycle.decoration.PinnedHeaderItemDecoration;
import com.b5m.b5c.views.viewpagerindicator.CirclePageIndicator;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belverio.b5m.frameWork.activity.FWBaseAutoActivity;
import com.belverio.b5m.frameWork.other.helper.FWActivityHelper;
import com.belverio.b5m.frameWork.utils.StringUtils;
import com.system.library.other.image.SysImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener for the header links and the scroll-to-top button, and as the
 * item listener for both brand grids; onClick and onItemClick tell the sources apart by view id.
 */
public class DailySpecialFragment extends BaseFragment implements DailySpecialContract.View,
                                                                  View.OnClickListener,
                                                                  AdapterView.OnItemClickListener {


    RecyclerView mContentRV;

    AutoScrollViewPager mBannerVP;
    CirclePageIndicator mIndicatorVPI;

    GridView mHotBrandGV;

    GridView mNewBrandGV;

    ClassifyTabIndicator mClassifyTabIndicatorHolder;

    List<DailySpecialBannerEntity> mBannerEntities;
    List<DailySpecialHotBrandEntity> mHotBrandEntities;
    List<DailySpecialNewBrandEntity> mNewBrandEntities;
    /**
     * Floors keyed by their index, read from key 0 upward; performGoodsUI and the load-more
     * listener expect the keys to run from 0 to size minus one with no gaps.
     */
    Map<Integer, ClassifyGoodsInfo> mClassifyGoodsMap;

    /**
     * Rows given to mAdapter: the pinned tab row first, then for each rendered floor a title row
     * followed by its goods rows. Only goods rows carry a GoodsEntity, so the tab and title rows
     * return null from getData. Null until the first non-empty goods map arrives.
     */
    List<ClassifyGoodsItem<DailySpecialDataEntity.GoodsEntity>> mAdapterItems;

    DailySpecialPresenter       mPresenter;
    BaseQuickAdapter<ClassifyGoodsItem<DailySpecialDataEntity.GoodsEntity>> mAdapter;
    EventEntry eventEntry;
    GoodsCollectedBroadCast mCollectedReceiver;

    /**
     * Row index of the goods opened last from the list, written by the list click and read by
     * GoodsCollectedBroadCast when the goods page reports a collect change.
     */
    int goodsPosition;
    /**
     * Index into mClassifyGoodsMap of the last floor added to the list; the load-more listener
     * increments it before each lookup.
     */
    int currSpecialIndex = 0;
    GridLayoutManager mGridLyMgr;

    ImageView mScrollTopBtn;

    @Override
    protected int doGetLayoutResId() {
        return R.layout.fragment_home_daily_special;
    }

    @Override
    protected void doInit(View contentView) {

        // The check stops a second register call from throwing if doInit runs again while this
        // instance is still subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        eventEntry = new EventEntry();

        mCollectedReceiver = new GoodsCollectedBroadCast();
        // Registered on the activity, so onDestroy must unregister through the same activity.
        getActivity().registerReceiver(mCollectedReceiver, new IntentFilter("com.b5m.b5c.homespec.collectgoods"));

        // Inflated without a parent because the adapter attaches it as its header view below.
        View headerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_daily_special_banner_brand_layout, null);

        mContentRV = (RecyclerView) contentView.findViewById(R.id.rv_content);
        mClassifyTabIndicatorHolder = (ClassifyTabIndicator) contentView.findViewById(R.id.ly_classify_tab_holder);
        mScrollTopBtn = (ImageView) contentView.findViewById(R.id.fab);

        mBannerVP = (AutoScrollViewPager) headerView.findViewById(R.id.vp_banner);
        mIndicatorVPI = (CirclePageIndicator) contentView.findViewById(R.id.vpi_indicator);
        mHotBrandGV = (GridView) headerView.findViewById(R.id.gv_hot_brand);
        mHotBrandGV.setOnItemClickListener(this);
        mNewBrandGV = (GridView) headerView.findViewById(R.id.gv_new_brand);
        mNewBrandGV.setOnItemClickListener(this);

        headerView.findViewById(R.id.tv_beauty).setOnClickListener(this);
        headerView.findViewById(R.id.tv_shoes).setOnClickListener(this);
        headerView.findViewById(R.id.tv_living).setOnClickListener(this);
        headerView.findViewById(R.id.tv_baby).setOnClickListener(this);
        headerView.findViewById(R.id.iv_shopping_process).setOnClickListener(this);
        mScrollTopBtn.setOnClickListener(this);

        mPresenter = new DailySpecialPresenter();
        mPresenter.attachView(this);
        // Passes the username only when a login token is stored, otherwise null.
        mPresenter.getContentData(getUsernameIfLogin());

        mAdapter = new DailySpecialAdapter(null);
        mAdapter.addHeaderView(headerView);
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {

                // The adapter's header view count is added to position before the type lookup, so
                // the type is resolved for the data item rather than the header view.
                int itemViewType = mAdapter.getItemViewType(mAdapter.getHeaderLayoutCount() + position);
                // Title rows and the tab header row span both columns, and goods rows take one
                // span, so goods sit two per row. mGridLyMgr is read when the lookup runs, not
                // when it is created, which is why it can be assigned a few lines later.
                return itemViewType == DailySpecialAdapter.TYPE_FLOOR_ITEM
                        || itemViewType == DailySpecialAdapter.TYPE_HEADER_ITEM ? mGridLyMgr.getSpanCount() : 1;
            }
        });

        //RecyclerView setup
        mGridLyMgr = new GridLayoutManager(getActivity(), 2);
        mContentRV.setLayoutManager(mGridLyMgr);
        PinnedHeaderItemDecoration innerDecor = new PinnedHeaderItemDecoration.Builder(RecyclerView.NO_POSITION)
                .setDividerId(R.drawable.shape_divider)
                .enableDivider(true)
                .create();
        mContentRV.addItemDecoration(innerDecor);
        mContentRV.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                // The tab header and floor title rows are ignored here; only goods rows open a
                // page.
                if (mAdapterItems.get(position).getItemType() != DailySpecialAdapter.TYPE_GOODS_ITEM) return;

                // The first option supplies both ids, so each goods entity needs at least one
                // option.
                DailySpecialDataEntity.GoodsEntity.OptsEntity entity =
                        mAdapterItems.get(position).getData().getOpts().get(0);
                String urlString = Api.URL_GOODS_DETAILS + entity.getSllrId() + "/" + entity.getGudsId() + ".html";
                intentService(urlString);
                // Recorded so that GoodsCollectedBroadCast can flip this row when the goods page
                // sends its broadcast.
                goodsPosition = position;
                eventEntry.send(EventType.EVENT_CLICK,"首页","首页","今日特价商品模块",entity.getGudsId());
            }
        });
        mContentRV.setAdapter(mAdapter);

        // Links the tab indicator outside the list to the RecyclerView's scrolling; the tab row
        // inside the list is bound separately in DailySpecialAdapter.convert.
        mClassifyTabIndicatorHolder.setRecyclerView(mContentRV);
    }

    public void scrollToTop(){
        mContentRV.scrollToPosition(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll runs only while the fragment is resumed and stops again in onPause.
        mBannerVP.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBannerVP.stopAutoScroll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every registration made in doInit: event logging, the presenter's view, the
        // EventBus subscription and the receiver.
        eventEntry.finish();
        mPresenter.detachView();
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(mCollectedReceiver);
    }

    @Subscribe
    public void OnRefreshHomeFragmentEvent(OnRefreshHomeFragmentEvent event){
        // A refresh reloads everything with the current login state; performGoodsUI then rebuilds
        // the list from the first floor.
        mPresenter.getContentData(getUsernameIfLogin());
    }

    @Subscribe
    public void LoginoutEvent(LoginoutEvent event){

        // Nothing to clear before the first goods load. Only goods rows have data, hence the null
        // check inside the loop.
        if (mAdapterItems != null){
            for (ClassifyGoodsItem<DailySpecialDataEntity.GoodsEntity> item : mAdapterItems){
                if (item.getData() != null)
                    item.getData().setCollected(false);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void performBannerUI(final List<DailySpecialBannerEntity> bannerEntities) {

        // Kept in the field, though the click listener below reads the final parameter it
        // captured.
        mBannerEntities = bannerEntities;
        final BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(getActivity(), bannerEntities);
        mBannerVP.setAdapter(bannerAdapter);
        mIndicatorVPI.setViewPager(mBannerVP);
        mBannerVP.setScrollFactgor(5.0);
        mBannerVP.startAutoScroll(3000);
        mBannerVP.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(AutoScrollViewPager autoScrollViewPager, int position) {
                String url;
                // A "detail" target builds a goods page path of seller id, slash, goods id and
                // ".html"; any other target opens the details URL with the seller id alone.
                // getTopBnrLinkTarg must not be null, since equals is called on it.
                if (bannerEntities.get(position).getTopBnrLinkTarg().equals("detail")){
                    url = Api.URL_GOODS_DETAILS + bannerEntities.get(position).getSllrId() + "/" + bannerEntities.get(position).getGudsId() + ".html";
                }else{
                    url = Api.URL_GOODS_DETAILS + bannerEntities.get(position).getSllrId();
                }
                intentService(url);

                // The goods id is concatenated with an empty string, so a missing id is sent as
                // the text "null".
                eventEntry.send(EventType.EVENT_CLICK,"首页","首页","首页顶部banner",""+bannerEntities.get(position).getGudsId());
            }
        });
    }

    @Override
    public void onClick(View v) {

        String urlString;
        switch (v.getId()) {
            case R.id.tv_beauty:
                // The four category links append the mobile tag to their URL; the shopping-process
                // banner below uses its URL unchanged.
                urlString = StringUtils.addMobileTag(Api.URL_BEAUTY_MAKEUP);
                intentService(urlString);
                eventEntry.send(EventType.EVENT_CLICK,"首页","首页","首页类目导航","美容彩妆");
                break;
            case R.id.tv_shoes:
                urlString = StringUtils.addMobileTag(Api.URL_CLOTHING_SHOES_BAG);
                intentService(urlString);
                eventEntry.send(EventType.EVENT_CLICK,"首页","首页","首页类目导航","服饰鞋包");
                break;
            case R.id.tv_living:
                urlString = StringUtils.addMobileTag(Api.URL_HOME_LIFE);
                intentService(urlString);
                eventEntry.send(EventType.EVENT_CLICK,"首页","首页","首页类目导航","家居生活");
                break;
            case R.id.tv_baby:
                urlString = StringUtils.addMobileTag(Api.URL_BABY);
                intentService(urlString);
                eventEntry.send(EventType.EVENT_CLICK,"首页","首页","首页类目导航","母婴专区");
                break;
            case R.id.iv_shopping_process:
                urlString = Api.URL_GOTO_PROCESS;
                intentService(urlString);
                eventEntry.send(EventType.EVENT_CLICK,"首页","首页","结账到配送banner","");
                break;
            // Scroll-to-top only moves the list and sends no click event.
            case R.id.fab:
                scrollToTop();
                break;
        }
    }

    /**
     * Opens urlString in a new B5MWebViewFragment inside an FWBaseAutoActivity, passing the URL
     * and three boolean flags in the bundle. onItemClick builds a similar launch with a title and
     * without the hidetitle flag.
     */
    public void intentService(String urlString){
        B5MWebViewFragment webViewFragment = new B5MWebViewFragment();
        Intent intent = FWBaseAutoActivity.instance(getActivity(), webViewFragment);
        Bundle bundle = new Bundle();
        bundle.putString("url", urlString);
        bundle.putBoolean("needClose", true);
        bundle.putBoolean("navagetionBarHide", true);
        bundle.putBoolean("hidetitle", true);
        FWActivityHelper.startActivity2(this, intent, bundle);
    }

    @Override
    public void performHotBrandUI(List<DailySpecialHotBrandEntity> brandEntities) {
        mHotBrandEntities = brandEntities;
        // Appends an empty entity to the list the presenter passed, the same list
        // mHotBrandEntities now refers to, so the grid gets one extra trailing cell. onItemClick
        // treats the last position of this grid as that cell.
        DailySpecialHotBrandEntity entity = new DailySpecialHotBrandEntity();
        brandEntities.add(entity);
        HotBrandAdapter hotBrandAdapter = new HotBrandAdapter(getActivity(), brandEntities);
        mHotBrandGV.setAdapter(hotBrandAdapter);
    }

    @Override
    public void performNewBrandUI(List<DailySpecialNewBrandEntity> brandEntities) {
        this.mNewBrandEntities = brandEntities;
        NewBrandAdapter newBrandAdapter = new NewBrandAdapter(getActivity(), brandEntities);
        mNewBrandGV.setAdapter(newBrandAdapter);
    }

    @Override
    public void performGoodsUI(final Map<Integer, ClassifyGoodsInfo> goodsMap) {

        mClassifyGoodsMap = goodsMap;
        // An empty map leaves the current rows and load-more listener untouched.
        if (mClassifyGoodsMap.size() == 0)
            return;

        // Rendering starts again from the first floor, also when a refresh follows load-more. Only
        // this first floor is preceded by the tab header row.
        currSpecialIndex = 0;
        ClassifyGoodsInfo classifyGoodsInfo = mClassifyGoodsMap.get(currSpecialIndex);
        String classifyFloorName = classifyGoodsInfo.getClassifyName();
        List<DailySpecialDataEntity.GoodsEntity> goodsList = classifyGoodsInfo.getGoodsList();

        mAdapterItems = new ArrayList<>();
        // The header row holds no goods, so its getData is null; the receiver and LoginoutEvent
        // rely on that null check.
        mAdapterItems.add(new ClassifyGoodsItem(DailySpecialAdapter.TYPE_HEADER_ITEM));
        mAdapterItems.add(new ClassifyGoodsItem(DailySpecialAdapter.TYPE_FLOOR_ITEM,classifyFloorName));
        for (DailySpecialDataEntity.GoodsEntity goodsEntity : goodsList){
            mAdapterItems.add(new ClassifyGoodsItem(DailySpecialAdapter.TYPE_GOODS_ITEM,goodsEntity));
        }

        mAdapter.setLoadingView(LayoutInflater.from(getActivity()).inflate(R.layout.load_more_layout,mContentRV,false));
        // The first page size is the first floor's row count. For a floor with 10 goods that is 12
        // rows: the tab row, the title row and 10 goods rows.
        mAdapter.openLoadMore(mAdapterItems.size());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // For a map with 3 floors, the first request renders floor 1, the second floor 2,
                // and the third raises the index to 3, which fails the check and ends loading.
                if (++currSpecialIndex < mClassifyGoodsMap.size()){
                    ClassifyGoodsInfo classifyGoodsInfo = mClassifyGoodsMap.get(currSpecialIndex);
                    String classifyFloorName = classifyGoodsInfo.getClassifyName();
                    List<DailySpecialDataEntity.GoodsEntity> goodsList = classifyGoodsInfo.getGoodsList();
                    final List<ClassifyGoodsItem<DailySpecialDataEntity.GoodsEntity>> temp = new ArrayList<>();
                    temp.add(new ClassifyGoodsItem(DailySpecialAdapter.TYPE_FLOOR_ITEM,classifyFloorName));

                    for (DailySpecialDataEntity.GoodsEntity goodsEntity : goodsList){
                        temp.add(new ClassifyGoodsItem(DailySpecialAdapter.TYPE_GOODS_ITEM,goodsEntity));
                    }

                    // The new floor's rows are added 500 ms later through a Runnable posted to the
                    // RecyclerView, not inside the callback itself.
                    mContentRV.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.addData(temp);
                        }
                    },500);

                } else {
                    // Once the floors run out, loadComplete ends load-more and an end-of-list
                    // footer is attached.
                    mContentRV.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.loadComplete();
                            mAdapter.addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.load_more_end_layout, mContentRV, false));
                        }
                    });
                }
            }
        });
        // Called after the listener is set, replacing any rows from earlier loads with the rebuilt
        // list.
        mAdapter.setNewData(mAdapterItems);
    }

    /**
     * Maps each ClassifyGoodsItem to one of three row layouts by its item type. The three
     * constants only need to be distinct from each other and from the library's own view types.
     */
    public class DailySpecialAdapter extends BaseMultiItemQuickAdapter<ClassifyGoodsItem<DailySpecialDataEntity.GoodsEntity>> {

        public static final int TYPE_GOODS_ITEM = 0x300;
        public static final int TYPE_HEADER_ITEM = 0x400;
        public static final int TYPE_FLOOR_ITEM = 0x500;


        /**
         * Created with null data; rows arrive later through setNewData and addData.
         */
        public DailySpecialAdapter(List<ClassifyGoodsItem<DailySpecialDataEntity.GoodsEntity>> data) {
            super(data);
            addItemType(TYPE_GOODS_ITEM,R.layout.adapter_daily_special_goods_item);
            addItemType(TYPE_HEADER_ITEM,R.layout.adapter_daily_special_pinned_header);
            addItemType(TYPE_FLOOR_ITEM,R.layout.adapter_daily_special_floor_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, ClassifyGoodsItem<DailySpecialDataEntity.GoodsEntity> item) {
            switch (holder.getItemViewType()){
                case TYPE_HEADER_ITEM:

                    ClassifyTabIndicator classifyTabIndicator = holder.getView(R.id.ly_classify_tab);
                    // Called on each bind of the pinned tab row.
                    classifyTabIndicator.scrollLinkage();
                    break;
                case TYPE_FLOOR_ITEM:
                    holder.setText(R.id.tv_classify_floor,item.getClassifyFloorName());
                    break;

                case TYPE_GOODS_ITEM:
                    DailySpecialDataEntity.GoodsEntity goodsEntity = item.getData();
                    // The first option drives the launch badge, minimum order, discount and price
                    // text below.
                    DailySpecialDataEntity.GoodsEntity.OptsEntity optsEntity = goodsEntity.getOpts().get(0);

                    ImageView itemIV = holder.getView(R.id.iv_goods_img);
                    SysImageLoader.getInstance().displayImage(goodsEntity.getGudsImgCdnAddr(),itemIV);

                    // The heart reflects the flag that GoodsCollectedBroadCast and LoginoutEvent
                    // flip before calling notifyDataSetChanged.
                    if (goodsEntity.isCollected()){
                        holder.setImageResource(R.id.iv_collect_status,R.mipmap.ic_collect_heart_red);
                    }else {
                        holder.setImageResource(R.id.iv_collect_status,R.mipmap.ic_collect_heart_white);
                    }

                    holder.setVisible(R.id.tv_free_shipping,goodsEntity.getIsNopostage()); //判断是否包邮

                    holder.setVisible(R.id.tv_one_issuing,optsEntity.getGudsOptBelowSalePrcYn()); //判断是否首发

                    // Shows the seller id in square brackets before the goods name.
                    String description = String.format("[%s]%s",goodsEntity.getSllrId(),goodsEntity.getGudsCnsNm());
                    holder.setText(R.id.tv_goods_description,description);

                    TextView tv_limit_number = holder.getView(R.id.tv_limit_number);
                    // The cast to int drops any fractional part before %d formatting.
                    String limitNumer = String.format("最小订货量 : %d 个",(int) optsEntity.getGudsOptMinOrdQty());
                    tv_limit_number.setText(limitNumer);

                    // An exact match of this country code picks the first flag icon; any other
                    // value, null included, gets the second.
                    if ("N000410100".equals(goodsEntity.getContry())){
                        tv_limit_number.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_country_flag_korea,0,0,0);
                    } else {
                        tv_limit_number.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_country_flag_japan,0,0,0);
                    }


                    // A zero in either price empties the discount label, which avoids dividing by
                    // zero. With floating values, a low price of 80 over a sale price of 100 gives
                    // 0.8, shown as "8.0 折".
                    if (optsEntity.getGudsOptLowSalePrc() != 0 && optsEntity.getGudsOptSalePrc() != 0){
                        double discount = optsEntity.getGudsOptLowSalePrc() / optsEntity.getGudsOptSalePrc();
                        DecimalFormat df = new DecimalFormat("#.0");
                        holder.setText(R.id.tv_discount,String.format("%s 折",df.format(discount * 10)));
                    } else {
                        holder.setText(R.id.tv_discount,"");
                    }

                    // The lowest sale price is followed by a tilde, marking the start of a price
                    // range.
                    holder.setText(R.id.tv_price_range,"￥" + optsEntity.getGudsOptLowSalePrc() + "~");
                    break;
            }
        }


    }

    /**
     * 进入商品明细后收藏商品操作后更新UI
     */
    class GoodsCollectedBroadCast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is toggled, not set, so each broadcast must stand for one change of the
            // goods opened last. Before any goods have loaded, or when the goods page was not
            // opened from this list (goodsPosition still names the tab header row), it is ignored.
            if (null == mAdapterItems) return;
            DailySpecialDataEntity.GoodsEntity goodsEntity = mAdapterItems.get(goodsPosition).getData();
            if (goodsEntity == null) return;
            goodsEntity.setCollected(!goodsEntity.isCollected());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 判断是否需要传递用户信息
     */
    private String getUsernameIfLogin(){
        // Both values default to the empty string when absent.
        String token = SharedPrefsHelper.get("userToken","");
        String usernae = SharedPrefsHelper.get("username","");
        // With a token stored, the username is returned even when it is empty; without one the
        // result is null.
        return TextUtils.isEmpty(token) ? null : usernae;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String gudsId = "";
        switch (parent.getId()) {
            case R.id.gv_hot_brand:
                // The last cell is the extra one appended in performHotBrandUI (or the eighth, once
                // there are more brands). Tapping it posts OnSelectedBrandEvent instead of opening
                // a brand page.
                if (position == parent.getCount() - 1){
                    EventBus.getDefault().post(new OnSelectedBrandEvent());
                    return;
                }
                // The hot brand's seller id is what builds the brand URL below, despite the
                // variable name.
                gudsId = mHotBrandEntities.get(position).getSllrId();
                eventEntry.send(EventType.EVENT_CLICK,"首页","首页","热门品牌模块",gudsId);
                break;
            case R.id.gv_new_brand:
                // No extra cell is appended to the new brand grid, so every position maps to an
                // entity.
                gudsId = mNewBrandEntities.get(position).getSllrId();
                eventEntry.send(EventType.EVENT_CLICK,"首页","首页","新品牌模块",gudsId);
                break;
        }

        // For an unmatched grid id the URL ends with the empty string; only the mobile tag is then
        // appended.
        String urlString = Api.URL_GOODS_DETAILS + gudsId;
        urlString = StringUtils.addMobileTag(urlString);
        B5MWebViewFragment webViewFragment = new B5MWebViewFragment();
        Intent intent = FWBaseAutoActivity.instance(getActivity(), webViewFragment);
        Bundle bundle = new Bundle();
        // Unlike intentService, this launch sets a title and leaves out the hidetitle flag.
        bundle.putString("title", "品牌详情");
        bundle.putString("url", urlString);
        bundle.putBoolean("navagetionBarHide", true);
        bundle.putBoolean("needClose", true);
        FWActivityHelper.startActivity2(this, intent, bundle);
    }
}
