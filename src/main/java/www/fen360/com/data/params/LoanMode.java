/*
 * Repayment modes keyed by numeric code, each with its display text.
 */
package www.fen360.com.data.params;

public enum LoanMode {
    MODE_DAY(10401,"天随还"),
    MODE_MONTH(10402,"期"),;

    public int code;
    public String text;

    LoanMode(int code, String text) {
        this.code = code;
        this.text = text;
    }
    public static LoanMode getModeByCode(int code){
        for (LoanMode value : values()) {
            if(value.code == code)
                return value;
        }
        // Any other code, for example 0, falls back to MODE_DAY.
        return MODE_DAY;
    }
}
