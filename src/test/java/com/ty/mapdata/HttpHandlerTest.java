/*
 * Exercises HttpHandler's download, map-version and licence calls against a local StubServer whose
 * TYDataRoutes serve files from a temporary folder. There, 2.zip holds one floors file and 3.zip
 * is plain text. Results come back through one callback that appends "ok result" or "error code"
 * to answers, and awaitAnswer takes them in order.
 */
package com.ty.mapdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.StubServer;
import stubserver.TYDataRoutes;

@RunWith(RobolectricTestRunner.class)
public class HttpHandlerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer server;
    private String url;
    private File root;
    private final List<String> answers = new ArrayList<>();

    private final HttpHandler.XUtils3Callback callback = new HttpHandler.XUtils3Callback() {
        @Override
        public void onSuccess(String result) {
            answers.add("ok " + result);
        }

        @Override
        public void onError(String result, Integer code) {
            answers.add("error " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        File data = folder.newFolder("service");
        root = folder.newFolder("TYData");
        // The entry path is kept on unzip, so it must match the path the first test reads under
        // root.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(data, "2.zip")))) {
            zip.putNextEntry(new ZipEntry("Y000/Y0000001/Y0000001_Floors.json"));
            zip.write("[]".getBytes());
        }
        Files.write(new File(data, "3.zip").toPath(), "no zip".getBytes());
        // TYDataRoutes are mounted at /ty/, so every request URL is built on url, the server URL
        // plus /ty.
        server = new StubServer().route("/ty/", new TYDataRoutes(data)).start();
        url = server.url() + "/ty";
        HttpHandler.XUtils3init();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String awaitAnswer() throws InterruptedException {
        // Makes up to 500 passes of idling the main looper, so callbacks posted to it run, and
        // sleeping 20 ms, about 10 s in all; if nothing has arrived, remove(0) throws and the test
        // fails.
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return answers.remove(0);
    }

    @Test
    public void dataZipDownloadedAndUnzipped() throws Exception {
        HttpHandler.downloadData(root.getPath(), url + "/data/2.zip", "2", callback);
        assertEquals("ok 2", awaitAnswer());
        File floors = new File(root, "Y000/Y0000001/Y0000001_Floors.json");
        assertEquals("[]", new String(Files.readAllBytes(floors.toPath())));
    }

    @Test
    public void downloadThatIsNoZipFails() throws Exception {
        HttpHandler.downloadData(root.getPath(), url + "/data/3.zip", "3", callback);
        assertEquals("error 102", awaitAnswer());
        assertFalse("the broken download is not resumed", new File(root, "3.zip").exists());
    }

    @Test
    public void versionCheckAndLicenceRenewalRefused() throws Exception {
        HttpHandler.checkMapVersion(url + "/map/version", root.getPath(), "Y0000001", "perception", "any licence", "1", callback);
        // The served version check answers with code 2 and the licence renewal with 105, and
        // neither call may write anything under root.
        assertEquals("error 2", awaitAnswer());
        HttpHandler.updateLicense(url + "/license", "Y0000001", "perception", callback);
        assertEquals("error 105", awaitAnswer());
        assertEquals("nothing was downloaded", 0, root.list().length);
    }
}
