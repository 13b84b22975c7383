/*
 * Tests CameraHelper, AppHelper and LocationManager on a Robolectric MainActivity. It covers
 * shrinking a photo into the compress folder, clearing that folder, and passing a location fix to
 * a listener. Each test writes its own files into the activity's cache or compress folder.
 */
package com.drarovik.ereport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.location.Location;

import com.drarovik.ereport.helper.AppHelper;
import com.drarovik.ereport.helper.CameraHelper;
import com.drarovik.ereport.location.LocationManager;
import com.google.android.gms.location.LocationResult;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** CameraHelper, AppHelper and LocationManager, which the two reports rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private Activity activity;
    private File compressDir;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The same folder is used to check where getCompressed writes and what deleteFiles leaves
        // behind.
        compressDir = new File(CameraHelper.getFilesCompressDirPath(activity));
    }

    @Test
    public void getCompressedScalesALargeJpegToFitInTheCompressFolder() throws Exception {
        File photo = new File(activity.getCacheDir(), "large.jpg");
        TestSupport.writeJpeg(photo, 4000, 3000);
        // Taken before compression, so the output name, a yyyyMMddHHmmss stamp, must fall between
        // this time and the time after the call.
        SimpleDateFormat clock = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String earliest = clock.format(new Date());

        File compressed = CameraHelper.getCompressed(activity, photo.getAbsolutePath());

        assertEquals(compressDir, compressed.getParentFile());
        // Named by the date and the 24-hour time, so photos taken apart never share a name.
        String name = compressed.getName();
        // String order matches time order here because every part of the stamp has a fixed width.
        // The upper bound appends .jpg so that a name from the same second still passes.
        assertTrue(name, name.compareTo(earliest) > 0 && name.compareTo(clock.format(new Date()) + ".jpg") <= 0);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(compressed.getAbsolutePath(), bounds);
        // A 4000 by 3000 photo comes back at 1000 by 750, both sides divided by four, which keeps
        // the 4:3 ratio.
        assertEquals(1000, bounds.outWidth);
        assertEquals(750, bounds.outHeight);
    }

    @Test
    public void getCompressedGivesNullForAFileThatDoesNotDecode() throws Exception {
        File notAPhoto = new File(activity.getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(notAPhoto)) {
            out.write("not an image".getBytes());
        }

        // Bytes that do not decode give null rather than an exception.
        assertNull(CameraHelper.getCompressed(activity, notAPhoto.getAbsolutePath()));
    }

    @Test
    public void deleteFilesEmptiesTheCompressFolderAndKeepsItsSubfolders() throws Exception {
        File subfolder = new File(compressDir, "old");
        // The nested file shows that deleteFiles reaches into subfolders: the subfolder stays, but
        // it is emptied.
        assertTrue(subfolder.mkdirs());
        assertTrue(new File(compressDir, "a.jpg").createNewFile());
        assertTrue(new File(subfolder, "b.jpg").createNewFile());

        AppHelper.deleteFiles(activity);

        assertArrayEquals(new String[]{"old"}, compressDir.list());
        assertEquals(0, subfolder.list().length);
    }

    @Test
    public void locationManagerHandsAFixToItsListener() {
        List<Location> received = new ArrayList<>();
        LocationManager locationManager = new LocationManager(activity, received::add);
        // Updates are started first, then the fix is fed straight into onLocationResult instead of
        // coming from a real provider.
        locationManager.startLocationUpdates();
        Location fix = new Location("gps");
        fix.setLatitude(28.61);
        fix.setLongitude(77.21);

        locationManager.onLocationResult(LocationResult.create(Collections.singletonList(fix)));

        // The listener receives the single fix once.
        assertEquals(Collections.singletonList(fix), received);
    }
}
