// Stand-in for the date picker screen com.testajia.time.TimeActivity: the user picks a date and
// confirms; the date is stored as yyyy-MM-dd under "data" in the prefs file "songhuakeji", and the
// screen closes with RESULT_OK.
package com.testajia.time;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.Locale;

public class TimeActivity extends Activity {

    private DatePicker picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        picker = new DatePicker(this);
        box.addView(picker);
        Button confirm = new Button(this);
        confirm.setId(android.R.id.button1);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = String.format(Locale.US, "%04d-%02d-%02d",
                        picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
                getSharedPreferences("songhuakeji", Context.MODE_PRIVATE).edit()
                        .putString("data", date).commit();
                setResult(RESULT_OK);
                finish();
            }
        });
        box.addView(confirm);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(box);
        setContentView(scroll);
    }
}
