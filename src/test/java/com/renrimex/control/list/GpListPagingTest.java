/*
 * Drives a list adapter through GpListView with scripted page sizes, then checks which page
 * indexes were asked for, how many rows result and which footer view shows. PagedAdapter answers
 * from inside loadData at once, so each refresh or draw of the last row settles before the next
 * step. Its requested list is what the assertions read. Each test builds a new activity and list
 * after the shared server is started and the app's static state is reset.
 */
package com.renrimex.control.list;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The paging every list screen rests on: pages are asked for as the last rows are drawn, an empty
 * page ends paging with "no more", a failed page offers a retry of the same page, and a row's
 * command button reaches the screen's onCmd.
 */
@RunWith(RobolectricTestRunner.class)
public class GpListPagingTest {

    /**
     * A minimal row: a TextView is added inside the base item's content container so that
     * updateData has a place to show the string.
     */
    static class Row extends GpMiscListViewItem<String> {
        TextView text;

        Row(Context context) {
            super(context, null);
            text = new TextView(context);
            ((android.view.ViewGroup) findViewById(R.id.content_container)).addView(text);
        }

        @Override
        protected void updateData(String data, int position) {
            text.setText(data);
        }
    }

    /** Serves pages of the given sizes; a size below 0 is a failed page. */
    static class PagedAdapter extends GpMiscListViewAdapter<String> {
        final List<Integer> requested = new ArrayList<>();
        /**
         * Picked by how many requests have come so far, not by page index, so a retried page takes
         * the next size: with 20, -1, 3 the retry of page 2 gets 3 rows.
         */
        final int[] sizes;
        boolean editable;
        /** The next request gets no reply, as if it were still on its way. */
        boolean holdNext;

        PagedAdapter(int... sizes) {
            this.sizes = sizes;
        }

        @Override
        protected GpMiscListViewItem<String> createView(String item) {
            return new Row(listView.getContext());
        }

        @Override
        protected boolean isEditable(String item) {
            return editable;
        }

        @Override
        protected String[] getCommands(String item) {
            return new String[]{"作废"};
        }

        @Override
        protected void loadData(int pageIndex) {
            requested.add(pageIndex);
            // A held request is still added to requested, so it uses up one entry of sizes though
            // nothing is served for it.
            if (holdNext) {
                holdNext = false;
                return;
            }
            int size = sizes[requested.size() - 1];
            if (size < 0) {
                onLoadError("网络异常，请检查网络");
                return;
            }
            List<String> page = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                // Labels continue from the rows already held: the first page is row 0 to row 19,
                // and a second starts at row 20.
                page.add("row " + (getCount() + i));
            }
            onLoadData(pageIndex, page);
        }
    }

    private GpListView list;

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new GpListView(activity, null);
    }

    /**
     * Asks the adapter for its last position's view, standing in for the list drawing that row.
     */
    private void drawLastRow(PagedAdapter adapter) {
        adapter.getView(adapter.getCount() - 1, null, list.getListView());
    }

    @Test
    public void anEmptyPageEndsPagingWithNoMore() {
        // Trace: refresh serves page 1 with 20 rows, the first draw asks page 2 for 5 (25 rows),
        // the second asks page 3 and gets none, and the third asks nothing more.
        PagedAdapter adapter = new PagedAdapter(20, 5, 0);
        list.setAdapter(adapter);
        list.refresh();
        drawLastRow(adapter);
        drawLastRow(adapter);
        drawLastRow(adapter);

        assertEquals(Arrays.asList(1, 2, 3), adapter.requested);
        assertEquals(25, adapter.getCount());
        assertEquals(View.VISIBLE, list.footerView.findViewById(R.id.view_no_more).getVisibility());
    }

    @Test
    public void noPageIsAskedForWhileTheFirstReloads() {
        // Page 2 is served, then the held refresh of page 1 stays unanswered, so the following
        // draw of the last row must not add a request.
        PagedAdapter adapter = new PagedAdapter(20, 20, 20, 20);
        list.setAdapter(adapter);
        list.refresh();
        drawLastRow(adapter);
        adapter.holdNext = true;
        list.refresh();
        drawLastRow(adapter);

        assertEquals(Arrays.asList(1, 2, 1), adapter.requested);
    }

    @Test
    public void aFailedPageIsRetriedFromTheFooter() {
        // The second request fails and shows the error view; the retry asks page 2 again and gets
        // 3 rows by the count-based lookup, so 20 + 3 = 23.
        PagedAdapter adapter = new PagedAdapter(20, -1, 3);
        list.setAdapter(adapter);
        list.refresh();
        drawLastRow(adapter);
        assertEquals(View.VISIBLE, list.footerView.findViewById(R.id.view_error).getVisibility());

        list.footerView.findViewById(R.id.btn_retry).performClick();

        assertEquals(Arrays.asList(1, 2, 2), adapter.requested);
        assertEquals(23, adapter.getCount());
    }

    @Test
    public void aRowCommandReachesTheScreen() {
        // Two rows then an empty page; editable makes each row show the command from getCommands.
        PagedAdapter adapter = new PagedAdapter(2, 0);
        adapter.editable = true;
        final List<String> voided = new ArrayList<>();
        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<String>() {
            @Override
            public void onClick(String item) {
            }

            @Override
            public void onLongClick(String item) {
            }

            @Override
            public void onCmd(int cmd, String item) {
                voided.add(cmd + ":" + item);
            }

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadEnd(boolean error) {
            }
        });
        list.setAdapter(adapter);
        list.refresh();
        // Position 1 holds "row 1", so clicking the first button must arrive as command index 0
        // for that item.
        View row = adapter.getView(1, null, list.getListView());
        LinearLayout buttons = (LinearLayout) row.findViewById(R.id.cmd_button_container);
        assertEquals("作废", ((Button) buttons.getChildAt(0)).getText().toString());

        buttons.getChildAt(0).performClick();

        assertEquals(Arrays.asList("0:row 1"), voided);
    }
}
