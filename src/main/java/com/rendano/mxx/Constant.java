/*
 * Holds shared integer codes: a request code, plus input-kind codes where the negative values mark
 * invalid input and clearing.
 */
package com.rendano.mxx;

public class Constant {

    public static final int VERIFYVALIDCODE_REQUEST = 10001;
    public static final int INPUT_NUMBER = 0;
    public static final int INPUT_PRICE = 1;
    public static final int INPUT_DOT = 2;
    public static final int INPUT_TAIL = 3;
    public static final int INPUT_PHONE = 4;
    public static final int INPUT_INVALID = -1;
    public static final int INPUT_CLEAR = -2;
}
