/*
 * Drives a shared load-more footer for lists that load in pages of a fixed size. It looks up the
 * footer views in the hosting activity once, then lets callers switch between the progress bar and
 * the button-and-message area. It also sets the "1-n of total" text, showing the button only while
 * the last page came back full, and scrolls the list to the first row of the newest page.
 */
package net.selsavan.eisdigital.recycler.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.selsavan.eisdigital.R;

public class LoadMoreOptions{

    View eis_loadMoreLayout;
    ProgressBar eis_loadMoreProgressBar;
    View eis_loadMoreBtnMsgLayout;

    Button eis_btnLoadMore;
    TextView eis_tvOutOfTotalMsg;

    Context context;
    int count = 0;

    /**
     * The context must be an Activity whose current layout already holds the eis_ footer views,
     * since they are looked up here once and used by every later call.
     */
    public LoadMoreOptions(Context context) {

        this.context = context;
        Activity activity = ((Activity)context);

        eis_loadMoreLayout = activity.findViewById(R.id.eis_loadMoreLayout);
        eis_loadMoreProgressBar = activity.findViewById(R.id.eis_loadMoreProgressBar);
        eis_loadMoreBtnMsgLayout = activity.findViewById(R.id.eis_loadMoreBtnMsgLayout);
        eis_btnLoadMore = activity.findViewById(R.id.eis_btnLoadMore);
        eis_tvOutOfTotalMsg = activity.findViewById(R.id.eis_tvOutOfTotalMsg);
    }

    /**
     * True swaps the button-and-message area for the progress bar while a page loads; false swaps
     * them back.
     */
    public void showLoadMoreProgress(boolean status){

        if(status){
            eis_loadMoreProgressBar.setVisibility(View.VISIBLE);
            eis_loadMoreBtnMsgLayout.setVisibility(View.GONE);
        } else {
            eis_loadMoreProgressBar.setVisibility(View.GONE);
            eis_loadMoreBtnMsgLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides or shows the whole footer together with its button-and-message area.
     */
    public void showLoadMoreLayout(boolean status){

        if(status){
            eis_loadMoreLayout.setVisibility(View.VISIBLE);
            eis_loadMoreBtnMsgLayout.setVisibility(View.VISIBLE);
        } else {
            eis_loadMoreLayout.setVisibility(View.GONE);
            eis_loadMoreBtnMsgLayout.setVisibility(View.GONE);
        }
    }

    public void setFooterMsgLimit(int limit, int recordsShown, int totalRecords){

        StringBuilder builder = new StringBuilder();
        // A full last page suggests more records may exist. With limit 10, 20 shown keeps the
        // button and 23 shown hides it. The limit must not be zero.
        if( (recordsShown % limit) == 0 ){
            eis_btnLoadMore.setVisibility(View.VISIBLE);
        } else {
            eis_btnLoadMore.setVisibility(View.INVISIBLE);
        }

        // A zero total is treated as unknown, giving "1-20" instead of "1-20 of 57".
        if(totalRecords == 0){
            builder.append("1-");
            builder.append(recordsShown);
        } else {
            builder.append("1-");
            builder.append(recordsShown);
            builder.append(" of ");
            builder.append(totalRecords);
        }

        eis_tvOutOfTotalMsg.setText(builder.toString());
    }

    public void setScrollToPosition(int limit, int totalRecords, final RecyclerView recyclerView){

        int tempTotalRecords = totalRecords;

        // Size of the newest page. With limit 10, 23 rows give 3 and 30 rows give 10, so the
        // scroll lands on row 20 in both cases.
        int totalRecordsInDB = (tempTotalRecords % limit) != 0 ? (tempTotalRecords % limit) : limit;
        tempTotalRecords = tempTotalRecords - totalRecordsInDB;

        // With 0 rows the page size comes out as limit, which gives a negative index; it is raised
        // to 0.
        if(tempTotalRecords < 0){
            tempTotalRecords = 0;
        }

        final int finalCount = tempTotalRecords;

        // The scroll is posted 50 ms later on this thread's looper, so it runs after the current
        // work, such as laying out rows just added. The Handler needs a thread with a Looper.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(finalCount);
            }
        }, 50);
    }
}
