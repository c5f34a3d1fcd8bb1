/*
 * Shows a progress indicator with an optional message. setMessage stores the text before showing,
 * and convertView hides the message view when the text is empty and shows it otherwise.
 */
package com.rendano.mxx.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendano.mcc.R;
import com.norvario.common.utils.StringUtils;

public class LoadingDialog extends BaseNiceDialog {

    @BindView(R.id.pb_loading)
    ProgressBar pb_loading;
    @BindView(R.id.tv_loading)
    TextView tv_loading;
    private String message;

    public static LoadingDialog newInstance() {
        return new LoadingDialog();
    }

    public final LoadingDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.loading_layout;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        // Binds the ProgressBar and TextView fields to the inflated root before they are used
        // below.
        ButterKnife.bind(this, holder.getView());
        if (StringUtils.isEmpty(message)) {
            tv_loading.setVisibility(View.GONE);
        } else {
            tv_loading.setText(message);
            tv_loading.setVisibility(View.VISIBLE);
        }
        // Requests a new layout because hiding or filling the text changes the content size.
        holder.getView().requestLayout();
    }
}
