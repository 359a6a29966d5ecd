/*
 * Streams one library video from the server into a VideoView and lists the other videos of the
 * same batches beneath it. onCreate reads the intent extras and binds the views, then starts
 * VideoDataAdapter to POST for the video's details. The JSON reply becomes a VideoDTO that sets
 * the player URI, fills in the title, tags and description, and starts FindRestVideos; that reply
 * becomes clickable rows, and a tap on a row runs the same chain for that row's video. The
 * position, flag, progress dialog, media controller and fullScreen button are shared between these
 * steps and the portrait/landscape layout switches.
 */
package net.selsavan.eisdigital.stud.act.videolibrary;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.selsavan.videolib.videoliblogindetail.video.domain.Tag;
import com.selsavan.videolib.videoliblogindetail.videodto.VideoDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;

public class PlayVideoActivity extends AppCompatActivity{
    VideoView videoView;
    private MediaController mediaController; // used to display transport control of VideoView
    /**
     * Zero means there is no restored position, so onPrepared starts playback itself; only
     * onRestoreInstanceState sets another value.
     */
    private int position = 0;               // playback position restored from the saved instance state
    /**
     * Null until MyMedialController.setAnchorView runs, and replaced by a new button on every such
     * call.
     */
    ImageButton fullScreen;                 // fullScreen image button

    /**
     * True while the description and tags are collapsed; showDescription flips it on each call.
     */
    boolean flag = true;
    RelativeLayout layoutPlayer;           // container for the videoView
    LinearLayout layoutDescContainer;       // container for the description
    LinearLayout layoutParent;              // the parent of videoView and description container
    ProgressBar progressbar;                // loading indicator shown while the video is buffering
    private final String LOG_TAG = "EISDIG_PlayVideo";
    LinearLayout layoutBatchList;           // list of the other videos of the same batches
    ActionBar actionBar;

    /**
     * Set once from the intent extras in initComponent. videoLibPath is the base of both REST URLs
     * and, with its last path segment removed, of the video file URL.
     */
    Integer videoId;
    String videoPath;
    String role;
    Integer studentId;
    String batchIds;
    String videoLibPath;

    ScrollView svBatchVideoList;

    /**
     * One dialog shared by both background tasks, each of which shows it before its request and
     * dismisses it after handling the result.
     */
    ProgressDialog progress;
    VideoDataAdapter videoDataTask;
    FindRestVideos findRestVideosTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar for the whole activity, set before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_play_video);
        if (getSupportActionBar() != null){
            actionBar = getSupportActionBar();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        // initComponent ends in normalView, which uses actionBar, so the action bar must be looked
        // up before this call.
        initComponent();

        // Nothing plays until the server's reply arrives and successTaskHandler handles it.
        renderResult();
    }

    @Override
    protected void onDestroy() {
        if (videoDataTask != null) {
            videoDataTask.cancel(false);
        }
        if (findRestVideosTask != null) {
            findRestVideosTask.cancel(false);
        }
        progress.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Makes the action bar's up arrow act like the back button.
        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * pauses the video and saves its current position so it can be restored in onRestoreInstanceState()
     * @param outState          is the object that output the state of its current position
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pausing first makes the saved position match the frame that is on screen.
        videoView.pause();
        outState.putInt("CurrentPosition", videoView.getCurrentPosition());

        mediaController = new MyMedialController(this, videoView);
        videoView.setMediaController(mediaController);

    }

    /**
     * to handle the videos position when it  is locked it returns to the point it was before the user left the app
     * @param savedInstanceState          is the object that get the state of its current position
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Seeks 300 ms before the saved point, so a save at 5000 seeks to 4700; if the player is
        // then prepared, onPrepared seeks to 5000 again and does not auto-start, since position is
        // now nonzero.
        position=savedInstanceState.getInt("CurrentPosition");
        videoView.seekTo(position-300);
    }

    /**
     * applies the configuration's changes based on the orientation change
     * @param newConfig          orientation changed
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Chooses the icon and layout from the display rotation through isLandScape, not from
        // newConfig.
        super.onConfigurationChanged(newConfig);
        if (isLandScape()) {
            fullScreen.setImageResource(R.drawable.ic_fullscreen_exit_white_24dp);
            fullView();
        }
        else {
            fullScreen.setImageResource(R.drawable.ic_fullscreen_white_24dp);
            normalView();
        }
    }

    /**
     * read the intent extras and collect views from xml
     */
    public void initComponent(){
        // Each extra is cast to its expected type, and a missing extra leaves the field null.
        videoId = (Integer) getIntent().getSerializableExtra("videoId");
        videoPath = (String) getIntent().getSerializableExtra("videoPath");
        role = (String) getIntent().getSerializableExtra("role");
        studentId = (Integer) getIntent().getSerializableExtra("studentId");
        batchIds = (String) getIntent().getSerializableExtra("batchIds");
        videoLibPath = (String) getIntent().getSerializableExtra("videoLibPath");


        videoView = (VideoView) findViewById(R.id.videoview);
        layoutPlayer = (RelativeLayout) findViewById(R.id.layoutPlayer);
        layoutParent = (LinearLayout) findViewById(R.id.layoutParent);
        progress = new ProgressDialog(this);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);

        layoutDescContainer = (LinearLayout) findViewById(R.id.layoutDescContainer);
        layoutBatchList = (LinearLayout) findViewById(R.id.layoutBatchList);
        // Starts in the portrait layout; the media controller may switch it once it is anchored.
        normalView();
    }

    public void renderResult(){
        // The field values are captured at the moment the task is created.
        videoDataTask = new VideoDataAdapter(videoId, studentId, role);
        videoDataTask.execute();

    }

    //play video and set other data
    public void successTaskHandler(String successTaskResult){
        try {
            // On an error reply, shows the raw reply text and closes the activity.
            if(HttpUtil.hasError(successTaskResult)) {
                Toast.makeText(this, successTaskResult, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // Parsing failures and failures while rendering both land in the catch, which only
            // shows a toast and leaves the activity open.
            VideoDTO video = JsonUtil.jsonToObject(successTaskResult, VideoDTO.class);

            if(video!=null){
                playVideoAndSetOtherData(video);
            }else{
                Toast.makeText(getApplicationContext(), "Unable to load data, try again.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, ""+e);
            Toast.makeText(getApplicationContext(), "Unable to load data, try again.", Toast.LENGTH_SHORT).show();
        }


    }


    //  if the response is success then it goes here
    public void playVideoAndSetOtherData(VideoDTO video) {

        // Starts the player first, then fills in the text, then requests the related list with the
        // shown video's id.
        setupMediaControllerAndPlayVideo(video.getVideoPath());

        setVideoData(video);

        getMoreVideoFromSameBatch(video.getVideoId());
    }

    public void setupMediaControllerAndPlayVideo(String videoPath) {
        //generate video path>>>>  parse video url
        String vidPath = videoLibPath.substring(0, videoLibPath.lastIndexOf("/"));
        vidPath = vidPath+"/eisvideouploads/"+videoPath;
        // Assigns to the parameter, which hides the field of the same name, so the field keeps its
        // intent value.
        videoPath = vidPath.replace("\\", "/");
        // Created only once and reused for later videos. Calling setAnchorView here runs the
        // override, which adds the fullscreen button and applies the layout for the current
        // rotation.
        if (mediaController == null) {
            mediaController = new MyMedialController(this, videoView);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
        }

        // here the media controller is inserted so  video can be displayed
        try {
            Uri video = Uri.parse(videoPath);
            // Setting the URI starts preparing the stream; any exception here is only logged.
            videoView.setVideoURI(video);

            videoView.requestFocus();
            videoView.start();
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        // setup the progress bar
        if (!videoView.isPlaying()) {
            progressbar.setVisibility(View.VISIBLE);
        }

        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            public void onPrepared(MediaPlayer mp) {
                // Jumps to the restored point; with position 0 playback starts from the beginning.
                videoView.seekTo(position);

                progressbar.setVisibility(View.GONE);

                // Start playback only when there is no restored position
                if (position == 0) {
                    videoView.start();
                }
                position = 0;

                // When the video size change the media controller is fixed in the right location within the videoView

                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        mediaController.setAnchorView(videoView);
                    }
                });
            }
        });
    }

    public void setVideoData(VideoDTO video){
        ((TextView) findViewById(R.id.tvTitle)).setText(video.getVideoTitle());
        setTagName(video.getTags());

        TextView tvDesc = ((TextView)findViewById(R.id.tvDesc));
        // An empty description hides the whole description block rather than showing a blank one.
        if(StringUtility.isEmpty(video.getAboutVideo())) {
            tvDesc.setText("");
            findViewById(R.id.layoutDesc).setVisibility(View.GONE);
        }else{
            // The server marks line breaks with <br>, which become newlines for the TextView.
            tvDesc.setText(video.getAboutVideo().replace("<br>", "\n"));
        }

        ((TextView) findViewById(R.id.tvVideoCount)).setText(video.getVideoCount().toString());


        findViewById(R.id.layoutTags);
    }

    public void setTagName(List<Tag> tags){
        LinearLayout tagContainer = (LinearLayout) findViewById(R.id.tags);

        // An empty list clears the container and hides the tag row. A non-empty list is appended
        // to whatever the container already holds, so the row click handlers clear it before
        // switching videos.
        if(tags.size()<1) {
            tagContainer.removeAllViews();
            findViewById(R.id.layoutTags).setVisibility(View.GONE);
        }
        for (Tag tag : tags) {
            TextView textView = new TextView(PlayVideoActivity.this);
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_solid_yellow));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            textView.setLayoutParams(params);
            textView.setPadding(3,0,3,0);
            tagContainer.addView(textView);

            // Long tag names are cut at the start and keep their ending.
            textView.setEllipsize(TextUtils.TruncateAt.START);

            textView.setText(tag.getTagName());
        }

    }

    //  method to display the remaining videos of the same batch
    public void getMoreVideoFromSameBatch(Integer videoId) {
        // Each call launches a new task whose rows are appended to layoutBatchList, so callers
        // must clear it first when replacing the list.
        findRestVideosTask = new FindRestVideos(batchIds,role,videoId);
        findRestVideosTask.execute();
    }


    public void vidLibSuccessTaskHandler(String successTaskResult){
        try {
            if(HttpUtil.hasError(successTaskResult)) {
                Toast.makeText(this, successTaskResult, Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            // An empty list adds no rows and leaves the list area blank.
            List<VideoDTO> restVideos = JsonUtil.jsonToList(successTaskResult, VideoDTO.class);

            addMoreVideosFromOfBatch(restVideos);

        } catch (Exception e) {
            Log.e(LOG_TAG, ""+e);
            Toast.makeText(getApplicationContext(), "Unable to load data, try again.", Toast.LENGTH_SHORT).show();
        }

    }

    public void addMoreVideosFromOfBatch(List<VideoDTO> restVideos){

        // inflate the row layout to insert the individual video data on the list
        LayoutInflater inflater = getLayoutInflater();

        // Every row is inflated, wired and filled in, then added together with a divider below it.
        for (final VideoDTO video: restVideos) {
            //inflate the row and find the play button in it
            final LinearLayout vidViewLayout = (LinearLayout) inflater.inflate(R.layout.layout_video_row, null, false);
            View clickView = vidViewLayout;
            final LinearLayout btnPlay = (LinearLayout) vidViewLayout.findViewById(R.id.btnPlay);

            try {
                final Integer videoId;
                final String videoPath;

                videoId = video.getVideoId();
                videoPath = video.getVideoPath();

                final String role = this.role;
                final Integer studentId = this.studentId;


                //setting click listener on the row
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        progressbar.setVisibility(View.VISIBLE);
                        flag = true;

                        findViewById(R.id.layoutDesc).setVisibility(View.GONE);
                        findViewById(R.id.layoutTags).setVisibility(View.GONE);
                        findViewById(R.id.tvExpand).setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_down_filled1));
                        ((LinearLayout)findViewById(R.id.tags)).removeAllViews();
                        ((TextView) findViewById(R.id.tvDesc)).setText("");

                        // remove the rest of the views from the video list
                        layoutBatchList.removeAllViews();

                        setupMediaControllerAndPlayVideo(video.getVideoPath());

                        setVideoData(video);

                        getMoreVideoFromSameBatch(video.getVideoId());

                    }
                });
                //setting click listener on the play button
                btnPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        progressbar.setVisibility(View.VISIBLE);
                        flag = true;

                        findViewById(R.id.layoutDesc).setVisibility(View.GONE);
                        findViewById(R.id.layoutTags).setVisibility(View.GONE);
                        findViewById(R.id.tvExpand).setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_down_filled1));
                        ((LinearLayout)findViewById(R.id.tags)).removeAllViews();
                        ((TextView) findViewById(R.id.tvDesc)).setText("");

                        // remove the rest of the views from the video list
                        layoutBatchList.removeAllViews();

                        setupMediaControllerAndPlayVideo(video.getVideoPath());

                        setVideoData(video);

                        getMoreVideoFromSameBatch(video.getVideoId());
                    }
                });


                TextView tvTitle = (TextView) vidViewLayout.findViewById(R.id.tvVideoTitle);
                TextView tvDesc = (TextView) vidViewLayout.findViewById(R.id.tvDesc);
                TextView tvTimeAgo = (TextView) vidViewLayout.findViewById(R.id.tvDate);

                String vidTitle = video.getVideoTitle();

                // Titles of 40 or more characters keep their first 40 and gain " ...", so a
                // 45-character title shows 40 characters plus " ..."; a title of exactly 40 also
                // gains the suffix.
                if(vidTitle.length()>=40){
                    vidTitle = vidTitle.substring(0, 40)+" ...";
                }
                tvTitle.setText(vidTitle.replace("<br>", "\n"));





                if(StringUtility.isEmpty(video.getAboutVideo())){
                    tvDesc.setVisibility(View.GONE);
                }else{
                    String desc = video.getAboutVideo();
                    // Same rule with a limit of 50: a 60-character description shows its first 50
                    // characters followed by " ...".
                    if(desc.length()>=50){
                        desc = desc.substring(0, 50)+" ...";
                    }
                    tvDesc.setText(desc.replace("<br>", "\n"));
                }

                tvTimeAgo.setText(video.getUploadDate());

            } catch (Exception e) {
                Log.e(LOG_TAG, "FetchVideoLibraryData - "+e);
                if(vidViewLayout.getChildCount()>0){
                    vidViewLayout.removeAllViews();
                }
                Toast.makeText(this, "Error : Failed to load videos", Toast.LENGTH_LONG).show();
                finish();
            }

            layoutBatchList.addView(vidViewLayout);

            // set a seperator between video rows
            TextView divider = new TextView(this);
            // A full-width bar 1 pixel high with 2 pixels of space above and below.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    1);
            params.setMargins(0, 2, 0, 2);
            divider.setLayoutParams(params);
            divider.setBackgroundColor(getResources().getColor(R.color.list_separator));

            layoutBatchList.addView(divider);
        }

    }


    /**
     * A MediaController that adds a fullscreen toggle button to its own frame every time it is
     * anchored.
     */
    class MyMedialController extends MediaController {
        public MyMedialController(Context context, View view ){
            super(context);
            // Calling super here skips the override, so no button exists after construction; it
            // appears only when setAnchorView is later called on the object.
            super.setAnchorView(view);
        }
        @Override public void setAnchorView (View view){
            super.setAnchorView(view);
            // Each call stores a fresh button in the activity's shared field, so later icon
            // changes act on the most recent one.
            fullScreen = new ImageButton(super.getContext());


            // sets the background color

            fullScreen.setBackgroundColor(getResources().getColor(R.color.transparent));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Places the button in the controller's top-right corner, 10 pixels in from each edge.
            params.gravity = Gravity.RIGHT;
            params.rightMargin =10;
            params.topMargin =10;

            // in order to set the image on the correct side
            addView(fullScreen, params);
            // Uses the same rotation check as onConfigurationChanged, so the icon and layout match
            // the current orientation.
            if (isLandScape()) {
                fullScreen.setImageResource(R.drawable.ic_fullscreen_exit_white_24dp);
                fullView();
            }
            else {
                fullScreen.setImageResource(R.drawable.ic_fullscreen_white_24dp);
                normalView();
            }

            // The toggle direction is decided from the display rotation at the moment of the
            // click.
            fullScreen.setOnClickListener(new View.OnClickListener(){
                public void onClick (View View){
                    if (isLandScape()) {
                        doMinimizeScreen();
                    }
                    else {
                        doMaximizeScreen();
                    }
                }
            });
        }
    }

    // check if current screen orientation is landscape
    private boolean isLandScape(){
        // Rotations of 90 and 270 count as landscape; 0 and 180 count as portrait.
        int rotation = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            return true;
        } else {
            return false;
        }
    }

    // method in order to maximize the screen and to change layout
    public  void doMaximizeScreen(){
        // Locks the activity to landscape and applies the full layout straight away instead of
        // waiting for a configuration change.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        actionBar.hide();
        fullView();
        layoutDescContainer.setVisibility(View.GONE);
    }

    // method in order to minimize the screen and to change layout
    public void doMinimizeScreen(){
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Only this path sets the icon itself; maximizing leaves the icon to
        // onConfigurationChanged or setAnchorView.
        fullScreen.setImageResource(R.drawable.ic_fullscreen_white_24dp);
        actionBar.show();
        normalView();
        layoutDescContainer.setVisibility(View.VISIBLE);
    }


    public void normalView(){
        // A height of 0 with weight 40 lets the parent share its vertical space by weight;
        // fullView uses 100 instead, giving the player a larger share.
        layoutPlayer.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,40));
        layoutDescContainer.setVisibility(View.VISIBLE);
        actionBar.show();
    }

    public void fullView(){
        layoutPlayer.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,100));
        layoutDescContainer.setVisibility(View.GONE);
        actionBar.hide();

    }

    /*** Method to show the description text view and set the arrow icon to the two new states*/
    public void showDescription(View view){

        if (flag) {
            // Both branches reset the container to wrap its content, so it resizes as the
            // description and tags show or hide.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutDescContainer.setLayoutParams(params);
            findViewById(R.id.layoutDesc).setVisibility(View.VISIBLE);
            findViewById(R.id.layoutTags).setVisibility(View.VISIBLE);
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_up_filled1));
            flag = false;
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutDescContainer.setLayoutParams(params);
            findViewById(R.id.layoutDesc).setVisibility(View.GONE);
            findViewById(R.id.layoutTags).setVisibility(View.GONE);
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_down_filled1));
            flag = true;
        }
    }

    private void showProgress(final boolean show) {
        if (show) {
            // The title and message set here replace the "Loading videos..." message set in
            // onPreExecute.
            progress.setTitle("Loading...");
            progress.setMessage("Please wait..");
            progress.show();
        }else{
            progress.dismiss();
        }
    }


    /**
     * Background request for one video's details; its reply drives successTaskHandler on the main
     * thread.
     */
    class VideoDataAdapter extends AsyncTask<Void, Void, String> {
        Integer videoId;
        Integer studentId;
        String role;

        public VideoDataAdapter(Integer videoId, Integer studentId, String role){
            this.videoId = videoId;
            this.studentId = studentId;
            this.role = role;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Loading videos...");
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... va) {
            // POSTs videoId, role and studentId to the playVideo endpoint under the base library
            // path.
            String URL_BASE = videoLibPath+"/rest/student/playVideo";
            String method = "post";
            Map<String, Object> params = new HashMap<String, Object>();

            params.put("videoId", videoId);
            params.put("role", role);
            params.put("studentId", studentId);

            // Returns the raw reply string; error replies are found later by HttpUtil.hasError,
            // not here.
            return HttpUtil.send(URL_BASE, method, params, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String successTaskResult) {
            // Dismisses the dialog before handling the reply, because the handler may start the
            // next task, which shows it again.
            showProgress(false);
            successTaskHandler(successTaskResult);
        }



        @Override
        protected void onCancelled() {
            showProgress(false);
        }
    }

    /**
     * Background request for the other videos of the given batches, sent together with the current
     * video's id.
     */
    class FindRestVideos extends AsyncTask<Void, Void, String> {

        String batchIds;
        String role;
        Integer videoId;
        public FindRestVideos(String batchIds, String role, Integer videoId){
            this.batchIds = batchIds;
            this.role = role;
            this.videoId = videoId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Loading videos...");
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... va) {
            // POSTs batchIds, role and videoId to the getRestVideos endpoint under the same base
            // path.
            String URL_BASE = videoLibPath+"/rest/student/getRestVideos";
            String method = "post";
            Map<String, Object> params = new HashMap<>();

            params.put("batchIds", batchIds);
            params.put("role", role);
            params.put("videoId", videoId);

            return HttpUtil.send(URL_BASE, method, params, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String successTaskResult) {
            // Builds the rows on the main thread; an error reply closes the activity inside the
            // handler.
            vidLibSuccessTaskHandler(successTaskResult);
            showProgress(false);
        }



        @Override
        protected void onCancelled() {
            // Cancelling leaves the list as it is and just dismisses the shared dialog.
            showProgress(false);
        }
    }

}
