/*
 * Stand-in for com.miguelcatalan:materialsearchview (no registry serves it here): a search bar
 * with the members AddLocationActivity calls. See README, "Stand-ins".
 */
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Hidden until its menu item is tapped. Typing reports each change to the listener, the IME
 * action submits, and closeSearch clears and hides it.
 */
public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final EditText searchTxt;
    private OnQueryTextListener listener;
    private boolean searchOpen = false;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchTxt = new EditText(context);
        searchTxt.setSingleLine(true);
        searchTxt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchTxt.setBackgroundColor(Color.WHITE);
        searchTxt.setTextColor(Color.BLACK);
        addView(searchTxt, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
        searchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null && searchOpen)
                    listener.onQueryTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action submits even a blank query, and the bar stays open whatever
                // the listener returns. The library's view ignores a blank query and closes itself
                // when there is no listener or the listener returns false.
                return listener != null && listener.onQueryTextSubmit(v.getText().toString());
            }
        });
    }

    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSearch();
                return true;
            }
        });
    }

    /** Voice input needs a speech recognizer, which this stand-in does not offer either way. */
    public void setVoiceSearch(boolean voiceSearch) {
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    public void showSearch() {
        searchOpen = true;
        setVisibility(VISIBLE);
        searchTxt.requestFocus();
    }

    public void closeSearch() {
        searchTxt.setText("");
        searchOpen = false;
        setVisibility(GONE);
        clearFocus();
    }
}
