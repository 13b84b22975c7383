package com.drarovik.ereport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.drarovik.ereport.helper.CameraHelper;
import com.drarovik.ereport.model.Store;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The stubs/ API server, the camera app and the waiting that the tests share. */
final class TestSupport {

    static final Path UPLOADS = Paths.get("target/api-uploads").toAbsolutePath();

    private TestSupport() {
    }

    /** Starts stubs/server/ApiServer.java on live_host's port unless a server already answers there. */
    static synchronized void startApiServer(Context context) throws Exception {
        int port = URI.create(context.getString(R.string.live_host)).getPort();
        if (answers(port)) {
            return;
        }
        Files.createDirectories(UPLOADS);
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        Process server = new ProcessBuilder(java, "stubs/server/ApiServer.java", String.valueOf(port), UPLOADS.toString())
                .redirectErrorStream(true)
                .redirectOutput(new File("target/api-server.log"))
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 300 && !answers(port); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean answers(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds, as replies arrive from OkHttp's threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** As the app runs after the splash: both permissions allowed, a store looked up in MainActivity. */
    static MainActivity lookUp(String code) throws Exception {
        allowPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        startApiServer(main);
        ((EditText) main.findViewById(R.id.storeCode)).setText(code);
        click(main.findViewById(R.id.btn_verify));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        return main;
    }

    static void allowPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Starts the activity that the given one started last, as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** No progress dialog was shown, as none is before a request goes out. */
    static void assertNothingSent() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("nothing is sent", dialog instanceof ProgressDialog);
        }
    }

    /** "Upload successful" shows, and its OK leads to MainActivity, once. */
    static void assertUploadSuccessfulLeadsToMain(Activity activity) throws Exception {
        waitFor(() -> "Upload successful".equals(latestMessage()));
        shadowOf(activity).clearNextStartedActivities();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        follow(activity, MainActivity.class);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    static Map<String, String> fields(Path upload) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String line : Files.readAllLines(upload.resolve("fields.txt"))) {
            fields.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
        }
        return fields;
    }

    /** The photo parts of an upload, by part name. */
    static Set<String> photoParts(Path upload) throws IOException {
        try (Stream<Path> files = Files.list(upload)) {
            return files.map(file -> file.getFileName().toString())
                    .filter(name -> name.endsWith(".jpg"))
                    .map(name -> name.substring(0, name.indexOf('-')))
                    .collect(Collectors.toSet());
        }
    }

    static Store store(String json) {
        return new Gson().fromJson(json, Store.class);
    }

    /**
     * A camera app, as a device has one, for CameraHelper's ACTION_IMAGE_CAPTURE. FileProvider keeps
     * the folders of its first use for the process, and each test has folders of its own, so they are
     * forgotten first.
     */
    static void installCamera(Context context) throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.CaptureActivity");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(camera, filter);
    }

    /** Taps a photo slot and plays the camera app: a JPEG at CameraHelper.currentPhotoPath, RESULT_OK. */
    static void takePhoto(Activity activity, int slotId) throws IOException {
        activity.findViewById(slotId).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        writeJpeg(new File(CameraHelper.currentPhotoPath), 1600, 1200);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void writeJpeg(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    static Set<Path> uploads() throws IOException {
        try (Stream<Path> folders = Files.list(UPLOADS)) {
            return folders.collect(Collectors.toCollection(HashSet::new));
        }
    }

    /** Waits for the one upload folder that the server adds beside those given. */
    static Path newUpload(Set<Path> before) throws Exception {
        Set<Path> added = new HashSet<>();
        waitFor(() -> {
            try {
                added.addAll(uploads());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            added.removeAll(before);
            return !added.isEmpty();
        });
        return added.iterator().next();
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
