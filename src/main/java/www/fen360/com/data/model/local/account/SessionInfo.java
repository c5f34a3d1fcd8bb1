/*
 * Serializable session state: login token, phone, uid, registration/login status code,
 * password-set flag, and the nested serializable user profile.
 */
package www.fen360.com.data.model.local.account;

import java.io.Serializable;

import www.fen360.com.data.LocalData;

public class SessionInfo extends LocalData implements Serializable{
    public String token; //返回内容无token 则为登录状态已失效，返回错误内容里面有message，可取出提示。
    public String userPhone;
    public String uid;
    public String userStatusCode;  //0 未注册 1已注册 2 已登录
    public int loginPwdStatus;  // 1没有设置 0已设置
    public UserInfo userInfo;
}
