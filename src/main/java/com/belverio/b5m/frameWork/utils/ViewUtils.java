/*
 * Helpers for views: hit-testing points against view bounds, resizing, changing visibility only
 * when it differs, showing text or hiding empty text, and hiding the navigation bar. A private
 * reflective helper converts motion events between a view's local space and the screen by walking
 * the parent chain. The remaining methods fill an ImageView with a screen-sized crop of a resource
 * bitmap and detect an on-screen navigation bar through the application's resources.
 */
package com.belverio.b5m.frameWork.utils;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.system.library.SysCoreApplication;
import com.system.library.other.helper.SysDisplayHelper;

import java.lang.reflect.Field;

public class ViewUtils {
    private static final String TAG = "ViewUtils";

    /**
     * x and y must be window coordinates, since the position comes from getLocationInWindow; all
     * four edges count as inside, e.g. a 100x50 view at (10,20) contains (110,70) but not
     * (111,70).
     */
    public static boolean isTouchPointInView(@NonNull View view, float x, float y){
        int locations[] = new int[3];
        view.getLocationInWindow(locations);
        int left = locations[0];
        int top = locations[1];
        return x >= left && x <= left + view.getWidth() && y >= top && y <= top + view.getHeight();
    }

    public static void setSize(@NonNull View view,int size){
        setSize(view,size,size);
    }
    /**
     * The view must already have layout params, usually from being added to a parent, otherwise lp
     * is null; requestLayout makes the new size take effect.
     */
    public static void setSize(@NonNull View view,int width,int height){
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        lp.width = width;
        view.requestLayout();
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the view keeps its space; setVisibility is
     * skipped when the state already matches.
     */
    public static void setVisible(@NonNull View view, boolean show){
        if(view != null){
            final int vis = view.getVisibility();
            final int sta = show ? View.VISIBLE : View.INVISIBLE;
            if(vis != sta){
                view.setVisibility(sta);
            }
        }
    }

    /**
     * The change runs later on the view's message queue, so getVisibility right after this call
     * still returns the old value.
     */
    public static void setVisible(@NonNull final View view, final int visibility) {
        if (view != null) {
            final int vis = view.getVisibility();
            if (vis != visibility) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(visibility);
                    }
                });
            }
        }
    }

    /**
     * Null or empty text leaves the previous text in place and only hides the view.
     */
    public static void safelySetText(@NonNull TextView textView, @Nullable CharSequence text) {
        boolean showText = !TextUtils.isEmpty(text);
        if (showText) {
            textView.setText(text);
        }
        setVisible(textView, showText);
    }

    /**
     * Coordinates are in the parent's space, since getLeft and getTop are parent-relative; the box
     * is widened by slop on each side with right and bottom exclusive, e.g. left 0, right 100,
     * slop 8 accepts x from -8 up to but not including 108.
     */
    public static boolean pointInView(@NonNull View v, float localX, float localY, float slop) {
        return localX >= v.getLeft() - slop && localX < v.getRight() + slop &&
                localY >= v.getTop() - slop && localY < v.getBottom() + slop;
    }

    /**
     * Hides the navigation bar only when no system UI flags are set, so existing flags are not
     * overwritten.
     */
    public static void setSystemUiVisibility(View view){
        int vis = view.getSystemUiVisibility();
        if(vis == 0){
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Converts an event's coordinates in place between a view's local space and the screen,
     * returning false when no window position is known.
     */
    private static abstract class MotionEventHandler{
        abstract boolean toGlobalMotionEvent(@NonNull View view,@NonNull MotionEvent ev);
        abstract boolean toLocalMotionEvent(@NonNull View view,@NonNull MotionEvent ev);
    }

    private static final class MotionEventHandlerReflectiveCompat extends MotionEventHandler{

        /**
         * Maps local coordinates up through the view chain, then adds the window's offset;
         * toLocalMotionEvent undoes the same steps in reverse order.
         */
        @Override
        boolean toGlobalMotionEvent(@NonNull View view, @NonNull MotionEvent ev) {
            int[] windowPosition = getWindowPosition(view);
            if(windowPosition != null){
                transformMotionEventToGlobal(view,ev);
                ev.offsetLocation(windowPosition[0],windowPosition[1]);
                return true;
            }
            return false;
        }

        @Override
        boolean toLocalMotionEvent(@NonNull View view, @NonNull MotionEvent ev) {
            int[] windowPosition = getWindowPosition(view);
            if(windowPosition != null){
                ev.offsetLocation(-windowPosition[0],-windowPosition[1]);
                transformMotionEventToLocal(view,ev);
                return true;
            }
            return false;
        }

        /**
         * Reads the hidden View.mAttachInfo and its mWindowLeft and mWindowTop by reflection;
         * returns null when the view is not attached or any field lookup fails.
         */
        @Nullable
        private static int[] getWindowPosition(@NonNull final View view){
            Object /* android.view.View.AttachInfo */ attachInfo = null;
            try{
                final Field attachInfoField = View.class.getDeclaredField("mAttachInfo");
                attachInfoField.setAccessible(true);
                attachInfo = attachInfoField.get(view);
            }catch (Exception e){
                Log.e(TAG,"Failed to get AttachInfo.");
            }
            if(attachInfo == null){
                return null;
            }
            int[] position = new int[2];
            try{
                final Class<?> attachInfoCls = Class.forName("android.view.View$AttachInfo");
                final Field mWindowLeftField = attachInfoCls.getDeclaredField("mWindowLeft");
                mWindowLeftField.setAccessible(true);
                position[0] = mWindowLeftField.getInt(attachInfo);
                final Field mWindowTopField = attachInfoCls.getDeclaredField("mWindowTop");
                mWindowTopField.setAccessible(true);
                position[1] = mWindowTopField.getInt(attachInfo);
            }catch (Exception e){
                position = null;
            }
            return position;
        }

        /**
         * Recurses to the outermost ancestor first, so each level is undone from the root down:
         * the parent's scroll is added back, the view's left and top are removed and its transform
         * is inverted.
         */
        private static void transformMotionEventToLocal(@NonNull final View view,@NonNull MotionEvent ev){
            final ViewParent parent = view.getParent();
            if(parent instanceof View){
                final View vp = (View) parent;
                transformMotionEventToLocal(vp,ev);
                ev.offsetLocation(vp.getScrollX(),vp.getScrollY());
            }
            ev.offsetLocation(-view.getLeft(),-view.getTop());
            final Matrix matrix = view.getMatrix();
            if(matrix != null){
                final Matrix inverse = new Matrix();
                matrix.invert(inverse);
                ev.transform(inverse);
            }
        }
        /**
         * Mirror of the local conversion: applies this view's matrix, adds its position, subtracts
         * the parent's scroll, then continues up to the root.
         */
        private static void transformMotionEventToGlobal(@NonNull final View view,@NonNull MotionEvent ev){
            final Matrix matrix = view.getMatrix();
            if(matrix != null){
                ev.transform(matrix);
            }
            ev.offsetLocation(view.getLeft(),view.getTop());
            final ViewParent parent = view.getParent();
            if(parent instanceof View){
                final View vp = (View) parent;
                ev.offsetLocation(-vp.getScrollX(),-vp.getScrollY());
                transformMotionEventToGlobal(vp,ev);
            }
        }
    }

    /**
     * Center-crops the resource bitmap to the screen width and height, with the height extended by
     * the navigation bar when one is detected, so the image also covers the area behind the bar.
     */
    public static void setImageViewMathParent(ImageView image,int resId){
        final Bitmap bitmap = BitmapFactory.decodeResource(SysCoreApplication.getInstance().getResources(), resId);
        final int screenWidth = SysDisplayHelper.getScreenWidth();
        int screenHeight = SysDisplayHelper.getScreenHeight();
        float scale = (float)screenWidth / (float)bitmap.getWidth();
        //在xml中 高度与宽度均为match_parent，ScaleType为matrix,一定要先设置自适应边界为true，否则图片幻想。
        image.setScaleType(ImageView.ScaleType.MATRIX);   //required
        Matrix matrix = new Matrix();
        image.setAdjustViewBounds(true);
        if(screenWidth < bitmap.getWidth()){
            matrix.postScale(scale, scale);
        }else{
            matrix.postScale(1, 1 / scale);
        }
        if(ViewUtils.checkDeviceHasNavigationBar()){
            screenHeight += ViewUtils.getNavigationBarHeight();
        }
        final Bitmap newBitMap = ThumbnailUtils.extractThumbnail(bitmap, screenWidth, screenHeight);
        image.setImageBitmap(newBitMap);
    }
    /**
     * 获取NavigationBar的高度
     * */
    public static int getNavigationBarHeight(){
        // Looks up the platform's navigation_bar_height dimension by name and returns it in
        // pixels.
        Resources resources = SysCoreApplication.getInstance().getResources();
        int resourceId=resources.getIdentifier("navigation_bar_height","dimen","android");
        return resources.getDimensionPixelSize(resourceId);
    }


    /**
     * 判断当前设备是否有NavigationBar
     * */
    @SuppressLint("NewApi")
    public static boolean checkDeviceHasNavigationBar(){
        //通过标志位判断
        boolean hasNavigationBar=false;
        // A device with neither a permanent menu key nor a hardware back key is taken to have an
        // on-screen navigation bar.
        final boolean hasMenuKey = ViewConfiguration.get(SysCoreApplication.getInstance()).hasPermanentMenuKey();
        final boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if (!hasMenuKey && !hasBackKey){
            hasNavigationBar=true;
        }
        return hasNavigationBar;

    }
}
