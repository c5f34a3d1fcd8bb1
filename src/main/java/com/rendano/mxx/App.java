/*
 * Declares the application class, whose constructor hands Tinker its delegate and loader class
 * names as strings rather than class references.
 */
package com.rendano.mxx;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class App extends TinkerApplication {


    /**
     * 启用 dex、so、资源全部补丁类型
     */
    public App() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.rendano.mxx.TinkerAppLiker",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
