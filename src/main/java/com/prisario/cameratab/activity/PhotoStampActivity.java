/*
 * Settings screen for the photo stamp and GPS tag. bindView applies the current theme, loads each
 * option from CameraPreferences into a switch or summary line, and routes row clicks to the
 * matching format dialog. Both switches depend on location permission: when it is missing,
 * switching on is undone and a permission request starts instead. A switch is turned on and saved
 * only once permission is confirmed, either in onPermissionsGranted or in onActivityResult.
 * onRequestPermissionsResult hands system results to PermissionManager, which reports back through
 * the two callback methods here.
 */
package com.prisario.cameratab.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.prisario.camera.view.textview.SettingSwitch;
import com.prisario.camera.view.textview.SettingTextView;
import com.prisario.cameratab.dialog.CustomTextDialog;
import com.prisario.cameratab.dialog.DateFormatDialog;
import com.prisario.cameratab.dialog.GpsFormatDialog;
import com.prisario.cameratab.dialog.StampColorDialog;
import com.prisario.cameratab.dialog.StampTextSizeDialog;
import com.prisario.cameratab.dialog.StampTextStyleDialog;
import com.prisario.cameratab.dialog.TimeFormatDialog;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.LocationHelper;
import com.lb.library.StatusBarUtils;
import com.lb.library.permission.PermissionManager;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionSettingsDialog;

import java.util.List;

import dialog.PermissionDialogConfig;
import photo.video.filter.hd.camera.R;
import theme.ThemeManager;
import apptheme.ThemeConfig;

public class PhotoStampActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PermissionManager.PermissionCallbacks {
    /**
     * These request codes let the permission callbacks and onActivityResult tell which switch
     * asked for location access.
     */
    public static final int REQUEST_CODE_FOR_LOCATION_STAMP = 1;
    public static final int REQUEST_CODE_FOR_RECORD_LOCATION = 2;
    private SettingSwitch mGpsTagSwitch;
    private SettingSwitch mPhotoStampSwitch;
    private LinearLayout mTimeFormatItem;
    private TextView mTimeFormatSummary;
    private LinearLayout mDateFormatItem;
    private TextView mDateFormatSummary;
    private LinearLayout mGPSFormatItem;
    private TextView mGPSFormatSummary;
    private SettingTextView mCustomTextItem;
    private LinearLayout mStampTextSizeItem;
    private TextView mStampTextSizeSummary;
    private LinearLayout mStampTextColorItem;
    private TextView mStampTextColorSummary;
    private LinearLayout mStampTextStyleItem;
    private TextView mStampTextStyleSummary;

    /**
     * Started for a result with request code 5; leaving through onBackPressed always reports
     * RESULT_OK.
     */
    public static void open(SettingActivity activity) {
        activity.startActivityForResult(new Intent(activity, PhotoStampActivity.class), 5);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_stamp;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        ThemeConfig config = (ThemeConfig) ThemeManager.getInstance().getCurrentTheme();
        StatusBarUtils.setLightStatusBar(this, config.isLightStatusBar());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this);
        toolbar.setTitleTextColor(config.getTitleTextColor());
        toolbar.setNavigationIcon(config.isDarkTheme() ? R.drawable.vector_back_white : R.drawable.vector_back_black);
        // Light themes get a light background color literal, and any other theme gets opaque
        // black.
        mContentView.setBackgroundColor(config.isLightTheme() ? 0xFFF6F7FC:0xFF000000);
        changeNavigationBarColor(config.getNavigationBarColor(), !config.isDarkTheme());

        mGpsTagSwitch = findViewById(R.id.setting_gps_tag_item);
        mGpsTagSwitch.setOnCheckedChangeListener(this);
        mGpsTagSwitch.setChecked(CameraPreferences.getInstance().isLocationRecordEnabled(this));
        mPhotoStampSwitch = findViewById(R.id.setting_photo_stamp_item);
        mPhotoStampSwitch.setOnCheckedChangeListener(this);
        mPhotoStampSwitch.setChecked(CameraPreferences.getInstance().isWriteStampWatermark());
        mTimeFormatItem = findViewById(R.id.setting_time_format_item);
        mTimeFormatItem.setOnClickListener(this);
        mTimeFormatSummary = findViewById(R.id.setting_time_format_summary);
        mTimeFormatSummary.setText(TimeFormatDialog.getTimeFormatSummary(this));
        mDateFormatItem = findViewById(R.id.setting_date_format_item);
        mDateFormatItem.setOnClickListener(this);
        mDateFormatSummary = findViewById(R.id.setting_date_format_summary);
        mDateFormatSummary.setText(DateFormatDialog.getDateFormatText(this));
        mGPSFormatItem = findViewById(R.id.setting_gps_format_item);
        mGPSFormatItem.setOnClickListener(this);
        mGPSFormatSummary = findViewById(R.id.setting_gps_format_summary);
        // Each summary is filled from the same dialog class that edits the setting, so the screen
        // opens showing the stored choice.
        mGPSFormatSummary.setText(GpsFormatDialog.getGpsFormatResId());
        mCustomTextItem = findViewById(R.id.setting_custom_text_item);
        mCustomTextItem.setOnClickListener(this);
        mCustomTextItem.setText(getString(R.string.setting_stamp_custom_text), CustomTextDialog.getCustomTextSummary(this));
        mStampTextSizeItem = findViewById(R.id.setting_stamp_text_size_item);
        mStampTextSizeItem.setOnClickListener(this);
        mStampTextSizeSummary = findViewById(R.id.setting_stamp_text_size_summary);
        mStampTextSizeSummary.setText(Integer.toString(CameraPreferences.getInstance().getStampTextSize()));
        mStampTextColorItem = findViewById(R.id.setting_stamp_text_color_item);
        mStampTextColorItem.setOnClickListener(this);
        mStampTextColorSummary = findViewById(R.id.setting_stamp_text_color_summary);
        mStampTextColorSummary.setText(StampColorDialog.getStampColorTextRes());
        mStampTextStyleItem = findViewById(R.id.setting_stamp_text_style_item);
        mStampTextStyleItem.setOnClickListener(this);
        mStampTextStyleSummary = findViewById(R.id.setting_stamp_text_style_summary);
        mStampTextStyleSummary.setText(StampTextStyleDialog.getStampTextStyleRes());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the same request codes that onPermissionsDenied passes to
        // PermissionSettingsDialog; a switch is turned on and saved only if location permission is
        // now held, and otherwise stays off.
        if (REQUEST_CODE_FOR_RECORD_LOCATION == requestCode) {
            if (LocationHelper.getInstance().hasLocationPermission(this)) {
                mGpsTagSwitch.setChecked(true);
                CameraPreferences.getInstance().setRecordLocation(true);
            }
        } else if (REQUEST_CODE_FOR_LOCATION_STAMP == requestCode) {
            if (LocationHelper.getInstance().hasLocationPermission(this)) {
                CameraPreferences.getInstance().setWriteStampWatermark(true);
                mPhotoStampSwitch.setChecked(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set unconditionally, before the superclass finishes the screen.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.setting_gps_tag_item) {
            // Without permission, turning the switch on forces it back off and requests permission
            // instead; turning it off stores nothing. A granted permission later turns the switch
            // on and stores true.
            if (LocationHelper.getInstance().hasLocationPermission(this)) {
                CameraPreferences.getInstance().setRecordLocation(isChecked);
            } else if (isChecked) {
                buttonView.setChecked(false);
                // Fine and coarse location are requested together; every request and settings
                // dialog on this screen uses the same PermissionDialogConfig arguments.
                PermissionManager.requestPermissions(new PermissionRequest.Builder(this, REQUEST_CODE_FOR_RECORD_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).setDialogConfig(new PermissionDialogConfig(5, true, false)).build());
            }
        } else if (id == R.id.setting_photo_stamp_item) {
            // The same rule as the GPS tag switch, but with its own request code so that a grant
            // turns on the stamp switch instead.
            if (LocationHelper.getInstance().hasLocationPermission(this)) {
                CameraPreferences.getInstance().setWriteStampWatermark(isChecked);
            } else if (isChecked) {
                buttonView.setChecked(false);
                PermissionManager.requestPermissions(new PermissionRequest.Builder(this, REQUEST_CODE_FOR_LOCATION_STAMP, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).setDialogConfig(new PermissionDialogConfig(5, true, false)).build());
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.setting_time_format_item) {
            // Each dialog receives the view that shows its row's current value.
            TimeFormatDialog.showTimeFormatDialog(this, mTimeFormatSummary);
        } else if (id == R.id.setting_date_format_item) {
            DateFormatDialog.showDateFormatDialog(this, mDateFormatSummary);
        } else if (id == R.id.setting_gps_format_item) {
            GpsFormatDialog.showGpsFormatDialog(this, mGPSFormatSummary);
        } else if (id == R.id.setting_custom_text_item) {
            CustomTextDialog.showCustomTextEditor(this, mCustomTextItem);
        } else if (id == R.id.setting_stamp_text_size_item) {
            StampTextSizeDialog.showStampTextSizeDialog(this, mStampTextSizeSummary);
        } else if (id == R.id.setting_stamp_text_color_item) {
            StampColorDialog.showStampColorDialog(this, mStampTextColorSummary);
        } else if (id == R.id.setting_stamp_text_style_item) {
            StampTextStyleDialog.showStampTextStyleDialog(this, mStampTextStyleSummary);
        } else {
            // Any other view, which here is the toolbar navigation button, goes back.
            onBackPressed();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Shown both for a denial and when onPermissionsGranted finds permission still missing;
        // the request code passed on is the one onActivityResult checks.
        new PermissionSettingsDialog.Builder(this).setDialogConfig(new PermissionDialogConfig(5, true, false)).setRequestCode(requestCode).build().show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE_FOR_RECORD_LOCATION) {
            // The grant is rechecked with hasLocationPermission, and if that still fails the
            // request is handled as denied.
            if (LocationHelper.getInstance().hasLocationPermission(this)) {
                mGpsTagSwitch.setChecked(true);
                CameraPreferences.getInstance().setRecordLocation(true);
            } else {
                onPermissionsDenied(requestCode, perms);
            }
        } else if (requestCode == REQUEST_CODE_FOR_LOCATION_STAMP) {
            if (LocationHelper.getInstance().hasLocationPermission(this)) {
                CameraPreferences.getInstance().setWriteStampWatermark(true);
                mPhotoStampSwitch.setChecked(true);
            } else {
                onPermissionsDenied(requestCode, perms);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result with this activity as the callback, which is how
        // onPermissionsGranted and onPermissionsDenied get called.
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
