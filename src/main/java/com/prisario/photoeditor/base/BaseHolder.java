package com.prisario.photoeditor.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a {@link BaseAdapter2}: {@link #bind} shows an item, {@link #refresh} redraws only its
 * state (a partial update through {@link BaseAdapter2#refreshItem}).
 */
public abstract class BaseHolder extends RecyclerView.ViewHolder {

    protected AppCompatActivity mActivity;

    public BaseHolder(View itemView, AppCompatActivity activity) {
        super(itemView);
        this.mActivity = activity;
    }

    public abstract void bind(int position, Object item);

    public void refresh(int position) {
    }
}
