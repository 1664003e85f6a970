/*
 * Lets the user pick a backend, stores the choice in the static isIjk, and opens one of three
 * vehicle screens. Because isIjk is static, it keeps its value across screens for as long as the
 * process lives. It starts again at 1 in a new process.
 */
package com.fenmebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.cybeRel.LgFile;
import com.zenvevan.utils.FileManageSys;
import com.fenmebex.R;

/**
 * Start screen: picks the video/control backend and opens a vehicle screen. isIjk is 1 for the
 * RTSP player, 2 for LogicWiFi and 3 for lgPro; the screens branch on it.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    public static int isIjk = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first, since the findViewById calls below search it.
        setContentView(R.layout.activity_main);
        // Photos and recordings are written straight into these folders.
        LgFile.createDir(FileManageSys.get_snapshot_path());
        // Both folders are created on each start of this screen, before any vehicle screen is
        // opened.
        LgFile.createDir(FileManageSys.get_record_path());
        RadioGroup backend = (RadioGroup) findViewById(R.id.backend);
        // Any value other than 2 or 3, including 1, selects the RTSP button, so the radio group
        // always shows one choice.
        backend.check(isIjk == 3 ? R.id.mode_pro : isIjk == 2 ? R.id.mode_wifi : R.id.mode_rtsp);
        // Attached after check(), so the initial selection does not reach onCheckedChanged.
        backend.setOnCheckedChangeListener(this);
        findViewById(R.id.btn_sky).setOnClickListener(this);
        findViewById(R.id.btn_land).setOnClickListener(this);
        findViewById(R.id.btn_sea).setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id other than these three leaves isIjk unchanged.
        if (checkedId == R.id.mode_rtsp) {
            isIjk = 1;
        } else if (checkedId == R.id.mode_wifi) {
            isIjk = 2;
        } else if (checkedId == R.id.mode_pro) {
            isIjk = 3;
        }
    }

    @Override
    public void onClick(View v) {
        // Each vehicle screen reads isIjk when it starts, so the backend picked here applies to
        // the next screen opened.
        switch (v.getId()) {
            case R.id.btn_sky:
                startActivity(new Intent(this, SkyActivity.class));
                break;
            case R.id.btn_land:
                startActivity(new Intent(this, LandActivity.class));
                break;
            case R.id.btn_sea:
                startActivity(new Intent(this, SeaActivity.class));
                break;
        }
    }
}
