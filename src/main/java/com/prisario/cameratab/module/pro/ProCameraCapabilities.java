/*
 * Reads the current camera's exposure compensation, ISO and shutter ranges at construction and
 * turns them into the values the pro controls offer. Compensation values are step indices times
 * the step size. ISO and shutter strings come from the fixed CameraManager tables, filtered to the
 * hardware range. A list is only built when the camera reports that range; otherwise it stays
 * null, or keeps its old value on a repeat call to loadCapabilities. hasCustomSettings reads saved
 * preferences afresh on each call.
 */
package com.prisario.cameratab.module.pro;

import android.text.TextUtils;
import android.util.Range;

import com.prisario.cameratab.utils.BitmapSaver;
import com.prisario.cameratab.utils.CameraPreferences;

import app.camera.CameraCapabilities;
import app.camera.CameraManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ProCameraCapabilities {
   /**
    * Compensation in EV; each entry is an integer index times exposureStep.
    */
   private ArrayList exposureCompensations;
   private ArrayList isoValues;
   private String cameraId;
   private float exposureStep;
   /**
    * Maps each offered shutter string to its length in seconds, as parsed by
    * BitmapSaver.parseSeconds.
    */
   private HashMap shutterTimeMap;
   private ArrayList shutterValues;

   public ProCameraCapabilities() {
      this.loadCapabilities();
   }

   public ArrayList getExposureCompensations() {
      return exposureCompensations;
   }

   public float getExposureStep() {
      return exposureStep;
   }

   public HashMap getShutterTimeMap() {
      return shutterTimeMap;
   }

   public ArrayList getShutterValues() {
      return shutterValues;
   }

   public ArrayList getIsoValues() {
      return isoValues;
   }

   public void loadCapabilities() {
      cameraId = CameraManager.getInstance().getCurrentCameraId();
      CameraCapabilities capabilities = CameraManager.getInstance().getCameraCapabilities();
      int exposureMax = capabilities.getMaxExposureCompensation();
      exposureStep = capabilities.getExposureCompensationStep();
      int exposureMin = capabilities.getMinExposureCompensation();
      int i;
      // A maximum of 0 or less means no compensation list is built.
      if (exposureMax > 0) {
         exposureCompensations = new ArrayList();
         // With a wide range only every second step is offered
         for(i = exposureMin; i <= exposureMax; ++i) {
            if (exposureMax > 4) {
               // Example: min -6, max 6, step 0.5 keeps indices -6, -4, …, 6, giving -3.0 to 3.0
               // EV in 1.0 EV steps. Odd negatives give a remainder of -1, so they are dropped
               // too. With max 4, all of -4..4 is kept.
               if (i % 2 == 0) {
                  exposureCompensations.add(i * this.exposureStep);
               }
            } else {
               exposureCompensations.add(i * this.exposureStep);
            }
         }
      }

      Range isoRange = capabilities.getIsoRange();
      String[] shutterArray;
      int len;
      int j;
      String isoStr;
      int iso;
      if (isoRange != null) {
         Integer isoUpper = (Integer)isoRange.getUpper();
         Integer isoLower = (Integer)isoRange.getLower();
         this.isoValues = new ArrayList();
         shutterArray = CameraManager.ISO_VALUES;
         len = shutterArray.length;

         for(j = 0; j < len; ++j) {
            isoStr = shutterArray[j];
            iso = Integer.parseInt(isoStr);
            // Both bounds are inclusive. With a range of 100 to 3200, the entries 100 and 3200 are
            // kept and anything above 3200 is dropped.
            if (iso <= isoUpper && iso >= isoLower) {
               this.isoValues.add(isoStr);
            }
         }
      }

      Range shutterRange = capabilities.getExposureRange();
      if (shutterRange != null) {
         Long shutterUpper = (Long)shutterRange.getUpper();
         Long shutterLower = (Long)shutterRange.getLower();
         this.shutterTimeMap = new HashMap();
         // Nanoseconds to seconds
         float upper = (float)shutterUpper / 1.0E9F;
         // Example: a lower bound of 100000 ns becomes 0.0001 s. Table entries are then compared
         // in seconds with inclusive bounds.
         float lower = (float)shutterLower / 1.0E9F;
         this.shutterValues = new ArrayList();
         shutterArray = CameraManager.SHUTTER_VALUES;
         len = shutterArray.length;

         for(j = 0; j < len; ++j) {
            String shutter = shutterArray[j];
            float time = BitmapSaver.parseSeconds(shutter);
            if (time <= upper && time >= lower) {
               this.shutterTimeMap.put(shutter, time);
               this.shutterValues.add(shutter);
            }
         }
      }

   }

   /**
    * True when any saved setting differs from the defaults resetSettings writes: AWB 1, scene 0,
    * an empty focus distance, no exposure time, no ISO and 0 compensation. Color temperature is
    * not checked.
    */
   public boolean hasCustomSettings() {
      String cameraId = CameraManager.getInstance().getCurrentCameraId();
      return CameraPreferences.getInstance().getAwbMode(cameraId) != 1 || CameraPreferences.getInstance().getSceneMode(cameraId) != 0 || !TextUtils.isEmpty(CameraPreferences.getInstance().getFocusDistance(cameraId)) || CameraPreferences.getInstance().getExposureTime(cameraId) != null || CameraPreferences.getInstance().getIso(cameraId) != null || CameraPreferences.getInstance().getExposureCompensation(cameraId) != 0.0F;
   }
}
