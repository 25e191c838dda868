/*
 * Posted 300 ms after a resolution change; it refreshes the filter group and shows the camera view
 * again.
 */
package com.prisario.cameratab.module.pro;

class FilterRefreshTask implements Runnable {
   final ResolutionApplyTask task;

   FilterRefreshTask(ResolutionApplyTask task) {
      this.task = task;
   }

   @Override
   public void run() {
      task.callback.view.updateGroupFilter();
      task.callback.view.setAlpha(1.0F);
   }
}
