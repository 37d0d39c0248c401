/*
 * Builds its view in code and drives it with three pieces of state. level is the level being
 * shown, items holds the objects behind the list rows, and selected holds the choice per level.
 * Data arrives through AddressDataSource callbacks, and each callback decides whether to show the
 * next level or finish. Picks, tab taps and setSelected all go through load, and every visible
 * change goes through showLevel, which rebuilds the list rows and tabs together.
 */
package com.gardador.wehome.widget.jdaddressselector;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.widget.jdaddressselector.b.City;
import com.gardador.wehome.widget.jdaddressselector.b.County;
import com.gardador.wehome.widget.jdaddressselector.b.Province;
import com.gardador.wehome.widget.jdaddressselector.b.Street;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks province, city, county and street in turn from an AddressDataSource: a row of tabs with the
 * choices so far (a tab goes back to its level) over the list of the current level. Picking a
 * street, or an item whose next level is empty, completes the address.
 */
public class AddressSelector {

    private static final int LEVELS = 4;
    private final LinearLayout view;
    private final TextView closeView;
    private final TextView[] tabs = new TextView[LEVELS];
    private final ArrayAdapter<String> adapter;
    private final Object[] selected = new Object[LEVELS];
    private List<?> items = new ArrayList<>();
    private int level;
    private AddressDataSource dataSource;
    private OnAddressSelectedListener listener;

    public AddressSelector(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        int pad = ResourceUtils.dpToPx(12);
        LinearLayout header = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setText("请选择所在地区");
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, pad);
        header.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        closeView = new TextView(context);
        closeView.setText("×");
        closeView.setTextSize(20);
        closeView.setPadding(pad, 0, pad, 0);
        closeView.setVisibility(View.GONE);
        header.addView(closeView);
        view.addView(header);
        LinearLayout tabRow = new LinearLayout(context);
        view.addView(tabRow);
        for (int i = 0; i < LEVELS; i++) {
            // Captured per tab, so a tap reloads that tab's level using the choice still stored
            // for the level above it.
            final int tabLevel = i;
            tabs[i] = new TextView(context);
            tabs[i].setPadding(pad, pad / 2, pad, pad / 2);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    load(tabLevel);
                }
            });
            tabRow.addView(tabs[i]);
        }
        ListView list = new ListView(context);
        // The adapter holds display names only, while items keeps the objects in the same order,
        // so one row position indexes both.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                select(position);
            }
        });
        view.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.dpToPx(300)));
        // Starts with one placeholder tab and an empty list until a data source is set.
        showLevel(0);
    }

    View getView() {
        return view;
    }

    /** Hidden until a caller shows it and gives it its own action. */
    public View getCloseView() {
        return closeView;
    }

    /** Loads the provinces. */
    public void setDataSource(AddressDataSource dataSource) {
        this.dataSource = dataSource;
        load(0);
    }

    /** Takes the first three levels as chosen and lists the streets of the county. */
    public void setSelected(Province province, City city, County county) {
        selected[0] = province;
        selected[1] = city;
        selected[2] = county;
        // The stored street, if any, is kept until a new pick; the level 3 tab appears once the
        // streets arrive.
        load(3);
    }

    void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /** Loads the items of newLevel under the one chosen on the level above. */
    private void load(int newLevel) {
        // Without a data source nothing loads and the view stays as it is.
        if (dataSource == null) {
            return;
        }
        // The parent id comes from the choice one level up, e.g. loading cities uses the chosen
        // province's id. Provinces use 0.
        int parent = newLevel == 0 ? 0 : id(selected[newLevel - 1]);
        switch (newLevel) {
            case 0:
                dataSource.loadProvinces(this.<Province>callback(0));
                break;
            case 1:
                dataSource.loadCities(parent, this.<City>callback(1));
                break;
            case 2:
                dataSource.loadCounties(parent, this.<County>callback(2));
                break;
            default:
                // Any level of 3 or more loads streets.
                dataSource.loadTowns(parent, this.<Street>callback(3));
        }
    }

    private <T> AddressDataSource.DataCallback<T> callback(final int newLevel) {
        return new AddressDataSource.DataCallback<T>() {
            @Override
            public void onLoaded(List<T> loaded) {
                // A null or empty result below the top level means the last pick has no children.
                // The address then completes there with the deeper levels null, and items and
                // level are left unchanged. An empty province list instead shows an empty level 0.
                if (newLevel > 0 && (loaded == null || loaded.isEmpty())) {
                    complete();
                    return;
                }
                // items is replaced only when a level is shown, which keeps it aligned with the
                // adapter rows.
                items = loaded != null ? loaded : new ArrayList<T>();
                showLevel(newLevel);
            }
        };
    }

    private void select(int position) {
        // Choosing again at a level drops all deeper choices, so a changed city never keeps an old
        // county.
        selected[level] = items.get(position);
        for (int i = level + 1; i < LEVELS; i++) {
            selected[i] = null;
        }
        // A street pick completes at once without loading anything.
        if (level == LEVELS - 1) {
            complete();
        } else {
            load(level + 1);
        }
    }

    private void complete() {
        // Refreshes the tabs so the final pick's name appears; the list stays on the current
        // level.
        showLevel(level);
        if (listener != null) {
            // Casts by position; levels never chosen pass null.
            listener.onAddressSelected((Province) selected[0], (City) selected[1], (County) selected[2], (Street) selected[3]);
        }
    }

    private void showLevel(int newLevel) {
        level = newLevel;
        adapter.clear();
        for (Object item : items) {
            adapter.add(name(item));
        }
        for (int i = 0; i < LEVELS; i++) {
            tabs[i].setText(selected[i] != null ? name(selected[i]) : "请选择");
            tabs[i].setTextColor(ResourceUtils.getColor2(i == level ? R.color.colorMain : R.color.black));
            // Only tabs up to the current level show, and the current one takes the main colour.
            tabs[i].setVisibility(i <= level ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Any object that is not a Province, City or County is cast as a Street.
     */
    private static String name(Object item) {
        if (item instanceof Province) {
            return ((Province) item).name;
        } else if (item instanceof City) {
            return ((City) item).name;
        } else if (item instanceof County) {
            return ((County) item).name;
        }
        return ((Street) item).name;
    }

    /**
     * Dispatches on type the same way as name(), so the same Street fallback applies.
     */
    private static int id(Object item) {
        if (item instanceof Province) {
            return ((Province) item).id;
        } else if (item instanceof City) {
            return ((City) item).id;
        } else if (item instanceof County) {
            return ((County) item).id;
        }
        return ((Street) item).id;
    }
}
