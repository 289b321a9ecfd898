/*
 * Makes a web variant of the navigation bar whose right control is an ImageView menu button. The
 * button's image is loaded from a URL through SysImageLoader. Pressing it sends the target to one
 * of three places. If the target matches WebViewUtil.pattern and passes checkScheme, it goes to
 * uiManager.navigatorJs. If it matches but fails checkScheme, it opens the browser activity with a
 * "url" extra. Otherwise it runs as script in the current web view. The button stays null, and
 * every right-button method returns early, until initRightView has found it.
 */
package com.belverio.b5m.frameWork.other.managers;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belverio.b5m.frameWork.other.helper.FWActivityHelper;
import com.belverio.b5m.frame_work.R;
import com.system.library.activity.SysCoreFragmentActivity;
import com.system.library.other.image.SysImageLoader;
import com.system.library.utils.WebViewUtil;

import java.util.regex.Matcher;

public class NavigatorBarWebController extends NavigatorBarController {
    /**
     * Set only by initRightView; the null checks guard against layouts that lack menuButton.
     */
    private ImageView menuButton;
    public NavigatorBarWebController(SysCoreFragmentActivity context, BaseUIManager uiManager) {
        super(context,uiManager);
    }

    public NavigatorBarWebController(BaseUIManager uiManager, View view) {
        super(uiManager,view);
    }

    public NavigatorBarWebController(BaseUIManager uiManager) {
        super(uiManager);
    }

    /**
     * The layoutId argument is ignored; the normal_web_bar layout is always inflated.
     */
    @Override
    protected void initView(int layoutId) {
        super.initView(R.layout.normal_web_bar);
        // Replaces the listener that initListener attached during super.initView, keeping the same
        // rule: back is handled by the manager, or else the activity finishes.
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
    }

    /**
     * Replaces the base lookup, so rightButton stays null for this bar.
     */
    @Override
    protected void initRightView(View view) {
        menuButton = (ImageView) view.findViewById(R.id.menuButton);
    }

    @Override
    public void setRightButtonImage(String imageUrl) {
        if (menuButton == null)
            return;
        SysImageLoader.getInstance().displayImage(imageUrl,menuButton);
        menuButton.setVisibility(View.VISIBLE);
    }
    /**
     * Callers asking for the left image get the menu button from this class.
     */
    @Override
    public ImageView getLeftImageView(){
        return menuButton;
    }
    @Override
    public void setRightButton(String imageUrl, final String targetUrl) {
        if (menuButton == null)
            return;
        SysImageLoader.getInstance().displayImage(imageUrl,menuButton);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches() requires the whole target string to fit the pattern, not just a part
                // of it.
                Matcher m = WebViewUtil.pattern.matcher(targetUrl);
                if (m.matches()) {
                    if (WebViewUtil.checkScheme(targetUrl)) {
                        uiManager.navigatorJs(targetUrl);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", targetUrl);
                        FWActivityHelper.startActivity(v.getContext(), "com.b5m.BROWSER_ACTIVITY", bundle);
                    }
                } else {
                    // A target that fails the pattern is treated as script text and run in the
                    // current web view with a "javascript:" prefix.
                    uiManager.getCurrentWebView().loadUrl("javascript:" + targetUrl);

                }
            }
        });

    }

    @Override
    public void setVisibilityRightButton(boolean visibility) {
        if(menuButton!=null){
            // INVISIBLE hides the button but keeps its layout space, so the title does not shift.
            menuButton.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
        }
    }



    /**
     * Reached through initBar. It rebuilds only for tab pages and hides their menu button; other
     * pages keep their current bar. It requires getCurrentFragment to be non-null.
     */
    @Override
    protected void initView() {
        if (uiManager.getCurrentFragment().isTabPage()) {
            initView(R.layout.normal_bar);
            if(menuButton!=null){
                menuButton.setVisibility(View.INVISIBLE);
            }
        }
    }
}
