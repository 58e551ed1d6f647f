/*
 * Shows a one-column list of landscape photo frames fetched as JSON over HTTP, plus an adaptive
 * banner ad in its ad container. onCreate wires the views and the ad, then loadFrames sends a GET
 * request whose success callback fills the shared frames list and installs a new FrameAdapter.
 * Tapping a row either hands the frame's image URL back to the caller as a result, when the "key"
 * extra is "1", or starts LandscapeEditActivity with it. The adapter's dialogs record unlocked
 * frames in AdManager preferences under "landscape_" plus the frame id.
 */
package com.gardatix.christmasphotoframes;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import prefs.AdManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LandscapeFrameActivity extends AppCompatActivity {
    /**
     * Set to the tapped frame's image URL only for list positions 0, 3, 7, 11 and so on; see
     * bindFrame.
     */
    public String selectedImage;
    FrameLayout adContainer;
    private AdView adView;
    private FrameAdapter adapter;
    /**
     * Holds the parsed frames; FrameAdapter keeps a reference to this same list object, not a
     * copy.
     */
    private ArrayList<FrameItem> frames;
    private ImageView ivBack;
    private RecyclerView recyclerView;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * "1" when the caller passed "key" = "1", meaning the pick is handed back with setResult and
     * finish; any other value opens the editor instead.
     */
    public String pickMode = "0";

    /**
     * Converts the screen width from pixels to density-independent pixels, truncating, and asks
     * for an anchored adaptive banner of that width; for example 1080 px at density 2.75 gives
     * 392.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(LandscapeFrameActivity.this, adWidth);
    }

    /**
     * Pads the root view by the status and navigation bar insets so content is not drawn under
     * them, and returns the insets without consuming them.
     */
    private static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom);
        return insets;
    }

    /**
     * Needs adView to exist already; onCreate creates it and adds it to the container first. The
     * failure listener only calls the default handler, so a failed load is not retried here.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        });
        adView.loadAd(adRequest);
    }

    /**
     * Creates the list up front so loadFrames can clear it and FrameAdapter can share it.
     */
    public LandscapeFrameActivity() {
        frames = new ArrayList<>();
    }

    /**
     * Hands the superclass the context returned by LocaleHelper.wrap instead of the one supplied,
     * so that becomes this activity's base context.
     */
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleHelper.wrap(context));
    }

    /**
     * Clears the list first, so calling again drops earlier items until the new response arrives.
     * The list is refilled only when the JSON has status 1; with any other status the progress bar
     * stays visible and no adapter is set.
     */
    public void loadFrames() {
        frames.clear();

        // A new request queue is created on every call and stopped once its request is answered.
        RequestQueue queue = Volley.newRequestQueue(LandscapeFrameActivity.this);

        String url = "http://server.example/christmas2jkt/api/app_landscape_frames";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Stopping here ends this per-call queue's dispatch threads, since nothing
                        // else is sent on it.
                        queue.stop();
                        try {
                            JSONObject jsonObj = new JSONObject(response);

                            // The inner try covers missing or mistyped fields such as "status",
                            // "result" or "id"; the outer one covers a body that is not a JSON
                            // object. Both show the same toast.
                            try {
                                if (jsonObj.getInt("status") == 1) {

                                    progressBar.setVisibility(View.GONE);


                                    JSONArray inArray = jsonObj.getJSONArray("result");


                                    // Each entry must carry an integer "id" and string "image" and
                                    // "thumbnail_image"; one bad entry ends the loop, keeps the
                                    // items added before it in the list and skips creating the
                                    // adapter.
                                    for (int i = 0; i < inArray.length(); i++) {
                                        JSONObject jsonObject = inArray.getJSONObject(i);

                                        FrameItem frameItem = new FrameItem();
                                        frameItem.id = jsonObject.getInt("id");
                                        frameItem.image = jsonObject.getString("image");
                                        frameItem.thumbnailImage = jsonObject.getString("thumbnail_image");
                                        frames.add(frameItem);
                                    }

                                    recyclerView.setHasFixedSize(true);
                                    // A grid with a span count of 1 lays the frames out as a
                                    // single column.
                                    recyclerView.setLayoutManager(new GridLayoutManager(LandscapeFrameActivity.this, 1));
                                    // A fresh adapter is built on every successful load, over the
                                    // same frames list.
                                    adapter = new FrameAdapter(LandscapeFrameActivity.this, frames);
                                    recyclerView.setAdapter(adapter);

                                }

                            } catch (Exception e2) {
                                Toast.makeText(LandscapeFrameActivity.this, "There is something wrong , try again later", Toast.LENGTH_SHORT).show();
                                e2.printStackTrace();
                            }

                        } catch (Exception e) {
                            Toast.makeText(LandscapeFrameActivity.this, "There is something wrong , try again later", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        queue.stop();
                        // Unlike the success path, an error response always hides the spinner
                        // before the toast.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(LandscapeFrameActivity.this, "There is something wrong , try again later", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // Each attempt waits up to 50 seconds; the timeout stays the same on every retry because
        // getCurrentTimeout returns a constant.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            int retries;

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 10;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // After getCurrentRetryCount() retries the error goes on to the error listener.
                if (++retries > getCurrentRetryCount()) {
                    // Example: the first ten calls to retry return normally and Volley tries
                    // again; the eleventh throws, which ends the request.
                    throw error;
                }
            }
        });

        queue.add(stringRequest);
        queue.getCache().clear();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which otherwise return null.
        setContentView(LayoutIds.activityLandscapeFrame);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.rootLayout), LandscapeFrameActivity::applyWindowInsets);

        adContainer = (FrameLayout) findViewById(ViewIds.adContainer);
        // The banner view is built in code and added to the container before loadBannerAd, which
        // sizes and loads it.
        adView = new AdView(this);
        adView.setAdUnitId(getString(StringIds.bannerAdUnitId));
        adContainer.addView(adView);
        loadBannerAd();

        // A missing "key" extra leaves pickMode at "0", so taps open the editor.
        if (getIntent().getStringExtra("key") != null) {
            pickMode = getIntent().getStringExtra("key");
        }
        recyclerView = findViewById(ViewIds.recyclerView);
        ivBack = findViewById(ViewIds.backButton);
        textView = findViewById(ViewIds.titleText);
        progressBar = findViewById(ViewIds.progressBar);

        ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Called last because its callbacks use recyclerView and progressBar, assigned above.
        loadFrames();
    }

    /**
     * Binds FrameItem rows from a raw list, loading thumbnails with Glide, and routes taps to the
     * caller, to the editor or to the unlock and preview dialogs. preferences is the AdManager
     * used to record unlocked frames.
     */
    public class FrameAdapter extends RecyclerView.Adapter {

        Context context;
        ArrayList items;
        private AdManager preferences;

        public FrameAdapter(Context context2, ArrayList arrayList) {
            context = context2;
            items = arrayList;
            preferences = new AdManager(context);
        }

        public FrameAdapter.FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(LayoutIds.landscapeFrameItem, parent, false);
            return new FrameAdapter.FrameViewHolder(view);
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFrame((FrameViewHolder) holder, position);
        }

        /**
         * Both icons are hidden on every bind, so a tap takes the last branch and acts on the item
         * captured at bind time; only the dialog branches read the holder's current adapter
         * position.
         */
        public void bindFrame(FrameViewHolder holder, int index) {
            FrameItem item = (FrameItem) items.get(index);
            Glide.with(context).load(item.thumbnailImage).into(holder.frameImage);

            holder.lockIcon.setVisibility(View.GONE);
            holder.watchIcon.setVisibility(View.GONE);

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (holder.lockIcon.getVisibility() == View.VISIBLE) {
                        showUnlockDialog(holder.getAdapterPosition());
                    } else if (holder.watchIcon.getVisibility() == View.VISIBLE) {
                        showPreviewDialog(holder.getAdapterPosition());
                    } else {
                        // In pick mode the intent only carries the result back;
                        // LandscapeEditActivity is named in it but not started here.
                        if (pickMode.equals("1")) {
                            Intent intent = new Intent(context, LandscapeEditActivity.class);

                            intent.putExtra("image", item.image);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // the first frame and every fourth one also remember the chosen image
                            if (index == 0 || (index + 1) % 4 == 0) {
                                selectedImage = item.image;
                                startActivity(new Intent(LandscapeFrameActivity.this, LandscapeEditActivity.class)
                                        .putExtra("image", item.image));

                            } else {
                                startActivity(new Intent(LandscapeFrameActivity.this, LandscapeEditActivity.class)
                                        .putExtra("image", item.image));
                            }

                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Shows a cancelable dialog with a transparent window background. Its action button
         * rebinds the list, opens the preview dialog for the same position and then closes this
         * one; the close icon only dismisses.
         */
        private void showUnlockDialog(int pos) {
            View inflate = LayoutInflater.from(context).inflate(LayoutIds.unlockDialog, null);
            AlertDialog builder = new AlertDialog.Builder(context).create();
            builder.setView(inflate);
            builder.setCancelable(true);
            builder.setCanceledOnTouchOutside(true);

            Window window = builder.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            TextView tvTittleDialog = inflate.findViewById(ViewIds.titleText);
            TextView tvDes = inflate.findViewById(ViewIds.descriptionText);
            TextView tvButton = inflate.findViewById(ViewIds.actionButton);
            ImageView ivDialog = inflate.findViewById(ViewIds.dialogImage);
            ImageView ivClose = inflate.findViewById(ViewIds.closeButton);

            Glide.with(context).load(DrawableIds.unlockImage).into(ivDialog);

            tvTittleDialog.setText(getResources().getString(StringIds.unlockTitle));
            tvDes.setText(getResources().getString(StringIds.unlockDescription));
            tvButton.setText(getResources().getString(StringIds.unlockButton));

            tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyDataSetChanged();
                    showPreviewDialog(pos);
                    builder.dismiss();
                }
            });

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.dismiss();
                }
            });
            builder.show();
        }

        /**
         * The apply button works in two steps keyed on its own label. The first tap loads the
         * full-size image in place of the thumbnail, saves "1" under "landscape_" plus the frame
         * id (id 12 gives "landscape_12") and relabels the button; a tap when the label equals the
         * apply text closes the dialog and returns or opens the frame as bindFrame does. If the
         * preview button text already equals the apply text, the first tap applies directly.
         */
        private void showPreviewDialog(int index) {

            View inflate = LayoutInflater.from(context).inflate(LayoutIds.previewDialog, null);
            android.app.AlertDialog builder = new AlertDialog.Builder(context).create();
            builder.setView(inflate);
            builder.setCancelable(true);
            builder.setCanceledOnTouchOutside(true);
            Window window = builder.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            TextView tvTitleDialog = inflate.findViewById(ViewIds.titleText);
            TextView btn_apply = inflate.findViewById(ViewIds.applyButton);
            ImageView ivPhotoShow = inflate.findViewById(ViewIds.previewImage);
            ImageView ivClose = inflate.findViewById(ViewIds.closeButton);

            tvTitleDialog.setText(getResources().getString(StringIds.previewTitle));
            btn_apply.setText(getResources().getString(StringIds.previewButtonText));

            Glide.with(context).load(((FrameItem) items.get(index)).thumbnailImage).into(ivPhotoShow);

            btn_apply.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // once the button reads "apply" the frame is opened; before that the full image is loaded and marked unlocked
                    if (btn_apply.getText().toString().equals(getResources().getString(StringIds.applyText))) {
                        builder.dismiss();

                        if (pickMode.equals("1")) {
                            Intent intent = new Intent(context, LandscapeEditActivity.class);

                            intent.putExtra("image", ((FrameItem) items.get(index)).image);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Intent intent = new Intent(context, LandscapeEditActivity.class);
                            intent.putExtra("image", ((FrameItem) items.get(index)).image);
                            // Started through the adapter's context, which is this activity, since
                            // the adapter is built with LandscapeFrameActivity.this.
                            context.startActivity(intent);
                        }

                    } else {
                        Glide.with(context).load(((FrameItem) items.get(index)).image).into(ivPhotoShow);
                        preferences.saveString("landscape_" + ((FrameItem) items.get(index)).id, "1");
                        btn_apply.setText(getResources().getString(StringIds.applyText));

                        // Rebinds every visible row; bindFrame resets each row's icons and click
                        // handler.
                        notifyDataSetChanged();
                    }
                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    builder.dismiss();
                }
            });
            builder.show();
        }

        /**
         * Looks up the row's views once when the row is inflated, so binding does not search the
         * view tree again.
         */
        public class FrameViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView frameImage;
            private RelativeLayout itemLayout;
            private ImageView lockIcon;
            private ImageView watchIcon;

            public FrameViewHolder(View itemView) {
                super(itemView);

                frameImage = itemView.findViewById(ViewIds.frameImage);
                itemLayout = itemView.findViewById(ViewIds.itemLayout);
                lockIcon = itemView.findViewById(ViewIds.lockIcon);
                watchIcon = itemView.findViewById(ViewIds.watchIcon);
            }
        }
    }
}
