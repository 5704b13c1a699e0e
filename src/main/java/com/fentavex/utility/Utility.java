package com.fentavex.utility;

import android.content.Context;
import android.util.Patterns;

public class Utility {
    public static final String PREF_NAME = "fentavex_session";
    public static final int PRIVATE_MODE = Context.MODE_PRIVATE;

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
