package com.prisario.photoeditor.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter whose view types each have a layout ({@link #getLayoutId(int)}) and a holder
 * ({@link #createViewHolder(View, int)}). A change with a payload ({@link #refreshItem}) only
 * refreshes the holder instead of binding it again.
 */
public abstract class BaseAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected AppCompatActivity mActivity;

    public BaseAdapter2(AppCompatActivity activity) {
        this.mActivity = activity;
    }

    public abstract int getLayoutId(int type);

    public abstract BaseHolder createViewHolder(View itemView, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mActivity).inflate(getLayoutId(viewType), parent, false);
        return createViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            ((BaseHolder) holder).refresh(position);
        }
    }

    /** Refreshes the holder at position without binding it again. */
    public void refreshItem(int position, String payload) {
        notifyItemChanged(position, payload);
    }
}
