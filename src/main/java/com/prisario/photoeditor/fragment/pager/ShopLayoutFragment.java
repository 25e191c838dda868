/*
 * Lists every collage layout template in a four-column grid grouped under titles, with a
 * horizontal row of numbered category tabs kept in step with it. Templates load on a background
 * thread and go to ShopLayoutAdapter. Scrolling the grid selects and centers the tab for the group
 * at the top. Tapping a tab scrolls the grid to that group. Tab index and group number are offset
 * by one, and currentIndex is the state both directions share.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.ShopLayoutAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.recycler.CenterLayoutManager;

import photo.video.filter.hd.camera.R;

import decoration.SpaceItemDecoration;
import decoration.SpaceItemDecoration2;

import java.util.List;

public class ShopLayoutFragment extends BaseFragment {
	private RecyclerView rvIndex;
	private RecyclerView rvLayout;
	private ShopLayoutAdapter shopLayoutAdapter;
	private GridLayoutManager layoutManager;
	private CenterLayoutManager centerLayoutManager;
	private TypeAdapter typeAdapter;
	/**
	 * Zero-based selected tab; it starts at 0, so the first tab is selected before any scroll or
	 * tap.
	 */
	private int currentIndex;

	@Override
	protected int getViewLayoutId() {
		return R.layout.s_fragment_shop_layout;
	}

	@Override
	protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
		rvLayout = rootView.findViewById(R.id.rv_layout);
		int space8 = DensityUtils.dpToPx(mActivity, 8.0F);
		rvLayout.addItemDecoration(new SpaceItemDecoration(space8));
		// Four columns, so a group title with span 4 fills a whole row while each template takes
		// one cell.
		layoutManager = new GridLayoutManager(mActivity, 4);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// group titles take the whole row
				return shopLayoutAdapter.isGroupTitle(position) ? 4 : 1;
			}
		});
		rvLayout.setLayoutManager(layoutManager);
		shopLayoutAdapter = new ShopLayoutAdapter(mActivity);
		rvLayout.setAdapter(shopLayoutAdapter);

		rvIndex = rootView.findViewById(R.id.rv_index);
		rvIndex.addItemDecoration(new SpaceItemDecoration2(space8, true, false, space8, space8));
		centerLayoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
		rvIndex.setLayoutManager(centerLayoutManager);
		typeAdapter = new TypeAdapter();
		rvIndex.setAdapter(typeAdapter);

		rvLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int i, int i2) {
				super.onScrolled(recyclerView, i, i2);
				int position = layoutManager.findFirstVisibleItemPosition();
				// Groups are numbered from 1 and tabs from 0. For example, if the first visible
				// item is in group 3, tab index 2 is selected.
				int position2 = shopLayoutAdapter.getGroupOfPosition(position) - 1;
				// Only a change of group updates the tabs, so plain scrolling within a group does
				// not rebind or re-center the tab row.
				if (currentIndex != position2) {
					currentIndex = position2;
					typeAdapter.notifyCheckChanged();
					centerLayoutManager.smoothScrollToPosition(rvIndex, new RecyclerView.State(), currentIndex);
				}
			}
		});
		loadData();
	}

	@Override
	protected Object loadDataInBackgroundThread(Object o) {
		// Runs off the main thread; the result reaches onDataLoaded as its second argument.
		return TemplateHelper.get().getAllTemplates();
	}

	@Override
	protected void onDataLoaded(Object o, Object o1) {
		shopLayoutAdapter.setTemplates((List) o1);
	}

	class TypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private TextView tvType;

		public TypeHolder(View view) {
			super(view);
			tvType = view.findViewById(R.id.tv_type);
			view.setOnClickListener(this);
		}

		public void bind(int position) {
			// Tabs are labeled from 1, so position 0 reads as category 1.
			tvType.setText(((BaseActivity) mActivity).getString(R.string.s_layout_category, String.valueOf(position + 1)));
			refreshCheckState(position);
		}

		@Override
		public void onClick(View v) {
			// Setting the index first means the refresh below marks this tab as selected.
			currentIndex = getAdapterPosition();
			typeAdapter.notifyCheckChanged();
			// Adds 1 to turn the zero-based tab index into the group number the adapter expects.
			scrollItemToTopByGroup(currentIndex + 1);
			centerLayoutManager.smoothScrollToPosition(rvIndex, new RecyclerView.State(), currentIndex);
		}

		public void refreshCheckState(int position) {
			tvType.setSelected(currentIndex == position);
		}
	}


	/**
	 * Scrolls unless the group's first position is the first visible item and shown completely.
	 */
	public void scrollItemToTopByGroup(int group) {
		int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
		int position = shopLayoutAdapter.getPositionOfGroup(group);
		// Scrolls only when the group's first position is not both the first visible and the first
		// fully visible item. A scroll with offset 0 puts that position at the top of the grid.
		if (firstCompletelyVisibleItemPosition != position || layoutManager.findFirstVisibleItemPosition() != position) {
			layoutManager.scrollToPositionWithOffset(position, 0);
		}
	}


	public class TypeAdapter extends RecyclerView.Adapter {

		public void bindType(TypeHolder typeHolder, int position) {
			typeHolder.bind(position);
		}

		public void bindTypePartial(TypeHolder typeHolder, int position, List list) {
			if (list.isEmpty()) {
				super.onBindViewHolder(typeHolder, position, list);
			} else {
				typeHolder.refreshCheckState(position);
			}
		}

		@Override
		public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new TypeHolder(LayoutInflater.from(mActivity).inflate(R.layout.s_item_layout_index, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
			bindType((TypeHolder) vh, position);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List list) {
			bindTypePartial((TypeHolder) viewHolder, position, list);
		}


		@Override
		public int getItemCount() {
			// The tab count is fixed at 18 whatever templates were loaded.
			return 18;
		}

		private void notifyCheckChanged() {
			// The "check" payload sends every tab through bindTypePartial, which only updates the
			// selected state and leaves the label as it is.
			notifyItemRangeChanged(0, getItemCount(), "check");
		}
	}
}
