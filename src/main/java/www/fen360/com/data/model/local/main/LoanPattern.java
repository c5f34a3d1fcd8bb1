/*
 * Serializable repayment-mode record pairing an id with its title, description, background image
 * and H5 page URL.
 */
package www.fen360.com.data.model.local.main;

import java.io.Serializable;

import www.fen360.com.data.LocalData;

public class LoanPattern extends LocalData implements Serializable {
    public int patternId;   //还款模式ID
    public String patternTitle; //还款模式名称
    public String patternDesc;  //展示说明
    public String patternImage;//背景图片
    public String patternUrl;   //展开的H5页面
}
