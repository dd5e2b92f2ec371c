/*
 * Shows a payee's bank details from intent extras. Universal Image Loader loads the logo from the
 * "logo" extra, and the bank name, account, account name and fee string extras fill matching text
 * views. The back area finishes the activity.
 */
package com.bribetia.guanlibao.fee;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BankInfo extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bankinfo);
        findViewById(R.id.rel_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
        // The launching intent must carry extras, because getExtras() is dereferenced for every
        // field. The image loads asynchronously into imageView1.
        ImageLoader.getInstance().displayImage(getIntent().getExtras().getString("logo"), imageView1);

        TextView bankname = (TextView) findViewById(R.id.bankname);
        bankname.setText(getIntent().getExtras().getString("bankname"));


        TextView account = (TextView) findViewById(R.id.bankaccount);
        account.setText(getIntent().getExtras().getString("account"));

        TextView accountname = (TextView) findViewById(R.id.accountname);
        accountname.setText(getIntent().getExtras().getString("accountname"));

        TextView fee = (TextView) findViewById(R.id.fee);
        fee.setText(getIntent().getExtras().getString("fee"));
    }
}
