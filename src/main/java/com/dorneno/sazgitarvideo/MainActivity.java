/*
 * Entry screen that lists categories. onCreate styles the window, wires the menu button and starts
 * a parseCategory task when a network is active. The task downloads the XML at the WS_URL1 string,
 * parses it with a SAX reader and a Categoryhandler into the CategoryList field, and logs a text
 * dump. onPostExecute binds that list to a RecyclerView through CategoryAdapter. When the device
 * is offline, or the list is still null after the task, a non-cancelable retry dialog repeats the
 * check-then-fetch step.
 */
package com.dorneno.sazgitarvideo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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

public class MainActivity extends AppCompatActivity {
    private RecyclerView main_recycler;
    Toolbar main_toolbar;
    /**
     * Written on the background thread and read in onPostExecute. It stays null until a parse
     * succeeds, and that null decides whether the retry dialog appears.
     */
    private ArrayList<CategoryData> CategoryList;
    /**
     * The most recent dialog, from either the no-connection path or the info entry.
     */
    AlertDialog alertDialog;
    AVLoadingIndicatorView avdProgress;
    Typeface tf;
    TextView txt_title;
    ImageView img_menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Portrait only, so rotation does not recreate the screen during a fetch.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Lollipop and later colour the status bar orange and draw the layout under it. KitKat
        // only makes the bar translucent, and earlier versions are left alone.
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

        avdProgress = findViewById(R.id.avdProgress);
        main_toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(main_toolbar);
        img_menu = findViewById(R.id.img_menu);
        txt_title = findViewById(R.id.txt_title);
        tf = Typeface.createFromAsset(getAssets(), "fonts/font_bold.ttf");
        txt_title.setTypeface(tf);
        img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built per tap and placed 20 px left of and 20 px below the icon's
                // bottom-left corner.
                popupDisplay().showAsDropDown(v, -20, 20);
            }
        });

        // Without a network, the dialog's retry button is what eventually starts the first fetch.
        if (isConnected()) {
            new parseCategory().execute();
        } else {
            showNoConnectionDialog(this);
        }
    }

    /**
     * Calls the imported helper's displayEndSplash first, then lets the default back handling
     * close the screen.
     */
    @Override
    public void onBackPressed() {
        Pandora.get().displayEndSplash();
        super.onBackPressed();
    }

    /**
     * True only for a non-null active network that is connected or connecting. Any other state
     * counts as offline.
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
     * Non-cancelable dialog with a single retry button. If the device is online, the button starts
     * a new parseCategory task; if offline, it rebuilds this dialog through a recursive call.
     */
    public void showNoConnectionDialog(Context ctx) {
        // On the first call alertDialog is still null, and the exception from hide() is ignored.
        try {
            alertDialog.hide();
        } catch (Exception ignored) {
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setCancelable(false);
        builder.setMessage(getResources().getString(R.string.txt_error_connection));
        builder.setNegativeButton("تلاش مجدد",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        dialog.dismiss();

                        if (isConnected()) {
                            new parseCategory().execute();
                        } else {
                            showNoConnectionDialog(MainActivity.this);
                        }
                    }
                });
        alertDialog = builder.create();
        alertDialog.show();
    }

    public class parseCategory extends AsyncTask<String, String, String> {
        String response = null;
        /**
         * Read through the enclosing activity's resources when the task object is created. Each
         * retry creates a new task, so the string is read again each time.
         */
        String urlCategory = getResources().getString(R.string.WS_URL1);

        protected void onPreExecute() {
            super.onPreExecute();
            avdProgress.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The download runs on the background thread. Parsing below works on the returned
            // string in memory.
            response = new XmlRequest().XMLUrlHttpRequest(urlCategory);
            String parsedData = "";
            try {
                Log.w("AndroidParseXMLActivity", "Start");
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                // external entities are never loaded
                xr.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        // An empty InputSource, rather than null, keeps the parser from fetching
                        // any external systemId.
                        return new InputSource(new StringReader(""));
                    }
                });
                // The handler accumulates CategoryData objects while the reader walks the
                // document.
                Categoryhandler XMLHandler = new Categoryhandler();
                xr.setContentHandler(XMLHandler);
                InputSource inStream = new InputSource();
                inStream.setCharacterStream(new StringReader(response));
                xr.parse(inStream);
                Log.w("response", response);
                // Reached only if parse() returned normally. On an exception the field keeps its
                // old value, which is null on the first run.
                CategoryList = XMLHandler.getCategoryList();

                // Builds a text dump for the log only. "&gt;" is written literally, since nothing
                // unescapes it.
                for (int i = 0; i < CategoryList.size(); i++) {
                    CategoryData category = CategoryList.get(i);
                    parsedData += "Category " + (i + 1) + "Detail-----&gt;\n";
                    // Each category adds its id, name and icon, one per line, after its header
                    // line.
                    parsedData += category.getId() + "\n";
                    parsedData += category.getName() + "\n";
                    parsedData += category.getIcon() + "\n";
                }
                Log.w("Data", parsedData);
                Log.w("ParsingXmlpopulating", "Done");
            } catch (Exception e) {
                // Any failure is only logged, so the task still completes and onPostExecute runs.
                Log.w("AndroidParseXMLActivity", e);
            }
            // The null check covers a failed parse, and the empty check protects get(0). With
            // three categories whose first is named Pop, the message is "3Pop", because the int
            // and the name are joined without a separator.
            if (CategoryList != null && !CategoryList.isEmpty()) {
                Log.w("size", CategoryList.size() + CategoryList.get(0).getName());
            }
            // onPostExecute receives this log text but does not use it.
            return parsedData;
        }

        @Override
        protected void onPostExecute(String parsedData) {
            // Runs on the UI thread, where the spinner and the list can be updated.
            avdProgress.hide();
            // A new layout manager and adapter are installed on every completed run, replacing any
            // earlier list.
            main_recycler = findViewById(R.id.main_recycler);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.this);
            main_recycler.setLayoutManager(linearLayoutManager);
            CategoryAdapter adapter = new CategoryAdapter(CategoryList, MainActivity.this);
            main_recycler.setAdapter(adapter);
            // A failed download or parse leaves the list null, so the retry dialog offers the
            // fetch again.
            if (CategoryList == null && !isFinishing()) {
                // Not shown while the activity is finishing, since there would be no window to
                // attach the dialog to.
                showNoConnectionDialog(MainActivity.this);
            }
        }
    }

    /**
     * Non-cancelable info dialog with the activity_info text and a back button that only closes
     * it. It takes over the alertDialog field.
     */
    private void showSourceText() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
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
     * Builds the same popup layout as the video screen, but here all four entries are visible and
     * wired, the exit entry included. It gets an empty ColorDrawable background and accepts
     * outside touches.
     */
    private PopupWindow popupDisplay() {
        final PopupWindow popupWindow = new PopupWindow(MainActivity.this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_layout, null);
        TextView mText_appList = view.findViewById(R.id.mText_appList);
        TextView mText_videoList = view.findViewById(R.id.mText_videoList);
        TextView mText_source = view.findViewById(R.id.mText_source);
        TextView mText_exit = view.findViewById(R.id.mText_exit);
        // The video-list entry appears only when the showvideolist resource is exactly "1".
        // Tapping it just closes the popup.
        if (getResources().getString(R.string.showvideolist).equals("1")) {
            mText_videoList.setVisibility(View.VISIBLE);
        } else {
            mText_videoList.setVisibility(View.GONE);
        }
        // Reloads the font on each popup, overwriting tf.
        tf = Typeface.createFromAsset(getAssets(), "fonts/font_bold.ttf");
        mText_appList.setTypeface(tf);
        mText_videoList.setTypeface(tf);
        mText_source.setTypeface(tf);
        mText_exit.setTypeface(tf);
        mText_appList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the app list through the imported helper, then dismisses the popup.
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
                popupWindow.dismiss();
            }
        });
        mText_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit requests the end splash and finishes this activity, the same helper call
                // that back makes.
                Pandora.get().displayEndSplash();
                MainActivity.this.finish();
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        // Outside touches plus a non-null background let a tap outside the popup close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        return popupWindow;
    }
}
