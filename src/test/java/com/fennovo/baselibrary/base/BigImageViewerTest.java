/*
 * Tests the big-image viewers hosted in StackActivity: the single viewer and the pager viewer each
 * show images served by a local ImageServer and save the shown one into saveDir when the toolbar's
 * right button is clicked. A save finishes off the main thread, so the tests poll with Wait.until,
 * which idles the main looper between checks, and read the outcome from the latest toast and from
 * the files in saveDir. setUp builds the server and grants storage permissions; tearDown stops the
 * server.
 */
package com.fennovo.baselibrary.base;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.fennovo.baselibrary.ImageServer;
import com.fennovo.baselibrary.R;
import com.fennovo.baselibrary.Wait;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BigImageViewerTest {

    private ImageServer images;
    private File saveDir;

    @Before
    public void setUp() throws Exception {
        // images.url(i) is the address the viewer loads and images.bytes(i) the exact bytes a save
        // of image i must produce.
        images = new ImageServer(Color.RED, Color.GREEN, Color.BLUE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The folder a save is expected to land in; the tests count its files and compare their
        // bytes.
        saveDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "Piaolian");
    }

    @After
    public void tearDown() {
        images.stop();
    }

    /**
     * Holds the activity opened last, since each open replaces it;
     * aSaveEndsAndIsReportedAfterTheViewerIsClosed destroys the viewer through it.
     */
    private ActivityController<StackActivity> controller;

    private StackActivity open(String fragmentClassName, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StackActivity.class)
                .putExtra(StackActivity.EXTRA_PRIMARY_FRAGMENT_CLAZZ, fragmentClassName)
                .putExtra(StackActivity.EXTRA_PRIMARY_FRAGMENT_ARGS, args);
        controller = Robolectric.buildActivity(StackActivity.class, intent).setup();
        return controller.get();
    }

    /** Opens the single viewer, then the pager viewer, each on its first image with saving on. */
    private StackActivity open(boolean pager) {
        // The pager case gets two URLs and no ARG_POSITION; either case turns saving on with
        // ARG_DOWNLOAD.
        Bundle args = new Bundle();
        if (pager) {
            args.putStringArrayList(AppDefs.ARG_URL, new ArrayList<>(Arrays.asList(images.url(0), images.url(1))));
        } else {
            args.putString(AppDefs.ARG_URL, images.url(0));
        }
        args.putBoolean(AppDefs.ARG_DOWNLOAD, true);
        return open(pager ? BigImageViewPagerFragment.class.getName() : BigImageViewerFragment.class.getName(), args);
    }

    private byte[] savedFile() throws Exception {
        // Both the single file and the success toast must be seen, so a test that saves more than
        // once into saveDir cannot use this.
        Wait.until("the saved image", () -> saveDir.listFiles() != null && saveDir.listFiles().length == 1
                && "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        return Files.readAllBytes(saveDir.listFiles()[0].toPath());
    }

    @Test
    public void showsTheImageAndSavesIt() throws Exception {
        Bundle args = new Bundle();
        args.putString(AppDefs.ARG_URL, images.url(0));
        args.putBoolean(AppDefs.ARG_DOWNLOAD, true);
        StackActivity activity = open(BigImageViewerFragment.class.getName(), args);

        final ImageView imageView = activity.findViewById(R.id.iv_pic);
        // The click waits for the image to be shown, so the save follows a finished load.
        Wait.until("the image", () -> imageView.getDrawable() != null);

        activity.findViewById(R.id.toolbar_right_tv).performClick();
        assertArrayEquals(images.bytes(0), savedFile());
    }

    @Test
    public void aFailedDownloadIsNotReportedAsSaved() throws Exception {
        Bundle args = new Bundle();
        args.putString(AppDefs.ARG_URL, images.url(0));
        args.putBoolean(AppDefs.ARG_DOWNLOAD, true);
        // With the server stopped before the viewer opens, neither the shown load nor the save can
        // fetch the image; a saveDir that was never made counts as zero files.
        images.stop();
        StackActivity activity = open(BigImageViewerFragment.class.getName(), args);

        activity.findViewById(R.id.toolbar_right_tv).performClick();
        Wait.until("the failure toast", () -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, saveDir.exists() ? saveDir.listFiles().length : 0);
    }

    @Test
    public void pagerOpensAtThePositionAndSavesTheShownImage() throws Exception {
        Bundle args = new Bundle();
        args.putStringArrayList(AppDefs.ARG_URL, new ArrayList<>(Arrays.asList(images.url(0), images.url(1), images.url(2))));
        args.putInt(AppDefs.ARG_POSITION, 1);
        args.putBoolean(AppDefs.ARG_DOWNLOAD, true);
        StackActivity activity = open(BigImageViewPagerFragment.class.getName(), args);

        ViewPager pager = activity.findViewById(R.id.view_pager);
        // ARG_POSITION 1 opens on the second image; moving to page 2 then checks that the save
        // takes the shown page, compared with bytes(2).
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);

        activity.findViewById(R.id.toolbar_right_tv).performClick();
        assertArrayEquals(images.bytes(2), savedFile());
    }

    @Test
    public void aSaveThatCannotBeWrittenIsNotReportedAsSaved() throws Exception {
        // A file stands where the save folder would be made.
        saveDir.getParentFile().mkdirs();
        // createNewFile answers true only if nothing was there, so this asserts the blocking file
        // was made.
        assertTrue(saveDir.createNewFile());
        for (boolean pager : new boolean[] {false, true}) {
            // Clearing toasts keeps the first round's failure toast from satisfying the second
            // round's wait.
            ShadowToast.reset();
            open(pager).findViewById(R.id.toolbar_right_tv).performClick();
            Wait.until("the failure toast", () -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void aSaveEndsAndIsReportedAfterTheViewerIsClosed() throws Exception {
        for (boolean pager : new boolean[] {false, true}) {
            // Files add up across rounds: the single viewer leaves one, the pager round a second,
            // so 2.
            int saved = pager ? 2 : 1;
            ShadowToast.reset();
            open(pager).findViewById(R.id.toolbar_right_tv).performClick();
            // The save runs on its own thread; the viewer closes once the copy has begun, before
            // the main thread hears that it ended.
            long end = System.currentTimeMillis() + 10000;
            // A plain sleep, not Wait.until, so the main looper stays paused and cannot hear of
            // the save's end before the viewer is destroyed; it stops at the expected count or
            // after 10 seconds.
            while ((saveDir.listFiles() == null || saveDir.listFiles().length < saved) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            controller.pause().stop().destroy();
            // Only now is the looper idled, so the success toast has to come after the viewer is
            // gone.
            Wait.until("the saved toast", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(saved, saveDir.listFiles().length);
        }
    }
}
