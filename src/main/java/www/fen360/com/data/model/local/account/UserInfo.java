package www.fen360.com.data.model.local.account;

import com.norvario.common.utils.StringUtils;

import java.io.Serializable;

import www.fen360.com.data.LocalData;

public class UserInfo extends LocalData implements Serializable{
    public String userName; //姓名
    public int personalDataSwitch;//是否允许统计数据展示 0 默认开关关闭 1表示打开
    public String idCardNo; //身份证号码  不做判断
    public String phoneNo;  //手机号码   不做判断
    public String imagePath;  //头像图片  不做判断
    public int serviceArea; //服务地区  1为广深 其他城市都是未开放服务城市
    public String cityName; //所在城市   不做判断
    public int isReal; //是否实名认证 0无 1有
    public String industryName;  //从事行业 不做判断
    public int industryType;  //1金融行业 2 地产行业 3 其他行业 中文描述在本地
    public String headshot; //头像地址
    public int notifyStatus; //是否开启消息提示 0未开启
    public String visitingCardUrl; //名片
    public String nickname; //昵称

    /**
     * Emptiness rests on userName alone. A record with other fields set but no name still counts
     * as empty.
     */
    public boolean isEmpty(){
        return StringUtils.isEmpty(userName);
    }
}
