package com.prisario.cameratab.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.LocationHelper;

import org.greenrobot.eventbus.EventBus;

import event.DataChangedEvent;
import photo.video.filter.hd.camera.R;

/**
 * Edits the place name the location watermarks show: saved (or cleared, back to the looked-up
 * address) in the EDIT_LOCATION setting, then the watermark panel is told to refresh.
 */
public class EditLocationActivity extends BaseActivity implements View.OnClickListener {
    private EditText locationEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_location;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        locationEdit = findViewById(R.id.edit_location_text);
        String location = CameraPreferences.getInstance().getEditLocation();
        if (TextUtils.isEmpty(location)) {
            location = LocationHelper.getInstance().getFirstAddressPart(this);
        }
        locationEdit.setText(location);
        findViewById(R.id.edit_location_save).setOnClickListener(this);
        findViewById(R.id.edit_location_reset).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String text = locationEdit.getText().toString().trim();
        if (v.getId() == R.id.edit_location_reset || text.isEmpty()) {
            CameraPreferences.getInstance().setEditLocation(null);
        } else {
            CameraPreferences.getInstance().setEditLocation(text);
        }
        EventBus.getDefault().post(new DataChangedEvent());
        finish();
    }
}
