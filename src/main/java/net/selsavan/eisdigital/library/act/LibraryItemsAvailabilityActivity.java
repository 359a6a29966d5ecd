/*
 * Searches the library's item availability and shows the results in a paged, swipe-to-refresh list
 * with a filter dialog. On start, FetchItemCategoriesAsyncTask loads the categories, puts a
 * placeholder category at index 0 and then opens the search dialog. A confirmed search stores the
 * free text, book name and category in fields, which FetchLibraryItemsAsyncTask then sends as
 * query parameters. The start field controls paging. When it is 0, prepareBookList replaces the
 * whole list and adapter. When it is not 0, the new page is appended to listDtos. A swipe resets
 * start and every filter, then fetches again.
 */
package net.selsavan.eisdigital.library.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.selsavan.library.dto.LibraryBookSearchDto;
import com.selsavan.library.hib.ItemCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.recycler.adapter.LibItemAvailabilityListAdapter;
import net.selsavan.eisdigital.recycler.adapter.LoadMoreOptions;
import net.selsavan.eisdigital.recycler.adapter.MyRecyclerPositionHandler;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.PhotoFullPopupWindow;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;
import net.selsavan.eisdigital.util.ValidationUtil;

public class LibraryItemsAvailabilityActivity extends AppCompatActivity {
	
	SwipeRefreshLayout libraryItemsAvailabilityListParentLayout;
	RecyclerView recyclerLibraryItemsAvailabilityList;
	AlertDialog searchDialog;
	
	LoadMoreOptions loadMoreOptions;
	CustomDialogWithMsg customDialogWithMsg;
	Context context;
	
	
	final String LOG_TAG = "LibItemsAvailability";
	
	/**
	 * Sentinel label for "no category chosen"; any ItemCategory whose name equals it is left out
	 * of the request.
	 */
	final String CAT_DEF_STR = "-- Select Category --";
	private List<ItemCategory> itemCategories;
	private ItemCategory selectedCategory;
	
	LibItemAvailabilityListAdapter adapter = null;
	List<LibraryBookSearchDto> listDtos = new ArrayList<>(0);
	
	/**
	 * Row offset for the next request. Zero means a fresh load, and any other value means
	 * load-more.
	 */
	private int start = 0;
	/**
	 * Page size, passed to the server and to LoadMoreOptions when it works out footer and scroll
	 * positions.
	 */
	private int noOfRows = 25;
	/**
	 * Filters persist between dialogs, so reopening the search shows the last values used.
	 */
	private String freeText = "";
	private String bookName = "";
	
	Menu menu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_library_items_availability);
		
		context = this;
		
		if( getSupportActionBar()!=null ) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		
		initComponents();
		
		// The category list must arrive before the search dialog can open, because
		// toggleSearchPopUp fills its spinner from itemCategories.
		new FetchItemCategoriesAsyncTask().execute();
	}
	
	private void initComponents() {
		customDialogWithMsg = new CustomDialogWithMsg(context, false);
		
		loadMoreOptions = new LoadMoreOptions(context);
		
		// Must run before the categories task finishes, since that task inserts this placeholder
		// object at index 0 of the spinner list.
		emptySelectedCategory();
		
		recyclerLibraryItemsAvailabilityList = (RecyclerView)findViewById(R.id.recyclerLibraryItemsAvailabilityList);
		recyclerLibraryItemsAvailabilityList.setLayoutManager(new LinearLayoutManager(context));
		
		libraryItemsAvailabilityListParentLayout = (SwipeRefreshLayout)findViewById(R.id.libraryItemsAvailabilityListParentLayout);
		libraryItemsAvailabilityListParentLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The fetch runs only if the layout reports it is still refreshing.
				if(libraryItemsAvailabilityListParentLayout.isRefreshing()) {
					taskWhileSwipe();
				}
			}
		});
	}
	
	/***********************************************************************
	 * Private Methods
	 **********************************************************************/

	private void emptySelectedCategory() {
		selectedCategory = new ItemCategory();
		selectedCategory.setCategory(CAT_DEF_STR);
	}
	
	private void taskWhileSwipe() {
		// Resetting start to 0 makes isLoadMore false, so the next result replaces the list and
		// adapter instead of appending.
		start = 0;
		listDtos = new ArrayList<>(0);

		freeText = "";
		emptySelectedCategory();
		bookName = "";
		
		new FetchLibraryItemsAsyncTask().execute();
	}
	
	private boolean isLoadMore() {
		return start!=0;
	}
	
	public void loadMoreData(View view) {
		loadMoreOptions.showLoadMoreProgress(true);
		
		// The next page starts after the rows already held. For example, with 25 rows loaded,
		// start becomes 25 and the server is asked for rows 25 to 49.
		start = listDtos.size();
		new FetchLibraryItemsAsyncTask().execute();
	}
	
	private void prepareBookList(List<LibraryBookSearchDto> dtoList) {
		if(isLoadMore()) {
			// The scroll target is computed from the row count before this page is appended.
			loadMoreOptions.setScrollToPosition(noOfRows, listDtos.size(), recyclerLibraryItemsAvailabilityList);
			listDtos.addAll(dtoList);
			recyclerLibraryItemsAvailabilityList.getAdapter().notifyDataSetChanged();
		}
		else {
			listDtos.removeAll(listDtos);
			// On a fresh load the parsed list itself becomes the backing list, and the adapter is
			// rebuilt around it.
			listDtos = dtoList;
			adapter = new LibItemAvailabilityListAdapter(context, listDtos);
			recyclerLibraryItemsAvailabilityList.setAdapter(adapter);
			
			adapter.notifyDataSetChanged();
			adapter.notifyItemInserted(listDtos.size());
			
			// When the last row is bound, the load-more footer appears. For example, with
			// totalRows 25 it appears at position 24.
			adapter.setMyRecyclerPositionHandler(new MyRecyclerPositionHandler() {
				@Override
				public void newRowAdded(int position, int totalRows) {
					loadMoreOptions.showLoadMoreLayout(position == (totalRows-1) );
				}
			});
			
		}
		
		// Updates the footer message from the page size and the total number of rows now held.
		loadMoreOptions.setFooterMsgLimit(noOfRows, listDtos.size(), 0);
	}
	
	/***********************************************************************
	 * Override Methods
	 **********************************************************************/

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.lib_item_availablity_menu, menu);
		this.menu = menu;
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.searchLibItem:
				toggleSearchPopUp();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/***********************************************************************
	 * Click Methods
	 **********************************************************************/

	public void toggleSearchPopUp() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		
		
		final View contentView = getLayoutInflater().inflate(R.layout.layout_lib_item_avail_search_popup, null);
		
		Spinner spCategories = (Spinner)contentView.findViewById(R.id.spCategories);
		EditText etBookName = (EditText)contentView.findViewById(R.id.etBookName);
		EditText etFreeText = (EditText)contentView.findViewById(R.id.etFreeText);
		
		etFreeText.setText(freeText);
		etBookName.setText(bookName);
		if(itemCategories==null) {
			itemCategories = new ArrayList<>(0);
			itemCategories.add(0, selectedCategory);
		}
		spCategories.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, itemCategories));
		// Restores the previous choice by matching category names. The placeholder, or a name not
		// found in the list, leaves or sets index 0.
		if(!selectedCategory.getCategory().equals(CAT_DEF_STR)) {
			for (int i = 0; i < itemCategories.size(); i++) {
				if (itemCategories.get(i).getCategory().equals(selectedCategory.getCategory())) {
					spCategories.setSelection(i);
					break;
				}
			}
		}
		else {
			spCategories.setSelection(0);
		}
		
		dialog.setView(contentView);
		// Not cancelable, so the dialog closes only through its Search and Cancel buttons.
		dialog.setCancelable(false);
		
		dialog.setPositiveButton("Search", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// GET FREE TEXT, BOOK NAME AND Category
				EditText etFreeText = (EditText)contentView.findViewById(R.id.etFreeText);
				String newFreeText = etFreeText.getText().toString();
				
				// A filter containing a special symbol is marked with an error and no fetch
				// starts; empty fields skip the check.
				if(StringUtility.isNotEmpty(newFreeText) && ValidationUtil.isSpecialSymbolIn(newFreeText)) {
					etFreeText.setError("Special symbol not allowed");
					Toast.makeText(LibraryItemsAvailabilityActivity.this, "Special symbol not allowed", Toast.LENGTH_SHORT).show();
					return;
				}
				else {
					etFreeText.setError(null);
				}
				
				EditText etBookName = (EditText)contentView.findViewById(R.id.etBookName);
				String newBookName = etBookName.getText().toString();
				
				if(StringUtility.isNotEmpty(newBookName) && ValidationUtil.isSpecialSymbolIn(newBookName)) {
					etBookName.setError("Special symbol not allowed");
					Toast.makeText(LibraryItemsAvailabilityActivity.this, "Special symbol not allowed", Toast.LENGTH_SHORT).show();
					return;
				}
				else {
					etBookName.setError(null);
				}
				
				Spinner spCategories = (Spinner)contentView.findViewById(R.id.spCategories);
				freeText = newFreeText;
				bookName = newBookName;
				// Choosing the placeholder at index 0 means the request sends no categoryIds.
				selectedCategory = (ItemCategory)spCategories.getSelectedItem();
				
				searchDialog.dismiss();
				
				start = 0;
				new FetchLibraryItemsAsyncTask().execute();
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				searchDialog.dismiss();
			}
		});
		
		searchDialog = dialog.create();
		searchDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				// The colors are set in onShow because AlertDialog gives back its buttons only
				// once the dialog is shown.
				searchDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
				searchDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
			}
		});
		searchDialog.setCanceledOnTouchOutside(false);
		searchDialog.show();
	}
	
	public void showImagePopupWindow(View view) {
		// Rows store the cover image path as a view tag keyed by the ivCoverImage id. An empty
		// path opens no popup.
		String imagePath = (String)view.getTag(R.id.ivCoverImage);
		
		if(StringUtility.isNotEmpty(imagePath)) {
			new PhotoFullPopupWindow(context, view, imagePath, null);
		}
	}
	
	/***********************************************************************
	 * Async Classes
	 **********************************************************************/

	public class FetchLibraryItemsAsyncTask extends AsyncTask<Void, Void, String> {
		
		@Override
		protected void onPreExecute() {
			// A load-more shows the footer's progress indicator, and a fresh load shows the swipe
			// spinner instead.
			if( isLoadMore() ) {
				loadMoreOptions.showLoadMoreProgress(true);
			}
			else {
				libraryItemsAvailabilityListParentLayout.setRefreshing(true);
			}
		}
		
		@Override
		protected String doInBackground(Void... params) {
			Map<String, Object> paramMap = new HashMap<>();
			
			// Paging values are always sent, while each filter is added only when it is set.
			paramMap.put("start", start);
			paramMap.put("noOfRows", noOfRows);
			
			if(StringUtility.isNotEmpty(freeText)) {
				paramMap.put("freeText", freeText);
			}
			if(StringUtility.isNotEmpty(bookName)) {
				paramMap.put("bookName", bookName);
			}
			if(selectedCategory!=null && !selectedCategory.getCategory().equals(CAT_DEF_STR)) {
				// The category id is sent as a string under the key categoryIds.
				paramMap.put("categoryIds", selectedCategory.getItemcategoryId()+"");
			}
			
			String url = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getLibraryItemsAvailability";
			String accessToken = LoginActivity.EISC_ACCESS_TOKEN;
			
			return HttpUtil.send(url, "get", paramMap, accessToken);
		}
		
		@Override
		protected void onPostExecute(String result) {
			try {
				if(!HttpUtil.hasError(result) && !StringUtility.isEmpty(result)) {
					List<LibraryBookSearchDto> dtoList = JsonUtil.jsonToList(result, LibraryBookSearchDto.class);
					
					// An empty page during load-more changes nothing; only a fresh load with no
					// results shows the "not available" view.
					if(dtoList!=null && dtoList.size()>0) {
						prepareBookList(dtoList);
					}
					else if(!isLoadMore()) {
						UtilityService.addRecordNotFoundView(context, recyclerLibraryItemsAvailabilityList, "Books not available.", "Books not available");
					}
				}
				else {
					if(isLoadMore()) {
						// On failure the raw result is shown, as a dialog during load-more or
						// inside the list area on a fresh load.
						customDialogWithMsg.showDialogMessage(result, "Sorry! Having trouble finding more Books", false);
					}
					else {
						UtilityService.addRecordNotFoundView(context, recyclerLibraryItemsAvailabilityList, result, "Sorry! Having trouble finding Books");
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				Log.e(LOG_TAG, "Unable to load Assigned tests: "+e);
				
				if(isLoadMore()) {
					customDialogWithMsg.showDialogMessage("Failed to load more", "ERROR: "+e.getMessage(), false);
				}
				else {
					UtilityService.addRecordNotFoundView(context, recyclerLibraryItemsAvailabilityList, "Unable to load data, please try again.\n ERROR: " + e.getMessage(), "Sorry! Having trouble finding Books");
				}
			}
			// Runs after success, failure and exceptions alike, so no spinner or footer is left
			// showing.
			libraryItemsAvailabilityListParentLayout.setRefreshing(false);
			loadMoreOptions.showLoadMoreProgress(false);
			loadMoreOptions.showLoadMoreLayout(false);
		}
	}
	
	public class FetchItemCategoriesAsyncTask extends AsyncTask<Void, Void, String> {
		
		@Override
		protected void onPreExecute() {
			// The loading dialog blocks the screen until the categories reply comes back, and
			// onPostExecute dismisses it first.
			customDialogWithMsg.showLoading("Loading...");
		}
		
		@Override
		protected String doInBackground(Void... params) {
			String url = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getItemsCategory";
			String accessToken = LoginActivity.EISC_ACCESS_TOKEN;
			
			return HttpUtil.send(url, "get", null, accessToken);
		}
		
		@Override
		protected void onPostExecute(String result) {
			customDialogWithMsg.dismiss();
			
			try {
				if(!HttpUtil.hasError(result) && !StringUtility.isEmpty(result)) {
					itemCategories = JsonUtil.jsonToList(result, ItemCategory.class);
					
					if(itemCategories==null)
						itemCategories = new ArrayList<>(0);
					
					// The placeholder object sits at index 0, so spinner selection 0 stands for
					// "no category".
					itemCategories.add(0, selectedCategory);
				}
				else {
					Log.e(LOG_TAG, "Unable to load Item Categories: "+result);
				}
				
				// The search dialog opens automatically once this task finishes, whether or not
				// categories were parsed.
				toggleSearchPopUp();
			}
			catch (Exception e) {
				Log.e(LOG_TAG, "Unable to load Item Categories: "+e);
			}
		}
	}
	
}
