/*
 * Drag listener: item selected, moved between adapter positions, drag cleared.
 */
package com.rendano.mxx.callback;

public interface CallbackItemTouch
{
    void onItemClear();

    void onItemMove(int fromPosition, int toPosition);

    void onItemSelected();
}
