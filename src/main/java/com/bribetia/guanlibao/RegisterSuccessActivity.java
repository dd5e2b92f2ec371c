/*
 * Shows a tap-through sequence of guide images and, after the last one, opens ManageActivity and
 * closes itself. Each tap advances index. With two images, the first tap shows img_guide_2, and
 * the second tap brings index to 2, which resets it and leaves.
 */
package com.bribetia.guanlibao;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bribetia.guanlibao.manage.ManageActivity;

public class RegisterSuccessActivity extends BaseActivity {

    /**
     * Static, so the position is shared by every instance in the process rather than kept per
     * screen.
     */
    private static int index = 0;
    ImageView imageView;
    private int[] imageResources = {
            R.drawable.img_guide_1,
            R.drawable.img_guide_2,
    };

    MyApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_guide);

        application = (MyApplication) getApplication();

        imageView = (ImageView) findViewById(R.id.imageview);
        imageView.setImageDrawable(getResources().getDrawable(imageResources[index]));
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                index++;
                if (index >= imageResources.length) {
                    // start from the first image the next time the guide is shown
                    index = 0;
                    Intent intent = new Intent();
                    intent.setClass(RegisterSuccessActivity.this.getApplicationContext(), ManageActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    imageView.setImageDrawable(getResources().getDrawable(imageResources[index]));
                }
            }
        });
    }

    @Override
    public boolean onRecvData(String jsonStr, String method) {
        // This screen sends no request, so it handles no received data.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the guide can only be left by tapping through to the end.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
