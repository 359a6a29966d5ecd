/*
 * Shows a list of store items issued under the logged-in role, fetched as JSON from a REST
 * endpoint that is built from the login role and sent with the login access token. onCreate wires
 * the views and starts the first load, and each pull-to-refresh starts a new background task. The
 * task shows the spinner, performs the HTTP GET off the main thread, then back on the main thread
 * hides the spinner and either shows a failure toast or installs a new adapter built from the
 * parsed records.
 */
package net.selsavan.eisdigital.library.act;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.library.dto.IssueRecordDto;

import java.util.List;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;

public class StoreActivity extends AppCompatActivity {
    Context context;
    SwipeRefreshLayout refreshLayoutStore;
    RecyclerView rvStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        // Enables the up arrow, whose click is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initComponent();

        refreshLayoutStore.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe gesture has already turned the spinner on by the time this listener
                // runs, so a reload starts here only while it is still showing.
                if (refreshLayoutStore.isRefreshing()) {
                    loadStoreList();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button, but the call still falls through to super and
        // returns its result.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    private void initComponent() {
        // Must be set before the layout manager is created and before loadStoreList runs, because
        // the task's toasts use this context.
        context = this;

        refreshLayoutStore = (SwipeRefreshLayout) findViewById(R.id.refreshLayoutStore);
        rvStore = (RecyclerView) findViewById(R.id.rvStore);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvStore.setLayoutManager(layoutManager);

        // The first load happens here, so the list fills on creation without needing a swipe.
        loadStoreList();
    }

    private void loadStoreList() {
        // A fresh task is created for every load because an AsyncTask instance can be executed
        // only once.
        LoadStoreAsyncTask task = new LoadStoreAsyncTask();
        task.execute();
    }

    class LoadStoreAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            refreshLayoutStore.setRefreshing(true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // The role is lowercased into the path, so a role of ADMIN requests EISC_URL +
            // "/rest/admin/storeIssuedItems".
            String response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/storeIssuedItems", "GET", null, LoginActivity.EISC_ACCESS_TOKEN);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // The spinner is cleared before the response is handled, so it stops whether the load
            // failed or succeeded.
            refreshLayoutStore.setRefreshing(false);
            getStoreSuccessHandler(response);
        }

        private void getStoreSuccessHandler(String jsonResponse) {
            // The same failure toast appears for an error or failed response and for JSON that
            // parses to null. An empty list still installs an adapter, which clears the old rows.
            if (HttpUtil.hasError(jsonResponse) || HttpUtil.isFailed(jsonResponse)) {
                Toast.makeText(context, "Failed to find issued store items", Toast.LENGTH_LONG).show();
            } else {
                List<IssueRecordDto> storeItems = JsonUtil.jsonToList(jsonResponse, IssueRecordDto.class);
                if (storeItems == null) {
                    Toast.makeText(context, "Failed to find issued store items", Toast.LENGTH_LONG).show();
                } else {
                    // Each successful load replaces the whole adapter instead of updating the
                    // existing one.
                    StoreItemAdapter itemAdapter = new StoreItemAdapter(storeItems);
                    rvStore.setAdapter(itemAdapter);
                }
            }
        }

        class StoreItemAdapter extends RecyclerView.Adapter<StoreItemAdapter.StoreItemVH> {
            List<IssueRecordDto> issueRecordDtos;

            public StoreItemAdapter(List<IssueRecordDto> issueRecordDtos) {
                this.issueRecordDtos = issueRecordDtos;
            }

            @Override
            public StoreItemVH onCreateViewHolder(ViewGroup viewGroup, int i) {
                View viewItem = getLayoutInflater().inflate(R.layout.layout_store_item_row, viewGroup, false);
                return new StoreItemVH(viewItem);
            }

            @Override
            public void onBindViewHolder(StoreItemVH storeItemVH, int i) {
                IssueRecordDto issueRecordDto = issueRecordDtos.get(i);
                // Shows the item name followed by its item code in parentheses, for example "Pen
                // (P01)".
                storeItemVH.tvName.setText(
                        issueRecordDto.getItem().getName()
                                + " (" + issueRecordDto.getItem().getItemCode() + ")"
                );
                storeItemVH.tvIssuedDate.setText(issueRecordDto.getIssueDate());
            }

            @Override
            public int getItemCount() {
                return issueRecordDtos.size();
            }

            class StoreItemVH extends RecyclerView.ViewHolder {
                TextView tvName, tvIssuedDate;

                public StoreItemVH(View itemView) {
                    super(itemView);

                    tvName = (TextView) itemView.findViewById(R.id.tvName);
                    tvIssuedDate = (TextView) itemView.findViewById(R.id.tvIssuedDate);

                }
            }
        }
    }
}
