/*
 * Binds one row per background-image group and tracks each group's download. Row 0 is an "all"
 * entry with a fixed icon, name and background and no progress view. Every other row shows the
 * group's cover and a DownloadProgressView. The view's state comes from DownloadManager and is
 * then kept current by the download callbacks. On each refresh the holder registers itself with
 * DownloadManager under the group name, and each callback acts only if the reported name matches
 * the group this holder last bound.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import photo.video.filter.hd.camera.R;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.lb.library.StringUtils;

import downloader.DownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tools.FrameTypeNames;
import util.ImageLoader;

public abstract class BgImageGroupAdapter extends RecyclerView.Adapter<BgImageGroupAdapter.GroupHolder>
{
    static List<ResourceBean.GroupBean> getGroups(BgImageGroupAdapter adapter)
    {
        throw null;
    }

    static GradientDrawable getFirstBackground(BgImageGroupAdapter adapter)
    {
        throw null;
    }

    static AppCompatActivity getActivity(BgImageGroupAdapter adapter)
    {
        throw null;
    }

    static GroupSelectListener getListener(BgImageGroupAdapter adapter)
    {
        throw null;
    }

    public interface GroupSelectListener
    {
    }

    class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener
    {
        private FrameLayout frame;
        private ImageView mGroupIcon;
        private TextView mGroupName;
        /**
         * Set by bind and read by clicks, refreshes and download callbacks. It is null until the
         * first bind, and the callbacks check for that.
         */
        private ResourceBean.GroupBean groupBean;
        private DownloadProgressView downloadProgressView;

        public GroupHolder(View itemView)
        {
            super(itemView);
            frame = itemView.findViewById(R.id.frame);
            mGroupIcon = itemView.findViewById(R.id.group_icon);
            mGroupName = itemView.findViewById(R.id.group_name);
            downloadProgressView = itemView.findViewById(R.id.download_progress_view);
            itemView.setOnClickListener(this);
        }

        public void bind(int position)
        {
            groupBean = BgImageGroupAdapter.getGroups(null).get(position);
            if (position == 0)
            {
                frame.setBackground(BgImageGroupAdapter.getFirstBackground(null));
                mGroupName.setText(BgImageGroupAdapter.getActivity(null).getString(R.string.group_all));
                mGroupIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.clear(BgImageGroupAdapter.getActivity(null), mGroupIcon);
                mGroupIcon.setImageResource(R.drawable.group_all_icon);
            }
            else
            {
                frame.setBackground(null);
                mGroupName.setText(FrameTypeNames.getTypeName(BgImageGroupAdapter.getActivity(null), groupBean.getGroup_name()));
                mGroupIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                // The cover is cached at localDir plus the decimal hashCode of its URL; a URL
                // whose hashCode is -12345 is cached at localDir + "-12345".
                String path = DownloadPaths.localDir + groupBean.getGroup_bg_url().hashCode();
                // A cached cover loads from disk. Otherwise the cover loads from remoteBase plus
                // the URL while a download to the cache path is started.
                if (new File(path).exists())
                {
                    ImageLoader.loadRoundedImage(BgImageGroupAdapter.getActivity(null), path, mGroupIcon, 5);
                }
                else
                {
                    AppCompatActivity activity = BgImageGroupAdapter.getActivity(null);
                    String remoteBase = DownloadPaths.remoteBase;
                    ImageLoader.loadUrl(activity, remoteBase + groupBean.getGroup_bg_url(), mGroupIcon, 5);
                    DownloadManager.startDownload(remoteBase + groupBean.getGroup_bg_url(), path, true, null);
                }
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v)
        {
            if (getAdapterPosition() == 0)
            {
                BgImageGroupAdapter.getListener(null);
                throw null;
            }
            // The group directory and the list of full item URLs are built the same way as in
            // refreshCheckState, so both ask DownloadManager about the same group.
            String groupPath = DownloadPaths.groupDir + groupBean.getGroup_name();
            List<String> urls = new ArrayList<>();
            for (ResourceBean.GroupBean.DataListBean bean : groupBean.getDataList())
            {
                urls.add(DownloadPaths.remoteBase + bean.getUrl());
            }
            int state = DownloadManager.getState(groupBean.getGroup_name(), groupPath, urls);
            // A tap has no effect when the state is 1 or 2; state 0 and any other state take
            // separate branches.
            if (state != 2 && state != 1)
            {
                if (state == 0)
                {
                    BgImageGroupAdapter.getListener(null);
                    throw null;
                }
                BgImageGroupAdapter.getListener(null);
                throw null;
            }
        }

        @Override
        public void onDownloadEnd(String name, int state)
        {
            ResourceBean.GroupBean groupBean = this.groupBean;
            // Acts only when the name matches the group this holder currently shows, because a
            // recycled holder may have registered for other groups earlier.
            if (groupBean != null && StringUtils.isEqual(groupBean.getGroup_name(), name))
            {
                // An end state of 2 resets the view to state 0 and shows DownloadManager's error.
                // An end state of 0 sets state 3, which refreshCheckState hides. Any other end
                // state resets the view to 0.
                if (state == 2)
                {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadError(BgImageGroupAdapter.getActivity(null));
                    return;
                }
                if (state == 0)
                {
                    downloadProgressView.setState(3);
                    return;
                }
                downloadProgressView.setState(0);
            }
        }

        @Override
        public void onDownloadProgress(String name, long progress, long count)
        {
            ResourceBean.GroupBean groupBean = this.groupBean;
            if (groupBean != null && StringUtils.isEqual(groupBean.getGroup_name(), name))
            {
                downloadProgressView.setState(2);
                // Progress is the float ratio of progress to count: 50 of 200 gives 0.25. Because
                // the division is in float, a zero count yields Infinity or NaN instead of
                // throwing.
                downloadProgressView.setProgress((float) progress / count);
            }
        }

        @Override
        public void onDownloadStart(String name)
        {
            ResourceBean.GroupBean groupBean = this.groupBean;
            if (groupBean != null && StringUtils.isEqual(groupBean.getGroup_name(), name))
            {
                downloadProgressView.setState(2);
                // A new download starts at zero progress, in the same state 2 that
                // onDownloadProgress uses.
                downloadProgressView.setProgress(0.0F);
            }
        }

        public void refreshCheckState(int position)
        {
            // Row 0 has no group download, so it hides the progress view, clears the frame
            // foreground and returns before any DownloadManager lookup.
            if (position == 0)
            {
                downloadProgressView.setVisibility(View.GONE);
                frame.setForeground(null);
                return;
            }
            String groupPath = DownloadPaths.groupDir + groupBean.getGroup_name();
            List<String> urls = new ArrayList<>();
            for (ResourceBean.GroupBean.DataListBean bean : groupBean.getDataList())
            {
                urls.add(DownloadPaths.remoteBase + bean.getUrl());
            }
            int state = DownloadManager.getState(groupBean.getGroup_name(), groupPath, urls);
            downloadProgressView.setState(state);
            // The state is read before the holder registers for callbacks. The view starts from
            // the current state, and later changes arrive through onDownloadStart,
            // onDownloadProgress and onDownloadEnd.
            DownloadManager.addListener(groupBean.getGroup_name(), this);
            if (state == 3)
            {
                downloadProgressView.setVisibility(View.GONE);
            }
            else
            {
                downloadProgressView.setVisibility(View.VISIBLE);
            }
            BgImageGroupAdapter.getListener(null);
            throw null;
        }
    }
}
