package com.rendano.mxx.callback;

/**
 * Registered through registerViewDestroyCallback. BaseFragment calls it once from onDestroyView,
 * after the presenter detaches and before views are unbound, then drops it.
 */
public interface ViewDestroyCallback {

    void onViewDestroy();
}
