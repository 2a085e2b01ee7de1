package com.dalsaza.lite;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities (AppCompat).
 */
public class VKActivity extends AppCompatActivity {
}
