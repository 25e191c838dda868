/*
 * Shows a single seek bar that sets the image scale in the multi-fit editor. The class is its own
 * listener: each progress change updates the label, stores the mapped scale in configure and asks
 * the activity to refresh the scale.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import photo.video.filter.hd.camera.R;

public class MultiFitSizeView implements OnSeekBarChangeListener
{
	private MultiFitActivity activity;
	private CustomSeekBar sizeSeekBar;
	private TextView sizeText;
	private MultiFitConfigure configure;
	private View contentView;

	public MultiFitSizeView(final MultiFitActivity activity, final MultiFitConfigure configure)
	{
		this.activity = activity;
		this.configure = configure;
		contentView = activity.getLayoutInflater().inflate(R.layout.layout_multi_fit_size, null);
		// Consuming every touch keeps taps on the panel from reaching views behind it.
		contentView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});
		sizeText = (TextView) contentView.findViewById(R.id.scale_text);
		sizeSeekBar = (CustomSeekBar) contentView.findViewById(R.id.scale_seek_bar);
		sizeSeekBar.setOnSeekBarChangeListener(this);
	}

	/**
	 * Add only once, since contentView can have just one parent.
	 */
	public void addToLayout(FrameLayout layout)
	{
		layout.addView(contentView);
	}

	public void bringToFront(FrameLayout layout)
	{
		layout.bringChildToFront(contentView);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		sizeText.setText(String.valueOf(progress));
		// Maps progress 0..100 to a scale of 0.2..1.0
		configure.setScale((progress / 100F) * 0.8F + 0.2F);
		// For example, progress 50 gives 0.5 × 0.8 + 0.2 = 0.6, which is stored before the refresh
		// is requested. fromUser is ignored, so setting progress from code also rescales.
		activity.refreshScale();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
