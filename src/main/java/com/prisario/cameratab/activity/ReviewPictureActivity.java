/*
 * Shows a just-captured photo for review and lets the user save, edit or share it. The camera
 * screen calls open, which puts layout and effect settings in the Intent and hands the raw JPEG
 * bytes, the watermark and the filter over through TempDataStore. bindView reads them back, then a
 * worker thread decodes a downsampled copy and, unless it is a collage, crops, filters,
 * level-corrects, rotates, mirrors and stamps it before showing it. The volatile isProcessed flag,
 * set only after that work, gates the save, edit and share buttons. Saving re-encodes from the
 * original bytes with the same settings and finishes with RESULT_OK.
 */
package com.prisario.cameratab.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.camera.CameraManager;
import com.prisario.cameratab.app.App;
import com.prisario.cameratab.entity.AutoLevelClipData;
import com.prisario.cameratab.filter.FilterChainBuilder;
import com.prisario.cameratab.utils.AdsHelper;
import com.prisario.cameratab.utils.CaptureUtils;
import com.prisario.cameratab.utils.ExecutorUtils;
import com.prisario.cameratab.utils.ExifUtils;
import com.prisario.cameratab.utils.LocationHelper;
import com.prisario.cameratab.utils.PhotoUtils;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.views.PhotoCameraView;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.PhotoSaveListener;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.lb.library.AndroidUtil;
import com.lb.library.TempDataStore;
import com.lb.library.WindowUtils;
import exif.ExifInfo;
import com.prisario.cameratab.utils.BitmapSaver;
import filter.Filter;
import imageprocess.FilterProcessor;
import preview.PreviewLayout;
import res.DrawableLoader;

import photo.video.filter.hd.camera.R;

public class ReviewPictureActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Keys for the Intent extras that open writes and bindView reads; BITMAP_DATA,
     * WATERMARK_BITMAP and FILTER_TYPE are keys into TempDataStore instead.
     */
    public static final String IMAGE_VIEW_HEIGHT = "IMAGE_VIEW_HEIGHT";
    public static final String IMAGE_VIEW_WIDTH = "IMAGE_VIEW_WIDTH";
    public static final String IMAGE_VIEW_GRAVITY = "IMAGE_VIEW_GRAVITY";
    public static final String IMAGE_VIEW_TOP_MARGIN = "IMAGE_VIEW_TOP_MARGIN";
    public static final String BITMAP_DATA = "BITMAP_DATA";
    public static final String PIC_WIDTH = "PIC_WIDTH";
    public static final String PIC_HEIGHT = "PIC_HEIGHT";
    public static final String WATERMARK_BITMAP = "WATERMARK_BITMAP";
    public static final String FILTER_TYPE = "FILTER_TYPE";
    public static final String IS_COLLAGE = "IS_COLLAGE";
    public static final String BLUR_CENTER_X = "BLUR_CENTER_X";
    public static final String BLUR_CENTER_Y = "BLUR_CENTER_Y";
    public static final String BLUR_RADIUS = "BLUR_RADIUS";
    public static final String VIGNETTE_PROGRESS = "VIGNETTE_PROGRESS";
    public static final String IS_MIRROR = "IS_MIRROR";
    public static final String COLOR_TEMPERATURE_PROGRESS = "COLOR_TEMPERATURE_PROGRESS";
    public static final String AUTO_LEVEL_CLIPDATA = "AUTO_LEVEL_CLIPDATA";
    public static final String NEED_CROP_TO_SQUARE = "NEED_CROP_TO_SQUARE";
    private ImageView mReviewView;
    /**
     * Original captured JPEG bytes; the preview is decoded from them and the save re-encodes from
     * them at full size.
     */
    private byte[] bitmapData;
    /**
     * Screen-sized preview bitmap, replaced by a new bitmap after each processing step on the
     * worker thread.
     */
    private Bitmap mScaleSrcBitmap;
    private ExifInfo exif;
    /**
     * EXIF rotation in degrees; stays 0 for collages because their EXIF is never read.
     */
    private int orientation;
    private int picWidth;
    private int picHeight;
    /**
     * Created only when the filter chain is non-null, and handed to saveJpeg so the saved file
     * gets the same filter; stays null otherwise.
     */
    private FilterProcessor gpuImage;
    private Bitmap watermark;
    private Filter gpuImageFilter;
    private boolean isCollage;
    /**
     * True while immersive mode is on; updateSystemUI flips it on every call.
     */
    boolean isHidden = false;
    /**
     * Set whenever the screen closes back toward the camera; onPause reads it to decide whether to
     * clear keep-screen-on.
     */
    private boolean isBackToCamera;
    /**
     * Taken once in bindView so the preview stamp and the saved file carry the same time.
     */
    private long currentTimeMillis;
    private boolean isMirror;
    private float blurCenterX;
    private float blurCenterY;
    private float blurRadius;
    private int vignetteProgress;
    private int colorTemperatureProgress;
    private AutoLevelClipData autoLevelClipData;
    private boolean needCropToSquare;
    /**
     * Flags restored when updateSystemUI leaves immersive mode.
     */
    private int systemUiVisibility;
    private boolean isSaving;
    /**
     * Written on the worker thread and read in onClick on the UI thread.
     */
    private volatile boolean isProcessed;

    /**
     * 打开图片预览界面
     *
     * @param activity          activity调用来源
     * @param isMirror          是否左右翻转
     * @param autoLevelClipData 自动角度校正信息
     */
    public static void open(Activity
                                    activity, PreviewLayout previewLayout,
                            byte[] bitmapData,
                            Filter filter,
                            int picWidth,
                            int picHeight,
                            boolean isCollage,
                            boolean isMirror,
                            float blurCenterX,
                            float blurCenterY,
                            float blurRadius,
                            int vignetteProgress,
                            int colorTemperatureProgress,
                            Bitmap watermark, AutoLevelClipData autoLevelClipData,
                            boolean needCropToSquare) {
        // The byte array, watermark Bitmap and Filter go through TempDataStore rather than the
        // Intent; only sizes, flags and effect values travel as extras.
        Intent intent = new Intent(activity, ReviewPictureActivity.class);
        intent.putExtra(IMAGE_VIEW_HEIGHT, previewLayout.height);
        intent.putExtra(IMAGE_VIEW_WIDTH, previewLayout.width);
        intent.putExtra(PIC_WIDTH, picWidth);
        intent.putExtra(PIC_HEIGHT, picHeight);
        intent.putExtra(IMAGE_VIEW_GRAVITY, previewLayout.gravity);
        intent.putExtra(IMAGE_VIEW_TOP_MARGIN, previewLayout.topMargin);
        intent.putExtra(IS_COLLAGE, isCollage);
        intent.putExtra(BLUR_CENTER_X, blurCenterX);
        intent.putExtra(BLUR_CENTER_Y, blurCenterY);
        intent.putExtra(BLUR_RADIUS, blurRadius);
        intent.putExtra(VIGNETTE_PROGRESS, vignetteProgress);
        intent.putExtra(IS_MIRROR, isMirror);
        intent.putExtra(COLOR_TEMPERATURE_PROGRESS, colorTemperatureProgress);
        intent.putExtra(AUTO_LEVEL_CLIPDATA, autoLevelClipData);
        intent.putExtra(NEED_CROP_TO_SQUARE, needCropToSquare);
        // bindView reads these back; if BITMAP_DATA is missing there, the screen closes at once.
        TempDataStore.put(BITMAP_DATA, bitmapData);
        TempDataStore.put(WATERMARK_BITMAP, watermark);
        TempDataStore.put(FILTER_TYPE, filter);
        AdsHelper.setPendingInterstitial(true);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
     * intrinsic size first; the drawable goes above the text and the view becomes a click target.
     */
    private void setTopDrawable(TextView texView, int drawableRes) {
        Drawable drawable = DrawableLoader.getDrawable(this, drawableRes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        texView.setCompoundDrawables(null, drawable, null, null);
        texView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_review_picture;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // Without the captured bytes there is nothing to show, so the screen closes and marks the
        // return to camera so onPause keeps the screen-on setting.
        bitmapData = (byte[]) TempDataStore.get(BITMAP_DATA, true);
        if (bitmapData == null) {
            isBackToCamera = true;
            finish();
            return;
        }
        watermark = (Bitmap) TempDataStore.get(WATERMARK_BITMAP, true);
        WindowUtils.setEdgeToEdge(this);
        // The current flags plus LAYOUT_HIDE_NAVIGATION form the shown-bars state; on API 26 and
        // up the light navigation bar flag is cleared so its icons are drawn light over the photo.
        systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().addFlags(33554432);
        // isHidden starts false, so this first call enters immersive mode.
        updateSystemUI();
        Intent intent = getIntent();
        currentTimeMillis = System.currentTimeMillis();
        picWidth = intent.getIntExtra(PIC_WIDTH, 0);
        picHeight = intent.getIntExtra(PIC_HEIGHT, 0);
        mReviewView = (ImageView) findViewById(R.id.review_view);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mReviewView.getLayoutParams();
        // Gravity, size and top margin copy the camera preview's layout; missing extras fall back
        // to centered and full screen.
        layoutParams.gravity = intent.getIntExtra(IMAGE_VIEW_GRAVITY, Gravity.CENTER);
        layoutParams.height = intent.getIntExtra(IMAGE_VIEW_HEIGHT, App.screenHeight);
        layoutParams.width = intent.getIntExtra(IMAGE_VIEW_WIDTH, App.screenWidth);
        layoutParams.topMargin = intent.getIntExtra(IMAGE_VIEW_TOP_MARGIN, 0);
        mReviewView.setLayoutParams(layoutParams);
        isCollage = intent.getBooleanExtra(IS_COLLAGE, false);
        // Default blur center is the middle of the frame, 0.32 radius, vignette 50 and colour
        // temperature -1.
        blurCenterX = intent.getFloatExtra(BLUR_CENTER_X, .5f);
        blurCenterY = intent.getFloatExtra(BLUR_CENTER_Y, .5f);
        blurRadius = intent.getFloatExtra(BLUR_RADIUS, .32f);
        vignetteProgress = intent.getIntExtra(VIGNETTE_PROGRESS, 50);
        isMirror = intent.getBooleanExtra(IS_MIRROR, false);
        colorTemperatureProgress = intent.getIntExtra(COLOR_TEMPERATURE_PROGRESS, -1);
        autoLevelClipData = intent.getParcelableExtra(AUTO_LEVEL_CLIPDATA);
        needCropToSquare = intent.getBooleanExtra(NEED_CROP_TO_SQUARE, false);

        // Decoding and effects run off the UI thread; results reach the UI only through
        // isProcessed and the runOnUiThread below.
        ExecutorUtils.runOnCachedPool(new Runnable() {
            @Override
            public void run() {
                if (!isCollage) {
                    // Collages skip EXIF, leaving orientation at 0 so no rotation is applied.
                    exif = ExifUtils.readExif(bitmapData);
                    orientation = ExifUtils.getExifRotation(exif);
                }
                int minSide = Math.min(picWidth, picHeight);
                String locationText = LocationHelper.getInstance().getLocationText();
                boolean isWriteStamp = CameraPreferences.getInstance().isWriteStampWatermark() && !TextUtils.isEmpty(locationText);
                String customText = CameraPreferences.getInstance().getCustomText();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Sample size makes the short side about screen width, e.g. minSide 3000 on a
                // 1080-wide screen gives ceil(2.78) = 3; BitmapFactory rounds it down to a power
                // of two, so decoding uses 2.
                options.inSampleSize = (int) Math.ceil(minSide * 1.0f / App.screenWidth);
                // A mutable bitmap is only asked for when a stamp, watermark or custom text will
                // be drawn; the same flag later decides whether addWatermark runs.
                options.inMutable = isWriteStamp || watermark != null || !TextUtils.isEmpty(customText);
                mScaleSrcBitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);
                if (!isCollage) {
                    // Center crop to a square of the short side, e.g. 1500x1000 keeps x 250 to
                    // 1250 and becomes 1000x1000.
                    if (needCropToSquare) {
                        if (mScaleSrcBitmap.getWidth() > mScaleSrcBitmap.getHeight()) {
                            mScaleSrcBitmap = Bitmap.createBitmap(mScaleSrcBitmap, (mScaleSrcBitmap.getWidth() - mScaleSrcBitmap.getHeight()) / 2, 0,
                                    mScaleSrcBitmap.getHeight(), mScaleSrcBitmap.getHeight());
                        } else {
                            mScaleSrcBitmap = Bitmap.createBitmap(mScaleSrcBitmap, 0, (mScaleSrcBitmap.getHeight() - mScaleSrcBitmap.getWidth()) / 2,
                                    mScaleSrcBitmap.getWidth(), mScaleSrcBitmap.getWidth());
                        }
                    }
                    // The blur center is remapped for display rotation and EXIF orientation so it
                    // lands on the same spot in the unrotated pixels; the result replaces the
                    // fields.
                    PointF pointF = PhotoCameraView.getNewBlurCenterPoint(CameraManager.getInstance().getDisplayRotation(), orientation, blurCenterX, blurCenterY);
                    blurCenterX = pointF.x;
                    blurCenterY = pointF.y;
                    gpuImageFilter = (Filter) TempDataStore.get(FILTER_TYPE, false);
                    // Returns null when there is nothing to render, in which case no GPU pass runs
                    // and gpuImage stays null.
                    Filter filter = FilterChainBuilder.createFilter(gpuImageFilter, false, true, blurCenterX, blurCenterY, blurRadius, vignetteProgress, colorTemperatureProgress);// 虚化+暗角+冷暖
                    if (filter != null) {
                        gpuImage = new FilterProcessor(ReviewPictureActivity.this);
                        gpuImage.setFilter(filter);
                        gpuImage.setImage(mScaleSrcBitmap);
                        mScaleSrcBitmap = gpuImage.render(false);
                    }
                    Matrix matrix = new Matrix();
                    int w = mScaleSrcBitmap.getWidth();
                    int h = mScaleSrcBitmap.getHeight();
                    if (autoLevelClipData != null) {
                        //对图片进行矫正
                        int clipIndex = autoLevelClipData.clipIndex % 90;
                        int cx = w / 2;
                        int cy = h / 2;
                        if (CameraManager.getInstance().isFrontCamera()) {
                            if (clipIndex <= 45) {
                                matrix.postRotate(-clipIndex, cx, cy);
                            } else {
                                matrix.postRotate(90 - clipIndex, cx, cy);
                            }
                        } else {
                            if (clipIndex <= 45) {
                                matrix.postRotate(clipIndex, cx, cy);
                            } else {
                                matrix.postRotate(clipIndex - 90, cx, cy);
                            }
                        }
                        // The output size is the clip factors times the width and height; for 90
                        // and 270 orientations the pixels are still unrotated, so the two factors
                        // swap axes.
                        double sx, sy;
                        //竖拍时pitchAngle和rollAngle需要调换
                        if (orientation == 270 || orientation == 90) {
                            sx = w * autoLevelClipData.rollAngle;
                            sy = h * autoLevelClipData.pitchAngle;
                        } else {
                            sx = w * autoLevelClipData.pitchAngle;
                            sy = h * autoLevelClipData.rollAngle;
                        }

                        // Rotation enlarges the bounding box, so w and h are read again from the
                        // rotated bitmap.
                        mScaleSrcBitmap = Bitmap.createBitmap(mScaleSrcBitmap, 0, 0, w, h, matrix, false);
                        w = mScaleSrcBitmap.getWidth();
                        h = mScaleSrcBitmap.getHeight();
                        Bitmap bitmap = Bitmap.createBitmap((int) sx, (int) sy, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint();
                        // The rotated image is centered on an sx by sy canvas, cutting off its
                        // corners, e.g. w 1200 with sx 1000 draws at x -100.
                        canvas.drawBitmap(mScaleSrcBitmap, (float) ((sx - w) / 2.0), (float) ((sy - h) / 2.0), paint);
                        matrix.reset();
                        // EXIF rotation and mirroring come after the crop; postScale follows the
                        // rotation so the flip acts on the upright image.
                        if (orientation > 0) {
                            matrix.setRotate(orientation);
                            if (isMirror) {
                                matrix.postScale(-1, 1);
                            }
                            mScaleSrcBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                        } else {
                            if (isMirror) {
                                matrix.setScale(-1, 1);
                                mScaleSrcBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                            } else {
                                mScaleSrcBitmap = bitmap;
                            }
                        }
                        // With level correction the watermark field is cleared, so neither the
                        // preview stamp nor saveJpeg receives it.
                        watermark = null;
                    } else {
                        // Without correction one createBitmap applies the rotation (identity at 0)
                        // and the optional mirror.
                        matrix.setRotate(orientation);
                        if (isMirror) matrix.postScale(-1, 1);
                        mScaleSrcBitmap = Bitmap.createBitmap(mScaleSrcBitmap, 0, 0, w, h, matrix, false);
                    }

                    // Collages never reach this, so they are shown exactly as decoded.
                    if (options.inMutable) {
                        mScaleSrcBitmap = CaptureUtils.addWatermark(mScaleSrcBitmap, 0, currentTimeMillis, locationText, isWriteStamp, watermark, customText);
                    }
                }
                // mScaleSrcBitmap is set on the worker thread. Save, edit and share do nothing
                // until processing has finished.
                isProcessed = true;
                // ImageView may only be touched on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mReviewView.setImageBitmap(mScaleSrcBitmap);
                    }
                });
            }
        });
        findViewById(R.id.save_btn).setOnClickListener(this);

        TextView return_btn = (TextView) findViewById(R.id.return_btn);
        setTopDrawable(return_btn, R.drawable.vector_review_picture_return);

        TextView edit_btn = (TextView) findViewById(R.id.edit_btn);
        setTopDrawable(edit_btn, R.drawable.vector_review_picture_edit);

        TextView share_btn = (TextView) findViewById(R.id.share_btn);
        setTopDrawable(share_btn, R.drawable.vector_review_picture_share);

        // Tapping anywhere outside the buttons toggles immersive mode.
        findViewById(R.id.root_view).setOnClickListener(this);
    }


    @Override
    public void onBackPressed() {
        // Marks the return to camera so onPause leaves keep-screen-on as it is.
        isBackToCamera = true;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.return_btn) {
            isBackToCamera = true;
            AndroidUtil.end(ReviewPictureActivity.this);
        } else if (id == R.id.save_btn) {
            // isSaving blocks repeated taps while a save runs. A non-empty path clears it and
            // closes the screen; a failed save clears it so the user can try again.
            if (isProcessed && mScaleSrcBitmap != null && !isSaving) {
                isSaving = true;
                ExecutorUtils.runOnCachedPool(new Runnable() {
                    @Override
                    public void run() {
                        // Re-encodes from the original bytes with the same orientation, filter,
                        // crop and correction as the preview; mirroring applies only to
                        // non-collage shots, as in the preview.
                        String path = PhotoUtils.saveJpeg(bitmapData,
                                exif,
                                orientation,
                                !isCollage && isMirror,
                                gpuImage,
                                picWidth,
                                picHeight,
                                currentTimeMillis,
                                watermark,
                                autoLevelClipData,
                                needCropToSquare);
                        if (!TextUtils.isEmpty(path)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setResult(RESULT_OK);
                                    isBackToCamera = true;
                                    AndroidUtil.end(ReviewPictureActivity.this);
                                    isSaving = false;
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isSaving = false;
                                }
                            });
                        }
                    }
                });
            }
        } else if (id == R.id.edit_btn) {
            if (isProcessed && mScaleSrcBitmap != null) {
                // The current preview bitmap is written to one fixed file in the external cache,
                // overwriting any earlier one, and the editor opens it and saves into the storage
                // path.
                String path = getExternalCacheDir().getAbsolutePath() + "/camera_image.jpg";
                BitmapSaver.saveBitmap(mScaleSrcBitmap, path, Bitmap.CompressFormat.JPEG, false);
                EditorManager.startEditor(this, 1, new EditorParams().setSavePath(CameraPreferences.getInstance().getStoragePath()).setPhotoPath(path)
                        .setSaveListener(new PhotoSaveListener()));
            }
        } else if (id == R.id.share_btn) {
            if (isProcessed && mScaleSrcBitmap != null) {
                // Adds the preview bitmap to MediaStore under a time-based name and returns its
                // URI string, or null on failure, in which case nothing is shared; each share adds
                // a new entry.
                String insertedUri = MediaStore.Images.Media.insertImage(getContentResolver(), mScaleSrcBitmap, System.currentTimeMillis() + ".jpg", "image");
                if (insertedUri == null) {
                    return;
                }
                Uri uri = Uri.parse(insertedUri);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, getString(R.string.camera_share)));
            }
        } else if (id == R.id.root_view) {
            updateSystemUI();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Only with HD preview on: keep-screen-on is cleared unless the screen is going back to
        // the camera, and the flag is reset so the next pause is judged afresh.
        if (CameraPreferences.getInstance().isHdPreview()) {
            if (!isBackToCamera) {
                CaptureUtils.setKeepScreenOn(this, false);
            }
            isBackToCamera = false;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (CameraPreferences.getInstance().isHdPreview()) {
            // Re-applies keep-screen-on each time the screen returns when HD preview is on.
            CaptureUtils.setKeepScreenOn(this, true);
        }
    }

    /**
     * Toggles between the saved flags and immersive mode; bindView and root-view taps both call
     * it.
     */
    public void updateSystemUI() {
        if (isHidden) {
            isHidden = false;
            getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        } else {
            isHidden = true;
            // Sticky immersive mode hides the status and navigation bars and lets a swipe show
            // them only briefly over the photo.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }
}
