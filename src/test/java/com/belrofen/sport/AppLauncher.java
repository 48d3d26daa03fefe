/*
 * A Robolectric test that starts the app as the launcher would and prints what the screen shows,
 * for looking at the app against a running server. It finds the launch activity through the
 * package manager and waits for the list to fill. If the category property is set, it chooses that
 * drawer item and waits again. Then it prints the toolbar title, the drawer entries, the tabs and
 * the text of each visible row.
 */
package com.belrofen.sport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: runs the launcher activity against base_url, prints its screen after drawer item -Dcategory=N if given. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
  @Test public void start() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    // The activity is looked up rather than named, so the test follows whichever activity the
    // manifest marks as the launcher.
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity activity = Robolectric.buildActivity(
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    waitForRows(activity);
    String category = System.getProperty("category");
    if (category != null) {
      // The property is the menu item's id as an integer; anything that is not a number throws
      // NumberFormatException and fails the run.
      menu.performIdentifierAction(Integer.parseInt(category), 0);
      waitForRows(activity);
    }
    System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    for (int i = 0; i < menu.size(); i++) {
      System.out.println("Drawer: " + menu.getItem(i).getTitle() + (menu.getItem(i).isVisible() ? "" : " (hidden)"));
    }
    TabLayout tabs = activity.findViewById(R.id.tabs);
    // Screens without tabs or a list give null views, and the loop conditions skip them.
    for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) {
      System.out.println("Tab: " + tabs.getTabAt(i).getText());
    }
    RecyclerView list = activity.findViewById(R.id.receiverview);
    for (int i = 0; list != null && i < list.getChildCount(); i++) {
      System.out.println("Row:" + texts(list.getChildAt(i)));
    }
  }

  /** Lets the main thread take the answers, up to 10 s, until the list has rows. */
  private static void waitForRows(Activity activity) throws InterruptedException {
    // 100 rounds with 100 ms sleeps give about 10 s; on timeout it returns quietly, and the prints
    // show whatever is on screen.
    for (int i = 0; i < 100; i++) {
      // Idling runs the work posted to the main thread, such as results observed on the main
      // thread.
      shadowOf(Looper.getMainLooper()).idle();
      RecyclerView list = activity.findViewById(R.id.receiverview);
      if (list != null && list.getChildCount() > 0) {
        return;
      }
      Thread.sleep(100);
    }
  }

  private static String texts(View view) {
    // Walks the tree depth first: a TextView gives its own text, a group joins its children's
    // text, and any other view gives nothing. A row with a caption and an image gives " |
    // caption".
    if (view instanceof TextView) {
      return " | " + ((TextView) view).getText();
    }
    StringBuilder text = new StringBuilder();
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      text.append(texts(((ViewGroup) view).getChildAt(i)));
    }
    return text.toString();
  }
}
