/*
 * Drives the same load-more footer as LoadMoreOptions, but decides whether more records remain by
 * comparing the shown count with the total rather than by page size. The footer views are looked
 * up in the hosting activity once. Callers then toggle the progress bar, set the footer text and
 * button, and scroll to a computed row after a short delay.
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

/*
    This class implements the Load More Options without depending on the limit
*/
public class LoadMoreOptionsNonLimitDependent {

    View eis_loadMoreLayout;
    ProgressBar eis_loadMoreProgressBar;
    View eis_loadMoreBtnMsgLayout;

    Button eis_btnLoadMore;
    TextView eis_tvOutOfTotalMsg;

    Context context;
    int count = 0;

    /**
     * Requires an Activity context whose layout already contains the eis_ footer views; each is
     * looked up once here.
     */
    public LoadMoreOptionsNonLimitDependent(Context context) {

        this.context = context;
        Activity activity = ((Activity)context);

        eis_loadMoreLayout = activity.findViewById(R.id.eis_loadMoreLayout);
        eis_loadMoreProgressBar = activity.findViewById(R.id.eis_loadMoreProgressBar);
        eis_loadMoreBtnMsgLayout = activity.findViewById(R.id.eis_loadMoreBtnMsgLayout);
        eis_btnLoadMore = activity.findViewById(R.id.eis_btnLoadMore);
        eis_tvOutOfTotalMsg = activity.findViewById(R.id.eis_tvOutOfTotalMsg);
    }

    /**
     * While loading, the progress bar replaces the button-and-message area; false restores them.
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
     * Unlike LoadMoreOptions, only the outer footer is toggled, and the button-and-message area
     * keeps its own visibility.
     */
    public void showLoadMoreLayout(boolean status){

        if(status){
            eis_loadMoreLayout.setVisibility(View.VISIBLE);
        } else {
            eis_loadMoreLayout.setVisibility(View.GONE);
        }
    }

    /*
        Shows the load more button while fewer records than the total are shown,
        and writes the footer message as "1-n" or "1-n of total".
    */
    public void setFooterMsgLimit(int recordsShown, int totalRecords){

        StringBuilder builder = new StringBuilder();

        // For example, 20 of 57 shown keeps the button and 57 of 57 hides it. A zero total also
        // hides it, since no count is below zero.
        if( recordsShown < totalRecords ){
            eis_btnLoadMore.setVisibility(View.VISIBLE);
        } else {
            eis_btnLoadMore.setVisibility(View.INVISIBLE);
        }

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

    public void setScrollToPosition(int recordsShown, int totalRecords, final RecyclerView recyclerView){

        int tempTotalRecords = totalRecords;

        // The index to scroll to is the total minus recordsShown, e.g. 35 and 15 give 20. If
        // recordsShown is larger than the total, the index would be negative, so it is raised to
        // 0.
        int totalRecordsInDB = tempTotalRecords - recordsShown;

        if(totalRecordsInDB < 0)
            totalRecordsInDB = 0;

        final int finalCount = totalRecordsInDB;

        // Posted 50 ms later on this thread's looper, so the scroll happens after the current
        // work, such as laying out new rows. The Handler needs a thread with a Looper.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(finalCount);
            }
        }, 50);

    }
}
