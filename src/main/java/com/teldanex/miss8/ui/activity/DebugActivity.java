/*
 * Debug screen with four clickable rows: one toggles a checkbox, one opens the shared-preferences
 * editor, and two clear Fresco's memory and disk image caches. The checkbox mirrors the
 * "key_show_memory_info" preference. Changing it also schedules or cancels the application's stats
 * clock tick and starts or stops MemoryInfoService. Row clicks go through Util.isFastDoubleClick,
 * so rapid repeated taps are ignored.
 */
package com.teldanex.miss8.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.service.MemoryInfoService;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.util.Util;

public class DebugActivity extends BaseActivity implements View.OnClickListener {


    private CheckBox togglebutton_memory;
    private LinearLayout ll_sp;
    private LinearLayout ll_memory;
    private Context context;
    private String TAG = "DebugActivity";


    public static Intent obtainIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DebugActivity.class);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        context = this;
        findView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void findView() {
        ((TextView) findViewById(R.id.title_content)).setText("调试");
        togglebutton_memory = (CheckBox) findViewById(R.id.togglebutton_memory);
        ll_memory = (LinearLayout) findViewById(R.id.ll_memory);
        ll_memory.setOnClickListener(this);
        ll_sp = (LinearLayout) findViewById(R.id.ll_sp);
        ll_sp.setOnClickListener(this);
        findViewById(R.id.ll_clear_memory_caches).setOnClickListener(this);
        findViewById(R.id.ll_clear_disk_caches).setOnClickListener(this);

        //显示本地内存信息
        togglebutton_memory.setChecked(SharedPreferencesUtils.getBoolean(this, "key_show_memory_info", false));
        togglebutton_memory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The preference, clock tick and service change together so they stay consistent;
                // unchecking reverses each of the three steps.
                if (checked) {
                    SharedPreferencesUtils.saveBoolean(DebugActivity.this, "key_show_memory_info", true);
                    MainApplication.getApplication().scheduleNextStatsClockTick();
                    startService(new Intent(DebugActivity.this, MemoryInfoService.class));
                } else {
                    SharedPreferencesUtils.saveBoolean(DebugActivity.this, "key_show_memory_info", false);
                    MainApplication.getApplication().cancelNextStatsClockTick();
                    stopService(new Intent(DebugActivity.this, MemoryInfoService.class));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!Util.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ll_memory:
                    // Tapping the whole row toggles the checkbox, which in turn runs the
                    // checked-change listener set in findView.
                    togglebutton_memory.toggle();
                    break;
                case R.id.ll_sp:
                    startActivity(new Intent(this, DebugSPActivity.class));
                    break;
                case R.id.ll_clear_memory_caches:
                    Fresco.getImagePipeline().clearMemoryCaches();
                    // After the memory caches are dropped, System.gc only requests a collection;
                    // the toast is shown without checking any result.
                    System.gc();
                    Toast.makeText(this, "清除成功",Toast.LENGTH_SHORT).show();
                    break;
                case R.id.ll_clear_disk_caches:
                    Fresco.getImagePipeline().clearDiskCaches();
                    Toast.makeText(this, "清除成功",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
