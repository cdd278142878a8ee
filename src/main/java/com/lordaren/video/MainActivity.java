/*
 * A launcher that builds one ListView in code, labelled from R.array.screens, and starts the
 * matching Intent on a tap. Labels and Intents are matched by position only, so the string array
 * must keep the same order and count as screens. LaunchTest checks all seven.
 */
package com.lordaren.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: one entry for each screen, in the order of R.array.screens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two LiveStreaming entries differ only in the channel extra: HK first, then US.
        final Intent[] screens = {
                new Intent(this, LiveStreaming.class).putExtra(LiveStreaming.EXT_STREAM_CHANNEL, LiveStreaming.STREAM_HK),
                new Intent(this, LiveStreaming.class).putExtra(LiveStreaming.EXT_STREAM_CHANNEL, LiveStreaming.STREAM_US),
                new Intent(this, VodList.class),
                new Intent(this, MyFavList.class),
                new Intent(this, HistoryList.class),
                new Intent(this, Promotion.class),
                new Intent(this, LifeTMEContact.class)};
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.screens)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes screens directly, so a label past the seventh would throw here.
                startActivity(screens[position]);
            }
        });
        setContentView(list);
    }
}
