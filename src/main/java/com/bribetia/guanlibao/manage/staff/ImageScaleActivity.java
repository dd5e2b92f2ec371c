/*
 * Full-screen image viewer: reads the "url" extra and places an ImageScaleFragment built from it
 * into the ff_scaleIamge container.
 */
package com.bribetia.guanlibao.manage.staff;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bribetia.guanlibao.R;

public class ImageScaleActivity extends FragmentActivity { 
    private ImageScaleFragment currentIMGFragment;
    
    private String url; 
     
    @Override
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.activity_image_scale); 
        FragmentManager manager = getSupportFragmentManager(); 
         
        url = getIntent().getStringExtra("url");
        currentIMGFragment = ImageScaleFragment.newInstance(url); 
        
        // Adds the fragment only on first creation. After a configuration change the
        // FragmentManager restores the earlier fragment, and adding again would stack a second
        // copy. In that case the instance just built stays unattached.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = manager.beginTransaction(); 
            transaction.add(R.id.ff_scaleIamge, currentIMGFragment); 
            transaction.commit();
        }
    } 
}
