/*
 * Search bar built in code: an edit box filling the row and a Close button, hidden until open() is
 * called. Every text edit passes the full text to the listener's onSearch, and Close clears the
 * text, hides the bar and calls onClose. A listener must be set before the first edit or close.
 */
package com.mitavio.testsuite.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout implements TextWatcher {

    public interface OnActionListener {
        void onSearch(String text);

        void onClose();
    }

    private final EditText editText;
    private OnActionListener listener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.addTextChangedListener(this);
        // Width 0 with weight 1 lets the edit box take all the space the button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(view -> {
            // Clearing the text fires afterTextChanged first, so onSearch("") runs before onClose.
            editText.setText("");
            setVisibility(GONE);
            listener.onClose();
        });
        addView(close);
        // Starts hidden; open() is the only call here that reveals it.
        setVisibility(GONE);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void open() {
        setVisibility(VISIBLE);
        // Focus goes to the edit box so typing can start at once.
        editText.requestFocus();
    }

    @Override
    public void afterTextChanged(Editable text) {
        listener.onSearch(text.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

}
