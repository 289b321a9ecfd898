/*
 * Builds a navigation bar inside a container view, with a back control, a title and a right
 * button, and sends back clicks to the owning UI manager. The first two constructors find the
 * BarContainer in an activity or in a given view and then call initView. initView inflates the
 * layout, caches the child views, and calls the initRightView and initListener hooks, which
 * subclasses may override. The single-argument constructor builds no views, so every field stays
 * null and each null-checked setter does nothing until a subclass's initView() builds the bar. The
 * right-button setters are empty in this class.
 */
package com.belverio.b5m.frameWork.other.managers;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belverio.b5m.frameWork.other.helper.FWActivityHelper;
import com.belverio.b5m.frameWork.utils.ViewUtils;
import com.belverio.b5m.frame_work.R;
import com.system.library.activity.SysCoreFragmentActivity;

/**
 * 头部的类
 */
public class NavigatorBarController {

    /**
     * These view fields stay null when no container was found or when the inflated layout lacks
     * the matching id.
     */
    public Button leftButton;
    public ImageView leftImageView;
    public ImageView close;
    public Button rightButton;
    public RelativeLayout barContainer;
    public RelativeLayout center_rl;
    protected TextView bar_title;
    /**
     * Supplies the host activity for inflation and finishing, and gives the first chance to handle
     * a back press.
     */
    protected BaseUIManager uiManager;
    public NavigatorBarController(SysCoreFragmentActivity context, BaseUIManager uiManager) {
        this.uiManager = uiManager;
        // If the activity has no BarContainer, this is null and initView builds nothing.
        this.barContainer = (RelativeLayout) context.findViewById(R.id.BarContainer);
        this.initView(R.layout.normal_bar);
        setHideLeftBtn(false);
    }

    public NavigatorBarController(BaseUIManager uiManager, View view) {
        this.uiManager = uiManager;
        this.barContainer = (RelativeLayout) view.findViewById(R.id.BarContainer);
        this.initView(R.layout.normal_bar);
        setHideLeftBtn(false);
    }

    /**
     * Leaves barContainer null, so the bar has no views until a subclass builds them.
     */
    public NavigatorBarController(BaseUIManager uiManager) {
        this.uiManager = uiManager;
    }

    /**
     * Subclasses may override this, and the constructors call it, so an override runs before the
     * subclass constructor body.
     */
    protected void initView(int layoutId) {
        if (barContainer != null) {
            // The bar spans the full width and is only as tall as its content.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            LayoutInflater inflater = (LayoutInflater) uiManager.getActivity().getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            // With attachToRoot set to true, inflate returns barContainer itself, so the lookups
            // below search the whole container and the layout params and background are applied to
            // the container.
            View view = inflater.inflate(layoutId, barContainer, true);

            leftImageView = (ImageView) view.findViewById(R.id.leftImageView);
            leftButton = (Button) view.findViewById(R.id.leftButton);
            bar_title = (TextView) view.findViewById(R.id.bar_title);
            center_rl = (RelativeLayout) view.findViewById(R.id.center_rl);

            // Runs before initListener so that subclasses can swap the right-side view before any
            // listeners are attached.
            initRightView(view);
            view.setLayoutParams(lp);
            view.setBackgroundResource(R.drawable.line_shadow);
            initListener();
        }
    }

    /**
     * These three methods are empty here; NavigatorBarWebController gives them behavior.
     */
    public void setRightButton(String imageUrl, String targetUrl) {
    }

    public void setRightButtonImage(String imageUrl) {
    }

    public void setVisibilityRightButton(boolean visibility) {
    }

    protected void initRightView(View view) {
        rightButton = (Button) view.findViewById(R.id.rightButton);
    }

    /**
     * Each left control first asks uiManager.onKeyBack. If that returns false (not handled), the
     * click finishes the activity. If uiManager is null, the click does nothing.
     */
    protected void initListener() {
        if (leftImageView != null)
            leftImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (uiManager != null) {
                        if (!uiManager.onKeyBack()) {
                            uiManager.getActivity().finish();
                        }
                    }
                }
            });
        if (leftButton != null)
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (uiManager != null && !uiManager.onKeyBack()) {
                        uiManager.getActivity().finish();
                    }
                }
            });
    }

    /**
     * A null or empty keyword removes the background (resource 0) and the click listener. Any
     * other keyword applies the search background, and setKeyword makes the title open search.
     */
    public void setSearchBar(String keyword) {
        if (bar_title != null) {
            if (TextUtils.isEmpty(keyword)) {
                bar_title.setBackgroundResource(0);
                bar_title.setOnClickListener(null);
            } else {
                bar_title.setBackgroundResource(R.drawable.search_tv_bg);
                setKeyword(keyword);
            }
        }
    }


    /**
     * Also passes the title to the activity's setDataTracker, but only when the activity is a
     * SysCoreFragmentActivity.
     */
    public void setTitle(String title) {
        if (bar_title != null) {
            bar_title.setText(title);
            if (uiManager != null && uiManager.getActivity() instanceof SysCoreFragmentActivity) {
                ((SysCoreFragmentActivity) uiManager.getActivity()).setDataTracker(title);
            }
        }
    }

    /**
     * After this call, tapping the title starts the activity registered for the
     * "com.b5m.SEARCH_ACTIVITY" action.
     */
    public void setKeyword(String title) {
        if (bar_title != null)
            bar_title.setText(title);

        if (bar_title != null) {
            bar_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FWActivityHelper.startActivity(uiManager.getActivity(), "com.b5m.SEARCH_ACTIVITY");
                }
            });
        }
    }

    /**
     * Passes isHide straight to ViewUtils.setVisible; the flag's meaning comes from that helper.
     */
    public void setHideLeftBtn(boolean isHide) {
        if (leftImageView != null)
            ViewUtils.setVisible(leftImageView, isHide);
    }

    public void setHideLeftButton(boolean isHide) {
        if (leftButton != null)
            ViewUtils.setVisible(leftButton, isHide);
    }

    /**
     * An empty hook here; the web bar overrides it, and NavigatorWebUIManager.initBar reaches it.
     */
    protected void initView() {

    }

    /**
     * NavigatorBarWebController overrides this to return its menu button instead.
     */
    public ImageView getLeftImageView(){
        return leftImageView;
    }
}
