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
    private int rows = 20;

    /** Rows 100 px high in a 500 px list: five are visible, from first on. */
    private void showFrom(int first) {
        list.getAdapter().notifyDataSetChanged();
        layout.scrollToPositionWithOffset(first, 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 500);
    }

    @Test
    public void loadsMoreWhenTheLastRowShowsAndOncePerGrowth() {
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
        List<String> loads = new ArrayList<>();
        ScrollListener listener = new ScrollListener(layout) {
            @Override
            public void onLoadMore(int pageIndex, int totalItemsCount) {
                loads.add(pageIndex + "/" + totalItemsCount);
            }

            @Override
            public int getFooterViewType(int defaultNoFooterViewType) {
                return defaultNoFooterViewType;
            }
        };

        showFrom(14);
        assertEquals(18, layout.findLastVisibleItemPosition());
        listener.onScrolled(list, 0, 30);
        assertEquals(Arrays.asList(), loads);

        showFrom(15);
        listener.onScrolled(list, 0, 30);
        listener.onScrolled(list, 0, 30);
        listener.onScrolled(list, 0, -30);
        assertEquals(Arrays.asList("1/20"), loads);

        rows = 40;
        showFrom(35);
        listener.onScrolled(list, 0, 30);
        assertEquals(Arrays.asList("1/20", "2/40"), loads);
    }
}
