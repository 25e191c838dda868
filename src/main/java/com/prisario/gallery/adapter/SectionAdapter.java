/*
 * Base RecyclerView adapter that flattens sections into one list of header rows (view type 1) and
 * item rows (view type 2). Subclasses report the section count and each section's size, and they
 * create and bind both kinds of holder. This class maps each adapter position to a section and an
 * index, dispatches binding with that pair, and makes headers span the full row on a
 * GridLayoutManager. The per-position mapping and the total count are both memoised in one
 * SparseArray, so clearCache must be called whenever sections, their sizes or headersInline
 * change, or stale positions and counts are served.
 */
package com.prisario.gallery.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class SectionAdapter extends RecyclerView.Adapter {
   /**
    * When true, each section's header comes after its items instead of before them;
    * getSectionPosition switches its position arithmetic on this flag.
    */
   protected boolean headersInline;
   /**
    * Maps an adapter position to a cached {section, index} array and also holds the total count
    * under key -10.
    */
   private final SparseArray positionCache = new SparseArray();

   @Override
   public void onAttachedToRecyclerView(RecyclerView recyclerView) {
      super.onAttachedToRecyclerView(recyclerView);
      RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      if (layoutManager instanceof GridLayoutManager) {
         final GridLayoutManager gridLayoutManager = (GridLayoutManager)layoutManager;
         gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
               return SectionAdapter.this.isHeader(pos) ? gridLayoutManager.getSpanCount() : 1;
            }
         });
      }

   }

   public abstract void bindHeader(RecyclerView.ViewHolder holder, int section, List payloads);

   public abstract void bindItem(RecyclerView.ViewHolder holder, int section, int index, List payloads);

   public abstract RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType);

   public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

   public abstract int getSectionCount();

   public abstract int getSectionItemCount(int section);

   // Returns {section, index in section}; the index is -1 for a section header.
   protected int[] getSectionPosition(int position) {
      int[] sectionPosition = (int[])positionCache.get(position);
      if (sectionPosition == null) {
         sectionPosition = new int[2];
         int sectionCount = getSectionCount();
         int offset = 0;

         // Walks the sections in order, with offset as the first adapter position of the current
         // section. With sizes 2 and 3 and leading headers, position 0 is the header of section 0,
         // 1 and 2 are its items, offset becomes 3, position 3 is the header of section 1, and 4
         // to 6 are its items 0 to 2.
         for(int i = 0; i < sectionCount; ++i) {
            if (headersInline) {
               // In inline mode, items fill offset to offset+size-1 and the header sits at
               // offset+size. With sizes 2 and 3, positions 0 and 1 are items of section 0, 2 is
               // its header, offset becomes 3, and 6 is the header of section 1.
               int sectionSize = getSectionItemCount(i);
               int sectionTotal = offset + sectionSize;
               if (position == sectionTotal) {
                  sectionPosition[0] = i;
                  sectionPosition[1] = -1;
                  break;
               }

               int itemOffset = position - offset;
               if (itemOffset < sectionSize) {
                  sectionPosition[0] = i;
                  sectionPosition[1] = itemOffset;
                  break;
               }

               offset = sectionTotal + 1;
            } else {
               if (position == offset) {
                  sectionPosition[0] = i;
                  sectionPosition[1] = -1;
                  break;
               }

               int sectionSize = getSectionItemCount(i);
               // The minus one skips the header row at offset.
               int itemOffset = position - offset - 1;
               if (itemOffset < sectionSize) {
                  sectionPosition[0] = i;
                  sectionPosition[1] = itemOffset;
                  break;
               }

               offset += sectionSize + 1;
            }
         }

         // The result is reused for this position until clearCache empties the array.
         positionCache.put(position, sectionPosition);
      }

      return sectionPosition;
   }

   /**
    * Counts items only, without header rows, unlike getItemCount.
    */
   public int getTotalCount() {
      int count = 0;
      int sectionCount = getSectionCount();

      for(int i = 0; i < sectionCount; ++i) {
         count += getSectionItemCount(i);
      }

      return count;
   }

   /**
    * Despite the parameter name, this takes an adapter position and resolves its type through the
    * section lookup.
    */
   public boolean isHeader(int viewType) {
      return getItemViewType(viewType) == 1;
   }

   /**
    * Tests a view type value, for places where only the type is known, such as onCreateViewHolder.
    */
   public boolean isHeaderType(int type) {
      return type == 1;
   }

   /**
    * Drops both the position mappings and the cached count before a full refresh, so the next
    * layout pass recomputes them from the subclass.
    */
   public void clearCache() {
      positionCache.clear();
      notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      // key -10 holds the cached total item count
      int[] count = (int[])positionCache.get(-10);
      if (count == null) {
         int totalCount = 0;
         int sectionCount = getSectionCount();

         for(int i = 0; i < sectionCount; ++i) {
            totalCount += getSectionItemCount(i);
         }

         count = new int[2];
         // One row per section header plus all items; e.g. sizes 2 and 3 give 2 + 5 = 7.
         count[0] = sectionCount + totalCount;
         positionCache.put(-10, count);
      }

      return count[0];
   }

   @Override
   public int getItemViewType(int position) {
      int[] sectionPosition = getSectionPosition(position);
      // Index -1 marks a header (type 1); every other row is an item (type 2).
      return sectionPosition[1] == -1 ? 1 : 2;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      int[] sectionPosition = getSectionPosition(position);
      // Headers receive only the section; items receive the section and their index within it.
      if (isHeader(position)) {
         bindHeader(holder, sectionPosition[0], null);
      } else {
         bindItem(holder, sectionPosition[0], sectionPosition[1], null);
      }

   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
      // Same dispatch as the full bind, with the payload list passed through unchanged to the
      // subclass.
      int[] sectionPosition = getSectionPosition(position);
      if (isHeader(position)) {
         bindHeader(holder, sectionPosition[0], payloads);
      } else {
         bindItem(holder, sectionPosition[0], sectionPosition[1], payloads);
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return isHeaderType(viewType) ? createHeaderViewHolder(parent, viewType) : createItemViewHolder(parent, viewType);
   }
}
