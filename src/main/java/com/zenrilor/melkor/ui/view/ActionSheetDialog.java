/*
 * The class is used as a chain: builder() inflates the layout and creates the Dialog, the setters
 * and addSheetItem configure it, and build() turns the collected items into rows. show() builds
 * and shows in one call. Setters before builder() find null fields. Rows are rebuilt from
 * sheetItemList on every build, and each row's listener gets the item's 1-based position.
 */
package com.zenrilor.melkor.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilor.melkor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Sheet of choices sliding up from the bottom of the screen: an optional title, one row per
 * added item and a cancel row. A tap on an item closes the sheet and then calls its listener.
 */
public class ActionSheetDialog {

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * The enum's only color; build parses its hex string for each row.
     */
    public enum SheetItemColor {
        Blue("#037BFF");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    /**
     * Holds one added item until build turns it into a row.
     */
    private static class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener listener;
    }

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private LinearLayout lLayout_content;
    /**
     * Kept across builds. build clears the rows first, so building twice does not duplicate them,
     * and items added later appear on the next build.
     */
    private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Inflates the sheet and makes its dialog; call before the setters.
     */
    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.action_sheet_dialog, null);
        txt_title = (TextView) view.findViewById(R.id.action_sheet_title);
        lLayout_content = (LinearLayout) view.findViewById(R.id.action_sheet_content);
        view.findViewById(R.id.action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog and calls no item listener.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom-left gravity with full width and wrapped height pins the sheet across the bottom
        // edge.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        // The title view is made visible only here, so a sheet without setTitle has no title shown
        // from this class.
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * color must be non-null, since build reads item.color.color; a null listener is allowed and
     * makes the row only close the sheet.
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        SheetItem item = new SheetItem();
        item.name = strItem;
        item.color = color;
        item.listener = listener;
        sheetItemList.add(item);
        return this;
    }

    /**
     * Lays out the added items (which numbers them from 1) and returns the dialog, ready to show.
     */
    public Dialog build() {
        lLayout_content.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < sheetItemList.size(); i++) {
            // The first added item reports 1, the second 2, and so on.
            final int which = i + 1;
            final SheetItem item = sheetItemList.get(i);
            TextView textView = (TextView) inflater.inflate(R.layout.action_sheet_item, lLayout_content, false);
            textView.setText(item.name);
            textView.setTextColor(Color.parseColor(item.color.color));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before the listener runs, so it closes even if the listener
                    // throws.
                    dialog.dismiss();
                    if (item.listener != null) {
                        item.listener.onClick(which);
                    }
                }
            });
            lLayout_content.addView(textView);
        }
        return dialog;
    }

    /**
     * Each call rebuilds the rows before showing.
     */
    public void show() {
        build().show();
    }
}
