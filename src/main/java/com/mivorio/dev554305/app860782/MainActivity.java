/*
 * Launcher screen that shows one row per gallery and opens the tapped gallery's screen through
 * Navigator.
 */
package com.mivorio.dev554305.app860782;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The launcher screen: lists the galleries and opens the one tapped. */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * GALLERIES and TITLES are parallel: row i shows TITLES[i] and opens GALLERIES[i], so both
     * must keep the same length and order.
     */
    private static final Class<?>[] GALLERIES = {
            Photogallery_1592705379_19143cb1da.class,
            Photogallery_1592706366_91c2f79277.class,
            Photogallery_1594780387_eaff0da08e.class };
    private static final int[] TITLES = {
            R.string.Photogallery_1592705379_19143cb1da_activity_title,
            R.string.Photogallery_1592706366_91c2f79277_activity_title,
            R.string.Photogallery_1594780387_eaff0da08e_activity_title };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The string resources are resolved once, so the adapter holds plain text.
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        // The list is built in code and used as the whole content view, with no layout resource.
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position indexes GALLERIES directly, and the intent carries no extras, so each
        // gallery opens at its own start.
        Navigator.navigate(this, new Intent(this, GALLERIES[position]));
    }
}
