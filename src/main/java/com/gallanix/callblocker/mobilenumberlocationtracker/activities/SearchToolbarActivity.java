package com.gallanix.callblocker.mobilenumberlocationtracker.activities;

import androidx.appcompat.app.AppCompatActivity;

// Shell so that other screens compile against it; its own issue fills it in.
public class SearchToolbarActivity extends AppCompatActivity {
}
