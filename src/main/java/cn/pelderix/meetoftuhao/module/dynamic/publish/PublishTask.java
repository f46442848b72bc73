/*
 * Drives one post from submission to a result broadcast. run() branches on type. Text posts go
 * straight to the publish request. For picture posts, the pictures are compressed on a background
 * thread, then each picture without a remote URL is uploaded by an ImageUploadTask whose results
 * come back through handler, and the post is published once every picture has been counted. For
 * video posts, the file is uploaded first unless a video URL already exists. Replies reach
 * onResponse by request identity (202 video, 333 post), and the outcomes end in onPublishFailed or
 * onPublishSucceeded, which set the status and broadcast it.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.BitmapUtil;
import frame.listener.ProgressListener;
import frame.request.ApiResponse;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublishTask extends RequestTask {
	private PublishStateBean bean;
	private Context context;

	public PublishTask(PublishStateBean bean) {
		this.bean = bean;
        this.context = MyApplication.getInstance();
	}

	@Override
	public void run() {
		Logger.log(StringHelper.decode(""), bean.toString());
		// Any other type fails the post at once, without sending a request.
		switch (bean.getType()) {
			case 0: // 0 文字
				uploadPublish();
				break;
			case 1: // 1 图片
				compressImagesInBackground();
				break;
			case 2: // 2 视频
				uploadVideoThenPublish();
				break;
			default:
                onPublishFailed();
				break;
		}
		Logger.log(StringHelper.decode(""), StringHelper.decode(""));

	}

	private void uploadPublish() {
		// Sends the post itself with identity 333. For picture posts, the images list passed here
		// holds the URLs that ImageUploadTask has filled in.
		RequestFactory.publishDynamic(bean.getContent(), bean.getType(), bean.getVideoUrl(), bean.getTopicId(),
				bean.getTopics(),
                bean.getLatitude(), bean.getLongitude(),null,
				bean.getImages()).send(PublishTask.this, 333, StringHelper.decode(""));
	}

	private void uploadVideoThenPublish() {
		// A video URL that is already set, for example by an earlier attempt whose publish step
		// failed, lets the post skip the file upload.
		if (!TextUtils.isEmpty(bean.getVideoUrl())) {
			uploadPublish();
		} else {
			ProgressListener uploadListener = new ProgressListener() {

				@Override
				public void onProgress(int progress) {

				}
			};
			try {
				// Identity 202 routes the reply to the video case in onResponse, which stores the
				// returned URL and location fields before publishing.
				RequestFactory.publishVideoDynamic(new File(bean.getVideoPath()), 1, bean.getDuration(), bean.getCoverUrl(), uploadListener, 0, 0, 0).send(PublishTask.this, 202, StringHelper.decode(""));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
                onPublishFailed();
			}
		}
	}

	/**
	 * Pictures that already have a remote URL count toward uploadedCount without being sent again.
	 * The check after the loop publishes at once only when nothing needed uploading; otherwise
	 * publishing waits for the handler's 201 messages.
	 */
	private void uploadImages() {
		for (PublishImgFileBean image : bean.getImages()) {
			if (TextUtils.isEmpty(image.getRemoteUrl())) {
				ImageUploadTask imgTask = new ImageUploadTask(handler, image);
				imgTask.run();
			} else {
				uploadedCount++;// 已上传过的图片(重新发布)
			}
		}
		if (uploadedCount >= bean.getImages().size()) {
			uploadPublish();
		}
	}

	/**
	 * Read and changed only from uploadImages, which is called only from handler's message 114,
	 * and from handler itself. All updates therefore happen on the handler's thread.
	 */
	private int uploadedCount = 0;

	/**
	 * Created with the looper of the thread that constructs the task, so the compression-done
	 * message 114 and the per-picture result messages 201 are both handled back on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 114:
					Logger.log(StringHelper.decode(""), StringHelper.decode(""));
					uploadImages();
					break;
				case 201:// 通知结果

					Boolean result = (Boolean) msg.obj;
					// A null or false result fails the post.
					if (result != null && result) {
						uploadedCount ++;
						// Example: with 4 pictures and 1 uploaded before, the count starts at 1,
						// and the third successful 201 message brings it to 4, which triggers
						// publishing.
						if (uploadedCount >= bean.getImages().size()) {
							uploadPublish();
						}
					} else {
                        onPublishFailed();
                    }
					break;

			}
		}
	};
	/**
	 * Compression reads and writes files, so it runs on a new thread, and message 114 hands
	 * control back to handler to start the uploads. Pictures that already have a remote URL, or
	 * whose compressed file is still on disk, are skipped, so a retry does not compress them
	 * again.
	 */
	private void compressImagesInBackground() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (PublishImgFileBean image : bean.getImages()) {
					if (TextUtils.isEmpty(image.getRemoteUrl())) {
						if (TextUtils.isEmpty(image.getCompressedPath()) || !new File(image.getCompressedPath()).exists()) {
							String compressedPath = PublishTask.this.compressImage(image);
							// A null result leaves the original to be sent as it is.
							if (compressedPath != null) {
								image.setCompressedPath(compressedPath);
							}
						}
					}
				}
				PublishTask.this.handler.obtainMessage(114).sendToTarget();
			}
		}).start();

	}

	/**
	 * Returns the path of a JPEG copy that is smaller than the original, or null when the original
	 * should be uploaded unchanged. Sizes are compared in whole kilobytes, rounded up.
	 */
	private String compressImage(final PublishImgFileBean image) {
		final int idealMaxSize = 100; // 理想最大体积
		final int maxSize = 200; // 最大体积
		final int maxQuality = 80; //最大质量
		Logger.log(StringHelper.decode(""), "" + image.getFilePath());
		File originFile = new File(image.getFilePath());//原文件
		// Rounds up to whole KB. For example, 102401 bytes gives 102400 / 1024 + 1 = 101, and a
		// 0-byte file gives -1 / 1024 + 1 = 1, because integer division truncates toward zero.
		int originSize = (int) ((originFile.length()-1) / 1024 + 1);
		Logger.log(StringHelper.decode(""), originSize + StringHelper.decode(""));
		if (originSize < idealMaxSize) { //原文件小于100KB，直接上传
			return null;
		}
	    int quality;
	    // Quality steps down with size: under 200 KB uses 80, under 400 KB uses 50, and anything
	    // larger uses 30. For example, a 350 KB file is written at quality 50.
	    if (originSize < maxSize){ //200KB 以内质量 80
			quality = maxQuality;
        } else if (originSize < 400) {
			quality = 50;
		} else {
			quality = 30;
		}
		Bitmap bitmap = null;
		try {
		    int compressSize; //压缩文件大小

            // The copy is named from the current time in milliseconds, under
            // MyApplication.dataDir.
            File compressFile = new File(MyApplication.dataDir, StringHelper.decode("") + String.valueOf(System.currentTimeMillis()) + StringHelper.decode(""));//缓存文件
            if (!compressFile.exists()) {
                compressFile.getParentFile().mkdirs();
                compressFile.createNewFile();
            }
            bitmap = BitmapUtil.decodeFile(originFile, 0);
            if (bitmap != null) {
				Logger.log(StringHelper.decode(""), quality+"");
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, new FileOutputStream(compressFile));
				compressSize = (int) ((compressFile.length()-1) / 1024 + 1);
				Logger.log(StringHelper.decode(""), compressSize + StringHelper.decode(""));
			} else {
				compressSize = 0;
			}

            // Takes the second route when decoding failed or the re-encoded file came out larger
            // than the original. The picture is decoded again through BitmapUtil.decodeScaled with
            // 720 and 1280, and written at quality 80.
            if (compressSize == 0 || compressSize > originSize) { // 本地压缩不了
				Logger.log(StringHelper.decode(""), StringHelper.decode(""));
				bitmap = BitmapUtil.decodeScaled(image.getFilePath(), 720, 1280);
			    if (compressFile.exists()) compressFile.delete();
                compressFile.createNewFile();
                bitmap.compress(Bitmap.CompressFormat.JPEG, maxQuality, new FileOutputStream(compressFile));
                compressSize = (int) ((compressFile.length() - 1) / 1024 + 1);
                Logger.log(StringHelper.decode(""), compressSize + StringHelper.decode(""));
                Logger.log(StringHelper.decode(""), image.getWidth()+"");
                Logger.log(StringHelper.decode(""), image.getHeight()+"");
				Logger.log(StringHelper.decode(""), bitmap.getWidth()+"");
				Logger.log(StringHelper.decode(""), bitmap.getHeight()+"");
				// If even this copy is not smaller than the original, null makes the upload use
				// the original.
				if (compressSize == 0 || compressSize > originSize) {
					Logger.log(StringHelper.decode(""), StringHelper.decode(""));
					return null;
				}
				// Only the scaled route records new dimensions; the quality-only route records the
				// quality instead.
				image.setWidth(bitmap.getWidth());
				image.setHeight(bitmap.getHeight());
			} else { //本地压缩过
                image.setQuality(quality);
            }
            return compressFile.getPath();
        } catch (Exception e) {
			Logger.log("", StringHelper.decode(""));
		} finally {
			// Runs on every exit from the try, including its returns, so the last decoded bitmap
			// is released.
			recycleBitmap(bitmap);
		}
		return null;
	}


    private void recycleBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) bmp.recycle();
    }



	@Override
	public void onResponse(ApiResponse resp, int reqIdentity) {
		JSONObject jObj = resp.getJson();
		Logger.log(StringHelper.decode(""), jObj+"");
		if (jObj == null) {
            onPublishFailed();
        } else {
            // The code field is read once here and then interpreted according to the request
            // identity.
            int code = jObj.optInt(StringHelper.decode(""));
            switch (reqIdentity) {
				case 202: //视频
					if (code == 0) {
						JSONObject data = jObj.optJSONObject(StringHelper.decode(""));
						// Stores the uploaded video URL and the location fields from the same
						// reply, so the following publish request carries the video URL.
						bean.setVideoUrl(data.optString(StringHelper.decode("")));
						bean.setCity(data.optString(StringHelper.decode("")));
						bean.setAddress(data.optString(StringHelper.decode("")));
						bean.setPoi(data.optString(StringHelper.decode("")));
						uploadPublish();
					} else {
                        onPublishFailed();
					}
					break;
                case 333: // 发动态
					// Sets a preference flag whenever the post had topics, before the result code
					// is checked.
					if (bean.getTopics() != null && !bean.getTopics().isEmpty()) {
						PrefsUtil.putBoolean(StringHelper.decode(""), true);
					}
                    boolean isPublished = false;// 是否发布成功
                    // Codes 0 and 3 count as published, and 3 also shows the server's message.
                    // Code 1 shows the server's message and code 2 a fixed message, and both fail.
                    // Any other code fails without a toast.
                    switch (code) {
                        case 1:
                            isPublished = false;
                            Toast.makeText(context, jObj.optString(StringHelper.decode("")), Toast.LENGTH_SHORT).show();
                            break;
                        case 0:
                            isPublished = true;
                            break;
                        case 2:
                            isPublished = false;
                            Toast.makeText(context, StringHelper.decode(""), Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case 3:
                            isPublished = true;
                            Toast.makeText(context, jObj.optString(StringHelper.decode("")), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                    if (isPublished) {
                        // A success toast appears only when userConfig exists and is enabled;
                        // visibility picks which of three messages is shown.
                        if (MyApplication.userConfig != null && MyApplication.userConfig.isEnabled()) {
                            if (bean.getVisibility() == 2) {
                                Toast.makeText(context, StringHelper.decode(""), Toast.LENGTH_SHORT).show();
                            } else if (bean.getVisibility() == 1) {
                                Toast.makeText(context, StringHelper.decode(""), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, StringHelper.decode(""), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Builds a Dynamic from the bean plus the id, time, picture ids and topics
                        // in the reply, and leaves it in MyApplication.tempDynamic.
                        Dynamic dynamic = new Dynamic();
                        dynamic.setContent(bean.getContent());
                        dynamic.setId(jObj.optLong(StringHelper.decode("")));
                        // City is copied only when address is non-null.
                        if (bean.getAddress() != null) {
                            dynamic.setCity(bean.getCity());
                            dynamic.setAddress(bean.getAddress());
                        }
                        if (bean.getPoi() != null) {
                            dynamic.setPoi(bean.getPoi());
                        }
                        if (bean.getImages() != null && !bean.getImages().isEmpty()) {
                            JSONArray pictureIds = jObj.optJSONArray(StringHelper.decode(""));
                            ArrayList<MultiPictureBean> picturesList = new ArrayList<MultiPictureBean>();
                            for (int i = 0; i < bean.getImages().size(); i++) {
                                MultiPictureBean picture = new MultiPictureBean();
                                PublishImgFileBean imgBean = bean.getImages().get(i);
                                // Picture ids are matched by position, so pictures beyond the end
                                // of the returned array get no id.
                                if (pictureIds != null && pictureIds.length() > i)
                                    picture.setId(pictureIds.optLong(i));
                                picture.setThumbUrl(imgBean.getThumbUrl());
                                picture.setCoverUrl(imgBean.getCoverUrl());
                                picture.setWidth(imgBean.getWidth());
                                picture.setHeight(imgBean.getHeight());
                                picture.setIndex(i);
                                picturesList.add(picture);
                            }
                            dynamic.setPictures(picturesList);
                        }
                        int type = -1;
                        // Maps this bean's type codes to the Dynamic's: text 0 becomes 2, pictures
                        // 1 stay 1, video 2 becomes 0, and any other value stays -1.
                        switch (bean.getType()) {
                            case 0:
                                type = 2;
                                break;
                            case 1:
                                type = 1;
                                break;
                            case 2:
                                type = 0;
                                break;
                            default:
                                break;
                        }

                        dynamic.setType(type);
                        dynamic.setTime(jObj.optString(StringHelper.decode("")));

                        dynamic.setUser(MyApplication.currentUser);
                        dynamic.getUser().setAvatar(MyApplication.getSavedAvatar()); // 头像
                        dynamic.getUser().setNickname(MyApplication.getSavedNickname()); // 昵称
                        dynamic.setSign(StringHelper.decode(""));
                        dynamic.setCommentCount(0);
                        dynamic.setComments(new ArrayList<DynamicComment>());
                        ArrayList<Topics> topics = new ArrayList<Topics>();
                        JSONArray topicNames = jObj.optJSONArray(StringHelper.decode(""));
                        JSONArray topicIds = jObj.optJSONArray(StringHelper.decode(""));
                        if (topicNames != null && topicIds != null) {
                            // Pairs names and ids by index up to the shorter array. For example, 3
                            // names and 2 ids give 2 topics.
                            int size = topicNames.length() <= topicIds.length() ? topicNames.length() : topicIds
                                    .length();
                            for (int i = 0; i < size; i++) {
                                Topics topic = new Topics();
                                topic.setName(topicNames.optString(i));
                                topic.setId(topicIds.optLong(i));
                                topics.add(topic);
                            }
                        }
                        dynamic.setTopics(topics);
                        dynamic.setLiked(false);
                        dynamic.setLikeCount(0);
                        dynamic.setLikeUsers(new ArrayList<User>());
                        MyApplication.tempDynamic = dynamic;
                        onPublishSucceeded();
                    } else {
                        onPublishFailed();
                    }
                    break;
                default:
                    onPublishFailed();
                    break;
			}
		}
	}

	@Override
	public void onError(int reqIdentity) {
        onPublishFailed();
	}

    /**
     * Leaves the bean in PublishManager.pendingPublishes with status 2; only success removes it.
     */
    private void onPublishFailed() {
		bean.setStatus(2);
		sendResultBroadcast(2);
    }

    /**
     * Removes the bean from the pending list before broadcasting, so receivers that read the list
     * no longer see it.
     */
    private void onPublishSucceeded() {
		bean.setStatus(1);
		PublishManager.pendingPublishes.remove(bean);
		sendResultBroadcast(1);
	}

	/**
	 * Broadcasts the status (1 success, 2 failure) as an int extra under a fixed action.
	 */
	private void sendResultBroadcast(int status) {
		Intent intent = new Intent();
		intent.setAction(StringHelper.decode(""));
		intent.putExtra(StringHelper.decode(""), status);
		context.sendBroadcast(intent);
	}
}
