/*
 * Static helpers for the camera screen that size and place the preview and pick resolutions,
 * mostly from App.screenWidth and App.screenHeight. The screen is taken as portrait, so a preview
 * is screenWidth wide and screenWidth times the ratio tall. createPreviewLayoutParams places the
 * preview relative to the toolbar, bottom layout and navigation bar that the activity and
 * StatusBarUtils report. chooseSizeByRatio and chooseOptimalSize pick sizes from candidate lists,
 * while labels, profile checks, orientation snapping and sorting stand alone. No state is kept,
 * though chooseSizeByRatio and sortSizesByArea sort the arrays and lists they are given in place.
 */
package app.camera;

import android.app.Activity;
import android.hardware.camera2.CameraCharacteristics;
import android.media.CamcorderProfile;
import android.util.Size;
import android.view.Gravity;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.app.App;
import com.prisario.cameratab.utils.StatusBarUtils;
import com.lb.library.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import photo.video.filter.hd.camera.R;

/**
 * 相机的大部分配置以及信息都封装在此类中
 */
public abstract class CameraUtils {
    /**
     * E.g. 1920×1080 at 30 fps gives 0.25×1920×1080×30 = 15,552,000. The product is computed in
     * float, so a huge result is capped at Integer.MAX_VALUE by the cast rather than wrapping.
     */
    public static int estimateBitrate(int width, int height, int fps) {
        float multiplier = 0.25f; // 这里可以调整乘数以改变比特率
        return (int) (multiplier * width * height * fps);
    }

    public static FrameLayout.LayoutParams createPreviewLayoutParams(float ratio, CameraActivity activity) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        params.topMargin = 0;
        params.bottomMargin = 0;
        // 计算预览方向尺寸比例 预览方向的长短比例 这种比例的真实值跟预览方向没关系
        float originalRatio = (float) App.screenHeight / (float) App.screenWidth;
        int currentModulePickHeight = activity.getBottomLayoutOriginalHeight();//底部高度
        // The ratio test is exact for 1, and within 0.001 for 4:3 and 16:9; any other ratio falls
        // to the last branch.
        if (ratio == 1.0f) {
            params.gravity = Gravity.TOP;
            int topLayoutHeight = StatusBarUtils.getToolbarHeight(activity);
            // On screens taller than 16:9, shutterTopY is the room left under a square preview
            // after the toolbar, bottom layout and 56dp. shutterBottomY is the room under a 4:3
            // preview after the toolbar, bottom layout, navigation bar and 48dp.
            if (originalRatio > 16f / 9f) {
                float shutterTopY = App.screenHeight - topLayoutHeight - App.screenWidth - currentModulePickHeight - DensityUtils.dpToPx(activity, 56);
                float shutterBottomY = App.screenHeight - topLayoutHeight - App.screenWidth * 4 / 3f - currentModulePickHeight - StatusBarUtils.getNavigationBarHeight(activity) - DensityUtils.dpToPx(activity, 48);
                // Positive room is cut to 80% and negative room gets the 48dp back; half of it,
                // floored at 0, is taken twice from shutterTopY. What is left pushes the preview
                // down by 40% if over 130dp, or 10% if not negative; otherwise by 30% of
                // shutterTopY, or not at all.
                float maxShutterHeight = shutterBottomY >= 0 ? shutterBottomY * 0.8f : shutterBottomY + DensityUtils.dpToPx(activity, 48);
                int shutterHeight = maxShutterHeight > 0 ? (int) (maxShutterHeight / 2) : 0;
                float space = shutterTopY - shutterHeight - shutterHeight;
                if (space > DensityUtils.dpToPx(activity, 130)) {
                    params.topMargin = (int) (topLayoutHeight + space * 0.4f);
                } else if (space >= 0f) {
                    params.topMargin = (int) (topLayoutHeight + space * 0.1f);
                } else if (shutterTopY >= 0f) {
                    params.topMargin = (int) (topLayoutHeight + shutterTopY * 0.3f);
                } else {
                    params.topMargin = topLayoutHeight;
                }
            } else {
                params.topMargin = topLayoutHeight;
            }
        } else if (Math.abs(ratio - 4f / 3f) <= 0.001f) {
            params.gravity = Gravity.TOP;
            if (originalRatio > 16f / 9f) {
                int topLayoutHeight = StatusBarUtils.getToolbarHeight(activity);
                // E.g. a 1080×2400 screen with toolbar 150, bottom layout 300, navigation bar 100
                // and 48dp = 144 px gives 2400-150-1440-300-100-144 = 266. Above a 24 px
                // tolerance, the top margin is 150 + 26 = 176.
                float shutterHeight = App.screenHeight - topLayoutHeight - App.screenWidth * 4 / 3f - currentModulePickHeight - StatusBarUtils.getNavigationBarHeight(activity) - DensityUtils.dpToPx(activity, 48);
                int tolerance = DensityUtils.dpToPx(activity, 8);
                if (shutterHeight >= 0) {
                    if (shutterHeight > tolerance) {
                        params.topMargin = (int) (topLayoutHeight + shutterHeight * 0.1f);
                    } else {
                        params.topMargin = topLayoutHeight - tolerance;
                    }
                } else if (shutterHeight >= -tolerance) {
                    // 比例太小，有顶部上移空间，应该避免挤占btnLayfout
                    params.topMargin = StatusBarUtils.getTopInset(activity) + tolerance;
                } else {
                    // A shortfall bigger than the tolerance places the preview directly under the
                    // top inset.
                    params.topMargin = StatusBarUtils.getTopInset(activity);
                }
            } else {
                // Screens no taller than 16:9 always put a 4:3 preview right under the top inset.
                params.topMargin = StatusBarUtils.getTopInset(activity);
            }
        } else if (Math.abs(ratio - 16f / 9f) <= 0.001f) {//预览屏类型全屏
            int toolbarHeight = StatusBarUtils.getToolbarHeight(activity);
            // This is the height left once a 16:9 preview spans the full screen width.
            float shutterTopY = App.screenHeight - App.screenWidth * ratio;
            int navigationBarHeight = StatusBarUtils.getNavigationBarHeight(activity);
            // If that leftover, less toolbar and navigation bar, is no more than 8dp short, the
            // preview sits at the bottom. Its margin is then picked by comparing the leftover with
            // the button-layout bottom padding dimension.
            if ((shutterTopY - toolbarHeight - navigationBarHeight) > -DensityUtils.dpToPx(activity, 8)) {
                float shutterBottomY = shutterTopY - navigationBarHeight - toolbarHeight;
                int bottomPadding = activity.getResources().getDimensionPixelSize(R.dimen.camera_button_layout_bottom_padding);
                params.gravity = Gravity.BOTTOM;
                if (shutterBottomY >= bottomPadding) {
                    // With the full padding available, the preview is lifted above the navigation
                    // bar by the module picker's own bottom margin less 3dp.
                    params.bottomMargin = navigationBarHeight + ((ViewGroup.MarginLayoutParams) activity.getModulePicker().getLayoutParams()).bottomMargin - DensityUtils.dpToPx(activity, 3);
                } else if (shutterBottomY > bottomPadding / 2f) {
                    params.bottomMargin = navigationBarHeight + DensityUtils.dpToPx(activity, 4);
                } else {
                    params.bottomMargin = navigationBarHeight;
                }
            } else if (shutterTopY > StatusBarUtils.getStatusBarHeight(activity)) {// 超出可视化屏幕上方
                params.gravity = Gravity.BOTTOM;//9 : 16 全屏预览
            }
        } else {
            if (ratio > 16f / 9f) {//超过16:9时按屏幕比例预览
                // Ratios above 16:9 are replaced by the screen's own ratio, so the height below
                // comes out at about screenHeight and the preview stays centred.
                ratio = (float) App.screenHeight / (float) App.screenWidth;
            } else {
                int toolbarHeight = StatusBarUtils.getToolbarHeight(activity);
                float maxShutterTop = 0f;
                // maxShutterTop is the room left for the shutter. On screens taller than 16:9 it
                // is computed as in the 1:1 case; on exactly 16:9 screens (an exact float compare)
                // it is 12dp; on shorter screens it is -1.
                if (originalRatio > 16f / 9f) {
                    maxShutterTop = App.screenHeight - toolbarHeight - App.screenWidth * 4 / 3f - currentModulePickHeight - StatusBarUtils.getNavigationBarHeight(activity) - DensityUtils.dpToPx(activity, 48);
                    if (maxShutterTop >= 0) {
                        maxShutterTop *= 0.8f;//刘海屏幕 模式选择器下方放不下 控制最大距离
                    } else {
                        maxShutterTop += DensityUtils.dpToPx(activity, 48);
                    }
                } else if (originalRatio == 16f / 9) {//充满全屏的预览距离底部 12dp
                    maxShutterTop = DensityUtils.dpToPx(activity, 12);
                } else {
                    maxShutterTop = -1;
                }
                // From here originalRatio holds 1.5, so the placement tests assume a 3:2 preview
                // even though the final height still uses ratio; further down it is reused again
                // to hold a pixel height.
                originalRatio = 3 / 2f;// 3:2的预览比例
                // The space between toolbar and bottom layout, less half of maxShutterTop, is
                // compared with a 3:2 preview height. The difference between them, the slack,
                // decides the cases below.
                if ((int) (App.screenHeight - currentModulePickHeight - maxShutterTop / 2 - toolbarHeight) > App.screenWidth * originalRatio) {
                    params.gravity = Gravity.TOP;
                    int minTopUp = DensityUtils.dpToPx(activity, 4);
                    if (maxShutterTop > minTopUp) {
                        // Slack over 48dp anchors the preview to the bottom above the shutter, by
                        // updateShutterLayout's result plus the shutter size, 5dp and a tenth of
                        // the slack. Over 16dp it sits under the toolbar; less puts it under the
                        // top inset plus 8dp. A maxShutterTop of 4dp or less always uses the
                        // toolbar height.
                        if (((int) (App.screenHeight - currentModulePickHeight - maxShutterTop / 2 - toolbarHeight) - App.screenWidth * originalRatio) > DensityUtils.dpToPx(activity, 48)) {//屏幕最下方有3:2以上的空间可以用来对齐Top一半
                            params.gravity = Gravity.BOTTOM;
                            params.bottomMargin = activity.updateShutterLayout(maxShutterTop) + activity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size) + DensityUtils.dpToPx(activity, 5) + (int) (((int) (App.screenHeight - currentModulePickHeight - maxShutterTop / 2 - toolbarHeight) - App.screenWidth * originalRatio)) / 10;
                        } else if (((int) (App.screenHeight - currentModulePickHeight - maxShutterTop / 2 - toolbarHeight) - App.screenWidth * originalRatio) > DensityUtils.dpToPx(activity, 16)) {
                            params.topMargin = toolbarHeight;
                        } else {
                            params.topMargin = StatusBarUtils.getTopInset(activity) + minTopUp * 2;
                        }
                    } else {//3:2预览底部紧贴模式选择器时
                        params.topMargin = toolbarHeight;
                    }
                } else if (((int) (App.screenHeight - currentModulePickHeight - maxShutterTop - DensityUtils.dpToPx(activity, 56))) > App.screenWidth * originalRatio) {//充满整个屏幕的 3:2 模式,有滚动空间可以控制
                    params.gravity = Gravity.TOP;
                    params.topMargin = 0;
                } else {
                    int navigationBarHeight = StatusBarUtils.getNavigationBarHeight(activity);
                    // originalRatio now holds a pixel height: the screen less toolbar, navigation
                    // bar and half of a positive maxShutterTop.
                    originalRatio = (int) (maxShutterTop > 0 ? App.screenHeight - toolbarHeight - maxShutterTop / 2 - navigationBarHeight : App.screenHeight - toolbarHeight - navigationBarHeight);
                    params.gravity = Gravity.BOTTOM;
                    // Only when that height exceeds a 3:2 preview and there is shutter room is the
                    // bottom margin raised by a quarter of maxShutterTop.
                    if (originalRatio > App.screenWidth * 3 / 2f) {
                        if (maxShutterTop > 0) {
                            params.bottomMargin = (int) (navigationBarHeight + (maxShutterTop / 4f));
                        } else {
                            params.bottomMargin = navigationBarHeight;
                        }
                    } else {
                        params.bottomMargin = navigationBarHeight;
                    }
                }
            }
        }
        // Every branch ends with the full screen width; the branches differ only in gravity,
        // margins and, above 16:9, the ratio used for height.
        params.width = App.screenWidth;
        params.height = (int) (params.width * ratio);
        return params;
    }

    /**
     * 获取显示角度
     */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        // Any value outside the four Surface constants maps to 0.
        return 0;
    }

    /**
     * 通过预览的尺寸计算最大最接近的
     */
    public static Size chooseSizeByRatio(ArrayList<Size> sizes, float ratio, Size[] sizeDetails) {
        Size result = null;
        // 高度排降序
        Arrays.sort(sizeDetails, new Comparator<Size>() {
            public int compare(Size o2, Size o1) {
                return (o1.getHeight() - o2.getHeight());
            }
        });
        // 先找完整匹配的 相机不同分辨率的比例是一定的 4：3 16：9 其他
        for (Size sizeDetail : sizeDetails) {
            // Only sizes wider than half the screen height, or taller than half the screen width,
            // qualify; e.g. on 1080×2400 that means width above 1200 or height above 540.
            if (sizeDetail.getWidth() > (App.screenHeight / 2) || sizeDetail.getHeight() > (App.screenWidth / 2)) {
                // This is an exact float equality; 1920×1080 matches 16f/9f because both round the
                // same quotient.
                if ((float) sizeDetail.getWidth() / sizeDetail.getHeight() == ratio) {
                    result = sizeDetail;
                    break;
                }
            }
        }
        if (result != null) {
            return result;
        }
        // 再找近似的
        Collections.sort(sizes, new Comparator<Size>() {
            public int compare(Size o2, Size o1) {
                return (o1.getHeight() - o2.getHeight());
            }
        });
        // The second pass keeps the qualifying size whose ratio is nearest; on a tie, the taller
        // size, reached first, stays.
        float maxRatio = Integer.MAX_VALUE;
        for (Size sizeDetail : sizes) {
            if (sizeDetail.getWidth() > (App.screenHeight / 2) || sizeDetail.getHeight() > (App.screenWidth / 2)) {
                float my = Math.abs((float) sizeDetail.getWidth() / (float) sizeDetail.getHeight() - ratio);
                if (my < maxRatio) {
                    maxRatio = my;
                    result = sizeDetail;
                }
            }
        }
        if (result != null) {
            return result;
        }
        // When no size qualifies, the tallest entry is returned, so sizes must not be empty.
        return sizes.get(0);
    }

    /**
     * config尺寸获取比例相同最接近的
     */
    public static Size chooseOptimalSize(Size[] choices, float ratio) {

        // 设定最大的尺寸为变量(长或宽任意一个) 单位：像素
        int maxWidthPx = 3000;
        int maxHeightPx = 2250;
        // The caps are at least 3000×2250 and grow to the screen's height and width on larger
        // screens. Sizes shorter than a third of the screen width on either side are skipped as
        // well.
        maxWidthPx = Math.max(App.screenHeight, maxWidthPx);
        maxHeightPx = (int) Math.max(App.screenWidth, maxHeightPx);

        int minSize = App.screenWidth / 3;

        Size bigEnough = null;
        float neDifMin = Integer.MAX_VALUE;
        for (Size option : choices) {
            // 结果宽度 或者高度 小于maxWidthPx或maxHeightPx
            if (option.getWidth() > maxWidthPx || option.getHeight() > maxHeightPx) {
                continue;
            }
            if (option.getHeight() < minSize || option.getWidth() < minSize) {
                continue;
            }
            // 保证都是横屏下的宽长
            if (option.getWidth() < option.getHeight()) {
                continue;
            }

            float myRatio = ((float) option.getWidth()) / option.getHeight();
            // For targets wider than 16:9, only candidates also wider than 16:9 are considered;
            // otherwise every remaining size competes.
            if (ratio > (16f / 9f)) {
                if (myRatio > (16f / 9f)) {
                    float raplaceValue = Math.abs(myRatio - ratio);
                    // A tie on ratio distance goes to the height closer to screenWidth, and equal
                    // closeness goes to the later candidate. E.g. with screenWidth 1080 and ratio
                    // 4/3, 1440×1080 beats 640×480 at distance 0, while 4032×3024 is already
                    // excluded by the 3000 cap.
                    if (raplaceValue < neDifMin || (raplaceValue == neDifMin && bigEnough != null && Math
                            .abs(bigEnough.getHeight() - App.screenWidth) >= Math
                            .abs(option.getHeight() - App.screenWidth))) {
                        bigEnough = option;
                        neDifMin = raplaceValue;
                    }
                }
            } else {
                float raplaceValue = Math.abs(myRatio - ratio);
                if (raplaceValue < neDifMin || (raplaceValue == neDifMin && bigEnough != null && Math
                        .abs(bigEnough.getHeight() - App.screenWidth) >= Math
                        .abs(option.getHeight() - App.screenWidth))) {
                    bigEnough = option;
                    neDifMin = raplaceValue;
                }
            }
        }

        if (bigEnough == null) {
            // When nothing passes the filters, the middle element of choices is returned, which
            // needs a non-empty array.
            return choices[choices.length / 2];
        }
        return bigEnough;
    }

    /**
     * @return 获取拍照尺寸Label
     */
    private static String getRatioLabel(float ratio) {
        // The comparisons are exact floats: 1280×960 yields 4f/3f and " (4:3) ", while any ratio
        // not listed is labelled " (Full) ".
        if (ratio == 16f / 9f) {
            return " (16:9) ";
        }
        if (ratio == 4f / 3f) {
            return " (4:3) ";
        }
        if (ratio == 1) {
            return " (1:1) ";
        }
        return " (Full) ";
    }

    /**
     * @return Label
     */
    public static String getSizeLabel(Size size) {
        String temp;
        // Heights are tested first, so 1440×1080 is labelled FHD 1080P too; e.g. 1920×1080 gives
        // "1920x1080 (FHD 1080P) ".
        if (size.getHeight() == 2160) {
            temp = " (4K) ";
        } else if (size.getHeight() == 1080 || size.getHeight() == 1088) {
            temp = " (FHD 1080P) ";
        } else if (size.getHeight() == 720) {
            temp = " (HD 720P) ";
        } else if (size.getHeight() == 480) {
            if (size.getWidth() == 640) {
                temp = " (VGA) ";
            } else {
                temp = " (SD 480P) ";
            }
        } else {
            temp = getRatioLabel((float) size.getWidth() / size.getHeight());
        }
        return size.getWidth() + "x" + size.getHeight() + temp;
    }

    /**
     * 是否支持 看下支持的摄像头等级
     */
    public static boolean isHardwareLevelSupported(CameraCharacteristics c) {
        Integer deviceLevel = c.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        if (deviceLevel == null) {
            return false;
        }
        // True for any non-null level other than LEGACY and LIMITED.
        return !(deviceLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY || deviceLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
    }

    /**
     * size是否符合相机分辨率
     */
    public static boolean hasProfileForSize(Size size, int cameraId) {
        // Sizes outside the four listed families return false. 4K and 720p only need the profile
        // to exist, while 1080 and non-VGA 480 sizes must also equal the profile's frame size, so
        // 1920×1088 passes only if the profile reports 1088.
        if (size.getWidth() == 3840 && size.getHeight() == 2160) {
            return CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_TIME_LAPSE_2160P);
        } else if ((size.getWidth() == 1920) && ((size.getHeight() == 1080) || (size.getHeight() == 1088))) {//1920x1080
            if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_TIME_LAPSE_1080P)) {
                CamcorderProfile profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_TIME_LAPSE_1080P);
                return (profile.videoFrameWidth == size.getWidth())
                        && (profile.videoFrameHeight == size.getHeight());
            }
        } else if (size.getWidth() == 1280 && size.getHeight() == 720) {
            return CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_TIME_LAPSE_720P);
        } else if (size.getHeight() == 480) {
            if (size.getWidth() == 640) {
                // 640×480 is accepted without consulting CamcorderProfile.
                return true;
            }
            if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_TIME_LAPSE_480P)) {
                CamcorderProfile profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_TIME_LAPSE_480P);
                return (profile.videoFrameWidth == size.getWidth())
                        && (profile.videoFrameHeight == size.getHeight());
            }
        }
        return false;
    }

    /**
     * Runs the same checks as hasProfileForSize, with the quality ids passed as the raw numbers 8,
     * 6, 5 and 4.
     */
    public static boolean hasLegacyProfileForSize(Size size, int cameraId) {
        if (size.getWidth() == 3840 && size.getHeight() == 2160) {
            return CamcorderProfile.hasProfile(cameraId, 8);
        } else if ((size.getWidth() == 1920) && ((size.getHeight() == 1080) || (size.getHeight() == 1088))) {//1920x1080
            if (CamcorderProfile.hasProfile(cameraId, 6)) {
                CamcorderProfile profile = CamcorderProfile.get(cameraId, 6);
                return (profile.videoFrameWidth == size.getWidth())
                        && (profile.videoFrameHeight == size.getHeight());
            }
        } else if (size.getWidth() == 1280 && size.getHeight() == 720) {
            return CamcorderProfile.hasProfile(cameraId, 5);
        } else if (size.getHeight() == 480) {
            if (size.getWidth() == 640) {
                return true;
            }
            if (CamcorderProfile.hasProfile(cameraId, 4)) {
                CamcorderProfile profile = CamcorderProfile.get(cameraId, 4);
                return (profile.videoFrameWidth == size.getWidth())
                        && (profile.videoFrameHeight == size.getHeight());
            }
        }
        return false;
    }

    // 平滑的过渡 根据角度返回真实角度值
    public static int snapOrientation(int currentAngle, int previousSnapOrientation) {
        // -1 means no previous orientation. Otherwise a move under 50 degrees, measured around the
        // circle, keeps the previous value; e.g. previous 0 and current 350 differ by 10, so the
        // result stays 0.
        if (previousSnapOrientation != -1) {
            int distance = Math.abs(currentAngle - previousSnapOrientation);
            int angle = Math.min(distance, 360 - distance);
            if (angle < 50) {
                return previousSnapOrientation;
            }
        }
        // Rounds to the nearest multiple of 90; e.g. 140 gives 185/90×90 = 180, and 350 gives 360
        // % 360 = 0.
        return ((currentAngle + 45) / 90 * 90) % 360;
    }

    public static List sortSizesByArea(Size[] array) {
        // Arrays.asList is backed by the array, so sorting the list also reorders the caller's
        // array.
        List list = Arrays.asList(array);
        Collections.sort(list, new Comparator<Size>() {
            public int compare(Size o2, Size o1) {
                // Orders by width plus height, largest first; e.g. 4000×3000 (7000) comes ahead of
                // 1920×1080 (3000).
                return (o1.getHeight() + o1.getWidth()) - (o2.getHeight() + o2.getWidth());
            }
        });
        return list;
    }
}
