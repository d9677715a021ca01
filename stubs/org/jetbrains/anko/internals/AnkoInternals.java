package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;

import kotlin.Pair;

/**
 * Small working replacement for anko's start-activity helper (not served by the registry): starts
 * the activity with the pairs as extras.
 */
public final class AnkoInternals {
    private AnkoInternals() {
    }

    public static void internalStartActivity(Context ctx, Class<? extends Activity> activity, Pair<String, ?>[] params) {
        Intent intent = new Intent(ctx, activity);
        for (Pair<String, ?> param : params) {
            Object value = param.getSecond();
            // A value neither Parcelable nor Serializable throws ClassCastException here; anko
            // throws AnkoException for types it lacks.
            if (value instanceof Parcelable) {
                intent.putExtra(param.getFirst(), (Parcelable) value);
            } else {
                // strings, numbers and other Serializable values; null too
                intent.putExtra(param.getFirst(), (Serializable) value);
            }
        }
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
