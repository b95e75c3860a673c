/*
 * Tests DownloadTask over real HTTP. The first test downloads a file from the backend's static
 * path and compares it byte for byte with a second fetch of the same URL. The second test starts
 * its own HttpServer on a free loopback port, with one handler that sends a short body and one
 * that sends a body of unknown length. The download helper clears the result fields, starts the
 * task and blocks in AppTestSupport.waitUntil until a listener callback sets finished; the
 * assertions then read those fields.
 */
package com.garremex.apps.mobile.yihua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.garremex.apps.mobile.yihua.download.DownloadInfoBean;
import com.garremex.apps.mobile.yihua.download.DownloadTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** DownloadTask saves a static file to its path with progress, and fails when the body does not match a length it announces. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Every onProgress current value in arrival order; download() does not clear it, and only the
     * last entry is checked.
     */
    private final List<Long> progress = new ArrayList<>();
    /**
     * Results of the latest download: done on success, failed on failure, and finished set by
     * either so the wait can end.
     */
    private File done;
    private String failed;
    private boolean finished;

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @After
    public void tearDown() {
        AppTestSupport.finish();
    }

    @Test
    public void staticFileIsSavedToItsPathWithProgress() throws IOException {
        String url = AppTestSupport.server().baseUrl() + "/static/model/m_1.zip";
        File path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "m_1.zip");
        DownloadTask task = download(url, path);

        assertNull(failed);
        assertEquals(path.getAbsolutePath(), done.getAbsolutePath());
        byte[] served;
        // The expected bytes are fetched again from the same URL and not hard-coded, so the
        // comparison holds whatever the seeded file holds.
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(path.toPath()));
        // The last progress value must equal the full body length, so the final callback reports
        // the whole file.
        assertEquals(Long.valueOf(served.length), progress.get(progress.size() - 1));
        // The task must also report that it is no longer downloading once the success callback has
        // fired.
        assertFalse(task.isDownloading());
    }

    @Test
    public void bodyThatDiffersFromContentLengthFails() throws IOException {
        // Port 0 lets the system pick a free port, which is read back from getAddress() below.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // Announces 4096 bytes and sends 1024; then 1024 bytes of unknown length (chunked).
        http.createContext("/short.zip", ex -> {
            ex.sendResponseHeaders(200, 4096);
            ex.getResponseBody().write(new byte[1024]);
            ex.close();
        });
        http.createContext("/unsized.zip", ex -> {
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(new byte[1024]);
            ex.close();
        });
        http.start();
        try {
            String base = "http://127.0.0.1:" + http.getAddress().getPort();
            File dir = RuntimeEnvironment.getApplication().getCacheDir();
            DownloadTask task = download(base + "/short.zip", new File(dir, "short.zip"));
            assertNull(done);
            assertNotNull(failed);
            assertFalse(task.isDownloading());
            // Without a length to compare, the whole body is kept.
            download(base + "/unsized.zip", new File(dir, "unsized.zip"));
            assertNull(failed);
            assertEquals(1024, done.length());
        } finally {
            // stop(0) closes the server at once, and the finally runs it even when an assertion
            // fails.
            http.stop(0);
        }
    }

    private DownloadTask download(String url, File path) {
        // Clearing the previous run's results first means the assertions and the wait see only
        // this task's callbacks.
        done = null;
        failed = null;
        finished = false;
        DownloadInfoBean info = new DownloadInfoBean();
        info.setUrl(url);
        info.setPath(path.getAbsolutePath());
        DownloadTask task = new DownloadTask(RuntimeEnvironment.getApplication());
        task.setListener(new DownloadTask.DownloadListener() {
            @Override
            public void onProgress(long current, long max) {
                progress.add(current);
            }

            @Override
            public void onDownloadSuccess(File file) {
                done = file;
                finished = true;
            }

            @Override
            public void onDownloadFail(String errorDetail) {
                // String.valueOf keeps failed non-null even when errorDetail is null, so
                // assertNotNull(failed) still tells failure from success.
                failed = String.valueOf(errorDetail);
                finished = true;
            }
        });
        task.start(info);
        AppTestSupport.waitUntil(() -> finished);
        return task;
    }
}
