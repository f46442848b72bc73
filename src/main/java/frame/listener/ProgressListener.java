/*
 * Single-method callback that receives upload progress.
 */
package frame.listener;

/**
 * 上传进度监听，percent为0-100
 */
public interface ProgressListener {
	void onProgress(int percent);
}
