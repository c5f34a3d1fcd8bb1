/*
 * Serializable ad or banner entry holding images, a target link, share texts, an id and a
 * login-required flag, with displayType choosing how it is shown.
 */
package www.fen360.com.data.model.local.main;

import java.io.Serializable;

import www.fen360.com.data.LocalData;

public class ADInfo extends LocalData implements Serializable {
    public String contentImage;
    public String appIcon;
    public String faceImage;
    public String faceLinkUrl;
    //1 banner 2图文
    public int displayType;//1纯图，2纯文字（面额），3图文跳转（faceLinkUrl），4内含类型，图文可选。
                            //5图文跳转为系统内部页面
    public String shareUrl;
    public String shareTitle;
    public String shareContent;
    public int bannerId;
    public boolean needLogin;
}
