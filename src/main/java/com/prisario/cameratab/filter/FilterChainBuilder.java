/*
 * Builds the filter applied to the camera image from a chosen filter plus optional extras picked
 * by the current camera mode and stored preferences. The chosen filter goes first, then face
 * beauty, colour temperature, blur and vignette in that order. Each extra is added only when its
 * mode and setting allow it. The result is null when nothing qualifies, the lone filter when
 * exactly one does, and a FilterChain holding the list otherwise.
 */
package com.prisario.cameratab.filter;

import android.app.Application;

import app.camera.CameraManager;
import app.filter.FilterManager;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.utils.CameraPreferences;
import com.lb.library.ActivityTracker;

import adjust.ColorTemperatureAdjustItem;
import effect.VignetteFilter;
import filter.Filter;
import blur.BlurFilter;
import effectfilter.FaceBeautyFilter;
import filtergroup.FilterChain;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterChainBuilder {
	public static Filter createFilter(Filter filter, boolean faceBeauty, boolean proMode, float blurCenterX, float
			blurCenterY, float blurRadius, int vignetteValue, int colorTemperatureValue) {
		Application application = ActivityTracker.getInstance().getApplication();
		List<Filter> filters = new ArrayList<>();
		if (filter != null) {
			if (proMode) {
				// Use a fresh copy of the filter carrying over its setting
				int numberOfTimes = filter.getProgress();
				Filter baseFilter = FilterManager.createFilter(filter, application);
				// In pro mode the copy is dropped when its intensity is zero, so such a filter
				// adds nothing.
				if (baseFilter != null && numberOfTimes > 0) {
					baseFilter.setProgress(numberOfTimes);
					filters.add(baseFilter);
				}
			} else {
				// Outside pro mode the passed filter object itself goes into the list, not a copy.
				filters.add(filter);
			}
		}

		// When the camera manager reports no current mode, the mode comes from the stored module
		// name. CameraMode.valueOf throws if that name matches no constant.
		CameraMode mode = CameraManager.getInstance().getCurrentMode();
		if (mode == null) {
			mode = CameraMode.valueOf(CameraPreferences.getInstance().getModuleName());
		}

		if (CameraMode.PHOTO.equals(mode) || CameraMode.SHORT_VIDEO.equals(mode) || CameraMode.BEAUTY
				.equals(mode) || CameraMode.SQUARE.equals(mode) || CameraMode.FOOD.equals(mode)) {
			if (CameraPreferences.getInstance().isFaceBeautyEnabled()) {
				filters.add(new FaceBeautyFilter(application));
			}
		}

		// Colour temperature is added only in PRO mode with a non-negative value. A value of 50 is
		// skipped unless faceBeauty is true. With faceBeauty false, 50 adds nothing while 60 adds
		// the item set to 60.
		if (CameraMode.PRO.equals(mode) && colorTemperatureValue >= 0) {
			if (faceBeauty || colorTemperatureValue != 50) {
				ColorTemperatureAdjustItem  item = new ColorTemperatureAdjustItem ();
				item.setValue(colorTemperatureValue);
				filters.add(item);
			}
		}

		// Blur and vignette are left out in TIMELAPSE and VIDEO modes. In other modes each one
		// needs its preference enabled and a non-negative argument, so passing -1 leaves it out
		// for this call.
		if (!CameraMode.TIMELAPSE.equals(mode) && !CameraMode.VIDEO.equals(mode)) {
			if (CameraPreferences.getInstance().isBlurEnabled() && blurRadius >= 0) {
				BlurFilter blurFilter = new BlurFilter(application, faceBeauty);
				blurFilter.setBlurRadius(blurRadius);
				blurFilter.setBlurCenter(blurCenterX, blurCenterY);
				filters.add(blurFilter);
			}

			if (CameraPreferences.getInstance().isVignetteEnabled() && vignetteValue >= 0) {
				VignetteFilter item = new VignetteFilter();
				item.setVignetteProgress(vignetteValue);
				filters.add(item);
			}
		}

		// A single filter is returned as is; several are combined into a chain
		if (filters.size() < 2) {
			return filters.isEmpty() ? null : filters.get(0);
		} else {
			return new FilterChain(filters);
		}
	}
}
