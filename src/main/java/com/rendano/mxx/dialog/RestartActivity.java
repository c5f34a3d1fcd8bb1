/*
 * Shows a two-button prompt in the dialog_common layout, with the title and texts set in code.
 * Cancel only closes this screen, while confirm closes it and posts MainActivity.Tab.EXIT on the
 * default EventBus for any subscriber. Back presses are ignored, so the user must choose one of
 * the buttons.
 */
package com.rendano.mxx.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendano.mcc.R;
import com.rendano.mxx.main.MainActivity;
import com.norvario.common.utils.RxUtils;

import org.greenrobot.eventbus.EventBus;

public class RestartActivity extends AppCompatActivity {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.str_content)
    TextView str_content;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.confirm)
    Button confirm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        ButterKnife.bind(this);

        title.setVisibility(View.VISIBLE);
        title.setText("热修复");
        str_content.setText("修复了一些问题，需要退出重启才能生效");
        cancel.setText("稍后重启");
        confirm.setText("立即重启");
        // Choosing to restart later only finishes this screen; no event is posted.
        RxUtils.onViewClick(cancel, (o) -> {
            finish();
        });
        RxUtils.onViewClick(confirm, (o) -> {
            // This screen finishes first, and then MainActivity.Tab.EXIT is posted on EventBus.
            finish();
            EventBus.getDefault().post(MainActivity.Tab.EXIT);
        });
    }

    /**
     * Empty override that does not call super, so the back key leaves this screen open.
     */
    @Override
    public void onBackPressed() {

    }
}
