// Stand-in for the material file picker: lists files under external storage whose path matches the
// Pattern in extra "arg_filter" and returns the tapped one in extra "result_file_path".
package com.nbsp.materialfilepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Gathers every matching file under external storage, searching folders recursively, into one
 * sorted flat list, unlike the library's picker, which browses one folder at a time; a tap returns
 * that path.
 */
public class FilePickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Pattern filter = (Pattern) getIntent().getSerializableExtra("arg_filter");
        List<String> paths = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), filter, paths);
        Collections.sort(paths);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("result_file_path", paths.get(position)));
            finish();
        });
        setContentView(list);
    }

    private static void collect(File dir, Pattern filter, List<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) collect(file, filter, paths);
            else if (filter.matcher(file.getAbsolutePath()).matches()) paths.add(file.getAbsolutePath());
        }
    }
}
