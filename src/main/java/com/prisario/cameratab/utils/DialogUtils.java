/*
 * Builds the themed parts of the app's dialogs. Three factories return a builder or params preset
 * with background, text colours, button backgrounds and dim amount, each choosing night or day
 * resources by whether ThemeManager's current theme is dark. ListDialogAdapter supplies a
 * single-choice list with check marks and keeps the selected index itself. Tapping a row updates
 * that index and redraws the list, and the caller reads the choice back through getSelectedIndex.
 * The theme is read when a factory runs or an adapter is constructed, so a later theme change
 * affects only dialogs built after it.
 */
package com.prisario.cameratab.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisario.cameratab.views.CheckImageView;
import com.lb.library.ActivityTracker;
import com.lb.library.DensityUtils;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.dialog.CommenMaterialListDialog;

import photo.video.filter.hd.camera.R;

import apptheme.ThemeConfig;
import theme.ThemeManager;

public abstract class DialogUtils {
    /**
     * Holds a row's text and check views so that recycled rows skip the lookups. The row height
     * comes from the minimum height and vertical padding applied here.
     */
    public static class ItemViewHolder {
        private final View itemView;
        private final TextView textView;
        private final CheckImageView checkView;

        /**
         * minHeight and verticalPadding are in pixels, converted from dp by ListDialogAdapter.
         */
        public ItemViewHolder(View view, int minHeight, int verticalPadding) {
            itemView = view;
            textView = view.findViewById(R.id.check_text_view);
            checkView = view.findViewById(R.id.check_view);
            textView.setMinHeight(minHeight);
            textView.setPadding(0, verticalPadding, 0, verticalPadding);
        }
    }

    public static class ListDialogAdapter extends BaseAdapter {
        /**
         * Read once in the constructor, so rows inflated later keep the matching layout even if
         * the theme changes.
         */
        private final boolean nightMode;
        private final String[] items;
        private final int itemHeight;
        private final int itemPadding;
        /**
         * Starts as the caller's value, which is not range-checked, and is then set by row clicks.
         */
        private int selectedIndex;

        public ListDialogAdapter(String[] items, int selectedIndex, boolean compact) {
            this.items = items;
            this.selectedIndex = selectedIndex;
            nightMode = ((ThemeConfig) ThemeManager.getInstance().getCurrentTheme()).isDarkTheme();
            int height = DensityUtils.dpToPx(ActivityTracker.getInstance().getApplication(), 42.0F);
            int height2 = DensityUtils.dpToPx(ActivityTracker.getInstance().getApplication(), 48.0F);
            int padding2 = DensityUtils.dpToPx(ActivityTracker.getInstance().getApplication(), 8.0F);
            int padding = DensityUtils.dpToPx(ActivityTracker.getInstance().getApplication(), 3.0F);
            // Compact rows get a 42 dp minimum height with 3 dp vertical padding; other rows get
            // 48 dp with 8 dp.
            itemHeight = !compact ? height2 : height;
            itemPadding = compact ? padding : padding2;
        }

        private void bindItem(ItemViewHolder holder, int position) {
            // Only the row at selectedIndex is checked, so one mark shows at a time.
            holder.checkView.setChecked(position == selectedIndex);
            holder.textView.setText(items[position]);
            // The view id carries the current position to the click listener, because a recycled
            // row is rebound to a different position.
            holder.itemView.setId(position);
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        @Override
        public String getItem(int position) {
            return items[position];
        }

        @Override
        public int getCount() {
            // A null items array gives an empty list instead of failing.
            return items == null ? 0 : items.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            if (convertView == null) {
                int layoutRes = nightMode ? R.layout.setting_dialog_list_item_night : R.layout.setting_dialog_list_item;
                // Inflated from the application context with no parent, using the layout fixed by
                // nightMode.
                convertView = LayoutInflater.from(ActivityTracker.getInstance().getApplication()).inflate(layoutRes, null);
                holder = new ItemViewHolder(convertView, itemHeight, itemPadding);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The item view id holds its position
                        selectedIndex = view.getId();
                        // Rebinds all visible rows so the previous check mark clears.
                        notifyDataSetChanged();
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            bindItem(holder, position);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public static CommenMaterialDialog.Builder createBackgroundDialog(Context context) {
        Resources resources = context.getResources();
        boolean nightMode = ((ThemeConfig) ThemeManager.getInstance().getCurrentTheme()).isDarkTheme();
        CommenMaterialDialog.Builder builder = CommenMaterialDialog.Builder.create(context);
        Drawable backgroundDrawable = resources.getDrawable(R.drawable.camera_dialog_background);
        // The filter multiplies the drawable's colours by the night colour. In day mode it
        // multiplies by -1 (all channels full), which leaves the drawable's own colours.
        backgroundDrawable.setColorFilter(new LightingColorFilter(nightMode ? resources.getColor(R.color.dialog_background_night_color) : -1, 1));
        builder.background = backgroundDrawable;
        builder.cancelable = true;
        // Colours are ARGB ints, so -1 is opaque white. Confirm text stays white in both themes,
        // and the other texts are white only at night.
        builder.confirmTextColor = -1;
        builder.cancelTextColor = nightMode ? -1 : resources.getColor(R.color.dialog_cancel_text_color);
        builder.titleTextColor = nightMode ? -1 : resources.getColor(R.color.black_primary);
        builder.messageTextColor = !nightMode ? resources.getColor(R.color.black_primary) : -1;
        builder.layoutId = R.layout.camera_material_dialog_layout;
        builder.cancelBackground = resources.getDrawable(nightMode ? R.drawable.dialog_cancel_btn_bg_night : R.drawable.dialog_cancel_btn_bg);
        builder.confirmBackground = resources.getDrawable(R.drawable.dialog_confirm_btn_bg);
        builder.dimAmount = 0.5f;
        return builder;
    }

    public static CommenMaterialDialog.Builder createMaterialDialog(Context context) {
        boolean nightMode = ((ThemeConfig) ThemeManager.getInstance().getCurrentTheme()).isDarkTheme();
        // Unlike createBackgroundDialog, this starts from a bottom builder and also sets the
        // navigation bar colour and its light flag to match the theme.
        CommenMaterialDialog.Builder result = CommenMaterialDialog.Builder.createBottom(context, true);
        Resources resources = context.getResources();
        result.background = resources.getDrawable(nightMode ? R.drawable.shape_bottom_dialog_night_bg : R.drawable.shape_bottom_dialog_day_bg);
        result.cancelable = true;
        result.confirmTextColor = -1;
        result.cancelTextColor = nightMode ? -1 : resources.getColor(R.color.dialog_cancel_text_color);
        result.titleTextColor = nightMode ? -1 : resources.getColor(R.color.black_primary);
        result.messageTextColor = nightMode ? -1 : resources.getColor(R.color.black_primary);
        result.layoutId = R.layout.camera_material_dialog_layout;
        result.cancelBackground = resources.getDrawable(nightMode ? R.drawable.dialog_cancel_btn_bg_night : R.drawable.dialog_cancel_btn_bg);
        result.confirmBackground = resources.getDrawable(R.drawable.dialog_confirm_btn_bg);
        result.dimAmount = 0.5f;
        result.translucentNavigationBar = false;
        result.navigationBarColor = nightMode ? resources.getColor(R.color.dialog_background_night_color) : -1;
        // Light navigation bar styling is used only in day mode, when the bar colour is -1
        // (white).
        result.lightNavigationBar = !nightMode;
        return result;
    }

    public static CommenMaterialListDialog.ListDialogParams createListDialog(Context context) {
        boolean nightMode = ((ThemeConfig) ThemeManager.getInstance().getCurrentTheme()).isDarkTheme();
        // Uses the same styling as createMaterialDialog, plus an item text colour and choiceMode
        // 1, with the list dialog layout.
        CommenMaterialListDialog.ListDialogParams result = CommenMaterialListDialog.ListDialogParams.create(context, null, true);
        Resources resources = context.getResources();
        result.background = resources.getDrawable(nightMode ? R.drawable.shape_bottom_dialog_night_bg : R.drawable.shape_bottom_dialog_day_bg);
        result.cancelable = true;
        result.confirmTextColor = -1;
        result.cancelTextColor = nightMode ? -1 : resources.getColor(R.color.dialog_cancel_text_color);
        result.titleTextColor = nightMode ? -1 : resources.getColor(R.color.black_primary);
        result.itemTextColor = nightMode ? -1 : resources.getColor(R.color.black_primary);
        result.choiceMode = 1;
        result.layoutId = R.layout.camera_material_list_dialog_layout;
        result.cancelBackground = resources.getDrawable(nightMode ? R.drawable.dialog_cancel_btn_bg_night : R.drawable.dialog_cancel_btn_bg);
        result.confirmBackground = resources.getDrawable(R.drawable.dialog_confirm_btn_bg);
        result.dimAmount = 0.5f;
        result.translucentNavigationBar = false;
        result.navigationBarColor = nightMode ? resources.getColor(R.color.dialog_background_night_color) : -1;
        result.lightNavigationBar = !nightMode;
        return result;
    }
}
