/*
 * Title, body, two button labels and their callback names for a prompt; getMode picks which
 * buttons apply.
 */
package www.fen360.com.data.js;

import android.text.TextUtils;

import www.fen360.com.data.LocalData;

public class PromptData extends LocalData {
    public String title;
    public String content;
    public String cancelText;
    public String cancelCallback;
    public String yesText;
    public String yesCallback;

    /**
     * Returns 1 when cancelText is null or empty, otherwise 0 when yesText is empty, otherwise 2.
     */
    public int getMode() {
        if (TextUtils.isEmpty(cancelText)) {
            return 1;
        }
        if (TextUtils.isEmpty(yesText)) {
            return 0;
        }
        return 2;
    }
}
