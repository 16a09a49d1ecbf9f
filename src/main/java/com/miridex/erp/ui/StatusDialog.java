/*
 * Inflates dialog_status_card, paints one type-chosen colour on both the accent strip and the
 * icon, fills in title and message, and shows it in an AlertDialog that the card's own button
 * dismisses.
 */
package com.miridex.erp.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.miridex.erp.R;

/** A card dialog whose accent and icon colour tell what kind of status it shows. */
public final class StatusDialog {

    public enum Type { BLOCKED, PENDING, INFO }

    private StatusDialog() {}

    public static void show(Activity activity, String title, String message, Type type) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_status_card, null);
        // BLOCKED maps to orange, PENDING to cyan, and INFO, the remaining value, to the primary
        // colour.
        int color = ContextCompat.getColor(activity, type == Type.BLOCKED ? R.color.miridex_orange
                : type == Type.PENDING ? R.color.miridex_cyan : R.color.miridex_primary);
        view.findViewById(R.id.statusAccent).setBackgroundColor(color);
        ((ImageView) view.findViewById(R.id.statusIcon)).setImageDrawable(new ColorDrawable(color));
        ((TextView) view.findViewById(R.id.statusTitle)).setText(title);
        ((TextView) view.findViewById(R.id.statusMessage)).setText(message);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        // The listener needs the dialog, so create() must come before it and show() after it.
        view.findViewById(R.id.statusButton).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
