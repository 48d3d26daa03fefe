/*
 * A base for Robolectric tests that run the real app against a MockWebServer bound to the host and
 * port of base_url. The dispatcher answers the category endpoint with the categories field and
 * every other endpoint from answer, wrapping the data in the app's data envelope. Subclasses
 * override answer or change categories for each test. The helpers start MainActivity, choose
 * drawer items and read list rows, idling the main looper after each step so the screen is up to
 * date.
 */
package com.belrofen.sport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belrofen.sport.ui.MainActivity;

import java.net.InetAddress;
import java.time.Duration;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The app against a MockWebServer where base_url points; requests run at once, not on io threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
  private final MockWebServer server = new MockWebServer();
  /**
   * Single quotes become double quotes before the body is sent, so the JSON can be written without
   * escapes.
   */
  protected String categories = "{'list':[{'name':'足球','name_en':'Football','tag':'football'},"
      + "{'name':'篮球','name_en':'Basketball','tag':'basketball'},{'name':'直播','name_en':'Live','tag':'live'}],"
      + "'live':[{'league':'NBA','name':'NBA'},{'league':'EPL','name':'Premier League'}]}";

  /** The data answering a request, JSON with ' for "; null fails it. */
  protected String answer(String endpoint, HttpUrl url) {
    return "{'list':[]}";
  }

  @Before public void startServer() throws Exception {
    // subscribeOn(io) then runs inline, so only the hop to the main thread is left for idle() to
    // run.
    RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    server.setDispatcher(new Dispatcher() {
      @Override public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        // Dispatch uses only the last path segment, so the query string and earlier path parts do
        // not matter.
        String endpoint = url.pathSegments().get(url.pathSize() - 1);
        String data = endpoint.equals("GetCategoryLive") ? categories : answer(endpoint, url);
        // A null answer sends HTTP 500, which Retrofit delivers to the subscriber's onError.
        return data == null ? new MockResponse().setResponseCode(500)
            : new MockResponse().setBody(("{'data':" + data + "}").replace('\'', '"'));
      }
    });
    HttpUrl base = HttpUrl.get(RuntimeEnvironment.getApplication().getString(R.string.base_url));
    // Binding at base_url's host and port lets the app's unchanged client reach the server; that
    // port must be free.
    server.start(InetAddress.getByName(base.host()), base.port());
  }

  @After public void stopServer() throws Exception {
    server.shutdown();
    // Resetting after shutdown gives later tests the real io scheduler back.
    RxJavaHooks.reset();
  }

  protected static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  protected static MainActivity start() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle();
    return activity;
  }

  protected static void choose(MainActivity activity, int id) {
    ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    idle();
  }

  protected static Fragment screen(MainActivity activity) {
    return activity.getFragmentManager().findFragmentById(R.id.fragent_content);
  }

  /** The screen's list; on the live screen the first tab's. */
  protected static RecyclerView list(MainActivity activity) {
    return activity.findViewById(R.id.receiverview);
  }

  /** The text of view textId in the row at position, null where none is laid out. */
  protected static String row(RecyclerView list, int position, int textId) {
    // Null when that position is off screen or not yet laid out.
    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
    return holder == null ? null : ((TextView) holder.itemView.findViewById(textId)).getText().toString();
  }

  protected static void scrollToEnd(RecyclerView list) {
    // Idling 5 s of looper time lets the smooth scroll finish and the list settle to idle, which
    // is when cover paging is checked.
    list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
  }
}
