/*
 * Lets the user pick which server base URL HttpClient uses, from a list kept in shared preferences
 * as JSON under "server_address". onViewCreated loads that list, or the built-in defaults when
 * nothing usable is stored. It binds the list to a single-choice ListView through an ArrayAdapter
 * that shares the same List instance. Tapping a row sets the HttpClient base URL. The right title
 * action opens a dialog that appends an address, saves the whole list and refreshes the adapter,
 * so onViewCreated must have run first to create preferenceHelper and adapter.
 */
package com.rendano.mxx.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity;
import com.rendano.mxx.dialog.BaseNiceDialog;
import com.rendano.mxx.dialog.NiceDialog;
import com.rendano.mxx.dialog.ViewConvertListener;
import com.rendano.mxx.dialog.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvario.common.sp.SharePreferenceHelper;
import com.norvario.common.utils.RxUtils;
import com.norvario.common.utils.StringUtils;
import com.norvario.network.HttpClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectServerAct extends BaseActivity {

    /**
     * Fallback entries, copied into a new ArrayList in onViewCreated, because the fixed-size list
     * from Arrays.asList could not grow when the dialog adds to it.
     */
    private static String[] defaultAddresses = new String[]{
            "http://10.10.0.251:8080/",
            "http://10.10.0.68:8089/",
            "http://10.10.0.58:8089/",
            "https://api.example/"

    };
    SharePreferenceHelper preferenceHelper;
    @BindView(R.id.list_server_address)
    ListView list_server_address;
    /**
     * The adapter holds this same list, so adding to it and calling notifyDataSetChanged shows the
     * new row.
     */
    List<String> serverAddresses;
    ArrayAdapter<String> adapter;

    /**
     * The position comes straight from the ListView click and so matches this list's order. The
     * choice changes HttpClient only and is not written to preferences.
     */
    final void selectServer(int position) {
        String serverAddress = serverAddresses.get(position);
        HttpClient.getInstance().setBaseUrl(serverAddress);

    }

    @Override
    protected String title() {
        return "选择服务器";
    }

    @Override
    protected String rightText() {
        return "添加";
    }

    @Override
    protected void onRightAction() {
        NiceDialog.newInstance()
                .setLayoutId(R.layout.dialog_enter_server_address)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        EditText editText = holder.findView(R.id.et_server_address);
                        View cancel = holder.findView(R.id.cancel);
                        View confirm = holder.findView(R.id.confirm);
                        RxUtils.onViewClick(cancel, v -> {
                            dialog.dismissAllowingStateLoss();
                        });
                        RxUtils.onViewClick(confirm, v -> {
                            String address = editText.getText().toString();
                            if (address.startsWith("http://") || address.startsWith("https://")) {
                                // Every stored entry ends in "/". Duplicates are not checked, so
                                // the same address can be added twice.
                                if (!address.endsWith("/")) {
                                    address += "/";
                                }
                                serverAddresses.add(address);
                                Gson gson = new Gson();
                                // The whole list is serialized again, so after the first add the
                                // stored JSON also holds the default entries and is used instead
                                // of them on the next start.
                                preferenceHelper.putString("server_address", gson.toJson(serverAddresses));
                                adapter.notifyDataSetChanged();
                            }
                            dialog.dismissAllowingStateLoss();
                        });
                    }
                })
                .setDismissAuto(true)
                .show(getSupportFragmentManager());
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_select_server;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        preferenceHelper = new SharePreferenceHelper(this);
        String json = preferenceHelper.getString("server_address");
        if (!StringUtils.isEmpty(json)) {
            Gson gson = new Gson();
            // The anonymous subclass keeps the generic List<String> type at runtime, so Gson
            // builds a list of strings.
            TypeToken<List<String>> token = new TypeToken<List<String>>() {
            };
            serverAddresses = gson.fromJson(json, token.getType());
        }
        // Covers three cases: no stored JSON, JSON that parses to null, and an empty stored list.
        if (serverAddresses == null || serverAddresses.size() == 0) {
            serverAddresses = new ArrayList<>();
            serverAddresses.addAll(Arrays.asList(defaultAddresses));
        }
        adapter = new ArrayAdapter<>(getContext(), R.layout.item_select_server_address1, R.id.tv_item,
                serverAddresses);
        list_server_address.setAdapter(adapter);
        // In single-choice mode a tapped row becomes the checked one, so the check mark follows
        // the server picked.
        list_server_address.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        String baseUrl = HttpClient.getInstance().getBaseUrl();
        // indexOf is -1 when the current base URL matches no entry exactly, trailing slash
        // included.
        int position = serverAddresses.indexOf(baseUrl);
        list_server_address.setItemChecked(position, true);
        list_server_address.setOnItemClickListener((parent, itemView, clickedPosition, id) -> {
            selectServer(clickedPosition);
        });
    }
}
