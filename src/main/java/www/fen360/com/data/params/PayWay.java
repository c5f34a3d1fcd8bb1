/*
 * Payment channels keyed by integer code.
 */
package www.fen360.com.data.params;

public enum PayWay {
    LIANLIAN_PAY(0),
    JD_PAY(1);

    public int code;

    PayWay(int code) {
        this.code = code;
    }

    public static PayWay getMethodByCode(int code){
        for (PayWay value : values()) {
            if(value.code == code)
                return value;
        }
        // Unmatched codes, for example 5, resolve to JD_PAY with code 1.
        return JD_PAY;
    }
}
