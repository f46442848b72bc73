/*
 * Builds Fresco setup objects: a pipeline config, and a controller that loads one uri, resized to
 * a given size, into a SimpleDraweeView.
 */
package frame.image;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fresco的配置与图片请求
 */
public class FrescoHelper {

	/**
	 * 图片管线配置: 内存块放在Java堆中
	 */
	public static ImagePipelineConfig getPipeline(Context context) {
		// BUFFER_MEMORY selects buffer-backed memory chunks for the pipeline.
		return ImagePipelineConfig.newBuilder(context).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build();
	}

	/**
	 * 按给定尺寸解码uri的图片
	 */
	public static DraweeController createController(SimpleDraweeView view, Uri uri, int width, int height) {
		// ResizeOptions lets the pipeline decode near width by height instead of at full size,
		// which lowers memory use.
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
				.setResizeOptions(new ResizeOptions(width, height))
				.build();
		// Passing the view's old controller lets Fresco reuse it when the view is bound again, as
		// in a recycled list row.
		return Fresco.newDraweeControllerBuilder()
				.setImageRequest(request)
				.setOldController(view.getController())
				.build();
	}
}
