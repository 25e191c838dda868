/*
 * Holds a camera's capability values in two parallel sets, the plain fields and the ones suffixed
 * Legacy. Each switching getter returns the member of its pair chosen by
 * CameraManager.getInstance().isPrimaryCamera() at the moment of the call. The class loads nothing
 * itself: all fields are public and get their values from outside, and an unset field comes back
 * as its default null, 0 or false. The derived checks for mode count, zoom and exposure go through
 * the same selection.
 */
package app.camera;

import android.graphics.Rect;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装摄像头hal中的功能信息
 */
public class CameraCapabilities {

    /**
     * Each plain flag has a Legacy twin below; getters read the plain one when the primary camera
     * is selected and the twin otherwise.
     */
    public boolean supportsOis;// 光学图像稳定
    public boolean supportsAutoFocus;// 自动对焦
    public boolean hasFlash;// 是否有闪光灯
    public boolean supportsHdr;// 支持HDR
    public boolean supportsOisLegacy;
    public boolean supportsAutoFocusLegacy;
    public boolean hasFlashLegacy;
    public boolean supportsHdrLegacy;

    /**
     * The arrays and lists here are returned by reference, so a caller that changes one changes
     * the value shared by every later reader.
     */
    public Size[] previewSizes;// 预览分辨率
    public Size[] videoSizes;// 录制分辨率
    public Size[] previewSizesLegacy;// 预览分辨率
    public Size[] videoSizesLegacy;// 录制分辨率
    public Rect activeArray;// 输出画面区域
    public Rect activeArrayLegacy;// 输出画面区域
    /**
     * apertures has no Legacy twin, so getApertures returns it whichever camera is selected.
     */
    public float[] apertures;
    public int[] fpsRanges;// 帧率区间
    public int[] fpsRangesLegacy;// 帧率区间
    public int[] frameRates;// 支持高帧率录制
    public int[] frameRatesLegacy;// 支持高帧率录制

    /**
     * isExposureSupported treats a selected maximum above 0 as exposure compensation being
     * available.
     */
    public int maxExposureCompensation;//曝光补偿最大值
    public int minExposureCompensation;//曝光补偿最小值
    public int maxExposureCompensationLegacy;//曝光补偿最大值
    public int minExposureCompensationLegacy;//曝光补偿最小值
    /**
     * These are raw Range types, so getUpper and getLower return Object, and isZoomSupported
     * compares the bounds with equals.
     */
    public Range exposureRange;// 曝光区间
    public Range zoomRange;// 缩放区间
    public float maxZoom;
    public float zoomStep;// 缩放步长
    public Range exposureRangeLegacy;// 曝光区间
    public Range zoomRangeLegacy;// 缩放区间
    public float maxZoomLegacy;
    public float zoomStepLegacy;// 缩放步长
    public Range isoRange;// iso范围区间
    /**
     * getSupportedModeCount counts the first three of these four flags; touch metering is not
     * included.
     */
    public boolean supportsSmoothZoom;// 平滑缩放
    public boolean supportsOneShot;// aEL/AWB
    public boolean supportsContinuous;//连续
    public boolean supportsTouchMetering;//点测光模式
    public boolean supportsSmoothZoomLegacy;// 平滑缩放
    public boolean supportsOneShotLegacy;// aEL/AWB
    public boolean supportsContinuousLegacy;//连续
    public boolean supportsTouchMeteringLegacy;//点测光模式

    public Range isoRangeLegacy;// iso范围区间
    /**
     * Raw collections whose element types are decided by whatever fills them.
     */
    public ArrayList pictureSizes;// 拍照分辨率
    public ArrayList pictureSizesLegacy;// 拍照分辨率
    public List effectModes;// 特效
    public List sceneModes;//场景模式
    public List effectModesLegacy;// 特效
    public List sceneModesLegacy;//场景模式
    /**
     * A single value with no Legacy twin, returned regardless of the selected camera.
     */
    public SizeF physicalSensorSize;//传感器尺寸

    /**
     * The selector is checked again on every call, so switching the primary camera changes what
     * each getter returns without this object being refreshed.
     */
    public boolean isFlashSupported() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return hasFlash;
        } else {
            return hasFlashLegacy;
        }
    }

    public Rect getActiveArray() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return activeArray;
        } else {
            return activeArrayLegacy;
        }
    }

    public int[] getFrameRates() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return frameRates;
        } else {
            return frameRatesLegacy;
        }
    }

    public float getMaxZoom() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return maxZoom;
        } else {
            return maxZoomLegacy;
        }
    }

    public Range getZoomRange() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return zoomRange;
        } else {
            return zoomRangeLegacy;
        }
    }

    public float getZoomStep() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return zoomStep;
        } else {
            return zoomStepLegacy;
        }
    }

    public Range getIsoRange() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return isoRange;
        } else {
            return isoRangeLegacy;
        }
    }

    public boolean isHdrSupported() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return supportsHdr;
        } else {
            return supportsHdrLegacy;
        }
    }

    public float[] getApertures() {
        return apertures;
    }

    public Range getExposureRange() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return exposureRange;
        } else {
            return exposureRangeLegacy;
        }
    }

    public int getMaxExposureCompensation() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return maxExposureCompensation;
        } else {
            return maxExposureCompensationLegacy;
        }
    }

    public int getMinExposureCompensation() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return minExposureCompensation;
        } else {
            return minExposureCompensationLegacy;
        }
    }

    public ArrayList getPictureSizes() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return pictureSizes;
        } else {
            return pictureSizesLegacy;
        }
    }

    public Size[] getPreviewSizes() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return previewSizes;
        } else {
            return previewSizesLegacy;
        }
    }

    public int[] getFpsRanges() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return fpsRanges;
        } else {
            return fpsRangesLegacy;
        }
    }

    public SizeF getPhysicalSensorSize() {
        return physicalSensorSize;
    }

    /**
     * The result ranges from 0 to 3; e.g. smooth zoom and continuous supported but not one-shot
     * gives 2.
     */
    public int getSupportedModeCount() {
        int count = 0;
        if (CameraManager.getInstance().isPrimaryCamera()) {
            if (supportsSmoothZoom) count++;
            if (supportsOneShot) count++;
            if (supportsContinuous) count++;
        } else {
            if (supportsSmoothZoomLegacy) count++;
            if (supportsOneShotLegacy) count++;
            if (supportsContinuousLegacy) count++;
        }
        return count;
    }

    public List getEffectModes() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return effectModes;
        } else {
            return effectModesLegacy;
        }
    }

    public List getSceneModes() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return sceneModes;
        } else {
            return sceneModesLegacy;
        }
    }

    /**
     * A null range, or one whose bounds are equal such as 1.0 to 1.0, means no zoom for the
     * selected camera.
     */
    public boolean isZoomSupported() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return zoomRange != null && !zoomRange.getUpper().equals(zoomRange.getLower());
        } else {
            return zoomRangeLegacy != null && !zoomRangeLegacy.getUpper().equals(zoomRangeLegacy.getLower());
        }
    }

    public boolean isOneShotSupported() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return supportsOneShot;
        } else {
            return supportsOneShotLegacy;
        }
    }

    public boolean isTouchMeteringSupported() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return supportsTouchMetering;
        } else {
            return supportsTouchMeteringLegacy;
        }
    }

    public boolean isSmoothZoomSupported() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return supportsSmoothZoom;
        } else {
            return supportsSmoothZoomLegacy;
        }
    }

    public boolean isOisSupported() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return supportsOis;
        } else {
            return supportsOisLegacy;
        }
    }

    public boolean isContinuousSupported() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return supportsContinuous;
        } else {
            return supportsContinuousLegacy;
        }
    }

    /**
     * Exposure compensation step (CONTROL_AE_COMPENSATION_STEP), white balance modes and scene
     * modes the camera offers, per camera like the fields above.
     */
    public float exposureStep;
    public float exposureStepLegacy;
    public int[] awbModes;
    public int[] awbModesLegacy;
    public int[] availableSceneModes;
    public int[] availableSceneModesLegacy;

    /**
     * Uses the same primary-or-Legacy selection as the exposure compensation bounds above.
     */
    public float getExposureCompensationStep() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return exposureStep;
        } else {
            return exposureStepLegacy;
        }
    }

    public int[] getAwbModes() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return awbModes;
        } else {
            return awbModesLegacy;
        }
    }

    public int[] getAvailableSceneModes() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return availableSceneModes;
        } else {
            return availableSceneModesLegacy;
        }
    }

    /**
     * Exposure compensation exists when its highest index is above 0.
     */
    public boolean isExposureSupported() {
        // E.g. a selected maximum of 0 returns false even when the minimum is negative.
        return getMaxExposureCompensation() > 0;
    }

    /**
     * The lens can be focused, so a manual focus distance can be set.
     */
    public boolean isManualFocusSupported() {
        if (CameraManager.getInstance().isPrimaryCamera()) {
            return supportsAutoFocus;
        } else {
            return supportsAutoFocusLegacy;
        }
    }
}
