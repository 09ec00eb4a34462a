/*
 * Launches MainActivity once, waits for the genre list to fill, and then prints the activity
 * title, each visible drawer entry and the text of the first rows to standard output. It asserts
 * nothing beyond that wait, so its use is the printed picture of the main screen.
 */
package com.app.start;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.AppTestBase;
import com.app.telreno.MainActivity;
import com.google.android.material.navigation.NavigationView;
import com.telreno.R;

import org.junit.Test;

/**
 * The start (README): the host's part only. Launches the app by its launcher activity against the
 * stand-in server and prints what the main screen shows. Not part of the test command.
 */
public class Launcher extends AppTestBase {

    @Test
    public void start() {
        MainActivity main = launch();
        RecyclerView list = main.findViewById(R.id.rv_list);
        waitUntil("the genre list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // RecyclerView creates child views only during layout, so the list is measured with
        // unspecified specs and laid out at 1080 by 1920 before getChildCount is read. At most
        // eight rows are printed.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        System.out.println("== " + main.getTitle());
        Menu menu = ((NavigationView) main.findViewById(R.id.navigationDrawerView)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            print(menu.getItem(i), "drawer: ");
        }
        for (int i = 0; i < Math.min(8, list.getChildCount()); i++) {
            StringBuilder row = new StringBuilder();
            texts(list.getChildAt(i), row);
            System.out.println("row " + i + ":" + row);
        }
    }

    /**
     * Hidden items are not printed, but their submenus are still walked, and each level is
     * indented two more spaces.
     */
    private static void print(MenuItem item, String indent) {
        if (item.isVisible()) {
            System.out.println(indent + item.getTitle());
        }
        if (item.hasSubMenu()) {
            for (int i = 0; i < item.getSubMenu().size(); i++) {
                print(item.getSubMenu().getItem(i), indent + "  ");
            }
        }
    }

    /**
     * Collects the text of visible TextViews depth first, each after a space. The visibility check
     * applies only to TextViews, so the children of a hidden layout are still read.
     */
    private static void texts(android.view.View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == android.view.View.VISIBLE) {
            out.append(' ').append(((TextView) view).getText());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
