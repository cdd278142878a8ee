/*
 * Shows a fixed list of phone contacts over a background image, with a back button that closes the
 * screen. onCreate logs a select-content analytics event, loads the background with Glide, fills
 * the contact list with five hard-coded entries and hands that list to LifeTMEAdapter for a
 * vertical RecyclerView. Nothing is fetched at run time, so changing a contact means editing the
 * entries below.
 */
package com.lordaren.video;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lordaren.video.adapter.LifeTMEAdapter;
import com.lordaren.video.object.ObjLifeTme;

import java.util.ArrayList;

public class LifeTMEContact extends AppCompatActivity {
    /**
     * Filled once in onCreate and passed by reference to the adapter, so it has to be complete
     * before setAdapter runs.
     */
    ArrayList<ObjLifeTme> contacts = new ArrayList<ObjLifeTme>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lifetme_contact);

        Bundle bundle = new Bundle();
        // The transaction id joins the app's UUID, its key and the current time in whole seconds
        // with hyphens, so two opens within the same second share an id.
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, MyApplication.getUUID()+"-"+MyApplication.getKEY()+"-"+System.currentTimeMillis()/1000);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Contact");
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        Glide.with(this)
                .load(R.mipmap.bg_main)
                .centerCrop()
                .into((ImageView)findViewById(R.id.main_bg));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each entry takes a label, a second text that is empty for all but the last entry, a tel:
        // URI and a service-hours text.
        contacts.add(new ObjLifeTme("香港： +852 5550-0101", "", "tel:+85255500101","服務時間：10am - 10pm"));
        contacts.add(new ObjLifeTme("澳門： +853 5550-0102", "", "tel:+85355500102","服務時間：10am - 10pm"));
        contacts.add(new ObjLifeTme("國內： +86 4000-000-000", "", "tel:+864000000000","服務時間：10am - 10pm"));
        contacts.add(new ObjLifeTme("美加： +1 (555) 555-0100", "", "tel:+15555550100","服務時間：6pm - 6am 西岸\n　　　　　9pm - 9am 東岸"));
        contacts.add(new ObjLifeTme("澳洲全國： +61 1300-000-000",
                "雪梨 NSW： （02）5550 0101\n墨爾本 VIC： （03）5550 0102\n布里斯本 QLD： （07）5550 0103",
                "tel:+611300000000","服務時間：12pm－2am \n　　　　　澳洲東岸標準時間"));
        RecyclerView contact_list = findViewById(R.id.contact_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.scrollToPosition(0);
        contact_list.setLayoutManager(layoutManager);

        LifeTMEAdapter mAdapter = new LifeTMEAdapter(this, contacts);
        contact_list.setAdapter(mAdapter);
    }
}
