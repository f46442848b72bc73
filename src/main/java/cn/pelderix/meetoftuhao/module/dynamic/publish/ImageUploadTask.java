/*
 * Uploads one picture of a post and reports the outcome to the caller's Handler as message 201
 * carrying a Boolean. It sends the compressed copy when one exists, otherwise the original file,
 * together with the bean's quality and size. On a zero code it copies the three returned URLs into
 * the bean, deletes the compressed copy and reports true. A missing file, an empty reply, a
 * non-zero code or a request error all report false.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.os.Handler;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.listener.ProgressListener;
import frame.request.ApiResponse;
import frame.storage.Logger;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class ImageUploadTask extends RequestTask {

	private Handler handler;
	private PublishImgFileBean bean;
	public ImageUploadTask(Handler handler, PublishImgFileBean bean) {
		this.handler = handler;
		this.bean = bean;
	}

	@Override
	public void run() {
		ProgressListener uploadListener = new ProgressListener() {
			@Override
			public void onProgress(int progress) {

			}
		};
		super.run();

		try {
			File file = null;
			// Uses the original when no compressed path was recorded or that file has since been
			// removed.
			if (!TextUtils.isEmpty(bean.getCompressedPath())) {
				file = new File(bean.getCompressedPath());
			}
			if (file == null || !file.exists()) {
				file = new File(bean.getFilePath());
			}
			// Request identity 201 routes the reply to the picture case in onResponse.
			RequestFactory.publishVideoDynamic(file, 0, null, null, uploadListener, bean.getQuality(), bean.getWidth(), bean.getHeight()).send(this, 201, StringHelper.decode(""));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			notifyResult(false);
		}
	}
	@Override
	public void onResponse(ApiResponse resp, int reqIdentity) {
		JSONObject jObj = resp.getJson();
		Logger.log(StringHelper.decode(""), jObj+"");
		if (jObj == null) {
			notifyResult(false);
		} else {
			int code = jObj.optInt(StringHelper.decode(""));
			switch (reqIdentity) {
				case 201: //图片
					if (code == 0) {
						JSONObject data = jObj.optJSONObject(StringHelper.decode(""));
						bean.setRemoteUrl(data.optString(StringHelper.decode("")));
						bean.setThumbUrl(data.optString(StringHelper.decode("")));
						bean.setCoverUrl(data.optString(StringHelper.decode("")));
						// The compressed copy is only a temporary file, so it is removed once the
						// server has the picture.
						if (!TextUtils.isEmpty(bean.getCompressedPath())) {
							File file = new File(bean.getCompressedPath());
							if (file.exists()) file.delete();
						}
						notifyResult(true);
					} else {
						notifyResult(false);
					}
					break;
				default:
					notifyResult(false);
					break;
			}
		}
	}

	private void notifyResult(boolean result) {
		handler.obtainMessage(201, result).sendToTarget();
	}

	@Override
	public void onError(int reqIdentity) {
		notifyResult(false);
	}
}
