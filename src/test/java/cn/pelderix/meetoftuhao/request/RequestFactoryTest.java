package cn.pelderix.meetoftuhao.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import cn.pelderix.meetoftuhao.config.AppConstants;

import frame.listener.ProgressListener;
import frame.request.RequestConfig;
import frame.request.task.ObjectParser;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A RequestFactory builder carries what it is given into the request it builds. */
@RunWith(RobolectricTestRunner.class)
public class RequestFactoryTest {

	@Test
	public void aVideoPostCarriesItsProgressListenerToTheUploadTask() throws Exception {
		File video = File.createTempFile("clip", ".mp4");
		ProgressListener listener = percent -> { };
		RequestConfig config = RequestFactory.publishVideoDynamic(video, 1, 2.0, "text", listener, 0, 0, 0);

		assertEquals(AppConstants.publishVideoUrl, config.getUrl());
		assertEquals(ObjectParser.class, config.getHandlerClass());
		assertSame(listener, config.callback);
	}
}
