/*
 * Reapplies the group filter and makes the camera view visible again after a resolution change.
 */
package com.prisario.cameratab.module.shortvideo;

class FilterRestoreTask implements Runnable {

	final ResolutionShotTask task;


	FilterRestoreTask(ResolutionShotTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.callback.view.updateGroupFilter();
		task.callback.view.setAlpha(1f);
	}
}
