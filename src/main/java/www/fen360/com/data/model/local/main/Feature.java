/*
 * One product entry with its name, apply status, numeric code and link.
 */
package www.fen360.com.data.model.local.main;

import www.fen360.com.data.LocalData;

public class Feature extends LocalData {
    public String productName;  //产品名称
    public int status; //状态 0 待申请 1已申请
    public int productCode;
    public String productLink;
}
