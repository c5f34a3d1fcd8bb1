package www.fen360.com.data.model.local.message;

import www.fen360.com.data.LocalData;

public class SystemMessageItem extends LocalData {
    public int type;   //1 官端发送，名师堂跳转链接，2 评论回复  3  点赞   4 平台公开消息，纯文字或图文
    public String title; //消息标题 显示在列表上的 粗体
    public String content;  //消息内容
    public String updateTime; //更新时间  反格式化
    public String notifyColour; //消息未读数量标识 教程没有给颜色 默认为黑色方块
    /**
     * notifyNumber and type default to 0 when unset, and 0 matches none of the listed kinds.
     */
    public int notifyNumber;    //消息未读查看条数
}
