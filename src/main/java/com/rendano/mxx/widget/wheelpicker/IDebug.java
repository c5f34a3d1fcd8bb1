/*
 * One switch to turn debug behaviour on or off.
 */
package com.rendano.mxx.widget.wheelpicker;

public interface IDebug {

    void setDebug(boolean debug);
}
