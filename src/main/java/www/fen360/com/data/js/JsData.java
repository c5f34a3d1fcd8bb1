/*
 * Carries an action name, a callback name and a JSON query object.
 */
package www.fen360.com.data.js;

import org.json.JSONObject;

import www.fen360.com.data.LocalData;

public class JsData extends LocalData {
    public String action;
    public String callback;
    public JSONObject query;
}
