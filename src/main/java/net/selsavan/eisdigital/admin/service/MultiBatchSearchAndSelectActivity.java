/*
 * Shows the batch list received from GetBatchListAsyncTask with a search box and returns the
 * user's choice. The full list is kept in batchList. Each search query builds a new adapter over a
 * filtered sublist of the same Batch objects. Save gathers every batch with itemHolderStatus set
 * into the command's selected list. Both save and cancel finish with result code -1 and the
 * command as an extra.
 */
package net.selsavan.eisdigital.admin.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.selsavan.stud.command.StudentUploadCommand;
import com.selsavan.stud.hib.Batch;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.adapter.BatchListAdapter;
import net.selsavan.eisdigital.util.StringUtility;

public class MultiBatchSearchAndSelectActivity extends AppCompatActivity {
    /**
     * Replaced in initComponent by the list from the intent; it stays the full list and is the
     * source for both filtering and saving.
     */
    List<Batch> batchList = new ArrayList<>(0);
    Context context;
    StudentUploadCommand studentUploadCommand;
    SearchView searchView;
    Button btnSave, btnCancel;
    RecyclerView batchListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_batch_search_and_select);

        initComponent();

        prepareBatchList();
    }

    public void initComponent(){
        context = this;
        Bundle extras = getIntent().getExtras();
        // Assumes the intent carries both extras under these keys with the types
        // GetBatchListAsyncTask put there; getExtras returns null when an intent has no extras.
        batchList = (List<Batch>) extras.getSerializable("batchList");
        studentUploadCommand = (StudentUploadCommand) extras.getSerializable("studentUploadCommand");
        batchListView = (RecyclerView) findViewById(R.id.batchListView);
        batchListView.setLayoutManager(new LinearLayoutManager(context));
        btnSave = (Button) findViewById(R.id.btnSave);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        searchView = (SearchView) findViewById(R.id.searchView);

        searchView.setQueryHint("Search Batch");
        searchView.setIconifiedByDefault(false);
        // Clicking anywhere on the search view expands it for typing.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.setIconified(false);
            }
        });
        // Only swaps the search view's magnifier icon for the app's own image.
        ImageView searchClose = (ImageView)searchView.findViewById(R.id.search_mag_icon);
        searchClose.setImageResource(R.drawable.ic_searchicon_image);

        // Both a submitted query and every typed character refilter the list.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                filterTopics(s);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                filterTopics(s);
                return true;
            }
        });

        btnSave.setOnClickListener(new OnClickListner());
        btnCancel.setOnClickListener(new OnClickListner());
    }

    /**
     * Filtering is a case-insensitive substring match on the batch name, e.g. "sci" keeps "Science
     * A" and drops "Arts B". A keyword that StringUtility.isNotEmpty rejects restores the full
     * list. The sublist holds the same Batch objects, so a change the adapter makes to an item's
     * itemHolderStatus is kept when the filter changes.
     */
    public void filterTopics(String keyword){
        if(StringUtility.isNotEmpty(keyword)){
            List<Batch> batchList = new ArrayList<>(0);
            for(Batch batch : this.batchList){
                if(batch.getBatchName().toLowerCase().contains(keyword.toLowerCase())){
                    batchList.add(batch);
                }
            }
            BatchListAdapter batchListAdapter = new BatchListAdapter(context, batchList);
            batchListView.setAdapter(batchListAdapter);
        }else{
            prepareBatchList();
        }
    }
    public void prepareBatchList() {
        BatchListAdapter batchListAdapter = new BatchListAdapter(context, batchList);
        batchListView.setAdapter(batchListAdapter);
    }

    /**
     * Walks the full batchList rather than what is on screen, so batches hidden by the current
     * search keep their marked state. The result replaces, rather than extends, the command's
     * earlier selection.
     */
    public void saveSelectedBatch(){
        List<Batch> sBaatchList = new ArrayList<>(0);
        for(Batch batch : batchList){
            if(batch.isItemHolderStatus()){
                sBaatchList.add(batch);
            }
        }

        studentUploadCommand.setSelectedBatchList(sBaatchList);

        openUploadActivity();
    }

    public void openUploadActivity(){
        Intent intent = new Intent();
        intent.putExtra("studentUploadCommand", studentUploadCommand);
        // -1 is the value of Activity.RESULT_OK. Cancel returns the same code with the command as
        // it arrived, so the caller tells the two apart only by the command's contents.
        setResult(-1, intent);
        finish();
    }


    /**
     * One listener class serves both buttons and picks the action by view id; clicks from any
     * other view do nothing.
     */
    class OnClickListner implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id){
                case R.id.btnSave:
                    saveSelectedBatch();
                    break;
                case R.id.btnCancel:
                    openUploadActivity();
                    break;
            }
        }
    }
}
