/*
 * Feeds a RecyclerView with the food filters held by the activity's FilterManager, showing each as
 * a rounded thumbnail with a coloured name label and a border on the selected one. If the filters
 * are not loaded yet, foods stays null until the load callback fills it, selects the first filter
 * and refreshes the list. A click re-renders every item's border through a payload and passes the
 * clicked filter to the listener. The click itself does not change selectedFilter, which changes
 * only through setSelectedFilter or the initial load.
 */
package com.prisario.cameratab.filter;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.filter.FilterManager;
import com.prisario.cameratab.activity.CameraActivity;
import com.lb.library.DensityUtils;
import com.lb.library.ListUtil;

import java.util.List;

import filter.Filter;
import photo.video.filter.hd.camera.R;

public class FoodAdapter extends RecyclerView.Adapter {

	/**
	 * Receives the filter whose item was clicked.
	 */
	public interface OnFilterSelectedListener {
		void onFilterSelected(Filter filter);
	}

	private final CameraActivity activity;
	private final OnFilterSelectedListener listener;
	private final FilterManager filterFactory;
	/**
	 * Raw list filled from getFoodFilters and null until loading finishes. Its items are cast to
	 * Filter wherever they are read.
	 */
	private List foods;
	private final int cornerRadius;
	/**
	 * Compared with equals in setUpBorder to decide which item gets the border.
	 */
	private Filter selectedFilter;

	public FoodAdapter(CameraActivity activity, OnFilterSelectedListener listener) {
		this.activity = activity;
		this.listener = listener;
		this.filterFactory = activity.getCameraFilterFactory();
		// Already-loaded filters set the first one as the selection at once. Otherwise loadFilters
		// gets a callback that does the same and then calls notifyDataSetChanged so the items
		// appear. In both paths get(0) throws if the food list is empty.
		if (filterFactory.isLoaded()) {
			foods = filterFactory.getFoodFilters();
			selectedFilter = (Filter) foods.get(0);
		} else {
			filterFactory.loadFilters(activity, new Runnable() {
				@Override
				public void run() {
					foods = filterFactory.getFoodFilters();
					FoodAdapter.this.selectedFilter = (Filter) foods.get(0);
					notifyDataSetChanged();
				}
			});
		}
		// Computed once from 10 dp and shared by every item's outline.
		cornerRadius = DensityUtils.dpToPx(activity, 10.0f);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((FoodHolder) holder, position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
		bindHolderWithPayloads((FoodHolder) holder, position, payloads);
	}

	public Filter getSelectedFilter() {
		return selectedFilter;
	}

	public void bindHolder(FoodHolder foodHolder, int index) {
		foodHolder.bindView(index);
	}

	public void bindHolderWithPayloads(FoodHolder foodHolder, final int i, List list) {
		// With no payloads this calls the base adapter's three-argument onBindViewHolder, which
		// forwards to the two-argument one and so does a full bind.
		if (list.isEmpty()) {
			super.onBindViewHolder(foodHolder, i, list);
		} else {
			// A payload only means the selection changed, so refresh the border alone
			foodHolder.setUpBorder((Filter) foods.get(i));
		}
	}

	@Override
	public FoodHolder onCreateViewHolder(ViewGroup parent, int index) {
		View v = activity.getLayoutInflater().inflate(R.layout.food_filter_item, parent, false);
		return new FoodHolder(v);
	}

	public void setSelectedFilter(Filter filter) {
		this.selectedFilter = filter;
	}

	@Override
	public int getItemCount() {
		return ListUtil.size(foods);
	}

	public class FoodHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private ImageView mFilterThumb;
		private TextView mFilterName;

		public FoodHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			// Clipping to an outline that is a round rect the size of the view rounds each item's
			// corners by cornerRadius.
			itemView.setClipToOutline(true);
			itemView.setOutlineProvider(new ViewOutlineProvider() {
				@Override
				public void getOutline(View view, Outline outline) {
					outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
				}
			});

			mFilterThumb = itemView.findViewById(R.id.food_filter_thumb);
			mFilterName = itemView.findViewById(R.id.food_filter_name);
		}

		public void bindView(int pos) {
			Filter filter = (Filter) foods.get(pos);
			int type = filter.getThumbRes();
			mFilterThumb.setImageResource(type);
			int textRes = filterFactory.getFilterNameRes(type);
			// A name resource id of 0 clears the label instead of being passed to setText as a
			// resource id.
			if (textRes == 0) {
				mFilterName.setText("");
			} else {
				mFilterName.setText(textRes);
			}
			// Label backgrounds cycle through six translucent colors
			switch (pos % 6) {
				// Position 7 gives 7 % 6 = 1 and so uses the case 1 colour, like position 1.
				case 0:
					mFilterName.setBackgroundColor(0x99fb8015);
					break;
				case 1:
					mFilterName.setBackgroundColor(0x99fcc400);
					break;
				case 2:
					mFilterName.setBackgroundColor(0x99f31c5e);
					break;
				case 3:
					mFilterName.setBackgroundColor(0x994db200);
					break;
				case 4:
					mFilterName.setBackgroundColor(0x99fb1515);
					break;
				case 5:
					mFilterName.setBackgroundColor(0x991580fb);
					break;
			}
			setUpBorder(filter);
		}

		@Override
		public void onClick(View v) {
			// getAdapterPosition gives this holder's current position, so the lookup follows the
			// list as it stands now.
			Filter filter = (Filter) foods.get(getAdapterPosition());
			// Marks every item changed with payload 1, so each rebind goes through
			// bindHolderWithPayloads and resets only its border, not its thumbnail and name.
			notifyItemRangeChanged(0, getItemCount(), 1);
			if (listener != null) {
				listener.onFilterSelected(filter);
			}
		}

		public void setUpBorder(Filter filter) {
			// The border is set as the foreground of the item's root, which the cast requires to
			// be a FrameLayout. A non-matching item gets a null foreground, which removes any
			// earlier border.
			if (filter.equals(selectedFilter)) {
				((FrameLayout) itemView).setForeground(ContextCompat.getDrawable(activity, R.drawable.selector_food_filter_border));
			} else {
				((FrameLayout) itemView).setForeground(null);
			}
		}
	}
}
