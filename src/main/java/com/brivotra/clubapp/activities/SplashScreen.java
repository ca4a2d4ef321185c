/*
 * Runs the launch screen: it keeps a splash image up for 2.5 seconds, fetches a list of ads, and
 * keeps the image ads (AdType "1") both in memory and in shared preferences. It then starts
 * copying their images into app-private files in the background and shows the ads as a timed,
 * tap-to-pause ViewPager slideshow. The adDatas list is the shared state: GetAds fills it on the
 * UI thread, and the pager adapter, the grid listeners, redirect and the countdown's onFinish read
 * it by index. The countdown field cdt is created by onTimerStart, then paused and resumed by the
 * pager's touch listener and by the activity lifecycle. When the ads run out, or none arrive,
 * next() picks the dashboard or the login screen from the stored token and finishes this activity.
 */
package com.brivotra.clubapp.activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.jacksonandroidnetworking.JacksonParserFactory;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.models.AdData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Views are bound in onCreate before any network work starts, because GetAds.onPostExecute touches
 * splash, pager and the two bound layouts directly.
 */
public class SplashScreen extends AppCompatActivity {
    SlidingImage_Adapter adapter;
    ViewPager pager;
    /**
     * Stays null until onTimerStart runs, so every caller other than the touch listener's pause
     * branch checks it first.
     */
    CountDownTimer cdt;
    /**
     * Milliseconds each slide stays on screen, used as the countdown length for one page.
     */
    int SEC_PER_IMAGE = 3000;
    /**
     * Holds only the image ads, in the order the server lists them, and is the same list object
     * the pager adapter receives.
     */
    ArrayList<AdData> adDatas;
    ImageView play_pause, splash;
    int page = 0;
    Timer timer;
    Thread timerThread;
    private Handler handler;
    private int delay = 3000;
    /**
     * paused mirrors the play/pause state the user set by tapping; loaded is set to false as soon
     * as one image ad is seen.
     */
    Boolean paused = false, loaded = true, permission = true;
    Boolean permissionFirst = false;
    SharedPreferences sharedPreferences;
    @BindView(R.id.rl_grid_view)
    RelativeLayout rlGridView;
    /**
     * Grid page index: on page 0 the four slots show ads 0 to 3, and on page 1 they show ads 4 to
     * 7.
     */
    int pageNo = 0;

    @BindView(R.id.rl_view_pager)
    RelativeLayout rlViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Must follow setContentView, or the @BindView fields would find no views to bind.
        ButterKnife.bind(this);
        // Both operands are fixed literals that differ, so the test is false and each slide keeps
        // 3000 ms.
        if ("1004".equals("1")) {
            SEC_PER_IMAGE = 1000;
        }
        // The networking library is set up here, before the first request GetAds makes through
        // NetworkCalls.
        AndroidNetworking.initialize(getApplicationContext(), Utility.okhttp());
        AndroidNetworking.setParserFactory(new JacksonParserFactory());

        createNotificationChannel();
        pager = findViewById(R.id.viewpager);
        adDatas = new ArrayList<>();
        play_pause = findViewById(R.id.play_pause);
        splash = findViewById(R.id.splash);

        // This one preferences file is shared by next() (the "token" key), GetAds (the "image<n>"
        // keys) and DownloadFileFromURL (the "Ad<i>" keys).
        sharedPreferences = getSharedPreferences("userDetails", MODE_PRIVATE);


        adDatas = new ArrayList<>();

        // The worker thread only waits, so the splash stays visible for 2.5 seconds without
        // blocking the UI thread; getAds is posted back to the UI thread because it starts an
        // AsyncTask that touches views.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getAds();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    public void getAds() {
        Log.e("Here", "here" + ApiUtil.BASE_GET_ADS);
        // Clearing first keeps a second call from appending the same ads again.
        adDatas.clear();

        // The thread-pool executor lets this task run in parallel instead of queuing behind other
        // AsyncTasks on the default serial executor.
        new GetAds().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sized by the first pass in onPostExecute to exactly the number of image ads, so every slot
     * is filled by the second pass.
     */
    String[] url;

    /**
     * Fetches the ad list in the background and turns it into UI and navigation on the UI thread.
     */
    private class GetAds extends AsyncTask<URL, Integer, JSONObject> {
        @Override
        protected JSONObject doInBackground(URL... URLs) {
            HashMap<String, String> header = new HashMap<>();
            header.put("Content-Type", "application/json; charset=utf-8");

            // The request goes to ApiUtil.BASE_GET_ADS with only a JSON content-type header, and
            // its JSONObject result is handed unchanged to onPostExecute.
            return new NetworkCalls().networkCall(0, ApiUtil.BASE_GET_ADS, null, header, null, SplashScreen.this, null, false);

        }

        @Override
        protected void onPostExecute(JSONObject output) {
            // Any exception in this block, such as a null response or a "code" that is not a
            // number, lands in the catch below and shows a dialog instead of navigating.
            try {
                Log.e("Response", output.toString(2));
                int code = Integer.parseInt(output.getString("code"));

                // The splash is hidden whatever the code is; for any code other than 10, nothing
                // further happens here.
                splash.setVisibility(View.GONE);
                if (code == 10) {
                    JSONArray data = output.getJSONArray("data");


                    if (data.length() > 0) {
                        // A first pass counts the image ads so the url array can be sized exactly.
                        // For AdType values [1, 2, 1], imageAdCount is 2 and the second pass fills
                        // url[0] and url[1].
                        int imageAdCount = 0;
                        for (int k = 0; k < data.length(); k++) {
                            JSONObject ad = data.getJSONObject(k);
                            if (ad.getString("AdType").equals("1")) {
                                imageAdCount++;
                            }
                        }

                        url = new String[imageAdCount];
                        int urlIndex = 0;

                        for (int j = 0; j < data.length(); j++) {


                            JSONObject ad = data.getJSONObject(j);

                            if (ad.getString("AdType").equals("1")) {
                                loaded = false;
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // The key uses j + 1, the position in the full data array, not in
                                // the image-only list: with types [2, 1] the only image ad is
                                // stored as "image2". commit writes synchronously on the UI
                                // thread.
                                editor.putString("image" + (j + 1), ad.toString());
                                editor.commit();
                                url[urlIndex++] = ad.getString("ImageUrl");

                                Gson gson = new Gson();
                                // Gson maps the ad's JSON fields onto AdData, so adDatas ends up
                                // in the same order as url.
                                AdData adData = gson.fromJson(ad.toString(), AdData.class);
                                adDatas.add(adData);

                            }

                        }
                        Log.e("loaded -- >", loaded.toString());

                        // The download runs on the default serial executor and is not awaited; the
                        // slideshow starts straight away and loads its images through Glide from
                        // the URLs, not from these files.
                        new DownloadFileFromURL().execute(url);
                        Log.e("downloading-->", "true");


                        // All three comparisons test fixed literals against "1004", so they are
                        // false and the else branch below, the ViewPager slideshow, is the one
                        // that runs.
                        if ("1004".equals("1031") || "1004".equals("1033") || "1004".equals("1035")) {
                            rlGridView.setVisibility(View.VISIBLE);
                            rlViewPager.setVisibility(View.GONE);
                            // Inflating with attach set to true returns the root rlGridView, so
                            // the lookups below search the whole grid container.
                            View dialogLayout = LayoutInflater.from(SplashScreen.this).inflate(R.layout.item_grid_image, rlGridView, true);
                            ImageView ivImage1 = dialogLayout.findViewById(R.id.iv_image1);
                            ImageView ivImage2 = dialogLayout.findViewById(R.id.iv_image2);
                            ImageView ivImage3 = dialogLayout.findViewById(R.id.iv_image3);
                            ImageView ivImage4 = dialogLayout.findViewById(R.id.iv_image4);
                            TextView tvNext = dialogLayout.findViewById(R.id.tv_next);
                            Log.e("Grid size", "" + adDatas.size());
                            // Each slot is filled only when that ad exists, so with two ads only
                            // the first two images load.
                            if (ifIndexExists(0)) {
                                Glide.with(SplashScreen.this).load(adDatas.get(0).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImage1);
                            }
                            if (ifIndexExists(1)) {
                                Glide.with(SplashScreen.this).load(adDatas.get(1).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImage2);
                            }
                            if (ifIndexExists(2)) {
                                Glide.with(SplashScreen.this).load(adDatas.get(2).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImage3);
                            }
                            if (ifIndexExists(3)) {
                                Glide.with(SplashScreen.this).load(adDatas.get(3).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImage4);
                            }
                            // On page 0 each slot opens ad slot, and on page 1 it opens ad slot +
                            // 4; an empty slot ignores taps.
                            ivImage1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (pageNo == 0) {

                                        if (ifIndexExists(0)) {
                                            redirect(0);
                                        }
                                    } else {
                                        if (ifIndexExists(4)) {
                                            redirect(4);
                                        }
                                    }

                                }
                            });
                            ivImage2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (pageNo == 0) {

                                        if (ifIndexExists(1)) {
                                            redirect(1);
                                        }

                                    } else {

                                        if (ifIndexExists(5)) {
                                            redirect(5);
                                        }
                                    }


                                }
                            });
                            ivImage3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (pageNo == 0) {

                                        if (ifIndexExists(2)) {
                                            redirect(2);
                                        }
                                    } else {

                                        if (ifIndexExists(6)) {
                                            redirect(6);
                                        }
                                    }

                                }
                            });
                            ivImage4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (pageNo == 0) {


                                        if (ifIndexExists(3)) {
                                            redirect(3);
                                        }

                                    } else {

                                        if (ifIndexExists(7)) {
                                            redirect(7);
                                        }
                                    }

                                }
                            });

                            tvNext.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // pageNo starts at 0, so the first press makes it 1, and a
                                    // second page is shown only when there are more than four ads;
                                    // any other press calls next(). With 6 ads, the first press
                                    // loads ads 4 and 5, hides slots 3 and 4, and the second press
                                    // navigates. With 3 ads, the first press navigates.
                                    pageNo++;
                                    if (adDatas.size()> 4 && pageNo > 0 && pageNo < 2) {
                                        if (ifIndexExists(4)) {
                                            Glide.with(SplashScreen.this).load(adDatas.get(4).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImage1);
                                        } else {
                                            ivImage1.setVisibility(View.INVISIBLE);
                                        }
                                        if (ifIndexExists(5)) {
                                            Glide.with(SplashScreen.this).load(adDatas.get(5).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImage2);
                                        } else {
                                            ivImage2.setVisibility(View.INVISIBLE);
                                        }
                                        if (ifIndexExists(6)) {
                                            Glide.with(SplashScreen.this).load(adDatas.get(6).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImage3);
                                        } else {
                                            ivImage3.setVisibility(View.INVISIBLE);
                                        }
                                        if (ifIndexExists(7)) {
                                            Glide.with(SplashScreen.this).load(adDatas.get(7).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImage4);
                                        } else {
                                            ivImage4.setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        next();
                                    }
                                }
                            });

                        } else {
                            // The adapter receives the same adDatas list, so its page count always
                            // matches what onFinish compares against. With data but no image ads
                            // the list is empty, the pager has no pages, and the first onFinish
                            // goes straight to next().
                            adapter = new SlidingImage_Adapter(SplashScreen.this, adDatas);
                            pager.setAdapter(adapter);
                            onTimerStart();

                        }
                        pager.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Only a touch's first event toggles, so one tap pauses or resumes
                                // once.
                                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                                    return false;
                                }
                                // Resuming rebases the countdown on the time left at pause and
                                // swaps the icon back to the pause image.
                                if (paused) {

                                    paused = false;
                                    if (cdt != null) {
                                        cdt.resume();
                                        Glide.with(SplashScreen.this).load(R.drawable.baseline_pause_circle_filled_black_24).centerCrop().into(play_pause);

                                    }


                                } else {

                                    cdt.pause();
                                    paused = true;
                                    Glide.with(SplashScreen.this).load(R.drawable.baseline_play_circle_filled_white_black_24).centerCrop().into(play_pause);
                                }

                                // Returning false leaves the event to the ViewPager, so swipes
                                // still change pages while the tap toggles the timer.
                                return false;
                            }
                        });
                    } else {
                        // An empty data array skips the ads entirely and moves on to the next
                        // screen.
                        next();
                    }

                }

            } catch (Exception e) {
                // After a failure the user stays on this screen with the dialog; no retry is
                // scheduled here.
                Log.e("Except", e.getMessage());

                Utility.dialog("Please try again later!", SplashScreen.this, null);
            }
        }
    }

    /**
     * True when index is at most size - 1: with 6 ads, index 5 gives true and index 6 gives false.
     */
    public boolean ifIndexExists(int index) {
        if (adDatas.size() - 1 >= index) {
            Log.e("here", index + "-->true");
            return true;
        } else {
            Log.e("here", index + "-->false");
            return false;
        }
    }

    /**
     * Shows the ad's name with up to three buttons. Each button is added only when its field is
     * neither null nor the literal text "null", and the dialog appears only if at least one button
     * was added.
     */
    public void redirect(int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
        // Final locals let the button listeners capture the values after this method returns.
        final String AdLink = adDatas.get(index).getAdLink();
        final String AdContact = adDatas.get(index).getAdContact();
        final String AdImage = adDatas.get(index).getImageUrl();

        builder.setMessage(adDatas.get(index).getAdName());

        if (AdLink != null) {
            if (!AdLink.equals("null")) {
                builder.setPositiveButton("Website", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdLink));
                        startActivity(intent);
                    }
                });

            }
        }
        if (AdImage != null) {
            if (!AdImage.equals("null")) {
                builder.setNeutralButton("View Ad", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(SplashScreen.this, ZoomImageActivity.class);
                        intent.putExtra("image", AdImage);
                        startActivity(intent);
                    }
                });
            }
        }

        if (AdContact != null) {
            if (!AdContact.equals("null")) {
                builder.setNegativeButton("Call", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // The contact is dialled exactly as stored, with no prefix, unlike the
                        // pager's call button.
                        intent.setData(Uri.parse("tel:" + AdContact));
                        startActivity(intent);
                    }
                });
            }
        }

        AlertDialog alertDialog = builder.create();

        // && binds tighter than ||, so this reads as three non-null-and-not-"null" pairs; any one
        // of them being true shows the dialog.
        if (AdLink != null && !AdLink.equals("null") || AdContact != null && !AdContact.equals("null") || AdImage != null && !AdImage.equals("null")) {
            alertDialog.show();
        }
    }

    /**
     * Copies each ad image, in url order, into the app's private files as "Ad<i>.<ext>" and
     * records the path under the preferences key "Ad<i>". One try wraps the whole loop, so the
     * first failure ends the remaining downloads, and the task returns null.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                for (int i = 0; i < f_url.length; i++) {
                    Log.e("furl _length -->", (f_url.length) + "");

                    URL url = new URL(f_url[i]);
                    URLConnection conexion = url.openConnection();
                    // The connection is used only for the content length; url.openStream() below
                    // opens its own connection to read the body.
                    conexion.connect();

                    // used to report download progress as a percentage
                    int lenghtOfFile = conexion.getContentLength();

                    // download the file
                    InputStream input = new BufferedInputStream(url.openStream(),
                            8192);

                    String PATH = Environment.getExternalStorageDirectory().toString();
                    // getFileExtensionFromUrl takes the extension from the URL's path, so
                    // ".../banner.png" for ad 0 gives the file name "Ad0.png".
                    String fileName = MimeTypeMap.getFileExtensionFromUrl(url.toString());
                    File adFile = new File(getFilesDir(), "Ad" + i + "." + fileName);

                    // openFileOutput writes into getFilesDir() and replaces any earlier file of
                    // the same name, so each launch overwrites Ad0, Ad1 and so on.
                    FileOutputStream fout = openFileOutput("Ad" + i + "." + fileName, Context.MODE_PRIVATE);
                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                        // writing data to file
                        fout.write(data, 0, count);
                    }

                    // flushing output
                    fout.flush();

                    // closing streams
                    fout.close();
                    input.close();

                    // Uri.parse keeps a plain path as given, so the stored string is the file's
                    // absolute path under the files directory.
                    Uri uri = Uri.parse(getFilesDir() + "/Ad" + i + "." + fileName);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("Ad" + i, uri.toString());
                    editor.commit();
                }
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }
    }

    /**
     * With a non-empty token, the test against "1004" matches and NewDashboard2 opens. With no
     * token, the "1012" test fails and LoginActivity opens. finish() then removes this screen from
     * the back stack.
     */
    public void next() {

        if (!sharedPreferences.getString("token", "").equals("")) {

            if ("1004".equals("1020") || "1004".equals("1001") || "1004".equals("1002") || "1004".equals("1003") || "1004".equals("1026")) {
                startActivity(new Intent(this, NewDashboard2.class));
                finish();
            }
            if ("1004".equals("1036") || "1004".equals("1019")
                    || "1004".equals("1038")) {
                startActivity(new Intent(this, NewDashboard2.class));
                finish();
            } else if ("1004".equals("1004")) {
                startActivity(new Intent(this, NewDashboard2.class));
                finish();
            } else {
                startActivity(new Intent(this, DashboardActivity.class));
                finish();
            }
        } else if ("1004".equals("1012")) {
            startActivity(new Intent(this, DashboardActivity.class));
            finish();
        } else {
            Intent intent_login = new Intent(this, LoginActivity.class);
            startActivity(intent_login);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // cdt stays null in the grid layout and until ads load, so both lifecycle hooks check it
        // first; a countdown the user paused stays paused.
        if (cdt != null && !paused) {
            cdt.pause();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (cdt != null && !paused) {
            cdt.resume();
        }
    }

    /**
     * Builds one page per ad. The count comes from IMAGES while page content is read from the
     * outer adDatas, and the two agree because onPostExecute passes that same list in.
     */
    public class SlidingImage_Adapter extends PagerAdapter {


        private ArrayList<AdData> IMAGES;
        private LayoutInflater inflater;
        private Context context;


        public SlidingImage_Adapter(Context context, ArrayList<AdData> IMAGES) {
            this.context = context;
            this.IMAGES = IMAGES;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns the page view itself as the key, so that same object is what
            // gets removed here.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return IMAGES.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Inflated without attaching so the view can be added once, at index 0, just before it
            // is returned.
            View imageLayout = inflater.inflate(R.layout.pager_item, view, false);

            final ImageView imageView = imageLayout
                    .findViewById(R.id.image);
            ImageButton call = imageLayout
                    .findViewById(R.id.call);

            ImageButton web = imageLayout
                    .findViewById(R.id.web);
            Glide.with(context).load(adDatas.get(position).getImageUrl()).into(imageView);


            // A null contact hides the call button, a non-empty one shows it, and an empty string
            // leaves the visibility set by the layout; the web button below follows the same rule.
            if (adDatas.get(position).getAdContact() == null) {

                call.setVisibility(View.GONE);

            } else {
                if (!adDatas.get(position).getAdContact().equals("")) {
                    call.setVisibility(View.VISIBLE);


                }
            }

            if (adDatas.get(position).getAdLink() == null) {

                web.setVisibility(View.GONE);

            } else {
                if (!adDatas.get(position).getAdLink().equals("")) {
                    web.setVisibility(View.VISIBLE);
                }
            }

            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // The dialled number is the stored contact prefixed with the fixed text "+91
                    // ".
                    intent.setData(Uri.parse("tel:+91 " + adDatas.get(position).getAdContact()));
                    context.startActivity(intent);
                }
            });

            web.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri webpage = Uri.parse(adDatas.get(position).getAdLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    startActivity(intent);
                }
            });


            view.addView(imageLayout, 0);

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches because instantiateItem returns the page view as its own key.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * No pager state is saved; pages are rebuilt from adDatas whenever they are instantiated.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    /**
     * A pausable countdown driven by Handler messages on the thread that created it, here the UI
     * thread. It keeps an absolute deadline on the elapsedRealtime clock. For example, a 3000 ms
     * start at t = 10000 sets the deadline to 13000; a pause at 11200 saves 1800 ms, and a resume
     * at 20000 moves the deadline to 21800.
     */
    public abstract class CountDownTimer {


        private final long mMillisInFuture;

        private final long mCountdownInterval;

        /**
         * Absolute deadline on the elapsedRealtime clock, rebased by resume().
         */
        private long mStopTimeInFuture;

        /**
         * Milliseconds that were left when pause() was last called; resume() starts from this
         * value.
         */
        private long mPauseTime;


        /**
         * Stops a tick already being handled from posting the next message after cancel().
         */
        private boolean mCancelled = false;

        private boolean mPaused = false;


        public CountDownTimer(long millisInFuture, long countDownInterval) {
            mMillisInFuture = millisInFuture;
            mCountdownInterval = countDownInterval;
        }


        /**
         * Removing queued messages stops future ticks, and the flag stops the tick in progress
         * from rescheduling.
         */
        public final void cancel() {
            mHandler.removeMessages(MSG);
            mCancelled = true;
        }


        public abstract void onTick(long millisUntilFinished);


        public abstract void onFinish();


        /**
         * A zero or negative length calls onFinish at once, inside this call. Otherwise the
         * message is handled later on the looper, after the flags below are reset, which lets a
         * timer be started again after cancel or pause, as onFinish in onTimerStart does.
         */
        public final synchronized CountDownTimer start() {
            if (mMillisInFuture <= 0) {
                onFinish();
                return this;
            }
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
            mPaused = false;
            mCancelled = false;
            return this;
        }

        public long pause() {
            // The deadline is left alone here; resume() rebases it from the returned remainder.
            mPauseTime = mStopTimeInFuture - SystemClock.elapsedRealtime();
            mPaused = true;
            return mPauseTime;
        }

        public long resume() {
            // Queued messages are cleared before a new one is posted, so a resume never leaves two
            // tick chains running.
            mStopTimeInFuture = mPauseTime + SystemClock.elapsedRealtime();
            mPaused = false;
            mHandler.removeMessages(MSG);
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
            return mPauseTime;
        }

        private static final int MSG = 1;

        private Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                synchronized (CountDownTimer.this) {
                    // pause() leaves queued messages in place; they are dropped here, and resume()
                    // removes any still queued and posts a fresh one against the rebased stop time.
                    if (mPaused) {
                        return;
                    }
                    // Ticks fire while at least one interval is left. With 3000 ms and a 1000 ms
                    // interval, ticks come at about 3000 and 2000 ms left, then either one more
                    // tick or a short final delay depending on drift, then onFinish.
                    final long millisLeft = mStopTimeInFuture
                            - SystemClock.elapsedRealtime();

                    if (millisLeft <= 0) {
                        onFinish();
                    } else if (millisLeft < mCountdownInterval) {
                        // no tick, just delay until done
                        sendMessageDelayed(obtainMessage(MSG), millisLeft);
                    } else {
                        long lastTickStart = SystemClock.elapsedRealtime();
                        onTick(millisLeft);

                        // take into account user's onTick taking time to execute
                        long delay = lastTickStart + mCountdownInterval
                                - SystemClock.elapsedRealtime();

                        // special case: user's onTick took more than interval to
                        // complete, skip to next interval
                        while (delay < 0) delay += mCountdownInterval;

                        if (!mCancelled) {
                            sendMessageDelayed(obtainMessage(MSG), delay);
                        }
                    }
                }
            }
        };
    }

    /**
     * Each page gets SEC_PER_IMAGE ms, after which onFinish moves the pager forward and restarts
     * the same timer. On the last page it navigates instead, so 3 ads show pages 0, 1 and 2 for
     * about 9 seconds in all.
     */
    public void onTimerStart() {
        cdt = new CountDownTimer(SEC_PER_IMAGE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("Milli-->", millisUntilFinished + "");

            }

            @Override
            public void onFinish() {
                // With an empty list, size - 1 is -1 and page 0 is not below it, so the first
                // finish goes to next().
                if (pager.getCurrentItem() < adDatas.size() - 1) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                    cdt.start();
                } else {
                    cdt.cancel();
                    next();
                }

            }
        };
        cdt.start();
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notifications posted on API 26 and above must name a registered channel, and this id
            // is the one that must be used to post on it.
            String id = "heritage";
            CharSequence channelName = "heritage";
            String description = "Club App";
            NotificationChannel channel;
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            channel = new NotificationChannel(id, channelName, importance);
            channel.setDescription(description);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
