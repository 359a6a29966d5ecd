/*
 * Shows a list of videos fetched from a remote video library and lets the user narrow it by batch
 * and by tags. renderResult reads the library URL, user id and role from shared preferences, then
 * setParamAndGetVideos loads the local batches and starts FetchVideosFromServer. Its response is
 * handed to vidLibSuccessTaskHandler, which binds CustomVideoAdapter and keeps the server's tag
 * list. The search dialog and the tag dialog edit selectedTags and selectedBatch; applying them
 * goes through findVideos, which rebuilds tagIds and sends the request again. The background task
 * reads tagIds, sBatchIds, selectedBatch, studentId and role as they stand when it runs, so these
 * must be set before each request starts.
 */
package net.selsavan.eisdigital.stud.act.videolibrary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.stud.hib.Batch;
import com.selsavan.videolib.videoliblogindetail.VideoLibLoginDetail;
import com.selsavan.videolib.videoliblogindetail.video.domain.Tag;
import com.selsavan.videolib.videoliblogindetail.videodto.VideoDTO;
import com.selsavan.videolib.videoliblogindetail.videodto.VideoTagDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.stud.dao.BatchDao;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;

public class VideoLibraryActivity extends AppCompatActivity {

    final private String LOG_TAG = "EISDIG_VideoLib";
    BatchDao batchDao;
    ListView listviewVideoLibrary, listViewTags;
    TextView tvTags;
    ProgressDialog progress;

    /**
     * Name of the shared-preferences file that holds the library URL, user id and role;
     * renderResult reads it and storeVideoLibURL writes it.
     */
    public final String VID_LIB_URL = "vid_lib_url_store";
    SwipeRefreshLayout videoLibrarySwipeLayput;

    /**
     * tagIds is a comma-joined list of selected tag ids sent as the "tagIds" parameter; it is left
     * out of the request when empty.
     */
    String videoLibPath, role, tagIds;
    Integer studentId;

    /**
     * The first entry becomes a "Select Batch" placeholder once setParamAndGetVideos has run, so
     * the spinner opens on a prompt.
     */
    List<Batch> batchList = new ArrayList<>(0);
    /**
     * Keyed by batch name and filled from real batches only, so the placeholder has no entry here.
     */
    Map<String, Batch> mapBatches = new HashMap<String, Batch>(0);

    List<Tag> tagList  = new ArrayList<>(0);
    /**
     * Filled and emptied by checkbox clicks in the tag dialog; tags are matched by tag id, not by
     * object identity.
     */
    Vector<Tag> selectedTags = new Vector<Tag>();
    Batch selectedBatch = null;
    /**
     * All local batch ids joined by commas, such as "3,7"; sent as batchIds when no single batch
     * is chosen.
     */
    String sBatchIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_library);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        initComponent();
        renderResult();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vid_list, menu);
        return true;
    }

    public void initComponent() {

        progress = new ProgressDialog(this);
        listviewVideoLibrary = (ListView) findViewById(R.id.listviewVideoLibrary);
        videoLibrarySwipeLayput = (SwipeRefreshLayout) findViewById(R.id.videoLibrarySwipeLayput);

        // The caller may pass a batch to preselect; it is null when the intent has no "batch"
        // extra.
        this.selectedBatch = (Batch) getIntent().getSerializableExtra("batch");

        videoLibrarySwipeLayput.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once because the progress dialog shown by
                // FetchVideosFromServer takes over as the loading sign.
                if (videoLibrarySwipeLayput.isRefreshing()) {
                    videoLibrarySwipeLayput.setRefreshing(false);
                    taskWhileSwipe();
                }
            }
        });

        batchDao = new BatchDao(this);
    }

    public void taskWhileSwipe() {
        // Resets every filter and the batch id list so setParamAndGetVideos can build sBatchIds
        // from scratch instead of appending to the old string.
        this.tagIds = "";
        this.sBatchIds = "";
        this.selectedTags = new Vector<>();
        this.selectedBatch = null;
        this.tagList = null;
        renderResult();
    }

    public void renderResult() {

        SharedPreferences pref = getApplicationContext().getSharedPreferences(VID_LIB_URL, Context.MODE_PRIVATE);
        // A missing URL comes back as null and sends the user to the not-configured screen; a
        // missing userId comes back as 0.
        this.videoLibPath = pref.getString("vid_lib_url", null); // getting String
        this.studentId = pref.getInt("userId", 0);
        this.role = pref.getString("role", null);

        if (StringUtility.isEmpty(videoLibPath)) {
            // The activity finishes before navigating, so going back from the not-configured
            // screen does not return here.
            finish();
            AppNavigator.vidLibNotConf(VideoLibraryActivity.this);
        }else if (StringUtility.isEmpty(this.role) || (this.studentId == null)) {
            Toast.makeText(this, "Error: Student Role or Id not found", Toast.LENGTH_LONG).show();
        }else {
            setParamAndGetVideos();
        }
    }

    /**
     * Handles a login-detail response: a URL in it is saved to preferences and copied into the
     * fields, and then videos are requested; without a URL the activity closes and the
     * not-configured screen opens.
     */
    public void successTaskHandler(String json) {

        try {

            if (HttpUtil.hasError(json)) {
                Toast.makeText(this, json, Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            VideoLibLoginDetail videoLibLoginDetail = JsonUtil.jsonToObject(json, VideoLibLoginDetail.class);
            if (videoLibLoginDetail.getVidLibUrl() != null) {
                storeVideoLibURL(videoLibLoginDetail.getVidLibUrl(), videoLibLoginDetail.getStudentId(), videoLibLoginDetail.getRole());
                this.videoLibPath = videoLibLoginDetail.getVidLibUrl();
                this.role = videoLibLoginDetail.getRole();
                this.studentId = videoLibLoginDetail.getStudentId();
                setParamAndGetVideos();
            } else {
                finish();
                AppNavigator.vidLibNotConf(VideoLibraryActivity.this);
            }

        } catch (Exception e) {
            Log.e(LOG_TAG, e + "");
            // Any parse or handling failure only shows a toast; the activity stays open with
            // whatever list it already had.
            Toast.makeText(getApplicationContext(), "Unable to load data, try again.", 0).show();
        }
    }

    private void storeVideoLibURL(String url, Integer studentId, String role) {
        SharedPreferences pref = getSharedPreferences(VID_LIB_URL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("vid_lib_url", url);
        editor.putInt("userId", studentId);
        editor.putString("role", role);
        // commit writes synchronously, so the values can be read back by renderResult as soon as
        // this returns.
        editor.commit();
    }

    public void setParamAndGetVideos() {

        // Batches come from the local database for the current institute and form the default
        // batch filter.
        batchList = batchDao.findAll(LoginActivity.INST_ID);

        for (Batch batch : batchList) {
            // Each id is followed by a comma; for ids 3 and 7 this gives "3,7," before the trim
            // below.
            this.sBatchIds += batch.getBatchId() + ",";
        }

        // The trailing comma is cut only when something was appended; with no batches sBatchIds
        // stays empty and the request later returns "ERROR: No batch found".
        if (sBatchIds.contains(",")) {
            sBatchIds = sBatchIds.substring(0, sBatchIds.length() - 1);
        }

        for (Batch batch : batchList) {
            mapBatches.put(batch.getBatchName(), batch);
        }

        // The placeholder is added after mapBatches is filled, so it never maps to a real batch
        // and has no id.
        Batch batch = new Batch();
        batch.setBatchName("Select Batch");
        batchList.add(0, batch);

        // Dismisses any dialog still open; onPreExecute of the task shows it again with a loading
        // message.
        showProgress(false);
        sendRequestToVideoLibrary();
    }

    public void sendRequestToVideoLibrary() {
        // A new task is made for every request because an AsyncTask instance can be executed only
        // once.
        FetchVideosFromServer fetchVideosFromServer = new FetchVideosFromServer();
        fetchVideosFromServer.execute();
    }

    public void vidLibSuccessTaskHandler(String json) {
        try {

            // An empty body is treated like an error response: a fixed message is shown and the
            // activity closes.
            if (HttpUtil.hasError(json) || StringUtility.isEmpty(json)) {
                Toast.makeText(this, json.equals("") ? "Error : Failed to find videos" : json, Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            VideoTagDTO videoTagDTO = JsonUtil.jsonToObject(json, VideoTagDTO.class);
            List<VideoDTO> videoDTOs = videoTagDTO.getVideoDTOs();
            CustomVideoAdapter customVideoAdapter = new CustomVideoAdapter(this, videoDTOs);
            // The tag dialog builds its rows from this list, so tags can only be chosen after a
            // successful load.
            tagList = videoTagDTO.getTagList();
            listviewVideoLibrary.setAdapter(customVideoAdapter);

            // An empty list still replaces the adapter, so old rows are cleared before the toast
            // appears.
            if (videoDTOs.size() < 1) {
                Toast.makeText(getApplicationContext(), "Video not available.", 0).show();
            }

        } catch (Exception e) {
            Log.e(LOG_TAG, e + "");
            Toast.makeText(getApplicationContext(), "Unable to load video, try again.", 0).show();
        }
    }

    public void toggleSearchCriteria(MenuItem menuItem) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();

        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_vid_list_search_box, null);

        final Spinner spBatches = (Spinner) layout.findViewById(R.id.spBatch);

        TextView cancel = (TextView) layout.findViewById(R.id.cancel);
        TextView apply = (TextView) layout.findViewById(R.id.apply);

        // The spinner shows each batch through its toString, which is also the key used on Apply.
        ArrayAdapter arrayAdapter = new ArrayAdapter<Batch>(this, android.R.layout.simple_spinner_dropdown_item, batchList);
        // getPosition returns -1 when the stored batch is not in the list; the clamp below falls
        // back to the placeholder at 0.
        int pos = !(selectedBatch == null) ? arrayAdapter.getPosition(selectedBatch) : 0;
        spBatches.setAdapter(arrayAdapter);

        spBatches.setSelection((pos < 0 ? 0 : pos));

        tvTags = (TextView) layout.findViewById(R.id.tvTags);
        tvTags.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                prepareTagSelectionDialog(view);
            }
        });

        builder.setView(layout);
        final Dialog dlg = builder.create();
        // Fills tvTags from the current selection before the dialog appears, so earlier choices
        // stay visible.
        showSelectedTag();
        dlg.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel clears only the label text; selectedTags and selectedBatch keep their
                // values.
                if (tvTags != null) {
                    tvTags.setText("");
                }
                dlg.dismiss();
            }
        });

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The chosen spinner item is looked up by name in mapBatches, so the placeholder
                // gives null there and a real batch gives its stored object.
                Batch batch  = (Batch) spBatches.getSelectedItem();
                selectedBatch = mapBatches.get(batch.toString());
                findVideos(selectedTags, selectedBatch);

                dlg.dismiss();
            }
        });
    }

    private void prepareTagSelectionDialog(View view) {

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View convertView = inflater.inflate(R.layout.course_dialog_layout, null);
            // Snapshot taken before any checkbox is touched, because checkbox clicks change
            // selectedTags right away.
            final Vector<Tag> previousTags = new Vector<Tag>(selectedTags);
            listViewTags = (ListView) convertView.findViewById(R.id.listView);

            CustomAdapterTag customAdapter = new CustomAdapterTag(VideoLibraryActivity.this);
            listViewTags.setAdapter(customAdapter);

            builder.setView(convertView).setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // OK keeps the edits already made to selectedTags and only refreshes the
                    // label.
                    showSelectedTag();
                }

            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // Cancel restores the snapshot, undoing every check and uncheck made while the
                    // dialog was open.
                    selectedTags = new Vector<Tag>(previousTags);
                    if (tvTags != null) {
                        showSelectedTag();
                    }
                    dialog.cancel();
                }
            });

            LayoutInflater blankActivityInflater = getLayoutInflater();
            View titleView = blankActivityInflater.inflate(R.layout.layout_course_custom_title, null, false);
            TextView title = (TextView) titleView.findViewById(R.id.textView3);
            title.setText("Select Tag");
            builder.setCustomTitle(titleView);

            final AlertDialog dialog = builder.create();
            // The OK view in the custom title works like the positive button: it keeps the edits
            // and closes the dialog.
            View ok = titleView.findViewById(R.id.btnOK);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSelectedTag();
                    dialog.cancel();
                }
            });

            // The dialog buttons exist only once the dialog is shown, so their colours are set in
            // the show listener.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
                }
            });

            dialog.show();
        } catch (Exception e) {
            Log.e(LOG_TAG, e + "");
        }
    }

    private void showSelectedTag() {

        // tvTags must already be set by toggleSearchCriteria; an empty selection shows the prompt
        // text.
        if (selectedTags.isEmpty()) {
            tvTags.setText("Select Tag");
        } else {

            StringBuilder stringBuilder = new StringBuilder();
            for (Tag tag : selectedTags) {
                // Each name is followed by ", ", so for Math and Art the builder holds "Math, Art,
                // " at this point.
                stringBuilder.append(tag.getTagName());
                stringBuilder.append(", ");
            }

            // The two deletes remove the trailing comma and space, turning "Math, Art, " into
            // "Math, Art".
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            tvTags.setText(stringBuilder.toString());
        }
    }

    /**
     * Runs after the checkbox has already changed state, so isChecked tells what the user just
     * chose.
     */
    private void handleItemCheckUncheck(CheckBox cbGetFavorite) {
        Tag tag = (Tag) cbGetFavorite.getTag();

        if (!cbGetFavorite.isChecked()) {
            boolean flag = false;
            // First checks that a tag with the same id is present, so unchecking a tag that was
            // never selected removes nothing.
            for (Tag selTag : selectedTags) {
                if (selTag.getTagId().equals(tag.getTagId())) {
                    flag = true;
                    break;
                }
            }

            if (flag) {
                // only the first matching entry is removed
                Iterator<Tag> tagIterator = selectedTags.iterator();
                while (tagIterator.hasNext()) {
                    Tag tempTag = tagIterator.next();
                    if (tempTag.getTagId().equals(tag.getTagId())) {
                        tagIterator.remove();
                        break;
                    }
                }
            }
        } else {
            // Checking adds the tag again with no duplicate test; rows start checked when their
            // tag is already selected, so a new check normally follows an uncheck.
            selectedTags.add(tag);
        }
    }

    /**
     * The parameters shadow the fields: selectedTags here is the list passed in, and the field
     * selectedBatch is changed only by the test below.
     */
    public void findVideos(List<Tag> selectedTags, Batch selectedBatch) {

        this.tagIds = "";
        // Tags with a null id are skipped; ids 4 and 9 give "4,9," before the trailing comma is
        // trimmed to "4,9".
        for (Tag tag : selectedTags) {
            if (tag.getTagId() != null) {
                this.tagIds += tag.getTagId().toString() + ",";
            }
        }

        if (this.tagIds.contains(",")) {
            this.tagIds = this.tagIds.substring(0, this.tagIds.length() - 1);
        }

        // A null batch or the placeholder leaves the field as it was, so the earlier batch filter
        // stays in force.
        if (selectedBatch != null && !selectedBatch.getBatchName().equals("Select Batch")) {
            this.selectedBatch = selectedBatch;
        }

        // Sets the title of the shared progress dialog; onPreExecute then sets the message and
        // shows it.
        progress.setTitle("Loading please wait..");
        sendRequestToVideoLibrary();

    }

    private void showProgress(boolean flag) {
        if (flag) {
            progress.show();
        } else {
            progress.dismiss();
        }
    }

    class CustomVideoAdapter extends ArrayAdapter<VideoDTO> {

        private final Context context;
        private final List<VideoDTO> items;

        public CustomVideoAdapter(Context context, List<VideoDTO> items) {
            super(context, -1, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The row click and the play button both open the player with the same video id, path,
            // library URL, role, user id and the full batch id list.
            final VideoDTO item = this.items.get(position);
            LinearLayout row = (LinearLayout) inflater.inflate(R.layout.layout_video_row, parent, false);

            LinearLayout playButton = (LinearLayout) row.findViewById(R.id.btnPlay);

            try {

                final Integer videoId = item.getVideoId();
                final String videoPath = item.getVideoPath();

                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppNavigator.playVideo(VideoLibraryActivity.this, videoId, videoPath, videoLibPath, role, studentId, sBatchIds);
                    }
                });

                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppNavigator.playVideo(VideoLibraryActivity.this, videoId, videoPath, videoLibPath, role, studentId, sBatchIds);
                    }
                });

                TextView tvVideoTitle = (TextView) row.findViewById(R.id.tvVideoTitle);
                TextView tvDesc = (TextView) row.findViewById(R.id.tvDesc);
                TextView tvDate = (TextView) row.findViewById(R.id.tvDate);

                String desc;
                String videoTitle = item.getVideoTitle();
                // Titles of 40 or more characters are cut to their first 40 plus " ..."; a
                // 45-character title shows 40 characters and the ellipsis.
                if (videoTitle.length() >= 40) {
                    desc = videoTitle.substring(0, 40) + " ...";
                }else {
                    desc = videoTitle;
                }
                // "<br>" markers become line breaks only after the cut, so a marker split at the
                // cut point stays as text.
                tvVideoTitle.setText(desc.replace("<br>", "\n"));

                // The description view is hidden when the video has no description text.
                if (StringUtility.isEmpty(item.getAboutVideo())) {
                    tvDesc.setVisibility(View.GONE);
                }else {
                    String aboutVideo = item.getAboutVideo();
                    // Descriptions are cut the same way at 50 characters.
                    if (aboutVideo.length() >= 50) {
                        desc = aboutVideo.substring(0, 50) + " ...";
                    }else {
                        desc = aboutVideo;
                    }
                    tvDesc.setText(desc.replace("<br>", "\n"));
                }

                tvDate.setText(item.getUploadDate());

            } catch (Exception e) {
                // Any failure while filling a row empties that row, shows an error and closes the
                // whole activity.
                Log.e(LOG_TAG, "FetchVideoLibraryData - " + e);

                if (row.getChildCount() > 0) {
                    row.removeAllViews();
                }

                Toast.makeText(VideoLibraryActivity.this, "Error : Failed to load videos", Toast.LENGTH_LONG).show();
                finish();

            }
            return row;
        }
    }

    /**
     * Runs the video request off the UI thread and passes the raw response string back to the
     * activity on the UI thread.
     */
    class FetchVideosFromServer extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Loading videos...");
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The endpoint is built from the stored library base URL.
            String url = videoLibPath + "/rest/student/getVideosData";

            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("userId", studentId);
            paramMap.put("role", role);

            if (StringUtility.isNotEmpty(tagIds)) {
                paramMap.put("tagIds", tagIds);
            }

            // A chosen real batch sends only its id; otherwise every local batch id is sent as the
            // comma-joined list.
            if ((selectedBatch != null) && !selectedBatch.getBatchName().equals("Select Batch")) {
                paramMap.put("batchIds", selectedBatch.getBatchId());
            } else {
                if (StringUtility.isEmpty(sBatchIds)) {
                    // This string is returned without any network call and goes to
                    // vidLibSuccessTaskHandler like a server reply.
                    return "ERROR: No batch found";
                }
                paramMap.put("batchIds", sBatchIds);
            }

            // The request is a POST carrying the access token held by LoginActivity.
            return HttpUtil.send(url, "post", paramMap, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String response) {
            // The response is handled before the dialog is dismissed, so any toast or finish
            // happens while the progress dialog is still up.
            vidLibSuccessTaskHandler(response);
            showProgress(false);
        }

        @Override
        protected void onCancelled() {
            // A cancelled task skips onPostExecute, so the dialog has to be closed here.
            showProgress(false);
        }
    }

    class CustomAdapterTag extends ArrayAdapter<Tag> {
        private final Context context;
        private final List<Tag> items;

        public CustomAdapterTag(Context context) {
            // The adapter takes the tagList held at construction, which is the list from the last
            // successful load.
            super(context, -1, tagList);
            this.context = context;
            this.items = tagList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View rowView = inflater.inflate(R.layout.course_dialog_list_view_layout, parent, false);

            try {

                CheckBox cbGetFavorite = (CheckBox) rowView.findViewById(R.id.courseCheckbox);
                TextView label = (TextView) rowView.findViewById(R.id.label);
                // The row's Tag object is stored on both the label and the checkbox, and
                // handleItemCheckUncheck reads it from the checkbox.
                Tag course = tagList.get(position);
                label.setText(course.getTagName());
                label.setTag(course);
                cbGetFavorite.setTag(course);

                // A row starts checked when a selected tag has the same id.
                for (Tag selectedCou : selectedTags) {
                    if (selectedCou.getTagId().equals(course.getTagId())) {
                        cbGetFavorite.setChecked(true);
                        break;
                    }
                }

                cbGetFavorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox cbGetFavorite = (CheckBox) view;
                        handleItemCheckUncheck(cbGetFavorite);
                    }
                });

                label.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Tapping the label toggles the first child of its parent row, which must
                        // be the checkbox, and then runs the same handler as a checkbox click.
                        LinearLayout VParent = (LinearLayout) view.getParent();
                        CheckBox ckboxChild = (CheckBox) VParent.getChildAt(0);
                        if (ckboxChild.isChecked()) {
                            ckboxChild.setChecked(false);
                        }else {
                            ckboxChild.setChecked(true);
                        }

                        handleItemCheckUncheck(ckboxChild);
                    }
                });

            } catch (Exception e) {
                // A failure while filling a row is only logged, and the row is still returned.
                Log.e(LOG_TAG, e + "");
            }

            return rowView;
        }
    }
}
