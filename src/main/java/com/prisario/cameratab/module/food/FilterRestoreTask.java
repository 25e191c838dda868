/*
 * Reapplies the camera view's group filter and makes the view fully opaque again after a
 * resolution change hid it.
 */
package com.prisario.cameratab.module.food;

class FilterRestoreTask implements Runnable {
	final ResolutionUpdateTask owner;

	FilterRestoreTask(ResolutionUpdateTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.cameraView.updateGroupFilter();
		owner.owner.cameraView.setAlpha(1);
	}
}
