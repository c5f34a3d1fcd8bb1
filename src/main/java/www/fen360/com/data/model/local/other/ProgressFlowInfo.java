package www.fen360.com.data.model.local.other;

import www.fen360.com.data.LocalData;

//进度流信息
public class ProgressFlowInfo extends LocalData {
    /**
     * An unset type stays 0, outside the listed steps 1 to 4.
     */
    public int type;    // 1已申请2已通过 3已打款 4已还款
    public String desc; //描述  //  if type = 2 申请额度¥{userCanbFee}
    public String date; //  MM月DD日
    public boolean completed;   //已完成
}
