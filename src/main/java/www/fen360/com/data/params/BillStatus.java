/*
 * Maps a numeric bill or withdrawal status to a display label and ARGB color, with getStatus
 * resolving a code to its entry.
 */
package www.fen360.com.data.params;

public enum BillStatus {
    /**
     * Declaration order differs from code order, since 3 comes before 1 and 2, so look entries up
     * by status, not by ordinal.
     */
    STATUS_ERROR(-1, "借款状态", 0xFFFF7722),
    STATUS_WAITING(0, "待转账", 0xFF4D8DFF),
    STATUS_PROCESSING(3, "提现处理中", 0xFF4D8DFF),
    STATUS_SUCCESS(1, "提现成功", 0xFF33333B),
    STATUS_FAILED(2, "提现失败", 0xFFFF7722),
    STATUS_IN_PAYBACK(4, "待还款", 0xFF4D8DFF),
    STATUS_OVERDUE(5, "已逾期", 0xFFFF7722),
    STATUS_SETTLE(6, "已还款", 0xFF33333B);


    public int status;
    public String statusDesc;
    public int color;

    BillStatus(int status, String statusDesc, int color) {
        this.status = status;
        this.statusDesc = statusDesc;
        this.color = color;
    }

    public static BillStatus getStatus(int status){
        for (BillStatus value : values()) {
            if(value.status == status){
                return value;
            }
        }
        // Any unmatched code, for example 7, yields STATUS_ERROR.
        return STATUS_ERROR;
    }
}
