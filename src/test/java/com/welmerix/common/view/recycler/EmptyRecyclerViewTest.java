package com.welmerix.common.view.recycler;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmptyRecyclerViewTest {

    private static class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /** The empty view and the list swap on every insert, removal and full change of the data. */
    @Test
    public void emptyViewFollowsAdapterChanges() {
        Context context = RuntimeEnvironment.getApplication();
        EmptyRecyclerView list = new EmptyRecyclerView(context);
        View emptyView = new View(context);
        Adapter adapter = new Adapter();
        list.setAdapter(adapter);
        list.setEmptyView(emptyView);
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        adapter.items.add("a");
        adapter.notifyItemInserted(0);
        assertEquals(View.GONE, emptyView.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());

        adapter.items.remove(0);
        adapter.notifyItemRemoved(0);
        assertEquals(View.VISIBLE, emptyView.getVisibility());

        adapter.items.add("b");
        adapter.notifyDataSetChanged();
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
