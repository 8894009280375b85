package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.renronor.idtma.util.Compat;
import com.zenlelio.ham.base.BaseActivity;

import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;

/**
 * Engine parameters from the SYSTEM section of the IDT ini: start buffer count, overflow count
 * and echo delay. IdtSettingTextWatcher writes each edit to the ini at once; the engine reads them
 * when it starts, so leaving with changes offers a restart through the welcome screen.
 */
public class IdtSetActivity extends BaseActivity {
    /**
     * The values as read when the screen opened.
     */
    public String startBufCount;
    public String overflowCount;
    public String echoDelay;
    public EditText startBufCountEdit;
    public EditText overflowCountEdit;
    public EditText echoDelayEdit;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_idt_set);

        AppCompatImageView back = findViewById(ViewIds.idt_set_image_view_back);
        back.setOnClickListener(new ActionClickListener(3, this));

        startBufCount = Compat.readIni("SYSTEM", "STARTBUFCOUNT");
        overflowCount = Compat.readIni("SYSTEM", "OVERFLOWCOUNT");
        echoDelay = Compat.readIni("SYSTEM", "ECHODELAY");

        // The text is set before the watchers are added, so showing the values writes nothing.
        startBufCountEdit = findViewById(ViewIds.idt_set_edit_start_buffer_count);
        startBufCountEdit.setText(startBufCount);
        startBufCountEdit.addTextChangedListener(new IdtSettingTextWatcher(this, 0));
        overflowCountEdit = findViewById(ViewIds.idt_set_edit_over_flow_count);
        overflowCountEdit.setText(overflowCount);
        overflowCountEdit.addTextChangedListener(new IdtSettingTextWatcher(this, 1));
        echoDelayEdit = findViewById(ViewIds.idt_set_edit_echo_delay);
        echoDelayEdit.setText(echoDelay);
        echoDelayEdit.addTextChangedListener(new IdtSettingTextWatcher(this, 2));
    }

    public final boolean hasUnsavedChanges() {
        return !startBufCount.equals(startBufCountEdit.getText().toString().trim())
                || !overflowCount.equals(overflowCountEdit.getText().toString().trim())
                || !echoDelay.equals(echoDelayEdit.getText().toString().trim());
    }

    /**
     * Confirm restarts the app from the welcome screen so the engine reads the new values; cancel
     * leaves them for the next start.
     */
    public final void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(StringResourceIds.str_take_effect_after_restart));
        builder.setCancelable(false);
        builder.setNegativeButton(getString(StringResourceIds.str_cancel), new IdtSetDialogClickListener(this, 1));
        builder.setPositiveButton(getString(StringResourceIds.str_confirm), new IdtSetDialogClickListener(this, 0));
        builder.create().show();
    }
}
