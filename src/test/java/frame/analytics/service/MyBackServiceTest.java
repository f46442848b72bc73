package frame.analytics.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.pelderix.meetoftuhao.bean.User;

import frame.analytics.ActionEvents;
import frame.analytics.EventTracker;
import frame.analytics.network.EventReporter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The user-event upload (request 114). Under the hidden strings the report's text has no charset, so HttpSender
 * sends nothing and the service takes its failure path: the events stay pending, joined by those recorded meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBackServiceTest {

	@Test
	public void aFailedUploadKeepsThePendingEventsAndAddsThoseRecordedMeanwhile() throws Exception {
		ActionEvents.onAdClick("banner");
		ActionEvents.onAdClick("banner");
		JSONObject pending = EventTracker.loadMicrospot().getData();
		MyBackService service = Robolectric.buildIntentService(MyBackService.class).create().get();

		EventTracker.alternateMode = true; // set by onHandleIntent while the upload runs
		ActionEvents.onAdClick("gift");
		service.sendRequest(EventReporter.buildUserEvent(new User(), true, pending), 114, "");

		assertFalse(EventTracker.alternateMode);
		JSONObject data = EventTracker.loadMicrospot().getData();
		assertEquals(2, data.getInt("banner"));
		assertEquals(1, data.getInt("gift"));
		assertEquals(3, EventTracker.loadMicrospot().getCount());
	}
}
