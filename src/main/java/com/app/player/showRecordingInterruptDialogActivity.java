package com.app.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.telreno.R;

/**
 * Asks whether to stop the running recording. Yes stops it and returns RESULT_OK with the caller's
 * "actionID"; No (or Back) returns RESULT_CANCELED.
 */
public class showRecordingInterruptDialogActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_layout);
        setFinishOnTouchOutside(false);
        setResult(RESULT_CANCELED);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            RadioService.stopRecording();
            setResult(RESULT_OK, new Intent().putExtra("actionID", getIntent().getIntExtra("actionID", 0)));
        }
        finish();
    }
}
