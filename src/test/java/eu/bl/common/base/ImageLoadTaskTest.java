/*
 * Tests the image loader by queuing ImageLoadTask objects on the static Globals.pendingTasks
 * queue, starting them with Globals.startNextTasks and letting finish pump the main looper until
 * the queue drains. A local HttpServer on an OS-chosen loopback port answers each request and
 * counts it in fetches. While hold is set, each answer blocks on the release latch, so a test can
 * look at tasks while they are still running. Results are read from Globals.bitmapCache, whose
 * values are SoftReferences to Bitmaps keyed by URL, and from each task's private bitmap field
 * through reflection.
 */
package eu.bl.common.base;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import eu.tordarel.FruitMenuActivity;
import eu.tordarel.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: images loaded over HTTP through the queue in Globals, from a server on loopback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadTaskTest {
    private HttpServer server;
    /**
     * Counts every request the handler sees, 404s included, so tests can tell how many tasks
     * really reached the network.
     */
    private final AtomicInteger fetches = new AtomicInteger();
    /**
     * One-shot gate for held answers; once counted down it stays open, so every later held request
     * passes at once.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Volatile because the test thread sets it while the server's pool threads read it.
     */
    private volatile boolean hold;

    /** Serves /*.png as a small PNG and anything else as 404; holds answers while hold is set. */
    @Before
    public void startServer() throws Exception {
        // The path is relative to the working directory, so the tests must run from the module
        // root.
        final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/star.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A pool instead of the default single dispatcher thread lets several held requests wait
        // side by side; otherwise the first held answer would stall all the others.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            fetches.incrementAndGet();
            try {
                if (hold) {
                    // The wait is bounded, so a test that never releases still gets its answers
                    // after 10 s.
                    release.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Any path ending in .png gets the same star image, so /a.png to /e.png all decode to
            // equal pictures; every other path gets 404.
            boolean found = exchange.getRequestURI().getPath().endsWith(".png");
            // A length of -1 tells HttpServer the response has no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(png);
                }
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Frees any handler still held before the server stops, so no pool thread is left waiting.
        release.countDown();
        server.stop(0);
    }

    @Test
    public void twoTasksForOneUrlFetchItOnceAndBothGetTheImage() throws Exception {
        assertTrue(Host.start() instanceof FruitMenuActivity);
        String url = url("/star.png");
        ImageLoadTask first = load(url);
        ImageLoadTask second = load(url);
        Globals.startNextTasks();
        finish();

        // Both tasks share one URL, yet only one request arrives: the second task is never
        // executed (it stays PENDING) and still ends up with the very Bitmap the first one cached.
        assertEquals(1, fetches.get());
        Bitmap image = (Bitmap) ((SoftReference) Globals.bitmapCache.get(url)).get();
        assertNotNull(image);
        assertTrue(image.getWidth() > 0);
        assertSame(image, bitmap(first));
        assertSame(image, bitmap(second));
        assertEquals(AsyncTask.Status.PENDING, second.getStatus());
    }

    @Test
    public void aFailedLoadIsNotCachedAndItsWaitersGetNothing() throws Exception {
        String missing = url("/missing");
        ImageLoadTask fetched = load(missing);
        ImageLoadTask waiter = load(missing);
        // Binds a free loopback port and closes it straight away, so connecting to it is refused
        // and no request reaches the test server.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        String refused = "http://127.0.0.1:" + closedPort + "/refused.png";
        ImageLoadTask unreachable = load(refused);
        Globals.startNextTasks();
        finish();

        assertFalse(Globals.bitmapCache.containsKey(missing));
        assertFalse(Globals.bitmapCache.containsKey(refused));
        assertNull(bitmap(fetched));
        assertNull(bitmap(unreachable));
        // The waiter on the failed URL is never run, and its bitmap stays null like the others'.
        assertEquals(AsyncTask.Status.PENDING, waiter.getStatus());
        // Only the 404 for /missing counts; the waiter did not retry and the refused URL never
        // reached this server.
        assertEquals(1, fetches.get());
    }

    @Test
    public void atMostFourRunAtOnceAndAWaiterForARunningUrlIsPassedOver() throws Exception {
        // Keeps the first started requests open, so their statuses can be read while they run.
        hold = true;
        ImageLoadTask a = load(url("/a.png"));
        ImageLoadTask again = load(url("/a.png"));
        ImageLoadTask[] others = {load(url("/b.png")), load(url("/c.png")), load(url("/d.png")), load(url("/e.png"))};
        Globals.startNextTasks();

        // Worked through the queue a, again, b, c, d, e: a starts, again is skipped because its
        // URL is in flight, and b, c and d start; with four active, e (others[3]) waits; others[2]
        // is d.
        assertEquals(4, Globals.activeCount);
        assertEquals(AsyncTask.Status.PENDING, again.getStatus());
        assertEquals(AsyncTask.Status.RUNNING, others[2].getStatus());
        assertEquals(AsyncTask.Status.PENDING, others[3].getStatus());
        release.countDown();
        finish();

        // One fetch per distinct URL a to e; again gets a's image without fetching.
        assertEquals(5, fetches.get());
        assertSame(bitmap(a), bitmap(again));
        assertNotNull(bitmap(others[3]));
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static ImageLoadTask load(String url) {
        ImageLoadTask task = new ImageLoadTask();
        task.url = url;
        Globals.pendingTasks.add(task);
        return task;
    }

    /** Runs the main looper until the queue is empty. */
    private static void finish() throws InterruptedException {
        // Each pass runs what was posted to the main looper, where task completions are delivered,
        // then sleeps so the network threads can progress; after 20 s the loop gives up and the
        // asserts below fail.
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20); !Globals.pendingTasks.isEmpty() && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(Globals.pendingTasks.isEmpty());
        assertEquals(0, Globals.activeCount);
    }

    private static Bitmap bitmap(ImageLoadTask task) throws Exception {
        // The field is private to ImageLoadTask, hence the reflection.
        Field field = ImageLoadTask.class.getDeclaredField("bitmap");
        field.setAccessible(true);
        return (Bitmap) field.get(task);
    }
}
