/*
 * Shows the videos of one category. onCreate reads the category id and title from the launching
 * intent, builds the feed URL and, when a network is active, starts a parseVideo task. The task
 * downloads the XML on a background thread, parses it with a SAX reader and a VideoHandler into
 * the shared videoList field, and logs a text dump of the result. onPostExecute then binds
 * videoList to a RecyclerView through VideosAdapter. When there is no network, or the list is
 * still null after the task, a non-cancelable dialog offers a retry that repeats the same
 * check-then-fetch step.
 */
package com.dorneno.sazgitarvideo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pandora.Pandora;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ListOfVideo extends AppCompatActivity {
    /**
     * The WS_URL2 resource string with the category id appended. parseVideo reads it on its
     * background thread.
     */
    String urlCategory;
    Toolbar videos_toolbar;
    /**
     * Written by parseVideo in the background and read in onPostExecute. It stays null until a
     * parse completes, and that null is what brings up the retry dialog.
     */
    ArrayList<Video> videoList;
    /**
     * The log loop replaces this with each video's own Links list in turn. After a task, it refers
     * to the last logged video's list, not to the empty list created here.
     */
    ArrayList<Link> links = new ArrayList<Link>();
    private RecyclerView Videos_recycler;
    /**
     * Holds whichever dialog was built last, by showNoConnectionDialog or by showSourceText. Only
     * showNoConnectionDialog hides the previous one before building a new one.
     */
    AlertDialog alertDialog;
    /**
     * Category id taken from the int extra under key "url". It is 0 when the extra is missing.
     */
    int _id;
    String catName;
    AVLoadingIndicatorView avd_progress;
    ImageView imgMenu, imgBack;
    Typeface tf;
    TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_of_video);
        // Locks the screen to portrait, so rotation does not recreate the activity while a fetch
        // is running.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Lollipop and later get an orange status bar with the layout drawn under it. KitKat only
        // gets a translucent status bar, and older versions keep the default.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.orange));
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        avd_progress = findViewById(R.id.avd_progress);
        Intent intent = getIntent();
        _id = intent.getIntExtra("url", 0);
        catName = intent.getStringExtra("catName");
        // The id is appended as decimal text: id 12 gives the WS_URL2 string followed by "12". A
        // missing extra gives a trailing "0".
        urlCategory = getResources().getString(R.string.WS_URL2) + _id;

        videos_toolbar = findViewById(R.id.videos_toolbar);
        setSupportActionBar(videos_toolbar);
        imgMenu = findViewById(R.id.imgMenu);
        imgBack = findViewById(R.id.imgBack);
        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(catName);
        tf = Typeface.createFromAsset(getAssets(), "fonts/font_bold.ttf");
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new popup on every tap and shows it 20 px left of and 20 px below the
                // menu icon's bottom-left corner.
                popupDisplay().showAsDropDown(v, -20, 20);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back arrow runs the same handling as the system back key.
                ListOfVideo.this.onBackPressed();
            }
        });

        txtTitle.setTypeface(tf);
        // Fetches only when a network is active. Otherwise the retry dialog takes over and starts
        // the fetch itself once a retry finds a network.
        if (isConnected()) {
            new parseVideo().execute();
        } else {
            showNoConnectionDialog(ListOfVideo.this);
        }
    }

    /**
     * Returns true only when the system reports an active network that is connected or still
     * connecting. A null active network counts as offline.
     */
    public boolean isConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            //Connection OK
            return true;
        } else {
            //No Connection
            return false;
        }
    }

    /**
     * Shows a non-cancelable dialog whose single button re-runs the connectivity check. If the
     * device is online, it starts a new parseVideo task; if offline, it calls this method again,
     * so the user stays in this loop until a network is found.
     */
    public void showNoConnectionDialog(Context ctx) {
        // Hides the previous dialog. Before any dialog exists the field is null, and the exception
        // that raises is ignored.
        try {
            alertDialog.hide();
        } catch (Exception ignored) {
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        // Because the dialog is non-cancelable, back and outside taps do not close it; the button
        // is the only way out.
        builder.setCancelable(false);
        builder.setMessage(getResources().getString(R.string.txt_error_connection));
        builder.setNegativeButton("تلاش مجدد",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        // Closes this dialog before deciding whether to fetch or to show a fresh
                        // one.
                        dialog.cancel();
                        dialog.dismiss();

                        if (isConnected()) {
                            new parseVideo().execute();
                        } else {
                            showNoConnectionDialog(ListOfVideo.this);
                        }
                    }
                });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Its String params are unused. doInBackground returns the log text, which onPostExecute
     * receives but ignores; the result that matters is written to the videoList field.
     */
    public class parseVideo extends AsyncTask<String, String, String> {
        /**
         * Raw XML from the download, kept in a field so it can be logged after parsing.
         */
        String response = null;

        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the spinner on the UI thread before the download starts. onPostExecute hides
            // it.
            avd_progress.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread. XmlRequest downloads the feed and returns its body as a
            // string, which is then parsed from memory.
            response = new XmlRequest().XMLUrlHttpRequest(urlCategory);
            String parsedData = "";
            try {

                Log.w("AndroidParseXMLActivity", "Start");
                // Creates a new SAX parser for each run. The handler set below collects Video
                // objects as elements stream past.
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                // external entities are never loaded
                xr.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        // Returning an empty stream rather than null stops the parser from opening
                        // the systemId itself.
                        return new InputSource(new StringReader(""));
                    }
                });
                VideoHandler XMLHandler = new VideoHandler();
                xr.setContentHandler(XMLHandler);
                InputSource inStream = new InputSource();
                inStream.setCharacterStream(new StringReader(response));
                // If parsing throws, control jumps to the catch before videoList is assigned, so
                // videoList keeps its previous value (null on a first run).
                xr.parse(inStream);
                Log.w("response", response);

                // Assigned only after a parse that did not throw. An exception later in the dump
                // loop still leaves this list in place for onPostExecute.
                videoList = XMLHandler.getVideoList();
                // Builds a text dump for the log only. "&gt;" is written literally, since nothing
                // unescapes it.
                for (int i = 0; i < videoList.size(); i++) {
                    Video video = videoList.get(i);
                    parsedData += "Category " + (i + 1) + "Detail-----&gt;\n";
                    parsedData += video.getID() + "\n";
                    parsedData += video.getTITLE() + "\n";
                    parsedData += video.getCatName() + "\n";
                    parsedData += video.getCatID() + "\n";
                    parsedData += video.getDescription() + "\n";
                    parsedData += video.getThumbnail() + "\n";
                    parsedData += video.getVastURL() + "\n";
                    parsedData += video.getVideoLink() + "\n";
                    parsedData += video.getFullURL() + "\n";
                    parsedData += video.getShareURL() + "\n";
                    parsedData += video.getDuration() + "\n";
                    parsedData += video.getResolution() + "\n";
                    parsedData += video.getTags().getID() + "\n";

                    // Reuses the activity's links field as a loop variable, so each pass replaces
                    // it with this video's list.
                    links = video.getLinks();
                    for (int a = 0; a < links.size(); a++) {
                        Link link = links.get(a);
                        // Each link adds its URL, format and quality, then a blank line. A video
                        // with two links adds six text lines and two blank ones.
                        parsedData += link.getUrl() + "\n"
                                + link.getFormat() + "\n"
                                + link.getQuality() + "\n\n";
                    }

                    // The link count closes each video's block.
                    parsedData += video.getLinks().size() + "\n";

                }
                Log.w("Data", parsedData);

                Log.w("videosize ", "" + videoList.size());
                Log.w("ParsingXmlpopulating", "Done");

            } catch (Exception e) {
                // Every failure is only logged. The task still returns whatever text was built
                // before the failure.
                Log.w("AndroidParseXMLActivity", e);
            }
            return parsedData;
        }

        @Override
        protected void onPostExecute(String parsedData) {
            // Runs on the UI thread after doInBackground, so views can be touched here.
            avd_progress.hide();
            // A fresh layout manager and adapter are attached on every run, so a retry replaces
            // what the list showed before.
            Videos_recycler = findViewById(R.id.Videos_recycler);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ListOfVideo.this);
            Videos_recycler.setLayoutManager(linearLayoutManager);
            VideosAdapter adapter = new VideosAdapter(videoList, ListOfVideo.this);
            Videos_recycler.setAdapter(adapter);
            // A failed download or parse leaves the list null, so the retry dialog offers the
            // fetch again.
            if (videoList == null && !isFinishing()) {
                // Skipped when the activity is finishing, because a dialog needs a live window.
                showNoConnectionDialog(ListOfVideo.this);
            }
        }
    }

    /**
     * Shows the activity_info string in a non-cancelable dialog whose button just closes it. It
     * also replaces the alertDialog field, so a later no-connection dialog hides this one first.
     */
    private void showSourceText() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ListOfVideo.this);
        builder.setCancelable(false);
        builder.setMessage(getResources().getString(R.string.activity_info));
        builder.setNegativeButton(getResources().getString(R.string.back),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Inflates popup_layout into a new focusable popup sized to wrap its content, each time it is
     * called. The video-list entry appears only when the showvideolist string resource is exactly
     * "1", and tapping it only closes the popup. The app-list entry calls the imported helper's
     * displayAppList, and the source entry opens the info dialog.
     */
    private PopupWindow popupDisplay() {
        final PopupWindow popupWindow = new PopupWindow(ListOfVideo.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_layout, null);
        TextView mText_appList = view.findViewById(R.id.mText_appList);
        TextView mText_videoList = view.findViewById(R.id.mText_videoList);
        TextView mText_source = view.findViewById(R.id.mText_source);
        TextView mText_exit = view.findViewById(R.id.mText_exit);

        if (getResources().getString(R.string.showvideolist).equals("1")) {
            mText_videoList.setVisibility(View.VISIBLE);
        } else {
            mText_videoList.setVisibility(View.GONE);
        }

        // This screen hides the exit entry and gives it no click listener.
        mText_exit.setVisibility(View.GONE);

        // Reloads the font from assets on each popup, overwriting the tf field set in onCreate.
        tf = Typeface.createFromAsset(getAssets(), "fonts/font_bold.ttf");
        mText_appList.setTypeface(tf);
        mText_videoList.setTypeface(tf);
        mText_source.setTypeface(tf);
        mText_exit.setTypeface(tf);

        mText_appList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pandora.get().displayAppList();
                popupWindow.dismiss();
            }
        });

        mText_videoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        mText_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSourceText();
                // Opens the info dialog first, then dismisses the popup that launched it.
                popupWindow.dismiss();
            }
        });

        // Focusable, so the popup receives touches and the back key while it is open.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);

        popupWindow.setBackgroundDrawable(null);
        return popupWindow;
    }
}
