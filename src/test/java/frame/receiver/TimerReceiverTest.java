package frame.receiver;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import frame.storage.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first tick of the clock alarm starts the app's clock at the device time. */
@RunWith(RobolectricTestRunner.class)
public class TimerReceiverTest {

	@Test
	public void theFirstTickStartsTheClockAtTheDeviceTime() {
		long before = System.currentTimeMillis();
		new TimerReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(""));
		long clock = PrefsUtil.readLong("");
		assertTrue(clock >= before && clock <= System.currentTimeMillis());
	}
}
