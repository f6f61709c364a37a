/*
 * Checks the courseware download model against files served by the test server. The first test
 * pauses, resumes and completes a 4 MiB download shown as text on a ProgressPieView, then deletes
 * the file and expects the model to forget the task. The second covers a failed download leaving
 * neither record nor partial file, restoring saved tasks, and removal by URL. record writes
 * Progress rows straight into the OkGo download database before restoreAll reads them.
 */
package com.draveno.detail;

import com.draveno.detail.business.download.DownLoadModel;
import com.draveno.detail.live.bean.CoursewareBean;
import com.draveno.detail.widet.ProgressPieView;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends DetailTest {

    @Test
    public void coursewareDownloadPausesResumesCompletesAndAStaleTaskIsCleared() throws Exception {
        signIn();
        // The URL points at the server's file route, which serves the bytes put into files() under
        // the same name.
        String name = "courseware-big.pdf", url = server.baseUrl() + "file/" + name;
        // 4 << 20 is 4194304 bytes, large enough that a pause issued right after the start lands
        // before the transfer ends.
        byte[] bytes = new byte[4 << 20];
        // Seed 1 keeps the content identical on every run; the finished file is compared with it
        // byte for byte.
        new java.util.Random(1).nextBytes(bytes);
        server.files().put(name, bytes);
        CoursewareBean ware = new CoursewareBean(url, name);
        ProgressPieView pie = new ProgressPieView(app);
        // The pie view is attached to the bean whose listener the download reports to, so the
        // pie's text follows the task state.
        ware.setProgressPieView(pie);
        DownLoadModel model = DownLoadModel.getInstance();
        model.startDownload(url, name, ware.getDownLoadPositionListner());
        model.pauseTask(url);
        assertEquals(DownLoadModel.PAUSE, model.getTaskState(url));
        waitFor(() -> "继续".equals(pie.getText().toString()));
        // The 200 ms sleep gives a transfer that did not stop time to keep writing, so a file
        // still shorter than the source shows the pause held.
        Thread.sleep(200);
        assertTrue(model.getFile(name).length() < bytes.length);
        model.resume(url);
        waitFor(() -> "已下载".equals(pie.getText().toString()));
        assertEquals("课件下载完成", ShadowToast.getTextOfLatestToast());
        File file = model.getFile(name);
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
        boolean listed = false;
        for (Progress p : model.getProgressAll()) {
            listed |= url.equals(p.url);
        }
        assertTrue(listed);
        // Deleting the finished file makes the task stale: no progress is returned for it and its
        // state falls back to NONE.
        assertTrue(file.delete());
        assertNull(model.getTaskProgress(url, name));
        assertEquals(DownLoadModel.NONE, model.getTaskState(url));
    }

    @Test
    public void failedDownloadIsClearedSavedLoadingOnesRestartTheUsersAreListedAndRemovalForgetsThem() throws Exception {
        signIn();
        DownLoadModel model = DownLoadModel.getInstance();
        String base = server.baseUrl() + "file/", bad = base + "gone.pdf";
        // A 9-byte leftover sits where the missing file would be written, so the test can see that
        // the failure removes it.
        File part = model.getFile("gone.pdf");
        part.getParentFile().mkdirs();
        Files.write(part.toPath(), new byte[9]);
        // No listener is passed; the task must still run and fail without one.
        model.startDownload(bad, "gone.pdf", null);
        waitFor(() -> model.getTaskState(bad) == DownLoadModel.ERROR);
        // Once ERROR has been seen the task is dropped: no progress, no file, and the state reads
        // NONE.
        assertNull(model.getTaskProgress(bad, "gone.pdf"));
        assertFalse(part.exists());
        assertEquals(DownLoadModel.NONE, model.getTaskState(bad));
        server.files().put("a.pdf", new byte[3000]);
        // a.pdf belongs to uid 10001 and is saved as loading; b.pdf belongs to uid 20001, is saved
        // as paused and is not served.
        Progress mine = record(base + "a.pdf", "10001", DownLoadModel.LOADING), other = record(base + "b.pdf", "20001", DownLoadModel.PAUSE);
        model.restoreAll();
        waitFor(() -> model.getTaskState(mine.url) == DownLoadModel.FINISH);
        assertEquals(3000, model.getFile("a.pdf").length());
        // The other user's paused task is not restarted, and only the signed-in user's record is
        // listed.
        assertEquals(DownLoadModel.PAUSE, model.getTaskState(other.url));
        assertTrue(model.getProgressAll().contains(mine) && !model.getProgressAll().contains(other));
        // Removal by URL clears both the state and the listed record.
        model.removeTask(mine.url);
        model.removeTask(other.url);
        assertEquals(DownLoadModel.NONE, model.getTaskState(mine.url));
        assertFalse(model.getProgressAll().contains(mine));
    }

    /**
     * Saves a row as an earlier run would have: tag and url share the URL, the file name is its
     * last segment, so .../file/a.pdf gives a.pdf under the base path, and extra1 holds the
     * owner's uid.
     */
    private static Progress record(String url, String uid, int status) {
        Progress p = new Progress();
        p.tag = p.url = url;
        p.folder = DownLoadModel.getInstance().getBasePath();
        p.fileName = url.substring(url.lastIndexOf('/') + 1);
        p.filePath = new File(p.folder, p.fileName).getPath();
        p.status = status;
        p.extra1 = uid;
        DownloadManager.getInstance().replace(p);
        return p;
    }
}
