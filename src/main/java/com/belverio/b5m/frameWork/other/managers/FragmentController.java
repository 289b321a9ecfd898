/*
 * Keeps its own stack of fragments alongside the FragmentManager back stack for one container.
 * Pushing records the fragment, then replaces the container content with it through
 * FragmentTransactionExtended and adds that step to the back stack. Popping pauses the top
 * fragment, resumes the one beneath it and pops the back stack once, keeping both stacks in step.
 * The bottom fragment is never popped.
 */
package com.belverio.b5m.frameWork.other.managers;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.util.Log;

import com.belverio.b5m.frameWork.fragment.FWBaseFragment;
import com.system.library.fragment.SysCoreFragment;

import java.util.Stack;

public class FragmentController {
    /**
     * The top element is the visible fragment; getCurrentFragment and getLastFragment both read it
     * and throw on an empty stack.
     */
    private volatile Stack<FWBaseFragment> fragmentStack = new Stack<FWBaseFragment>();

    private FragmentManager fragmentManager;

    FragmentTransactionExtended extended;

    public FragmentController(int containerID, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        extended = new FragmentTransactionExtended(containerID);
    }

    public void addToStack(FWBaseFragment fragment,
                           FragmentTransactionExtended.AnimationType type) {
        // The fragment's class name is the default transaction tag.
        addToStack(fragment, fragment.getClass().getName(), type);
    }

    public void addToStack(FWBaseFragment fragment, String tag,
                           FragmentTransactionExtended.AnimationType type) {
        int index = fragmentStack.size();
        FWBaseFragment localFragment =null;
        if (index > 0) {
            localFragment = fragmentStack.lastElement();
        }
        this.fragmentStack.push(fragment);
        Log.i("addToStack",fragment+"=====1===="+localFragment);
        // extended holds a single fragment slot, so it must be set right before addTransition,
        // which replaces the container with it.
        extended.setSecondFragment(fragment);
        extended.addTransition(this.fragmentManager.beginTransaction(), tag,
                type);
    }

    public boolean backPressed() {
        boolean result = false;
        int index = this.fragmentStack.size();
        // With one or zero fragments nothing is removed and false is returned, leaving the caller
        // to close the screen.
        if (index > 1) {
            FragmentTransaction ft = this.fragmentManager
                    .beginTransaction();
            SysCoreFragment frg = fragmentStack.lastElement();
            if(null != frg) {
                frg.onPause();
            }
            ft.remove(this.fragmentStack.pop());
            SysCoreFragment last = fragmentStack.lastElement();
            if(last != null) {
                last.onResume();
            }
            Log.i("addToStack",frg+"=====2===="+last);
            // popBackStack reverses the replace recorded by the last addTransition, bringing the
            // previous fragment back into the container.
            int n = fragmentManager.getBackStackEntryCount();
            if (n > 0) {
                fragmentManager.popBackStack();
                last.onHiddenChanged();
            }
            result = true;
        }
        return result;
    }
    
    public FWBaseFragment getCurrentFragment() {
        return this.fragmentStack.peek();
    }

    public FWBaseFragment getLastFragment() {
        return this.fragmentStack.lastElement();
    }
}
