/*
 * Runs each screen under Robolectric, chaining them as the app does. A picked PNG goes from the
 * launcher into MainActivity.originalImage, then to CropActivity, whose crop button replaces that
 * static before FilterFrameActivity reads it. The helpers fake the system picker through
 * ShadowActivity, follow each started intent to build the next screen, and send raw touch events
 * to HorizontialListView. Each test starts from a fresh launch and a fresh file, but originalImage
 * is static, so every assertion on it reflects the last screen that wrote it.
 */
package net.bramerel.ed.skitcharts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

// Drives the app from its launcher on, with a 200x100 image whose red is x and green is y
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Pixel i sits at x = i % 200 and y = i / 200, so index 201 is (1, 1) with red 1 and green 1.
     * PNG is lossless, so the decoded pixels keep these exact values for the later pixel checks.
     */
    private static Uri pngFile() throws Exception {
        int[] pixels = new int[200 * 100];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.rgb(i % 200, i / 200, 0);
        }
        File file = File.createTempFile("picked", ".png");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, 200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Also proves the manifest's launcher entry is MainActivity; setup runs create, start and
     * resume.
     */
    private static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("net.bramerel.ed.skitcharts");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /**
     * The button click records the picker intent, and receiveResult delivers the answer to
     * onActivityResult. The return value is whatever that started next, or null if nothing was
     * started.
     */
    private static Intent answerPicker(MainActivity main, int resultCode, Uri picked) {
        main.findViewById(R.id.btnPickImage).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent picker = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        shadow.receiveResult(picker, resultCode, new Intent().setData(picked));
        return shadow.getNextStartedActivity();
    }

    private static CropActivity openCrop() throws Exception {
        return Robolectric.buildActivity(CropActivity.class, answerPicker(launch(), Activity.RESULT_OK, pngFile())).setup().get();
    }

    /**
     * getNextStartedActivity consumes the intent, so this can be called once per crop screen.
     */
    private static FilterFrameActivity openFilters(CropActivity crop) {
        Intent filter = shadowOf(crop).getNextStartedActivity();
        assertEquals(FilterFrameActivity.class.getName(), filter.getComponent().getClassName());
        return Robolectric.buildActivity(FilterFrameActivity.class, filter).setup().get();
    }

    /**
     * All three events sit at y = 10. Moving from 300 to 0 gives onScroll a dx of 300. With from
     * equal to to there is no movement, so the detector reports a single tap on release.
     */
    private static void drag(HorizontialListView strip, float from, float to) {
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, 10, 0));
    }

    private static void tap(HorizontialListView strip, int position) {
        View item = strip.getChildAt(position);
        // The child's centre in content coordinates is turned into a screen x by subtracting
        // scrollX, the reverse of what onSingleTapUp adds back.
        float x = (item.getLeft() + item.getRight()) / 2f - strip.getScrollX();
        drag(strip, x, x);
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static void assertSize(int width, int height, Bitmap image) {
        assertEquals(width + "x" + height, image.getWidth() + "x" + image.getHeight());
    }

    private static void assertOnlyAt(HorizontialListView strip, int position, int viewId, int colour) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            View view = strip.getChildAt(i).findViewById(viewId);
            // For a TextView, "on" means its text has the given colour; any other view counts as
            // on when visible, so colour is unused for image marks.
            boolean on = view instanceof TextView ? ((TextView) view).getCurrentTextColor() == colour : view.getVisibility() == View.VISIBLE;
            assertEquals(i == position, on);
        }
    }

    @Test
    public void launcherPickOpensCropWithTheImage() throws Exception {
        Intent next = answerPicker(launch(), Activity.RESULT_OK, pngFile());
        assertEquals(CropActivity.class.getName(), next.getComponent().getClassName());
        // Image size is asserted as it stands right after the pick, before any crop.
        assertSize(200, 100, MainActivity.originalImage);
    }

    @Test
    public void cancelledPickOrNoImageStaysOnLauncher() throws Exception {
        MainActivity main = launch();
        // Both a cancel and an empty text file, which decodes to no bitmap, leave no started
        // activity.
        assertNull(answerPicker(main, Activity.RESULT_CANCELED, null));
        File text = File.createTempFile("notes", ".txt");
        assertNull(answerPicker(main, Activity.RESULT_OK, Uri.fromFile(text)));
    }

    @Test
    public void cropStripListsRatiosAndTapMovesTheMark() throws Exception {
        CropActivity crop = openCrop();
        assertSame(MainActivity.originalImage, shown(crop.cropImageView));
        HorizontialListView strip = crop.findViewById(R.id.listViewCropAA);
        String[] labels = {"No crop", "Fit", "Free", "1:1", "4:3", "3:4", "16:9", "9:16"};
        assertEquals(labels.length, strip.getChildCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) strip.getChildAt(i).findViewById(R.id.txtCropRatio)).getText().toString());
        }
        // The strip opens with the mark on index 3, "1:1".
        assertOnlyAt(strip, 3, R.id.imgSelectedElement, 0);

        tap(strip, 5);
        assertOnlyAt(strip, 5, R.id.imgSelectedElement, 0);
    }

    @Test
    public void dragScrollsTheStripNoFurtherThanItsLastItem() throws Exception {
        HorizontialListView strip = openCrop().findViewById(R.id.listViewCropAA);
        drag(strip, 300, 0);
        // The 300-pixel drag overshoots, so scrollX is clamped to contentWidth minus width, which
        // equals the last child's right edge minus width since layout starts at 0. The following
        // tap then checks that tap mapping adds scrollX.
        assertEquals(strip.getChildAt(7).getRight() - strip.getWidth(), strip.getScrollX());
        tap(strip, 7);
        assertOnlyAt(strip, 7, R.id.imgSelectedElement, 0);
    }

    @Test
    public void cropTakesTheRatioFromTheCentreAndOpensFilters() throws Exception {
        CropActivity crop = openCrop();
        tap(crop.findViewById(R.id.listViewCropAA), 6);
        crop.findViewById(R.id.btnCropImageAA).performClick();

        Bitmap cut = MainActivity.originalImage;
        // Index 6 is 16:9. Since 200*9 = 1800 exceeds 100*16 = 1600, width becomes 100*16/9 = 177
        // in integer division. The left edge is (200-177)/2 = 11, the red of pixel (0, 0).
        assertSize(177, 100, cut);
        assertEquals((200 - 177) / 2, Color.red(cut.getPixel(0, 0)));
        assertEquals(View.VISIBLE, crop.findViewById(R.id.mongoTextAA).getVisibility());
        assertTrue(crop.isFinishing());
        openFilters(crop);
    }

    @Test
    public void rotateTurnsTheImageClockwise() throws Exception {
        CropActivity crop = openCrop();
        tap(crop.findViewById(R.id.listViewCropAA), 1);
        crop.findViewById(R.id.btnRotateAA).performClick();
        crop.findViewById(R.id.btnCropImageAA).performClick();

        Bitmap cut = MainActivity.originalImage;
        assertSize(100, 200, cut);
        // Index 1 is "Fit". A clockwise turn of 200x100 gives 100x200, and its new top-left pixel
        // comes from the old bottom-left (0, 99), hence green 99.
        assertEquals(99, Color.green(cut.getPixel(0, 0)));
    }

    @Test
    public void mirrorShowsMirroredCopyThenOriginal() throws Exception {
        CropActivity crop = null;
        // Two fresh crop screens both mirror on their first click, so the mirror state does not
        // carry over between screens. The pass name labels which run failed, and red 199 is the
        // old rightmost column.
        for (String pass : new String[] {"first", "reopened"}) {
            crop = openCrop();
            crop.findViewById(R.id.btnInvertAA).performClick();
            assertEquals(pass, 199, Color.red(shown(crop.cropImageView).getPixel(0, 0)));
        }

        crop.findViewById(R.id.btnInvertAA).performClick();
        // A second click must show the very same bitmap object as originalImage, not a re-mirrored
        // copy.
        assertSame(MainActivity.originalImage, shown(crop.cropImageView));
    }

    @Test
    public void noCropHandsTheWholeImage() throws Exception {
        CropActivity crop = openCrop();
        // Tapping "No crop" alone starts the filter screen, so no crop-button click happens here.
        tap(crop.findViewById(R.id.listViewCropAA), 0);
        ImageView image = openFilters(crop).findViewById(R.id.imgFilterAA);
        assertSize(200, 100, shown(image));
    }

    @Test
    public void filterScreenShowsTheCropAndTapAppliesFilter() throws Exception {
        CropActivity crop = openCrop();
        crop.findViewById(R.id.btnCropImageAA).performClick();
        FilterFrameActivity filters = openFilters(crop);
        ImageView image = filters.findViewById(R.id.imgFilterAA);
        // The default 1:1 mode cuts the centred 100x100 square from x = 50.
        assertSize(100, 100, shown(image));

        HorizontialListView strip = filters.findViewById(R.id.listViewFilterAA);
        assertEquals(3, strip.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertNotNull(((ImageView) strip.getChildAt(i).findViewById(R.id.imgEffect)).getDrawable());
        }
        int green = Color.parseColor("#5cd622");
        assertOnlyAt(strip, 0, R.id.txtEffect, green);

        tap(strip, 1);
        assertOnlyAt(strip, 1, R.id.txtEffect, green);
        // Source pixel (80, 20) maps to old x 130, so its red is 130 and its green is 20 before
        // filtering. Equal channels therefore show the black-and-white filter was applied.
        int pixel = shown(image).getPixel(80, 20);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));
    }
}
