/*
 * Shows a swipeable gallery from GalleryPagerAdapter and a button that replaces this screen with
 * WatermarkActivity.
 */
package com.melrinix.iwatermarkpluslib.demo;

import app.drawable.LayoutRes;
import app.drawable.ViewIds;
import app.gallery.GalleryPagerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.melrinix.iwatermarkpluslib.WatermarkActivity;

public class DemoPagerActivity extends FragmentActivity {
    public ViewPager viewPager;
    public GalleryPagerAdapter pagerAdapter;
    public Button getStartedButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(LayoutRes.demo_viewpager_layout);
        viewPager = (ViewPager)findViewById(ViewIds.viewpager);
        // The adapter is built with this activity's support fragment manager, which
        // FragmentActivity supplies.
        pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        
        getStartedButton = (Button)findViewById(ViewIds.btn_get_started);
        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent watermarkIntent = new Intent(DemoPagerActivity.this, WatermarkActivity.class);
                DemoPagerActivity.this.startActivity(watermarkIntent);
                // finish removes this screen from the back stack, so Back from WatermarkActivity
                // does not return to the gallery.
                DemoPagerActivity.this.finish();
            }
        });
    }
}
