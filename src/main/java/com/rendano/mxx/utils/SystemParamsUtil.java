/*
 * Turns a response body into a list of dictionary records through a Gson type token and stores
 * them in the database.
 */
package com.rendano.mxx.utils;

import com.google.gson.reflect.TypeToken;
import com.norvario.network.Utils;

import java.util.List;

import okhttp3.ResponseBody;

import www.fen360.com.data.db.BaseDictionaryModel;
import www.fen360.com.data.utils.DBUtil;

public class SystemParamsUtil {

    /**
     * 解析字典数据并保存到数据库
     */
    static final void parseAndSaveModules(ResponseBody httpResponse) {
        List<BaseDictionaryModel> dictionaryModels = Utils.parseBody(httpResponse, new
                TypeToken<List<BaseDictionaryModel>>() {
        });

        // A null list from parsing means nothing is written.
        if (dictionaryModels != null) {
            DBUtil.saveModels(dictionaryModels);
        }
    }
}
