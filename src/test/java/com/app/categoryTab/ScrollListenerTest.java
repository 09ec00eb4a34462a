/*
 * Drives ScrollListener over a RecyclerView of fixed-height rows laid out by hand, and checks when
 * onLoadMore fires. showRows installs an adapter whose item count reads the rows field, showFrom
 * lays the list out again starting at a given row, and listener records each load as "page/count"
 * for the tests to compare. The tests call onScrolled directly, so showRows has to run before
 * showFrom, and the listener sees only the positions set by the last layout.
 */
package com.app.categoryTab;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScrollListenerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final RecyclerView list = new RecyclerView(context);
    private final LinearLayoutManager layout = new LinearLayoutManager(context);
    /**
     * Read by the adapter's getItemCount, so changing it and then calling showFrom grows the list.
     */
    private int rows = 20;

    /** Rows 100 px high in a 500 px list: five are visible, from first on. */
    private void showFrom(int first) {
        // Notifies first so that a new rows value reaches the layout manager before it scrolls and
        // lays out.
        list.getAdapter().notifyDataSetChanged();
        layout.scrollToPositionWithOffset(first, 0);
        // An exact 100 x 500 px measure and layout places the rows now, so the last visible
        // position is first + 4.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 500);
    }

    /** Rows of 100 px, as many as rows says, none of them a footer. */
    private void showRows() {
        list.setLayoutManager(layout);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return rows;
            }
        });
    }

    /** A listener that notes each load as "page/count"; footerViewType -1 is no footer. */
    private static ScrollListener listener(LinearLayoutManager layout, int footerViewType, List<String> loads) {
        return new ScrollListener(layout) {
            @Override
            public void onLoadMore(int pageIndex, int totalItemsCount) {
                loads.add(pageIndex + "/" + totalItemsCount);
            }

            @Override
            public int getFooterViewType(int defaultNoFooterViewType) {
                return footerViewType;
            }
        };
    }

    @Test
    public void loadsMoreWhenTheLastRowShowsAndOncePerGrowth() {
        showRows();
        List<String> loads = new ArrayList<>();
        ScrollListener listener = listener(layout, -1, loads);

        showFrom(14);
        // From row 14, rows 14–18 are visible; row 19, the last of 20, is off screen, so no load
        // is expected.
        assertEquals(18, layout.findLastVisibleItemPosition());
        listener.onScrolled(list, 0, 30);
        assertEquals(Arrays.asList(), loads);

        // From row 15, the last row, 19, is visible: two scrolls down give a single load of page 1
        // at 20 rows, and the upward scroll (dy -30) adds none.
        showFrom(15);
        listener.onScrolled(list, 0, 30);
        listener.onScrolled(list, 0, 30);
        listener.onScrolled(list, 0, -30);
        assertEquals(Arrays.asList("1/20"), loads);

        // Growing to 40 rows and showing the last one is expected to load page 2 at 40 rows.
        rows = 40;
        showFrom(35);
        listener.onScrolled(list, 0, 30);
        assertEquals(Arrays.asList("1/20", "2/40"), loads);
    }

    @Test
    public void withAFooterTypeALoadThatAddedNothingIsAskedForAgain() {
        showRows();
        List<String> loads = new ArrayList<>();
        ScrollListener listener = listener(layout, 99, loads);  // the footer row is gone, as after a failed load
        showFrom(15);
        listener.onScrolled(list, 0, 30);
        listener.onScrolled(list, 0, 30);
        // Both scrolls report 1/20: with a footer type given and no footer row present, the load
        // that added nothing is asked for again rather than treated as done.
        assertEquals(Arrays.asList("1/20", "1/20"), loads);
    }
}
