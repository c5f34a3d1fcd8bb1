package com.rendano.mxx.more.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity_ViewBinding;

public class MessageActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MessageActivity target;

    /**
     * The base binding runs first, then each lookup throws if its id is absent from source. Typed
     * lookups also throw if the view is not the expected class.
     */
    @UiThread
    public MessageActivity_ViewBinding(MessageActivity target, View source) {
        super(target, source);

        this.target = target;

        target.view_zan = Utils.findRequiredView(source, R.id.view_zan, "field 'view_zan'");
        target.view_comment = Utils.findRequiredView(source, R.id.view_comment, "field 'view_comment'");
        target.tv_zan_count = Utils.findRequiredViewAsType(source, R.id.tv_zan_count, "field 'tv_zan_count'", TextView.class);
        target.tv_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tv_comment_count'", TextView.class);
        target.rc_system_message = Utils.findRequiredViewAsType(source, R.id.rc_system_message, "field 'rc_system_message'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MessageActivity target = this.target;
        // Unbinding is allowed once; a second call fails here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the activity's view references before the base class clears its own bindings.
        target.view_zan = null;
        target.view_comment = null;
        target.tv_zan_count = null;
        target.tv_comment_count = null;
        target.rc_system_message = null;

        super.unbind();
    }
}
