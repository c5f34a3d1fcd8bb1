/*
 * Message list payload: the message items plus counts of unread comments and likes.
 */
package www.fen360.com.data.model.local.message;

import java.util.List;

import www.fen360.com.data.LocalData;

public class SystemMessage extends LocalData {
    public List<SystemMessageItem> resultList;//消息列表
    public int unreadComments;    //未读评论数量
    public int unreadLikes;     //未读赞
}
