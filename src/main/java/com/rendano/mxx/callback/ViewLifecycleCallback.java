package com.rendano.mxx.callback;

/**
 * Has no methods. BaseFragment stores these in a list that is cleared in onDestroyView.
 */
public interface ViewLifecycleCallback {
}
