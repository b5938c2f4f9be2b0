// Stand-in for the yongchun image selector: a plain list of the images on the device's storage.
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class ImageSelectorActivity extends Activity {
    public static final int REQUEST_IMAGE = 66;
    public static final String REQUEST_OUTPUT = "outputList";
    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;

    private final ArrayList<String> images = new ArrayList<>();
    private ListView listView;

    /**
     * enableCamera, enablePreview and enableCrop are ignored here, unlike the library, which
     * offers a camera shot, a preview and cropping.
     */
    public static void start(Activity activity, int maxSelectNum, int mode, boolean enableCamera,
                             boolean enablePreview, boolean enableCrop) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra("MaxSelectNum", maxSelectNum);
        intent.putExtra("SelectMode", mode);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int maxSelectNum = getIntent().getIntExtra("MaxSelectNum", 9);
        boolean single = getIntent().getIntExtra("SelectMode", MODE_MULTIPLE) == MODE_SINGLE;
        findImages(Environment.getExternalStorageDirectory());

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("完成");
        listView = new ListView(this);
        layout.addView(done);
        layout.addView(listView);
        setContentView(layout);

        if (single) {
            done.setVisibility(View.GONE);
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, images));
            listView.setOnItemClickListener((parent, view, position, id) -> {
                ArrayList<String> result = new ArrayList<>();
                result.add(images.get(position));
                finishWith(result);
            });
        } else {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, images));
            listView.setOnItemClickListener((parent, view, position, id) -> {
                if (listView.getCheckedItemCount() > maxSelectNum) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(this, "你最多可以选择" + maxSelectNum + "张图片", Toast.LENGTH_SHORT).show();
                }
            });
            done.setOnClickListener(v -> {
                ArrayList<String> result = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < images.size(); i++) {
                    if (checked.get(i)) {
                        result.add(images.get(i));
                    }
                }
                finishWith(result);
            });
        }
    }

    private void findImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                findImages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(file.getPath());
            }
        }
    }

    private void finishWith(ArrayList<String> result) {
        setResult(RESULT_OK, new Intent().putExtra(REQUEST_OUTPUT, result));
        finish();
    }
}
