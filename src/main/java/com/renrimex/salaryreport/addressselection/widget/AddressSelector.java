/*
 * Shows a three-level province, city and county picker: three tabs on top and one list below that
 * lists the current level's entries. The flat City list passed in is split by AddressDictManager
 * into provinces and, on demand, into the children of a chosen province or city. The tabs, the
 * list and the single adapter all read the shared fields tabIndex, province, city and county.
 * Every change to these fields must be followed by updateViews so that the tabs, the list and the
 * indicator match. Only a click on a county entry reports a result to the listener.
 */
package com.renrimex.salaryreport.addressselection.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.addressselection.bean.City;
import com.renrimex.salaryreport.addressselection.utils.AddressDictManager;
import com.renrimex.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、县三级选择：上方三个标签，下方当前一级的列表。选到县才回调
 */
public class AddressSelector implements AdapterView.OnItemClickListener {

    /**
     * These values are indexes into both the tabs array and the picked array in updateViews, so
     * they must stay 0, 1, 2 in that order.
     */
    private static final int INDEX_PROVINCE = 0;
    private static final int INDEX_CITY = 1;
    private static final int INDEX_COUNTY = 2;

    private Context context;
    private List<City> all;
    private View view;
    private TextView[] tabs;
    private View indicator;
    private ListView listView;
    /**
     * The adapter holds no data of its own. It reads currentList() on every call, so changing
     * tabIndex or a level's list and then calling notifyDataSetChanged is enough to refresh the
     * list.
     */
    private AddressAdapter adapter = new AddressAdapter();

    private List<City> provinces;
    /**
     * These start empty, not null, so currentList() always returns a list, even before any
     * province has been picked.
     */
    private List<City> cities = new ArrayList<>();
    private List<City> counties = new ArrayList<>();
    private City province;
    private City city;
    private City county;
    private int tabIndex = INDEX_PROVINCE;

    /**
     * These hold colour resource IDs, not colour values. UIUtil.getColor resolves them each time
     * the tabs and rows are drawn.
     */
    private int textSelectedColor = R.color.syt_grass_green;
    private int textUnSelectedColor = R.color.c3;

    private OnAddressSelectedListener listener;
    private OnDialogCloseListener dialogCloseListener;

    public AddressSelector(Context context, List<City> all) {
        this.context = context;
        this.all = all;
        provinces = AddressDictManager.getProvinceBean(all);
        // The view is inflated with no parent, so the caller must attach it. BottomDialog does
        // this by making it the dialog's content.
        view = LayoutInflater.from(context).inflate(R.layout.address_selector, null);
        tabs = new TextView[]{
                (TextView) view.findViewById(R.id.tv_province),
                (TextView) view.findViewById(R.id.tv_city),
                (TextView) view.findViewById(R.id.tv_county)};
        indicator = view.findViewById(R.id.indicator);
        listView = (ListView) view.findViewById(R.id.lv_address);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // A tab click only switches the level and redraws. It clears nothing, so going back to the
        // province tab keeps the chosen city and county until a different province is picked.
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabIndex = index;
                    updateViews();
                }
            });
        }
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogCloseListener != null) {
                    dialogCloseListener.dialogclose();
                }
            }
        });
        // On the first draw only the province tab is visible, it shows the placeholder text, and
        // the list holds the provinces.
        updateViews();
    }

    public View getView() {
        return view;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener) {
        this.dialogCloseListener = listener;
    }

    /**
     * The size is taken in dp through COMPLEX_UNIT_DIP and applies to the tabs only, not to the
     * list rows.
     */
    public void setTextSize(float dp) {
        for (TextView tab : tabs) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
        }
    }

    /**
     * The colour is applied at once. updateViews does not reapply it.
     */
    public void setIndicatorBackgroundColor(int colorRes) {
        indicator.setBackgroundColor(UIUtil.getColor(colorRes));
    }

    public void setTextSelectedColor(int colorRes) {
        textSelectedColor = colorRes;
        updateViews();
    }

    public void setTextUnSelectedColor(int colorRes) {
        textUnSelectedColor = colorRes;
        updateViews();
    }

    /**
     * 按省、市、县的 ID 预选，找不到的一级及其下级不预选
     */
    public void setDisplaySelectorArea(long provinceId, long cityId, long countyId) {
        // Each level is looked up only when the level above it was found. For example, a valid
        // province and city with an unknown county ID leaves county null and opens the county tab
        // with the placeholder text. An unknown province keeps the province tab, while lists
        // loaded by earlier calls stay in their fields but are not shown.
        province = find(provinces, provinceId);
        city = null;
        county = null;
        tabIndex = INDEX_PROVINCE;
        if (province != null) {
            cities = AddressDictManager.getCityList(province.id, all);
            city = find(cities, cityId);
            tabIndex = INDEX_CITY;
        }
        if (city != null) {
            counties = AddressDictManager.getCityList(city.id, all);
            county = find(counties, countyId);
            tabIndex = INDEX_COUNTY;
        }
        updateViews();
    }

    /**
     * Linear search that returns the first entry with this ID, or null when the list is empty or
     * has no match.
     */
    private City find(List<City> list, long id) {
        for (City item : list) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The position indexes currentList(), because the adapter serves rows from that same list.
        City item = (City) adapter.getItem(position);
        if (tabIndex == INDEX_PROVINCE) {
            // The check compares object identity. Picking the province that is already chosen
            // keeps the city and county and only moves to the city tab.
            if (item != province) {
                province = item;
                city = null;
                county = null;
                cities = AddressDictManager.getCityList(item.id, all);
            }
            tabIndex = INDEX_CITY;
        } else if (tabIndex == INDEX_CITY) {
            if (item != city) {
                city = item;
                county = null;
                counties = AddressDictManager.getCityList(item.id, all);
            }
            tabIndex = INDEX_COUNTY;
        } else {
            county = item;
            if (listener != null) {
                listener.onAddressSelected(province, city, county);
            }
        }
        updateViews();
    }

    private void updateViews() {
        // For example, with a province picked and no city, tabs 0 and 1 are visible, tab 1 shows
        // the placeholder, and tab 2 is gone.
        City[] picked = {province, city, county};
        for (int i = 0; i < tabs.length; i++) {
            // 只显示已选的级和当前级
            boolean visible = i == 0 || picked[i - 1] != null;
            tabs[i].setVisibility(visible ? View.VISIBLE : View.GONE);
            tabs[i].setText(picked[i] != null ? picked[i].positionName : "请选择");
            tabs[i].setTextColor(UIUtil.getColor(i == tabIndex ? textSelectedColor : textUnSelectedColor));
        }
        adapter.notifyDataSetChanged();
        // The indicator update is posted so that it runs after layout. Before layout, getWidth()
        // and getLeft() would return 0.
        final TextView tab = tabs[tabIndex];
        tab.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = indicator.getLayoutParams();
                params.width = tab.getWidth();
                indicator.setLayoutParams(params);
                indicator.setTranslationX(tab.getLeft());
            }
        });
    }

    /**
     * Any index other than province or city falls through to the county list. currentSelected
     * below does the same.
     */
    private List<City> currentList() {
        if (tabIndex == INDEX_PROVINCE) return provinces;
        if (tabIndex == INDEX_CITY) return cities;
        return counties;
    }

    private City currentSelected() {
        if (tabIndex == INDEX_PROVINCE) return province;
        if (tabIndex == INDEX_CITY) return city;
        return county;
    }

    private class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return currentList().size();
        }

        @Override
        public Object getItem(int position) {
            return currentList().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row ID is simply the position, and onItemClick does not use it.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, so the text and colour below must be set on every
            // call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_address_selector, parent, false);
            }
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_address_name);
            City item = currentList().get(position);
            tvName.setText(item.positionName);
            // The row counts as selected by identity with the current level's chosen City.
            tvName.setTextColor(UIUtil.getColor(item == currentSelected() ? textSelectedColor : textUnSelectedColor));
            return convertView;
        }
    }

    /**
     * Called when the close button is tapped, if a listener has been set.
     */
    public interface OnDialogCloseListener {
        void dialogclose();
    }
}
