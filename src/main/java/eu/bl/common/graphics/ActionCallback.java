/*
 * Single-action callback interface; WeakActionRunnable calls onAction when it runs.
 */
package eu.bl.common.graphics;

public interface ActionCallback {
	
	void onAction();

}
