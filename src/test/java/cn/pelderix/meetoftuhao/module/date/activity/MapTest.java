/*
 * Covers the map place picker: searching around the first location update, and returning a picked
 * place. setUp grants fine location and enables the GPS provider on the shadow LocationManager, so
 * MapActivity can register for updates. open() keeps the ActivityController, so a test can go on
 * to drive lifecycle steps such as pause. MapActivity.selectedResult is static; the value
 * okReturns… sets is never cleared, so it is still set when the other test runs.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import cn.pelderix.meetoftuhao.R;

import com.tencent.lbssearch.object.result.SearchResultObject.SearchResultData;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Picking a place on the map. The keyword search first asks for the input-method service by its
 * hidden name, so it stops there (see report). The fix test runs second: its locator serves that test's Application.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapTest {
    private Application app;
    /**
     * The shadowed manager through which the tests feed locations and check the registered
     * listeners.
     */
    private LocationManager locations;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private ActivityController<MapActivity> controller;

    private MapActivity open() {
        // setup() runs create, start and resume; location updates are requested while the screen
        // is shown.
        controller = Robolectric.buildActivity(MapActivity.class).setup();
        return controller.get();
    }

    @Test
    public void theFirstFixSearchesAroundItAndPausingStopsLocating() {
        MapActivity map = open();
        View around = map.findViewById(R.id.date_map_around_pb);
        // The nearby progress bar is shown until the first location arrives.
        assertEquals(View.VISIBLE, around.getVisibility());
        // A simulated GPS location at latitude 31.23, longitude 121.47, delivered to every
        // registered listener.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf(locations).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, around.getVisibility()); // the nearby searches answered (nothing found)
        assertEquals(0, ((android.widget.ListView) map.findViewById(R.id.date_map_around_listview)).getAdapter().getCount());

        controller.pause();
        // An empty listener list shows the screen unregisters from location updates in onPause.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void okReturnsThePickedPlaceOnlyOnceOneIsPicked() {
        MapActivity map = open();
        // With nothing picked yet, OK neither sets a result nor closes the screen.
        map.findViewById(R.id.date_map_ok_ly).performClick();
        assertFalse(map.isFinishing());

        SearchResultData place = new SearchResultData(); // what a tap on a listed place picks
        place.title = "Lake";
        place.location = new com.tencent.lbssearch.object.Location().lat(31.5f).lng(121.25f);
        // Set directly on the static field, as a tap on a listed place would set it.
        MapActivity.selectedResult = place;
        map.findViewById(R.id.date_map_ok_ly).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals("121.25", shadowOf(map).getResultIntent().getStringExtra("")); // title, lat, lng under one hidden key
        // The screen finishes right after setting RESULT_OK, so the caller gets the place back in
        // onActivityResult.
        assertTrue(map.isFinishing());
    }
}
