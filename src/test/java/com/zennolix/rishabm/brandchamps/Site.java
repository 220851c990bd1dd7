package com.zennolix.rishabm.brandchamps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.ReentrantLock;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import contestboard.ContestBoardServer;

/**
 * The contest-board stand-in, started once on this machine with Config pointed at a front to it.
 * The front notes each request and serves a page that a test puts in PAGES in place of the site's;
 * while a test holds HOLD, the front keeps its answers back.
 */
final class Site {
    static final Path DATA;
    static final Map<String, String> PAGES = new ConcurrentHashMap<>();
    static volatile URI lastRequest;
    static final ReentrantLock HOLD = new ReentrantLock();

    static {
        try {
            DATA = Files.createTempDirectory("contestboard");
            int port = ContestBoardServer.start(0, DATA).getAddress().getPort();
            HttpServer front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            front.createContext("/", exchange -> {
                HOLD.lock();
                HOLD.unlock();
                lastRequest = exchange.getRequestURI();
                String page = PAGES.get(lastRequest.getPath());
                byte[] body = page != null ? page.getBytes(StandardCharsets.UTF_8)
                        : new URL("http://127.0.0.1:" + port + lastRequest).openStream().readAllBytes();
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            front.start();
            System.setProperty("contestboard.url", "http://127.0.0.1:" + front.getAddress().getPort());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    static void write(String file, String... lines) throws IOException {
        Files.write(DATA.resolve(file), Arrays.asList(lines));
    }

    /** User 1001 has contests, campaign slots and payments; user 2002 only a contest. */
    static void sample() throws IOException {
        PAGES.clear();
        write("lblres.tsv", "user_id\tManagerid\tSourceType\tContest_URL\tContest_Start_date\tAdded_Date\tPrize_detail",
                "1001\t@brandone\tTWT\thttps://twitter.com/brandone/status/123?s=20\t2026-12-20T10:30:00\t2026-12-15T09:00:00\tsmartphone",
                "1001\tshopfast\tFB\thttps://www.facebook.com/shopfast/posts/42\t2026-12-21T18:00:00\t2026-12-16T09:00:00\tgift voucher",
                "1001\tsnapwear\tIN\thttps://www.instagram.com/p/abc/\t2026-12-22T08:15:00\t2026-12-16T12:00:00\theadphones",
                "2002\tsnapwear\tIN\thttps://www.instagram.com/p/abc/\t2026-12-22T08:15:00\t2026-12-16T12:00:00\theadphones");
        write("lblPayments.tsv", "user_id\tKeywordTag\tRate\tActivity_Start_Time\tActivity_End_Time\tTweet_Req\tTweet_Rec\tTweet_Acc",
                "1001\t#Winter\t2.5\t" + YEAR + "-11-20T10:00:00\t" + YEAR + "-11-20T11:00:00\t10\t8\t6",
                "1001\t#Winter\t3\t" + YEAR + "-11-20T12:00:00\t" + YEAR + "-11-20T13:30:00\t10\t9\t9",
                "1001\t#NewYear\t4\t" + YEAR + "-12-01T09:00:00\t" + YEAR + "-12-01T10:00:00\t5\t5\t4",
                "1001\t#Winter\t1\t" + YEAR + "-12-05T09:00:00\t" + YEAR + "-12-05T10:00:00\t2\t2\t2");
        write("lblPayments_details.tsv", "user_id\tKeywordTag\tPayOut_Modes\tPay_Date\tAmount",
                "1001\t#Winter\tPaytm\t" + YEAR + "-11-25\t20", "1001\t#Winter\tBank\t" + YEAR + "-11-30\t22");
        write("buzzfeed.tsv", "ConD_Id", "11", "12", "13");
    }

    /** Starts the app at its login screen, as the launcher does, then holds the given login. */
    static void signIn(String userId) {
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.isLoggedIn = true;
        MainActivity.currentUserId = userId;
    }

    static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("user_id", MainActivity.currentUserId).putExtra("Twitter", true);
    }

    /** Opens a screen as the screens open each other, and waits for what it fetches. */
    static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent(screen)).setup().get();
        awaitFetch();
        return activity;
    }

    /** Runs the main looper until the screen's last fetch has put away its progress dialog. */
    static void awaitFetch() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        Dialog loading;
        do {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("fetch did not finish");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            loading = ShadowDialog.getLatestDialog();
        } while (loading != null && loading.isShowing());
    }

    /** Waits for the background fetches to end, then runs what they hand to the main looper. */
    static void awaitTasks() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        do {
            Thread.sleep(20);
        } while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Presses and releases a view, as a finger does. */
    static void press(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
