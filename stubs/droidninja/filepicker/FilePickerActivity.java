/*
 * Stand-in for droidninja's file picker library, which no registry here serves: a plain picker
 * screen over the images in MediaStore.
 */
package droidninja.filepicker;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the images in MediaStore. Tapping one checks it, up to the max count; Done returns the
 * checked ones as an ArrayList of Uri under KEY_SELECTED_MEDIA.
 */
public class FilePickerActivity extends Activity {
    private final ArrayList<Uri> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.getIntExtra(FilePickerBuilder.EXTRA_THEME, 0) != 0) {
            setTheme(intent.getIntExtra(FilePickerBuilder.EXTRA_THEME, 0));
        }
        super.onCreate(savedInstanceState);
        setTitle(intent.getStringExtra(FilePickerBuilder.EXTRA_TITLE));
        int maxCount = intent.getIntExtra(FilePickerBuilder.EXTRA_MAX_COUNT, Integer.MAX_VALUE);
        ArrayList<Uri> preselected = intent.getParcelableArrayListExtra(FilePickerConst.KEY_SELECTED_MEDIA);

        ArrayList<String> names = new ArrayList<>();
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = getContentResolver().query(collection,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                images.add(ContentUris.withAppendedId(collection, cursor.getLong(0)));
                names.add(new File(cursor.getString(1)).getName());
            }
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Each row shows only the image's file name, in a plain checkable list, where the
        // library's picker shows the photos as a grid of thumbnails.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < images.size(); i++) {
            list.setItemChecked(i, preselected != null && preselected.contains(images.get(i)));
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.getCheckedItemCount() > maxCount) {
                list.setItemChecked(position, false);
            }
        });
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> {
            ArrayList<Uri> chosen = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                if (list.isItemChecked(i)) {
                    chosen.add(images.get(i));
                }
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(FilePickerConst.KEY_SELECTED_MEDIA, chosen));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
