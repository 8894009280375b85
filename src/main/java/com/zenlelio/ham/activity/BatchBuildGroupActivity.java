package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.zenlelio.ham.R;
import com.zenlelio.ham.base.BaseActivity;

import java.util.ArrayList;

import app.res.LayoutIds;
import app.util.CommonUtils;

/**
 * Creates or deletes many groups at once. Each line of the text box is "number name"; the build
 * button creates the groups one after another (BatchBuildGroupClickListener 0, through
 * FindLinkTask/GroupBuilder), the delete button deletes them (type 1, through CallbackTask).
 * threadPool keeps the executor (b) and the parallel arrays of numbers (c) and names (d).
 */
public class BatchBuildGroupActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    public com.bumptech.glide.load.engine.StateHolder threadPool;
    public AppCompatEditText groupsEditText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_batch_build);
        AppCompatImageView backImageView = findViewById(R.id.batch_build_iv_back);
        backImageView.setOnClickListener(this);
        groupsEditText = findViewById(R.id.batch_build_edit_text_groups);
        AppCompatButton buildButton = findViewById(R.id.batch_build_btn_build);
        AppCompatButton deleteButton = findViewById(R.id.batch_build_btn_delete);

        threadPool = new com.bumptech.glide.load.engine.StateHolder(8);
        threadPool.c = new String[0];
        threadPool.d = new String[0];
        groupsEditText.addTextChangedListener(this);
        buildButton.setOnClickListener(new BatchBuildGroupClickListener(this, 0));
        deleteButton.setOnClickListener(new BatchBuildGroupClickListener(this, 1));
    }

    /**
     * Splits the text into the numbers (threadPool.c) and names (threadPool.d) the click tasks read.
     * A line without a name uses its number as the name; blank lines are skipped.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        ArrayList<String> numbers = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (String line : editable.toString().split("\n")) {
            String trim = line.trim();
            if (trim.isEmpty()) {
                continue;
            }
            String[] parts = trim.split("\\s+", 2);
            numbers.add(parts[0]);
            names.add(parts.length > 1 ? parts[1] : parts[0]);
        }
        threadPool.c = numbers.toArray(new String[0]);
        threadPool.d = names.toArray(new String[0]);
        CommonUtils.logDebug("ham_GroupBatchOperationV2", "群组数量" + numbers.size());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.batch_build_iv_back) {
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The executor is the shared one (LinkV7Manager.getExecutorService), so it is not shut down.
        threadPool = null;
    }
}
