/*
 * Static helper that returns a string resource through the given Context.
 */
package com.dalsarex.ADAMAClima.Utils;

import android.content.Context;

public class GetStringClass {
    public static String gettingString(Context context, int id) {
        return context.getString(id);
    }
}
