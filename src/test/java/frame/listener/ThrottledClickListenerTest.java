package frame.listener;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** A throttled button passes one click per interval. */
@RunWith(RobolectricTestRunner.class)
public class ThrottledClickListenerTest {
	private int clicks;

	@Test
	public void repeatedClicksWithinTheIntervalAreIgnored() {
		View button = new View(RuntimeEnvironment.getApplication());
		button.setOnClickListener(new ThrottledClickListener(v -> clicks++, 1000));

		button.performClick();
		button.performClick();
		assertEquals(1, clicks);

		ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
		button.performClick();
		assertEquals(2, clicks);
	}
}
