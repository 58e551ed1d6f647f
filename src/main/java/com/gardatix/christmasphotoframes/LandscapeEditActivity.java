/*
 * Runs a landscape photo-frame editor: a frame image loaded by Glide from a path sits over the
 * user's photo, which can be dragged, pinch-zoomed and rotated by touch, with sticker and text
 * bitmaps added to a sticker view on top. Photos arrive through onActivityResult, mostly from a
 * single-pick file picker, and loadBitmapFromUri decodes them downsampled, hands them to the
 * ImageManager singleton and shows them. Sticker categories and stickers are fetched as JSON with
 * Volley into two adapters inside a full-screen dialog, and a chosen sticker is downloaded and
 * added to the sticker view. Saving captures the frame container's drawing cache, writes it on a
 * worker thread through ImageSaver, and uses a save counter in shared preferences to choose
 * between a rate dialog and a full-screen preview. Leaving goes through exitState, with a
 * confirmation dialog unless the image was saved.
 */
package com.gardatix.christmasphotoframes;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.DataSource;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.load.engine.GlideException;

import org.json.JSONArray;
import org.json.JSONObject;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;

import prefs.AdManager;
import editor.ImageManager;
import editor.ImageUpdateListener;
import editor.StickerRepository;
import model.StickerModel;

/**
 * Registers itself both as ImageManager's listener, in selectSticker and restoreFromConfig, and as
 * the touch listener of mainImage at the end of onCreate.
 */
public class LandscapeEditActivity extends AppCompatActivity
  implements ImageUpdateListener, View.OnTouchListener
{
  /**
   * Frame layer (R.id.img_frame), filled by loadSelectedImage from selectedImagePath; the user's
   * photo is a separate view.
   */
  private ImageView backgroundView;
  /**
   * Each tab's click handler paints its own tab colorPrimary and the other five light_gray, so a
   * new tab has to be added to every handler's color list.
   */
  private LinearLayout photoTab;
  private LinearLayout galleryTab;
  private LinearLayout textTab;
  private LinearLayout frameTab;
  private LinearLayout filterTab;
  private LinearLayout stickerTab;
  ImageView cropButton;
  ImageView zoomButton;
  ImageView flipButton;
  ImageView rotateButton;
  ImageView topButton;
  /**
   * Last photo URI chosen through the picker or a returned data URI; it survives activity
   * recreation as a string through onSaveInstanceState and onRestoreInstanceState, and request
   * code 1 reloads it.
   */
  Uri cameraImageUri;
  /**
   * Requested in onCreate only below API 33 (TIRAMISU); from API 33 on, mediaPermissions is
   * requested instead.
   */
  String[] storagePermissions = {
          "android.permission.READ_EXTERNAL_STORAGE",
          "android.permission.WRITE_EXTERNAL_STORAGE",
          "android.permission.CAMERA"
  };
  /**
   * The user's photo view (img_filtered_image). initMainImage binds backgroundImage to this same
   * view, and onTouch edits its image matrix.
   */
  ImageView mainImage;
  /**
   * Last sticker bitmap delivered by Glide in loadStickerFromUrl, just before it is added to the
   * sticker view.
   */
  Bitmap downloadedSticker;
  private com.xiaopo.flying.sticker.StickerView stickerView;
  private Uri selectedImageUri;
  FrameLayout canvasContainer;
  Context appContext;
  /**
   * onRequestPermissionsResult ignores any result whose request code differs from this value.
   */
  int permissionRequestCode = 101;
  Bitmap stickerBitmap;
  /**
   * Set true by onPause, onStop and onDestroy and false by onResume.
   */
  boolean paused;
  private RelativeLayout adContainer;
  private ProgressBar stickerProgress;
  private RecyclerView categoryList,stickerList;
  AppCompatActivity host;
  /**
   * Horizontal gallery fed by FilterAdapter; a tap passes the item position to selectSticker. It
   * starts hidden, photoTab shows it, and most other tabs and back hide it.
   */
  Gallery filterGallery;

  /**
   * Rebuilt on every frameTab click by showStickerDialog; StickerAdapter dismisses it after a
   * sticker is chosen.
   */
  private android.app.Dialog stickerDialog;
  Global app;
  /**
   * Static, so the last decoded photo is reachable from other classes as
   * LandscapeEditActivity.originalBitmap and stays referenced after this activity is gone.
   */
  public static Bitmap originalBitmap;
  private int currentIndex;
  /**
   * Null until a second finger first touches the photo; once set, two-finger moves rotate as well
   * as scale, for the rest of this activity's life.
   */
  float[] matrixValues = null;
  /**
   * Angles are in degrees from angleBetween; the applied rotation is currentAngle minus
   * startAngle.
   */
  float startAngle = 0;
  float currentAngle = 0;
  /**
   * Set true only by the photoTab handler.
   */
  Boolean hasEdited = false;
  PointF midPoint = new PointF();
  /**
   * currentMatrix is the matrix shown on mainImage; savedMatrix is its copy at the start of a
   * gesture, and each move rebuilds currentMatrix from it.
   */
  Matrix currentMatrix = new Matrix();
  Matrix savedMatrix = new Matrix();
  PointF startPoint = new PointF();
  /**
   * Set true when the text tab opens LandscapeTextActivity; onResume then collects the text bitmap
   * from Global and clears the flag.
   */
  boolean isStickerMode = false;
  int alpha = 255;
  /**
   * 0 means no gesture; ACTION_POINTER_UP sets it back to 0.
   */
  int touchMode = 0;
  /**
   * Finger distance in pixels measured when the second finger goes down; the divisor of the pinch
   * scale.
   */
  float oldDistance = 1.0F;
  final int modeFirst = 1;
  final int modeSecond = 2;
  final int modeThird = 3;
  /**
   * True after a successful save; back and the toolbar's up arrow then finish at once instead of
   * asking.
   */
  Boolean isSaved = Boolean.valueOf(false);
  /**
   * finishIfExiting ends the activity only when this is 2.
   */
  int exitState = 0;
  String albumName;
  File outputDir;
  private AdManager adHelper;
  SharedPreferences adPrefs;
  /**
   * Request code for LandscapeFrameActivity; its result's "image" extra replaces the frame path.
   */
  private int stickerRequestCode = 111;
  /**
   * Written on the save worker thread and read in finishSave; null there means the save failed.
   */
  String savedImagePath;
  String[] mediaPermissions = new String[] { "android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA" };
  /**
   * Placeholder hidden once a photo picked through request 532 is loaded.
   */
  private LinearLayout addPhotoLayout;
  private int screenHeight;
  private int screenWidth;
  /**
   * Shown while Glide loads the frame and hidden by either listener callback.
   */
  private ProgressBar imageProgress;
  /**
   * URIs returned by the picker for request 532; passed back to the picker as its preselection and
   * cleared on each new result.
   */
  private ArrayList selectedPhotos = new ArrayList();
  private ArrayList tempPhotos = new ArrayList();
  ImageView backgroundImage;
  /**
   * Assigned from ImageManager.getInstance() only inside loadBitmapFromUri, so it is null until
   * the first photo decodes; showInitialImage depends on that assignment having happened.
   */
  private ImageManager imageManager;

  /**
   * Frame path, first from the intent's "image" extra and later from the request-111 result.
   */
  private String selectedImagePath;
  /**
   * Both lists are reused: each fetch clears one before its request, and the adapters hold the
   * same list objects.
   */
  private ArrayList categoryItems = new ArrayList();
  private ArrayList stickerItems = new ArrayList();


/**
 * A null context, a null array or an empty array all count as granted.
 */
public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                // Stops at the first permission not granted; with READ_MEDIA_IMAGES granted and
                // CAMERA denied, the loop returns false on its second pass.
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                   return false;
                }
            }
        }
        return true;
    }
  private void initMainImage(){
    // Points at the same view that onCreate later stores in mainImage.
    this.backgroundImage = (ImageView) findViewById(R.id.img_filtered_image);
  }
  /**
   * Needs imageManager already set, so it is only called from loadBitmapFromUri after that
   * assignment; a non-null retained object has to be a Bundle for restoreFromConfig's cast.
   */
  private void showInitialImage() {
      Object retained = this.getLastNonConfigurationInstance();
      if (retained == null) {
          this.mainImage.setImageBitmap(this.imageManager.getOriginalBitmap());
      }else {
          this.restoreFromConfig(retained);
      }
  }
  /**
   * Pads main_layout by the system bar insets so content is laid out clear of the status and
   * navigation bars, and returns the insets unconsumed so child views still receive them.
   */
  private static WindowInsetsCompat applyInsets(View view, WindowInsetsCompat insets) {
    Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
    view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
    return insets;
  }
  /**
   * Copies the view's drawing cache into a new bitmap and draws the view onto it; the cache has to
   * be enabled and built first, which onCreate does for canvasContainer.
   */
  public static Bitmap captureView(View v)
  {
    Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
    v.draw(new Canvas(b));

    return b;
  }
  /**
   * Both listener callbacks only hide the progress bar and return false, so Glide still carries on
   * with its own handling and puts the loaded frame into backgroundView.
   */
  private void loadSelectedImage() {
        this.imageProgress.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(this.selectedImagePath)
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        LandscapeEditActivity.this.imageProgress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        LandscapeEditActivity.this.imageProgress.setVisibility(View.GONE);
                        return false;
                    }
                }).into(this.backgroundView);
    }

  /**
   * ImageManager's callback after an apply; only the new bitmap is shown, the old one is ignored.
   */
  @Override
  public void onImageUpdated(Bitmap oldBm, Bitmap newBm)
  {
    this.mainImage.setImageBitmap(newBm);
    this.mainImage.invalidate();
  }

  /**
   * Empty; restoreFromConfig still calls it before it re-registers the listener.
   */
  @Override
  public void onProcessingStarted()
  {
  }

  /**
   * Averages the first two pointers; fingers at (100,200) and (300,400) give (200,300). Needs at
   * least two pointers in the event.
   */
  private void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
    }

    private void finishIfExiting() {
        if (this.exitState == 2) {
            finish();
        }
    }

  /**
   * Reads BITMAP (1 selects the filtered bitmap), IS_RUNNING and SELECTED_FILTER_POSITION; absent
   * keys read as 0 or false, which shows the original bitmap at gallery position 0. filterGallery
   * has to be assigned already, which onCreate does near its end.
   */
  private void restoreFromConfig(Object retained) {
      Bundle bundle = (Bundle) retained;
      int bitmapType = bundle.getInt("BITMAP");
      boolean isRunning = bundle.getBoolean("IS_RUNNING");
      int selectedPosition = bundle.getInt("SELECTED_FILTER_POSITION");
      if (bitmapType == 1) {
          this.mainImage.setImageBitmap(this.imageManager.getFilteredBitmap());
      } else {
          this.mainImage.setImageBitmap(this.imageManager.getOriginalBitmap());
      }
      this.filterGallery.setSelection(selectedPosition);
      // While processing was still running, the activity re-registers as listener so the finished
      // bitmap reaches onImageUpdated.
      if (isRunning) {
          onProcessingStarted();
          this.imageManager.setListener(this);
      }
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Every resource lookup in this activity goes through the context returned by
    // LocaleHelper.wrap.
    super.attachBaseContext(LocaleHelper.wrap(newBase));
  }

  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // Any result other than RESULT_OK returns here, so the RESULT_OK checks further down always
    // pass.
    if (paramInt2 != Activity.RESULT_OK) {
      return;
    }
    else{
      new StringBuilder().append("=========paramInt1==========").append(paramInt1);
      // Dispatch by request code: 111 replaces the frame, 532 loads picked photos, 2 loads the
      // returned data URI, 1 reloads cameraImageUri, and any other code is ignored.
      if(paramInt1 == stickerRequestCode){
        if (paramInt2 == Activity.RESULT_OK) {
          this.selectedImagePath = paramIntent.getStringExtra("image");
          this.loadSelectedImage();
        }
      }else if(paramInt1 == 532){
        if (paramInt2==Activity.RESULT_OK) {
          selectedPhotos.clear();
          // Each picked content URI is resolved to a file path through its "_data" column and
          // reloaded as a file URI; with the picker's maximum of one the loop normally runs once,
          // and if several came back only the last stays on screen.
          ArrayList arrayOfParcelable = paramIntent.getParcelableArrayListExtra("SELECTED_PHOTOS");
          selectedPhotos.addAll(arrayOfParcelable);
          if (selectedPhotos.size() != 0) {
            for(int i = 0; i < selectedPhotos.size(); i++) {
              String[] arrayOfString = { "_data" };
              Cursor mCursor = getContentResolver().query((Uri) selectedPhotos.get(i), arrayOfString, null, null, null);
              mCursor.moveToFirst();
              int columnIndex = mCursor.getColumnIndex(arrayOfString[0]);
              String FileImagePath = mCursor.getString(columnIndex);
              mCursor.close();
              File photoFile = new File(FileImagePath);
              // Both URIs are set because selectedImageUri gates saving in the gallery tab and is
              // what photoTab reloads.
              cameraImageUri = Uri.fromFile(photoFile);
              selectedImageUri = cameraImageUri;
              addPhotoLayout.setVisibility(View.GONE);
              loadBitmapFromUri(cameraImageUri);

            }
          }
        }
      }
      else{
        if(paramInt1 !=2){
          if(paramInt1==1){
            // Clearing the view before decoding means the old image is not left showing if the
            // reload fails.
            this.mainImage.setImageURI(null);
            this.loadBitmapFromUri(this.cameraImageUri);
          }
          return;
        }
        // Request 2 carries the photo as the result intent's data URI, used as it is.
        this.cameraImageUri = paramIntent.getData();
        this.selectedImageUri = this.cameraImageUri;
        this.loadBitmapFromUri(this.cameraImageUri);
        return;
      }
    }

  }

  /**
   * Grid adapter for the stickers of one category; an inner class so its click handler can reach
   * loadStickerFromUrl and stickerDialog. It keeps stickerItems by reference, so clearing that
   * list changes what it shows.
   */
  public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    private ArrayList stickers;
    Context context;
    public StickerAdapter(Context context, ArrayList stickers) {
      this.stickers = stickers;
      this.context = context;
    }
    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.item_sticker, parent, false);
      return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
      bindStickerView(holder,position);
    }

    public void bindStickerView(StickerViewHolder holder, int position) {
      StickerItem sticker = (StickerItem) stickers.get(position);
      Glide.with(context)
              .load(sticker.image)
              .into(holder.image);
      // A tap downloads the full sticker image and closes the dialog at once; the sticker shows up
      // on the photo when Glide finishes.
      holder.image.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          loadStickerFromUrl(sticker.image);
          stickerDialog.dismiss();
        }
      });
    }


    @Override
    public int getItemCount() {
      return stickers.size();
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
      private ImageView image;

      public StickerViewHolder(View itemView) {
        super(itemView);
        this.image = (ImageView) itemView.findViewById(R.id.image);
      }
    }

  }
  /**
   * Horizontal category strip; selectedPosition starts at 0, so the first bind of row 0 fetches
   * the first category's stickers without a tap.
   */
  public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private ArrayList categories;
    Context context;
    int selectedPosition = 0;
    public CategoryAdapter(Context context, ArrayList categories) {
      this.categories = categories;
      this.context = context;
    }
    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.item_category, parent, false);
      return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
       bindCategoryView(holder,position);
    }

    public void bindCategoryView(CategoryViewHolder holder, int position) {
      CategoryItem category = (CategoryItem) categories.get(position);
      Glide.with(context)
              .load(category.image)
              .into(holder.image);

      holder.title.setText(category.title);

      // Stickers load as a side effect of binding: every bind of the selected row, including
      // rebinds after notifyDataSetChanged or after scrolling it back into view, starts a fresh
      // loadStickers request.
      if (selectedPosition == position) {
        loadStickers(category.id);
        holder.selectedIndicator.setVisibility(View.VISIBLE);

      }
      else
        holder.selectedIndicator.setVisibility(View.GONE);

      holder.container.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Rebinding every row moves the indicator from the old row to the new one and, through
          // that bind, fetches the new category's stickers.
          selectedPosition = position;
          notifyDataSetChanged();
        }
      });
    }


    @Override
    public int getItemCount() {
      return categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
      private ImageView image;
      private TextView title;
      private LinearLayout container;
      private View selectedIndicator;

      public CategoryViewHolder(View itemView) {
        super(itemView);
        this.image = (ImageView) itemView.findViewById(R.id.image);
        this.title = (TextView) itemView.findViewById(R.id.title);
        this.container = (LinearLayout) itemView.findViewById(R.id.category);
        this.selectedIndicator = itemView.findViewById(R.id.mLeftBorder);
      }
    }
  }

    /**
     * Builds a new RequestQueue per call and stops it in whichever callback runs, so each queue
     * serves a single request; categoryList and stickerProgress must already point into the
     * current dialog.
     */
    private void loadCategories() {
        this.stickerProgress.setVisibility(View.VISIBLE);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        categoryItems.clear();
        String str = "https://stickers.example/christmas2jkt/api/app_stickers_categories";
        new StringBuilder().append(" ========url============ ").append(str.replace(" ", "%20"));

        Request jsonObjectRequest = new StringRequest(Request.Method.GET, str, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
              // Stopped before parsing so the queue spawns no further work after its one response.
              requestQueue.stop();
              handleResponse((String) response);
            }

            public void handleResponse(String jsonObjectResponse) {
              new StringBuilder().append("=======response=======").append(jsonObjectResponse.trim());
              try {
                JSONObject jsonObject = new JSONObject(jsonObjectResponse);
                new StringBuilder().append("=======jsonObject=======").append(jsonObject);
                try {


                  // Any status other than 1 just hides the spinner with no message; only
                  // exceptions raise the toast.
                  if (jsonObject.getInt("status") == 1) {
                    stickerProgress.setVisibility(View.GONE);
                    JSONArray inArray = jsonObject.getJSONArray("result");
                    new StringBuilder().append("=======inArray===========").append(inArray);

                    // Every entry needs "id", "title" and "image"; a missing key throws
                    // JSONException into the inner catch, leaving earlier entries in categoryItems
                    // but no adapter attached.
                    for (int i = 0; i < inArray.length(); i++) {
                      JSONObject obj = inArray.getJSONObject(i);
                      CategoryItem category = new CategoryItem();
                      category.id = obj.getInt("id");
                      category.title = obj.getString("title");
                      category.image = obj.getString("image");
                      categoryItems.add(category);

                    }
                    // The adapter is attached only after the whole array parsed, and it is a new
                    // adapter on every call.
                    categoryList.setHasFixedSize(true);
                    categoryList.setLayoutManager(new LinearLayoutManager(LandscapeEditActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    CategoryAdapter adapter = new CategoryAdapter(LandscapeEditActivity.this, categoryItems);
                    categoryList.setAdapter(adapter);

                  }
                  else{
                    stickerProgress.setVisibility(View.GONE);
                  }
                } catch (Exception localException) {
                  stickerProgress.setVisibility(View.GONE);
                  Toast.makeText(LandscapeEditActivity.this, "There is something wrong , try again later", Toast.LENGTH_SHORT).show();
                  localException.printStackTrace();
                }
              } catch (Exception localJSONException) {
                stickerProgress.setVisibility(View.GONE);
                Toast.makeText(LandscapeEditActivity.this, "There is something wrong , try again later", Toast.LENGTH_SHORT).show();
                localJSONException.printStackTrace();
              }
            }
          },
          new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
              requestQueue.stop();
              stickerProgress.setVisibility(View.GONE);
              new StringBuilder().append("error => ").append(volleyError.toString());
            }
          }) {

          @Override
          protected Map getParams() {
            Map hashMap = new HashMap();
            return hashMap;
          }

          @Override
          public Map getHeaders() {
            HashMap hashMap = new HashMap();
            hashMap.put("Content-Type", "application/x-www-form-urlencoded");
            return hashMap;
          }
        };

        // With a 50,000 ms timeout per attempt and ten retries after the first try, a silent
        // server keeps the spinner up through 11 attempts, about 550 seconds, before the error
        // listener runs.
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
          int retries;

          @Override
          public int getCurrentRetryCount() {
            return 10;
          }

          @Override
          public int getCurrentTimeout() {
            return 50000;
          }

          @Override
          public void retry(VolleyError volleyError) throws VolleyError {
            // After getCurrentRetryCount() retries the error goes on to the error listener.
            if (++retries > getCurrentRetryCount()) {
              throw volleyError;
            }
          }
        });
        requestQueue.add(jsonObjectRequest);
        requestQueue.getCache().clear();
    }


  /**
   * Same request, parse and retry pattern as loadCategories, keyed by the category id in the query
   * string; stickerItems is cleared as the request is queued, before any answer arrives.
   */
  private void loadStickers(int cat_id) {

    stickerProgress.setVisibility(View.VISIBLE);
    RequestQueue requestQueue = Volley.newRequestQueue(this);

    String str = "https://stickers.example/christmas2jkt/api/app_sticker_add/?stickers_cat_id="+cat_id;
    stickerItems.clear();

    new StringBuilder().append(" ========url============ ").append(str.replace(" ", "%20"));

    Request jsonObjectRequest = new StringRequest(Request.Method.GET, str, new Response.Listener() {

      @Override
      public void onResponse(Object response) {
        requestQueue.stop();
        handleResponse((String) response);
      }

      public void handleResponse(String jsonObjectResponse) {
        new StringBuilder().append("=======response=======").append(jsonObjectResponse.trim());
        try {
          JSONObject jsonObject = new JSONObject(jsonObjectResponse);
          new StringBuilder().append("=======jsonObject=======").append(jsonObject);
          try {


            if (jsonObject.getInt("status") == 1) {
              stickerProgress.setVisibility(View.GONE);
              JSONArray inArray = jsonObject.getJSONArray("result");
              new StringBuilder().append("=======inArray===========").append(inArray);

              // Each entry needs "id", "image" and "title"; a missing key ends parsing in the
              // inner catch with the toast and no adapter set.
              for (int i = 0; i < inArray.length(); i++) {
                JSONObject obj = inArray.getJSONObject(i);
                StickerItem sticker = new StickerItem();
                sticker.id = obj.getInt("id");
                sticker.image = obj.getString("image");
                sticker.title = obj.getString("title");
                stickerItems.add(sticker);

              }
              stickerList.setHasFixedSize(true);
              // Four columns per row.
              stickerList.setLayoutManager(new GridLayoutManager(LandscapeEditActivity.this, 4));
              StickerAdapter adapter = new StickerAdapter(LandscapeEditActivity.this, stickerItems);
              stickerList.setAdapter(adapter);

            }
            else{
              stickerProgress.setVisibility(View.GONE);
            }
          } catch (Exception localException) {
            stickerProgress.setVisibility(View.GONE);
            Toast.makeText(LandscapeEditActivity.this, "There is something wrong , try again later", Toast.LENGTH_SHORT).show();
            localException.printStackTrace();
          }
        } catch (Exception localJSONException) {
          stickerProgress.setVisibility(View.GONE);
          Toast.makeText(LandscapeEditActivity.this, "There is something wrong , try again later", Toast.LENGTH_SHORT).show();
          localJSONException.printStackTrace();
        }
      }
    },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError volleyError) {
                requestQueue.stop();
                stickerProgress.setVisibility(View.GONE);
                new StringBuilder().append("error => ").append(volleyError.toString());
              }
            });

    // Same limits as the category request: up to 11 attempts of 50,000 ms before the error
    // listener hides the spinner.
    jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
      int retries;

      @Override
      public int getCurrentRetryCount() {
        return 10;
      }

      @Override
      public int getCurrentTimeout() {
        return 50000;
      }

      @Override
      public void retry(VolleyError volleyError) throws VolleyError {
        // After getCurrentRetryCount() retries the error goes on to the error listener.
        if (++retries > getCurrentRetryCount()) {
          throw volleyError;
        }
      }
    });
    requestQueue.add(jsonObjectRequest);
    requestQueue.getCache().clear();
  }

  /**
   * The no-argument CustomTarget asks Glide for the bitmap at its original size; once it is ready
   * it is stored and added to the sticker view, which is then set with setLooked(false).
   */
  private void loadStickerFromUrl(String url) {
    Glide.with(this).asBitmap().load(url).into(new CustomTarget() {
      @Override
      public void onLoadCleared(Drawable placeholder) {
      }

      @Override
      public void onResourceReady(Object resource, Transition transition) {
        onStickerReady((Bitmap) resource, transition);
      }

      public void onStickerReady(Bitmap resource, Transition transition) {
        new StringBuilder().append("===========onResourceReady============").append(resource);
        LandscapeEditActivity.this.downloadedSticker = resource;
        LandscapeEditActivity.this.stickerView.addSticker(LandscapeEditActivity.this.downloadedSticker);
        LandscapeEditActivity.this.stickerView.setLooked(false);
      }
    });
  }

  /**
   * Casts the entry at that position in StickerRepository.items; a position outside the list
   * throws.
   */
  private StickerModel getStickerItem(int position)
  {
    return (StickerModel) StickerRepository.items.get(position);
  }
  /**
   * The listener is registered before apply so the result arrives back in onImageUpdated.
   */
  private void selectSticker(int index)
  {
    StickerModel localStickerModel = getStickerItem(index);
    ImageManager.getInstance().setListener(this);
    ImageManager.getInstance().apply(localStickerModel);

  }

    private void saveImageInBackground()
    {
      this.stickerView.p();
      // The untyped AsyncTask forwards doInBackground to saveImage on a worker thread and
      // onPostExecute to finishSave on the main thread. The view is captured and the progress
      // dialog opens in onPreExecute, on the main thread.
      new AsyncTask()
      {
        // Both fields are filled in onPreExecute on the main thread, before the worker runs
        // saveImage.
        ProgressDialog progressDialog = null;
        Bitmap capturedImage;

        protected Void saveImage(Void... params) {
          try {
            LandscapeEditActivity.this.albumName = LandscapeEditActivity.this.getString(R.string.album_name);
            // The name carries a timestamp down to the second, so two saves in the same second get
            // the same name.
            String imageName = "camerafile" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            if ((LandscapeEditActivity.this.albumName != null) && (LandscapeEditActivity.this.albumName.isEmpty())) {
                        LandscapeEditActivity.this.savedImagePath = ImageSaver.saveBitmap(LandscapeEditActivity.this, this.capturedImage, imageName, "Christmas Photo Landscape Frame");
                    }else{
              LandscapeEditActivity.this.savedImagePath = ImageSaver.saveBitmap(LandscapeEditActivity.this, this.capturedImage, imageName, "Christmas Photo Landscape Frame");
                    }

          } catch (Exception ex) {
            new StringBuilder().append("==============localException==========").append(ex);
            ex.printStackTrace();
                    // Any save failure closes the activity, and finishSave reports nothing.
                    LandscapeEditActivity.this.savedImagePath = null;
                    LandscapeEditActivity.this.finish();
                }
          return null;
            }

            protected void finishSave(Void result) {
          new StringBuilder().append("========onPostExecute===================").append(result);
          // A null path follows the exception branch, which has already called finish, so only the
          // dialog is closed.
          if (LandscapeEditActivity.this.savedImagePath == null) {
            this.progressDialog.dismiss();
            return;
          }
          LandscapeEditActivity.this.isSaved = Boolean.valueOf(true);
                this.progressDialog.dismiss();

          Toast.makeText(LandscapeEditActivity.this, LandscapeEditActivity.this.getResources().getString(R.string.image_saved_size), Toast.LENGTH_SHORT).show();
          SharedPreferences rateSharedPreferences = LandscapeEditActivity.this.getSharedPreferences("Rate_Preferences", Context.MODE_PRIVATE);
          SharedPreferences.Editor editor1 = rateSharedPreferences.edit();
                // apply updates the in-memory values at once, so the reads that follow already see
                // the new count.
                editor1.putInt("saved_frequency", rateSharedPreferences.getInt("saved_frequency", 0) + 1);
                editor1.apply();

          // From the seventh successful save on, rate_status becomes "1", which turns off the rate
          // dialog for good.
          if (rateSharedPreferences.getInt("saved_frequency", 0) > 6) {
                    rateSharedPreferences = LandscapeEditActivity.this.getSharedPreferences("Rate_Preferences", Context.MODE_PRIVATE);
            editor1 = rateSharedPreferences.edit();
                    editor1.putString("rate_status", "1");
                    editor1.apply();
                }
          // A rate dialog replaces the full-screen view for that save.
          if (((rateSharedPreferences.getInt("saved_frequency", 0) == 3) || (rateSharedPreferences.getInt("saved_frequency", 0) == 6)) && (rateSharedPreferences.getString("rate_status", "0").equals("0")))
          {
            LandscapeEditActivity.this.showRateDialog();

                } else {
            Intent fullScreenIntent = new Intent(LandscapeEditActivity.this, FullScreenActivity.class);
            fullScreenIntent.putExtra("image", LandscapeEditActivity.this.savedImagePath);
            fullScreenIntent.putExtra("key", "1");
            LandscapeEditActivity.this.startActivity(fullScreenIntent);
                }
            }

            @Override
            protected void onPreExecute() {
          // The capture runs here because views must be read on the main thread; doInBackground
          // only writes the captured bitmap.
          this.capturedImage = LandscapeEditActivity.captureView(LandscapeEditActivity.this.canvasContainer);
          this.progressDialog = ProgressDialog.show(LandscapeEditActivity.this, LandscapeEditActivity.this.getResources().getString(R.string.please_wait),LandscapeEditActivity.this.getResources().getString(R.string.image_saving));
        }

        @Override
        protected Object doInBackground(Object[] paramArrayOfVar)
        {
          return saveImage((Void[])paramArrayOfVar);
        }

        @Override
        protected void onPostExecute(Object result) {
          finishSave((Void) result);
        }
      }
              .execute(new Void[0]);
    }

    /**
     * Creates the folder under the public Pictures directory; the result of mkdirs is not checked.
     */
    public void createOutputDir() {
        this.outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Christmas Photo Dual Landscape Frame");
        this.outputDir.mkdirs();
    }

    /**
     * Decodes in two passes: bounds only, then pixels with inSampleSize, so large photos are never
     * decoded at full size. The screen's widthPixels and heightPixels are the limits, held in
     * maxSize and maxWidth.
     */
    public void loadBitmapFromUri(Uri uri) {
        Bitmap bm = null;
        AssetFileDescriptor fd = null;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int maxSize = metrics.widthPixels;
        int maxWidth = metrics.heightPixels;
        try {
            fd = getContentResolver().openAssetFileDescriptor(uri, "r");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            new StringBuilder().append("============1=====width========").append(imageWidth);
            new StringBuilder().append("============1====height=========").append(imageHeight);
            // Sampling starts only when the image has more pixels than the screen; a 1080×2340
            // screen allows 2,527,200.
            if (imageWidth * imageHeight > maxSize * maxWidth) {
                int widthRatio = imageWidth;
                // Traced: a 4000×3000 photo is wider than tall, so round(4000/1080) = 4 and it
                // decodes at 1000×750; a 3000×4000 one gives round(4000/2340) = 2 and 1500×2000.
                // The decoder rounds any other value down to a power of two.
                if (widthRatio > imageHeight) {
                  widthRatio = Math.round(((float) imageWidth) / ((float) maxSize));
                } else {
                  widthRatio = Math.round(((float) imageHeight) / ((float) maxWidth));
                }
                options.inSampleSize = widthRatio;
            }
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);
            new StringBuilder().append("================BM===================").append(bm);
            originalBitmap = bm;
            // Order matters: ImageManager gets the bitmap first, then the field is set, and only
            // then may showInitialImage read it; the last line sets the view directly whichever
            // branch showInitialImage took.
            ImageManager.getInstance().setBitmap(bm);
            imageManager = ImageManager.getInstance();
            showInitialImage();
            mainImage.setImageBitmap(bm);


        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The descriptor is closed on every path, success or failure.
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    private AdapterView.OnItemClickListener filterClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView parent, View v, int position, long id) {
          // The gallery position is used directly as an index into StickerRepository.items.
          LandscapeEditActivity.this.selectSticker(position);
        }
    };
  /**
   * Not cancellable by back or outside taps, so only its two buttons close it; Global loads a
   * native ad into the dialog's ad container. Exit finishes the activity without saving.
   */
  private void showExitDialog(){

    View customLayout = LayoutInflater.from(this).inflate(R.layout.dialog_rate_exit, null);
    final AlertDialog dialog = new AlertDialog.Builder(this).create();
    dialog.setView(customLayout);
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    FrameLayout mAdContainerLayout = (FrameLayout)customLayout.findViewById(R.id.ad_container_layout);
    ((Global) LandscapeEditActivity.this.getApplication()).loadNativeAd(this,mAdContainerLayout);

    TextView title = customLayout.findViewById(R.id.title);
    TextView contentView = customLayout.findViewById(R.id.content);
    TextView cancelBtn = customLayout.findViewById(R.id.button1);
    TextView exitBtn = customLayout.findViewById(R.id.button2);

    title.setText(getResources().getString(R.string.leaving));
    contentView.setText(getResources().getString(R.string.are_you_sure));
    cancelBtn.setText(getResources().getString(R.string.cancel));
    exitBtn.setText(getResources().getString(R.string.exit));

    exitBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        LandscapeEditActivity.this.finish();

      }
    });
    cancelBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();

      }
    });

    dialog.show();
  }
  /**
   * Tries the market: scheme first and falls back to the web store page when no app handles it,
   * which startActivity signals with ActivityNotFoundException.
   */
  private void showRateDialog(){
    View customLayout = LayoutInflater.from(this).inflate(R.layout.dialog_rate_us, null);
    final AlertDialog dialog = new AlertDialog.Builder(this).create();
    dialog.setView(customLayout);
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    TextView rateBtn = customLayout.findViewById(R.id.btnRate);

    rateBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        String appPackageName = getApplicationContext().getPackageName();
        try {
          startActivity(new Intent(Intent.ACTION_VIEW,
                  Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
          startActivity(new Intent(Intent.ACTION_VIEW,
                  Uri.parse("https://play.google.com/store/apps/details?id="
                          + appPackageName)));
        }
      }
    });
    dialog.show();
  }
    /**
     * Builds a fresh full-screen dialog each time and repoints categoryList, stickerList and
     * stickerProgress at its views; loadCategories and loadStickers use those fields, so they must
     * run after the reassignment.
     */
    private void showStickerDialog(){
      this.stickerDialog = new android.app.Dialog(this, R.style.dialog_fullscreen);
      this.stickerDialog.setContentView(R.layout.sticker_dialog);
      android.view.WindowManager.LayoutParams params = this.stickerDialog.getWindow().getAttributes();
      this.stickerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      this.stickerDialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams)params);
      ImageView closeBtn = (ImageView)this.stickerDialog.findViewById(R.id.imgClose);
      categoryList = (RecyclerView)this.stickerDialog.findViewById(R.id.categoryList);
      stickerList = (RecyclerView)this.stickerDialog.findViewById(R.id.stickerList);
      stickerProgress = (ProgressBar) this.stickerDialog.findViewById(R.id.sticker_progress);

      loadCategories();
      closeBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          stickerDialog.dismiss();

        }
      });
      this.stickerDialog.show();

    }
    /**
     * Decodes the whole byte array and adds the result as a new sticker; called from onResume with
     * the text bitmap bytes.
     */
    private void setBitmapFromBytes(byte[] bytes) {
      System.gc();
      this.stickerBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
      this.stickerView.addSticker(this.stickerBitmap);
    }
    /**
     * Euclidean distance between the first two pointers; fingers at (0,0) and (30,40) give 50.
     */
    private float distanceBetween(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }

    /**
     * atan2 of the pointer differences in degrees, in the range -180 to 180; pointer 0 at
     * (100,100) and pointer 1 at (0,0) give 45.
     */
    private float angleBetween(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2((double) (event.getY(0) - event.getY(1)), (double) (event.getX(0) - event.getX(1))));
    }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // 32-bit window format with dithering, for smoother color gradients in the photo and frame.
    getWindow().setFormat(PixelFormat.RGBA_8888);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
    setContentView(R.layout.activity_landscape_image_edit);
    ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_layout), LandscapeEditActivity::applyInsets);
    adPrefs = getSharedPreferences("myprefadmob", Context.MODE_PRIVATE);
    paused = false;
    host = this;
    adHelper = new AdManager(this);
    // Permissions are requested without waiting for the answer; onCreate carries on, and a denial
    // is only handled in onRequestPermissionsResult.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      if (!LandscapeEditActivity.hasPermissions(LandscapeEditActivity.this, mediaPermissions)) {
        ActivityCompat.requestPermissions(LandscapeEditActivity.this, mediaPermissions, permissionRequestCode);
      }
    } else if (!LandscapeEditActivity.hasPermissions(LandscapeEditActivity.this, storagePermissions)) {
      ActivityCompat.requestPermissions(LandscapeEditActivity.this, storagePermissions, permissionRequestCode);
    }
    createOutputDir();

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle("");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved work finishes at once; otherwise the exit dialog asks first.
                if (LandscapeEditActivity.this.isSaved) {
                    LandscapeEditActivity.this.exitState = 2;
                    LandscapeEditActivity.this.finishIfExiting();
                } else if (LandscapeEditActivity.this.mainImage == null) {
                    Toast.makeText(LandscapeEditActivity.this, "Failed to load image!", Toast.LENGTH_LONG).show();
                } else {
                  LandscapeEditActivity.this.showExitDialog();
                }
            }
        });
    ImageView saveButton=(ImageView)findViewById(R.id.btn_save);
    saveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Sets exitState to 2, so finishIfExiting ends the activity at once; saving itself is
        // started from the gallery tab.
        exitState = 2;
        finishIfExiting();
      }
    });
    addPhotoLayout = (LinearLayout) findViewById(R.id.add_photo_layout);

    // Read from the "position" extra, with 0 when absent.
    this.position = getIntent().getIntExtra("position", 0);
    this.appContext = getApplicationContext();
    this.app = ((Global)getApplication());
    initMainImage();
    this.canvasContainer = ((FrameLayout)findViewById(R.id.frame));
    this.mainImage = ((ImageView)findViewById(R.id.img_filtered_image));
    this.stickerView = ((com.xiaopo.flying.sticker.StickerView)findViewById(R.id.sticker_view));
    this.topButton = ((ImageView)findViewById(R.id.top));
    this.rotateButton = ((ImageView)findViewById(R.id.rotate));
    this.flipButton = ((ImageView)findViewById(R.id.flip));
    this.zoomButton = ((ImageView)findViewById(R.id.zoom));
    this.cropButton = ((ImageView)findViewById(R.id.crop));
    this.filterTab = (LinearLayout)findViewById(R.id.tab_filter);
    this.photoTab = (LinearLayout)findViewById(R.id.tab_photo);
    this.textTab = (LinearLayout)findViewById(R.id.tab_text);
    this.frameTab = (LinearLayout)findViewById(R.id.tab_frame);
    this.stickerTab = (LinearLayout)findViewById(R.id.tab_sticker);
    this.galleryTab = (LinearLayout)findViewById(R.id.tab_gallery);
    this.filterTab.setBackgroundColor(this.getResources().getColor(R.color.light_gray));
    this.galleryTab.setBackgroundColor(this.getResources().getColor(R.color.light_gray));
    this.textTab.setBackgroundColor(this.getResources().getColor(R.color.light_gray));
    this.frameTab.setBackgroundColor(this.getResources().getColor(R.color.light_gray));
    this.photoTab.setBackgroundColor(this.getResources().getColor(R.color.light_gray));
    this.stickerTab.setBackgroundColor(this.getResources().getColor(R.color.light_gray));
    this.backgroundView = (ImageView) findViewById(R.id.img_frame);
    imageProgress = (ProgressBar)findViewById(R.id.image_progress);
    adContainer = (RelativeLayout) findViewById(R.id.adContainer);
    // The incoming "image" extra is the frame path; the frame starts loading before the rest of
    // the views are wired.
    selectedImagePath=getIntent().getStringExtra("image");
    loadSelectedImage();


        // Both visibility branches end the same way, saving when a photo URI exists or else
        // toasting select_file; the first branch also hides the gallery.
        this.galleryTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LandscapeEditActivity.this.filterTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
                LandscapeEditActivity.this.stickerTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.photoTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.frameTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.textTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.galleryTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.colorPrimary));
            if (LandscapeEditActivity.this.filterGallery.getVisibility() ==
                View.VISIBLE) {
                    LandscapeEditActivity.this.filterGallery.setVisibility(View.GONE);
                    if (LandscapeEditActivity.this.selectedImageUri!= null) {

                       saveImageInBackground();
                    }else {

            Toast.makeText(LandscapeEditActivity.this, LandscapeEditActivity.this.getResources().getString(R.string.select_file), Toast.LENGTH_SHORT).show();
          }
                } else if (LandscapeEditActivity.this.selectedImageUri != null) {

                 saveImageInBackground();
                } else {

        Toast.makeText(LandscapeEditActivity.this, LandscapeEditActivity.this.getResources().getString(R.string.select_file), Toast.LENGTH_SHORT).show();
      }
            }
        });
        // Opens LandscapeFrameActivity for result 111, whose returned path replaces the frame.
        this.stickerTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LandscapeEditActivity.this.isStickerMode = false;
        LandscapeEditActivity.this.stickerView.setLooked(false);
        LandscapeEditActivity.this.stickerTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.colorPrimary));
        LandscapeEditActivity.this.filterTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.photoTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.frameTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.textTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.galleryTab.setBackgroundColor(getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.filterGallery.setVisibility(View.GONE);
          Intent intent = new Intent(LandscapeEditActivity.this, LandscapeFrameActivity.class);
          intent.putExtra("key", "1");
          LandscapeEditActivity.this.startActivityForResult(intent, stickerRequestCode);

        LandscapeEditActivity.this.stickerView.p();
          }
    });
    // addPhotoLayout and filterTab open the same single-pick picker with request 532: images and
    // camera only, no videos or GIFs; onActivityResult handles the result.
    this.addPhotoLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LandscapeEditActivity.this.filterGallery.setVisibility(View.GONE);
        LandscapeEditActivity.this.isStickerMode = false;
        LandscapeEditActivity.this.stickerView.setLooked(false);
            FilePickerBuilder.getInstance()
                    .setMaxCount(1)
                    .setSelectedFiles(LandscapeEditActivity.this.selectedPhotos)
                    .setActivityTheme(R.style.MDTP_BaseTheme)
                    .setActivityTitle("Please select media")
                    .setImageSizeLimit(5)
                    .setVideoSizeLimit(10)
                    .setSpan(FilePickerConst.SPAN_TYPE.FOLDER_SPAN, 3)
                    .setSpan(FilePickerConst.SPAN_TYPE.DETAIL_SPAN, 4)
                    .enableVideoPicker(false)
                    .enableCameraSupport(true)
                    .showGifs(false)
                    .showFolderView(false)
                    .enableSelectAll(true)
                    .enableImagePicker(true)
                    .withOrientation(-1)
                    .pickPhoto(LandscapeEditActivity.this, 532);

        LandscapeEditActivity.this.stickerView.p();
        LandscapeEditActivity.this.filterTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.colorPrimary));
        LandscapeEditActivity.this.stickerTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.photoTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.frameTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.textTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.galleryTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
      }
    });
    this.filterTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LandscapeEditActivity.this.filterGallery.setVisibility(View.GONE);
        LandscapeEditActivity.this.isStickerMode = false;
        LandscapeEditActivity.this.stickerView.setLooked(false);
        FilePickerBuilder.getInstance()
                .setMaxCount(1)
                .setSelectedFiles(LandscapeEditActivity.this.selectedPhotos)
                .setActivityTheme(R.style.MDTP_BaseTheme)
                .setActivityTitle("Please select media")
                .setImageSizeLimit(5)
                .setVideoSizeLimit(10)
                .setSpan(FilePickerConst.SPAN_TYPE.FOLDER_SPAN, 3)
                .setSpan(FilePickerConst.SPAN_TYPE.DETAIL_SPAN, 4)
                .enableVideoPicker(false)
                .enableCameraSupport(true)
                .showGifs(false)
                .showFolderView(false)
                .enableSelectAll(true)
                .enableImagePicker(true)
                .withOrientation(-1)
                .pickPhoto(LandscapeEditActivity.this, 532);

        LandscapeEditActivity.this.stickerView.p();
        LandscapeEditActivity.this.filterTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.colorPrimary));
        LandscapeEditActivity.this.stickerTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.photoTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.frameTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.textTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.galleryTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
      }

    });
    // Toggles the gallery: when hidden it shows it and reloads the photo from selectedImageUri, so
    // the view shows a fresh decode; a null URI fails inside loadBitmapFromUri and is only
    // printed.
    this.photoTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        Uri testImage = selectedImageUri;

        LandscapeEditActivity.this.stickerView.setLooked(true);
        LandscapeEditActivity.this.hasEdited = Boolean.valueOf(true);
        // Hiding uses INVISIBLE here, which keeps the gallery's space in the layout,
        // unlike GONE elsewhere.
        if (LandscapeEditActivity.this.filterGallery.getVisibility() == View.VISIBLE) {
            LandscapeEditActivity.this.filterGallery.setVisibility(View.INVISIBLE);
          LandscapeEditActivity.this.filterTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
          LandscapeEditActivity.this.stickerTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
          LandscapeEditActivity.this.galleryTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
          LandscapeEditActivity.this.textTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
          LandscapeEditActivity.this.photoTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
          LandscapeEditActivity.this.frameTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        } else{
          LandscapeEditActivity.this.filterTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
          LandscapeEditActivity.this.photoTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
          LandscapeEditActivity.this.frameTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
          LandscapeEditActivity.this.textTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
          LandscapeEditActivity.this.stickerTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
          LandscapeEditActivity.this.galleryTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
            LandscapeEditActivity.this.filterGallery.setVisibility(View.VISIBLE);
          new StringBuilder().append("===========selectedImageUri==============").append(selectedImageUri);
          LandscapeEditActivity.this.loadBitmapFromUri(selectedImageUri);

        }
        LandscapeEditActivity.this.stickerView.p();
      }
    });
    // Opens the sticker category dialog and highlights this tab.
    this.frameTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LandscapeEditActivity.this.stickerView.setLooked(false);
        LandscapeEditActivity.this.filterGallery.setVisibility(View.GONE);
      LandscapeEditActivity.this.filterTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.photoTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.frameTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        LandscapeEditActivity.this.textTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.galleryTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.stickerTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.showStickerDialog();
      }
    });
    // isStickerMode is set before the text screen opens so that onResume, on return, collects the
    // text bitmap from Global.
    this.textTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LandscapeEditActivity.this.isStickerMode = true;
      LandscapeEditActivity.this.filterGallery.setVisibility(View.GONE);
        LandscapeEditActivity.this.stickerView.setLooked(false);
        LandscapeEditActivity.this.startActivity(new Intent(LandscapeEditActivity.this, LandscapeTextActivity.class));
      LandscapeEditActivity.this.filterTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.photoTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.frameTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.textTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        LandscapeEditActivity.this.stickerTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
        LandscapeEditActivity.this.galleryTab.setBackgroundColor(LandscapeEditActivity.this.getResources().getColor(R.color.light_gray));
      }
    });
    // The sticker view starts with setLooked(true); the tab handlers switch it to false.
    this.stickerView.setLooked(true);
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    this.screenHeight = metrics.heightPixels;
    this.screenWidth = metrics.widthPixels;
    // Assigned this late in onCreate; the click handlers and onBackPressed that use it only run
    // after onCreate returns.
    filterGallery = (Gallery)findViewById(R.id.filterGallery);
    filterGallery.setAdapter(new FilterAdapter(this));
    filterGallery.setOnItemClickListener(filterClickListener);
    filterGallery.setVisibility(View.GONE);
    this.currentIndex = 0;
    // captureView reads this cache when saving, so it must be enabled and built before the first
    // save.
    this.canvasContainer.setDrawingCacheEnabled(true);
    // Both specs are UNSPECIFIED, so the container measures to its
    // content before any real layout pass.
    this.canvasContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    this.canvasContainer.layout(0, 0, this.canvasContainer.getMeasuredWidth(), this.canvasContainer.getMeasuredHeight());
    this.canvasContainer.buildDrawingCache(true);
    // Touch editing applies to the photo, not to the frame layer above it.
    this.mainImage.setOnTouchListener(this);
  }
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    this.paused = true;
  }
  @Override
  public void onPause()
  {
    super.onPause();
    this.paused = true;
  }
  @Override
  public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt)
  {
    if (paramInt != this.permissionRequestCode) {
      return;
    }
    // Only the first result is checked: with media and camera requested, [granted, denied] passes
    // silently, while a denied first entry or an empty array opens a dialog offering the app
    // settings; "No" just closes it.
    if ((paramArrayOfInt.length <= 0) || (paramArrayOfInt[0] != PackageManager.PERMISSION_GRANTED)) {
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.information)).setMessage(getResources().getString(R.string.permission_message)).setPositiveButton(getResources().getString(R.string.settings), new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
        {
          Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", LandscapeEditActivity.this.getPackageName(), null));
          localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          LandscapeEditActivity.this.startActivity(localIntent);
        }
      }).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
        {
        }
      }).setCancelable(false).create().show();
    }
  }
  @Override
  protected void onRestoreInstanceState(Bundle paramBundle)
  {
    super.onRestoreInstanceState(paramBundle);
    // Only cameraImageUri comes back; every other field starts fresh after recreation.
    if (paramBundle.containsKey("cameraImageUri")) {
      this.cameraImageUri = Uri.parse(paramBundle.getString("cameraImageUri"));
    }
  }
  @Override
  protected void onResume()
  {
    super.onResume();

    this.paused = false;
    // Text comes back through Global: a cancelled edit resets its flag, otherwise any bytes there
    // are decoded and added as a sticker.
    if (this.isStickerMode) {
      if (this.app.isTextCancelled()) {
        this.app.setTextCancelled(false);
      }else {
        this.stickerView.setLooked(false);
        this.savedBytes = this.app.getTextBytes();
        if (this.savedBytes != null) {
          setBitmapFromBytes(this.savedBytes);
        }
        this.isStickerMode = false;
      }
    }

  }
  @Override
  protected void onSaveInstanceState(Bundle savedInstanceState)
  {
    super.onSaveInstanceState(savedInstanceState);
    if (this.cameraImageUri != null) {
      savedInstanceState.putString("cameraImageUri", this.cameraImageUri.toString());
    }

  }
  @Override
  protected void onStop()
  {
    super.onStop();
    this.paused = true;
  }
  /**
   * Bytes of the last text bitmap taken from Global in onResume.
   */
  byte[] savedBytes;
  int position;



  // touchMode 1 drags the image, touchMode 2 pinch-zooms and rotates it
  @Override
  public boolean onTouch(View paramView, MotionEvent event) {
    // Only mainImage gets this listener. The scale type is forced to MATRIX on each event so the
    // image matrix set below takes effect.
    ImageView mImageView = (ImageView)paramView;
    mImageView.setScaleType(ImageView.ScaleType.MATRIX);
    // Masking keeps only the action, dropping the pointer index.
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN :
        // The gesture starts from a copy of the current matrix, so each move is computed from that
        // copy and not stacked on the last move.
        this.savedMatrix.set(this.currentMatrix);
        this.startPoint.set(event.getX(), event.getY());
        this.touchMode = 1;
        break;
      case MotionEvent.ACTION_POINTER_UP :
        // Lifting any one finger stops the gesture; the remaining finger does nothing until a new
        // ACTION_DOWN.
        this.touchMode = 0;
        break;
      case MotionEvent.ACTION_MOVE :
        if (this.touchMode == 1) {
          this.currentMatrix.set(this.savedMatrix);
          // Moves are totals from the start point: a touch at (100,100) now at (130,80) translates
          // the saved matrix by (30,-20).
          this.currentMatrix.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
          break;
        }
        // A third finger still counts as mode 2 but fails the pointer count test, so the photo
        // holds still until fingers lift.
        if (this.touchMode == 2 && event.getPointerCount() == 2) {
          float newDist = distanceBetween(event);
          this.currentMatrix.set(this.savedMatrix);
          // Scale applies only when the fingers are more than 10 px apart; starting 200 px apart
          // and now 300 scales by 1.5 about the first midpoint.
          if (newDist > 10.0F) {
            float scale = newDist / this.oldDistance;
            this.currentMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
          }
          if (this.matrixValues != null) {
            this.currentAngle = angleBetween(event);
            // Rotation is added after the scale and turns about the view's center, not about the
            // finger midpoint.
            this.currentMatrix.postRotate(this.currentAngle - this.startAngle, (float) (mImageView.getMeasuredWidth() / 2), (float) (mImageView.getMeasuredHeight() / 2));
            break;
          }
        }
        break;
      case MotionEvent.ACTION_POINTER_DOWN :
        // The second finger fixes the baselines for the pinch: distance, midpoint, start angle and
        // a fresh copy of the matrix.
        this.oldDistance = distanceBetween(event);
        this.savedMatrix.set(this.currentMatrix);
        midPoint(this.midPoint, event);

        this.touchMode = 2;
        this.matrixValues = new float[]{event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
        this.startAngle = angleBetween(event);
        break;
    }
    // The matrix is applied after every event, and returning true claims the gesture so the
    // following moves reach this listener.
    mImageView.setImageMatrix(this.currentMatrix);
    return true;
  }
  @Override
  public void onBackPressed() {
    // Back first closes an open gallery and paints filterTab as the active tab; otherwise it
    // follows the same exit path as the toolbar's up arrow.
    if (this.filterGallery.getVisibility() == View.VISIBLE) {
        this.filterGallery.setVisibility(View.GONE);
      this.filterTab.setBackgroundColor(this.getResources().getColor(R.color.colorPrimary));
      this.galleryTab.setBackgroundColor(this.getResources().getColor(R.color.light_gray));
      this.textTab.setBackgroundColor(this.getResources().getColor(R.color.light_gray));
      this.frameTab.setBackgroundColor(this.getResources().getColor(R.color.light_gray));
      this.photoTab.setBackgroundColor(this.getResources().getColor(R.color.light_gray));
      this.stickerTab.setBackgroundColor(this.getResources().getColor(R.color.light_gray));

        } else if (this.isSaved) {
            this.exitState = 2;
            finishIfExiting();
        } else if (this.mainImage == null) {
            Toast.makeText(this, "Failed to load image!", Toast.LENGTH_LONG).show();
        } else {
          showExitDialog();
        }
    }
}
