/*
 * Pairs an integer code with display text; toString returns showStr, so a list of these shows the
 * text.
 */
package www.fen360.com.data.model.base;

import www.fen360.com.data.LocalData;

public class BottomData extends LocalData {
    public int code;
    public String showStr;

    public BottomData() {
    }

    public BottomData(int code, String showStr) {
        this.code = code;
        this.showStr = showStr;
    }


    @Override
    public String toString() {
        return showStr;
    }
}
