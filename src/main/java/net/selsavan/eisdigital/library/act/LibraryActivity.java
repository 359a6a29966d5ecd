/*
 * Fetches the library items issued to the logged-in user and lists them in a swipe-to-refresh
 * RecyclerView. Both the first load and every swipe start a LoadLibraryAsyncTask. That task sends
 * an authenticated GET, parses the reply into IssueRecordDto objects and installs a new
 * LibraryItemAdapter. The adapter binds each record's name, code, dates and any penalty into one
 * row. The activity keeps the context and views in fields because the inner task and adapter use
 * them after onCreate returns.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.library.dto.IssueRecordDto;

import java.util.List;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;

public class LibraryActivity extends AppCompatActivity {
	Context context;
	SwipeRefreshLayout refreshLayoutLibrary;
	RecyclerView rvLibrary;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_library);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		initComponent();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
	
	/** **********************************************************************
	 * PRIVATE    METHODS
	 * **********************************************************************/
	
	private void initComponent() {
		// Set context before anything else, because the layout manager below and the task's Toast
		// calls read it.
		context = this;
		
		refreshLayoutLibrary = (SwipeRefreshLayout) findViewById(R.id.refreshLayoutLibrary);
		rvLibrary = (RecyclerView) findViewById(R.id.rvLibrary);
		
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		rvLibrary.setLayoutManager(layoutManager);
		
		// The first load starts before the refresh listener is attached, so an empty list never
		// waits for a swipe.
		loadLibraryList();
		
		refreshLayoutLibrary.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadLibraryList();
			}
		});
	}
	
	private void loadLibraryList() {
		new LoadLibraryAsyncTask().execute();
	}
	
	
	/**********************************************************************
	 * ASYNC TASKS
	 **********************************************************************/
	
	class LoadLibraryAsyncTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			// The refresh spinner stays on from here until onPostExecute turns it off, for both
			// the first load and a swipe.
			refreshLayoutLibrary.setRefreshing(true);
		}
		
		@Override
		protected String doInBackground(Void... voids) {
			// The endpoint path holds the logged-in role in lower case, so the same task works for
			// every role that LoginActivity sets.
			String url = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/libIssuedItems";
			String accessToken = LoginActivity.EISC_ACCESS_TOKEN;
			
			return HttpUtil.send(url, "GET", null, accessToken);
		}
		
		@Override
		protected void onPostExecute(String result) {
			refreshLayoutLibrary.setRefreshing(false);
			// Runs on the UI thread, so the handler may touch the RecyclerView and show Toasts
			// directly.
			getLibrarySuccessHandler(result);
		}
		
		/**********************************************************************
		 * PRIVATE    METHODS
		 **********************************************************************/
		
		private void getLibrarySuccessHandler(String response) {
			// A response counts as usable only when both hasError and isFailed return false; any
			// other case ends in the same failure Toast.
			if (!HttpUtil.hasError(response) && !HttpUtil.isFailed(response)) {
				List<IssueRecordDto> issueRecordDtos = JsonUtil.jsonToList(response, IssueRecordDto.class);
				
				if (issueRecordDtos == null) {
					Toast.makeText(context, "Failed to find issued library items", Toast.LENGTH_LONG).show();
					return;
				}
				
				// Each successful load builds a fresh adapter, which replaces the previous list in
				// full instead of merging into it.
				LibraryItemAdapter adapter = new LibraryItemAdapter(issueRecordDtos);
				rvLibrary.setAdapter(adapter);
			}
			else {
				Toast.makeText(context, "Failed to find issued library items", Toast.LENGTH_LONG).show();
			}
		}
		
		/**********************************************************************
		 * ADAPTER
		 **********************************************************************/
		
		class LibraryItemAdapter extends
				RecyclerView.Adapter<LibraryItemAdapter.LibraryItemVH> {
			
			List<IssueRecordDto> issueRecordDtos;
			
			public LibraryItemAdapter(
					List<IssueRecordDto> issueRecordDtos) {
				this.issueRecordDtos = issueRecordDtos;
			}
			
			@Override
			public LibraryItemVH onCreateViewHolder(ViewGroup parent,
					int viewType) {
				// Inflating with attachToRoot false lets the RecyclerView add the row itself.
				View view = getLayoutInflater().inflate(R.layout.layout_library_item_row, parent, false);
				
				return new LibraryItemVH(view);
			}
			
			@Override
			public void onBindViewHolder(LibraryItemVH holder,
					int position) {
				IssueRecordDto dto = issueRecordDtos.get(position);
				
				// Shows the item as "name (code)".
				holder.tvName.setText(dto.getItem().getName() + " (" + dto.getItem().getItemCode() + ")");
				
				holder.tvIssuedDate.setText(dto.getIssueDate());
				holder.tvERD.setText(dto.getExpectedReturnDate());
				// A return date is shown only when StringUtility reports it non-empty; otherwise
				// the row shows "N/A".
				holder.tvARD.setText(StringUtility.isNotEmpty(dto.getReturnDate()) ? dto.getReturnDate() : "N/A");
				
				// The penalty TextView's parent LinearLayout, which likely also holds its label,
				// is shown or hidden as one unit.
				LinearLayout tvPenaltyParent = (LinearLayout) holder.tvPenalty.getParent();
				// has penalty
				if (dto.getLibraryissue().getPenalityAmount() != null) {
					// Amounts below 1 are hidden. For example, 0.4 is hidden, while 2.6 is shown
					// as "3" because Math.round rounds to the nearest whole number.
					if (dto.getLibraryissue().getPenalityAmount() < 1) {
						tvPenaltyParent.setVisibility(View.GONE);
					}
					else {
						tvPenaltyParent.setVisibility(View.VISIBLE);
						holder.tvPenalty.setText(Math.round(dto.getLibraryissue().getPenalityAmount()) + "");
					}
				}
				else {
					// Rows are recycled, so every branch must set visibility; otherwise a row
					// without a penalty could keep a VISIBLE state from an earlier record.
					tvPenaltyParent.setVisibility(View.GONE);
				}
			}
			
			@Override
			public int getItemCount() {
				return issueRecordDtos.size();
			}
			
			class LibraryItemVH extends RecyclerView.ViewHolder {
				/**
				 * The views are looked up once per holder and reused for every record bound to it.
				 */
				TextView tvName, tvIssuedDate, tvERD, tvARD, tvPenalty;
				
				public LibraryItemVH(View v) {
					super(v);

					tvName = (TextView) v.findViewById(R.id.tvName);
					tvIssuedDate = (TextView) v.findViewById(R.id.tvIssuedDate);
					tvERD = (TextView) v.findViewById(R.id.tvERD);
					tvARD = (TextView) v.findViewById(R.id.tvARD);
					tvPenalty = (TextView) v.findViewById(R.id.tvPenalty);
				}
			}
		}
	}
	
	
}
