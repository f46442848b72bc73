/*
 * Exercises ConfirmDialog2 and HorizontalListView on a bare Activity that setUp creates before
 * each test. The dialog test checks that cancelling dismisses without calling the listener, and
 * that confirming dismisses and calls it once. The list test lays out three fixed-size items,
 * checks where they land, then sends a touch through tap() to check the reported position.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The confirm dialog and the horizontal list as their callers (photo/chat/pay screens, gift bars) use them. */
@RunWith(RobolectricTestRunner.class)
public class DateViewsTest {
    /**
     * A plain Activity that exists only to give the views a window and a Context.
     */
    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void confirmDialogConfirmsOnceAndCancelDoesNot() {
        // A one-element array, so the anonymous listener can count calls on a variable the test
        // can read afterwards.
        final int[] confirmed = {0};
        ConfirmDialog2 dialog = new ConfirmDialog2(host, R.style.Dialog);
        dialog.setMessage("Delete?");
        dialog.setOnConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                confirmed[0]++;
            }
        });
        dialog.show();
        assertEquals("Delete?", dialog.messageText.getText().toString());
        // leftButton is cancel: it dismisses without calling onConfirm.
        dialog.leftButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, confirmed[0]);
        // Shown again after the dismiss, so the same dialog instance is reused.
        dialog.show();
        dialog.rightButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, confirmed[0]);
    }

    /**
     * Sends a down and an up at the same point 10 ms apart. It then runs the main looper for one
     * second, so a single tap is confirmed only after the wait for a second tap has passed.
     */
    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap wait
    }

    @Test
    public void horizontalListLaysItemsLeftToRightAndReportsTheTappedOne() {
        HorizontalListView list = new HorizontalListView(host);
        // Items are 100 px wide with a 10 px divider, so their left edges fall at 0, 110 and 220.
        list.setDividerWidth(10);
        list.setAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                v.setLayoutParams(new android.view.ViewGroup.LayoutParams(100, 50));
                return v;
            }
        });
        // A 250 px window: the third item, spanning 220 to 320, crosses the right edge.
        host.setContentView(list, new android.view.ViewGroup.LayoutParams(250, 50));
        list.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 250, 50);
        // The third item is laid out even though it is only partly visible.
        assertEquals(3, list.getChildCount());
        // 100 px for the first item plus the 10 px divider gives 110.
        assertEquals(110, list.getChildAt(1).getLeft());
        assertEquals("c", ((TextView) list.getChildAt(2)).getText().toString());

        final List<Integer> tapped = new ArrayList<Integer>();
        list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                tapped.add(position);
            }
        });
        // x = 150 falls within the second item's span of 110 to 210, so position 1 is reported.
        tap(list, 150, 20);
        assertEquals(Arrays.asList(1), tapped);
        assertTrue(list.getChildAt(2).getRight() > 250); // the last item runs past the edge: the list scrolls
    }
}
