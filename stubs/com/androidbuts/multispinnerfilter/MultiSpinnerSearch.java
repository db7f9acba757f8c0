// Stand-in for the multispinnerfilter library's picker (not served here): it shows the selected
// names, and a tap opens a dialog of check boxes whose confirmation hands all items to the listener.
package com.androidbuts.multispinnerfilter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text view opened by a plain click, where the library's MultiSpinnerSearch is a spinner.
 */
public class MultiSpinnerSearch extends AppCompatTextView {
    private List<KeyPairBoolData> items = new ArrayList<>();
    private MultiSpinnerListener listener;
    private LimitExceedListener limitListener;
    private int limit = -1;
    private boolean searchEnabled;
    private boolean showSelectAllButton;
    private String searchHint;
    private String emptyTitle;
    private String clearText;

    public interface LimitExceedListener {
        void onLimitListener(KeyPairBoolData data);
    }

    public MultiSpinnerSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
    }

    /**
     * Stored but never read: this dialog has no search box, while the library's dialog filters
     * items as you type when search is enabled.
     */
    public void setSearchEnabled(boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
    }

    public void setSearchHint(String searchHint) {
        this.searchHint = searchHint;
        setHint(searchHint);
    }

    public void setEmptyTitle(String emptyTitle) {
        this.emptyTitle = emptyTitle;
    }

    public void setShowSelectAllButton(boolean showSelectAllButton) {
        this.showSelectAllButton = showSelectAllButton;
    }

    public void setClearText(String clearText) {
        this.clearText = clearText;
    }

    public void setLimit(int limit, LimitExceedListener limitListener) {
        this.limit = limit;
        this.limitListener = limitListener;
    }

    public void setItems(List<KeyPairBoolData> items, MultiSpinnerListener listener) {
        this.items = items;
        this.listener = listener;
        showSelection();
    }

    private void showSelection() {
        List<String> names = new ArrayList<>();
        for (KeyPairBoolData item : items) {
            if (item.isSelected()) {
                names.add(item.getName());
            }
        }
        setText(String.join(", ", names));
    }

    private void showDialog() {
        String[] names = new String[items.size()];
        boolean[] checked = new boolean[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getName();
            checked[i] = items.get(i).isSelected();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle(searchHint);
        if (items.isEmpty()) {
            builder.setMessage(emptyTitle);
        } else {
            builder.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    int count = 0;
                    for (boolean c : checked) {
                        count += c ? 1 : 0;
                    }
                    if (isChecked && limit >= 0 && count > limit) {
                        checked[which] = false;
                        ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                        limitListener.onLimitListener(items.get(which));
                    }
                }
            });
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    for (int i = 0; i < checked.length; i++) {
                        items.get(i).setSelected(checked[i]);
                    }
                    showSelection();
                    listener.onItemsSelected(items);
                }
            });
            if (showSelectAllButton) {
                builder.setNeutralButton("Select All", null).setNegativeButton(clearText, null);
            }
        }
        AlertDialog dialog = builder.show();
        if (showSelectAllButton && !items.isEmpty()) {
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(view -> checkAll(dialog, checked, true));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(view -> checkAll(dialog, checked, false));
        }
    }

    private static void checkAll(AlertDialog dialog, boolean[] checked, boolean value) {
        for (int i = 0; i < checked.length; i++) {
            checked[i] = value;
            dialog.getListView().setItemChecked(i, value);
        }
    }
}
