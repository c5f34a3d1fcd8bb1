// Stand-in for AndroidPicker's AddressPicker (not served): province, city and county columns of framework ListViews in a bottom dialog.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    private final Activity activity;
    private final ArrayList<Province> provinces;
    private final int rowHeight;
    private final int[] selected = new int[3];
    private final ListView[] columns = new ListView[3];
    private int offset = 3;
    private CharSequence cancelText;
    private CharSequence submitText;
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private int topLineColor = 0xFFDDDDDD;
    private int topLineHeight = 1;
    private int dividerColor = 0xFFDDDDDD;
    private int focusTextColor = Color.BLACK;
    private int normalTextColor = Color.GRAY;
    private int width = MATCH;
    private int height = WRAP;
    private boolean hideCounty;
    private OnAddressPickListener listener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
        rowHeight = (int) (48 * activity.getResources().getDisplayMetrics().density);
        cancelText = activity.getString(android.R.string.cancel);
        submitText = activity.getString(android.R.string.ok);
    }

    /** Rows shown above (and below) the selected one. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setCancelText(CharSequence text) {
        cancelText = text;
    }

    public void setSubmitText(CharSequence text) {
        submitText = text;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    /** In pixels. */
    public void setTopLineHeight(int pixels) {
        topLineHeight = pixels;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setTextColor(int focusColor, int normalColor) {
        focusTextColor = focusColor;
        normalTextColor = normalColor;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setSelectedIndex(int provinceIndex, int cityIndex) {
        selected[0] = provinceIndex;
        selected[1] = cityIndex;
        selected[2] = 0;
    }

    /** Matched by name; what is not found selects the first row. */
    public void setSelectedItem(Province province, City city, County county) {
        selected[0] = indexOf(provinces, province);
        selected[1] = indexOf(cities(), city);
        selected[2] = indexOf(counties(), county);
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout top = new LinearLayout(activity);
        top.addView(button(cancelText, cancelTextColor, v -> dialog.dismiss()), new LinearLayout.LayoutParams(0, rowHeight, 1));
        top.addView(button(submitText, submitTextColor, v -> {
            dialog.dismiss();
            submit();
        }), new LinearLayout.LayoutParams(WRAP, rowHeight));
        root.addView(top);
        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(MATCH, topLineHeight));
        LinearLayout wheels = new LinearLayout(activity);
        for (int level = 0; level < 3; level++) {
            columns[level] = column(level);
            wheels.addView(columns[level], new LinearLayout.LayoutParams(0, MATCH, 1));
        }
        columns[2].setVisibility(hideCounty ? View.GONE : View.VISIBLE);
        root.addView(wheels, height == WRAP ? new LinearLayout.LayoutParams(MATCH, rowHeight * (2 * offset + 1))
                : new LinearLayout.LayoutParams(MATCH, 0, 1));
        refill(0);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(width, height);
        dialog.show();
    }

    private TextView button(CharSequence text, int color, View.OnClickListener onClick) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER_VERTICAL);
        button.setPadding(rowHeight / 3, 0, rowHeight / 3, 0);
        button.setOnClickListener(onClick);
        return button;
    }

    private ListView column(int level) {
        ListView list = new ListView(activity);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setDivider(new ColorDrawable(dividerColor));
        list.setDividerHeight(1);
        // A row here is chosen only by tapping it, which sends the columns after it back to their
        // first rows. AndroidPicker's wheels select by scrolling and snap to the centre row, while
        // a list scrolled by hand here does not snap back.
        list.setOnItemClickListener((parent, view, position, id) -> {
            selected[level] = position;
            for (int next = level + 1; next < 3; next++) {
                selected[next] = 0;
            }
            refill(level);
        });
        return list;
    }

    /** Fills the columns from level on, each with its selected row offset rows from the top. */
    private void refill(int level) {
        for (int i = level; i < 3; i++) {
            final ListView list = columns[i];
            List<? extends Area> items = i == 0 ? provinces : i == 1 ? cities() : counties();
            list.setAdapter(new ArrayAdapter<Area>(activity, android.R.layout.simple_list_item_1, new ArrayList<Area>(items)) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    view.setGravity(Gravity.CENTER);
                    view.setTextColor(list.isItemChecked(position) ? focusTextColor : normalTextColor);
                    return view;
                }
            });
            if (!items.isEmpty()) {
                list.setItemChecked(selected[i], true);
                list.setSelectionFromTop(selected[i], offset * rowHeight);
            }
        }
    }

    private void submit() {
        if (listener != null) {
            List<City> cities = cities();
            List<County> counties = counties();
            listener.onAddressPicked(provinces.get(selected[0]), cities.isEmpty() ? null : cities.get(selected[1]),
                    hideCounty || counties.isEmpty() ? null : counties.get(selected[2]));
        }
    }

    private List<City> cities() {
        return provinces.isEmpty() ? Collections.<City>emptyList() : provinces.get(selected[0]).getCities();
    }

    private List<County> counties() {
        List<City> cities = cities();
        return cities.isEmpty() ? Collections.<County>emptyList() : cities.get(selected[1]).getCounties();
    }

    private static int indexOf(List<? extends Area> list, Area area) {
        for (int i = 0; area != null && i < list.size(); i++) {
            if (list.get(i).getAreaName().equals(area.getAreaName())) {
                return i;
            }
        }
        return 0;
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
