/*
 * Same fields as JsData plus a url: action, callback name and JSON query.
 */
package www.fen360.com.data.js;

import org.json.JSONObject;

import www.fen360.com.data.LocalData;

public class JsNetRequest extends LocalData {
    public String url;
    public String action;
    public String callback;
    public JSONObject query;
}
