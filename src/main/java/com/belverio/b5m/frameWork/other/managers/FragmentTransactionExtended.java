/*
 * Builds each fragment transaction for one container: picks enter and exit animations by type,
 * then replaces the container content with the fragment set beforehand and records the step on the
 * back stack. setSecondFragment must be called before addTransition, as the replacement comes from
 * that field.
 */
package com.belverio.b5m.frameWork.other.managers;

import android.app.FragmentTransaction;

import com.belverio.b5m.frameWork.fragment.FWBaseFragment;
import com.belverio.b5m.frame_work.R;

public class FragmentTransactionExtended {

	private FWBaseFragment mSecondFragment;
	private int mContainerID;

	public FragmentTransactionExtended(int containerID) {
		mContainerID = containerID;
	}

	public void setSecondFragment(FWBaseFragment fragment) {
		mSecondFragment = fragment;
	}

	public void setCustomAnimationsHorizontal(
			FragmentTransaction fragmentTransaction) {
		// The four resources are enter, exit, pop-enter and pop-exit, so going back plays the
		// reverse slide.
		fragmentTransaction.setCustomAnimations(
				R.anim.slide_fragment_horizontal_right_in,
				R.anim.slide_fragment_horizontal_left_out,
				R.anim.slide_fragment_horizontal_left_in,
				R.anim.slide_fragment_horizontal_right_out);
	}

	private void setCustomAnimationsVertical(
			FragmentTransaction fragmentTransaction) {
		fragmentTransaction.setCustomAnimations(
				R.anim.zoom_slide_vertical_right_in,
				R.anim.zoom_slide_vertical_left_out,
				R.anim.zoom_slide_vertical_left_in,
				R.anim.zoom_slide_vertical_right_out);
	}
	
	private void setCustomAnimationsDown(
			FragmentTransaction fragmentTransaction) {
		fragmentTransaction.setCustomAnimations(
				R.anim.down_in,
				R.anim.down_out,
				R.anim.down_in,
				R.anim.down_out);
	}

	public void addTransition(FragmentTransaction fragmentTransaction,
			String tag, AnimationType type) {

		// ANIMATION_DEFAULT matches no case and leaves the transaction with no custom animation.
		switch (type) {
		case ANIMATION_HORIZONTAL:
			setCustomAnimationsHorizontal(fragmentTransaction);
			break;
		case ANIMATION_VERTICAL:
			setCustomAnimationsVertical(fragmentTransaction);
			break;
		case ANIMATION_DOWN:
			setCustomAnimationsDown(fragmentTransaction);
			break;
		}
		// commitAllowingStateLoss lets the commit run even after the activity saved its state, at
		// the cost of losing this change if that state is restored.
		fragmentTransaction.replace(mContainerID, mSecondFragment, tag)
				.addToBackStack(null).commitAllowingStateLoss();
	}

	public enum AnimationType {
		/**
		 * 默认的动画
		 */
		ANIMATION_DEFAULT,
		/**
		 * 横向动画
		 */
		ANIMATION_HORIZONTAL,
		/**
		 * 纵向动画
		 */
		ANIMATION_VERTICAL,
		/**
		 * 弹出界面向下关闭
		 */
		ANIMATION_DOWN
	};

}
