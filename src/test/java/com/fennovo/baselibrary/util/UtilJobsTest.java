package com.fennovo.baselibrary.util;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.fennovo.baselibrary.ImageServer;
import com.fennovo.baselibrary.Wait;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BiConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilJobsTest {

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void dateFormatsAndDifferences() {
        long time = at(2024, 3, 5, 9, 7);
        assertEquals("2024年3月5日", DateFormatUtil.formatDate(time));
        assertEquals("2024-03-05", DateFormatUtil.formatDate_YMD(time));
        assertEquals("2024-03-05 09:07", DateFormatUtil.formatDate_YMDHM(time));
        assertEquals("03月05日", DateFormatUtil.formatDate_MD_c(time));
        assertEquals("09:07", DateFormatUtil.formatOnlyTime(time));
        assertEquals("01:02:05", DateFormatUtil.convertTime(3725));

        // Calendar days, not 24-hour spans; negative when the second time lies earlier.
        assertEquals(1, DateFormatUtil.getDiffDay(at(2024, 3, 5, 23, 0), at(2024, 3, 6, 1, 0)));
        assertEquals(-2, DateFormatUtil.getDiffDay(time, at(2024, 3, 3, 12, 0)));
        assertEquals("1.50", DateFormatUtil.getDiffHour(time, time + 90 * 60000));
        assertEquals("0.50", DateFormatUtil.getDiffHour(time, time + 30 * 60000));
        assertEquals("-1.50", DateFormatUtil.getDiffHour(time, time - 90 * 60000));
        assertEquals("0", DateFormatUtil.getDiffHour(time, time));

        String yesterday = DateFormatUtil.formatDate(System.currentTimeMillis() - 24 * 3600 * 1000L, false);
        assertEquals("昨天", yesterday);
    }

    @Test
    public void mapChoiceStartsTheChosenAppsNavigation() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat);
        LatLonPoint point = new LatLonPoint(39.9, 116.4);

        MapUtil.locationTo(activity, point, "天安门");
        assertEquals("未安装地图应用", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        PackageInfo amap = new PackageInfo();
        amap.packageName = MapUtil.GAODE_PACKAGENAME;
        shadowOf(activity.getPackageManager()).installPackage(amap);
        PackageInfo tencent = new PackageInfo();
        tencent.packageName = MapUtil.TENCENT_PACKAGENAME;
        shadowOf(activity.getPackageManager()).installPackage(tencent);

        MapUtil.locationTo(activity, point, "天安门");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = ((AlertDialog) dialog).getListView();
        assertEquals(2, list.getCount());
        assertEquals("高德地图", list.getItemAtPosition(0));
        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent.getDataString().startsWith("androidamap://navi?"));
        assertEquals("天安门", intent.getData().getQueryParameter("poiname"));
        assertTrue(intent.getDataString().contains("&lat=39.9&lon=116.4"));
    }

    @Test
    public void filesAreCopiedAndTheirSizesSummed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File from = new File(app.getCacheDir(), "from.bin");
        byte[] data = new byte[1536];
        Arrays.fill(data, (byte) 7);
        try (FileOutputStream out = new FileOutputStream(from)) {
            out.write(data);
        }
        File to = new File(app.getCacheDir(), "to.bin");
        MXFileUtil.copyFile(from.getAbsolutePath(), to.getAbsolutePath());
        assertArrayEquals(data, Files.readAllBytes(to.toPath()));

        File big = new File(app.getCacheDir(), "big.bin");
        try (FileOutputStream out = new FileOutputStream(big)) {
            out.write(new byte[1536 * 1024]);
        }
        assertEquals("3KB", MXFileUtil.getFileSizes(Arrays.asList(from.getAbsolutePath(), to.getAbsolutePath(), "/no/such/file")));
        assertEquals("1.5MB", MXFileUtil.getFileSizes(Arrays.asList(big.getAbsolutePath())));
    }

    @Test
    public void aViewShowsTheImageLoadedIntoItLastEvenWhenAnEarlierLoadEndsLater() throws Exception {
        ImageServer images = new ImageServer(Color.RED, Color.GREEN);
        try {
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            List<BiConsumer<String, ImageView>> loads = Arrays.asList(
                    (url, view) -> GlideUtil.load(activity, url, view, 40),
                    (url, view) -> GlideUtil.loadWithCorners(activity, url, view, 40, 4));
            for (BiConsumer<String, ImageView> load : loads) {
                ImageView shown = new ImageView(activity);
                ImageView recycled = new ImageView(activity);
                ImageView other = new ImageView(activity);
                // Once loaded, the second image answers from memory at once.
                load.accept(images.url(1), shown);
                Wait.until("the second image", () -> shown.getDrawable() != null);
                // A recycled view asks for the first image, then for the second while the first is
                // still on its way; another view waits for the first.
                load.accept(images.url(0), recycled);
                load.accept(images.url(0), other);
                load.accept(images.url(1), recycled);
                Wait.until("the first image", () -> other.getDrawable() != null);
                assertSame(((BitmapDrawable) shown.getDrawable()).getBitmap(), ((BitmapDrawable) recycled.getDrawable()).getBitmap());
            }
        } finally {
            images.stop();
        }
    }
}
