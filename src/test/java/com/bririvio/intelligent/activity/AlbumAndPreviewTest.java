/*
 * Tests the camera album, the HLS preview and the local file server that players read from. The
 * album test binds a camera lock, records pictures and a video at BackendServer, and reads the
 * static event lists of the two record fragments. The preview test serves a playlist and two
 * segments and checks the joined file left in the chosen folder. The server test starts M3u8Server
 * and requests one file inside its video folder and one outside it. A new backend is started in
 * setUp and stopped in tearDown for each test.
 */
package com.bririvio.intelligent.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.preview.PreviewVideoV2Activity;
import com.bririvio.intelligent.activity.preview.m3u8server.M3u8Server;
import com.bririvio.intelligent.backend.BackendServer;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.fragment.PicRecordListFragment;
import com.bririvio.intelligent.fragment.VideoRecordListFragment;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The album of a lock's camera (pictures and videos of the day) and a recorded HLS video fetched and joined.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class AlbumAndPreviewTest {
    private Application app;
    private SignedInUser user;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Started and stopped around each test here, and its URL becomes the app's HTTP base.
        HttpConstant.MAIN_URL = BackendServer.start();
        DoorBellServiceBinding.bind();
        user = SignedInUser.create(app, "secret123");
        // a device has shared storage (Environment.isExternalStorageManager reads its first directory)
        ShadowEnvironment.addExternalDir("emulated");
        // all-files access was allowed earlier (the screens remember the answer)
        SharedPreference.getInstance().saveString(app, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "1");
        // The legacy storage permission is granted as well, for screens that still check it.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        DoorBellServiceBinding.release();
        BackendServer.stop();
    }

    @Test
    public void theAlbumListsTheDaysPicturesAndVideosApart() throws Exception {
        // The lock id takes the last eight digits of nanoTime, so records from earlier runs on the
        // same backend do not match this lock.
        String lockId = "CAM" + System.nanoTime() % 100000000;
        user.bindLock(lockId, "门口");
        // Two pictures and one playlist are recorded; the list a record lands in follows from its
        // file. The second picture is added last.
        BackendServer.record(lockId, 20, "有人按门铃", BackendServer.putFile("snap1.jpg", new byte[]{1}));
        BackendServer.record(lockId, 21, "有人逗留", BackendServer.putFile("clip1.m3u8", new byte[]{2}));
        BackendServer.record(lockId, 20, "有人按门铃", BackendServer.putFile("snap2.jpg", new byte[]{3}));

        Intent open = new Intent(app, PhotoAlbumActivity.class).putExtra("lockId", lockId);
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, open).setup().get();
        // The fragments keep their events in static lists, which the test polls until the
        // backend's pictures are loaded.
        DoorBellServiceBinding.await("pictures", () -> PicRecordListFragment.events.size() == 2);
        // The picture added last is first in the list.
        assertTrue(PicRecordListFragment.events.get(0).getUrl().endsWith("snap2.jpg"));
        // the videos are asked for when their tab is shown
        ((ViewPager) album.findViewById(R.id.view_pager_photo_album_main)).setCurrentItem(1);
        DoorBellServiceBinding.await("videos", () -> VideoRecordListFragment.events.size() == 1);
        assertTrue(VideoRecordListFragment.events.get(0).getUrl().endsWith("clip1.m3u8"));
    }

    @Test
    public void aRecordedVideoIsFetchedSegmentBySegmentAndJoined() throws Exception {
        // The two segments' bytes differ, so the joined file shows both their content and their
        // order.
        byte[] first = "first segment|".getBytes(StandardCharsets.UTF_8);
        byte[] second = "second segment".getBytes(StandardCharsets.UTF_8);
        BackendServer.putFile("rec/seg0.ts", first);
        BackendServer.putFile("rec/seg1.ts", second);
        // The playlist names its segments relative to its own URL: seg0.ts, then seg1.ts, then the
        // end tag.
        String index = BackendServer.putFile("rec/index.m3u8", ("#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\nseg0.ts\n"
                + "#EXTINF:2.0,\nseg1.ts\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));

        // A new folder per run, so a file joined by an earlier run cannot satisfy the wait.
        File dir = new File(app.getCacheDir(), "video" + System.nanoTime());
        // The folder path ends with a separator because the screen appends a subfolder named after
        // fileName.
        Intent open = new Intent(app, PreviewVideoV2Activity.class)
                .putExtra("filePath", dir.getPath() + File.separator)
                .putExtra("fileName", "rec1")
                .putExtra("fileDownloadUrl", index);
        Robolectric.buildActivity(PreviewVideoV2Activity.class, open).setup();

        // The screen writes into a rec1 subfolder: the joined rec1.ts, the playlist saved as
        // rec1.m3u8, and the two downloaded seg files, which stay on disk.
        File joined = new File(dir, "rec1" + File.separator + "rec1.ts");
        DoorBellServiceBinding.await("joined video", joined::exists);
        byte[] both = new byte[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        // The joined bytes are the first segment followed by the second, 14 + 14 = 28 bytes.
        assertArrayEquals(both, Files.readAllBytes(joined.toPath()));
        assertTrue(new File(dir, "rec1" + File.separator + "rec1.m3u8").exists());
        assertEquals(2, new File(dir, "rec1").listFiles((d, n) -> n.startsWith("seg")).length);
    }

    @Test
    public void theLocalPlayerServesTheVideoFolderAndNoOtherFile() throws Exception {
        File videos = new File(app.getFilesDir(), "brivaro/videoPic");
        // The server's allowed folder is this static path, set before the server starts.
        BrivaroAlarmRecordListActivity.videoPicFolder = videos.getPath() + File.separator;
        File clip = new File(videos, "rec2" + File.separator + "rec2.m3u8");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), "#EXTM3U\n".getBytes(StandardCharsets.UTF_8));
        // A file in the app's files directory but outside the video folder; the server must not
        // return it.
        File token = new File(app.getFilesDir(), "token.txt");
        Files.write(token.toPath(), "secret".getBytes(StandardCharsets.UTF_8));

        // Started here and stopped in finally, so the port is released even when an assertion
        // fails.
        M3u8Server.execute();
        try {
            // the players ask for http://127.0.0.1:1141/ + the file's path
            assertEquals(200, ((HttpURLConnection) new URL("http://127.0.0.1:1141/" + clip.getPath()).openConnection()).getResponseCode());
            assertEquals(404, ((HttpURLConnection) new URL("http://127.0.0.1:1141/" + token.getPath()).openConnection()).getResponseCode());
        } finally {
            M3u8Server.finish();
        }
    }
}
