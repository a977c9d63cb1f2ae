/*
 * Feeds an adapter view with one row per reading theme. Each row draws its background from that
 * theme's id and shows a selection marker only at the selected position. The selected position is
 * held here, and setSelectedIndex replaces it and redraws every visible row.
 */
package org.norneto.reader.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import org.norneto.reader.R;
import org.norneto.reader.ThemeItem;
import org.norneto.reader.ReaderActivity;
import org.norneto.reader.setting.ThemeHelper;

public class ThemeAdapter extends BaseAdapter {

    private List<ThemeItem> themes;
    /**
     * This is a position in themes, not a theme id, so a value outside 0 to size-1 leaves every
     * marker hidden.
     */
    private int selectedIndex;
    private LayoutInflater inflater;

    public ThemeAdapter(ReaderActivity activity, List<ThemeItem> themes, int selectedIndex) {
        this.themes = themes;
        this.selectedIndex = selectedIndex;
        this.inflater = LayoutInflater.from(activity);

    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;

        // 刷新界面
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int i) {
        return themes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are list positions, so an item's id changes if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A reused view gets this position's background too.
        if(view == null) {
            view = inflater.inflate(R.layout.item_read_theme, null);
        }
        ThemeItem theme = themes.get(i);
        ImageView themeImageView = (ImageView) view.findViewById(R.id.ivThemeBg);

        ThemeHelper.applyThemeBackground(theme.themeId, themeImageView);

        View selectView = view.findViewById(R.id.ivSelected);
        // Visibility is set on every bind so that a recycled view that was selected earlier does
        // not keep its marker.
        selectView.setVisibility(selectedIndex == i ? View.VISIBLE : View.GONE);
        return view;
    }
}
